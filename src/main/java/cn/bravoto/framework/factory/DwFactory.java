package cn.bravoto.framework.factory;

import cn.bravoto.framework.util.DWLogUtil;

/**
 * Makes the plug-ins named in the config.
 */
public class DwFactory {

    /**
     * The class's no-argument constructor makes the instance; null when that class can't be made.
     */
    public static Object newPluginNoParam(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            DWLogUtil.e("newPluginNoParam " + className + ": " + e);
            return null;
        }
    }
}
