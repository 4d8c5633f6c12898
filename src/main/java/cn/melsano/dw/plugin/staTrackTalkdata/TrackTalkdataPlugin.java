/*
 * Forwards registration, login, payment, role-creation and login/register funnel events to the
 * TalkingData AppCpa tracker through the IStatistics plugin interface. initWithKeyAndChannelId
 * ignores its appId and channelId arguments, reads the tracking id and channel from
 * PlatformConfig, and starts the tracker on the host activity. setLoginSuccessBusiness stores the
 * account id in mAccountId, and setGamePayment later reads it for onPay, so a payment reported
 * before any login carries the field's initial value. The other payment and event callbacks only
 * log, and the lifecycle callbacks do nothing.
 */
package cn.melsano.dw.plugin.staTrackTalkdata;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.bravoto.framework.DWDKConfig;
import cn.bravoto.framework.bean.DWPayParam;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.plugin.IStatistics;
import cn.bravoto.framework.util.DWLogUtil;
import cn.bravoto.framework.util.PlatformConfig;
import cn.bravoto.publicclass.config.HostConfig;

import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TrackTalkdataPlugin implements IStatistics {

	/**
	 * Account id from the most recent setLoginSuccessBusiness call, read by both game payment
	 * methods.
	 */
	private String mAccountId = "";

	public TrackTalkdataPlugin() {
	}

	public TrackTalkdataPlugin(Activity context) {

	}

	@Override
	public void initWithKeyAndChannelId(Context act, String appId,
										String channelId) {
		// Tracking id and channel come from PlatformConfig rather than the method arguments, with
		// defaults of "" and "_default_".
		String tarcktdid = PlatformConfig.getInstance().getData("DW_TALKINGDATAIDTRACK", "");
		String Channel = PlatformConfig.getInstance().getData("DW_CHANNEL_ID","_default_");
		// The tracker is started on HostConfig's host activity, not on the act argument.
		TalkingDataAppCpa.init(HostConfig.getInstance().mHostActivity, tarcktdid, Channel);
		DWLogUtil.d("TrackTalkdataPlugin:initWithKeyAndChannelId");
	}

	@Override
	public void setRegisterWithAccountID(String accountId) {

		// Registration is sent straight away and leaves mAccountId unchanged.
		TalkingDataAppCpa.onRegister(accountId);
		DWLogUtil.d("TrackTalkdataPlugin:setRegisterWithAccountID:" +accountId);
	}

	@Override
	public void setLoginSuccessBusiness(String accountId) {
		// Stored before onLogin so that later setGamePayment calls report this account.
		mAccountId = accountId;
		TalkingDataAppCpa.onLogin(accountId);
		DWLogUtil.d("TrackTalkdataPlugin:setLoginSuccessBusiness:" + accountId);

	}

	@Override
	public void setPaymentStart(String transactionId, String paymentType,
			String currencyType, float currencyAmount) {

		// Nothing is sent to the tracker at payment start, only logged.
		DWLogUtil.d("TrackTalkdataPlugin:setPaymentStart:" +  transactionId+ ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
	}

	@Override
	public void setPayment(String transactionId, String paymentType,
			String currencyType, float currencyAmount) {

		DWLogUtil.d("TrackTalkdataPlugin:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
	}

	@Override
	public void setGamePaymentStart(DWRoleParam roleParam,	DWPayParam payParam,String transactionId,
			String paymentType, String currencyType, float currencyAmount,float virtualCoinAmount,String iapName,int iapAmount) {

		// Converts to whole cents with rounding, e.g. 6.0 becomes 600, but the value is only
		// logged here.
		int iAmount = Math.round(currencyAmount * 100);
		DWLogUtil.d("TrackTalkdataPlugin:setGamePaymentStart:" +  mAccountId + ":" +  transactionId+ ":" + paymentType+ ":" + currencyType+ ":" + iAmount);
	}

	@Override
	public void setGamePayment(DWRoleParam roleParam,DWPayParam payParam, String transactionId, String paymentType,
							   String currencyType, float currencyAmount,float virtualCoinAmount,String iapName,int iapAmount) {
		// amount in cents
		int iAmount = Math.round(currencyAmount * 100);
		// The order total and the item price are in cents (e.g. 6.0 becomes 600). The item
		// quantity is iapAmount. payParam must not be null here.
		Order order = Order.createOrder(transactionId, iAmount, currencyType)
				.addItem(payParam.getProductId(), "Product", payParam.getProductName(), Math.round(payParam.getPrice() * 100), iapAmount);
		// Reports the payment in cents together with the order built above, under the last
		// logged-in account.
		TalkingDataAppCpa.onPay(mAccountId, transactionId, iAmount, currencyType, paymentType, order);
		DWLogUtil.d("TrackTalkdataPlugin:setPayment:" + mAccountId + ":" +  transactionId+ ":" + paymentType+ ":" + currencyType+ ":" + iAmount);
	}


	@Override
	public void setGameEvent(DWRoleParam roleParam,String eventName) {
		// Only logged, under the setEvent tag; role-specific events do not reach the tracker.
		DWLogUtil.d("TrackTalkdataPlugin:setEvent:" + eventName);

	}

	@Override
	public void setEvent(String eventName) {

		// A null eventName throws here. Only "createRole" reaches TalkingData, and only after role
		// info has been set. The created role is sent as its toString().
		if(eventName.equals("createRole")) {
			// Without stored role info, createRole is skipped silently.
			if (DWDKConfig.onCreateRoleInfo != null) {
				TalkingDataAppCpa.onCreateRole(DWDKConfig.onCreateRoleInfo.toString());
			}
		}

		if(eventName.equals("enterGame")) {

		}
		if(eventName.equals("roleUpLevel")) {

		}

		// Every event name is logged, including those not sent to the tracker.
		DWLogUtil.d("TrackTalkdataPlugin:setEvent:" + eventName);
	}

	@Override
	public void exitSdk() {
		DWLogUtil.d("TrackTalkdataPlugin:exitSdk:");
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

		// Each funnel callback is mapped to a fixed custom event slot, 1 to 4 across these four
		// methods, and the info argument is not sent.
		TalkingDataAppCpa.onCustEvent1();

	}

	@Override
	public void onLoginBtn(String info) {

		TalkingDataAppCpa.onCustEvent2();

	}

	@Override
	public void onRegisterInter(String info) {

		TalkingDataAppCpa.onCustEvent3();
	}

	@Override
	public void onRegisterBtn(String info) {
		TalkingDataAppCpa.onCustEvent4();
	}

}
