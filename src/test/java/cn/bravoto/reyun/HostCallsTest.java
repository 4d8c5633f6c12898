/*
 * Robolectric tests that drive the plug-in through its IPublic binder as the host would. They
 * check three outputs: the lines each vendor class logs under its tag, the form posts the mock
 * server records, and the SharedPreferences values left behind. Each test gets a fresh Host in
 * setUp and stops it in tearDown. Most first call init(), which runs the two setup calls, drains
 * the server's requests and clears the log, so later checks see only their own output.
 */
package cn.bravoto.reyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.bravoto.DwUserInfo;
import cn.bravoto.IPublic;
import cn.bravoto.framework.DWDKConfig;
import cn.bravoto.framework.util.PlatformConfig;
import cn.bravoto.framework.util.dwHttp;
import cn.bravoto.host.HostGlobalPublicImpl;
import cn.bravoto.publicclass.config.HostConfig;

import com.qihoo360.replugin.RePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The host's calls on the plug-in's binder, fanned out to the plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class HostCallsTest {
    /**
     * A new Host for each test, whose start resets the statics Robolectric would otherwise carry
     * from one test to the next.
     */
    private Host host;
    private IPublic sdk;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        sdk = host.sdk;
    }

    @After
    public void tearDown() throws Exception {
        // stop waits for the client to go idle before the server shuts down, so late posts are not
        // sent to a closed port.
        host.stop();
    }

    private void init() throws Exception {
        sdk.initChannel();
        sdk.initWithKeyAndChannelId("1001", "10001");
        // Drains the setup's posts so the test's next requests() or userTrack() holds only its
        // own.
        host.requests();
        // Drops the setup's log lines; assertLogged compares a tag's whole list, so leftovers
        // would break exact matches.
        ShadowLog.clear();
    }

    private static void assertLogged(String tag, String... lines) {
        // Compares the complete list in order: a missing, extra or reordered line fails, and
        // passing no lines means the tag must have logged nothing.
        assertEquals(tag, Arrays.asList(lines), Host.logged(tag));
    }

    private static String pref(String file, String key) {
        // MODE_PRIVATE with a null default, so a key that was never written comes back null.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    /** The API_UserTrack posts of myPlugin, as "type=add_time". */
    private List<String> userTrack() throws Exception {
        List<String> posts = new ArrayList<>();
        for (RecordedRequest request : host.requests()) {
            // Keeps only posts with exactly this path and query; getPath includes the query
            // string.
            if ("/?m=API_UserTrack".equals(request.getPath())) {
                Map<String, String> form = Host.form(request);
                // Each entry joins type and add_time, for example "init=5".
                posts.add(form.get("type") + "=" + form.get("add_time"));
            }
        }
        return posts;
    }

    @Test
    public void initWithKeyAndChannelIdMakesAndInitialisesEveryPlugin() throws Exception {
        // 5.5 s before now, so the expected add_time of 5 is the elapsed whole seconds with the
        // half second dropped.
        HostConfig.getInstance().mInitTime = System.currentTimeMillis() - 5500;
        sdk.initWithKeyAndChannelId("1001", "10001");

        // contains lets the tag log other lines besides init; the assertLogged lines below must
        // stand alone.
        assertTrue(Host.logged("BaiduAction").contains("init(12345, bd-secret)"));
        assertLogged("GDTAction", "init(gdt-set-1, gdt-secret, CHANNEL_TENCENT, 10001)");
        assertLogged("TrackingIO", "initWithKeyAndChannelId(trackingio-key, 10001)");
        assertLogged("ReYunTrack", "initWithKeyAndChannelId(reyun-key, 10001)");
        assertLogged("TalkingDataAppCpa", "init(" + host.activity + ", td-cpa-key, 10001)");
        assertLogged("TalkingDataGA", "init(td-ga-key, 10001)");
        assertTrue(Host.logged("AppLog").get(0).contains("aid=tt-aid-1"));
        assertTrue(Host.logged("GismSDK").contains("init(GismConfig(appID=uc-app-1 appName=demogame appChannel=10001))"));
        assertTrue(Host.logged("DWSDK").contains("KuaiShouPlugin:initWithKeyAndChannelId"));
        // Exactly one track post, the init one.
        assertEquals(Collections.singletonList("init=5"), userTrack());
    }

    @Test
    public void initWithKeyAndChannelIdSkipsANameThatIsNoPlugin() throws Exception {
        // The plug-in list becomes an unloadable class name, then a real one, separated by '|'.
        // The real one must still initialise.
        PlatformConfig.getInstance().setData(Collections.singletonMap("STAGLOBALJAR",
                "no.such.Plugin|cn.melsano.dw.plugin.reyunTarckingio.TrackingIOPlugin"));
        sdk.initWithKeyAndChannelId("1001", "10001");
        assertLogged("TrackingIO", "initWithKeyAndChannelId(trackingio-key, 10001)");
        // No lines expected: a plug-in left out of the list must log nothing.
        assertLogged("BaiduAction");
    }

    @Test
    public void initSuccessDataStoresEachPluginsServerSwitch() throws Exception {
        init();
        // Each value must land in its plug-in's pref file under flag, and the real-amount switch
        // under realAmount.
        sdk.initSuccessData("{\"state\":1,\"data\":{\"is_kuaishou_sdk\":\"0\",\"is_toutiao_sdk\":\"0\","
                + "\"toutiao_real_amount\":\"1\",\"is_gdt_sdk\":\"0\",\"is_uc_sdk\":\"2\"}}");
        assertEquals("0", pref("kuaishouConfig", "flag"));
        assertEquals("0", pref("toutiaoConfig", "flag"));
        assertEquals("1", pref("toutiaoConfig", "realAmount"));
        assertEquals("0", pref("gdtConfig", "flag"));
        assertEquals("2", pref("ucPluginConfig", "flag"));

        // KuaiShou's switch off: no pay event log; UC's "2": no pay report to Gism, at start or end
        sdk.setGamePaymentStart(Host.role(12), Host.pay("6"), "o1", "wechat", "CNY", 6f, 60f, "gems", 1);
        sdk.setGamePayment(Host.role(12), Host.pay("6"), "o1", "wechat", "CNY", 6f, 60f, "gems", 1);
        // The vendor call still logs onPay(6.0), the 6f price printed as a float; only the event
        // post is left out.
        assertTrue(Host.logged("TurboAgent").contains("onPay(6.0)"));
        assertTrue(host.events("TurboAgent.onPay").isEmpty());
        // The pay event post under that tag still goes out, carrying flag "2".
        assertEquals("2", host.events("GismSDK.onPayEvent").get(0).get("flag"));
        // No lines at all under the tag: neither the start nor the end pay call reached it.
        assertLogged("GismSDK");

        // Without "data" every switch is back on; JSON that doesn't parse changes nothing
        sdk.initSuccessData("{\"state\":1}");
        sdk.initSuccessData("not json");
        // Back to "1" after the reply without data, and "not json" leaves it there.
        assertEquals("1", pref("kuaishouConfig", "flag"));
        assertEquals("1", pref("ucPluginConfig", "flag"));
    }

    @Test
    public void initChannelFindsTheGlobalBinderWhoseUserReachesTheEventLogs() throws Exception {
        DwUserInfo user = new DwUserInfo();
        user.setUserId("u2002");
        user.setUserName("player_two");
        // Registered after Host.start under the same name; initChannel is expected to fetch this
        // u2002 binder, not the u1001 one.
        RePlugin.registerGlobalBinder("DwSDK_Global_Binder_PublicImpl", new HostGlobalPublicImpl(user));
        sdk.initChannel();
        sdk.initWithKeyAndChannelId("1001", "10001");

        // The first init event's form carries the user from that binder.
        Map<String, String> event = host.events("BaiduAction.init").get(0);
        assertEquals("u2002", event.get("user_id"));
        assertEquals("player_two", event.get("user_name"));
        // isLogin is true only if sNewUid was filled, since Host.start reset it to "".
        assertTrue(DWDKConfig.getInstance().isLogin());
    }

    @Test
    public void roleCallsKeepTheirRoleAndTheEnteredRoleReachesTheEventLogs() throws Exception {
        init();
        sdk.createRole(Host.role(12));
        // The same role with id r88, so the entered role differs from the created one.
        sdk.enterGame(Host.role(12).replace("r77", "r88"));
        sdk.roleUpLevel(Host.role(13));
        assertEquals("r77", DWDKConfig.onCreateRoleInfo.getRoleId());
        assertEquals("S3 Dawn", DWDKConfig.onCreateRoleInfo.getServerName());
        assertEquals("r88", DWDKConfig.onEnterRoleInfo.getRoleId());
        assertEquals(13, DWDKConfig.onLevelUpRoleInfo.getRoleLevel());

        sdk.setRegisterWithAccountID("acc-1");
        // The register event takes the id and level of the entered role: r88 at 12, not the
        // level-up's 13.
        Map<String, String> event = host.events("BaiduAction.REGISTER").get(0);
        assertEquals("r88", event.get("role_id"));
        assertEquals("12", event.get("role_lev"));

        // A missing key stops the update there: the strings before it are new, the level stays
        sdk.createRole("{\"serverId\":\"9\",\"serverName\":\"S9\",\"roleId\":\"r9\",\"roleName\":\"Mage\","
                + "\"roleCreateTime\":\"1\",\"roleLevelTime\":\"2\"}");
        assertEquals("r9", DWDKConfig.onCreateRoleInfo.getRoleId());
        assertEquals(12, DWDKConfig.onCreateRoleInfo.getRoleLevel());
        // JSON that doesn't parse changes nothing
        sdk.enterGame("{");
        assertEquals("r88", DWDKConfig.onEnterRoleInfo.getRoleId());
    }

    @Test
    public void setRegisterWithAccountIDReportsToEveryPluginAndMarksTheRegister() throws Exception {
        init();
        sdk.setRegisterWithAccountID("acc-1");
        assertLogged("TurboAgent", "onRegister()");
        assertLogged("BaiduAction", "logAction(REGISTER)");
        assertLogged("GDTAction", "logAction(REGISTER)");
        assertLogged("TrackingIO", "setRegisterWithAccountID(acc-1)");
        assertLogged("TalkingDataAppCpa", "onRegister(acc-1)");
        assertLogged("ReYunTrack", "setRegisterWithAccountID(acc-1)");
        assertLogged("GameReportHelper", "onEventRegister(官方sdk, true)");
        assertLogged("GismSDK", "onEvent(register isRegisterSuccess=true registerType=官方sdk)");
        // "0" under BravoToSdkFirst in the BravoToSdkData file marks the register as reported.
        assertEquals("0", pref("BravoToSdkData", "BravoToSdkFirst"));
        // The register event post carries the account id as uid.
        assertEquals("acc-1", host.events("TeaAgent.onRegister").get(0).get("uid"));
    }

    @Test
    public void setLoginSuccessBusinessSendsTheRegisterFirstOnlyWhileNoneWasReported() throws Exception {
        init();
        sdk.setLoginSuccessBusiness("acc-2");
        // Two logins in a row: the register goes out only before the first, because that first
        // login marks it as reported.
        sdk.setLoginSuccessBusiness("acc-2");
        // One register line, then a login line per call, in call order.
        assertLogged("TrackingIO", "setRegisterWithAccountID(acc-2)", "setLoginSuccessBusiness(acc-2)",
                "setLoginSuccessBusiness(acc-2)");
        assertLogged("GDTAction", "logAction(REGISTER)", "setUserUniqueId(acc-2)", "setUserUniqueId(acc-2)");
        // One login event post per call, 2 in all.
        assertEquals(2, host.events("BaiduAction.LOGIN").size());
    }

    @Test
    public void setPaymentStartAndSetPaymentReachTheirPlugins() throws Exception {
        init();
        sdk.setPaymentStart("o1", "alipay", "CNY", 6.5f);
        sdk.setPayment("o1", "alipay", "CNY", 6.5f);
        // The 6.5f amount prints as 6.5 in both lines, with start before finish.
        assertLogged("TrackingIO", "setPaymentStart(o1, alipay, CNY, 6.5)", "setPayment(o1, alipay, CNY, 6.5)");
        assertLogged("ReYunTrack", "setPaymentStart(o1, alipay, CNY, 6.5)", "setPayment(o1, alipay, CNY, 6.5)");
    }

    @Test
    public void gamePaymentsReportThePayJsonsPriceAndTheAmountInCents() throws Exception {
        init();
        sdk.setLoginSuccessBusiness("acc-9");
        ShadowLog.clear();
        // Price 6.5 in the pay JSON, 65 virtual coins and an item count of 2.
        sdk.setGamePaymentStart(Host.role(12), Host.pay("6.5"), "o9", "wechat", "CNY", 6.5f, 65f, "gems", 2);
        assertLogged("TDGAVirtualCurrency", "onChargeRequest(o9, wechat, 6.5, CNY, 65.0, wechat)");
        assertLogged("GismSDK", "onEvent(pay isPaySuccess=false payAmount=6.5)");

        sdk.setGamePayment(Host.role(12), Host.pay("6.5"), "o9", "wechat", "CNY", 6.5f, 65f, "gems", 2);
        assertLogged("TurboAgent", "onPay(6.5)");
        // 650 is the 6.5 price in cents, sent as a string under value.
        assertLogged("GDTAction", "logAction(PURCHASE, {\"value\":\"650\",\"name\":\"p60\"})");
        assertTrue(Host.logged("TalkingDataAppCpa").contains(
                "onPay(acc-9, o9, 650, CNY, wechat, Order(o9, 650, CNY, [p60, Product, 60 gems, 650, 2]))"));
        // purchase_money is 6, the whole part of 6.5; the GameReportHelper line also ends with 6.
        assertTrue(Host.logged("BaiduAction").contains("logAction(PURCHASE, {\"purchase_money\":6})"));
        assertLogged("GameReportHelper", "onEventPurchase(, 60 gems, p60, 1, 官方sdk, CNY, true, 6)");
        assertTrue(Host.logged("TDGAVirtualCurrency").contains("onChargeSuccess(o9)"));
        assertTrue(Host.logged("GismSDK").contains("onEvent(pay isPaySuccess=true payAmount=6.5 contentName=60 gems "
                + "contentID=0 contentNum=1 payChannelName=官方sdk moneyType=CNY)"));
        // The event post keeps the price as "6.5", not in cents.
        assertEquals("6.5", host.events("TurboAgent.onPay").get(0).get("price"));

        // A pay JSON that doesn't parse reports nothing
        ShadowLog.clear();
        sdk.setGamePayment(Host.role(12), "{", "o10", "wechat", "CNY", 1f, 10f, "gems", 1);
        assertLogged("TurboAgent");
    }

    @Test
    public void setGameEventReportsRoleCreationAndLevelUps() throws Exception {
        init();
        // createRole first, so the created role is stored before the events that follow.
        sdk.createRole(Host.role(12));
        sdk.setGameEvent(Host.role(12), "createRole");
        sdk.setGameEvent(Host.role(13), "roleUpLevel");
        sdk.setGameEvent(Host.role(13), "openShop");
        // openShop adds no line: each tag shows only the create and level-up events.
        assertLogged("ActionUtils", "onCreateRole(Knight)", "onUpdateLevel(13)");
        assertLogged("AppLog", "onEventV3(create_gamerole, {\"gamerole_id\":\"r77\"})",
                "onEventV3(roleUpLevel, {\"gamerole_id\":\"r77\"})");
        // The account joins server id and role id with '_': 3 and r77 give 3_r77.
        assertTrue(Host.logged("TDGAAccount").containsAll(Arrays.asList("setAccount(3_r77)", "setAccountType(REGISTERED)")));
        assertLogged("GismSDK", "onEvent(role)", "onEvent(upgrade level=13)");
    }

    @Test
    public void setEventMapsTheNamesAndReportsTheCreatedRole() throws Exception {
        init();
        sdk.createRole(Host.role(12));
        sdk.enterGame(Host.role(20).replace("r77", "r88"));
        sdk.setEvent("createRole");
        sdk.setEvent("enterGame");
        sdk.setEvent("openShop");
        // createRole, enterGame and openShop arrive as event_1, event_2 and event_4.
        assertLogged("TrackingIO", "setEvent(event_1)", "setEvent(event_2)", "setEvent(event_4)");
        assertLogged("ReYunTrack", "setEvent(event_1)", "setEvent(event_2)", "setEvent(event_4)");
        // Only the createRole name reaches this tag, carrying the created role's whole toString.
        assertLogged("TalkingDataAppCpa", "onCreateRole(" + DWDKConfig.onCreateRoleInfo + ")");
        assertTrue(DWDKConfig.onCreateRoleInfo.toString().contains("roleId=r77"));
    }

    @Test
    public void lifecycleCallsReachEveryPlugin() throws Exception {
        init();
        // Set before onCreate so the init line logged there carries oaid-7.
        dwHttp.OAID = "oaid-7";
        sdk.onCreate();
        sdk.onStart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onDestroy();
        sdk.onRestart();
        // Only the init line from onCreate and one onAppActive line; the other lifecycle calls log
        // nothing here.
        assertLogged("TurboAgent", "init(appId=ks-app-1, appName=DemoGame, appChannel=DemoGame, oaid=oaid-7, debug=false)",
                "onAppActive()");
        assertLogged("AppLog", "onResume(" + host.activity + ")", "onPause(" + host.activity + ")");
        assertLogged("TalkingDataGA", "onResume(" + host.activity + ")", "onPause(" + host.activity + ")");
        assertTrue(Host.logged("GDTAction").contains("logAction(START_APP, {\"length_of_stay\":1})"));
        // Each lifecycle call shows up as its own DWSDK line.
        assertTrue(Host.logged("DWSDK").containsAll(Arrays.asList("ucPlugin:onCreate:", "ucPlugin:onStart:",
                "ucPlugin:onResume:", "ucPlugin:onPause:", "ucPlugin:onStop:", "ucPlugin:onDestroy:", "ucPlugin:onRestart:")));
    }

    @Test
    public void loginAndRegisterScreensKeepTheirFirstSecondsSinceInit() throws Exception {
        init();
        // 5.5 s elapsed, so the first onLoginInter records 5.
        HostConfig.getInstance().mInitTime = System.currentTimeMillis() - 5500;
        sdk.onLoginInter("{}");
        // Another 60 s back makes 65.5 s in all. The second onLoginInter still posts the kept 5,
        // while the three calls first seen now record 65.
        HostConfig.getInstance().mInitTime -= 60000;
        sdk.onLoginInter("{}");
        sdk.onLoginBtn("{}");
        sdk.onRegisterInter("{}");
        sdk.onRegisterBtn("{}");
        List<String> posts = userTrack();
        // Sorted so the check ignores the order the server got them in; the posts go out
        // asynchronously.
        Collections.sort(posts);
        assertEquals(Arrays.asList("onLoginBtn=65", "onLoginInter=5", "onLoginInter=5", "onRegisterBtn=65",
                "onRegisterInter=65"), posts);
        // Both login-screen calls map to event_1; the login button, register screen and register
        // button map to event_2, event_3 and event_4.
        assertLogged("TrackingIO", "setEvent(event_1)", "setEvent(event_1)", "setEvent(event_2)", "setEvent(event_3)",
                "setEvent(event_4)");
        assertLogged("TalkingDataAppCpa", "onCustEvent1()", "onCustEvent1()", "onCustEvent2()", "onCustEvent3()",
                "onCustEvent4()");
        // The fifth line under that tag is expected to carry add_time=65.
        assertTrue(Host.logged("TalkingDataGA").get(4).contains("add_time=65"));
    }

    @Test
    public void exitSdkReachesThePlugins() throws Exception {
        init();
        sdk.exitSdk();
        // Each plug-in receives exitSdk once.
        assertLogged("TrackingIO", "exitSdk()");
        assertLogged("ReYunTrack", "exitSdk()");
        assertTrue(Host.logged("DWSDK").containsAll(Arrays.asList("ucPlugin:exitSdk:", "toutiaoPlugin:exitSdk:",
                "guangDianTong:exitSdk:", "myPlugin:exitSdk:")));
    }
}
