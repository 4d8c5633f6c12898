/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appSecretKey, ChannelType channelType, String channelId) {
        Log.i(TAG, "init(" + userActionSetId + ", " + appSecretKey + ", " + channelType + ", " + channelId + ")");
    }

    public static void logAction(String type) {
        Log.i(TAG, "logAction(" + type + ")");
    }

    public static void logAction(String type, JSONObject actionParam) {
        Log.i(TAG, "logAction(" + type + ", " + actionParam + ")");
    }

    public static void setUserUniqueId(String userId) {
        Log.i(TAG, "setUserUniqueId(" + userId + ")");
    }
}
