/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.gism.sdk.callback;

public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}
