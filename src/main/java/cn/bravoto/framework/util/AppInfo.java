/*
 * Gives the app's package name, or null while x holds no Application.
 */
package cn.bravoto.framework.util;

import cn.bravoto.framework.utils.x;

public class AppInfo {

    public static String getAppPackage() {
        return x.app() != null ? x.app().getPackageName() : null;
    }
}
