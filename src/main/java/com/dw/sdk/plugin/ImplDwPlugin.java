/*
 * Implements IDwPlugin by forwarding each user-account call to UserInfoOperateCls.getInstance(),
 * fetched anew on every call, so the login user is not held here. UserData is the exception: each
 * instance keeps its own in a field, and setUserData and getUserData touch nothing else.
 */
package com.dw.sdk.plugin;

import cn.bravoto.DwUserInfo;
import cn.bravoto.framework.util.UserData;
import cn.bravoto.publicclass.dw.UserInfoOperateCls;
import cn.bravoto.publicclass.dw.plugin.IDwPlugin;

import org.json.JSONObject;

/**
 * The IDwPlugin that DwPluginProxy loads by this name: the user calls go to the host's global binder
 * through UserInfoOperateCls.
 */
public class ImplDwPlugin implements IDwPlugin {
    /**
     * Null until setUserData runs; it is the only state this class holds.
     */
    private UserData mUserData;

    @Override
    public DwUserInfo getLoginUserInfo() {
        return UserInfoOperateCls.getInstance().getLoginUserInfo();
    }

    @Override
    public void setLoginUserInfo(DwUserInfo loginUser) {
        UserInfoOperateCls.getInstance().setLoginUserInfo(loginUser);
    }

    @Override
    public void setUserData(UserData mUserData) {
        // Replaces the kept data; passing null clears it.
        this.mUserData = mUserData;
    }

    @Override
    public UserData getUserData() {
        return mUserData;
    }

    @Override
    public void dwLogout() {
        UserInfoOperateCls.getInstance().dwLogout();
    }

    @Override
    public void dwGuestBindPhoneSuccess(JSONObject userObj, String username, String newPassword) {
        UserInfoOperateCls.getInstance().dwGuestBindPhoneSuccess(userObj, username, newPassword);
    }

    @Override
    public void dwChangePasswordByPhoneSuccess(JSONObject userObj, String newPassword) {
        UserInfoOperateCls.getInstance().dwChangePasswordByPhoneSuccess(userObj, newPassword);
    }

    @Override
    public void dwChangePasswordByOldSuccess(JSONObject userObj, String newPassword) {
        UserInfoOperateCls.getInstance().dwChangePasswordByOldSuccess(userObj, newPassword);
    }
}
