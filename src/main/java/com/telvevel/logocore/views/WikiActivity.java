package com.telvevel.logocore.views;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a logo's wiki page (extras "name" as the title and "link" as the address) in a WebView.
 */
public class WikiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));

        WebView webView = new WebView(this);
        // links open inside this screen
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
