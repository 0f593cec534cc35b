package com.nordetia.jubaosdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地存储，数据在重启后仍然保留
 */
public final class PrefsUtil {
    private static final String PREFS_NAME = "jubaosdk_prefs";
    private final SharedPreferences prefs;

    private PrefsUtil(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsUtil with(Context context) {
        return new PrefsUtil(context);
    }

    public String read(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void write(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean readBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void writeBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void writeLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
