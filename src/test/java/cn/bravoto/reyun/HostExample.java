/*
 * Runs one scripted game session through the plug-in's public binder and prints what came of it,
 * asserting nothing. Host.start supplies the binder as host.sdk. The session goes through init,
 * lifecycle, role, account, payment and event calls, then pause and exit. Afterwards it prints
 * each log entry whose tag is in Host.VENDOR_TAGS, and each request the mock server recorded as
 * its path and decoded form.
 */
package cn.bravoto.reyun;

import cn.bravoto.IPublic;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: a host loads the plug-in and drives it through the binder with made-up data, then
 * prints what each vendor stand-in was told and each request the event-log server got.
 * Run: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Host host = Host.start();
        IPublic sdk = host.sdk;
        String role = Host.role(12);
        String pay = Host.pay("6");

        sdk.initChannel();
        sdk.initWithKeyAndChannelId("1001", "10001");
        // The init reply has state 1, and its data sets each of the three is_*_sdk flags to "1".
        sdk.initSuccessData("{\"state\":1,\"data\":{\"is_kuaishou_sdk\":\"1\",\"is_gdt_sdk\":\"1\",\"is_uc_sdk\":\"1\"}}");
        sdk.onCreate();
        sdk.onResume();
        sdk.createRole(role);
        sdk.enterGame(role);
        sdk.setRegisterWithAccountID("u1001");
        sdk.setLoginSuccessBusiness("u1001");
        sdk.onLoginInter("{}");
        sdk.onRegisterBtn("{}");
        sdk.setPaymentStart("order-1", "alipay", "CNY", 6f);
        sdk.setPayment("order-1", "alipay", "CNY", 6f);
        // The game payment pairs a price of 6 with 60 of the "gems" item; order-2 keeps it apart
        // from the plain payment of order-1.
        sdk.setGamePaymentStart(role, pay, "order-2", "wechat", "CNY", 6f, 60f, "gems", 60);
        sdk.setGamePayment(role, pay, "order-2", "wechat", "CNY", 6f, 60f, "gems", 60);
        sdk.setGameEvent(role, "createRole");
        sdk.roleUpLevel(Host.role(13));
        sdk.setEvent("createRole");
        sdk.onPause();
        sdk.exitSdk();

        System.out.println("== What each vendor SDK stand-in was told");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Host.VENDOR_TAGS.contains(item.tag)) {
                System.out.println(item.tag + "." + item.msg);
            }
        }
        System.out.println("== What the SDK's event-log server got");
        for (RecordedRequest request : host.requests()) {
            System.out.println(request.getPath() + " " + Host.form(request));
        }
        host.stop();
    }
}
