/*
 * Checks that starting the host loads the plug-in through RePlugin. The plug-in's application,
 * platform config, server URLs and binder must all be in place, and a call through the binder must
 * produce a request on the mock server. A fresh Host is started before each test and stopped after
 * it.
 */
package cn.bravoto.reyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.bravoto.framework.DWDKConfig;
import cn.bravoto.framework.util.PlatformConfig;
import cn.bravoto.framework.util.dwHttp;
import cn.bravoto.framework.utils.x;

import com.qihoo360.replugin.RePlugin;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host loads the plug-in through RePlugin. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoadTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void loadReadsTheConfigBuildsTheUrlsAndRegistersTheBinder() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), x.app());
        // STAGLOBALJAR holds ten entries joined by "|"; the bar is escaped because split takes a
        // regular expression.
        assertEquals(10, PlatformConfig.getInstance().getData("STAGLOBALJAR", "").split("\\|").length);
        assertEquals("12345", PlatformConfig.getInstance().getData("DW_BaiDuAppID", ""));
        assertEquals(host.server.url("/").toString(), DWDKConfig.DW_URL);
        // Each dwHttp URL is a mock-server path plus its query, so /base and /event are two
        // servers served by one mock.
        assertEquals(host.server.url("/base") + "/?method=user.log", dwHttp.SDK_LOG);
        assertEquals(host.server.url("/base") + "/game/?ct=goUrl", dwHttp.SDK_GOURL);
        assertEquals(host.server.url("/event") + "/?method=user.log", dwHttp.SDK_EVENTLOG);
        assertEquals(host.server.url("/event") + "/?method=user.pushOnline", dwHttp.SDK_PUSHONLINE);
        assertTrue(RePlugin.fetchBinder("DwSDK_Binder_PublicImpl") instanceof PublicImpl);

        // The binder reaches the plug-ins, and they reach the server on the client MainApp set up
        host.sdk.initWithKeyAndChannelId("1001", "10001");
        boolean userTrack = false;
        // The OR keeps userTrack true once any recorded request has the API_UserTrack path,
        // whatever else the init sent.
        for (RecordedRequest request : host.requests()) {
            userTrack |= "/?m=API_UserTrack".equals(request.getPath());
        }
        assertTrue(userTrack);
    }
}
