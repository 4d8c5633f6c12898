/*
 * Reports SDK init and four login/register funnel steps to the DW backend's API_UserTrack endpoint
 * as POST form parameters. Each reporting method takes a fresh map from sendParam (game, channel,
 * device, app version, install and login state), adds add_time from the matching staPublic
 * timestamp and a type naming the step, and sends it through DWHttpApi with a callback that only
 * logs the JSON reply. Exceptions thrown while building or sending are caught and logged, so a
 * tracking failure does not reach the caller. Payment, event and lifecycle callbacks only log or
 * do nothing, and mAccountId appears only in log lines.
 */
package cn.melsano.dw.plugin.stamydata;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import cn.bravoto.framework.DWDKConfig;
import cn.bravoto.framework.bean.DWPayParam;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.plugin.IStatistics;
import cn.bravoto.framework.util.DWHttpApi;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.DeviceUtil;
import cn.bravoto.framework.util.PlatformConfig;
import cn.bravoto.framework.util.SharePreferencesHelper;
import cn.bravoto.framework.utils.http.IHttpRequestJsonCallBack;
import cn.bravoto.publicclass.config.HostConfig;
import cn.melsano.dw.plugin.staPublic.staPublic;

import com.qihoo360.replugin.RePlugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class myPlugin implements IStatistics {

	/**
	 * Set at login and used only in the payment log messages.
	 */
	private String mAccountId = "";

	public myPlugin() {
	}

	public myPlugin(Activity context) {
		
	}

	@Override
	public void initWithKeyAndChannelId(Context act, String appId,
			String channelId) {
		PlatformConfig.getInstance().getData("DW_CHANNEL_ID","_default_");
		try {

			// Any exception from sendParam, such as a null host activity when it reads the package
			// name, is caught by the catch below.
			Map<String,String> paramObj = sendParam();
			// add_time is the staPublic init timestamp turned into a string by concatenation.
			paramObj.put("add_time",""+ staPublic.inittime);
			paramObj.put("type","init");

			// All reporting methods post to this same endpoint, and the type parameter tells the
			// steps apart.
			String url = DWDKConfig.DW_URL + "?m=API_UserTrack";
			new DWHttpApi().send(DWHttpApi.ProxySdkHttpMethod.POST, url, paramObj, new IHttpRequestJsonCallBack() {

				@Override
				public void callBack(JSONObject jsObj) {

					DWLogUtil.i("myPlugin_initWithKeyAndChannelId:", jsObj.toString());

				}
			});
		}catch (Exception e){
			DWLogUtil.d("onLoginInter error");
		}
		DWLogUtil.d("myPlugin:initWithKeyAndChannelId");
	}

	@Override
	public void setRegisterWithAccountID(String accountId) {
		
		DWLogUtil.d("myPlugin:setRegisterWithAccountID:" +accountId);
	}

	@Override
	public void setLoginSuccessBusiness(String accountId) {
		
		// Stored for the payment log lines only; nothing is sent to the backend.
		mAccountId = accountId;

		DWLogUtil.d("myPlugin:setLoginSuccessBusiness:" + accountId);

	}

	@Override
	public void setPaymentStart(String transactionId, String paymentType,
			String currencyType, float currencyAmount) {
		
		DWLogUtil.d("myPlugin:setPaymentStart:" +  transactionId+ ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
	}

	@Override
	public void setPayment(String transactionId, String paymentType,
			String currencyType, float currencyAmount) {

		
		DWLogUtil.d("myPlugin:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
	}

	@Override
	public void setGamePaymentStart(DWRoleParam roleParam,	DWPayParam payParam,String transactionId,
									String paymentType, String currencyType, float currencyAmount,float virtualCoinAmount,String iapName,int iapAmount) {

		// Rounded to cents, e.g. 6.0 becomes 600, and only logged.
		int iAmount = Math.round(currencyAmount * 100);


		DWLogUtil.d("myPlugin:setGamePaymentStart:" +  mAccountId + ":" +  transactionId+ ":" + paymentType+ ":" + currencyType+ ":" + iAmount);
	}

	@Override
	public void setGamePayment(DWRoleParam roleParam,DWPayParam payParam, String transactionId, String paymentType,
			String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {

		// Logs the raw float amount, not cents.
		DWLogUtil.d("myPlugin:setPayment:" + mAccountId + ":" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
	}


	@Override
	public void setGameEvent(DWRoleParam roleParam,String eventName) {
		
		DWLogUtil.d("myPlugin:setEvent:" + eventName);

	}

	@Override
	public void setEvent(String eventName) {
		// None of these event names trigger a request; every name is only logged below.
		if(eventName.equals("createRole")) {

		}

		if(eventName.equals("enterGame")) {

		}
		if(eventName.equals("roleUpLevel")) {

		}

		DWLogUtil.d("myPlugin:setEvent:" + eventName);
	}

	@Override
	public void exitSdk() {
		DWLogUtil.d("myPlugin:exitSdk:");
	}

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

		try {
			// Same flow as initWithKeyAndChannelId, with the login timestamp and type
			// onLoginInter.
			Map<String,String> paramObj = sendParam();
			paramObj.put("add_time",""+staPublic.logintime);
			paramObj.put("type","onLoginInter");

			String url = DWDKConfig.DW_URL + "?m=API_UserTrack";
			new DWHttpApi().send(DWHttpApi.ProxySdkHttpMethod.POST, url, paramObj, new IHttpRequestJsonCallBack() {

				@Override
				public void callBack(JSONObject jsObj) {

					DWLogUtil.i("myPlugin_onLoginInter:", jsObj.toString());

				}
			});
		}catch (Exception e){
			DWLogUtil.d("onLoginInter error");
		}
    }

	@Override
    public void onLoginBtn(String info) {

		try {
			Map<String,String> paramObj = sendParam();
			// Uses the login-button timestamp, and the type matches the method name.
			paramObj.put("add_time",""+ staPublic.loginBtntime);
			paramObj.put("type","onLoginBtn");

			String url = DWDKConfig.DW_URL + "?m=API_UserTrack";
			new DWHttpApi().send(DWHttpApi.ProxySdkHttpMethod.POST, url, paramObj, new IHttpRequestJsonCallBack() {

				@Override
				public void callBack(JSONObject jsObj) {

					DWLogUtil.i("myPlugin_onLoginBtn:", jsObj.toString());

				}
			});
		}catch (Exception e){
			DWLogUtil.d("onLoginBtn error");
		}
    }

	@Override
    public void onRegisterInter(String info) {

		try {
			Map<String,String> paramObj = sendParam();
			// Uses the registration timestamp; the info argument is not sent.
			paramObj.put("add_time",""+staPublic.regtime);
			paramObj.put("type","onRegisterInter");

			String url = DWDKConfig.DW_URL + "?m=API_UserTrack";
			new DWHttpApi().send(DWHttpApi.ProxySdkHttpMethod.POST, url, paramObj, new IHttpRequestJsonCallBack() {

				@Override
				public void callBack(JSONObject jsObj) {

					DWLogUtil.i("myPlugin_onRegisterInter:", jsObj.toString());

				}
			});
		}catch (Exception e){
			DWLogUtil.d("onRegisterInter error");
		}
    }

	@Override
    public void onRegisterBtn(String info) {

		try {
			Map<String,String> paramObj = sendParam();
			// Uses the register-button timestamp, and the type matches the method name.
			paramObj.put("add_time",""+ staPublic.regBtntime);
			paramObj.put("type","onRegisterBtn");

			String url = DWDKConfig.DW_URL + "?m=API_UserTrack";
			new DWHttpApi().send(DWHttpApi.ProxySdkHttpMethod.POST, url, paramObj, new IHttpRequestJsonCallBack() {

				@Override
				public void callBack(JSONObject jsObj) {

					DWLogUtil.i("myPlugin_onRegisterBtn:", jsObj.toString());

				}
			});
		}catch (Exception e){
			DWLogUtil.d("onRegisterBtn error");
		}
    }

	/**
	 * Builds a new HashMap on each call, so each request can add add_time and type without
	 * affecting another. Missing config values default to "", except ad_code and inter_mode, which
	 * default to "0".
	 */
	public Map<String,String> sendParam(){
		Map<String,String> paramObj = new HashMap<String, String>();
		paramObj.put("game_id",PlatformConfig.getInstance().getData("DW_GAMEID",""));
		paramObj.put("partner_id",PlatformConfig.getInstance().getData("DW_PARTNERID",""));
		paramObj.put("ad_code",PlatformConfig.getInstance().getData("DW_CHANNEL_ID","0"));
		paramObj.put("game_pkg",PlatformConfig.getInstance().getData("DW_GAME_PKG",""));

		// Device identifiers come from DeviceUtil, and the network type is read through the host
		// activity.
		paramObj.put("uuid", DeviceUtil.getImei());
		paramObj.put("idfv","");
		String inter_mode = PlatformConfig.getInstance().getData("DW_INTER_MODE","0");
		paramObj.put("inter_mode",inter_mode);
		paramObj.put("mac",DeviceUtil.getMac());
		paramObj.put("device","1");
		paramObj.put("net_type",DeviceUtil.getNetWork(HostConfig.getInstance().mHostActivity));
		paramObj.put("os_ver", Build.VERSION.RELEASE);

		// Fixed SDK version string sent with every request.
		paramObj.put("sdk_ver", "7.02");
		paramObj.put("vCode", DeviceUtil.getVersionCode());
		paramObj.put("vName", DeviceUtil.getVersionName());

		// Read through the RePlugin host context. Returns "1" when the BravoToSdkInstall key has
		// never been stored.
		String iFirstInstall = SharePreferencesHelper.getInstance().getCommonPreferences(RePlugin.getHostContext(), Context.MODE_PRIVATE, "BravoToSdkData", "BravoToSdkInstall", "1");
		paramObj.put("install", iFirstInstall);
		// Dereferences the host activity, so this throws when HostConfig has none, and the
		// callers' catch blocks absorb it.
		paramObj.put("package", HostConfig.getInstance().mHostActivity.getPackageName());

		paramObj.put("existuser", DWDKConfig.DW_SEXISTUSER);
		paramObj.put("device","1");
		paramObj.put("dname",DeviceUtil.getDeviceName());
		paramObj.put("oneuuid",DeviceUtil.getOneDeviceId());
		// Sends "1" while DWDKConfig reports a login and "0" otherwise.
		paramObj.put("isLogin", (!DWDKConfig.getInstance().isLogin()) ? "0" : "1");


		return paramObj;
	}
}
