/*
 * An immutable holder of a third-party account's name, nickname, avatar URL, gender and email;
 * being Serializable, it can be put into an Intent or Bundle as an extra.
 */
package com.galnotra.sdk.base.model;

import java.io.Serializable;

/**
 * A third-party profile; a field the provider does not give stays null.
 */
public class ThirdPartyUserInfo implements Serializable {
    private final String name;
    private final String nickName;
    private final String avatarUrl;
    private final String gender;
    private final String email;

    /**
     * None of the arguments is checked, so any of them may be null.
     */
    public ThirdPartyUserInfo(String name, String nickName, String avatarUrl, String gender, String email) {
        this.name = name;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }
}
