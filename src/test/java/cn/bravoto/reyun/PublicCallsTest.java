/*
 * Exercises the plug-in's public helpers against the host's mock server. It covers dwHttp's signed
 * posts, its sign and URL builders and its callback and retry rules, the event senders, the user
 * calls that go to the host's global binder, and resource lookups by name. Requests are read back
 * through host.requests or host.events and decoded with Host.form. Each callback is written as a
 * line into mCalls, so a test can compare the whole callback order with one list. Each test starts
 * its own Host and stops it afterwards.
 */
package cn.bravoto.reyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.bravoto.DwUserInfo;
import cn.bravoto.framework.DWDKConfig;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.util.UserData;
import cn.bravoto.framework.util.dwHttp;
import cn.bravoto.publicclass.dw.DwPluginProxy;
import cn.bravoto.publicclass.dw.UserInfoOperateCls;
import cn.bravoto.publicclass.dw.crash.DwBuriedPointConstant;
import cn.bravoto.publicclass.dw.event.DwUpdataEventCls;
import cn.bravoto.publicclass.publicutils.ResourcesUtil;
import cn.melsano.dw.plugin.util.EventUtil;

import com.qihoo360.replugin.RePlugin;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plug-in's public calls for other SDK code. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    private Host host;
    /**
     * The synchronized wrapper makes each add and read a locked step, so callback adds and the
     * test's reads don't interleave mid-call.
     */
    private final List<String> mCalls = Collections.synchronizedList(new ArrayList<String>());

    /** Records each callback as "success {...}", "fail {...}", "message ..." or "complete". */
    private final dwHttp.HttpCallback mCallback = new dwHttp.HttpCallback() {
        @Override
        public void onSuccess(JSONObject data) {
            mCalls.add("success " + data);
        }

        @Override
        public void onFail(JSONObject data) {
            mCalls.add("fail " + data);
        }

        @Override
        public void onMessage(String message) {
            mCalls.add("message " + message);
        }

        @Override
        public void onComplete() {
            mCalls.add("complete");
        }
    };

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger drops leading zero bytes, so %032x pads back to 32 hex digits; a digest
        // starting with 0x0f would otherwise print only 31.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The sign rule: MD5 of the sorted k=v pairs joined by &, "sign" left out, then the key. */
    private static String expectedSign(Map<String, String> form) throws Exception {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts the keys, matching the sign rule's order whatever order the form
        // arrived in.
        for (Map.Entry<String, String> entry : new TreeMap<>(form).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                // The separator is left off the first pair, so {a=1, b=2} gives a=1&b=2 before the
                // key is appended.
                sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return md5(sb + dwHttp.Key);
    }

    private static DWRoleParam role() {
        DWRoleParam role = new DWRoleParam();
        role.setRoleId("r77");
        role.setRoleName("Knight");
        role.setRoleLevel(12);
        role.setServerId("3");
        role.setServerName("S3 Dawn");
        return role;
    }

    @Test
    public void signedPostsReachTheirServersWithTheirFieldsAndAValidSign() throws Exception {
        // ext1 is both a field to check and part of the byPath key, which tells the calls that
        // take extra params apart from those that don't.
        SortedMap<String, String> extra = new TreeMap<>(Collections.singletonMap("ext1", "x"));
        dwHttp.SdkLog("login", "u1", "n1", "r1", "3", "Knight", "s1", "S1", mCallback);
        dwHttp.SdkEventLog("event", "m", "e1", "u1", "n1", "r1", "3", "Knight", "s1", "S1", mCallback);
        dwHttp.SdkEventLogForParam(extra, role(), "event", "m", "e2", "u1", "n1", mCallback);
        dwHttp.SdkOnlineEventLog("u1", "n1", role(), mCallback);
        dwHttp.SdkOnlineEventLogForParam(extra, "u1", "n1", role(), mCallback);
        dwHttp.SdkPush(extra, "u1", "n1", role(), mCallback);
        // SdkPushSign gets an empty user id and name; the assertions below expect user_id to be
        // absent from its form.
        dwHttp.SdkPushSign(extra, "", "", role(), mCallback);

        Map<String, Map<String, String>> byPath = new HashMap<>();
        List<RecordedRequest> requests = host.requests();
        assertEquals(7, requests.size());
        for (RecordedRequest request : requests) {
            Map<String, String> form = Host.form(request);
            // Every request must carry a sign that matches the rule recomputed over its own
            // decoded form, and the game id 1001.
            assertEquals(expectedSign(form), form.get("sign"));
            assertEquals("1001", form.get("game_id"));
            // The key is path, type and ext1, with a missing field printed as "null"; SdkLog
            // without extras gives "/base/?method=user.log login null". The seven keys must
            // differ, or a later form overwrites an earlier one.
            byPath.put(request.getPath() + " " + form.get("type") + " " + form.get("ext1"), form);
        }
        assertEquals("login", byPath.get("/base/?method=user.log login null").get("type"));
        assertEquals("e1", byPath.get("/event/?method=user.log event null").get("event"));
        Map<String, String> forParam = byPath.get("/event/?method=user.log event x");
        assertEquals("e2", forParam.get("event"));
        assertEquals("r77", forParam.get("role_id"));
        assertEquals("12", forParam.get("role_lev"));
        // Both online calls send type online; only the ForParam one carries ext1, and that splits
        // their keys.
        assertEquals("u1", byPath.get("/event/?method=user.log online null").get("user_id"));
        assertEquals("S3 Dawn", byPath.get("/event/?method=user.log online x").get("server_name"));
        assertEquals("n1", byPath.get("/base/?method=user.push null x").get("user_name"));
        assertFalse(byPath.get("/base/?method=user.pushSign null x").containsKey("user_id"));
        // Seven complete callbacks for seven calls.
        assertEquals(7, Collections.frequency(mCalls, "complete"));
    }

    @Test
    public void createSignAndCreateUrlFollowTheSortedPairsAndLeaveSignOut() throws Exception {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("b", "2 &");
        params.put("a", "1");
        params.put("sign", "old");
        params.put("c", null);
        // Worked case: sign and the null c are dropped, and a and b sort to a=1&b=2 &. That raw
        // value, with its space and ampersand, is hashed with the key appended.
        assertEquals(md5("a=1&b=2 &" + dwHttp.Key), dwHttp.createSign("UTF-8", params));
        // createUrl keeps the same order and omissions but form-encodes each value, so "2 &"
        // becomes 2+%26.
        assertEquals("a=1&b=2+%26", dwHttp.createUrl("UTF-8", params));
    }

    @Test
    public void sdkOpenUrlCarriesTheParamsAndTheirSign() throws Exception {
        String url = dwHttp.SdkOpenUrl("u1", "tok en", "pay");
        assertTrue(url.startsWith(dwHttp.SDK_GOURL + "&"));
        Map<String, String> query = new HashMap<>();
        // The params start right after SDK_GOURL and its joining &; the limit of 2 keeps any later
        // = inside the value before it is decoded.
        for (String pair : url.substring(dwHttp.SDK_GOURL.length() + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], dwHttp.toURLDecoded(kv[1]));
        }
        assertEquals("u1", query.get("user_id"));
        assertEquals("tok en", query.get("sdk_token"));
        assertEquals("pay", query.get("page"));
        // The sign in the URL is checked against the decoded values, so it is computed over the
        // raw values, not their encoded form.
        assertEquals(expectedSign(query), query.get("sign"));

        // This is UTF-8 form encoding: the space becomes +, & and = are escaped, and the one CJK
        // character becomes its three UTF-8 bytes.
        assertEquals("a+b%26c%3D%E4%BD%A0", dwHttp.toURLEncoded("a b&c=你"));
        assertEquals("a b&c=你", dwHttp.toURLDecoded("a+b%26c%3D%E4%BD%A0"));
        assertEquals("", dwHttp.toURLEncoded(""));
        // A null input decodes to the empty string rather than failing.
        assertEquals("", dwHttp.toURLDecoded(null));
    }

    @Test
    public void callbacksFollowTheServersState() throws Exception {
        // State 1 calls onSuccess with only the data object, then onComplete.
        host.server.enqueue(new MockResponse().setBody("{\"state\":1,\"data\":{\"k\":\"v\"}}"));
        dwHttp.SdkLog("login", "u1", "n1", "", "", "", "", "", mCallback);
        // The returned list is unused; the call sits between the post and the mCalls check, which
        // needs the callbacks to have run.
        host.requests();
        assertEquals(List.of("success {\"k\":\"v\"}", "complete"), mCalls);

        mCalls.clear();
        host.server.enqueue(new MockResponse().setBody("{\"state\":0,\"message\":\"bad sign\"}"));
        dwHttp.SdkLog("login", "u1", "n1", "", "", "", "", "", mCallback);
        host.requests();
        // State 0 passes the whole reply to onFail, then its message to onMessage, then calls
        // onComplete.
        assertEquals(List.of("fail {\"state\":0,\"message\":\"bad sign\"}", "message bad sign", "complete"), mCalls);
    }

    @Test
    public void aFailingServerIsRetriedThreeTimesThenReportedAsFailed() throws Exception {
        // Four 500s cover the first try and three retries, matching the four requests asserted
        // below.
        for (int i = 0; i < 4; i++) {
            host.server.enqueue(new MockResponse().setResponseCode(500));
        }
        dwHttp.SdkLog("login", "u1", "n1", "", "", "", "", "", mCallback);
        assertEquals(4, host.requests().size());
        // Once the retries run out, an HTTP error is reported like a state 0 reply whose message
        // is "HTTP" plus the code.
        assertEquals(List.of("fail {\"state\":0,\"message\":\"HTTP 500\"}", "message HTTP 500", "complete"), mCalls);

        // A 500 then a good reply: the retry's reply is what the caller gets
        mCalls.clear();
        host.server.enqueue(new MockResponse().setResponseCode(500));
        dwHttp.SdkLog("login", "u1", "n1", "", "", "", "", "", mCallback);
        // Two requests, the 500 and one retry; the retry gets the reply served when nothing is
        // queued, which the assertion expects to be a success with empty data.
        assertEquals(2, host.requests().size());
        assertEquals(List.of("success {}", "complete"), mCalls);

        // A server that answers nothing
        mCalls.clear();
        // With the server shut down, the connection is refused and the failure message carries the
        // ConnectException text. awaitIdle is used instead of host.requests because no request can
        // be recorded.
        host.server.shutdown();
        dwHttp.SdkLog("login", "u1", "n1", "", "", "", "", "", mCallback);
        Host.awaitIdle();
        assertEquals(3, mCalls.size());
        assertTrue(mCalls.get(0).startsWith("fail {\"state\":0,\"message\":\"java.net.ConnectException"));
    }

    @Test
    public void buriedPointSendsTheFunnelStepOfEachFlag() throws Exception {
        // Flags 1 to 5 put the funnel steps start, open, reg, create and enter in ext1; flag 6
        // sends the event with no ext1.
        for (int flag = 1; flag <= 6; flag++) {
            DwBuriedPointConstant.buriedPoint("step" + flag, flag);
        }
        // An empty event name sends nothing, as the empty events("") list shows.
        DwBuriedPointConstant.buriedPoint("", 1);
        assertEquals("start", host.events("step1").get(0).get("ext1"));
        assertEquals("open", host.events("step2").get(0).get("ext1"));
        assertEquals("reg", host.events("step3").get(0).get("ext1"));
        assertEquals("create", host.events("step4").get(0).get("ext1"));
        assertEquals("enter", host.events("step5").get(0).get("ext1"));
        assertFalse(host.events("step6").get(0).containsKey("ext1"));
        assertTrue(host.events("").isEmpty());
    }

    @Test
    public void updataEventSendsTheEventWithItsValuesAndTheCurrentUser() throws Exception {
        DWDKConfig.sNewUid = "u5";
        DWDKConfig.sUserName = "n5";
        // The value map is sent as JSON in msg, with sNewUid and sUserName sent as user_id and
        // user_name.
        DwUpdataEventCls.trackEvent("open_shop", Collections.<String, Object>singletonMap("tab", "gems"));
        DwUpdataEventCls.trackEvent("", null);
        DwUpdataEventCls.trackEventForParam("guide", "level", "3");
        // An empty value drops its key from the form, but the event itself is still sent.
        DwUpdataEventCls.trackEventForParam("guide_empty", "level", "");
        DwUpdataEventCls.trackEventForParam("guide_map", new TreeMap<>(Collections.singletonMap("step", "7")));

        Map<String, String> shop = host.events("open_shop").get(0);
        assertEquals("{\"tab\":\"gems\"}", shop.get("msg"));
        assertEquals("u5", shop.get("user_id"));
        assertEquals("n5", shop.get("user_name"));
        assertTrue(host.events("").isEmpty());
        assertEquals("3", host.events("guide").get(0).get("level"));
        assertFalse(host.events("guide_empty").get(0).containsKey("level"));
        assertEquals("7", host.events("guide_map").get(0).get("step"));
    }

    @Test
    public void eventUtilFetchesTheUserFromTheHostOnlyForTheSdkEventLog() throws Exception {
        UserInfoOperateCls.getInstance().init();
        // trackEventForParam sends an empty user_id even after init. uploadSDKEventLog below
        // fetches the user from the host's binder and stores its name in DWDKConfig.sUserName.
        EventUtil.trackEventForParam("tracked", null);
        EventUtil.uploadSDKEventLog("uploaded", new TreeMap<>(Collections.singletonMap("k", "v")));
        assertEquals("", host.events("tracked").get(0).get("user_id"));
        Map<String, String> uploaded = host.events("uploaded").get(0);
        assertEquals("u1001", uploaded.get("user_id"));
        assertEquals("v", uploaded.get("k"));
        assertEquals("player_one", DWDKConfig.sUserName);
    }

    @Test
    public void userInfoOperateClsTalksToTheHostsGlobalBinder() throws Exception {
        UserInfoOperateCls users = UserInfoOperateCls.getInstance();
        // init reads the user from the binder registered as DwSDK_Global_Binder_PublicImpl.
        users.init();
        assertEquals("player_one", users.getLoginUserInfo().getUserName());
        DwUserInfo other = new DwUserInfo();
        other.setUserId("u3");
        // setLoginUserInfo goes to the same binder, so the next get returns u3.
        users.setLoginUserInfo(other);
        assertEquals("u3", users.getLoginUserInfo().getUserId());
        assertEquals(0, users.getUserCenterAnimationId());

        // Without the host's binder every call falls back
        RePlugin.registerGlobalBinder("DwSDK_Global_Binder_PublicImpl", null);
        users.init();
        assertNull(users.getLoginUserInfo().getUserId());
        users.dwLogout();
    }

    @Test
    public void dwPluginProxyReachesTheHostsUserAndKeepsTheUserData() throws Exception {
        UserInfoOperateCls.getInstance().init();
        // The proxy sees the host's user u1001 once UserInfoOperateCls has been initialised.
        assertEquals("u1001", DwPluginProxy.getLoginUserInfo().getUserId());
        UserData data = new UserData();
        DwPluginProxy.setUserData(data);
        // The proxy keeps the very object it was given, not a copy.
        assertSame(data, DwPluginProxy.getUserData());
    }

    @Test
    public void resourcesUtilFindsTheResourcesByName() throws Exception {
        Context context = RePlugin.getPluginContext();
        assertEquals(R.layout.activity_simulate, ResourcesUtil.getLayoutId(context, "activity_simulate"));
        assertEquals(R.id.text_tip, ResourcesUtil.getViewID(context, "text_tip"));
        assertEquals(R.color.white, ResourcesUtil.getColorId(context, "white"));
        assertEquals(R.dimen.activity_vertical_margin, ResourcesUtil.getDimenId(context, "activity_vertical_margin"));
        assertEquals(R.drawable.icon, ResourcesUtil.getDrawableId(context, "icon"));
        assertEquals(R.mipmap.ic_launcher, ResourcesUtil.getMipmapId(context, "ic_launcher"));
        assertEquals(R.string.minutes_ago, ResourcesUtil.getStringId(context, "minutes_ago"));
        assertEquals("just now", ResourcesUtil.getStringFormResouse(context, "just_now"));
        // The color state list is looked up with the host's activity rather than the plug-in
        // context; 0xFF2196F3 is the default color the test expects from that resource.
        assertEquals(0xFF2196F3, ResourcesUtil.getColorState(host.activity, "switch_blue").getDefaultColor());
        // A missing name yields 0 from an id lookup and null from a drawable lookup.
        assertEquals(0, ResourcesUtil.getStringId(context, "no_such_string"));
        assertNull(ResourcesUtil.getDrawable(context, "no_such_image"));
    }
}
