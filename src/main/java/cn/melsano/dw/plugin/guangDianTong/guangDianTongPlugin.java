/*
 * Forwards game registration, login, purchase, role and app-start events to the GDTAction SDK, and
 * mirrors each call to EventUtil upload logs. The SDK is set up by initGDT, which is reached from
 * initWithKeyAndChannelId, from onCreate, and from the initSuccessData callback of the public
 * plugin registered with DwPublicPlugin. Every setup path and onResume first checks
 * READ_PHONE_STATE and skips SDK work when it is not granted. The mToggle field gates most
 * reporting calls. The isGotoSetting flag ties onStart and onResume together when the permission
 * is still missing.
 */
package cn.melsano.dw.plugin.guangDianTong;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import cn.bravoto.framework.bean.DWPayParam;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.plugin.DwPublicPlugin;
import cn.bravoto.framework.plugin.IPublicPlugin;
import cn.bravoto.framework.plugin.IStatistics;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.PlatformConfig;
import cn.bravoto.framework.utils.x;
import cn.bravoto.publicclass.config.HostConfig;
import cn.melsano.dw.plugin.util.EventUtil;
import cn.melsano.dw.plugin.util.PermissionUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通 - 核心类
 */

public class guangDianTongPlugin implements IStatistics{

    /**
     * Filled from HostConfig in onCreate and initSuccessData; onStart returns early without
     * opening settings while it is still null.
     */
    private Activity mHostActivity; // 主Activity
    /**
     * Checked by setRegisterWithAccountID, setLoginSuccessBusiness, setGamePayment and onResume,
     * but not by setGameEvent; initGDT sets it to true on each successful setup.
     */
    private boolean mToggle = true; // 开关

    // 关键信息
    private String mGDT_userActionSetId; // 行为源ID
    /**
     * Read together with the action set ID from PlatformConfig in initGDT, defaulting to "0", and
     * passed to GDTAction.init.
     */
    private String mGDT_appSecretKey; // 第三方密钥
    /**
     * Taken from DW_CHANNEL_ID (default "_default_") and given to GDTAction.init along with the
     * Tencent channel type.
     */
    private String mChannel;

    // 公共插件
    private IPublicPlugin publicPlugin = new IPublicPlugin() {
        // Runs once the public plugin reports success with the server response; it repeats SDK
        // setup with the host activity and saves the is_gdt_sdk switch for later readers.
        @Override
        public void initSuccessData(JSONObject data) {
            super.initSuccessData(data);
            DWLogUtil.d("guangDianTong:initSuccessData");

            // 此处初始化当前主界面
            mHostActivity = HostConfig.getInstance().mHostActivity;
            if (mHostActivity != null) {
                initGDT(mHostActivity);
            }

            // Default used when the response has no is_gdt_sdk value.
            String is_gdt_sdk = "1";


            //处理配置,把配置信息存入sp
            SharedPreferences gdtConfig = null;
            // The value is stored as "flag" in the private "gdtConfig" preferences, so it outlives
            // this process.
            try {
                gdtConfig = x.app().getSharedPreferences("gdtConfig", Context.MODE_PRIVATE);
                JSONObject jsonObject;
                // A response without a "data" object is treated as empty, so the flag falls back
                // to "1".
                if (data.has("data")) {
                    jsonObject = data.getJSONObject("data");
                } else {
                    jsonObject = new JSONObject();
                }
                if (jsonObject.has("is_gdt_sdk")) {    // 如果data下有is_gdt_sdk字段
                    is_gdt_sdk = jsonObject.getString("is_gdt_sdk");
                } else {
                    is_gdt_sdk = "1";
                }
                DWLogUtil.e("guangDianTong:" + data.toString());
                SharedPreferences.Editor edit = gdtConfig.edit();
                edit.putString("flag", is_gdt_sdk);
                edit.apply();
            } catch (Exception e) {
                e.printStackTrace();
                if (gdtConfig != null) {
                    SharedPreferences.Editor edit = gdtConfig.edit();
                    edit.putString("flag", "1");
                    edit.apply();
                }
            }
            DWLogUtil.e("guangDianTong:is_gdt_sdk的值为：" + is_gdt_sdk);

        }
    };

