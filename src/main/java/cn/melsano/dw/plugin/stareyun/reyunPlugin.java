/*
 * Forwards the framework's statistics callbacks to the ReYunTrack library and logs each forwarded
 * call through DWLogUtil. initWithKeyAndChannelId has to run first, because it gives ReYunTrack
 * the key and channel read from PlatformConfig. The account, payment and event methods then report
 * into that session, and exitSdk closes it. The role-scoped payment and event callbacks only log,
 * and the activity lifecycle hooks do nothing.
 */
package cn.melsano.dw.plugin.stareyun;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.bravoto.framework.bean.DWPayParam;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.plugin.IStatistics;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.PlatformConfig;

import com.reyun.sdk.ReYunTrack;

public class reyunPlugin implements IStatistics {
	private boolean isActive = true;

	public reyunPlugin() {

	}

	/**
	 * The activity argument is ignored, and the plugin keeps no reference to it.
	 */
	public reyunPlugin(Activity context) {

	}

	/**
	 * Ignores the appId and channelId arguments. The key comes from DW_STAID and the channel from
	 * DW_CHANNEL_ID, with "_default_" used when no channel is configured.
	 */
	@Override
	public void initWithKeyAndChannelId(Context act,String appId, String channelId) {
		String stareYunId =PlatformConfig.getInstance().getData("DW_STAID", "");
		String Channel = PlatformConfig.getInstance().getData("DW_CHANNEL_ID", "_default_");
		ReYunTrack.initWithKeyAndChannelId(act, stareYunId, Channel);
		DWLogUtil.d("reyunPlugin:initWithKeyAndChannelId:" + stareYunId+ ":"+ Channel);
	}

	@Override
	public void setRegisterWithAccountID(String accountId) {
		ReYunTrack.setRegisterWithAccountID(accountId);
		DWLogUtil.d("reyunPlugin:setRegisterWithAccountID:" + accountId);

	}

	@Override
	public void setLoginSuccessBusiness(String accountId) {
		ReYunTrack.setLoginSuccessBusiness(accountId);
		DWLogUtil.d("reyunPlugin:setLoginSuccessBusiness:" + accountId);
	}

	@Override
	public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
		ReYunTrack.setPaymentStart(transactionId,paymentType, currencyType, currencyAmount);
		DWLogUtil.d("reyunPlugin:setPaymentStart:" + transactionId + ":" + paymentType+ ":" + currencyType + ":" + currencyAmount);
	}

	@Override
	public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
		ReYunTrack.setPayment(transactionId, paymentType, currencyType, currencyAmount);
		DWLogUtil.d("reyunPlugin:setPayment:" + transactionId + ":" + paymentType+ ":" + currencyType + ":" + currencyAmount);
	}

	/**
	 * Only logs, so nothing role-scoped reaches ReYunTrack; in this plugin only setPaymentStart
	 * and setPayment send payment data.
	 */
	@Override
	public void setGamePaymentStart(DWRoleParam roleParam, DWPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {

		DWLogUtil.d("reyunPlugin:setGamePaymentStart:" + transactionId + ":" + paymentType+ ":" + currencyType + ":" + currencyAmount);
	}

	@Override
	public void setGamePayment(DWRoleParam roleParam, DWPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {

		DWLogUtil.d("reyunPlugin:setPayment:" + transactionId + ":" + paymentType+ ":" + currencyType + ":" + currencyAmount);
	}

	@Override
	public void setGameEvent(DWRoleParam roleParam, String eventName) {
		DWLogUtil.d("reyunPlugin:setEvent:" + eventName);
	}

	/**
	 * Maps framework event names onto generic tracker slots: createRole becomes event_1, enterGame
	 * event_2 and roleUpLevel event_3. Any other name, e.g. "shopOpen", keeps the event_4 default.
	 * A null eventName throws NullPointerException at the first equals.
	 */
	@Override
	public void setEvent(String eventName) {
		String reyunEventName = "event_4";
		if(eventName.equals("createRole")){
			reyunEventName="event_1";
		}
		if(eventName.equals("enterGame")){
			reyunEventName="event_2";
		}
		if(eventName.equals("roleUpLevel")){
			reyunEventName="event_3";
		}
		ReYunTrack.setEvent(reyunEventName);
		DWLogUtil.d("reyunPlugin:setEvent:" + reyunEventName);
	}

	@Override
	public void exitSdk() {
		ReYunTrack.exitSdk();
		DWLogUtil.d("reyunPlugin:exitSdk:");
	}

	/**
	 * The lifecycle hooks are empty, so ReYunTrack gets no resume or pause notifications from this
	 * plugin.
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
	 * The four login and register hooks ignore info and send the fixed codes event_1 to event_4.
	 * These are the same codes setEvent produces, so event_1 arrives both for onLoginInter and for
	 * createRole.
	 */
	@Override
	public void onLoginInter(String info) {
		ReYunTrack.setEvent("event_1");
	}
	@Override
	public void onLoginBtn(String info) {
		ReYunTrack.setEvent("event_2");
	}

	@Override
	public void onRegisterInter(String info) {
		ReYunTrack.setEvent("event_3");
	}

	@Override
	public void onRegisterBtn(String info) {
		ReYunTrack.setEvent("event_4");
	}


}
