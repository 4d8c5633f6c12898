package cn.bravoto.publicclass.config;

import android.app.Activity;

/**
 * What the host tells the SDK: its current activity and when it started the SDK (ms).
 */
public class HostConfig {
    private static final HostConfig INSTANCE = new HostConfig();

    public Activity mHostActivity;
    public long mInitTime;

    private HostConfig() {
    }

    public static HostConfig getInstance() {
        return INSTANCE;
    }
}
