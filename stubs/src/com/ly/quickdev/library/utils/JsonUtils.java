// Stand-in for the quickdev library's JsonUtils: JSON text to an object with Gson.
package com.ly.quickdev.library.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    /** The object read from json, or null when json is null or does not parse. */
    public static <T> T parse(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
