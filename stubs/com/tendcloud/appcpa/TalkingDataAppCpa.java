/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingDataAppCpa";

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init(" + context + ", " + appId + ", " + channelId + ")");
    }

    public static void onRegister(String accountId) {
        Log.i(TAG, "onRegister(" + accountId + ")");
    }

    public static void onLogin(String accountId) {
        Log.i(TAG, "onLogin(" + accountId + ")");
    }

    public static void onPay(String accountId, String orderId, int amount, String currencyType, String payType, Order order) {
        Log.i(TAG, "onPay(" + accountId + ", " + orderId + ", " + amount + ", " + currencyType + ", " + payType + ", " + order + ")");
    }

    public static void onCreateRole(String role) {
        Log.i(TAG, "onCreateRole(" + role + ")");
    }

    public static void onCustEvent1() {
        Log.i(TAG, "onCustEvent1()");
    }

    public static void onCustEvent2() {
        Log.i(TAG, "onCustEvent2()");
    }

    public static void onCustEvent3() {
        Log.i(TAG, "onCustEvent3()");
    }

    public static void onCustEvent4() {
        Log.i(TAG, "onCustEvent4()");
    }
}
