package com.galnotra.sdk;

import android.content.DialogInterface;

import com.galnotra.sdk.special.uiless.UILessSwitchOrLinkActivity;

/**
 * Declines the switch: reported as failed, and the screen stays for another pick.
 */
public class SwitchCancelClickListener implements DialogInterface.OnClickListener {
    private final UILessSwitchOrLinkActivity activity;

    public SwitchCancelClickListener(UILessSwitchOrLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UILessSwitchOrLinkActivity.dispatchFailure(activity, false);
    }
}
