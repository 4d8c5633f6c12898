/*
 * Writes to the Android log under the single DWSDK tag.
 */
package cn.bravoto.framework.util;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class DWLogUtil {
    public static final String TAG = "DWSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * The tag argument is no log tag: it is joined to the front of the message.
     */
    public static void i(String tag, String msg) {
        Log.i(TAG, tag + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
