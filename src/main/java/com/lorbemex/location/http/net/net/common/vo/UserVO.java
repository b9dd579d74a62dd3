/*
 * A user as seen by the current user: the name, the remark given to them, whether they are
 * followed, and their last login and creation times. Only the remark and the followed flag can be
 * changed after the object is built, and a Date field never set reads null.
 */
package com.lorbemex.location.http.net.net.common.vo;

import java.util.Date;

public class UserVO {

    private String userName;
    private String friendRemark;
    private boolean followed;
    private Date lastLoginTime;
    private Date createTime;

    public String getUserName() {
        return userName;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
