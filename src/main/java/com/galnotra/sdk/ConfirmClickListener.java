/*
 * On the positive button, starts a login in module 0, the UserLoginModule, with the strategy's
 * login type and the sign-in info captured at construction.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.content.DialogInterface;

import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;

import java.util.Map;

/**
 * Confirms the switch: logs in as the identity that the strategy signed in (info).
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final Map<String, String> info;
    private final BaseLoginStrategy strategy;

    public ConfirmClickListener(Activity activity, Map<String, String> info, BaseLoginStrategy strategy) {
        this.info = info;
        this.strategy = strategy;
    }

    /**
     * The dialog and the button index are ignored, and this method returns nothing. The login's
     * outcome comes back through the listeners that ModuleManager holds for module 0.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((UserLoginModule) ModuleManager.getInstance().getModule(0)).startLogin(strategy.getType(), info);
    }
}
