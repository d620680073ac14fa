package com.galnotra.sdk.base.model;

import com.galnotra.sdk.common.constant.LoginType;

import java.util.Set;

/**
 * What the account server said of an account: the login types bound to it and whether the last
 * login registered it.
 */
public class UserInfo {
    public final Set<LoginType> loginTypes;
    private final boolean newReg;

    public UserInfo(Set<LoginType> loginTypes, boolean newReg) {
        this.loginTypes = loginTypes;
        this.newReg = newReg;
    }

    public boolean containsLoginType(LoginType loginType) {
        return loginTypes.contains(loginType);
    }

    public boolean isNewReg() {
        return newReg;
    }
}
