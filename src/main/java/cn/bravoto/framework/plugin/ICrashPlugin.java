package cn.bravoto.framework.plugin;

/**
 * Base of the crash-report plug-ins.
 */
public abstract class ICrashPlugin {
}
