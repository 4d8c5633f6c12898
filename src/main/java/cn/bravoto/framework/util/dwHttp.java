/*
 * Builds, signs and sends the SDK's HTTP requests for logging, events, online reports and push
 * registration, and builds signed web links. Each request starts from mapParam's sorted map of
 * game, channel and device fields, adds call-specific fields, then gets a "sign" entry from
 * createSign, which hashes the sorted pairs plus Key. DWHttpApi posts the map, and every JSON
 * reply goes through paramJson, which turns it into HttpCallback calls. The endpoint fields are
 * shared static state that initURL rebuilds, so it must run before any request that should use the
 * configured hosts.
 */
package cn.bravoto.framework.util;

import android.os.Build;
import android.util.Log;

import cn.bravoto.framework.bean.DWRoleParam;
import cn.bravoto.framework.utils.http.IHttpRequestJsonCallBack;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class dwHttp {

    /**
     * Default hosts; every endpoint below is built by plain string concatenation from one of these
     * two bases.
     */
    public static String SDK_BASE_HOST = "https://sdk.example/";
    public static String SDK_EVENT_HOST = "https://event.example/";
    /**
     * Signing secret appended to the end of the string that createSign hashes; it is never put
     * into the parameter map itself.
     */
    public static String Key = "YOUR_SIGN_KEY";
    public static String Key3 = "YOUR_SIGN_KEY3";
    /**
     * Computed once at class load from the default hosts; assigning a new host later does not
     * change these until initURL runs again.
     */
    public static String SDK_INIT = SDK_BASE_HOST + "/?method=user.init";
    public static String SDK_RANDNAME = SDK_BASE_HOST + "/?method=user.getRandUser";
    public static String SDK_REG = SDK_BASE_HOST + "/?method=user.userReg";
    public static String SDK_LOGIN = SDK_BASE_HOST + "/?method=user.login";
    public static String SDK_TOKENLOGIN = SDK_BASE_HOST + "/?method=user.tokenLogin";
    public static String SDK_GUESTLOGIN = SDK_BASE_HOST + "/?method=user.guestLogin";
    public static String SDK_PHONELOGIN = SDK_BASE_HOST + "/?method=user.phoneLogin";
    public static String SDK_LOGINV4 = SDK_BASE_HOST + "/?method=user.loginV4";
    public static String SDK_GUESTBINDPHONEV4 = SDK_BASE_HOST + "/?method=user.guestBindPhoneV4";
    public static String SDK_GUESTBINDUSERNAME = SDK_BASE_HOST + "/?method=user.guestBindUsername";
    public static String SDK_GUESTBINDPHONE = SDK_BASE_HOST + "/?method=user.guestBindPhone";
    public static String SDK_CHECKUSEREXITS = SDK_BASE_HOST + "/?method=user.checkUserExits";
    public static String SDK_CHECKSMSCODE = SDK_BASE_HOST + "/?method=user.checkCode";
    public static String SDK_GUSETBINDMSG = SDK_BASE_HOST + "/?method=user.guestBindMsg";
    public static String SDK_GUESTPAYBINDMSG = SDK_BASE_HOST + "/?method=user.guestPayBindMsg";
    public static String SDK_GETBINDPHONE = SDK_BASE_HOST + "/?method=user.getBindPhone";
    public static String SDK_PHONEREG = SDK_BASE_HOST + "/?method=user.phoneReg";
    public static String SDK_SMSCODE = SDK_BASE_HOST + "/?method=user.sendSmsCode";
    public static String SDK_OPENLOGIN = SDK_BASE_HOST + "/?method=user.openLogin";
    public static String SDK_BANDOPENID = SDK_BASE_HOST + "?method=user.bindOpenid";
    public static String SDK_EDITPWD = SDK_BASE_HOST + "/?method=user.editPwd";
    public static String SDK_BINDPHONE = SDK_BASE_HOST + "/?method=user.bindPhone";
    public static String SDK_EDITPWDBYOLD = SDK_BASE_HOST + "/?method=user.editPwdByOld";
    public static String SDK_GOURL = SDK_BASE_HOST + "/game/?ct=goUrl";
    public static String SDK_LOG = SDK_BASE_HOST + "/?method=user.log";
    public static String SDK_IDCHECK = SDK_BASE_HOST + "/?method=user.editIdCheck";
    /**
     * SDK_ONLINE and SDK_EVENTLOG use the same path on the event host, while SDK_LOG uses that
     * path on the base host.
     */
    public static String SDK_ONLINE = SDK_EVENT_HOST + "/?method=user.log";
    public static String SDK_PSUH = SDK_BASE_HOST + "/?method=user.push";
    public static String SDK_PSUHSIGN = SDK_BASE_HOST + "/?method=user.pushSign";
    public static String SDK_EVENTLOG = SDK_EVENT_HOST + "/?method=user.log";
    public static String SDK_PUSHONLINE = SDK_EVENT_HOST + "/?method=user.pushOnline";
    public static String SDK_TIPSONLINE = SDK_EVENT_HOST + "/?method=user.tipsOnline";
    public static String SDK_PAYORDER = SDK_BASE_HOST + "/?method=pay.order";
    public static String SDK_PAY = SDK_BASE_HOST + "/?method=pay.pay";
    public static String SDK_ORDERCHECK = SDK_BASE_HOST + "/?method=pay.check";
    public static String SDK_WEB_PAY = SDK_BASE_HOST + "/pay/";
    public static String SDK_AUTHLOGIN = SDK_BASE_HOST + "/partner/auth";
    public static String SDK_PARTNER_ORDERID = SDK_BASE_HOST + "/partner/order/";
    public static String SDK_PARTNER_PAY = SDK_BASE_HOST + "/partner/pay/";
    public static String SDK_PARTNER_TOPLATUSER = SDK_BASE_HOST + "/?method=user.partnerToPlatUser";
    /**
     * Sent as the "oaid" field by every mapParam call; until some other code assigns it, the empty
     * string is sent.
     */
    public static String OAID = "";

    /**
     * Must be called after PlatformConfig holds its data, because each endpoint string copies the
     * host value at assignment time and would otherwise keep the default host.
     */
    public static void initURL() {
        // Reads the "DW_URLV2" and "DW_URLEVENTV2" config entries, and keeps the current value
        // when an entry is absent.
        SDK_BASE_HOST = PlatformConfig.getInstance().getData("DW_URLV2",SDK_BASE_HOST);
        SDK_EVENT_HOST = PlatformConfig.getInstance().getData("DW_URLEVENTV2",SDK_EVENT_HOST);

        // Every endpoint is re-derived here in the same pattern as its field initializer, so a new
        // endpoint needs a line in both places.
        SDK_INIT = SDK_BASE_HOST + "/?method=user.init";
        SDK_RANDNAME = SDK_BASE_HOST + "/?method=user.getRandUser";
        SDK_REG = SDK_BASE_HOST + "/?method=user.userReg";
        SDK_LOGIN = SDK_BASE_HOST + "/?method=user.login";
        SDK_TOKENLOGIN = SDK_BASE_HOST + "/?method=user.tokenLogin";
        SDK_GUESTLOGIN = SDK_BASE_HOST + "/?method=user.guestLogin";
        SDK_PHONELOGIN = SDK_BASE_HOST + "/?method=user.phoneLogin";

        SDK_LOGINV4 = SDK_BASE_HOST + "/?method=user.loginV4";
        SDK_GUESTBINDPHONEV4 = SDK_BASE_HOST + "/?method=user.guestBindPhoneV4";
        SDK_GUESTBINDUSERNAME = SDK_BASE_HOST + "/?method=user.guestBindUsername";
        SDK_GUESTBINDPHONE = SDK_BASE_HOST + "/?method=user.guestBindPhone";
        SDK_CHECKUSEREXITS = SDK_BASE_HOST + "/?method=user.checkUserExits";
        SDK_CHECKSMSCODE= SDK_BASE_HOST + "/?method=user.checkCode";
        SDK_GUSETBINDMSG = SDK_BASE_HOST + "/?method=user.guestBindMsg";
        SDK_GETBINDPHONE = SDK_BASE_HOST + "/?method=user.getBindPhone";
        SDK_GUESTPAYBINDMSG = SDK_BASE_HOST + "/?method=user.guestPayBindMsg";



        SDK_PHONEREG = SDK_BASE_HOST + "/?method=user.phoneReg";
        SDK_SMSCODE = SDK_BASE_HOST + "/?method=user.sendSmsCode";
        SDK_OPENLOGIN = SDK_BASE_HOST + "/?method=user.openLogin";
        SDK_BINDPHONE = SDK_BASE_HOST + "/?method=user.bindPhone";
        SDK_BANDOPENID = SDK_BASE_HOST + "/?method=user.bindOpenid";
        SDK_EDITPWD = SDK_BASE_HOST + "/?method=user.editPwd";
        SDK_EDITPWDBYOLD = SDK_BASE_HOST + "?method=user.editPwdByOld";
        SDK_GOURL = SDK_BASE_HOST + "/game/?ct=goUrl";
        SDK_LOG = SDK_BASE_HOST + "/?method=user.log";
        SDK_IDCHECK = SDK_BASE_HOST + "/?method=user.editIdCheck";
        SDK_ONLINE = SDK_EVENT_HOST + "/?method=user.log";
        SDK_PSUH = SDK_BASE_HOST + "/?method=user.push";
        SDK_PSUHSIGN = SDK_BASE_HOST + "/?method=user.pushSign";
        SDK_EVENTLOG = SDK_EVENT_HOST + "/?method=user.log";
        SDK_PUSHONLINE = SDK_EVENT_HOST + "/?method=user.pushOnline";
        SDK_TIPSONLINE = SDK_EVENT_HOST + "/?method=user.tipsOnline";
        SDK_PAYORDER = SDK_BASE_HOST + "/?method=pay.order";
        SDK_PAY = SDK_BASE_HOST + "/?method=pay.pay";
        SDK_ORDERCHECK = SDK_BASE_HOST + "/?method=pay.check";
        SDK_WEB_PAY = SDK_BASE_HOST + "/pay/";
        SDK_AUTHLOGIN = SDK_BASE_HOST + "/partner/auth";
        SDK_PARTNER_ORDERID = SDK_BASE_HOST + "/partner/order";
        SDK_PARTNER_PAY = SDK_BASE_HOST + "/partner/pay";
        SDK_PARTNER_TOPLATUSER = SDK_BASE_HOST + "/?method=user.partnerToPlatUser";

    }

    /**
     * Joins the map's entries in key order as k=v pairs separated by "&", appends Key directly
     * with no separator, and returns the lowercase MD5 of that string in the given encoding. For
     * example, {ad_code=0, game_id=5, sign=x} hashes "ad_code=0&game_id=5" followed by Key.
     */
    public static String createSign(String characterEncoding,
                                    SortedMap<String, String> parameters) {
        StringBuffer sb = new StringBuffer();
        Set<Map.Entry<String, String>> es = parameters.entrySet();
        Iterator<Map.Entry<String, String>> it = es.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry =  it.next();
            String k = entry.getKey();
            Object v = entry.getValue();
            // The first entry is appended without the null or "sign" checks. With mapParam's keys
            // it is normally "ad_code", which sorts before the other defaults.
            if ("".equals(sb.toString())) {
                sb.append(k + "=" + v);
            } else {
                // Null values and any existing "sign" entry are left out, so callers can compute
                // the signature first and then store it under "sign" in the same map.
                if (v != null && !"sign".equals(k)) {
                    sb.append("&" + k + "=" + v);
                }
            }
        }
        sb.append(Key);
        String sign = MD5Util.getMd5(sb.toString(), characterEncoding)
                .toLowerCase();
        return sign;
    }

    /**
     * Returns a new TreeMap on each call, so keys stay in alphabetical order for signing, and
     * callers can add or overwrite entries without touching any shared map.
     */
    public static SortedMap<String, String> mapParam() {
        SortedMap<String, String> paramObj = new TreeMap<String, String>();
        paramObj.put("game_id", PlatformConfig.getInstance().getData("DW_GAMEID", ""));
        paramObj.put("game_pkg", PlatformConfig.getInstance().getData("DW_GAME_PKG", ""));
        paramObj.put("partner_id",PlatformConfig.getInstance().getData("DW_PARTNERID",""));
        // Channel, plugin and third versions default to "0" and the frame/SDK version to "7.02"
        // when the config has no entry; the other config fields default to "".
        paramObj.put("ad_code",PlatformConfig.getInstance().getData("DW_CHANNEL_ID","0"));
        paramObj.put("uuid", DeviceUtil.getImei());
        paramObj.put("onekey", DeviceUtil.getOneDeviceId());
        paramObj.put("and_id", DeviceUtil.getAndroid_Id());
        paramObj.put("dname", DeviceUtil.getDeviceName());
        paramObj.put("sysrom", DeviceUtil.getSystemRom());
        paramObj.put("mac", DeviceUtil.getMac());
        paramObj.put("net_type", DeviceUtil.getNetWork(cn.bravoto.framework.utils.x.app()));
        paramObj.put("os_ver", Build.VERSION.RELEASE);
        paramObj.put("sdk_ver", PlatformConfig.getInstance().getData("frame_version", "7.02"));
        paramObj.put("game_ver", DeviceUtil.getVersionCode());
        paramObj.put("device", "1");
        paramObj.put("frame_ver",PlatformConfig.getInstance().getData("frame_version", "7.02"));
        paramObj.put("plugin_ver",PlatformConfig.getInstance().getData("plugin_version","0"));
        paramObj.put("third_ver",PlatformConfig.getInstance().getData("third_version","0"));
        // Wall-clock milliseconds, so two requests built from otherwise identical data still get
        // different signatures.
        paramObj.put("time", "" + System.currentTimeMillis());
        paramObj.put("service_flag", PlatformConfig.getInstance().getData("DW_SERVICE_FLAG", ""));
        // Reads the package name once for the check and again for the value; a null result is sent
        // as "".
        paramObj.put("package", AppInfo.getAppPackage() != null ? AppInfo.getAppPackage() : "");
        paramObj.put("oaid", OAID);
        return paramObj;
    }

    /**
     * Maps a server reply onto the callback. When "state" is 1, onSuccess gets the "data" object,
     * or an empty object if there is none. For any other state, onFail gets the whole reply, then
     * onMessage runs if a "message" key exists. onComplete is called last in both cases, and a
     * null callback means the reply is ignored.
     */
    public static void paramJson(HttpCallback callback,JSONObject jsObj) {
        if (callback != null) {
            if (jsObj.optInt("state", 0) == 1) {
                if(jsObj.optJSONObject("data") != null){
                    callback.onSuccess(jsObj.optJSONObject("data"));
                }else {
                    callback.onSuccess(new JSONObject());
                }
            } else {
                if (jsObj != null)
                    callback.onFail(jsObj);
                if(jsObj.has("message"))
                    callback.onMessage(jsObj.optString("message"));
            }
            callback.onComplete();
        }
    }

    /**
     * Posts a "user.log" record to the base host. The signature covers the default fields plus the
     * eight given ones, and null arguments are simply left out of the signed string.
     */
    public static void SdkLog(String type,String user_id,String user_name,String role_id,String role_lev,
                              String role_name,String server_id,String server_name,final HttpCallback callback){
        SortedMap<String, String> Param = mapParam();
        Param.put("type",type);
        Param.put("user_id",user_id);
        Param.put("user_name",user_name);
        Param.put("role_id",role_id);
        Param.put("role_lev",role_lev);
        Param.put("role_name",role_name);
        Param.put("server_id",server_id);
        Param.put("server_name",server_name);
        // The signature has to be computed after every field is set and before "sign" is added;
        // any field put after this line would not be covered by it.
        String sign = createSign("UTF-8", Param);
        Param.put("sign", sign);
        DWHttpApi httpApi = new DWHttpApi();
        // The reply is passed to paramJson inside DWHttpApi's callback, so the caller's
        // HttpCallback is driven from there and not from this method.
        httpApi.send(DWHttpApi.ProxySdkHttpMethod.POST, SDK_LOG, Param,new IHttpRequestJsonCallBack(){
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }


    /**
     * Same flow as SdkLog, but posts to the event host's log endpoint and also sends "msg" and
     * "event".
     */
    public static void SdkEventLog(String type,String msg,String event,String user_id,String user_name,String role_id,String role_lev,
                              String role_name,String server_id,String server_name,final HttpCallback callback){
        SortedMap<String, String> Param = mapParam();
        Param.put("type",type);
        Param.put("user_id",user_id);
        Param.put("user_name",user_name);
        Param.put("role_id",role_id);
        Param.put("role_lev",role_lev);
        Param.put("role_name",role_name);
        Param.put("server_id",server_id);
        Param.put("server_name",server_name);
        Param.put("msg", msg);
        Param.put("event", event);
        String sign = createSign("UTF-8", Param);
        Param.put("sign", sign);
        DWHttpApi httpApi = new DWHttpApi();
        httpApi.send(DWHttpApi.ProxySdkHttpMethod.POST, SDK_EVENTLOG, Param,new IHttpRequestJsonCallBack(){
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }


    /**
     * Entries from sdkParam are merged over the defaults, so a caller can override default fields.
     * The explicit type, user and message fields are put afterwards and win over anything sdkParam
     * holds under the same keys.
     */
    public static void SdkEventLogForParam(final SortedMap<String, String> sdkParam, final DWRoleParam roleParam, String type, String msg, String event, String user_id, String user_name,final HttpCallback callback){
        SortedMap<String, String> Param = mapParam();
        if(sdkParam != null){
            Param.putAll(sdkParam);
        }
        // Logs the merged map before the call-specific fields are added, so the log shows the
        // defaults plus sdkParam only.
        DWLogUtil.e("SdkEventLogForParam:" + Param.toString());
        Param.put("type",type);
        Param.put("user_id",user_id);
        Param.put("user_name",user_name);
        // Role fields are set only when roleParam is given. Otherwise any role keys passed in
        // sdkParam are kept as they are.
        if(roleParam != null){
            Param.put("role_id",roleParam.getRoleId());
            // The role level is turned into a string by concatenation, because the map only holds
            // String values.
            Param.put("role_lev","" + roleParam.getRoleLevel());
            Param.put("role_name",roleParam.getRoleName());
            Param.put("server_id",roleParam.getServerId());
            Param.put("server_name",roleParam.getServerName());
        }
        Param.put("msg", msg);
        Param.put("event", event);
        String sign = createSign("UTF-8", Param);
        Param.put("sign", sign);
        DWHttpApi httpApi = new DWHttpApi();
        httpApi.send(DWHttpApi.ProxySdkHttpMethod.POST, SDK_EVENTLOG, Param,new IHttpRequestJsonCallBack(){
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }


    /**
     * Reports an online event to the event host. "type" is always "online" and overwrites any
     * "type" passed in sdkParam.
     */
    public static void SdkOnlineEventLogForParam(final SortedMap<String, String> sdkParam,String user_id,String user_name, final DWRoleParam roleParam,final HttpCallback callback){
        SortedMap<String, String> Param = mapParam();
        if(sdkParam != null){
            Param.putAll(sdkParam);
        }
        Param.put("type","online");
        Param.put("user_id",user_id);
        Param.put("user_name",user_name);
        if(roleParam != null){
            Param.put("role_id",roleParam.getRoleId());
            Param.put("role_lev","" + roleParam.getRoleLevel());
            Param.put("role_name",roleParam.getRoleName());
            Param.put("server_id",roleParam.getServerId());
            Param.put("server_name",roleParam.getServerName());
        }
        String sign = createSign("UTF-8", Param);
        Param.put("sign", sign);
        DWHttpApi httpApi = new DWHttpApi();
        httpApi.send(DWHttpApi.ProxySdkHttpMethod.POST, SDK_ONLINE, Param,new IHttpRequestJsonCallBack(){
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Same as SdkOnlineEventLogForParam, without extra caller fields.
     */
    public static void SdkOnlineEventLog(String user_id,String user_name, final DWRoleParam roleParam,final HttpCallback callback){
        SortedMap<String, String> Param = mapParam();
        Param.put("type","online");
        Param.put("user_id",user_id);
        Param.put("user_name",user_name);
        if(roleParam != null){
            Param.put("role_id",roleParam.getRoleId());
            Param.put("role_lev","" + roleParam.getRoleLevel());
            Param.put("role_name",roleParam.getRoleName());
            Param.put("server_id",roleParam.getServerId());
            Param.put("server_name",roleParam.getServerName());
        }
        String sign = createSign("UTF-8", Param);
        Param.put("sign", sign);
        DWHttpApi httpApi = new DWHttpApi();
        httpApi.send(DWHttpApi.ProxySdkHttpMethod.POST, SDK_ONLINE, Param,new IHttpRequestJsonCallBack(){
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }

    /**
     * Callback used by paramJson. On success the order is onSuccess then onComplete; on failure it
     * is onFail, then onMessage only if the reply has "message", then onComplete.
     */
    public interface HttpCallback {

        void onSuccess(JSONObject data);

        void onFail(JSONObject data);
        void onMessage(String message);

        void onComplete();
    }



    /**
     * Builds a query string from the sorted map, joining URL-encoded values with "&". As in
     * createSign, later entries with null values and the "sign" entry are skipped, and the first
     * entry is always written.
     */
    public static String createUrl(String characterEncoding,
                                   SortedMap<String, String> parameters) {
        StringBuffer sb = new StringBuffer();
        Set<Map.Entry<String, String>> es = parameters.entrySet();
        Iterator<Map.Entry<String, String>> it = es.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry =  it.next();
            String k = entry.getKey();
            Object v = entry.getValue();
            if ("".equals(sb.toString())) {
                sb.append(k + "=" + toURLEncoded(v.toString()));
            } else {
                if (v != null && !"sign".equals(k)) {
                    sb.append("&" + k + "=" + toURLEncoded(v.toString()));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns a signed link on the goUrl endpoint and sends nothing. The signature covers the raw
     * values, while the query holds their URL-encoded forms, so the server has to check it against
     * the decoded values.
     */
    public static String SdkOpenUrl(String user_id,String sdk_token,String page){
        SortedMap<String, String> Param = mapParam();
        Param.put("user_id",user_id);
        Param.put("sdk_token",sdk_token);
        Param.put("page",page);
        String sign = createSign("UTF-8", Param);
        Param.put("sign", sign);
         // createUrl skips "sign", so it is added once at the end. The result looks like
         // SDK_GOURL&ad_code=0&...&sign=abc.
         return SDK_GOURL + "&" + createUrl("UTF-8", Param) + "&sign=" + sign;
    }



    /**
     * Returns "" for null or empty input and on any encoding exception. Otherwise the text is
     * form-encoded as UTF-8, with spaces becoming "+" and reserved characters becoming %XX.
     */
    public static String toURLEncoded(String text) {
        if (text == null || text.equals("")) {
            Log.d("", "toURLEncoded error:" + text);
            return "";
        }
        try {
            // Re-decodes the text's bytes, taken in the platform charset, as UTF-8. On Android the
            // default charset is UTF-8, so the text is unchanged before encoding.
            String str = new String(text.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Reverses toURLEncoded. It returns "" for null or empty input and when decoding throws, for
     * example on a malformed "%" sequence.
     */
    public static String toURLDecoded(String text) {
        if (text == null || text.equals("")) {
            Log.d("", "toURLDecoded error:" + text);
            return "";
        }

        try {
            String str = new String(text.getBytes(), "UTF-8");
            str = URLDecoder.decode(str, "UTF-8");
            return str;
        } catch (Exception e) {

        }
        return "";
    }


    /**
     * Posts to the push endpoint. sdkParam overrides the defaults, the given user fields overwrite
     * sdkParam, and the role fields do so only when roleParam is present.
     */
    public static void SdkPush(final SortedMap<String, String> sdkParam,String user_id,String user_name, final DWRoleParam roleParam,final HttpCallback callback){
        SortedMap<String, String> Param = mapParam();
        if(sdkParam != null){
            Param.putAll(sdkParam);
        }
        Param.put("user_id",user_id);
        Param.put("user_name",user_name);
        if(roleParam != null){
            Param.put("role_id",roleParam.getRoleId());
            Param.put("role_lev","" + roleParam.getRoleLevel());
            Param.put("role_name",roleParam.getRoleName());
            Param.put("server_id",roleParam.getServerId());
            Param.put("server_name",roleParam.getServerName());
        }
        String sign = createSign("UTF-8", Param);
        Param.put("sign", sign);
        DWHttpApi httpApi = new DWHttpApi();
        httpApi.send(DWHttpApi.ProxySdkHttpMethod.POST, SDK_PSUH, Param,new IHttpRequestJsonCallBack(){
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }


    /**
     * Like SdkPush, but posts to the push-sign endpoint and overwrites user fields only with
     * non-empty values.
     */
    public static void SdkPushSign(final SortedMap<String, String> sdkParam,String user_id,String user_name, final DWRoleParam roleParam,final HttpCallback callback){
        SortedMap<String, String> Param = mapParam();
        if(sdkParam != null){
            Param.putAll(sdkParam);
        }
        // A null or empty user_id or user_name is skipped here, so a value given under the same
        // key in sdkParam is kept and signed.
        if(user_id != null && !user_id.equals(""))
            Param.put("user_id",user_id);
        if(user_name != null && !user_name.equals(""))
            Param.put("user_name",user_name);
        if(roleParam != null){
            Param.put("role_id",roleParam.getRoleId());
            Param.put("role_lev","" + roleParam.getRoleLevel());
            Param.put("role_name",roleParam.getRoleName());
            Param.put("server_id",roleParam.getServerId());
            Param.put("server_name",roleParam.getServerName());
        }
        String sign = createSign("UTF-8", Param);
        Param.put("sign", sign);
        DWHttpApi httpApi = new DWHttpApi();
        // As in the other senders, the reply reaches the caller's callback only through paramJson.
        httpApi.send(DWHttpApi.ProxySdkHttpMethod.POST, SDK_PSUHSIGN, Param,new IHttpRequestJsonCallBack(){
            @Override
            public void callBack(JSONObject jsObj) {
                paramJson(callback,jsObj);
            }
        });
    }
}
