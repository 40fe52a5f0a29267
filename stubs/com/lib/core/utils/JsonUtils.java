// Stand-in for com.lib.core's JsonUtils (the app maker's own library, not available): Gson conversions.
package com.lib.core.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Returns null for empty or malformed JSON. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            Log.w("JsonUtils", "fromJson failed: " + e);
            return null;
        }
    }

    /** Parses a JSON array into a list of clazz; empty list for empty or malformed JSON. */
    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        try {
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            return list != null ? list : new ArrayList<T>();
        } catch (RuntimeException e) {
            Log.w("JsonUtils", "fromJsonToList failed: " + e);
            return new ArrayList<T>();
        }
    }
}
