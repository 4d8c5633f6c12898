/*
 * The user-account operations a plug-in implementation exposes: reading and setting the logged-in
 * user, keeping a UserData, logging out, and reporting three account changes that each pass the
 * new password.
 */
package cn.bravoto.publicclass.dw.plugin;

import cn.bravoto.DwUserInfo;
import cn.bravoto.framework.util.UserData;

import org.json.JSONObject;

/**
 * What DwPluginProxy calls on the implementation it loads by name.
 */
public interface IDwPlugin {
    DwUserInfo getLoginUserInfo();

    void setLoginUserInfo(DwUserInfo loginUser);

    void setUserData(UserData mUserData);

    UserData getUserData();

    void dwLogout();

    void dwGuestBindPhoneSuccess(JSONObject userObj, String username, String newPassword);

    void dwChangePasswordByPhoneSuccess(JSONObject userObj, String newPassword);

    void dwChangePasswordByOldSuccess(JSONObject userObj, String newPassword);
}
