/*
 * Stores and reads single strings in a SharedPreferences file chosen by name and mode.
 */
package cn.bravoto.framework.util;

import android.content.Context;

/**
 * String values kept in a named SharedPreferences file.
 */
public class SharePreferencesHelper {
    private static final SharePreferencesHelper INSTANCE = new SharePreferencesHelper();

    private SharePreferencesHelper() {
    }

    public static SharePreferencesHelper getInstance() {
        return INSTANCE;
    }

    public void setCommonPreferences(Context context, int mode, String name, String key, String value) {
        // apply() writes to disk in the background, so this returns before the write lands; a read
        // in this process still sees the new value at once.
        context.getSharedPreferences(name, mode).edit().putString(key, value).apply();
    }

    public String getCommonPreferences(Context context, int mode, String name, String key, String defValue) {
        return context.getSharedPreferences(name, mode).getString(key, defValue);
    }
}
