package com.telvevel.logocore.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * One Gson for the app's JSON. An empty or unreadable string reads as null.
 */
public class JsonHelper {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
