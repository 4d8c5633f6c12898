/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        String oaid = config.mOAIDProxy != null ? config.mOAIDProxy.getOAID() : null;
        Log.i(TAG, "init(appId=" + config.mAppId + ", appName=" + config.mAppName + ", appChannel="
                + config.mAppChannel + ", oaid=" + oaid + ", debug=" + config.mEnableDebug + ")");
    }

    public static void onAppActive() {
        Log.i(TAG, "onAppActive()");
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister()");
    }

    public static void onPay(double amount) {
        Log.i(TAG, "onPay(" + amount + ")");
    }
}
