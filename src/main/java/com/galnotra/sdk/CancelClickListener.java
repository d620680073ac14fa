/*
 * Handles the negative button of the bind's switch dialog. It forwards the activity's login type
 * with code -1, so a decline takes the same bind result path as a failed login.
 */
package com.galnotra.sdk;

import android.content.DialogInterface;

import com.galnotra.sdk.special.uiless.UILessBindActivity;

/**
 * Declines the switch: the bind is reported as failed.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    private final UILessBindActivity activity;

    public CancelClickListener(UILessBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UILessBindActivity.forwardBindResult(activity, UILessBindActivity.getLoginType(activity), -1);
    }
}
