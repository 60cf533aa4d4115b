package com.telvevel.logocore.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;

import java.util.List;

/**
 * Plays the app's sound events and counts its analytics events. An event id is a resource id:
 * raw resources are sounds (played while sound effects are on), any other resource is only
 * counted under its resource name.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";
    private static EventTracker instance;

    private SoundPool soundPool;
    /** event id -> loaded sound id */
    private final SparseIntArray sounds = new SparseIntArray();
    /** event id -> stream id of a looping sound */
    private final SparseIntArray streams = new SparseIntArray();
    /** sound ids whose loading has finished */
    private final SparseIntArray loaded = new SparseIntArray();
    /** sound id -> loop count to start once it has loaded */
    private final SparseIntArray pendingPlays = new SparseIntArray();

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    private static Context context() {
        return AppInfo.AppContext.getContext();
    }

    private SoundPool getSoundPool() {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            soundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
                if (status != 0) {
                    return;
                }
                loaded.put(soundId, 1);
                int index = pendingPlays.indexOfKey(soundId);
                if (index >= 0) {
                    int loop = pendingPlays.valueAt(index);
                    pendingPlays.removeAt(index);
                    startSound(soundId, loop);
                }
            });
        }
        return soundPool;
    }

    private static boolean isSound(Context context, int eventId) {
        try {
            return "raw".equals(context.getResources().getResourceTypeName(eventId));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    private static String nameOf(int eventId) {
        try {
            return context().getResources().getResourceEntryName(eventId);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(eventId);
        }
    }

    /**
     * Loads the sounds among eventIds so they play without delay later.
     */
    public void load(Context context, List<Integer> eventIds) {
        for (Integer eventId : eventIds) {
            loadSound(context, eventId);
        }
    }

    public void preload(Context context, List<Integer> eventIds) {
        load(context, eventIds);
    }

    private int loadSound(Context context, int eventId) {
        int soundId = sounds.get(eventId, 0);
        if (soundId == 0 && context != null && isSound(context, eventId)) {
            soundId = getSoundPool().load(context, eventId, 1);
            sounds.put(eventId, soundId);
        }
        return soundId;
    }

    private int startSound(int soundId, int loop) {
        if (loaded.get(soundId, 0) == 0) {
            pendingPlays.put(soundId, loop);
            return 0;
        }
        return getSoundPool().play(soundId, 1f, 1f, 1, loop, 1f);
    }

    private void playSound(int eventId, int loop) {
        if (!GamePrefs.isSoundFxEnabled()) {
            return;
        }
        int soundId = loadSound(context(), eventId);
        if (soundId != 0) {
            int streamId = startSound(soundId, loop);
            if (loop != 0 && streamId != 0) {
                streams.put(eventId, streamId);
            }
        }
    }

    /**
     * Plays the event's sound once.
     */
    public void play(int eventId) {
        playSound(eventId, 0);
    }

    /**
     * One tick of a running timer.
     */
    public void tick(int eventId) {
        playSound(eventId, 0);
    }

    /**
     * Starts the event's sound in a loop until stop or release.
     */
    public void start(int eventId) {
        playSound(eventId, -1);
    }

    public void stop(int eventId) {
        int streamId = streams.get(eventId, 0);
        if (streamId != 0) {
            getSoundPool().stop(streamId);
            streams.delete(eventId);
        }
    }

    /**
     * Stops the event's sound and unloads it.
     */
    public void release(int eventId) {
        stop(eventId);
        int soundId = sounds.get(eventId, 0);
        if (soundId != 0) {
            getSoundPool().unload(soundId);
            sounds.delete(eventId);
            loaded.delete(soundId);
            pendingPlays.delete(soundId);
        }
    }

    /**
     * Counts one occurrence of an analytics event.
     */
    public void track(int eventId) {
        String name = nameOf(eventId);
        SharedPreferences prefs = context().getSharedPreferences("tracked_events", Context.MODE_PRIVATE);
        int count = prefs.getInt(name, 0) + 1;
        prefs.edit().putInt(name, count).apply();
        Logger.info(TAG, name + " #" + count);
    }

    public void trackEvent(int eventId) {
        track(eventId);
    }

    public void trackScreen(int eventId) {
        track(eventId);
    }

    public void log(int eventId) {
        track(eventId);
    }
}
