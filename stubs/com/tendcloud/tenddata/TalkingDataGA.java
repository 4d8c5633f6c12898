/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class TalkingDataGA {
    private static final String TAG = "TalkingDataGA";

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init(" + appId + ", " + channelId + ")");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume(" + activity + ")");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause(" + activity + ")");
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.i(TAG, "onEvent(" + eventId + ", " + new TreeMap<>(eventData) + ")");
    }
}
