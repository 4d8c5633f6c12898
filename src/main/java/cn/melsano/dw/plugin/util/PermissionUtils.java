/*
 * True when the permission is granted to this app right now; Context.checkSelfPermission needs API
 * 23 or later.
 */
package cn.melsano.dw.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
