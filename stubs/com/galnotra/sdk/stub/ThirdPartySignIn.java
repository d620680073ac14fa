package com.galnotra.sdk.stub;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.galnotra.sdk.common.constant.LoginType;

/**
 * Stand-in for the Facebook, Google and Google Play Games sign-in services, which cannot be had
 * here: the person is the device's account of that provider in AccountManager ("com.google" for
 * Google and Games, "com.facebook.auth.login" for Facebook); with none the sign-in fails. Games
 * stays connected from a Games sign-in until it is signed out.
 */
public final class ThirdPartySignIn {
    private static boolean gamesConnected;

    /**
     * The account name that identifies the person, or null when the sign-in fails.
     */
    public static String signIn(Context context, LoginType type) {
        Account account = getAccount(context, type);
        if (account != null && type == LoginType.TYPE_GOOGLE_PLUS_OR_GAMES_LOGIN) {
            gamesConnected = true;
        }
        return account == null ? null : account.name;
    }

    public static Account getAccount(Context context, LoginType type) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(
                type == LoginType.TYPE_FACEBOOK_LOGIN ? "com.facebook.auth.login" : "com.google");
        return accounts.length > 0 ? accounts[0] : null;
    }

    public static boolean isGamesConnected() {
        return gamesConnected;
    }

    public static void signOutGames() {
        gamesConnected = false;
    }
}
