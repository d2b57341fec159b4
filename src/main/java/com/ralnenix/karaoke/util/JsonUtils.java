package com.ralnenix.karaoke.util;

import com.google.gson.Gson;

/**
 * JSON text to plain Java beans, field by field (Gson).
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
