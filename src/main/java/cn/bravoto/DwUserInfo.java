/*
 * Carries a user id and name across a binder as a Parcelable. writeToParcel writes the id and then
 * the name, and the Parcel constructor reads them back in that same order, so the two must change
 * together. CREATOR is the static field Android's Parcelable contract looks up to rebuild an
 * instance on the receiving side.
 */
package cn.bravoto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user as the host's global binder hands it over (see IPublic.aidl).
 */
public class DwUserInfo implements Parcelable {
    private String mUserId;
    private String mUserName;

    public DwUserInfo() {
    }

    protected DwUserInfo(Parcel in) {
        mUserId = in.readString();
        mUserName = in.readString();
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserId);
        dest.writeString(mUserName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DwUserInfo> CREATOR = new Creator<DwUserInfo>() {
        @Override
        public DwUserInfo createFromParcel(Parcel in) {
            return new DwUserInfo(in);
        }

        @Override
        public DwUserInfo[] newArray(int size) {
            return new DwUserInfo[size];
        }
    };
}
