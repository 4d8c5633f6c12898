/*
 * Bridges the framework's statistics callbacks to GismSDK, and mirrors each reported event to the
 * framework's own log through EventUtil.uploadSDKEventLog. A server-supplied flag gates the work.
 * The publicPlugin listener saves it under "flag" in the "ucPluginConfig" preferences. A value of
 * "0" stops initWithKeyAndChannelId before GismSDK.init, and "2" stops payment reporting.
 * initWithKeyAndChannelId registers that listener and initialises GismSDK, but only in the main
 * process and only with an app id other than "0". The register, login, payment and role methods
 * call GismSDK.onEvent without checking that init succeeded. The lifecycle callbacks only log.
 */
package cn.melsano.dw.plugin.ucdata;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.bravoto.framework.bean.DWPayParam;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.plugin.DwPublicPlugin;
import cn.bravoto.framework.plugin.IPublicPlugin;
import cn.bravoto.framework.plugin.IStatistics;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.PlatformConfig;
import cn.bravoto.framework.util.SharePreferencesHelper;
import cn.bravoto.framework.utils.x;
import cn.melsano.dw.plugin.util.EventUtil;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.callback.onOaidGetCallback;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class ucPlugin implements IStatistics {

    /**
     * Set from PlatformConfig key "DW_UC_SDK_ID". "0", which is also the default, means there is
     * no statistics id, and init stops.
     */
    private String mAppId;
    /**
     * Set from "DW_CHANNEL_ID", with "_default_" when unset. It is passed to GismConfig and to the
     * init log.
     */
    private String mChannelId;


    public ucPlugin(Activity context){
    }

    public ucPlugin(){
    }

    @Override
    public void initWithKeyAndChannelId(Context act, String appId, String channelId) {
        // The listener is registered before the flag is read, so it still stores the server's flag
        // even when init returns early. The value read below is therefore whatever an earlier
        // response stored, or "1" if none has.
        DwPublicPlugin.getInstance().addPlugin(publicPlugin);
        String flag = "1";
        // Any failure reading preferences keeps the default "1", which lets initialisation go on.
        try{
            SharedPreferences sp = x.app().getSharedPreferences(
                    "ucPluginConfig", Context.MODE_PRIVATE
            );
            flag = sp.getString("flag", "1");
        }catch (Exception e){
        }

        // 服务端下发 flag 为 0 时不初始化
        if ("0".equals(flag)) {
            DWLogUtil.d("ucPlugin:init -> flag: 0");
            SortedMap<String, String> sdkParam = new TreeMap<String, String>();
            sdkParam.put("flag", flag);
            EventUtil.uploadSDKEventLog("GismSDK.init", sdkParam);
            return;
        }

        // getAppName returns "" when no running process has this pid. An empty name, or one that
        // differs from the package name, returns without init, so only the process named after the
        // package initialises GismSDK.
        int pID = android.os.Process.myPid();
        // 只在主进程初始化
        String processAppName = getAppName(pID);
        if (TextUtils.isEmpty(processAppName) || !processAppName.equalsIgnoreCase(x.app().getPackageName())) {
            return;
        }
        mAppId = PlatformConfig.getInstance().getData("DW_UC_SDK_ID", "0");
        mChannelId = PlatformConfig.getInstance().getData("DW_CHANNEL_ID", "_default_");
        // 统计id为0时不初始化
        if ("0".equals(mAppId)) {
            DWLogUtil.e("ucPlugin:init -> appId的值为0;");
            SortedMap<String, String> sdkParam = new TreeMap<String, String>();
            sdkParam.put("mAppId", mAppId);
            sdkParam.put("mChannelId", mChannelId);
            sdkParam.put("flag", "-1");
            EventUtil.uploadSDKEventLog("GismSDK.init", sdkParam);
            return;
        }
        DWLogUtil.d("ucPlugin:initWithKeyAndChannelId:"+mAppId+":"+mChannelId);

        // The lowercased package name goes to GismConfig. An unset key gives "", which passes
        // through unchanged.
        String name = PlatformConfig.getInstance().getData("DW_GAME_PKG", "");

        name = name.toLowerCase();
        // act must be the Application instance itself. An Activity or any other Context makes this
        // cast throw ClassCastException.
        GismSDK.init(GismConfig.newBuilder((Application) act)
                .appID(mAppId)
                .appName(name)
                .appChannel(mChannelId)
                .build());

        //获取OAID
        GismSDK.getOaid(new onOaidGetCallback() {
            @Override
            public void onOaidGet(String oaid) {
                DWLogUtil.d("UC-Gism  oaid："+oaid);
            }
        });
        // The success log carries the stored flag, which is any value but "0". The early returns
        // above report "0" and "-1" instead.
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("mAppId", mAppId);
        sdkParam.put("name", name);
        sdkParam.put("mChannelId", mChannelId);
        sdkParam.put("flag", flag);
        EventUtil.uploadSDKEventLog("GismSDK.init", sdkParam);
    }

    /**
     * Walks the running processes and returns the name of the one whose pid matches, or "" when
     * none does.
     */
    private String getAppName(int pID) {
        ActivityManager am = (ActivityManager) x.app().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pID) {
                return info.processName;
            }
        }
        return "";
    }

    @Override
    public void setRegisterWithAccountID(String accountId) {
        // Reports a successful registration on every call. accountId goes only to the framework
        // log, under both "accountId" and "uid".
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                .isRegisterSuccess(true)
                .registerType("官方sdk")
                .build());
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("accountId", accountId);
        sdkParam.put("uid", accountId);
        EventUtil.uploadSDKEventLog("GismSDK.onRegisterEvent", sdkParam);

        DWLogUtil.d("ucPlugin:setRegisterWithAccountID:"+accountId);
    }

    @Override
    public void setLoginSuccessBusiness(String accountId) {
        DWLogUtil.d("ucPlugin:setLoginSuccessBusiness:"+accountId);
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("accountId", accountId);
        sdkParam.put("uid", accountId);
        // Reports a successful login to Gism and logs the account under "accountId" and "uid".
        GismSDK.onEvent(GismEventBuilder.onLoginEvent().isLoginSuccess(true).build());
        EventUtil.uploadSDKEventLog("GismSDK.onLoginEvent", sdkParam);
    }

    @Override
    public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        // Only logs; nothing is sent to Gism or the framework.
        DWLogUtil.d("ucPlugin:setPaymentStart:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
    }

    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        DWLogUtil.d("ucPlugin:setPayment:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
    }


    @Override
    public void setGamePaymentStart(DWRoleParam roleParam, DWPayParam payParam,String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        DWLogUtil.d("ucPlugin:setGamePaymentStart:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
        // "2" turns off payment reporting, as in setGamePayment.
        if ("2".equals(SharePreferencesHelper.getInstance().getCommonPreferences(x.app(), Context.MODE_PRIVATE, "ucPluginConfig", "flag", "1"))) {
            return;
        }
        // payParam must not be null, because its price is read here. The payment is not made
        // yet: setGamePayment reports its success.
        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                .isPaySuccess(false)
                .payAmount(payParam.getPrice())
                .build()
        );
        // Only the price is logged here. The flag is not included, unlike in setGamePayment.
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("price", payParam.getPrice() + "");
        EventUtil.uploadSDKEventLog("GismSDK.onPayEvent", sdkParam);

    }

    @Override
    public void setGamePayment(DWRoleParam roleParam, DWPayParam payParam,String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {

        // Same preference read as in init. A read failure leaves "1", so payment reporting goes
        // on.
        String flag = "1";
        try{
            SharedPreferences sp = x.app().getSharedPreferences(
                    "ucPluginConfig", Context.MODE_PRIVATE
            );
            flag = sp.getString("flag", "1");
        }catch (Exception e){
            e.printStackTrace();
        }
        if ("2".equals(flag)) {
            DWLogUtil.d("ucPlugin:setPayment -> flag: 2  不开启充值上报。");
            SortedMap<String, String> sdkParam = new TreeMap<String, String>();
            // Even when reporting is off, the amount and flag "2" still go to the framework log,
            // so payParam is read on this path too.
            sdkParam.put("payAmount", payParam.getPrice() + "");
            sdkParam.put("flag", flag);
            EventUtil.uploadSDKEventLog("GismSDK.onPayEvent", sdkParam);
            return;
        }

        // A product id that is not a plain long, such as "gold_60", leaves contentID at 0. "1001"
        // gives 1001.
        long contentID = 0;
        try {
            contentID = Long.parseLong(payParam.getProductId());
        }catch (Exception e){
        }
        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                .isPaySuccess(true)
                .payAmount(payParam.getPrice())
                .contentName(payParam.getProductName()) //购买的内容名称
                .contentID(contentID)  //购买内容ID
                .contentNum(1) //购买内容数量
                .payChannelName("官方sdk")
                .moneyType(currencyType) //货币类型
                .build());
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("payAmount", payParam.getPrice() + "");
        sdkParam.put("flag", flag);
        EventUtil.uploadSDKEventLog("GismSDK.onPayEvent", sdkParam);

        DWLogUtil.d("ucPlugin:setPayment:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
    }

    @Override
    public void setGameEvent(DWRoleParam roleParam, String eventName) {

        DWLogUtil.d("ucPlugin:setGameEvent:"+eventName);
        // Only "createRole" and "roleUpLevel" produce Gism events. Any other name is only logged.
        if ("createRole".equals(eventName)){
            GismSDK.onEvent(GismEventBuilder.onRoleEVent()
                    .build()
            );
            // No parameter map is passed for role creation.
            EventUtil.uploadSDKEventLog("GismSDK.createRole", null);
        }
        else if ("roleUpLevel".equals(eventName)){
            // roleParam must be non-null on this branch, because its level goes to both Gism and
            // the framework log.
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
                    .level(roleParam.getRoleLevel()) //目标等级
                    .build()
            );
            SortedMap<String, String> sdkParam = new TreeMap<String, String>();
            sdkParam.put("level", roleParam.getRoleLevel() + "");
            EventUtil.uploadSDKEventLog("GismSDK.roleUpLevel", sdkParam);
        }
    }

    @Override
    public void setEvent(String eventName) {
        // Only logs; eventName is not used.
        DWLogUtil.d("ucPlugin:setEvent");
    }

    @Override
    public void exitSdk() {
        DWLogUtil.d("ucPlugin:exitSdk:");
    }

    @Override
    public void onResume() {
        DWLogUtil.d("ucPlugin:onResume:");
    }

    @Override
    public void onStop() {
        DWLogUtil.d("ucPlugin:onStop:");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DWLogUtil.d("ucPlugin:onCreate:");
    }

    @Override
    public void onStart() {
        DWLogUtil.d("ucPlugin:onStart:");
    }

    @Override
    public void onPause() {
        DWLogUtil.d("ucPlugin:onPause:");
    }

    @Override
    public void onDestroy() {
        DWLogUtil.d("ucPlugin:onDestroy:");
    }

    @Override
    public void onRestart() {
        DWLogUtil.d("ucPlugin:onRestart:");
    }

    @Override
    public void onLoginInter(String info) {

    }

    @Override
    public void onLoginBtn(String info) {

    }

    @Override
    public void onRegisterInter(String info) {

    }

    @Override
    public void onRegisterBtn(String info) {

    }

    /**
     * Receives the framework's init response and stores data.is_uc_sdk as the flag that later
     * calls read.
     */
    private IPublicPlugin publicPlugin = new IPublicPlugin(){

        @Override
        public void initSuccessData(JSONObject obj) {
            super.initSuccessData(obj);
            DWLogUtil.d("ucPlugin:initSuccessData");
            SharedPreferences sp = null;
            String flag = "1";
            try{
                sp = x.app().getSharedPreferences(
                        "ucPluginConfig",Context.MODE_PRIVATE
                );
                flag = "1";
                // A response without "data", or whose data has no "is_uc_sdk", stores "1", which
                // enables init and payment reporting. For example, {"data":{"is_uc_sdk":"2"}}
                // stores "2", so payment reports stop on later calls.
                if (obj.has("data")) {
                    JSONObject dataJs = obj.getJSONObject("data");
                    flag = dataJs.has("is_uc_sdk") ? dataJs.getString("is_uc_sdk") : "1";
                }

                DWLogUtil.e("ucPlugin:" + obj.toString());
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("flag", flag);
                edit.apply();

            }catch(Exception e){
                e.printStackTrace();
                // After an error, "1" is written only if the preferences were obtained. If
                // getSharedPreferences itself failed, sp is null and the older stored value stays.
                if(sp != null){
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("flag", "1");
                    edit.apply();
                }
            }
            DWLogUtil.e("ucPlugin:is_uc_sdk的值为："+flag);
        }
    };

}
