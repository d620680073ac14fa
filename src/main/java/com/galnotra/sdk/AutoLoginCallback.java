/*
 * Turns the end of an auto login into one of two static steps on the UILessAutoLoginActivity it
 * was made with. A success calls finishWithSuccess, and anything else calls failAutoLogin,
 * whatever the code.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.special.uiless.UILessAutoLoginActivity;

import java.util.Map;

/**
 * Reports the end of the auto login with the stored account.
 */
public class AutoLoginCallback extends LoginCallback {
    private final UILessAutoLoginActivity activity;

    public AutoLoginCallback(UILessAutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoLoginFinished(boolean success, int code, Map<String, String> result) {
        if (success) {
            UILessAutoLoginActivity.finishWithSuccess(activity);
        } else {
            UILessAutoLoginActivity.failAutoLogin(activity);
        }
    }
}
