/*
 * Wraps one private SharedPreferences file, opened by name through with, for int and string reads
 * and string writes.
 */
package com.velrimex.app.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对某个 SharedPreferences 文件的简单读写。
 */
public class PreferencesUtils {

    private final SharedPreferences preferences;

    private PreferencesUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferencesUtils with(Context context, String fileName) {
        return new PreferencesUtils(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * 异步写入（apply）。
     */
    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so
        // later reads in this process already see the new value.
        preferences.edit().putString(key, value).apply();
    }
}