    // 构造方法
    public guangDianTongPlugin(Activity act) { }
    // 无参构造方法
    public guangDianTongPlugin() { }


    /**
     * Registers the callback before calling initGDT, so setup can run here and again when
     * initSuccessData fires; the keys come from PlatformConfig, not from the arguments.
     */
    @Override
    public void initWithKeyAndChannelId(Context act, String bugID, String buyChannel) {
        DWLogUtil.d("guangDianTong:initWithKeyAndChannelId");

        // 获取公共插件单例，添加至公共插件类中
        DwPublicPlugin.getInstance().addPlugin(publicPlugin);

        initGDT(act);
    }

    // 初始化
    private void initGDT(Context ctx){
        // A null context falls back to the host activity held by HostConfig.
        if (ctx == null) {
            ctx = HostConfig.getInstance().mHostActivity;
        }

        // 检查基础权限问题
        if (!PermissionUtils.checkPermission(x.app(), Manifest.permission.READ_PHONE_STATE)){
            // Without the phone-state permission the SDK is not initialised, and the key fields
            // and toggle keep whatever values they had before.
            DWLogUtil.d("guangDianTong:initGDT  -   未授权");
            return;
        }

        DWLogUtil.d("guangDianTong:initGDT = " + ctx);

        mToggle = true;
        // The IDs must be read before GDTAction.init, which takes them as arguments; missing
        // entries become "0".
        mGDT_userActionSetId = PlatformConfig.getInstance().getData("DW_GDTUserActionSetId", "0");
        mGDT_appSecretKey = PlatformConfig.getInstance().getData("DW_GDTAppSecretKey", "0");
        mChannel = PlatformConfig.getInstance().getData("DW_CHANNEL_ID", "_default_");

        DWLogUtil.i("guangDianTong:initWithKeyAndChannelId -> mGDT_userActionSetId:"+ mGDT_userActionSetId);

        GDTAction.init(ctx, mGDT_userActionSetId, mGDT_appSecretKey, ChannelType.CHANNEL_TENCENT,mChannel);

        // A TreeMap keeps the logged parameters in sorted key order.
        SortedMap<String, String> sdkParam = new TreeMap<>();
        sdkParam.put("mGDT_userActionSetId", mGDT_userActionSetId);
        sdkParam.put("mGDT_AppSecretKey", mGDT_appSecretKey);
        EventUtil.uploadSDKEventLog("GDTAction.init", sdkParam);
    }

