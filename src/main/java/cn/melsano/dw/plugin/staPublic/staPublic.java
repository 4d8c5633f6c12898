/*
 * Fans statistics calls out to a list of plugins named in platform configuration.
 * initWithKeyAndChannelId builds the list from the pipe-separated STAGLOBALJAR value through
 * DwFactory and initializes each plugin; every other interface method then forwards its arguments
 * to each list entry in order. The class is reached through a lazily created shared instance.
 * Login first reports a registration whenever a shared-preferences flag has not yet been set to 0
 * by registration. The login and register screen hooks replace the caller's info with JSON holding
 * the seconds since the host's init time, recorded the first time each hook runs. Before init the
 * list is empty, so forwarding does nothing.
 */
package cn.melsano.dw.plugin.staPublic;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.bravoto.framework.bean.DWPayParam;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.factory.DwFactory;
import cn.bravoto.framework.plugin.IStatistics;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.PlatformConfig;
import cn.bravoto.framework.util.SharePreferencesHelper;
import cn.bravoto.publicclass.config.HostConfig;

import com.qihoo360.replugin.RePlugin;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class staPublic implements IStatistics {

    /**
     * Created on the first getInstance call and then kept; no explicit constructor is declared, so
     * the implicit public one can still create other instances.
     */
    private static staPublic instance = null;

    /**
     * Raw list of the plugins that loaded; every dispatch method walks it in the order the names
     * appear in STAGLOBALJAR.
     */
    ArrayList StaList = new ArrayList();
    /**
     * Shared scratch variable: each dispatch loop assigns every plugin to it in turn, so after a
     * call it refers to the last plugin visited, or to the last factory result during init.
     */
    IStatistics staPlugin = null;

    // 各节点距初始化的秒数，只记录首次
    public static long inittime   = -1;
    /**
     * Each field stays -1 until its hook first runs and then holds whole seconds; being static,
     * the values survive re-initialization and are shared by all instances.
     */
    public static long logintime  = -1;
    public static long loginBtntime   = -1;
    public static long regtime  = -1;
    public static long regBtntime   = -1;

    public static staPublic getInstance() {
        if (instance == null)
            instance = new staPublic();
        return instance;
    }
    @Override
    public void initWithKeyAndChannelId(Context act, String appId, String channelId) {
        // Clearing first makes a second init replace the plugin list instead of adding duplicate
        // plugins.
        StaList.clear();
        if(inittime == -1){
            long initTime = HostConfig.getInstance().mInitTime;
            long tmpTime = System.currentTimeMillis();
            // mInitTime is subtracted from the millisecond clock, and the result is divided by
            // 1000 with truncation; for example, 5,999 ms after init gives 5.
            inittime = (tmpTime-initTime)/1000;
        }

        // An unset key yields the empty string, which split turns into one empty name that is
        // still handed to the factory.
        String plugin = PlatformConfig.getInstance().getData("STAGLOBALJAR", "");
        Log.d("staPublic","plugin = "+plugin);
        DWLogUtil.d("plugin = "+plugin);
        // The pipe is escaped because split takes a regular expression; a|b gives two names, and
        // a| gives just one because split drops trailing empty strings.
        String[] pluginArr = plugin.split("\\|");
        for(int i = 0; i < pluginArr.length; i ++){
            staPlugin = (IStatistics)DwFactory.newPluginNoParam(pluginArr[i]);
            // Names for which the factory returns null are skipped, so a bad entry does not stop
            // later plugins from loading.
            if(staPlugin != null){
                StaList.add(staPlugin);
                // Each plugin is initialized right after it is added and receives the caller's
                // context, appId and channelId unchanged.
                staPlugin.initWithKeyAndChannelId(act,appId,channelId);
            }
        }
    }
    @Override
    public void setRegisterWithAccountID(String accountId) {
        if(RePlugin.getHostContext() != null){
            // Writing 0 marks registration as reported, which stops setLoginSuccessBusiness from
            // sending it again; without a host context nothing is written.
            SharePreferencesHelper.getInstance().setCommonPreferences(RePlugin.getHostContext(), Context.MODE_PRIVATE,"BravoToSdkData","BravoToSdkFirst","0");
        }

        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.setRegisterWithAccountID(accountId);
            }
        }
    }

    @Override
    public void setLoginSuccessBusiness(String accountId) {

        // With no host context the flag is not read, so the login is forwarded without a
        // registration before it.
        if(RePlugin.getHostContext() != null) {
            // 尚未上报过注册时，先补报注册
            if(SharePreferencesHelper.getInstance().getCommonPreferences(RePlugin.getHostContext(), Context.MODE_PRIVATE, "BravoToSdkData", "BravoToSdkFirst", "1").equals("1")){
                // The flag reads as 1 when it was never written, so a first login on a device
                // takes this branch. setRegisterWithAccountID then stores 0, and the registration
                // reaches every plugin before the login does.
                setRegisterWithAccountID(accountId);
            }
        }

        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.setLoginSuccessBusiness(accountId);
            }
        }
    }

    @Override
    public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        // Payment, event and exit calls are forwarded with unchanged arguments, and each plugin
        // decides what to report.
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.setPaymentStart(transactionId,paymentType,currencyType,currencyAmount);
            }
        }
    }

    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.setPayment(transactionId,paymentType,currencyType,currencyAmount);
            }
        }
    }

    @Override
    public void setGamePaymentStart(DWRoleParam roleParam, DWPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.setGamePaymentStart(roleParam,payParam,transactionId,paymentType,currencyType,currencyAmount,virtualCoinAmount,iapName,iapAmount);
            }
        }
    }

    @Override
    public void setGamePayment(DWRoleParam roleParam, DWPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.setGamePayment(roleParam,payParam,transactionId,paymentType,currencyType,currencyAmount,virtualCoinAmount,iapName,iapAmount);
            }
        }
    }

    @Override
    public void setGameEvent(DWRoleParam roleParam, String eventName) {
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.setGameEvent(roleParam,eventName);
            }
        }
    }

    @Override
    public void setEvent(String eventName) {
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.setEvent(eventName);
            }
        }
    }

    @Override
    public void exitSdk() {
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if (staPlugin != null) {
                staPlugin.exitSdk();
            }
        }
    }

    @Override
    public void onResume() {
        // Lifecycle callbacks are passed on in list order; a plugin whose own handler is empty,
        // such as TrackingIOPlugin, simply ignores them.
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.onStop();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart() {
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.onStart();
            }
        }
    }

    @Override
    public void onPause() {
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.onDestroy();
            }
        }
    }

    @Override
    public void onRestart() {
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.onRestart();
            }
        }
    }

    @Override
    public void onLoginInter(String info) {
        // The elapsed time is measured only on the first call, and later calls resend that value;
        // for example, a first opening 12.4 s after init gives 12 every time.
        if(logintime == -1){
            long initTime = HostConfig.getInstance().mInitTime;
            long tmpTime = System.currentTimeMillis();
            logintime = (tmpTime-initTime)/1000;
        }
        // The caller's info is discarded and replaced by a JSON object whose timestamp key holds
        // the seconds; the catch only prints a stack trace and the object is sent anyway.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("timestamp",logintime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.onLoginInter(jsObj.toString());
            }
        }
    }

    @Override
    public void onLoginBtn(String info) {
        // Same pattern as onLoginInter, but with its own field, so the button time is recorded
        // separately from the screen time.
        if(loginBtntime == -1){
            long initTime = HostConfig.getInstance().mInitTime;
            long tmpTime = System.currentTimeMillis();
            loginBtntime = (tmpTime-initTime)/1000;
        }

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("timestamp",loginBtntime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.onLoginBtn(jsObj.toString());
            }
        }
    }

    @Override
    public void onRegisterInter(String info) {
        // Like the other timed hooks, this one measures from HostConfig's mInitTime, the same base
        // as inittime, so all five values are directly comparable.
        if(regtime == -1){
            long initTime = HostConfig.getInstance().mInitTime;
            long tmpTime = System.currentTimeMillis();
            regtime = (tmpTime-initTime)/1000;
        }
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("timestamp",regtime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.onRegisterInter(jsObj.toString());
            }
        }
    }

    @Override
    public void onRegisterBtn(String info) {
        // Once regBtntime is set it is not reset here, even when initWithKeyAndChannelId runs
        // again.
        if(regBtntime == -1){
            long initTime = HostConfig.getInstance().mInitTime;
            long tmpTime = System.currentTimeMillis();
            regBtntime = (tmpTime-initTime)/1000;
        }

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("timestamp",regBtntime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Plugins receive this JSON string as their info argument; a receiver may ignore it, as
        // TrackingIOPlugin's hooks do.
        Iterator itr2 = StaList.iterator();
        while (itr2.hasNext()) {
            staPlugin = (IStatistics) itr2.next();
            if(staPlugin != null){
                staPlugin.onRegisterBtn(jsObj.toString());
            }
        }
    }
}
