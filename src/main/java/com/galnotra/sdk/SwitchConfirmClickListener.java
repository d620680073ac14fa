/*
 * Reuses ConfirmClickListener unchanged for the switch screen. Confirming starts a login in the
 * UserLoginModule with the strategy's type and the sign-in info.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.special.uiless.UILessSwitchOrLinkActivity;

import java.util.Map;

public class SwitchConfirmClickListener extends ConfirmClickListener {
    public SwitchConfirmClickListener(UILessSwitchOrLinkActivity activity, Map<String, String> info, BaseLoginStrategy strategy) {
        super(activity, info, strategy);
    }
}
