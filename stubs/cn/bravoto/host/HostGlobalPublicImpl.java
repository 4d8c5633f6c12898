/*
 * Stand-in for the host game SDK's global binder, which the host registers with RePlugin as
 * "DwSDK_Global_Binder_PublicImpl": it keeps the logged-in user that the host gives it.
 */
package cn.bravoto.host;

import cn.bravoto.DwUserInfo;
import cn.bravoto.reyun.PublicImpl;

public class HostGlobalPublicImpl extends PublicImpl {
    private DwUserInfo mUserInfo;

    public HostGlobalPublicImpl(DwUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    public DwUserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    public void setUserInfo(DwUserInfo userInfo) {
        mUserInfo = userInfo;
    }
}
