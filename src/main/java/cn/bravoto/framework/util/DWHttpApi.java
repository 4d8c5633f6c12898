package cn.bravoto.framework.util;

import cn.bravoto.framework.httputil.OkHttpUtils;
import cn.bravoto.framework.utils.http.IHttpRequestJsonCallBack;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Sends the SDK's requests on OkHttpUtils' client, off the calling thread.
 */
public class DWHttpApi {

    public enum ProxySdkHttpMethod {
        POST
    }

    /**
     * Posts the params as a form. callBack gets the reply's JSON, or {"state":0,"message":...} when
     * the request fails or the reply is not JSON; never null. A null value is left out of the form.
     */
    public void send(ProxySdkHttpMethod method, String url, Map<String, String> params, final IHttpRequestJsonCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.callBack(failure(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject jsObj;
                try {
                    jsObj = response.isSuccessful() ? new JSONObject(response.body().string())
                            : failure("HTTP " + response.code());
                } catch (Exception e) {
                    jsObj = failure(e.toString());
                } finally {
                    response.close();
                }
                callBack.callBack(jsObj);
            }
        });
    }

    private static JSONObject failure(String message) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("state", 0);
            jsObj.put("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsObj;
    }
}
