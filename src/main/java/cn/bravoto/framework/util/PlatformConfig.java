/*
 * A process-wide string map of settings. setData merges, so each entry adds or replaces one key
 * and keys it does not name stay. Every key and value is stored through String.valueOf, which
 * turns a null into "null".
 */
package cn.bravoto.framework.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The config's keys and values, as DWDKConfig.loadConfig reads them.
 */
public class PlatformConfig {
    private static final PlatformConfig INSTANCE = new PlatformConfig();
    private final Map<String, String> mData = new HashMap<>();

    private PlatformConfig() {
    }

    public static PlatformConfig getInstance() {
        return INSTANCE;
    }

    public void setData(Map<?, ?> data) {
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            mData.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
    }

    public String getData(String key, String defaultValue) {
        String value = mData.get(key);
        return value == null ? defaultValue : value;
    }
}
