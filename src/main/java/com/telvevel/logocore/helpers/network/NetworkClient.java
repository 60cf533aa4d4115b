package com.telvevel.logocore.helpers.network;

/**
 * The same Retrofit factory under the name the multiplayer screens use:
 * NetworkClient.getInstance() is RestClient.getInstance().
 */
public class NetworkClient extends RestClient {
    private NetworkClient() {
        super(getBaseUrl());
    }
}
