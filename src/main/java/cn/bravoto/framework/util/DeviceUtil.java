/*
 * Reads device and app values for the reports and does not throw. Each reader that can fail
 * catches the exception and returns "", and nonNull turns a null platform value into "". Most
 * readers go through x.app(), so before x holds an Application they return "" through the caught
 * exception. getNetWork uses the context passed in instead, and the Build readers need no context.
 */
package cn.bravoto.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.bravoto.framework.utils.x;

/**
 * Device values for the reports, read through x.app(); "" where one can't be read.
 */
public class DeviceUtil {

    public static String getImei() {
        try {
            // getDeviceId needs READ_PHONE_STATE; without it the platform throws
            // SecurityException, which the catch turns into "".
            TelephonyManager tm = (TelephonyManager) x.app().getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroid_Id() {
        try {
            return nonNull(Settings.Secure.getString(x.app().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The IMEI where it can be read, else the Android id.
     */
    public static String getOneDeviceId() {
        String imei = getImei();
        // An empty IMEI falls back to the Android id. For example, a denied permission gives ""
        // here, and the ANDROID_ID string is returned instead.
        return StringUtil.isEmpty(imei) ? getAndroid_Id() : imei;
    }

    public static String getDeviceName() {
        return nonNull(Build.MODEL);
    }

    public static String getSystemRom() {
        return nonNull(Build.DISPLAY);
    }

    public static String getMac() {
        try {
            WifiManager wm = (WifiManager) x.app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return nonNull(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionCode() {
        try {
            // versionCode is an int; the "" + prefix turns 12, say, into "12".
            return "" + x.app().getPackageManager().getPackageInfo(x.app().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName() {
        try {
            return nonNull(x.app().getPackageManager().getPackageInfo(x.app().getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The active network's type name, for example "WIFI" or "MOBILE".
     */
    public static String getNetWork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, gives "" rather than a type name.
            return info != null && info.isConnected() ? nonNull(info.getTypeName()) : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
