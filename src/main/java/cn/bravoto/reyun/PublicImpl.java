/*
 * Receives SDK events as strings and primitives and hands them on to the staPublic singleton,
 * DwPublicPlugin, UserInfoOperateCls or the static role holders in DWDKConfig. JSON payloads are
 * parsed with org.json. The createRole, enterGame and roleUpLevel handlers copy fields into shared
 * DWDKConfig objects. The payment and game-event handlers instead build fresh DWRoleParam and
 * DWPayParam beans and pass them to staPublic. Activity lifecycle calls and the account, payment
 * and login-screen events go to staPublic unchanged, most of them followed by a debug log. A
 * payload that fails to parse is printed as a stack trace and the call returns normally.
 */
package cn.bravoto.reyun;

import android.os.RemoteException;
import android.util.Log;

import cn.bravoto.AbstractIPublicImpl;
import cn.bravoto.DwUserInfo;
import cn.bravoto.framework.DWDKConfig;
import cn.bravoto.framework.bean.DWPayParam;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.plugin.DwPublicPlugin;
import cn.bravoto.publicclass.dw.UserInfoOperateCls;
import cn.melsano.dw.plugin.staPublic.staPublic;

import com.qihoo360.replugin.RePlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields; all state it touches lives in singletons or static DWDKConfig fields,
 * so any instance of this class behaves like any other.
 */
public class PublicImpl extends AbstractIPublicImpl {
    /**
     * Public and not final, so any code can change the tag used by every log call in this class
     * while the app runs.
     */
    public static String TAG = "PublicImpl";

    public PublicImpl() {
    }

    public void initstart() throws RemoteException {
    }

