/*
 * Forwards SDK initialisation, registration and game purchases to the BaiduAction conversion SDK,
 * and copies each of them to the SDK event log through EventUtil. Login is only copied to the
 * event log. All BaiduAction setup happens inside initWithKeyAndChannelId. The class keeps no
 * state, and its lifecycle and remaining callbacks are empty.
 */
package cn.melsano.dw.plugin.baidudata;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.bravoto.framework.bean.DWPayParam;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.plugin.IStatistics;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.PlatformConfig;
import cn.bravoto.framework.util.dwHttp;
import cn.melsano.dw.plugin.util.EventUtil;

import com.baidu.mobads.action.BaiduAction;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuPlugin implements IStatistics {

    public BaiDuPlugin() {
    }

    @Override
    public void initWithKeyAndChannelId(Context act, String appId,
                                        String channelId) {
        // Only the exact string "true" turns on SDK log printing.
        boolean bdDebug = "true".equals(PlatformConfig.getInstance().getData("BaiDu_DEBUG", "false"));
        BaiduAction.setPrintLog(bdDebug);
        // The app id is parsed with Integer.parseInt, so a missing key, which defaults to "",
        // throws NumberFormatException and ends this method before any later step runs.
        BaiduAction.init(act, Integer.parseInt(PlatformConfig.getInstance().getData("DW_BaiDuAppID","")), PlatformConfig.getInstance().getData("DW_BaiDuSECRETKEY","")); // 初始化


        BaiduAction.setActivateInterval(act,7);

        DWLogUtil.d("initWithKeyAndChannelId-BaiduAction");

        // Passes the OAID held at this moment; later changes to dwHttp.OAID are not forwarded.
        BaiduAction.setOaid(dwHttp.OAID);

        // The permission and grant arrays are matched by index, so they must keep the same length
        // and order.
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE // 必须权限
        };
        int[] grantResults = {
                PackageManager.PERMISSION_GRANTED
        };

        // Hands BaiduAction a result that reports READ_PHONE_STATE as granted, under request code
        // 1024.
        BaiduAction.onRequestPermissionsResult(1024, permissions, grantResults);
        // 标记用户已同意隐私协议
        BaiduAction.setPrivacyStatus(1);

        DWLogUtil.d("initWithKeyAndChannelId-BaiduAction");

        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        // Logs the app id string as configured, before any parsing.
        sdkParam.put("DW_BaiDuAppID",PlatformConfig.getInstance().getData("DW_BaiDuAppID",""));

        EventUtil.uploadSDKEventLog("BaiduAction.init",sdkParam);
    }

    @Override
    public void setRegisterWithAccountID(String accountId) {
	    DWLogUtil.d("setRegisterWithAccountID-BaiduAction");
        // The account id is not passed to BaiduAction; it only goes to the event log.
        BaiduAction.logAction("REGISTER");

        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("accountId", accountId);
        sdkParam.put("uid", accountId);

        EventUtil.uploadSDKEventLog("BaiduAction.REGISTER",sdkParam);
    }

    @Override
    public void setLoginSuccessBusiness(String accountId) {

        // Login is only copied to the event log; BaiduAction is not called.
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("accountId", accountId);
        sdkParam.put("uid", accountId);

        EventUtil.uploadSDKEventLog("BaiduAction.LOGIN",sdkParam);
    }

    @Override
    public void setPaymentStart(String transactionId,
                                String paymentType, String currencyType,float currencyAmount) {

    }

    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType,float currencyAmount) {

    }

    @Override
    public void setEvent(String eventName) {

    }

    @Override
    public void setGamePaymentStart(DWRoleParam roleParam,
                                    DWPayParam payParam, String transactionId, String paymentType, String currencyType,float currencyAmount,float virtualCoinAmount,String iapName, int iapAmount) {
    }

    @Override
    public void setGamePayment(DWRoleParam roleParam,
                               DWPayParam payParam, String transactionId, String paymentType, String currencyType,float currencyAmount,float virtualCoinAmount,String iapName, int iapAmount) {
	    DWLogUtil.d("setGamePayment-----------------");
        try {
            // The cast truncates toward zero, so a price of 6.99 is sent as purchase_money 6,
            // while the event log below receives the untruncated price.
            int revenue = (int) payParam.getPrice();
            JSONObject actionParam = new JSONObject();
            actionParam.put("purchase_money", revenue);
            // 上报购买行为，携带购买金额
            BaiduAction.logAction("PURCHASE", actionParam);
            DWLogUtil.d("setGamePayment-BaiduAction");
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }

        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("price", "" + payParam.getPrice());

        // Purchases use trackEventForParam, while registration and login use uploadSDKEventLog.
        EventUtil.trackEventForParam("BaiduAction.PURCHASE",sdkParam);
    }

    @Override
    public void setGameEvent(DWRoleParam roleParam, String eventName) {

    }

    @Override
    public void exitSdk() {

    }

    /**
     * The lifecycle callbacks are empty; BaiduAction is driven only by the init and event methods
     * above.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
    }

    @Override
    public void onStart() {
        
    }

    @Override
    public void onPause() {
        
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {
        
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
}
