/*
 * A mutable holder for one payment: the product and its price, the server and role it is made for,
 * and details such as the notify URL and pay type. It does no checking. Every field keeps Java's
 * default (null, 0 or 0f) until its setter runs, and only the product id, product name and price
 * can be read back.
 */
package cn.bravoto.framework.bean;

/**
 * A game payment as the host reports it.
 */
public class DWPayParam {
    private String mCpBill;
    private String mProductId;
    private String mProductName;
    private String mProductDesc;
    /**
     * Price is a float, so a value such as 6.5 is held only to float precision; 0.1f, for
     * instance, is not exactly 0.1.
     */
    private float mPrice;
    private String mServerId;
    private String mServerName;
    private String mRoleId;
    private String mRoleName;
    /**
     * Role level as a number, 0 until set.
     */
    private int mRoleLevel;
    private String mPayNotifyUrl;
    private String mVip;
    private String mExtension;
    private String mPayType;
    private int mRetryCount;
    /**
     * A long with no unit fixed here; whatever the caller passes is kept as it is.
     */
    private long mCreteTime;

    public void setCpBill(String cpBill) {
        mCpBill = cpBill;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setProductDesc(String productDesc) {
        mProductDesc = productDesc;
    }

    public float getPrice() {
        return mPrice;
    }

    public void setPrice(float price) {
        mPrice = price;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        mRoleLevel = roleLevel;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        mPayNotifyUrl = payNotifyUrl;
    }

    public void setVip(String vip) {
        mVip = vip;
    }

    public void setExtension(String extension) {
        mExtension = extension;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    public void setRetryCount(int retryCount) {
        mRetryCount = retryCount;
    }

    public void setCreteTime(long creteTime) {
        mCreteTime = creteTime;
    }
}
