/*
 * Declares the account calls a game can make with its Activity: logging in, switching or linking
 * accounts, binding a login type, and signing out of Google Games or releasing the quick-login
 * account through a callback.
 */
package com.galnotra.sdk;

import android.app.Activity;

import com.galnotra.sdk.common.constant.LoginType;

public interface UILessLoginApi {
    void startLogin(Activity activity);

    void startSwitchAccount(Activity activity);

    void startSwitchAccount(Activity activity, LoginType loginType);

    void switchOrLinkAccount(Activity activity);

    void bindLogin(Activity activity, LoginType loginType);

    boolean isGoogleGamesConnected();

    void signOutGoogleGames(SDKRemoteCallback callback);

    void releaseQuickLoginAccount(SDKRemoteCallback callback);
}
