package cn.bravoto.framework.plugin;

import org.json.JSONObject;

/**
 * A plug-in that DwPublicPlugin hands the SDK's init result to. Every hook does nothing unless
 * overridden.
 */
public abstract class IPublicPlugin {

    public void initChannel() {
    }

    public void initSuccessData(JSONObject jsObj) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }
}
