/*
 * Maps a login outcome onto the activity's static steps: finishWithSuccess on success, or
 * failWithCode with the module's code otherwise.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.special.uiless.UILessSwitchLoginActivity;

import java.util.Map;

/**
 * Reports the login that UILessSwitchLoginActivity started, then stops listening.
 */
public class SwitchLoginCallback extends LifecycleCallback {
    private final UILessSwitchLoginActivity activity;

    public SwitchLoginCallback(UILessSwitchLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginFinished(boolean success, int code, Map<String, String> result) {
        if (success) {
            UILessSwitchLoginActivity.finishWithSuccess(activity);
        } else {
            UILessSwitchLoginActivity.failWithCode(activity, code);
        }
        // This call follows both branches, so a single callback instance reports at most one
        // login.
        UILessSwitchLoginActivity.unregisterCallbackFor(activity, this);
    }
}
