package com.dqh.basemoudle.util;

import com.google.gson.Gson;

/** JSON to and from beans with Gson. */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T parseJsonToBean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
