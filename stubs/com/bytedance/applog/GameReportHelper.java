/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    public static void onEventRegister(String method, boolean success) {
        Log.i(TAG, "onEventRegister(" + method + ", " + success + ")");
    }

    public static void onEventLogin(String method, boolean success) {
        Log.i(TAG, "onEventLogin(" + method + ", " + success + ")");
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean success, int amount) {
        Log.i(TAG, "onEventPurchase(" + type + ", " + name + ", " + id + ", " + num + ", " + channel + ", " + currency
                + ", " + success + ", " + amount + ")");
    }
}
