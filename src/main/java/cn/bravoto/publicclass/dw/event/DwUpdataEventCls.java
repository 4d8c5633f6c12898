/*
 * Reports custom behaviour events to the server through dwHttp in three forms: a map of values
 * sent as JSON, one custom name/value pair, or a sorted map built by the caller. Each method first
 * gathers the same context from DWDKConfig: the user id and name, and the entered role or a blank
 * DWRoleParam. It then sends an asynchronous request whose callback only logs success or failure.
 * trackEvent passes the role fields one by one to SdkEventLog. Both trackEventForParam overloads
 * pass the whole role object and a sorted map to SdkEventLogForParam.
 */
package cn.bravoto.publicclass.dw.event;

import cn.bravoto.framework.DWDKConfig;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.StringUtil;
import cn.bravoto.framework.util.dwHttp;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class DwUpdataEventCls {

    /**
     * 用于上报行为数据
     *
     * @param eventName   String 【必填】
     * @param eventValues Map<String, Object> 【必填】
     */
    public static void trackEvent(String eventName, Map<String, Object> eventValues) {

        // A null or empty name is logged and the event is dropped.
        if (StringUtil.isEmpty(eventName)) {
            DWLogUtil.e("请传入事件名称 eventName = " + eventName );
            return;
        }

        String user_id = "";
        String user_name = "";
        try {
            user_id = DWDKConfig.sNewUid;
            user_name = DWDKConfig.sUserName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        DWRoleParam roleparam = DWDKConfig.onEnterRoleInfo;
        if (DWDKConfig.onEnterRoleInfo == null) {
            roleparam = new DWRoleParam();
        }

        // A null map is replaced by an empty one, so the server receives "{}" rather than a
        // failure here.
        if (eventValues == null) {
            eventValues = new HashMap<>();
        }
        // Each map entry becomes a JSON member. For example, {level=3} becomes the text
        // {"level":3}. Key order follows the map's iteration order.
        JSONObject eventValuesJSON = new org.json.JSONObject(eventValues);

        // The role level is turned into text by concatenation, so a level of 12 is sent as "12".
        // Without an entered role, all role fields come from a blank DWRoleParam.
        dwHttp.SdkEventLog("event", eventValuesJSON.toString()
                , eventName, user_id, user_name, roleparam.getRoleId(), "" + roleparam.getRoleLevel()
                , roleparam.getRoleName(), roleparam.getServerId(), roleparam.getServerName(), new dwHttp.HttpCallback() {
                    // The callback only logs; the caller cannot learn whether the report
                    // succeeded.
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


    /**
     * 此方法为自定义事件上报。可和trackEvent随意使用。
     * 此方法主要用于，trackEvent方法上传数据参数不够用，可使用此方法。用法：把需要的参数通过extName和extParamStr传入即可
     *
     * @param eventName     String 【必填】
     * @param extName       String 【非必填】 详述：自定义参数名称
     * @param extParamStr   String 【非必填】 详述：自定义参数名对应的值
     */

    /**
     * 举例：
     * DwUpdataEventCls.trackEventForParam("事件唯一编码","引导关卡","阻止滑雪大赛黑幕");
     * 上报会在原sdk基础上添加一个自定义参数 引导关卡：阻止滑雪大赛黑幕
     *
     * @param eventName
     * @param extName
     * @param extParamStr
     */
    public static void trackEventForParam(String eventName, String extName, String extParamStr) {

        // A null or empty name is logged and the event is dropped before anything is sent.
        if (StringUtil.isEmpty(eventName)) {
            DWLogUtil.e("请传入事件名称 eventName = " + eventName );
            return;
        }

        String user_id = "";
        String user_name = "";
        try {
            user_id = DWDKConfig.sNewUid;
            user_name = DWDKConfig.sUserName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        DWRoleParam roleparam = DWDKConfig.onEnterRoleInfo;
        if (DWDKConfig.onEnterRoleInfo == null) {
            roleparam = new DWRoleParam();
        }

        //上报数据
        SortedMap<String, String> sdkParam = new TreeMap<>();
        // The pair is added only when both parts are non-empty. With the example above, the map
        // becomes {引导关卡=阻止滑雪大赛黑幕}. If the value were empty, the event would still be sent, but
        // without any custom parameter.
        if (!(StringUtil.isEmpty(extName) || StringUtil.isEmpty(extParamStr))) {
            sdkParam.put(extName, extParamStr);
        }

        dwHttp.SdkEventLogForParam(sdkParam, roleparam, "event", ""
                , eventName, user_id, user_name, new dwHttp.HttpCallback() {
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

    /**
     * 上报会在原sdk基础上添加sdkParam中的全部自定义参数
     *
     * @param eventName
     * @param sdkParam
     */
    public static void trackEventForParam(String eventName, SortedMap<String, String> sdkParam) {
        // This overload does not check eventName. An empty or null name is passed straight to
        // dwHttp.
        String user_id = "";
        String user_name = "";
        try {
            user_id = DWDKConfig.sNewUid;
            user_name = DWDKConfig.sUserName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        DWRoleParam roleparam = DWDKConfig.onEnterRoleInfo;
        if (DWDKConfig.onEnterRoleInfo == null) {
            roleparam = new DWRoleParam();
        }
        // sdkParam is passed as given: it is neither copied nor null-checked here, so what happens
        // with null depends on SdkEventLogForParam.
        dwHttp.SdkEventLogForParam(sdkParam, roleparam, "event", ""
                , eventName, user_id, user_name, new dwHttp.HttpCallback() {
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
