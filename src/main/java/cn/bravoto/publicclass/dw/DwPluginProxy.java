/*
 * Forwards user-account operations to an IDwPlugin implementation that is created by reflection
 * once, when this class is initialized. Every static method checks that instance first, and falls
 * back to logging or to a default result when loading failed.
 */
package cn.bravoto.publicclass.dw;

import android.util.Log;

import cn.bravoto.framework.util.UserData;
import cn.bravoto.DwUserInfo;
import cn.bravoto.publicclass.dw.plugin.IDwPlugin;

import org.json.JSONObject;

public class DwPluginProxy {

	/**
	 * Set only in the static initializer and shared by all callers; it stays null for the life of
	 * the class if loading failed.
	 */
	private static IDwPlugin sImplDwPlugin ;
	private static final String TAG = IDwPlugin.class.getSimpleName();
	static {
        // The implementation is loaded by its class name, so it must not be renamed
        try {
            // A missing class raises ClassNotFoundException, which the catch below handles, so
            // startup continues without the plugin.
            Class<?> objectClass = Class.forName("com.dw.sdk.plugin.ImplDwPlugin");
            // newInstance needs an accessible no-argument constructor. A class that does not
            // implement IDwPlugin throws ClassCastException here, which is also caught.
            sImplDwPlugin = (IDwPlugin) objectClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            sImplDwPlugin = null ;
        }
        // Logged at error level in both outcomes, printing either the instance or null.
        Log.e(TAG, "sImplDwPlugin:"+ sImplDwPlugin);
    }

    public static DwUserInfo getLoginUserInfo() {
	    if(sImplDwPlugin != null){
            return sImplDwPlugin.getLoginUserInfo();
        }else{
	        // Without the plugin, callers get an empty DwUserInfo rather than null, unlike
	        // getUserData below, which returns null.
	        return new DwUserInfo();
        }
    }

    public static void setLoginUserInfo(DwUserInfo loginUser) {
        if(sImplDwPlugin != null){
            sImplDwPlugin.setLoginUserInfo(loginUser);
        }else{
            Log.e(TAG, "sImplDwPlugin = null ;");
        }
    }

    public static void setUserData(UserData mUserData) {
        if(sImplDwPlugin != null){
            sImplDwPlugin.setUserData(mUserData);
        }else{
            Log.e(TAG, "sImplDwPlugin = null ;");
        }
    }

    public static UserData getUserData() {
        if(sImplDwPlugin != null){
            return sImplDwPlugin.getUserData();
        }else{
            Log.e(TAG, "sImplDwPlugin = null ;");
            return null ;
        }
    }

    public static void dwLogout() {
        if(sImplDwPlugin != null){
            sImplDwPlugin.dwLogout();
        }else{
            Log.e(TAG, "sImplDwPlugin = null ;");
        }
    }

    public static void dwGuestBindPhoneSuccess(JSONObject userObj, String username, String newPassword) {
        if(sImplDwPlugin != null){
            sImplDwPlugin.dwGuestBindPhoneSuccess(userObj,username,newPassword);
        }else{
            Log.e(TAG, "sImplDwPlugin = null ;");
        }
    }

    public static void dwChangePasswordByPhoneSuccess(JSONObject userObj, String newPassword) {
        if(sImplDwPlugin != null){
            sImplDwPlugin.dwChangePasswordByPhoneSuccess(userObj,newPassword);
        }else{
            Log.e(TAG, "sImplDwPlugin = null ;");
        }
    }

    public static void dwChangePasswordByOldSuccess(JSONObject userObj, String newPassword) {
        if(sImplDwPlugin != null){
            sImplDwPlugin.dwChangePasswordByOldSuccess(userObj,newPassword);
        }else{
            Log.e(TAG, "sImplDwPlugin = null ;");
        }
    }
}
