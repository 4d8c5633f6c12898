/*
 * Gets the reply JSON of a request, on OkHttp's callback thread.
 */
package cn.bravoto.framework.utils.http;

import org.json.JSONObject;

public interface IHttpRequestJsonCallBack {
    void callBack(JSONObject jsObj);
}
