package cn.bravoto.framework.httputil;

import okhttp3.OkHttpClient;

/**
 * Keeps the one OkHttpClient that MainApp sets up for every request.
 */
public class OkHttpUtils {
    private static OkHttpClient sOkHttpClient;

    public static void initClient(OkHttpClient okHttpClient) {
        sOkHttpClient = okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }
}
