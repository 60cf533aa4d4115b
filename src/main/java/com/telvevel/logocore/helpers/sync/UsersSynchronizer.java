/*
 * Uploads the player's game progress together with the auth token, device and user details, then
 * applies the user and game data the server returns. sync() picks one of two parallel pipelines by
 * whether multiple-choice mode is on. Each pipeline serializes, sends and applies, and starts only
 * once device info with the advertising id is available. The apply step emits no items and only
 * completes, so success is handled in onComplete, where finishSync() notifies the caller and posts
 * USER_SYNC_COMPLETED. Errors go to NetworkErrorHandler and post no completion event.
 */
package com.telvevel.logocore.helpers.sync;

import android.app.Activity;
import android.content.Context;

import com.telvevel.logocore.helpers.JsonHelper;
import com.telvevel.logocore.helpers.ToastHelper;
import com.telvevel.logocore.helpers.network.NetworkErrorHandler;
import com.telvevel.logocore.helpers.network.NetworkService;
import com.telvevel.logocore.helpers.network.RestClient;
import com.telvevel.logocore.models.DeviceInfo;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.responses.KBGameDataResponse;
import com.telvevel.logocore.models.responses.MCGameDataResponse;
import com.telvevel.logocore.models.sync.GameData;
import com.telvevel.logocore.models.sync.MCGameData;
import com.telvevel.logocore.models.sync.MCLogoData;
import com.telvevel.logocore.models.sync.MCPackData;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.Constants;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.StatsObserver;
import com.telvevel.logocore.views.MainActivity;

import app.resource.ids.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UsersSynchronizer {
    /**
     * Shared by both modes: builds {"data","authToken","device","user"} with the current user's
     * JSON and sends it as UTF-8 JSON.
     */
    private static RequestBody buildRequestBody(JSONObject gameDataJSON, String authToken, DeviceInfo deviceInfo) {
        Map<String, Object> request = new androidx.collection.ArrayMap<>();
        request.put("data", gameDataJSON);
        request.put("authToken", authToken);
        request.put("device", deviceInfo.toJsonObject());
        request.put("user", (User.getInstance().toJsonObject()));

        return  RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(request).toString());
    }


    private static Observable<JSONObject> getKBGameDataJson() {
        return Observable.create(emitter -> {
            // Round-trips through JsonHelper so the game data object becomes an org.json object
            // for the request body.
            String json = JsonHelper.toJson(GameData.getInstance().getKBGameData());
            emitter.onNext(new JSONObject(json));
            emitter.onComplete();
        });
    }


    private static Observable<JSONObject> getMCGameDataJson() {
        return Observable.create(emitter -> {
            MCGameData gameData = GameData.getInstance().getMCGameData();

            // Drops logos with id -1 from each pack's current attempt before serializing, acting
            // on the list returned by getLogos(). CopyOnWriteArrayList iterates over a snapshot,
            // so removing inside the loop does not throw ConcurrentModificationException.
            for(MCPackData packData :  gameData.getPackDataList() ){
                CopyOnWriteArrayList<MCLogoData> logos = packData.getCurrentAttempt().getLogos();
                for(MCLogoData logoData : logos ){
                    if( logoData.getId() == -1) {
                        logos.remove( logoData );
                    }
                }
            }

            String json = JsonHelper.toJson(gameData);
            emitter.onNext(new JSONObject(json));
            emitter.onComplete();
        });
    }


    private static Observable<Void> applyKBGameData(KBGameDataResponse response){
        return Observable.create(emitter -> {
            Logger.info("UsersSynchronizer", "Data received: " + response);

            /////////////////////////////////////////////////////////
            //update user properties
            ///////////////////////////////////////////////////////////
            User rUser = response.getUser();
            // User fields are updated before the game data, both from the same response.
            User.getInstance().updateFrom(rUser);

            /////////////////////////////////////////////////////////
            //update game data
            ///////////////////////////////////////////////////////////
            GameData.getInstance().updateKBGameData(response.getData());
            // Completes without emitting, which is why the stream type is Void and success is
            // handled in onComplete.
            emitter.onComplete();
        });

    }

    private static ObservableSource<Void> applyMCGameData(MCGameDataResponse response){
        return Observable.create( emitter -> {

            Logger.info("UsersSynchronizer", "Data received: " + response);

            /////////////////////////////////////////////////
            // update user properties
            ////////////////////////////////////////////////
            User rUser = response.getUser();
            User.getInstance().updateFrom(rUser);

            ////////////////////////////////////////////////
            // update game data
            ////////////////////////////////////////////////
            MCGameData rGameData = response.getData();
            GameData.getInstance().updateMCGameData(rGameData);
            emitter.onComplete();

        });
    }


    public static void sync(Context context, String authToken, boolean showMessage, SyncManager.SyncCallback callback) {
        // The chain starts only inside this callback, once device info is ready, and the branch is
        // chosen by the mode at that moment.
        DeviceInfo.getInstanceWithAdvertisingId(deviceInfo -> {
            (ConfigManager.getInstance().isMultipleChoiceMode() ?
                    getMCGameDataJson()
                            .flatMap(data-> sendMCGameData(data, authToken, deviceInfo) )
                            .flatMap(  response-> applyMCGameData( response )  )
                    :
                    getKBGameDataJson()
                            .flatMap(data-> sendKBGameData(data, authToken, deviceInfo) )
                            .flatMap(  response-> applyKBGameData( response)  )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( new StatsObserver<Void>(){
                @Override
                public void onComplete() {
                    super.onComplete();
                    finishSync(context,showMessage,callback);
                }

                @Override
                public void onError( Throwable e) {
                    super.onError(e);
                    Logger.error("UsersSynchronizer", "User Sync Error: " + e);
                    // On error finishSync() is not called, so neither the callback nor
                    // USER_SYNC_COMPLETED fires.
                    NetworkErrorHandler.handle(context, e, null);
                }

            } );
        });
    }


    private static Observable<KBGameDataResponse> sendKBGameData(JSONObject data , String authToken , DeviceInfo deviceInfo ){
        // A null payload fails the stream with a message instead of sending a request.
        if (data == null) {
            return Observable.error(new Throwable("Data is null!"));
        }
        Logger.debug("UsersSynchronizer", "Data to send: " + data.toString());

        RequestBody body = buildRequestBody(data, authToken, deviceInfo);
        return RestClient.getInstance().create(NetworkService.class).updateKBGameData(Constants.UPDATE_KB_GAME_DATA_URL, body);
    }

    private static Observable<MCGameDataResponse> sendMCGameData(JSONObject data , String authToken , DeviceInfo deviceInfo ){
        if (data == null) {
            return Observable.error( new Throwable("Data is null!"));
        }
        Logger.debug("UsersSynchronizer", "Data to send: " + data.toString());

        RequestBody body = buildRequestBody(data, authToken, deviceInfo);
        return RestClient.getInstance().create(NetworkService.class).updateMCGameData(Constants.UPDATE_MC_GAME_DATA_URL, body);
    }



    private static void finishSync(Context context, boolean showMessage, SyncManager.SyncCallback callback) {
        // The callback and toast run only for a MainActivity that is not finishing; any other
        // context, including null, skips them.
        if (context instanceof MainActivity && !(((Activity) context).isFinishing())) {
            if (callback != null) {
                callback.onSyncCompleted();
            }

            if (showMessage) {
                ToastHelper.show(context, ResourceUtils.getString(R.string.sync_complete));
            }
        }
        // Posted after every successful sync, whatever the context.
        EventBus.post(EventType.USER_SYNC_COMPLETED);
    }

}
