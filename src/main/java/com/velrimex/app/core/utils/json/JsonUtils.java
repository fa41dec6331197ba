/*
 * Converts between JSON and objects through one shared Gson instance, which Gson allows across
 * threads.
 */
package com.velrimex.app.core.utils.json;

import com.google.gson.Gson;

/**
 * 基于 Gson 的 JSON 转换。
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
