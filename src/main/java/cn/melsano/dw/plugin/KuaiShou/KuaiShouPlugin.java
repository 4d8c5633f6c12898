/*
 * Reports game activation, registration and payment events to the Kuaishou TurboAgent SDK, and
 * copies most of them to the SDK event log through EventUtil. TurboAgent setup runs lazily:
 * whichever of onCreate, onResume or onPause arrives first while isInit is false calls
 * initKuaiShou. initKuaiShou reads the app id, name, channel and debug switch from PlatformConfig
 * and takes its context from HostConfig. initWithKeyAndChannelId only registers the plugin and
 * stores its arguments. mFlag comes from the server init response in initSaveFlag, is saved to
 * SharedPreferences, and gates the extra event-log uploads in onCreate and setGamePayment.
 */
package cn.melsano.dw.plugin.KuaiShou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import cn.bravoto.framework.bean.DWPayParam;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.plugin.DwPublicPlugin;
import cn.bravoto.framework.plugin.IPublicPlugin;
import cn.bravoto.framework.plugin.IStatistics;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.PlatformConfig;
import cn.bravoto.framework.util.dwHttp;
import cn.bravoto.publicclass.config.HostConfig;
import cn.melsano.dw.plugin.util.EventUtil;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class KuaiShouPlugin extends IPublicPlugin implements IStatistics {
    private final String OPEN="1";
    private final String CLOSE="0";
    private String mAppChannel;
    /**
     * Starts as the context given to initWithKeyAndChannelId and is overwritten with HostConfig's
     * host activity in initKuaiShou; initSaveFlag opens SharedPreferences through it.
     */
    private Context mHostActivity;
    private String mKuaiShouAppName;
    private String mKuaiShouAppId;
    private String mAppId;
    private String mChannelId;
    /**
     * Extra uploads are enabled only when this holds exactly "1"; initSaveFlag replaces it with
     * the server's "is_kuaishou_sdk" value.
     */
    private String mFlag = "1";
    private boolean isGotoSetting = false;
    /**
     * Set by the lifecycle callbacks before initKuaiShou runs, so TurboAgent setup is attempted at
     * most once.
     */
    private boolean isInit = false;

    /**
     * Builds the TurboAgent config from PlatformConfig values, starts the SDK, reports the first
     * activation and logs the config used.
     */
    private void initKuaiShou() {
        DWLogUtil.d("TurboAgent.init");
        mHostActivity = HostConfig.getInstance().mHostActivity;
        // An early return here leaves TurboAgent uninitialised, and because isInit is already
        // true, later lifecycle calls do not retry it.
        if (mHostActivity == null){
            DWLogUtil.d("TurboAgent.init  mHostActivity == null");
            return;
        }
        // 设置应用基本信息

        mKuaiShouAppId = PlatformConfig.getInstance().getData("DW_KuaiShouAppID",""); // 此处是cp自己设置的应用唯一标志, app_id
        mKuaiShouAppName = PlatformConfig.getInstance().getData("DW_KuaiShouAppName",""); // 此处是cp自己设置的应用名称, app_name
        // Only the exact string "true" enables debug; a missing key falls back to "false".
        boolean kuaiShouDebug = "true".equals(PlatformConfig.getInstance().getData("KuaiShou_DEBUG", "false"));   // 非必须。此开关仅用于开发测试阶段，为true时可以看到日志，线上前务必去掉或者设置为false

        mAppChannel = PlatformConfig.getInstance().getData("DW_GAME_PKG","");

        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(mHostActivity)
                .setAppId(mKuaiShouAppId)
                .setAppName(mKuaiShouAppName)
                .setAppChannel(mAppChannel)
                .setOAIDProxy(new OAIDProxy() {
                    // Reads dwHttp.OAID each time the SDK asks, so a value set after init is still
                    // returned.
                    @Override
                    public String getOAID(){
                        return dwHttp.OAID;
                    }
                })
                .setEnableDebug(kuaiShouDebug)
                .build());
        // This is the first activation; onCreate reports only the later ones.
        TurboAgent.onAppActive();

        // TreeMap keeps the logged keys sorted; the debug entry is the raw config string, not the
        // parsed boolean.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("mKuaiShouAppId", mKuaiShouAppId);
        treeMap.put("mKuaiShouAppName", mKuaiShouAppName);
        treeMap.put("mAppChannel", mAppChannel);
        treeMap.put("kuaiShouDebug", PlatformConfig.getInstance().getData("KuaiShou_DEBUG", "false"));

        // Logs "1" unless initSaveFlag has already run and changed mFlag.
        treeMap.put("flag", mFlag);
        EventUtil.uploadSDKEventLog("TurboAgent.init", treeMap);
    }

    @Override
    public void initChannel()
    {
        super.initChannel();
    }
    @Override
    public void initWithKeyAndChannelId(Context act, String appId, String channelId) {
        // Registration with DwPublicPlugin happens here, not in initKuaiShou.
        DwPublicPlugin.getInstance().addPlugin(this);
        mAppId = appId;
        mChannelId = channelId;
        mHostActivity = act;
        DWLogUtil.d("KuaiShouPlugin:initWithKeyAndChannelId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The first call initialises, and initKuaiShou itself reports activation; later calls
        // report onAppActive directly, so each onCreate yields one activation.
        if (!isInit) {
            DWLogUtil.d("KuaiShouPlugin:onCreate -> initKuaiShou");
            isInit = true;

            initKuaiShou();
        } else {
            TurboAgent.onAppActive();
        }
        DWLogUtil.d("TurboAgent.onAppActive");

        // Uploaded even when initKuaiShou returned early without starting TurboAgent.
        if(mFlag.equals("1"))EventUtil.uploadSDKEventLog("TurboAgent.onAppActive",null);
    }

    @Override
    public void onResume() {
        // onResume only triggers lazy init; it reports no activation itself.
        if (!isInit) {
            DWLogUtil.d("KuaiShouPlugin:onResume -> initKuaiShou");
            isInit = true;

            initKuaiShou();
        }

        Activity mActivity = HostConfig.getInstance().mHostActivity;
        if (mActivity == null)
            return;
    }
    @Override
    public void onPause() {

        if (!isInit) {
            DWLogUtil.d("KuaiShouPlugin:onPause -> initKuaiShou");
            isInit = true;

            initKuaiShou();
        }
    }

    @Override
    public void setRegisterWithAccountID(String accountId) {
        // TurboAgent gets no account id; the id only reaches the debug log and the event log.
        TurboAgent.onRegister();

        DWLogUtil.d("TurboAgent.onRegister,accountId:"+accountId);

        SortedMap<String, String> sdkParam = new TreeMap<>();
        sdkParam.put("accountId", accountId);
        sdkParam.put("uid", accountId);
        EventUtil.uploadSDKEventLog("TurboAgent.onRegister", sdkParam);
    }

    @Override
    public void setLoginSuccessBusiness(String accountId) {

        // Login is only copied to the event log; TurboAgent is not called.
        SortedMap<String, String> sdkParam = new TreeMap<>();
        sdkParam.put("accountId", accountId);
        sdkParam.put("uid", accountId);
        EventUtil.uploadSDKEventLog("TurboAgent.onLogin", sdkParam);
    }

    @Override
    public void setPaymentStart(String transactionId,
                                String paymentType, String currencyType,float currencyAmount) {

    }

    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType,float currencyAmount) {

        // Only logs; game payments are reported through setGamePayment.
        DWLogUtil.d("setPayment-TurboAgent.onPay,price:"+currencyAmount);
    }

    @Override
    public void setEvent(String eventName) {

    }

    @Override
    public void setGamePaymentStart(DWRoleParam roleParam,
                                    DWPayParam payParam, String transactionId, String paymentType,String currencyType, float currencyAmount,float virtualCoinAmount,String iapName, int iapAmount) {
        // Only logs the price; payParam must be non-null or this throws.
        DWLogUtil.d("setGamePaymentStart-TurboAgent.onPay,price:"+payParam.getPrice());
    }

    @Override
    public void setGamePayment(DWRoleParam roleParam,
                               DWPayParam payParam, String transactionId, String paymentType,String currencyType, float currencyAmount,float virtualCoinAmount,String iapName, int iapAmount) {
        // Reports payParam's price, not the currencyAmount argument.
        TurboAgent.onPay(payParam.getPrice());

        DWLogUtil.d("setGamePayment-TurboAgent.onPay,price:"+payParam.getPrice());

        // Unlike the other copies, this one goes through trackEventForParam rather than
        // uploadSDKEventLog.
        if(mFlag.equals("1")){
            SortedMap<String, String> sdkParam = new TreeMap<>();
            sdkParam.put("price", "" + payParam.getPrice());
            EventUtil.trackEventForParam("TurboAgent.onPay", sdkParam);
        }
    }

    @Override
    public void setGameEvent(DWRoleParam roleParam, String eventName) {

    }

    @Override
    public void exitSdk() {

    }

    @Override
    public void onLoginInter(String info) {

    }

    @Override
    public void onLoginBtn(String info) {

    }

    @Override
    public void onRegisterInter(String info){

    }

    @Override
    public void onRegisterBtn(String info){

    }

    @Override
    public void initSuccessData(JSONObject jsObj){
        // The superclass handles the response first; then the flag is read from the same object.
        super.initSuccessData(jsObj);
        initSaveFlag(jsObj);
    }

    /**
     * Opens this app's details screen in system settings in a new task; SDK level 9 and above use
     * the package URI, and older levels use the legacy settings class with an extra.
     */
    private void toAppSetting(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }

        context.startActivity(intent);
    }

    /**
     * Reads "data.is_kuaishou_sdk" into mFlag, defaulting to "1", and saves it under "flag" in the
     * "kuaishouConfig" preferences.
     */
    private void initSaveFlag(JSONObject js){
        SharedPreferences sp=null;
        try{
            JSONObject dataJs;
            // A response without "data" becomes an empty object, so mFlag falls back to "1".
            if(js.has("data")) dataJs = js.getJSONObject("data");
            else  dataJs = new JSONObject();

            mFlag = dataJs.has("is_kuaishou_sdk") ? dataJs.getString("is_kuaishou_sdk") : "1";

            //保存数据
            sp = mHostActivity.getSharedPreferences("kuaishouConfig", Context.MODE_PRIVATE);

            DWLogUtil.e("KuaiShouPlugin:" + js.toString());

            SharedPreferences.Editor edit = sp.edit();
            edit.putString("flag", mFlag);
            edit.apply();

        } catch (Exception e){
            e.printStackTrace();
            // Writes "1" only if the failure came after the preferences were opened; the in-memory
            // mFlag is left as it was.
            if(sp != null){
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("flag","1");
                edit.apply();
            }
        }

        DWLogUtil.e("is_kuaishou_sdk的值为：" + mFlag);

    }

}
