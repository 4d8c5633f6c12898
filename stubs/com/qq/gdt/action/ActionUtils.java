/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    private static final String TAG = "ActionUtils";

    public static void onLogin(String method, boolean success) {
        Log.i(TAG, "onLogin(" + method + ", " + success + ")");
    }

    public static void onCreateRole(String roleName) {
        Log.i(TAG, "onCreateRole(" + roleName + ")");
    }

    public static void onUpdateLevel(int level) {
        Log.i(TAG, "onUpdateLevel(" + level + ")");
    }
}
