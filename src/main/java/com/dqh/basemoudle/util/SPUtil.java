package com.dqh.basemoudle.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dqh.basemoudle.BaseApplication;

/**
 * On/off settings and flags in the application's SharedPreferences (the app stores only booleans):
 * get returns the stored value, or the default when nothing is stored.
 */
public class SPUtil {

    private static final String FILE_NAME = "base_sp";

    private static SharedPreferences sp() {
        return BaseApplication.Companion.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        return sp().getBoolean(key, (Boolean) defaultValue);
    }

    public static void put(String key, Object value) {
        sp().edit().putBoolean(key, (Boolean) value).apply();
    }
}
