/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): it logs each call
 * through android.util.Log under the class name. The real one reads a channel written into the
 * signed APK; this build writes none, so the channel is "".
 */
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    private static final String TAG = "HumeSDK";

    public static String getChannel(Context context) {
        Log.i(TAG, "getChannel(" + context + ")");
        return "";
    }

    public static String getVersion() {
        Log.i(TAG, "getVersion()");
        return "";
    }
}
