/*
 * Singleton that sends user-info and account events to an IPublic interface obtained from
 * RePlugin's global binder registry. init() must run first. Until a binder is found,
 * mGlobalIPublic stays null, so each method only logs and the getters return defaults. A
 * RemoteException from any call is caught and printed, so callers never see remote failures. The
 * getters then fall through to the same defaults. IPublic takes JSON as text, so JSONObject
 * arguments are sent as their toString() form.
 */
package cn.bravoto.publicclass.dw;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.bravoto.DwUserInfo;
import cn.bravoto.IPublic;

import com.qihoo360.replugin.RePlugin;

import org.json.JSONObject;

public class UserInfoOperateCls {
    private static final String TAG = UserInfoOperateCls.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final UserInfoOperateCls INSTANCE = new UserInfoOperateCls();
    /**
     * Null until init() resolves the binder; every other method branches on this.
     */
    private IPublic mGlobalIPublic;

    private UserInfoOperateCls() {
    }

    public static UserInfoOperateCls getInstance() {
        return INSTANCE;
    }

    /**
     * The catch below takes every Exception, so the declared RemoteException only forces callers
     * to handle it at compile time.
     */
    public void init() throws RemoteException {
        try {
            // The global binder is looked up by this registered name
            IBinder iBinder = RePlugin.getGlobalBinder("DwSDK_Global_Binder_PublicImpl");
            // The generated asInterface returns null for a null binder, which leaves
            // mGlobalIPublic null when no binder is registered under that name. For a binder in
            // another process it returns a proxy.
            mGlobalIPublic = IPublic.Stub.asInterface(iBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DwUserInfo getLoginUserInfo() {
        if (mGlobalIPublic != null) {
            try {
                return mGlobalIPublic.getUserInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "mGlobalIPublic = null ;");
        }
        // Reached both when init() never succeeded and when the remote call failed; either way the
        // caller gets an empty DwUserInfo.
        return new DwUserInfo();
    }

    public void setLoginUserInfo(DwUserInfo loginUser) {
        if (mGlobalIPublic != null) {
            try {
                mGlobalIPublic.setUserInfo(loginUser);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "mGlobalIPublic = null ;");
        }
    }

    public void dwLogout() {
        if (mGlobalIPublic != null) {
            try {
                mGlobalIPublic.dwLogout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "mGlobalIPublic = null ;");
        }
    }

    public void dwGuestBindPhoneSuccess(JSONObject userObj, String username, String newPassword) {
        if (mGlobalIPublic != null) {
            try {
                // userObj must be non-null: toString() is called before the remote call, and only
                // RemoteException is caught.
                mGlobalIPublic.dwGuestBindPhoneSuccess(userObj.toString(),username,newPassword);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "mGlobalIPublic = null ;");
        }
    }

    public void dwChangePasswordByPhoneSuccess(JSONObject userObj, String newPassword) {
        if (mGlobalIPublic != null) {
            try {
                mGlobalIPublic.dwChangePasswordByPhoneSuccess(userObj.toString(),newPassword);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "mGlobalIPublic = null ;");
        }
    }

    public void dwChangePasswordByOldSuccess(JSONObject userObj, String newPassword) {
        if (mGlobalIPublic != null) {
            try {
                mGlobalIPublic.dwChangePasswordByOldSuccess(userObj.toString(),newPassword);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "mGlobalIPublic = null ;");
        }
    }

    public int getUserCenterAnimationId() {
        if (mGlobalIPublic != null) {
            try {
               return mGlobalIPublic.getUserCenterAnimationId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "mGlobalIPublic = null ;");
        }
        // Zero is the fallback both when there is no binder and when the remote call fails.
        return 0;
    }
}
