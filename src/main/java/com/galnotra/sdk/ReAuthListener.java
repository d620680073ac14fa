/*
 * Drives the switch screen's progress dialog, which UILessSwitchOrLinkActivity stores for the
 * activity, through the sign-in before a switch. Starting replaces any shown dialog with a new
 * cancelable one. Success or failure first dismisses that dialog. Then success offers the switch
 * confirmation with the sign-in params and strategy, while failure dispatches a result for the
 * login type given at construction.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.special.uiless.R;
import com.galnotra.sdk.special.uiless.UILessSwitchOrLinkActivity;

import java.util.Map;

/**
 * Hears the sign-in before a switch: a progress dialog while it runs, then the offer to switch,
 * or a failure of loginType with the screen kept open.
 */
public class ReAuthListener implements BaseLoginStrategy.LoginListener {
    private final UILessSwitchOrLinkActivity activity;
    private final LoginType loginType;

    public ReAuthListener(UILessSwitchOrLinkActivity activity, LoginType loginType) {
        this.activity = activity;
        this.loginType = loginType;
    }

    @Override
    public void onLoginStarted(int actionType, Map<String, String> params, BaseLoginStrategy strategy) {
        dismissProgress(activity);
        // Storing the dialog on the activity is what lets the later callbacks, through
        // dismissProgress, find and close it.
        UILessSwitchOrLinkActivity.setProgressDialog(activity,
                new LoadingDialog(activity, true).withMessage(R.string.lilith_sdk_abroad_connecting)).show();
    }

    @Override
    public void onLoginSucceeded(int code, Map<String, String> params, BaseLoginStrategy strategy) {
        dismissProgress(activity);
        UILessSwitchOrLinkActivity.showSwitchConfirmDialog(activity, params, strategy);
    }

    @Override
    public void onLoginFailed(int code, Map<String, String> params, BaseLoginStrategy strategy) {
        dismissProgress(activity);
        UILessSwitchOrLinkActivity.dispatchLoginResult(activity, loginType, code, false);
    }

    /**
     * Does nothing when no dialog is stored or the stored one is already hidden, so each callback
     * can call this first without checking.
     */
    static void dismissProgress(UILessSwitchOrLinkActivity activity) {
        LoadingDialog progress = UILessSwitchOrLinkActivity.getProgressDialog(activity);
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
