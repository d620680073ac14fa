/*
 * Holds one logged-in account: the app uid and token, the login type it logged in with, and a
 * mutable userInfo whose login types UserLoginModule adds to after a successful bind.
 */
package com.galnotra.sdk.base.model;

import com.galnotra.sdk.common.constant.LoginType;

public class User {
    private final long appUid;
    private final String appToken;
    private final LoginType loginType;
    public UserInfo userInfo;

    public User(long appUid, String appToken, LoginType loginType, UserInfo userInfo) {
        this.appUid = appUid;
        this.appToken = appToken;
        this.loginType = loginType;
        this.userInfo = userInfo;
    }

    public long getAppUid() {
        return appUid;
    }

    public String getAppToken() {
        return appToken;
    }

    public LoginType getLoginType() {
        return loginType;
    }
}
