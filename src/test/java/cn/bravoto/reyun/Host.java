package cn.bravoto.reyun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import cn.bravoto.DwUserInfo;
import cn.bravoto.IPublic;
import cn.bravoto.framework.DWDKConfig;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.httputil.OkHttpUtils;
import cn.bravoto.framework.util.PlatformConfig;
import cn.bravoto.framework.util.dwHttp;
import cn.bravoto.host.HostGlobalPublicImpl;
import cn.bravoto.publicclass.config.HostConfig;
import cn.melsano.dw.plugin.staPublic.staPublic;

import com.qihoo360.replugin.RePlugin;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * The host game SDK's part, as the example and the tests play it: the SDK's event-log server
 * stand-in, the host activity, the global binder holding a user, and the plug-in loaded through
 * RePlugin. Statics that a new process would start with are reset, since Robolectric keeps them.
 */
public class Host {
    public static final String OK = "{\"state\":1,\"data\":{}}";
    public static final List<String> VENDOR_TAGS = Arrays.asList("TurboAgent", "BaiduAction", "GDTAction",
            "ActionUtils", "TrackingIO", "ReYunTrack", "TalkingDataAppCpa", "Order", "TalkingDataGA", "TDGAAccount",
            "TDGAVirtualCurrency", "AppLog", "GameReportHelper", "HumeSDK", "GismSDK");

    /** A role as the host's game reports it, at the given level. */
    public static String role(int level) {
        return "{\"serverId\":\"3\",\"serverName\":\"S3 Dawn\",\"roleId\":\"r77\",\"roleName\":\"Knight\","
                + "\"roleCreateTime\":\"1700000000\",\"roleLevelTime\":\"1700000100\",\"roleLevel\":" + level + "}";
    }

    /** A payment for product p60, "60 gems", at the given price. */
    public static String pay(String price) {
        return "{\"cpBill\":\"cp-1\",\"productId\":\"p60\",\"productName\":\"60 gems\",\"price\":" + price + "}";
    }

    public final MockWebServer server = new MockWebServer();
    public Activity activity;
    public IPublic sdk;
    private final List<RecordedRequest> mReceived = new ArrayList<>();

    /**
     * Starts the server (answering OK unless a test queues replies) and loads the plug-in for a host
     * whose user is u1001 / player_one. The SDK's hosts: DW_URL /, DW_URLV2 /base, DW_URLEVENTV2 /event.
     */
    public static Host start() throws Exception {
        Host host = new Host();
        QueueDispatcher dispatcher = new QueueDispatcher();
        dispatcher.setFailFast(new MockResponse().setBody(OK));
        host.server.setDispatcher(dispatcher);
        host.server.start();
        // The settings that point the SDK's servers at this machine
        Map<String, String> urls = new HashMap<>();
        urls.put("DW_URL", host.server.url("/").toString());
        urls.put("DW_URLV2", host.server.url("/base").toString());
        urls.put("DW_URLEVENTV2", host.server.url("/event").toString());
        PlatformConfig.getInstance().setData(urls);
        dwHttp.OAID = "";
        DWDKConfig.sNewUid = "";
        DWDKConfig.sUserName = "";
        DWDKConfig.onCreateRoleInfo = new DWRoleParam();
        DWDKConfig.onEnterRoleInfo = new DWRoleParam();
        DWDKConfig.onLevelUpRoleInfo = new DWRoleParam();
        staPublic.inittime = staPublic.logintime = staPublic.loginBtntime = staPublic.regtime = staPublic.regBtntime = -1;

        host.activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostConfig.getInstance().mHostActivity = host.activity;
        HostConfig.getInstance().mInitTime = System.currentTimeMillis() - 5000;
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        DwUserInfo user = new DwUserInfo();
        user.setUserId("u1001");
        user.setUserName("player_one");
        RePlugin.registerGlobalBinder("DwSDK_Global_Binder_PublicImpl", new HostGlobalPublicImpl(user));
        RePlugin.loadPlugin(app, "cn.bravoto.reyun.MainApp");
        host.sdk = IPublic.Stub.asInterface(RePlugin.fetchBinder("DwSDK_Binder_PublicImpl"));
        return host;
    }

    /**
     * Waits until the plug-in's HTTP client has no call left, callbacks included.
     */
    public static void awaitIdle() throws InterruptedException {
        Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 20000;
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /**
     * The requests the server got since the last call, once the client is idle.
     */
    public List<RecordedRequest> requests() throws InterruptedException {
        awaitIdle();
        List<RecordedRequest> requests = new ArrayList<>();
        RecordedRequest request;
        while ((request = server.takeRequest(50, TimeUnit.MILLISECONDS)) != null) {
            requests.add(request);
        }
        mReceived.addAll(requests);
        return requests;
    }

    /**
     * The forms of all requests so far whose event field is event.
     */
    public List<Map<String, String>> events(String event) throws InterruptedException {
        requests();
        List<Map<String, String>> events = new ArrayList<>();
        for (RecordedRequest request : mReceived) {
            Map<String, String> form = form(request);
            if (event.equals(form.get("event"))) {
                events.add(form);
            }
        }
        return events;
    }

    public static Map<String, String> form(RecordedRequest request) {
        Map<String, String> form = new TreeMap<>();
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the vendor stand-in under tag logged, one "call(args)" line each.
     */
    public static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    public void stop() throws Exception {
        awaitIdle();
        server.shutdown();
    }
}
