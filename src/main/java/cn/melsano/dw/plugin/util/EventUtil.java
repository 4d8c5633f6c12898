/*
 * Sends SDK event logs to the framework's server through dwHttp.SdkEventLogForParam, attaching the
 * current user id, user name and entered role. Both methods build the same request and only log
 * the outcome. uploadSDKEventLog also refills missing user details from the saved login and writes
 * them back to DWDKConfig. trackEventForParam sends whatever the static fields hold, even if they
 * are empty.
 */
package cn.melsano.dw.plugin.util;

import android.text.TextUtils;

import cn.bravoto.DwUserInfo;
import cn.bravoto.framework.DWDKConfig;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.dwHttp;
import cn.bravoto.publicclass.dw.UserInfoOperateCls;

import java.util.SortedMap;

import org.json.JSONObject;

/**
 * 事件上报工具类
 */
public class EventUtil {

    /**
     * Uses the cached DWDKConfig user fields as they are, with no fallback to the saved login.
     */
    public static void trackEventForParam(String eventName, SortedMap<String, String> sdkParam){
        String user_id = "";
        String user_name = "";
        try {
            user_id = DWDKConfig.sNewUid;
            user_name = DWDKConfig.sUserName;
        }catch (Exception e){
            e.printStackTrace();
        }

        // Before any role has been entered, an empty DWRoleParam is sent, so the request always
        // carries a role object.
        DWRoleParam roleparam = DWDKConfig.onEnterRoleInfo;
        if (DWDKConfig.onEnterRoleInfo == null){
            roleparam = new DWRoleParam();
        }
        // The callback only logs success or failure; the caller gets no result back.
        dwHttp.SdkEventLogForParam(sdkParam, roleparam, "event","" ,eventName , user_id, user_name,
                new dwHttp.HttpCallback() {
                    @Override
                    public void onSuccess(JSONObject dataObj) {
                        DWLogUtil.e("数据上报成功");
                    }

                    @Override
                    public void onFail(JSONObject data) {
                        DWLogUtil.e("数据上报失败");
                    }

                    @Override
                    public void onMessage(String msg) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void uploadSDKEventLog(String eventName, SortedMap<String, String> sdkParam) {
        String user_id = "";
        String user_name = "";
        try {
            user_id = DWDKConfig.sNewUid;
            user_name = DWDKConfig.sUserName;
        }catch (Exception e){
            e.printStackTrace();
        }
        //user_id和user_name有任何一个为空都需要重新获取UserInfo
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_name)){
            // Fetched values are saved back to DWDKConfig, so later uploads skip this lookup. With
            // no saved login, the empty values are sent as they are.
            DwUserInfo userInfo = UserInfoOperateCls.getInstance().getLoginUserInfo();
            if (userInfo != null){
                user_id = userInfo.getUserId();
                user_name = userInfo.getUserName();
                DWDKConfig.sNewUid = user_id;
                DWDKConfig.sUserName = user_name;
            }
        }
        // As in trackEventForParam, an empty DWRoleParam stands in until a role is entered.
        DWRoleParam roleparam = DWDKConfig.onEnterRoleInfo;
        if (DWDKConfig.onEnterRoleInfo == null){
            roleparam = new DWRoleParam();
        }

        dwHttp.SdkEventLogForParam(sdkParam, roleparam, "event","" ,eventName , user_id, user_name,
                new dwHttp.HttpCallback() {
                    @Override
                    public void onSuccess(JSONObject dataObj) {
                        DWLogUtil.d("数据上报成功");
                    }

                    @Override
                    public void onFail(JSONObject data) {
                        DWLogUtil.d("数据上报失败");
                    }

                    @Override
                    public void onMessage(String msg) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
