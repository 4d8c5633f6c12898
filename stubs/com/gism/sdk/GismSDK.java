/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.gism.sdk;

import android.util.Log;

import com.gism.sdk.callback.onOaidGetCallback;

public class GismSDK {
    private static final String TAG = "GismSDK";

    public static void init(GismConfig config) {
        Log.i(TAG, "init(" + config + ")");
    }

    /**
     * No OAID provider runs here, so the callback is never called.
     */
    public static void getOaid(onOaidGetCallback callback) {
        Log.i(TAG, "getOaid(" + callback + ")");
    }

    public static void onEvent(GismEventBuilder event) {
        Log.i(TAG, "onEvent(" + event + ")");
    }
}
