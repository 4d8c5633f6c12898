/*
 * The contract each tracking plug-in fulfils: setup with an app key and a channel, account events,
 * payment start and completion in a plain and a role-aware form, named events, the host activity's
 * lifecycle, and the login and register screen hooks that take an info string.
 */
package cn.bravoto.framework.plugin;

import android.content.Context;
import android.os.Bundle;

import cn.bravoto.framework.bean.DWPayParam;
import cn.bravoto.framework.bean.DWRoleParam;

/**
 * A tracking plug-in named in STAGLOBALJAR: staPublic hands it every statistics call.
 */
public interface IStatistics {
    void initWithKeyAndChannelId(Context act, String appId, String channelId);

    void setRegisterWithAccountID(String accountId);

    void setLoginSuccessBusiness(String accountId);

    /**
     * The plain payment pair takes an order id, a pay type, a currency code and an amount; the
     * game forms add the role and pay objects, a virtual coin amount, and an item name and count.
     */
    void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount);

    void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount);

    void setGamePaymentStart(DWRoleParam roleParam, DWPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);

    void setGamePayment(DWRoleParam roleParam, DWPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);

    void setGameEvent(DWRoleParam roleParam, String eventName);

    void setEvent(String eventName);

    void exitSdk();

    void onResume();

    void onStop();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onDestroy();

    void onRestart();

    void onLoginInter(String info);

    void onLoginBtn(String info);

    void onRegisterInter(String info);

    void onRegisterBtn(String info);
}
