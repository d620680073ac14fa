/*
 * Routes a finished login to the UILessBindActivity given at construction. A success finishes the
 * bind. A failure forwards that activity's login type with the module's own code, unlike a
 * declined dialog, which forwards -1.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.special.uiless.UILessBindActivity;

import java.util.Map;

/**
 * Reports the login that the switch dialog's confirm starts.
 */
public class BindCallback implements LifecycleListener {
    private final UILessBindActivity activity;

    public BindCallback(UILessBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginFinished(boolean success, int code, Map<String, String> result) {
        if (success) {
            UILessBindActivity.finishBindWithSuccess(activity);
        } else {
            UILessBindActivity.forwardBindResult(activity, UILessBindActivity.getLoginType(activity), code);
        }
    }
}
