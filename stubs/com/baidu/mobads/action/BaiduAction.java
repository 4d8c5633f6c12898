/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

import org.json.JSONObject;

public class BaiduAction {
    private static final String TAG = "BaiduAction";

    public static void setPrintLog(boolean printLog) {
        Log.i(TAG, "setPrintLog(" + printLog + ")");
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        Log.i(TAG, "init(" + userActionSetId + ", " + appSecretKey + ")");
    }

    public static void setActivateInterval(Context context, int days) {
        Log.i(TAG, "setActivateInterval(" + days + ")");
    }

    public static void setOaid(String oaid) {
        Log.i(TAG, "setOaid(" + oaid + ")");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult(" + requestCode + ", " + Arrays.toString(permissions) + ", "
                + Arrays.toString(grantResults) + ")");
    }

    public static void setPrivacyStatus(int status) {
        Log.i(TAG, "setPrivacyStatus(" + status + ")");
    }

    public static void logAction(String type) {
        Log.i(TAG, "logAction(" + type + ")");
    }

    public static void logAction(String type, JSONObject actionParam) {
        Log.i(TAG, "logAction(" + type + ", " + actionParam + ")");
    }
}
