/*
 * A mutable holder for one game role: its server, id, name, two time strings and level. DWDKConfig
 * keeps one instance each for the created, the entered and the levelled-up role. toString lists
 * every field in a fixed order and prints a null one as "null".
 */
package cn.bravoto.framework.bean;

/**
 * A game role as the host reports it.
 */
public class DWRoleParam {
    private String mServerId;
    private String mServerName;
    private String mRoleId;
    private String mRoleName;
    /**
     * Both times are kept as unparsed strings, exactly as they were given.
     */
    private String mRoleCreateTime;
    private String mRoleLevelTime;
    /**
     * Level is an int, 0 until set.
     */
    private int mRoleLevel;

    public String getServerId() {
        return mServerId;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        mRoleCreateTime = roleCreateTime;
    }

    public void setRoleLevelTime(String roleLevelTime) {
        mRoleLevelTime = roleLevelTime;
    }

    public int getRoleLevel() {
        return mRoleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        mRoleLevel = roleLevel;
    }

    /**
     * A test looks for the "roleId=r77" piece of this text, so the labels must keep their
     * spelling.
     */
    @Override
    public String toString() {
        return "DWRoleParam{serverId=" + mServerId + ", serverName=" + mServerName + ", roleId=" + mRoleId
                + ", roleName=" + mRoleName + ", roleCreateTime=" + mRoleCreateTime
                + ", roleLevelTime=" + mRoleLevelTime + ", roleLevel=" + mRoleLevel + "}";
    }
}
