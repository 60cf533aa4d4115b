/*
 * Retrofit declarations for the multiplayer GET requests. The @Url argument gives the endpoint,
 * and the device JSON and the session auth token travel as query parameters.
 */
package com.telvevel.logocore.helpers.network;

import com.telvevel.logocore.models.multiplayer.MPFriend;
import com.telvevel.logocore.models.multiplayer.responses.OpponentMatchesResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The game server's multiplayer REST calls; each takes its full or relative address.
 */
public interface MPNetworkService {
    @GET
    Call<OpponentMatchesResponse> getOpponentMatches(@Url String url, @Query("device") String deviceInfo,
                                                     @Query("authToken") String authToken);

    /**
     * Returns the list that FriendsRepository.fetchFriends delivers and caches.
     */
    @GET
    Call<ArrayList<MPFriend>> getFriends(@Url String url, @Query("device") String deviceInfo,
                                         @Query("authToken") String authToken);
}
