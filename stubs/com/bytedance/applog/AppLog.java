/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig sConfig;

    public static void init(Context context, InitConfig config) {
        sConfig = config;
        log("init(" + context + ", aid=" + config.mAid + ", channel=" + config.mChannel + ", uriConfig=" + config.mUriConfig + ")");
    }

    public static void setOaidObserver(IOaidObserver observer) {
        log("setOaidObserver(" + observer + ")");
    }

    public static void onEventV3(String event, JSONObject params) {
        log("onEventV3(" + event + ", " + params + ")");
    }

    public static void onResume(Context context) {
        log("onResume(" + context + ")");
    }

    public static void onPause(Context context) {
        log("onPause(" + context + ")");
    }

    /**
     * Also hands the line to the logger that init was given, as the SDK does.
     */
    static void log(String msg) {
        Log.i(TAG, msg);
        if (sConfig != null && sConfig.mLogger != null) {
            sConfig.mLogger.log(msg, null);
        }
    }
}
