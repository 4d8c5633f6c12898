/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
    private static final String TAG = "TDGAAccount";

    public enum AccountType {
        REGISTERED
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TAG, "setAccount(" + accountId + ")");
        return new TDGAAccount();
    }

    public void setAccountName(String accountName) {
        Log.i(TAG, "setAccountName(" + accountName + ")");
    }

    public void setGameServer(String gameServer) {
        Log.i(TAG, "setGameServer(" + gameServer + ")");
    }

    public void setLevel(int level) {
        Log.i(TAG, "setLevel(" + level + ")");
    }

    public void setAccountType(AccountType type) {
        Log.i(TAG, "setAccountType(" + type + ")");
    }
}
