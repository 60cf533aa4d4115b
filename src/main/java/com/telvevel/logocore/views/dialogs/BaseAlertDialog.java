/*
 * Builds a full-screen alert from a root layout whose message stub is filled with a subclass
 * layout, then fills the title, an optional subtitle and one action button from the subclass
 * getters. onCreate sets the style before any view exists. onCreateView then calls
 * getRootLayoutId, getStubLayoutId, getTitle, getSubtitle and getButtonText in that order. A
 * button tap dismisses the dialog and then calls onActionClick, which does nothing unless
 * overridden.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvevel.logocore.utils.views.LTextView;

import app.resource.ids.R;

public abstract class BaseAlertDialog extends QueuedDialog {

    public abstract int getStubLayoutId();

    @Nullable
    public String getSubtitle() {
        return null;
    }

    public abstract String getButtonText();

    public int getRootLayoutId() {
        return R.layout.dialog_message;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // setStyle has to run here, before the fragment creates its dialog, for the full-screen
        // theme to take effect.
        setStyle(STYLE_NORMAL, R.style.FullscreenTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstance) {
        super.onCreateView(inflater, group, savedInstance);
        View root = inflater.inflate(getRootLayoutId(), group, false);

        ViewStub messageStub = root.findViewById(R.id.message_stub);
        messageStub.setLayoutResource(getStubLayoutId());
        messageStub.inflate();

        TextView title = root.findViewById(R.id.title);
        title.setText(getTitle());

        TextView subtitle = root.findViewById(R.id.subtitle);
        String subtitleText = getSubtitle();
        // A root layout may lack the subtitle view, and a null getSubtitle keeps whatever text the
        // layout declares.
        if (subtitle != null && subtitleText != null) {
            subtitle.setText(subtitleText);
        }

        final LTextView buttonText = root.findViewById(R.id.button_text);
        buttonText.setText(getButtonText());
        buttonText.setOnClickListener(v -> {
            // The state-loss variant does not throw when the tap lands after state is saved;
            // onActionClick runs after dismissal is requested.
            dismissAllowingStateLoss();
            onActionClick();
        });

        return root;
    }

    public abstract String getTitle();

    public void onActionClick() {
    }

}
