/*
 * Turns the end of the login that the switch dialog starts into the activity's switch success or
 * its failure dispatch.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.special.uiless.UILessSwitchOrLinkActivity;

import java.util.Map;

/**
 * Reports the login that the switch dialog's confirm starts.
 */
public class UILessSwitchCallback implements LifecycleListener {
    private final UILessSwitchOrLinkActivity activity;

    public UILessSwitchCallback(UILessSwitchOrLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginFinished(boolean success, int code, Map<String, String> result) {
        if (success) {
            UILessSwitchOrLinkActivity.dispatchSwitchSuccess(activity);
        } else {
            // Passes true here, where UILessLinkCallback passes false for a failed link, so the
            // activity can tell the two failures apart.
            UILessSwitchOrLinkActivity.dispatchFailure(activity, true);
        }
    }
}
