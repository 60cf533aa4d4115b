package com.telvevel.logocore.helpers.network;

import android.os.Handler;
import android.os.Looper;

import com.telvevel.logocore.models.config.ConfigManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit factory for the game server. Its base URL is the ConfigKeys.API_BASE_URL setting;
 * the endpoint constants are paths resolved against it, and a changed setting builds a new
 * Retrofit on the next getInstance().
 */
public class RestClient {
    private static RestClient instance;

    private final String baseUrl;
    private final Retrofit retrofit;

    RestClient(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // Call callbacks run on the main thread, as Retrofit does on a device, also on a JVM.
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    public static synchronized RestClient getInstance() {
        String url = getBaseUrl();
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RestClient(url);
        }
        return instance;
    }

    /**
     * The API base URL setting, always ending with "/".
     */
    public static String getBaseUrl() {
        String url = ConfigManager.getInstance().getApiBaseUrl();
        return url.endsWith("/") ? url : url + "/";
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
