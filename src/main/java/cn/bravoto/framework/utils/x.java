package cn.bravoto.framework.utils;

import android.app.Application;

/**
 * The Application the SDK reads device values and preferences through.
 */
public final class x {
    private static Application sApp;

    private x() {
    }

    public static Application app() {
        return sApp;
    }

    public static class Ext {
        public static void init(Application app) {
            sApp = app;
        }
    }
}
