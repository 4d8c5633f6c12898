/*
 * Starts the plugin's Application. Android calls attachBaseContext before onCreate, so the network
 * and config setup there is done before onCreate runs. attachBaseContext initialises x.Ext,
 * installs a shared OkHttp client, loads DWDKConfig from the host context and calls
 * dwHttp.initURL. onCreate then registers the public binder and copies the host's OAID into
 * dwHttp.
 */
package cn.bravoto.reyun;

import android.app.Application;
import android.content.Context;

import cn.bravoto.framework.DWDKConfig;
import okhttp3.OkHttpClient;
import cn.bravoto.framework.httputil.Intercepter.RetryIntercepter;
import cn.bravoto.framework.httputil.OkHttpUtils;
import cn.bravoto.framework.util.StringUtil;
import cn.bravoto.framework.util.dwHttp;
import cn.bravoto.framework.utils.x;

import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class MainApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Registers a PublicImpl instance with RePlugin under this fixed binder name.
        RePlugin.registerPluginBinder("DwSDK_Binder_PublicImpl", new PublicImpl());
        try {
            // 从宿主的dwHttp类中同步OAID
            Class dwHttpClass = RePlugin.getHostClassLoader().loadClass("cn.bravoto.framework.util.dwHttp");
            if (dwHttpClass == null) {
                return;
            }
            Field oaidField = dwHttpClass.getDeclaredField("OAID");
            if (oaidField == null) {
                return;
            }
            // get(null) reads a static field. Any reflection failure is caught below, and OAID
            // stays as it was.
            String oaiddata = (String) oaidField.get(null);
            // An empty host value never overwrites the current OAID.
            if (!StringUtil.isEmpty(oaiddata)) {
                dwHttp.OAID = oaiddata;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 优先使用宿主Application初始化
        Context context = RePlugin.getHostContext();
        // The host's Application is preferred. If the host context is not an Application, this
        // plugin Application is used instead.
        if (context instanceof Application) {
            x.Ext.init((Application) context);
        }else {
            x.Ext.init(this);
        }

        // 初始化网络请求客户端
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new RetryIntercepter(3))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
        // Config is read from the host's context rather than the plugin's, after the HTTP client
        // is installed and before initURL.
        DWDKConfig.getInstance().loadConfig(RePlugin.getHostContext());
        dwHttp.initURL();
    }
}
