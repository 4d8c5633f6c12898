/*
 * Stand-in for the RePlugin plug-in framework, which is not served by any registry. Plug-in side:
 * the calls this plug-in makes. Host side: loads the plug-in in the host's process the way the
 * framework does (create its Application, attach the host's context as its base, run onCreate),
 * hands out the binders it registered and keeps the host's global binders.
 */
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.IBinder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class RePlugin {
    private static final Map<String, IBinder> sPluginBinders = new HashMap<>();
    private static final Map<String, IBinder> sGlobalBinders = new HashMap<>();
    private static Context sHostContext;
    private static Context sPluginContext;

    // Plug-in side

    public static void registerPluginBinder(String name, IBinder binder) {
        sPluginBinders.put(name, binder);
    }

    public static IBinder getGlobalBinder(String name) {
        return sGlobalBinders.get(name);
    }

    public static Context getHostContext() {
        return sHostContext;
    }

    public static Context getPluginContext() {
        return sPluginContext;
    }

    /**
     * Host and plug-in share one class loader here.
     */
    public static ClassLoader getHostClassLoader() {
        return RePlugin.class.getClassLoader();
    }

    // Host side

    /**
     * Loads the plug-in whose Application is applicationClassName into the host.
     */
    public static Application loadPlugin(Context hostContext, String applicationClassName) throws Exception {
        sHostContext = hostContext;
        Application application = (Application) Class.forName(applicationClassName).getDeclaredConstructor().newInstance();
        sPluginContext = application;
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(application, hostContext);
        application.onCreate();
        return application;
    }

    public static IBinder fetchBinder(String name) {
        return sPluginBinders.get(name);
    }

    public static void registerGlobalBinder(String name, IBinder binder) {
        sGlobalBinders.put(name, binder);
    }
}
