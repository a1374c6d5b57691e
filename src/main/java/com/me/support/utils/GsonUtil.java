package com.me.support.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson shortcuts.
 */
public class GsonUtil {

    /**
     * JSON that keeps null fields as "key": null.
     */
    public static String toJsonWithNull(Object object) {
        return new GsonBuilder().serializeNulls().create().toJson(object);
    }

    public static <T> T toObject(String json, Class<T> cls) {
        // Gson returns null for a null or empty json and throws on malformed text.
        return new Gson().fromJson(json, cls);
    }
}
