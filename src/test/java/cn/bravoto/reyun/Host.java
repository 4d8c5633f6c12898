package cn.bravoto.reyun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import cn.bravoto.DwUserInfo;
import cn.bravoto.IPublic;
import cn.bravoto.framework.DWDKConfig;
import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.httputil.OkHttpUtils;
import cn.bravoto.framework.util.dwHttp;
import cn.bravoto.host.HostGlobalPublicImpl;
import cn.bravoto.publicclass.config.HostConfig;
import cn.melsano.dw.plugin.staPublic.staPublic;

import com.qihoo360.replugin.RePlugin;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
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
            "TDGAVirtualCurrency", "AppLog", "GameReportHelper", "GismSDK");

    public final MockWebServer server = new MockWebServer();
    public Activity activity;
    public IPublic sdk;

    /**
     * Starts the server (answering OK unless a test queues replies) and loads the plug-in for a host
     * whose user is u1001 / player_one.
     */
    public static Host start() throws Exception {
        Host host = new Host();
        host.server.start();
        String url = host.server.url("/").toString();
        dwHttp.SDK_BASE_HOST = url;
        dwHttp.SDK_EVENT_HOST = url;
        DWDKConfig.DW_URL = url;
        DWDKConfig.sNewUid = "";
        DWDKConfig.sUserName = "";
        DWDKConfig.onCreateRoleInfo = new DWRoleParam();
        DWDKConfig.onEnterRoleInfo = new DWRoleParam();
        DWDKConfig.onLevelUpRoleInfo = new DWRoleParam();
        staPublic.initimte = staPublic.logintime = staPublic.loginBtntime = staPublic.regtime = staPublic.regBtntime = -1;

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
     * Every request the server got so far, once the client is idle.
     */
    public List<RecordedRequest> requests() throws InterruptedException {
        awaitIdle();
        List<RecordedRequest> requests = new ArrayList<>();
        RecordedRequest request;
        while ((request = server.takeRequest(50, TimeUnit.MILLISECONDS)) != null) {
            requests.add(request);
        }
        return requests;
    }

    /**
     * The event-log requests (type=event), by their event field.
     */
    public List<Map<String, String>> events(String event) throws InterruptedException {
        List<Map<String, String>> events = new ArrayList<>();
        for (RecordedRequest request : requests()) {
            Map<String, String> form = form(request);
            if (event.equals(form.get("event"))) {
                events.add(form);
            }
        }
        return events;
    }

    public static Map<String, String> form(RecordedRequest request) {
        Map<String, String> form = new TreeMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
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

    public void enqueue(MockResponse response) {
        server.enqueue(response);
    }

    public void stop() throws Exception {
        awaitIdle();
        server.shutdown();
    }
}
