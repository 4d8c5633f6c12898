/*
 * Connects the host SDK's statistics plugin interface to the ByteDance AppLog analytics SDK and
 * mirrors each report to the host's own upload log through EventUtil. Setup runs through
 * initTouTiao, which is reached from initWithKeyAndChannelId or from whichever of onCreate,
 * onResume or onPause comes first. It reads configuration from PlatformConfig and the
 * "toutiaoConfig" preferences, then starts AppLog. initSuccessData later stores server-sent flags
 * into those same preferences and records a first-install time. The register, login, purchase and
 * role events forward to GameReportHelper or AppLog and also upload a sorted parameter map, using
 * mcontext, which is taken from HostConfig's host activity.
 */
package cn.melsano.dw.plugin.toutiaodata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.bravoto.framework.bean.DWPayParam;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.plugin.DwPublicPlugin;
import cn.bravoto.framework.plugin.IPublicPlugin;
import cn.bravoto.framework.plugin.IStatistics;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.PlatformConfig;
import cn.bravoto.framework.util.SharePreferencesHelper;
import cn.bravoto.framework.util.StringUtil;
import cn.bravoto.framework.utils.x;
import cn.bravoto.publicclass.config.HostConfig;
import cn.melsano.dw.plugin.util.EventUtil;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class toutiaoPlugin extends IPublicPlugin implements IStatistics {

    /**
     * Host activity from HostConfig, assigned in initWithKeyAndChannelId and again in initTouTiao;
     * the event methods pass it to HumeSDK.getChannel, and onResume/onPause skip AppLog while it
     * is null.
     */
    private Context mcontext;
    private String mChannelId;
    private String version;
    private String mAppId;
    private String mChannel;
    /**
     * AppLog app id read from DW_TouTiaoID, defaulting to "0", and handed to InitConfig.
     */
    private String mAid;

    /**
     * Set to true just before initTouTiao runs, so the lifecycle callbacks start AppLog at most
     * once; initWithKeyAndChannelId does not check it and calls initTouTiao regardless.
     */
    private boolean isInit = false;

    /**
     * Both constructors ignore their arguments; no setup happens until initWithKeyAndChannelId or
     * a lifecycle callback runs initTouTiao.
     */
    public toutiaoPlugin(Activity act) {
        super();
    }

    public toutiaoPlugin() {
        super();
    }

    //初次安装标识
    String initChannelFirstInstall = "";
    /**
     * Second reading of the same install marker, taken in initSuccessData and compared with the
     * earlier one from initChannel.
     */
    String initSuccessFirstInstall = "";

    /**
     * Takes a snapshot of the install marker before later init steps run, so initSuccessData can
     * tell whether the marker was first written during this launch.
     */
    @Override
    public void initChannel() {
        super.initChannel();
        DWLogUtil.d("toutiaoPlugin-initChannel");
        // A missing entry reads as "", which initSuccessData takes as a first install.
        initChannelFirstInstall = SharePreferencesHelper.getInstance().getCommonPreferences(x.app(), Context.MODE_PRIVATE, "BravoToSdkData", "BravoToSdkInstall", "");
    }

    /**
     * 插件的初始化
     *
     * @param act
     * @param appId
     * @param channelId
     */
    @Override
    public void initWithKeyAndChannelId(Context act, String appId, String channelId) {
        // Registers this instance with DwPublicPlugin, so the host's dispatcher can deliver the
        // statistics and lifecycle calls to it.
        DwPublicPlugin.getInstance().addPlugin(this);
        mcontext = HostConfig.getInstance().mHostActivity;
        // Channel and version come from HumeSDK reading the installed package; here they are only
        // logged.
        mChannelId = HumeSDK.getChannel(mcontext);
        version = HumeSDK.getVersion();
        mAppId = appId;
        DWLogUtil.d("toutiaoPlugin:initWithKeyAndChannelId- mChannelId = " + mChannelId);
        DWLogUtil.d("toutiaoPlugin:initWithKeyAndChannelId- version = " + version);

        // Marked before the call so the onCreate/onResume/onPause fallbacks do not start AppLog a
        // second time.
        isInit = true;
        initTouTiao();
    }


    private void initTouTiao() {
        DWLogUtil.d("toutiaoPlugin:initTouTiao");
        mcontext = HostConfig.getInstance().mHostActivity;
        // Defaults to "1" and is replaced by the value initSaveFlag stored; if nothing has been
        // stored yet, it stays "1".
        String flag = "1";

        // If mcontext is null, getSharedPreferences throws, the exception is caught, and flag
        // keeps "1" while init continues.
        try{
            SharedPreferences sp = mcontext.getSharedPreferences("toutiaoConfig", Context.MODE_PRIVATE);
            flag = sp.getString("flag", "1");
        }catch (Exception e){
            e.printStackTrace();
        }

        mAid = PlatformConfig.getInstance().getData("DW_TouTiaoID", "0");
        mChannel = PlatformConfig.getInstance().getData("DW_CHANNEL_ID", "_default_");
        DWLogUtil.d("toutiaoPlugin:initWithKeyAndChannelId:" + mAid + ":" + mChannel);

        String game = PlatformConfig.getInstance().getData("DW_GAME_PKG", "");
        game = game.toLowerCase();

        String debugFlag = PlatformConfig.getInstance().getData("TouTiao_DEBUG", "true");

        boolean mode = false;

        if ("true".equals(debugFlag)) {
            mode = true;
        }

        // The SDK's log lines are routed into DWLogUtil with a "=====Toutiao====" prefix.
        InitConfig config = new InitConfig(mAid, "dianwan");
        config.setUriConfig(0);
        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable e) {
                DWLogUtil.d("=====Toutiao====" + msg);
            }
        });

        config.setEnablePlay(true);
        AppLog.init(mcontext, config);
        AppLog.setOaidObserver(new IOaidObserver() {
            public void onOaidLoaded(final Oaid oaid) {
                DWLogUtil.d("toutiao  oaid："+oaid.id);
            }
        });

        // TreeMap orders the keys, so the upload carries ad_code, aid, flag, name, touTiaoDebug in
        // that order.
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("ad_code", HumeSDK.getChannel(mcontext));
        sdkParam.put("aid", mAid);
        sdkParam.put("name", game);
        sdkParam.put("flag", flag);
        // The raw config string is uploaded, "true" when the key is absent, not the parsed
        // boolean.
        sdkParam.put("touTiaoDebug", PlatformConfig.getInstance().getData("TouTiao_DEBUG", "true"));
        EventUtil.uploadSDKEventLog("TeaAgent.init", sdkParam);
        DWLogUtil.d("toutiaoPlugin:initTouTiao-end");

    }

    /**
     * Persists the server flags first, then checks for a first install: the marker must have been
     * missing ("") at initChannel and read "0" now. For example, on a fresh install initChannel
     * sees "" and this method sees "0", so a timestamp is recorded; on later launches initChannel
     * already sees "0" and the block is skipped.
     */
    @Override
    public void initSuccessData(JSONObject jsObj) {

        initSaveFlag(jsObj);

        initSuccessFirstInstall = SharePreferencesHelper.getInstance().getCommonPreferences(x.app(), Context.MODE_PRIVATE, "BravoToSdkData", "BravoToSdkInstall", "");
        DWLogUtil.d("toutiaoPlugin: initChannelFirstInstall = " + initChannelFirstInstall);
        DWLogUtil.d("toutiaoPlugin: initSuccessFirstInstall = " + initSuccessFirstInstall);

        //初次安装时记录初始化时间
        if("".equals(initChannelFirstInstall) && "0".equals(initSuccessFirstInstall)){
            DWLogUtil.d("toutiaoPlugin: initChannelFirstInstall  && initSuccessFirstInstall = 0 in");
            String initTimeMillis = SharePreferencesHelper.getInstance().getCommonPreferences(x.app(), Context.MODE_PRIVATE, "data", "initTimeMillis", "");
            DWLogUtil.d("toutiaoPlugin: read sp initTimeMillis = " + initTimeMillis);
            // The time is written only while the slot is empty, so the earliest recorded init time
            // is kept across repeated calls.
            if(StringUtil.isEmpty(initTimeMillis)){
                long initTimeMillisL = System.currentTimeMillis();
                DWLogUtil.d("toutiaoPlugin: initTimeMillisL = " + initTimeMillisL);
                SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), Context.MODE_PRIVATE, "data", "initTimeMillis", ""+initTimeMillisL);
            }
        }
    }

    /**
     * Copies four fields from jsObj.data into "toutiaoConfig", using defaults when a field is
     * absent: flag "1", realAmount "0", day2NotUpload "0", toutiaoDay2Money "10". A missing "data"
     * object becomes an empty one, so all four defaults are written. getString turns numbers into
     * strings, so 1 is stored as "1".
     */
    private void initSaveFlag(JSONObject jsObj){
        String flag = "1";
        String realAmount = "0";
        String day2NotUpload = "0";
        SharedPreferences sp = null;
        try {
            JSONObject data;
            if(jsObj.has("data")){
                data = jsObj.getJSONObject("data");
            }else{
                data = new JSONObject();
            }
            flag = data.has("is_toutiao_sdk") ? data.getString("is_toutiao_sdk") : "1";
            realAmount = data.has("toutiao_real_amount") ? data.getString("toutiao_real_amount") : "0";
            day2NotUpload = data.has("toutiao_day2_not_upload") ? data.getString("toutiao_day2_not_upload") : "0";
            String day2money = data.has("toutiao_day2_money") ? data.getString("toutiao_day2_money") : "10";
            // The preferences are fetched only after parsing. If parsing throws, or mcontext is
            // null, sp stays null and the catch block writes nothing, leaving earlier stored
            // values unchanged.
            sp = mcontext.getSharedPreferences("toutiaoConfig", Context.MODE_PRIVATE);
            DWLogUtil.e("toutiaoPlugin:"+jsObj.toString());

            SharedPreferences.Editor edit = sp.edit();
            edit.putString("flag", flag);
            edit.putString("realAmount", realAmount);
            edit.putString("day2NotUpload", day2NotUpload);
            edit.putString("toutiaoDay2Money", day2money);
            edit.apply();
        } catch (Exception e){
            e.printStackTrace();
            // Defaults are written only when the failure came after sp was obtained.
            if(sp != null){
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("flag", "1");
                edit.putString("realAmount", "0");
                edit.putString("day2NotUpload", "0");
                edit.putString("toutiaoDay2Money", "10");
                edit.apply();
            }
        }

        // Logs the local values, which may be the parsed ones even if the write failed.
        DWLogUtil.e("is_toutiao_sdk的值为："+flag + ", realAmount = "+realAmount + ", day2NotUpload = " + day2NotUpload);
    }

    @Override
    public void setRegisterWithAccountID(String accountID) {
        DWLogUtil.d("toutiaoPlugin:setRegisterWithAccountID:" + accountID);
        GameReportHelper.onEventRegister("官方sdk", true);
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("accountId", accountID);
        sdkParam.put("uid", accountID);// uid 与 accountId 相同
        sdkParam.put("ad_code", HumeSDK.getChannel(mcontext));
        EventUtil.uploadSDKEventLog("TeaAgent.onRegister", sdkParam);
    }

    /**
     * Sends the login to GameReportHelper with the account id and success true, then uploads the
     * same account keys as registration.
     */
    @Override
    public void setLoginSuccessBusiness(String accountID) {

        DWLogUtil.d("toutiaoPlugin:setLoginSuccessBusiness:" + accountID);

        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("accountId", accountID);
        sdkParam.put("uid", accountID);// uid 与 accountId 相同
        sdkParam.put("ad_code", HumeSDK.getChannel(mcontext));
        GameReportHelper.onEventLogin(accountID, true);
        EventUtil.uploadSDKEventLog("TeaAgent.Login", sdkParam);

    }

    /**
     * Only logs; purchases reach AppLog through setGamePayment alone.
     */
    @Override
    public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        DWLogUtil.d("toutiaoPlugin:setPaymentStart:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {

        DWLogUtil.d("toutiaoPlugin:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);

    }

    @Override
    public void setGamePaymentStart(DWRoleParam roleParam, DWPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount,
                                    float virtualCoinAmount, String iapName, int iapAmount) {

        DWLogUtil.d("toutiaoPlugin:setGamePaymentStart:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);

    }

    /**
     * These fixed literals, not the values initSaveFlag stored, are what reach the upload log. The
     * price is cast from float to int, which truncates, so 6.99 becomes 6.
     */
    @Override
    public void setGamePayment(DWRoleParam roleParam, DWPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName,
                               int iapAmount) {

        String flag = "1";
        String realAmount = "0";
        String day2NotUpload = "0";
        toutiaoSetPurchase(payParam, transactionId, paymentType, currencyType, currencyAmount, flag, realAmount, day2NotUpload, (int) payParam.getPrice());
    }

    /**
     * Reports one successful purchase with an empty category and the label "官方sdk". It then
     * uploads the same int price, with both mChannel and ad_code set to the HumeSDK channel.
     */
    private void toutiaoSetPurchase(DWPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, String flag, String realAmount, String day2NotUpload, int price) {
        DWLogUtil.d("toutiao pay amount onEventPurchase: " + price);

        GameReportHelper.onEventPurchase(
                "",   //Goods Category
                payParam.getProductName(),       //Goods Name
                payParam.getProductId(),     //Goods ID
                1,           //Purchase Amount
                "官方sdk", //Method of Payment
                currencyType,                //Currency Type of the Expense
                true,           //Is the Purchase Successful
                price);                //Cost of Payment


        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("price", ""+price);
        sdkParam.put("flag", flag);
        sdkParam.put("realAmount", realAmount);
        sdkParam.put("day2NotUpload", day2NotUpload);
        sdkParam.put("mChannel", HumeSDK.getChannel(mcontext));
        sdkParam.put("ad_code", HumeSDK.getChannel(mcontext));
        EventUtil.uploadSDKEventLog("toutiao_setGamePayment", sdkParam);
        DWLogUtil.d("toutiaoPlugin:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }


    @Override
    public void setGameEvent(DWRoleParam roleParam, String event) {
        DWLogUtil.d("toutiaoPlugin:setGameEvent:" + event);
        if ("createRole".equals(event)) {
            JSONObject gameParam = new JSONObject();
            // A failed put is caught, so the AppLog event is still sent, possibly without
            // gamerole_id.
            try {
                gameParam.put("gamerole_id", roleParam.getRoleId());

            } catch (Exception e) {
                e.printStackTrace();
            }

            AppLog.onEventV3("create_gamerole", gameParam);

            SortedMap<String, String> sdkParam = new TreeMap<String, String>();
            sdkParam.put("setGameEvent_name", roleParam.getRoleName());
            EventUtil.uploadSDKEventLog("toutiao.onCreateRole", sdkParam);
        } else if ("roleUpLevel".equals(event)) {
            JSONObject gameParam = new JSONObject();
            try {
                gameParam.put("gamerole_id", roleParam.getRoleId());

            } catch (Exception e) {
                e.printStackTrace();
            }

            AppLog.onEventV3("roleUpLevel", gameParam);

            SortedMap<String, String> sdkParam = new TreeMap<String, String>();// 一个 SortedMap 接口的实例，类似 Map 的事件属性对象
            sdkParam.put("setGameEvent_roleLevel", "" + roleParam.getRoleLevel());
            EventUtil.uploadSDKEventLog("toutiao.onUpdateLevel", sdkParam);
        } else {
            SortedMap<String, String> sdkParam = new TreeMap<String, String>();// 一个 SortedMap 接口的实例，类似 Map 的事件属性对象
            sdkParam.put("setGameEvent_enterGame", "" + roleParam.getRoleLevel());
            EventUtil.uploadSDKEventLog("toutiao.onUpdateLevel", sdkParam);
        }
    }

    /**
     * Only logs; the event id is not forwarded anywhere.
     */
    @Override
    public void setEvent(String eventId) {
        DWLogUtil.d("toutiaoPlugin:setEvent");

    }

    @Override
    public void exitSdk() {
        DWLogUtil.d("toutiaoPlugin:exitSdk:");

    }

    /**
     * Starts AppLog here if no earlier call did, then reports the resume only when mcontext was
     * set by initTouTiao.
     */
    @Override
    public void onResume() {

        if (!isInit) {
            DWLogUtil.d("toutiaoPlugin:onResume -> initTouTiao");
            isInit = true;
            initTouTiao();
        }


        if (mcontext != null) {
            AppLog.onResume(mcontext);
        }
    }

    @Override
    public void onStop() {
    }

    /**
     * Fallback init for hosts that deliver onCreate before, or instead of,
     * initWithKeyAndChannelId.
     */
    @Override
    public void onCreate(Bundle arg) {
        if (!isInit) {
            DWLogUtil.d("toutiaoPlugin:onCreate -> initTouTiao");
            isInit = true;
            initTouTiao();
        }

    }

    @Override
    public void onStart() {

    }

    /**
     * Same fallback as onResume, with the log written after init; the pause is reported only when
     * mcontext is non-null.
     */
    @Override
    public void onPause() {

        if (!isInit) {
            isInit = true;
            initTouTiao();
            DWLogUtil.d("toutiaoPlugin:onPause -> initTouTiao");
        }


        if (mcontext != null) {
            AppLog.onPause(mcontext);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onLoginInter(String initSDKParams) {

    }

    @Override
    public void onLoginBtn(String param) {

    }

    @Override
    public void onRegisterInter(String param) {

    }

    @Override
    public void onRegisterBtn(String param) {

    }

}
