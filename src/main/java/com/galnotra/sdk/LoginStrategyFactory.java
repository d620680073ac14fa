/*
 * Makes the BaseLoginStrategy for a login type, bound to the given activity and listener, once
 * BaseLoginStrategy.isLoginValid accepts the type. Otherwise it returns null, and callers must
 * check for that.
 */
package com.galnotra.sdk;

import android.app.Activity;

import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;

public final class LoginStrategyFactory {
    /**
     * Null for a type that has no strategy.
     */
    public static BaseLoginStrategy createStrategy(Activity activity, LoginType type, BaseLoginStrategy.OnLoginListener listener) {
        return BaseLoginStrategy.isLoginValid(type) ? new BaseLoginStrategy(activity, type, listener) : null;
    }
}