    /**
     * Only JSONException is caught, so a malformed string is just printed. A runtime exception
     * thrown inside DwPublicPlugin.initSuccessData still reaches the caller, unlike the role
     * handlers below, which catch Exception.
     */
    public void initSuccessData(String jsObj) throws RemoteException {
        try {
            JSONObject jsonObject = new JSONObject(jsObj);
            DwPublicPlugin.getInstance().initSuccessData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void initChannel() throws RemoteException {
        UserInfoOperateCls.getInstance().init();
    }

    public void registerSuccess(String jsonObject) throws RemoteException {
    }

    public void loginstart() throws RemoteException {
    }

    public void loginSuccess(String jsonObject) throws RemoteException {
    }

    public void login() throws RemoteException {
    }

    public void logout() throws RemoteException {
    }

    public void OnlineMessage(String jsonObject) throws RemoteException {
    }

    /**
     * Copies the role fields into the shared DWDKConfig.onCreateRoleInfo object. getString and
     * getInt throw when a key is absent, and the setters run in order with no rollback. A partial
     * payload therefore leaves a mix of new and old values: for example, a payload lacking
     * "roleLevel" updates the six string fields, keeps the previous level, skips the log line and
     * prints the JSONException.
     */
    public void createRole(String jsonObject) throws RemoteException {
        try {
            JSONObject data = new JSONObject(jsonObject);
            DWDKConfig.onCreateRoleInfo.setServerId(data.getString("serverId"));
            DWDKConfig.onCreateRoleInfo.setServerName(data.getString("serverName"));
            DWDKConfig.onCreateRoleInfo.setRoleId(data.getString("roleId"));
            DWDKConfig.onCreateRoleInfo.setRoleName(data.getString("roleName"));
            DWDKConfig.onCreateRoleInfo.setRoleCreateTime(data.getString("roleCreateTime"));
            DWDKConfig.onCreateRoleInfo.setRoleLevelTime(data.getString("roleLevelTime"));
            // getInt also accepts a numeric string, so "roleLevel":"12" and "roleLevel":12 both
            // store 12; a non-numeric value throws and the level keeps its old value.
            DWDKConfig.onCreateRoleInfo.setRoleLevel(data.getInt("roleLevel"));
            // The log runs only after all seven setters have succeeded, so its presence in logcat
            // shows a complete update; it reads serverId from the JSON again rather than from the
            // stored object.
            Log.d(TAG, "createRole serverId=" + data.getString("serverId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same mapping and partial-update behaviour as createRole, but the target is
     * DWDKConfig.onEnterRoleInfo.
     */
    public void enterGame(String jsonObject) throws RemoteException {
        try {
            JSONObject data = new JSONObject(jsonObject);
            DWDKConfig.onEnterRoleInfo.setServerId(data.getString("serverId"));
            DWDKConfig.onEnterRoleInfo.setServerName(data.getString("serverName"));
            DWDKConfig.onEnterRoleInfo.setRoleId(data.getString("roleId"));
            DWDKConfig.onEnterRoleInfo.setRoleName(data.getString("roleName"));
            DWDKConfig.onEnterRoleInfo.setRoleCreateTime(data.getString("roleCreateTime"));
            DWDKConfig.onEnterRoleInfo.setRoleLevelTime(data.getString("roleLevelTime"));
            DWDKConfig.onEnterRoleInfo.setRoleLevel(data.getInt("roleLevel"));
            Log.d(TAG, "enterGame serverId=" + data.getString("serverId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same mapping again, into DWDKConfig.onLevelUpRoleInfo; each level-up payload overwrites the
     * previous one field by field, so readers see only the latest values.
     */
    public void roleUpLevel(String jsonObject) throws RemoteException {
        try {
            JSONObject data = new JSONObject(jsonObject);
            DWDKConfig.onLevelUpRoleInfo.setServerId(data.getString("serverId"));
            DWDKConfig.onLevelUpRoleInfo.setServerName(data.getString("serverName"));
            DWDKConfig.onLevelUpRoleInfo.setRoleId(data.getString("roleId"));
            DWDKConfig.onLevelUpRoleInfo.setRoleName(data.getString("roleName"));
            DWDKConfig.onLevelUpRoleInfo.setRoleCreateTime(data.getString("roleCreateTime"));
            DWDKConfig.onLevelUpRoleInfo.setRoleLevelTime(data.getString("roleLevelTime"));
            DWDKConfig.onLevelUpRoleInfo.setRoleLevel(data.getInt("roleLevel"));
            Log.d(TAG, "roleUpLevel serverId=" + data.getString("serverId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This and the lifecycle methods down to onRestart each forward to the same-named staPublic
     * method with no try block, so any exception it throws reaches the caller.
     */
    public void onCreate() throws RemoteException {
        staPublic.getInstance().onCreate(null);
    }

    public void onStart() throws RemoteException {
        staPublic.getInstance().onStart();
    }

    public void onPause() throws RemoteException {
        staPublic.getInstance().onPause();
    }

    public void onResume() throws RemoteException {
        staPublic.getInstance().onResume();
    }

    public void onStop() throws RemoteException {
        staPublic.getInstance().onStop();
    }

    public void onDestroy() throws RemoteException {
        staPublic.getInstance().onDestroy();
    }

    public void onRestart() throws RemoteException {
        staPublic.getInstance().onRestart();
    }

    public void ExtendedFunctions(String func, String args) throws RemoteException {
    }

    public void PaySuccess(String jsObj) throws RemoteException {
    }

    public void PayFail(String jsObj) throws RemoteException {
    }

    public DwUserInfo getUserInfo() throws RemoteException {
        return null;
    }

    public int getUserCenterAnimationId() throws RemoteException {
        return 0;
    }

    public void setUserInfo(DwUserInfo userInfo) throws RemoteException {
    }

    public void dwChangePasswordByPhoneSuccess(String userObj, String newPassword) throws RemoteException {
    }

    public void dwChangePasswordByOldSuccess(String userObj, String newPassword) throws RemoteException {
    }

    public void dwLogout() throws RemoteException {
    }

    public void dwGuestBindPhoneSuccess(String userObj, String username, String newPassword) throws RemoteException {
    }

    public void initFloatBall() throws RemoteException {
    }

    public void showFloatBall() throws RemoteException {
    }

    public void closeFloat() throws RemoteException {
    }

    public void floatPause() throws RemoteException {
    }

    public void floatStart() throws RemoteException {
    }

    @Override
    public void startDownload(String apkUrl, boolean isShowNotification, int type, int fileSize, String nitifyTitle, String packageName) throws RemoteException {
    }

    public void sdkPushOnlineOnSuccess(String jsObj) throws RemoteException {
    }

    public void sdkPushOnlineOnFail(String jsObj) throws RemoteException {
    }

    public void sdkHuaweiPushData(String jsObj) throws RemoteException {
    }

    public void sdkXioamiPushData(String jsObj) throws RemoteException {
    }

    public void sdkTipsonline(String jsObj) throws RemoteException {
    }

    public void sdkVivoPushData(String jsonStr) throws RemoteException {
    }

    @Override
    public void sdkOppoPushData(String jsonObject) throws RemoteException {

    }

    @Override
    public void showNotice(String weburl) throws RemoteException {

    }

    /**
     * Passes staPublic the context returned by RePlugin.getPluginContext rather than one supplied
     * by the caller, along with the app and channel ids; the log line afterwards echoes both ids.
     */
    @Override
    public void initWithKeyAndChannelId(String appId, String channelId) throws RemoteException {
        staPublic.getInstance().initWithKeyAndChannelId(RePlugin.getPluginContext(), appId, channelId);
        Log.d(TAG, "DWStatistics:initWithKeyAndChannelId:" + appId + ":" + channelId);
    }

    /**
     * The account id is forwarded first and logged second, so if staPublic throws, the log entry
     * is skipped and the exception propagates. The same holds for setLoginSuccessBusiness.
     */
    @Override
    public void setRegisterWithAccountID(String accountId) throws RemoteException {
        staPublic.getInstance().setRegisterWithAccountID(accountId);
        Log.d(TAG, "DWStatistics:setRegisterWithAccountID:" + accountId);
    }

    @Override
    public void setLoginSuccessBusiness(String accountId) throws RemoteException {
        staPublic.getInstance().setLoginSuccessBusiness(accountId);
        Log.d(TAG, "DWStatistics:setLoginSuccessBusiness:" + accountId);
    }

    /**
     * The amount is passed through as a float with no conversion; string concatenation prints a
     * value such as 6.0f as "6.0" in the log.
     */
    @Override
    public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) throws RemoteException {
        staPublic.getInstance().setPaymentStart(transactionId, paymentType, currencyType, currencyAmount);
        Log.d(TAG, "DWStatistics:setPaymentStart:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    /**
     * Same pass-through as setPaymentStart, routed to staPublic.setPayment.
     */
    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) throws RemoteException {
        staPublic.getInstance().setPayment(transactionId, paymentType, currencyType, currencyAmount);
        Log.d(TAG, "DWStatistics:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    /**
     * Rebuilds role and pay beans from two JSON strings before forwarding. Unlike the role
     * handlers above, opt lookups never throw for a missing key: absent strings become "", absent
     * ints and longs become 0, and an absent price becomes NaN. Only a string that is not a JSON
     * object aborts the method, and then staPublic is not called at all.
     */
    @Override
    public void setGamePaymentStart(String roleParam, String payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) throws RemoteException {
        try {
            JSONObject roleJsonObject = new JSONObject(roleParam);
            DWRoleParam dwRoleParam = new DWRoleParam();
            dwRoleParam.setServerId(roleJsonObject.optString("serverId"));
            dwRoleParam.setServerName(roleJsonObject.optString("serverName"));
            dwRoleParam.setRoleId(roleJsonObject.optString("roleId"));
            dwRoleParam.setRoleName(roleJsonObject.optString("roleName"));
            dwRoleParam.setRoleCreateTime(roleJsonObject.optString("roleCreateTime"));
            dwRoleParam.setRoleLevelTime(roleJsonObject.optString("roleLevelTime"));
            // optInt accepts numbers and numeric strings, so "roleLevel":"30" gives 30, while
            // "roleLevel":"abc" silently gives 0.
            dwRoleParam.setRoleLevel(roleJsonObject.optInt("roleLevel"));

            // payParam is parsed only after the role bean is built, so a malformed roleParam
            // aborts before payParam is read.
            JSONObject payJsonObject = new JSONObject(payParam);
            DWPayParam dwPayParam = new DWPayParam();
            dwPayParam.setCpBill(payJsonObject.optString("cpBill"));
            dwPayParam.setProductId(payJsonObject.optString("productId"));
            dwPayParam.setProductName(payJsonObject.optString("productName"));
            dwPayParam.setProductDesc(payJsonObject.optString("productDesc"));
            // optDouble followed by the cast narrows precision: "price":6 becomes 6.0f,
            // "price":19.99 becomes the nearest float to 19.99, and a missing price becomes
            // Float.NaN.
            dwPayParam.setPrice((float) payJsonObject.optDouble("price"));
            dwPayParam.setServerId(payJsonObject.optString("serverId"));
            dwPayParam.setServerName(payJsonObject.optString("serverName"));
            dwPayParam.setRoleId(payJsonObject.optString("roleId"));
            dwPayParam.setRoleName(payJsonObject.optString("roleName"));
            dwPayParam.setRoleLevel(payJsonObject.optInt("roleLevel"));
            dwPayParam.setPayNotifyUrl(payJsonObject.optString("payNotifyUrl"));
            dwPayParam.setVip(payJsonObject.optString("vip"));
            dwPayParam.setExtension(payJsonObject.optString("extension"));
            dwPayParam.setPayType(payJsonObject.optString("payType"));
            dwPayParam.setRetryCount(payJsonObject.optInt("retryCount"));
            // Reads the key "createTime" into setCreteTime; a missing key yields 0L.
            dwPayParam.setCreteTime(payJsonObject.optLong("createTime"));

            // The beans travel alongside the separate transaction, currency and item arguments;
            // nothing here compares currencyAmount with the price parsed from payParam.
            staPublic.getInstance().setGamePaymentStart(dwRoleParam, dwPayParam, transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount);
            Log.d(TAG, "DWStatistics:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses exactly as setGamePaymentStart does, with the same defaults for missing keys; only
     * the staPublic target and the log label differ.
     */
    @Override
    public void setGamePayment(String roleParam, String payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) throws RemoteException {
        try {
            JSONObject roleJsonObject = new JSONObject(roleParam);
            DWRoleParam dwRoleParam = new DWRoleParam();
            dwRoleParam.setServerId(roleJsonObject.optString("serverId"));
            dwRoleParam.setServerName(roleJsonObject.optString("serverName"));
            dwRoleParam.setRoleId(roleJsonObject.optString("roleId"));
            dwRoleParam.setRoleName(roleJsonObject.optString("roleName"));
            dwRoleParam.setRoleCreateTime(roleJsonObject.optString("roleCreateTime"));
            dwRoleParam.setRoleLevelTime(roleJsonObject.optString("roleLevelTime"));
            dwRoleParam.setRoleLevel(roleJsonObject.optInt("roleLevel"));

            JSONObject payJsonObject = new JSONObject(payParam);
            DWPayParam dwPayParam = new DWPayParam();
            dwPayParam.setCpBill(payJsonObject.optString("cpBill"));
            dwPayParam.setProductId(payJsonObject.optString("productId"));
            dwPayParam.setProductName(payJsonObject.optString("productName"));
            dwPayParam.setProductDesc(payJsonObject.optString("productDesc"));
            dwPayParam.setPrice((float) payJsonObject.optDouble("price"));
            dwPayParam.setServerId(payJsonObject.optString("serverId"));
            dwPayParam.setServerName(payJsonObject.optString("serverName"));
            dwPayParam.setRoleId(payJsonObject.optString("roleId"));
            dwPayParam.setRoleName(payJsonObject.optString("roleName"));
            dwPayParam.setRoleLevel(payJsonObject.optInt("roleLevel"));
            dwPayParam.setPayNotifyUrl(payJsonObject.optString("payNotifyUrl"));
            dwPayParam.setVip(payJsonObject.optString("vip"));
            dwPayParam.setExtension(payJsonObject.optString("extension"));
            dwPayParam.setPayType(payJsonObject.optString("payType"));
            dwPayParam.setRetryCount(payJsonObject.optInt("retryCount"));
            dwPayParam.setCreteTime(payJsonObject.optLong("createTime"));

            staPublic.getInstance().setGamePayment(dwRoleParam, dwPayParam, transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount);
            Log.d(TAG, "DWStatistics:setGamePayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds just the role bean with the same opt defaults, so an empty object "{}" still sends
     * the event with blank strings and level 0.
     */
    @Override
    public void setGameEvent(String roleParam, String eventName) throws RemoteException {
        try {
            JSONObject roleJsonObject = new JSONObject(roleParam);
            DWRoleParam dwRoleParam = new DWRoleParam();
            dwRoleParam.setServerId(roleJsonObject.optString("serverId"));
            dwRoleParam.setServerName(roleJsonObject.optString("serverName"));
            dwRoleParam.setRoleId(roleJsonObject.optString("roleId"));
            dwRoleParam.setRoleName(roleJsonObject.optString("roleName"));
            dwRoleParam.setRoleCreateTime(roleJsonObject.optString("roleCreateTime"));
            dwRoleParam.setRoleLevelTime(roleJsonObject.optString("roleLevelTime"));
            dwRoleParam.setRoleLevel(roleJsonObject.optInt("roleLevel"));

            // eventName is forwarded as given; roleParam is the only input that is parsed.
            staPublic.getInstance().setGameEvent(dwRoleParam,eventName);
            Log.d(TAG, "DWStatistics:setGameEvent:" + eventName );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no try block here, so an exception from staPublic.setEvent propagates and the log
     * is skipped.
     */
    @Override
    public void setEvent(String eventName) throws RemoteException {
        staPublic.getInstance().setEvent(eventName);
        Log.d(TAG, "DWStatistics:setEvent:" + eventName );
    }

    /**
     * Forwards to staPublic.exitSdk with no arguments; the log runs only if that call returns
     * normally.
     */
    @Override
    public void exitSdk() throws RemoteException {
        staPublic.getInstance().exitSdk();
        Log.d(TAG, "DWStatistics:exitSdk");
    }

    /**
     * This and the three login and register hooks below forward the raw info string untouched and
     * log only the event name, not its content.
     */
    @Override
    public void onLoginInter(String info) throws RemoteException {
        staPublic.getInstance().onLoginInter(info);
        Log.d(TAG, "DWStatistics:onLoginInter");
    }

    @Override
    public void onLoginBtn(String info) throws RemoteException {
        staPublic.getInstance().onLoginBtn(info);
        Log.d(TAG, "DWStatistics:onLoginBtn");
    }

    /**
     * Same forward-then-log pattern as onLoginInter, for the register screen.
     */
    @Override
    public void onRegisterInter(String info) throws RemoteException {
        staPublic.getInstance().onRegisterInter(info);
        Log.d(TAG, "DWStatistics:onRegisterInter");
    }

    /**
     * The last of the four screen hooks; it also passes info to staPublic without parsing it.
     */
    @Override
    public void onRegisterBtn(String info) throws RemoteException {
        staPublic.getInstance().onRegisterBtn(info);
        Log.d(TAG, "DWStatistics:onRegisterBtn");
    }
}
