/*
 * Crash-reporting plugin that adds nothing to ICrashPlugin.
 */
package cn.melsano.dw.plugin.stacrash;

import cn.bravoto.framework.plugin.ICrashPlugin;

public class tencentcrash extends ICrashPlugin {

}
