/*
 * Reports game analytics to the TalkingDataGA library. It starts a session from PlatformConfig
 * keys, pairs charge requests with charge successes for game payments, and binds role details to
 * an account on role events. It also sends custom login and register events carrying a map of
 * game, channel and device fields. initWithKeyAndChannelId must run before the other calls, and
 * onResume and onPause tie the session to the host activity held by HostConfig. Role details come
 * from the static role snapshots on DWDKConfig and event timestamps from staPublic; the plain
 * account, payment and event callbacks only log.
 */
package cn.melsano.dw.plugin.statalkingdata;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.bravoto.framework.DWDKConfig;
import cn.bravoto.framework.bean.DWPayParam;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.plugin.IStatistics;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.DeviceUtil;
import cn.bravoto.framework.util.PlatformConfig;
import cn.bravoto.publicclass.config.HostConfig;
import cn.melsano.dw.plugin.staPublic.staPublic;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class talkingdataPlugin implements IStatistics {
    private boolean isActive = true;

    public talkingdataPlugin() {
    }

    public talkingdataPlugin(Activity context) {
    }

    /**
     * Ignores the appId and channelId arguments. The app id is read from DW_TALKINGDATAID and the
     * channel from DW_STATYPE rather than DW_CHANNEL_ID, defaulting to "_default_".
     */
    @Override
    public void initWithKeyAndChannelId(Context act, String appId,
                                        String channelId) {
        String gameSta = PlatformConfig.getInstance().getData("DW_TALKINGDATAID", "");
        String gameChannel = PlatformConfig.getInstance().getData("DW_STATYPE", "_default_");
        TalkingDataGA.init(act, gameSta, gameChannel);
        DWLogUtil.d("talkingdataPlugin:initWithKeyAndChannelId:" + gameSta + ":" + gameChannel);
    }

    @Override
    public void setRegisterWithAccountID(String accountId) {
        DWLogUtil.d("talkingdataPlugin:setRegisterWithAccountID:" + accountId);

    }

    @Override
    public void setLoginSuccessBusiness(String accountId) {
        DWLogUtil.d("talkingdataPlugin:setLoginSuccessBusiness:" + accountId);
    }

    @Override
    public void setPaymentStart(String transactionId, String paymentType,
                                String currencyType, float currencyAmount) {
        DWLogUtil.d("talkingdataPlugin:setPaymentStart:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    @Override
    public void setPayment(String transactionId, String paymentType,
                           String currencyType, float currencyAmount) {
        DWLogUtil.d("talkingdataPlugin:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }


    /**
     * Converts the real-money amount to virtual currency using the whole-number rate in
     * DW_VIRTUALCURRENCY_RATE, which defaults to "1". It then opens a pending charge keyed by
     * transactionId.
     */
    @Override
    public void setGamePaymentStart(DWRoleParam roleParam, DWPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        String virtualCurrencyRate = PlatformConfig.getInstance().getData("DW_VIRTUALCURRENCY_RATE", "1");

        // Starts unscaled, so a rate that fails to parse leaves the virtual amount equal to
        // currencyAmount.
        double virtualCurrencyAmount = currencyAmount;
        try {
            // Long.parseLong accepts whole numbers only. Rate "10" with currencyAmount 6.0 gives
            // 60.0, while "0.5" throws and the amount stays 6.0.
            long lVirtualCurrencyRate = Long.parseLong(virtualCurrencyRate);
            virtualCurrencyAmount = lVirtualCurrencyRate * currencyAmount;

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // paymentType is passed both as the second argument and as the final payment-type
        // argument.
        TDGAVirtualCurrency.onChargeRequest(transactionId, paymentType, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);

        DWLogUtil.d("talkingdataPlugin:setGamePaymentStart:" + transactionId + ":"
                + paymentType + ":" + currencyType + ":" + currencyAmount + ":" + virtualCurrencyRate);
    }

    @Override
    public void setGamePayment(DWRoleParam roleParam, DWPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        // Completes the charge opened by setGamePaymentStart; the two calls pair up only when the
        // same transactionId is passed to both.
        TDGAVirtualCurrency.onChargeSuccess(transactionId);

        DWLogUtil.d("talkingdataPlugin:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    /**
     * Each branch needs both the matching event name and a non-null snapshot on DWDKConfig. An
     * unknown name or a missing snapshot only logs, and a null eventName throws
     * NullPointerException.
     */
    @Override
    public void setGameEvent(DWRoleParam roleParam, String eventName) {
        if (eventName.equals("createRole") && null != DWDKConfig.onCreateRoleInfo) {
            // account id: serverId_roleId
            String strAccount = DWDKConfig.onCreateRoleInfo.getServerId() + "_" + DWDKConfig.onCreateRoleInfo.getRoleId();

            // For serverId "12" and roleId "3456" the account id is "12_3456". Create, enter and
            // level-up events for the same role therefore address one account.
            TDGAAccount account = TDGAAccount.setAccount(strAccount);
            account.setAccountName(DWDKConfig.onCreateRoleInfo.getRoleName());
            account.setGameServer(DWDKConfig.onCreateRoleInfo.getServerName());
            account.setLevel(DWDKConfig.onCreateRoleInfo.getRoleLevel());
            // Only the create-role branch marks the account as REGISTERED.
            account.setAccountType(TDGAAccount.AccountType.REGISTERED);
        }

        if (eventName.equals("enterGame") && null != DWDKConfig.onEnterRoleInfo) {

            String strAccount = DWDKConfig.onEnterRoleInfo.getServerId() + "_" + DWDKConfig.onEnterRoleInfo.getRoleId();

            TDGAAccount account = TDGAAccount.setAccount(strAccount);
            account.setAccountName(DWDKConfig.onEnterRoleInfo.getRoleName());
            account.setGameServer(DWDKConfig.onEnterRoleInfo.getServerName());
            account.setLevel(DWDKConfig.onEnterRoleInfo.getRoleLevel());
        }

        if (eventName.equals("roleUpLevel") && null != DWDKConfig.onLevelUpRoleInfo) {


            String strAccount = DWDKConfig.onLevelUpRoleInfo.getServerId() + "_" + DWDKConfig.onLevelUpRoleInfo.getRoleId();

            // The level-up branch refreshes name and level but does not set the game server.
            TDGAAccount account = TDGAAccount.setAccount(strAccount);
            account.setAccountName(DWDKConfig.onLevelUpRoleInfo.getRoleName());
            account.setLevel(DWDKConfig.onLevelUpRoleInfo.getRoleLevel());
        }

        DWLogUtil.d("talkingdataPlugin:setGameEvent:" + eventName);
    }

    @Override
    public void setEvent(String eventName) {
        DWLogUtil.d("talkingdataPlugin:setEvent:" + eventName);
    }

    @Override
    public void exitSdk() {
        DWLogUtil.d("talkingdataPlugin:exitSdk:");
    }

    /**
     * Forwards to TalkingDataGA only when HostConfig holds a host activity; with none set, the
     * call is skipped.
     */
    @Override
    public void onResume() {
        if (null != HostConfig.getInstance().mHostActivity) {
            TalkingDataGA.onResume(HostConfig.getInstance().mHostActivity);
        }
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

    /**
     * Uses the same host activity and null check as onResume, so resume and pause reach the
     * library for the same activity.
     */
    @Override
    public void onPause() {
        if (null != HostConfig.getInstance().mHostActivity) {
            TalkingDataGA.onPause(HostConfig.getInstance().mHostActivity);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }


    /**
     * Sends a custom onLoginInter event. Its map holds the game id, partner id, channel code
     * (default "0"), package, device name and id, the staPublic.logintime timestamp and an isLogin
     * flag of "1" or "0". Any exception, including one thrown by these getters, is caught and the
     * event is dropped without a log line.
     */
    @Override
    public void onLoginInter(String info) {
        try {


            String isLogin = "0";
            // Login state is read at send time, so a login screen shown after sign-out reports
            // "0".
            if (DWDKConfig.getInstance().isLogin()) {
                isLogin = "1";//登录
            }

            Map<String, Object> map = new HashMap<>();
            map.put("game_id", PlatformConfig.getInstance().getData("DW_GAMEID", ""));
            map.put("partner_id", PlatformConfig.getInstance().getData("DW_PARTNERID", ""));
            map.put("ad_code", PlatformConfig.getInstance().getData("DW_CHANNEL_ID", "0"));
            map.put("game_pkg", PlatformConfig.getInstance().getData("DW_GAME_PKG", ""));
            map.put("dname", DeviceUtil.getDeviceName());
            map.put("oneuid", DeviceUtil.getOneDeviceId());
            map.put("add_time", staPublic.logintime);
            map.put("isLogin", isLogin);
            TalkingDataGA.onEvent("onLoginInter", map);


        } catch (Exception e) {

        }
    }

    /**
     * Builds the same map as onLoginInter but stamps it with staPublic.loginBtntime and sends it
     * as onLoginBtn.
     */
    @Override
    public void onLoginBtn(String info) {
        try {


            String isLogin = "0";
            if (DWDKConfig.getInstance().isLogin()) {
                isLogin = "1";//登录
            }

            Map<String, Object> map = new HashMap<>();
            map.put("game_id", PlatformConfig.getInstance().getData("DW_GAMEID", ""));
            map.put("partner_id", PlatformConfig.getInstance().getData("DW_PARTNERID", ""));
            map.put("ad_code", PlatformConfig.getInstance().getData("DW_CHANNEL_ID", "0"));
            map.put("game_pkg", PlatformConfig.getInstance().getData("DW_GAME_PKG", ""));
            map.put("dname", DeviceUtil.getDeviceName());
            map.put("oneuid", DeviceUtil.getOneDeviceId());
            map.put("add_time", staPublic.loginBtntime);
            map.put("isLogin", isLogin);
            TalkingDataGA.onEvent("onLoginBtn", map);

        } catch (Exception e) {

        }
    }

    /**
     * Parses info as JSON and reads its timestamp when one is present. A malformed info string
     * raises JSONException, which this separate try catches so the event below is still sent.
     */
    @Override
    public void onRegisterInter(String info) {

        try {
            JSONObject jsObj = new JSONObject(info);
            if (jsObj.has("timestamp")) {
                jsObj.getLong("timestamp");
            }
        } catch (JSONException e) {

        }

        try {

            String isLogin = "0";
            if (DWDKConfig.getInstance().isLogin()) {
                isLogin = "1";//登录
            }

            Map<String, Object> map = new HashMap<>();
            map.put("game_id", PlatformConfig.getInstance().getData("DW_GAMEID", ""));
            map.put("partner_id", PlatformConfig.getInstance().getData("DW_PARTNERID", ""));
            map.put("ad_code", PlatformConfig.getInstance().getData("DW_CHANNEL_ID", "0"));
            map.put("game_pkg", PlatformConfig.getInstance().getData("DW_GAME_PKG", ""));
            map.put("dname", DeviceUtil.getDeviceName());
            map.put("oneuid", DeviceUtil.getOneDeviceId());
            // add_time comes from staPublic.regtime, not from the timestamp read out of info
            // above.
            map.put("add_time", staPublic.regtime);
            map.put("isLogin", isLogin);
            TalkingDataGA.onEvent("onRegisterInter", map);

        } catch (Exception e) {

        }

    }

    /**
     * Builds the same map again, stamps it with staPublic.regBtntime and sends it as
     * onRegisterBtn; info is ignored.
     */
    @Override
    public void onRegisterBtn(String info) {
        try {

            String isLogin = "0";
            if (DWDKConfig.getInstance().isLogin()) {
                isLogin = "1";//登录
            }

            Map<String, Object> map = new HashMap<>();
            map.put("game_id", PlatformConfig.getInstance().getData("DW_GAMEID", ""));
            map.put("partner_id", PlatformConfig.getInstance().getData("DW_PARTNERID", ""));
            map.put("ad_code", PlatformConfig.getInstance().getData("DW_CHANNEL_ID", "0"));
            map.put("game_pkg", PlatformConfig.getInstance().getData("DW_GAME_PKG", ""));
            map.put("dname", DeviceUtil.getDeviceName());
            map.put("oneuid", DeviceUtil.getOneDeviceId());
            map.put("add_time", staPublic.regBtntime);
            map.put("isLogin", isLogin);
            TalkingDataGA.onEvent("onRegisterBtn", map);

        } catch (Exception e) {

        }
    }
}
