/*
 * Loads the player's friends from the game server and caches them in GamePrefs as Friend records.
 * fetchFriends first waits for DeviceInfo with the advertising id, then sends the device JSON and
 * the stored auth token. When the request fails, or returns a failure code or a null body, the
 * cached list is turned back into MPFriend objects and delivered instead, and the callback gets an
 * error only when that cache is empty. Every result goes through deliver, which runs it on the
 * activity's UI thread.
 */
package com.telvevel.logocore.helpers.network;

import android.app.Activity;

import com.telvevel.logocore.models.DeviceInfo;
import com.telvevel.logocore.models.multiplayer.MPFriend;
import com.telvevel.logocore.models.types.Friend;
import com.telvevel.logocore.utils.GamePrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's friends who play, from the game's server. The last list is kept in the preferences
 * and stands in when the server can't be reached.
 */
public class FriendsRepository {
    private static final String FRIENDS_URL = "friends";

    public static void fetchFriends(Activity activity, ApiClient.ApiCallback<ArrayList<MPFriend>> callback) {
        DeviceInfo.getInstanceWithAdvertisingId(info -> NetworkClient.getInstance()
                .create(MPNetworkService.class)
                .getFriends(FRIENDS_URL, info.toJsonString(), GamePrefs.getAuthToken())
                .enqueue(new Callback<ArrayList<MPFriend>>() {
                    @Override
                    public void onResponse(Call<ArrayList<MPFriend>> call, Response<ArrayList<MPFriend>> response) {
                        // A successful status with a null body counts as a failure and falls
                        // through to the stored list.
                        if (response.isSuccessful() && response.body() != null) {
                            ArrayList<Friend> stored = new ArrayList<>();
                            for (MPFriend friend : response.body()) {
                                stored.add(new Friend(friend.getId(), friend.getName(), friend.getPicture()));
                            }
                            GamePrefs.setFriends(stored);
                            // The callback gets the server's own MPFriend list, not the Friend
                            // copies that were just stored.
                            deliver(activity, () -> callback.onSuccess(response.body()));
                        } else {
                            deliverStored(activity, callback, "Could not load friends (" + response.code() + ")");
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<MPFriend>> call, Throwable t) {
                        // t.getMessage() may be null, and String.valueOf turns that into the text
                        // "null" rather than passing null on.
                        deliverStored(activity, callback, String.valueOf(t.getMessage()));
                    }
                }));
    }

    private static void deliverStored(Activity activity, ApiClient.ApiCallback<ArrayList<MPFriend>> callback, String error) {
        ArrayList<Friend> stored = GamePrefs.getFriends();
        // With nothing cached yet, the error is reported instead of an empty success.
        if (stored.isEmpty()) {
            deliver(activity, () -> callback.onError(error));
            return;
        }
        ArrayList<MPFriend> friends = new ArrayList<>();
        for (Friend friend : stored) {
            friends.add(new MPFriend(friend.getId(), friend.getName(), friend.getPicture()));
        }
        deliver(activity, () -> callback.onSuccess(friends));
    }

    private static void deliver(Activity activity, Runnable result) {
        // A result for a null or finishing activity is dropped, so the callback is then never
        // called at all.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(result);
        }
    }
}
