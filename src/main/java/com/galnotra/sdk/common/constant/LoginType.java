package com.galnotra.sdk.common.constant;

/**
 * Login types as the account server knows them: a type and an auth type. The third-party types
 * share type 2 and differ by auth type.
 */
public enum LoginType {
    TYPE_NONE(-1, -1),
    TYPE_AUTO_LOGIN(0, 0),
    TYPE_QUICK_LOGIN(1, 0),
    TYPE_FACEBOOK_LOGIN(2, 1),
    TYPE_GOOGLE_LOGIN(2, 2),
    TYPE_GOOGLE_PLUS_OR_GAMES_LOGIN(2, 3);

    private final int loginType;
    private final int authType;

    LoginType(int loginType, int authType) {
        this.loginType = loginType;
        this.authType = authType;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getAuthType() {
        return authType;
    }

    /**
     * Never null: an unknown pair gives TYPE_NONE.
     */
    public static LoginType parseValue(int type, int authType) {
        for (LoginType value : values()) {
            if (value.loginType == type && value.authType == authType) {
                return value;
            }
        }
        return TYPE_NONE;
    }
}
