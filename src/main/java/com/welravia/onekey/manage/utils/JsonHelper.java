/*
 * Holds one default Gson instance, reused for every parse, so code outside Retrofit can map JSON
 * text onto a class.
 */
package com.welravia.onekey.manage.utils;

import com.google.gson.Gson;

/**
 * Shared Gson instance for parsing JSON outside Retrofit.
 */
public class JsonHelper {

    private static final Gson GSON = new Gson();

    /**
     * Throws Gson's JsonSyntaxException for text that is not JSON of that shape; returns null for
     * empty text.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
