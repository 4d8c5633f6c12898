package cn.bravoto.framework.plugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps the plug-ins that asked for the SDK's init result and hands it to each of them.
 */
public class DwPublicPlugin {
    private static final DwPublicPlugin INSTANCE = new DwPublicPlugin();
    private final List<IPublicPlugin> mPlugins = new ArrayList<>();

    private DwPublicPlugin() {
    }

    public static DwPublicPlugin getInstance() {
        return INSTANCE;
    }

    public void addPlugin(IPublicPlugin plugin) {
        mPlugins.add(plugin);
    }

    public void initSuccessData(JSONObject jsObj) {
        for (IPublicPlugin plugin : mPlugins) {
            plugin.initSuccessData(jsObj);
        }
    }
}
