/*
 * Keeps public static flags for launch-flow stages and reports a launch-stage event to the server
 * through dwHttp. buriedPoint reads the user id and name and the entered role from DWDKConfig. It
 * maps the stage number to an "ext1" label and sends the event asynchronously. The callback only
 * logs the result. buriedPoint itself neither reads nor sets the flags.
 */
package cn.bravoto.publicclass.dw.crash;

import cn.bravoto.framework.DWDKConfig;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.StringUtil;
import cn.bravoto.framework.util.dwHttp;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class DwBuriedPointConstant {



    // 以下为启动流程身份标识（以实际为准）
    public static boolean DW_INIT_SUCCESS = false;

    public static boolean DW_OPEN_REGISTER_UI = false;

    public static boolean DW_REGISTER_SUCCESS = false;

    public static boolean DW_CREATE_ROLE_SUCCESS = false;

    public static boolean DW_ENTER_GAME_SUCCESS = false;


    /**
     * 启动流程埋点
     * @param eventName String 【必填】
     * @param flag
     *      1 ， 初始化成功
     *      2,  打开注册页面
     *      3， 注册成功
     *      4， 创建角色
     *      5， 进入游戏
     */
    public static void buriedPoint(String eventName,int flag) {

        // A null or empty name ends the call before any network request is made.
        if (StringUtil.isEmpty(eventName)) {
            DWLogUtil.e("请传入事件名称 eventName = " + eventName );
            return;
        }

        String user_id ="" ;
        String user_name = "";
        try {
            user_id = DWDKConfig.sNewUid ;
            user_name = DWDKConfig.sUserName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without an entered role, a blank DWRoleParam is used so the event is still sent.
        DWRoleParam roleparam = DWDKConfig.onEnterRoleInfo ;
        if(DWDKConfig.onEnterRoleInfo==null){
            roleparam = new DWRoleParam();
        }

        //上报数据
        SortedMap<String,String> sdkParam = new TreeMap<>();
        // Example: flag 3 yields {ext1=reg}. A flag outside 1–5 leaves the map empty, and the
        // event is still sent without ext1.
        switch (flag){
            case 1:
                sdkParam.put("ext1","start");
                break;
            case 2:
                sdkParam.put("ext1","open");
                break;
            case 3:
                sdkParam.put("ext1","reg");
                break;
            case 4:
                sdkParam.put("ext1","create");
                break;
            case 5:
                sdkParam.put("ext1","enter");
                break;
            default:
                break;
        }

        dwHttp.SdkEventLogForParam(sdkParam, roleparam, "event", ""
                , eventName, user_id, user_name, new dwHttp.HttpCallback() {
            // The callbacks only log the outcome; nothing is retried and nothing is reported back
            // to the caller.
            @Override
            public void onSuccess(JSONObject response) {
                DWLogUtil.e("数据上报成功");
            }

            @Override
            public void onFail(JSONObject response) {
                DWLogUtil.e("数据上报失败");
            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
