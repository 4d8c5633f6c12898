/*
 * Adapts the framework's statistics plugin interface to the TrackingIO SDK. Init reads the app key
 * and channel from platform configuration and starts the SDK. Account, payment, event and exit
 * calls then go to the matching static TrackingIO methods, each followed by a debug log. The
 * in-game payment and game-event calls only log, and the Activity lifecycle callbacks do nothing.
 * Generic event names are translated to the SDK's event_1 to event_4 slots, and the login and
 * register screen hooks send fixed slots. The app key and channel reach the SDK only through
 * initWithKeyAndChannelId.
 */
package cn.melsano.dw.plugin.reyunTarckingio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.bravoto.framework.bean.DWPayParam;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.plugin.IStatistics;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.PlatformConfig;

import com.reyun.sdk.TrackingIO;

/**
 * 热云数据统计
 * 配置项定义:
 *     Appkey:DW_TrackingIOID
 */
public class TrackingIOPlugin implements IStatistics{
    /**
     * Neither constructor keeps any state, and the Activity argument is ignored, so both forms
     * give the same plugin.
     */
    public TrackingIOPlugin(Activity context) {
    }
    public TrackingIOPlugin() {
    }

    /**
     * SDK初始化函数，AppKey与渠道标识均从平台配置读取
     *
     * @param act       上下文
     * @param appId     未使用
     * @param channelId 未使用
     */
    @Override
    public void initWithKeyAndChannelId(Context act, String appId, String channelId) {
        // The appId argument is ignored and the key comes from DW_TrackingIOID; when that entry is
        // unset, the empty string is what the SDK receives.
        String trackingIOId = PlatformConfig.getInstance().getData("DW_TrackingIOID", "");
        // The channelId argument is also ignored; DW_CHANNEL_ID supplies the channel and falls
        // back to _default_ when absent.
        String Channel = PlatformConfig.getInstance().getData("DW_CHANNEL_ID", "_default_");
        TrackingIO.initWithKeyAndChannelId(act,trackingIOId,Channel);
        DWLogUtil.d("TrackingIOPlugin:initWithKeyAndChannelId:"+trackingIOId+":"+Channel);
    }

    /**
     * 注册
     *
     * @param accountId 用户帐号ID
     */
    @Override
    public void setRegisterWithAccountID(String accountId) {
        TrackingIO.setRegisterWithAccountID(accountId);
        DWLogUtil.d("TrackingIOPlugin:setRegisterWithAccountID:"+accountId);
    }

    /**
     * 登录
     *
     * @param accountId 用户帐号ID
     */
    @Override
    public void setLoginSuccessBusiness(String accountId) {
        TrackingIO.setLoginSuccessBusiness(accountId);
        DWLogUtil.d("TrackingIOPlugin:setLoginSuccessBusiness:"+accountId);
    }

    /**
     * 支付开始
     *
     * @param transactionId  交易ID
     * @param paymentType    支付类型(如:支付宝)
     * @param currencyType   货币类型(如:人民币)
     * @param currencyAmount 货币金额
     */
    @Override
    public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        // The four fields are passed through unchanged, with the amount as a float in whatever
        // unit the caller uses for currencyType; setPayment below does the same for completion.
        TrackingIO.setPaymentStart(transactionId,paymentType,currencyType,currencyAmount);
        DWLogUtil.d("TrackingIOPlugin:setPaymentStart:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
    }

    /**
     * 支付完成
     *
     * @param transactionId  交易ID
     * @param paymentType    支付类型(如:支付宝)
     * @param currencyType   货币类型(如:人民币)
     * @param currencyAmount 货币金额
     */
    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        TrackingIO.setPayment(transactionId,paymentType,currencyType,currencyAmount);
        DWLogUtil.d("TrackingIOPlugin:setPayment:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
    }

    /**
     * 游戏内支付开始，仅打印日志
     *
     * @param transactionId     交易ID
     * @param paymentType       支付类型(如:支付宝)
     * @param currencyType      货币类型(如:人民币)
     * @param currencyAmount    货币金额
     * @param virtualCoinAmount 虚拟币金额
     * @param iapName           道具名称
     * @param iapAmount         道具数量
     */
    @Override
    public void setGamePaymentStart(DWRoleParam roleParam, DWPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        // The role, pay, virtual-coin and item arguments are dropped and nothing reaches the SDK;
        // only the transaction fields are logged.
        DWLogUtil.d("TrackingIOPlugin:setGamePaymentStart:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
    }

    /**
     * 游戏内支付完成，仅打印日志
     *
     * @param transactionId     交易ID
     * @param paymentType       支付类型(如:支付宝)
     * @param currencyType      货币类型(如:人民币)
     * @param currencyAmount    货币金额
     * @param virtualCoinAmount 虚拟币金额
     * @param iapName           道具名称
     * @param iapAmount         道具数量
     */
    @Override
    public void setGamePayment(DWRoleParam roleParam, DWPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        DWLogUtil.d("TrackingIOPlugin:setPayment:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
    }

    /**
     * 游戏内事件，仅打印日志
     *
     * @param eventName 事件Key
     */
    @Override
    public void setGameEvent(DWRoleParam roleParam, String eventName) {
        DWLogUtil.d("TrackingIOPlugin:setEvent:"+eventName);
    }

    /**
     * 事件Event，映射为热云事件名
     * createRole  -> event_1
     * enterGame   -> event_2
     * roleUpLevel -> event_3
     * 其他        -> event_4
     */
    @Override
    public void setEvent(String eventName) {
        // Starts as event_4, so any name not matched below, for example levelUp, is sent as
        // event_4.
        String reyunEventName = "event_4";
        // The three names are distinct, so at most one check matches and their order does not
        // matter; a null eventName throws NullPointerException at this first equals call.
        if(eventName.equals("createRole")){
            reyunEventName = "event_1";
        }
        if(eventName.equals("enterGame")){
            reyunEventName = "event_2";
        }
        if(eventName.equals("roleUpLevel")){
            reyunEventName = "event_3";
        }

        // Only the mapped slot name is sent and logged; the original eventName is not passed on.
        TrackingIO.setEvent(reyunEventName);
        DWLogUtil.d("TrackingIOPlugin:setEvent:"+reyunEventName);
    }

    /**
     * 退出
     */
    @Override
    public void exitSdk() {
        TrackingIO.exitSdk();
        DWLogUtil.d("TrackingIOPlugin:exitSdk:");
    }

    /**
     * Every lifecycle callback from here to onRestart is empty, so the SDK receives no resume,
     * pause, stop or destroy notice from this plugin.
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
    /**
     * 登录界面打点：event_1
     */
    @Override
    public void onLoginInter(String info) {
        // This hook and the next three ignore info and send a fixed slot without logging, so a
        // JSON timestamp passed in by a caller is not reported.
        TrackingIO.setEvent("event_1");
    }
    /**
     * 登录按钮被点击打点：event_2
     */
    @Override
    public void onLoginBtn(String info) {
        TrackingIO.setEvent("event_2");
    }
    /**
     * 注册界面打点：event_3
     */
    @Override
    public void onRegisterInter(String info) {
        TrackingIO.setEvent("event_3");
    }
    /**
     * 注册按钮被点击打点：event_4
     */
    @Override
    public void onRegisterBtn(String info) {
        TrackingIO.setEvent("event_4");
    }
}
