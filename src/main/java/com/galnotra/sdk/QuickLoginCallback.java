package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.special.uiless.UILessAutoLoginActivity;

import java.util.Map;

/**
 * Hears the quick login's sign-in with the device id: only a failure is reported here, as the
 * module's answer reaches the activity's loginListener.
 */
public class QuickLoginCallback implements BaseLoginStrategy.OnLoginListener {
    private final UILessAutoLoginActivity activity;

    public QuickLoginCallback(UILessAutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSucceeded(int code, Map<String, String> params, BaseLoginStrategy strategy) {
    }

    @Override
    public void onLoginFailed(int code, Map<String, String> params, BaseLoginStrategy strategy) {
        UILessAutoLoginActivity.forwardFailure(activity, strategy.getType(), code);
    }
}
