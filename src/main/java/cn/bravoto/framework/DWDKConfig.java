/*
 * Holds the SDK's process-wide state in statics: the server base URL, the logged-in uid and name,
 * and the last role reported for creation, entry and level-up. loadConfig reads the properties
 * asset into PlatformConfig and then takes DW_URL from it, keeping the current value when that key
 * is absent. isLogin is true once sNewUid is non-empty.
 */
package cn.bravoto.framework;

import android.content.Context;

import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.PlatformConfig;
import cn.bravoto.framework.util.StringUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The SDK's shared state: the config read from the assets, the user and the roles the host reported.
 */
public class DWDKConfig {
    public static final String CONFIG_FILE = "dwsdk_config.properties";
    private static final DWDKConfig INSTANCE = new DWDKConfig();

    public static String DW_URL = "https://sdk.example/";
    public static String DW_SEXISTUSER = "0";
    public static String sNewUid = "";
    public static String sUserName = "";
    public static DWRoleParam onCreateRoleInfo = new DWRoleParam();
    public static DWRoleParam onEnterRoleInfo = new DWRoleParam();
    public static DWRoleParam onLevelUpRoleInfo = new DWRoleParam();

    private DWDKConfig() {
    }

    public static DWDKConfig getInstance() {
        return INSTANCE;
    }

    public void loadConfig(Context context) {
        // A missing or unreadable asset is only logged, and PlatformConfig and DW_URL keep what
        // they held; try-with-resources closes the stream on both paths.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, "UTF-8"));
            PlatformConfig.getInstance().setData(properties);
            DW_URL = PlatformConfig.getInstance().getData("DW_URL", DW_URL);
        } catch (Exception e) {
            DWLogUtil.e("loadConfig " + CONFIG_FILE + ": " + e);
        }
    }

    public boolean isLogin() {
        return !StringUtil.isEmpty(sNewUid);
    }
}
