/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.gism.sdk;

/**
 * One builder for every event kind: each setter records its name and value, and build() hands back
 * the event for GismSDK.onEvent.
 */
public class GismEventBuilder {
    private final StringBuilder mText;

    private GismEventBuilder(String kind) {
        mText = new StringBuilder(kind);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onLoginEvent() {
        return new GismEventBuilder("login");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    private GismEventBuilder put(String name, Object value) {
        mText.append(' ').append(name).append('=').append(value);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        return put("isRegisterSuccess", success);
    }

    public GismEventBuilder registerType(String type) {
        return put("registerType", type);
    }

    public GismEventBuilder isLoginSuccess(boolean success) {
        return put("isLoginSuccess", success);
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        return put("isPaySuccess", success);
    }

    public GismEventBuilder payAmount(float amount) {
        return put("payAmount", amount);
    }

    public GismEventBuilder contentName(String name) {
        return put("contentName", name);
    }

    public GismEventBuilder contentID(long id) {
        return put("contentID", id);
    }

    public GismEventBuilder contentNum(int num) {
        return put("contentNum", num);
    }

    public GismEventBuilder payChannelName(String channel) {
        return put("payChannelName", channel);
    }

    public GismEventBuilder moneyType(String type) {
        return put("moneyType", type);
    }

    public GismEventBuilder level(int level) {
        return put("level", level);
    }

    public GismEventBuilder build() {
        return this;
    }

    @Override
    public String toString() {
        return mText.toString();
    }
}