    /**
     * 获取指定进程ID对应的进程名
     *
     * @param pID
     *            进程ID
     * @return 进程名，未找到时为空字符串
     */
    private String getAppName(int pID) {
        // Scans the running processes one by one for a matching pid and returns that process name,
        // or "" when none matches.
        ActivityManager am = (ActivityManager) x.app().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pID) {
                return info.processName;
            }
        }
        return "";
    }

    /**
     * Button and interface callbacks from here on report nothing to the SDK.
     */
    @Override
    public void onLoginBtn(String s) {
    }

    @Override
    public void onRegisterBtn(String s) {
    }

    @Override
    public void setRegisterWithAccountID(String accountID) {
        DWLogUtil.d("guangDianTong:setRegisterWithAccountID:" + accountID);
        // The account ID is logged under both "accountId" and "uid" in the mirror upload, while
        // the SDK REGISTER action itself carries no parameters.
        if (mToggle){
            GDTAction.logAction("REGISTER");
            DWLogUtil.d("GDTAction.logAction(ActionType.REGISTER);");

            SortedMap<String, String> sdkParam = new TreeMap<>();
            sdkParam.put("accountId", accountID);
            sdkParam.put("uid", accountID);
            EventUtil.uploadSDKEventLog("GDTAction.logAction_ActionType.REGISTER", sdkParam);
        }
    }

    @Override
    public void onLoginInter(String s) {
    }

    @Override
    public void onRegisterInter(String s) {
    }

    @Override
    public void setLoginSuccessBusiness(String accountID) {
        if (mToggle){
            // The account is set as the SDK's unique user ID before the login is reported, with
            // the fixed method label and success true.
            GDTAction.setUserUniqueId(accountID);
            ActionUtils.onLogin("官方sdk",true);
            SortedMap<String, String> sdkParam = new TreeMap<>();
            sdkParam.put("accountId", accountID);
            sdkParam.put("uid", accountID);
            EventUtil.uploadSDKEventLog("GDTAction.ActionUtils.onLogin", sdkParam);
        }
        DWLogUtil.d("guangDianTong:setLoginSuccessBusiness:" + accountID);
    }

    @Override
    public void setPaymentStart(String iapId, String iapName, String currency, float currencyAmount) {
        // Payment-start and plain payment callbacks only write to the log; no SDK purchase is sent
        // from them.
        DWLogUtil.d("guangDianTong:setPaymentStart:" + iapId+":" + iapName + ":"+currency+":"+currencyAmount);
    }

    @Override
    public void setPayment(String iapId, String iapName, String currency, float currencyAmount) {
        DWLogUtil.d("guangDianTong:setPayment:" + iapId+":" + iapName + ":"+currency+":"+currencyAmount);
    }

    @Override
    public void setGamePaymentStart(DWRoleParam userParam, DWPayParam payParam, String iapId, String iapName, String currency, float currencyAmount, float virtualCoinAmount, String payChannel, int iapAmount) {
        DWLogUtil.d("guangDianTong:setGamePaymentStart:" + iapId+":" + iapName + ":"+currency+":"+currencyAmount);
    }

    @Override
    public void setGamePayment(DWRoleParam userParam, DWPayParam payParam, String iapId, String iapName, String currency, float currencyAmount, float virtualCoinAmount, String payChannel, int iapAmount) {
        DWLogUtil.d("guangDianTong:setGamePayment:" + iapId+":" + iapName + ":"+currency+":"+currencyAmount);
        DWLogUtil.d("setGamePayment payParam:-> " + payParam);

        // payParam must not be null, because it is read before the toggle check. The price is
        // turned into rounded cents: a price of 6.99 gives 699.
        float roleBalanceY = Math.round(payParam.getPrice() * 100);
        if (mToggle){
            JSONObject actionParam = new JSONObject();
            try {
                // The value is sent as a whole number of cents in a string, not a number.
                actionParam.put("value", (int) roleBalanceY+"");
                actionParam.put("name", payParam.getProductId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The PURCHASE action carries the cents string as "value" and the product ID as
            // "name"; if a put fails, the action is still sent with whatever was already added.
            GDTAction.logAction("PURCHASE",actionParam);
            DWLogUtil.d("guangDianTong:GDTAction.logAction(ActionType.PURCHASE,actionParam);");

            SortedMap<String, String> sdkParam = new TreeMap<>();
            sdkParam.put("value", (int) roleBalanceY+"");
            EventUtil.uploadSDKEventLog("GDTAction.logAction_ActionType.PURCHASE", sdkParam);

            // The map is reused for a second event, and ext1 holds whole units by integer
            // division, so 699 cents becomes "6".
            sdkParam.clear();
            sdkParam.put("ext1", ((int) roleBalanceY / 100) +"");
            EventUtil.trackEventForParam("GDTAction.logAction_ActionType.PURCHASE", sdkParam);
        }
    }

    @Override
    public void setGameEvent(DWRoleParam userParam, String event) {
        DWLogUtil.d("guangDianTong:setGameEvent:" + event);
        // Only "createRole" and "roleUpLevel" are reported, and this happens without the toggle
        // check; any other event name is ignored. userParam must not be null for the two handled
        // cases.
        if ("createRole".equals(event)){
            ActionUtils.onCreateRole(userParam.getRoleName());
            SortedMap<String, String> sdkParam = new TreeMap<>();
            sdkParam.put("setGameEvent_name", userParam.getRoleName());
            EventUtil.uploadSDKEventLog("ActionUtils.onCreateRole", sdkParam);
        }else if ("roleUpLevel".equals(event)){
            ActionUtils.onUpdateLevel(userParam.getRoleLevel());
            SortedMap<String, String> sdkParam = new TreeMap<>();
            sdkParam.put("setGameEvent_roleLevel", userParam.getRoleLevel() +"");
            EventUtil.uploadSDKEventLog("ActionUtils.onUpdateLevel", sdkParam);
        }
    }

    @Override
    public void setEvent(String event) {
        // Generic events and exit are only logged.
        DWLogUtil.d("guangDianTong:setEvent");
    }

    @Override
    public void exitSdk() {
        DWLogUtil.d("guangDianTong:exitSdk:");
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Another setup path: when HostConfig already holds the activity, the SDK is initialised
        // at creation time.
        DWLogUtil.d("guangDianTong:onCreate------------");

        // 此处初始化当前主界面
        mHostActivity = HostConfig.getInstance().mHostActivity;
        if (mHostActivity != null) {
            initGDT(mHostActivity);
        }
    }

    @Override
    public void onStart() {
        // 检查基础权限问题
        if (!PermissionUtils.checkPermission(x.app(), Manifest.permission.READ_PHONE_STATE)){
            // While the permission is missing and the flag is set, the app settings page is opened
            // and a long toast explains why; nothing else happens on start.
            if (isGotoSetting){
                if (mHostActivity == null){return;}
                toAppSetting(mHostActivity);
                Toast.makeText(mHostActivity,"亲爱的玩家，强烈建议您打开“电话状态”权限！否则会出现无法登陆游戏的问题！",Toast.LENGTH_LONG).show();
            }
            return;
        }

        // Once the permission is present, the return from settings is uploaded once, and then the
        // flag is cleared.
        if (isGotoSetting){
            EventUtil.uploadSDKEventLog("GDTAction.logAction_ActionType.START_APP_GoSetting", null);
        }
        isGotoSetting = false;

    }

    @Override
    public void onResume() {
        DWLogUtil.d("guangDianTong:onResume");
        // 检查基础权限问题
        if (!PermissionUtils.checkPermission(x.app(), Manifest.permission.READ_PHONE_STATE)){
            DWLogUtil.d("guangDianTong:initGDT  -   未授权");
            return;
        }

        // Each resume with the permission granted sends START_APP with a fixed length_of_stay of
        // 1, and it also clears the settings flag.
        if (mToggle){
            JSONObject actionParam = new JSONObject();
            try {
                actionParam.put("length_of_stay", 1);
            }catch (Exception e){
                e.printStackTrace();
            }
            GDTAction.logAction("START_APP",actionParam);

            DWLogUtil.d("guangDianTong:GDTAction.logAction(ActionType.START_APP);");

            isGotoSetting = false;

            EventUtil.uploadSDKEventLog("GDTAction.logAction_ActionType.START_APP", null);
        }
    }
    // 打开设置
    public static void toAppSetting(Context context){
        // Opens this app's system settings page so the user can grant the permission.
        Intent intent = new Intent();
        // NEW_TASK lets a non-activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // API 9 and later use the application-details action with a package URI; older levels use
        // the settings app's InstalledAppDetails screen with the package passed as an extra.
        // Between them the two branches cover every API level.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }

        context.startActivity(intent);
    }

    /**
     * Checked by onStart to decide whether to send the user to settings; onStart and onResume
     * clear it.
     */
    private boolean isGotoSetting = false;

    /**
     * Pause, restart, stop and destroy need no SDK work here.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {
    }
}
