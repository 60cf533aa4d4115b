/*
 * Collects locally stored like, dislike and first-attempt answer events into one JSON payload,
 * posts it to the events endpoint and clears the stored events once the stream completes. All
 * three public entry points go through sync(). It checks that sync is enabled and, unless forced,
 * that more than 60 seconds have passed since the last attempt. The payload is built lazily in
 * buildEventsPayload() and flat-mapped into sendEvents() on the io scheduler, with results
 * observed on the main thread. The last-attempt time is a static field, so every instance shares
 * one throttle.
 */
package com.telvevel.logocore.helpers.sync;

import com.telvevel.logocore.helpers.network.ApiClient;
import com.telvevel.logocore.helpers.network.NetworkService;
import com.telvevel.logocore.helpers.network.RestClient;
import com.telvevel.logocore.models.DeviceInfo;
import com.telvevel.logocore.models.sync.MCLogoData;
import com.telvevel.logocore.utils.Constants;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.StatsObserver;
import com.telvevel.logocore.utils.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsSynchronizer {
    private static final String TAG = "p";
    /**
     * Epoch seconds of the last sync attempt. It stays 0 until initLastSyncTime() or sync() sets
     * it, and while it is 0 secondsSinceLastSync() returns the full epoch seconds, so the
     * 60-second gate passes at once.
     */
    private static int lastSyncTimestamp;

    public interface EventsSynchronizerProvider {
        /**
         * @return Returns the events synchronizer
         */
        EventsSynchronizer getSynchronizer();
    }

    /**
     * Flattens every list in the map into one object keyed by logo id as a string. For example,
     * lists [id 5 answer "abc"] and [id 7 answer "x"] give {"5":"abc","7":"x"}. A logo id found in
     * several lists keeps whichever answer is put last in the map's iteration order. An empty map
     * gives an empty object, which the caller treats as no solve event.
     */
    private static JSONObject buildAnswersJson(final HashMap<Integer, ArrayList<MCLogoData>> firstAttemptPlayedLogos) throws JSONException {
        JSONObject answersJSON = new JSONObject();

        for (Map.Entry<Integer, ArrayList<MCLogoData>> entry : firstAttemptPlayedLogos.entrySet()) {
            ArrayList<MCLogoData> logosArr = entry.getValue();
            for (MCLogoData logoData : logosArr) {
                answersJSON.put("" + logoData.getId(), logoData.getAnswer());
            }
        }

        return answersJSON;
    }

    private static int secondsSinceLastSync() {
        return nowSeconds() - lastSyncTimestamp;
    }

    private static int nowSeconds() {
        // Truncating to int seconds keeps the subtraction with lastSyncTimestamp in one unit.
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static Observable<JSONObject> buildEventsPayload() {
        // Emits the request only when at least one event was added, so with nothing stored the
        // stream completes empty and sendEvents() is never called.
        return Observable.create(emitter -> {
            boolean hasEventsData = false;

            JSONObject requestJSON = new JSONObject();
            try {
                JSONArray eventsJSON = new JSONArray();
                JSONObject likeEvent = new JSONObject();
                JSONObject dislikeEvent = new JSONObject();
                JSONObject solveEvent = new JSONObject();

                JSONArray likesJSON = GamePrefs.getLikedLogosArray();
                if (likesJSON.length() > 0) {
                    JSONObject idsParamJSON = new JSONObject();
                    idsParamJSON.put("ids", likesJSON);

                    likeEvent.put("event", "like");
                    likeEvent.put("params", idsParamJSON);

                    eventsJSON.put(likeEvent);
                    hasEventsData = true;
                }

                JSONArray dislikesJSON = GamePrefs.getDislikedLogosArray();
                if (dislikesJSON.length() > 0) {
                    JSONObject idsParamJSON = new JSONObject();
                    idsParamJSON.put("ids", dislikesJSON);

                    dislikeEvent.put("event", "dislike");
                    dislikeEvent.put("params", idsParamJSON);

                    eventsJSON.put(dislikeEvent);
                    hasEventsData = true;
                }

                JSONObject answersJSON = buildAnswersJson(GamePrefs.getFirstAttemptPlayedLogosMap());
                if (answersJSON.length() != 0) {
                    JSONObject answersParamJSON = new JSONObject();
                    answersParamJSON.put("answers", answersJSON);

                    solveEvent.put("event", "solve");
                    solveEvent.put("params", answersParamJSON);

                    eventsJSON.put(solveEvent);
                    hasEventsData = true;
                }

                requestJSON.put("events", eventsJSON);
            } catch (JSONException e) {
                Logger.error(TAG, "Error creating event json object " + e);
            }

            if (hasEventsData) {
                emitter.onNext(requestJSON);
            }
            emitter.onComplete();
        });
    }

    private static void sync(boolean ignoreIntervalTiming) {
        if (!ViewUtils.isSyncEnabled()) return;

        // The timestamp is stamped right after subscribing rather than on success, so a failed
        // send still holds off the next non-forced attempt for 60 seconds.
        if (ignoreIntervalTiming || secondsSinceLastSync() > 60) { //1 min.
            buildEventsPayload()
                    .flatMap(EventsSynchronizer::sendEvents)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new StatsObserver<Object>() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            Logger.debug(ApiClient.TAG, "Events Sync completed!");
                            // This also runs when the payload stream completed empty, because
                            // flatMap over no items completes normally; on error the stored events
                            // are kept for a later attempt.
                            GamePrefs.clearEventsData();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
            lastSyncTimestamp = nowSeconds();
        }
    }

    private static Observable<Object> sendEvents(JSONObject data) {
        if (data == null) {
            return Observable.error(new Throwable());
        }
        Logger.debug(ApiClient.TAG, "Events: Data to send: " + data.toString());

        // Wraps the events under "data" beside the device description, e.g.
        // {"data":{"events":[...]},"device":{...}}.
        Map<String, Object> request = new androidx.collection.ArrayMap<>();
        request.put("data", data);
        request.put("device", DeviceInfo.getInstance().toJsonObject());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(request).toString());
        return RestClient.getInstance().create(NetworkService.class).sendEvents(Constants.SEND_EVENTS_URL, body);
    }

    /**
     * Sets the throttle start only once, so the first syncSoon() or syncOnStart() after this waits
     * 60 seconds instead of firing at once.
     */
    public void initLastSyncTime() {
        if (lastSyncTimestamp == 0) {
            lastSyncTimestamp = nowSeconds();
        }
    }

    public void syncSoon() {
        sync(false);
    }

    public void syncOnStart() {
        sync(false);
    }

    /**
     * Skips only the interval check; the enabled check in sync() still applies.
     */
    public void forceSync() {
        sync(true);
    }
}
