package com.galnotra.sdk.base.strategy.login;

import android.app.Activity;

import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.UserLoginModule;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.stub.ThirdPartySignIn;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with one login type, tells its listener of that step, and then hands the identity to
 * the UserLoginModule. Quick login signs in with the device id, the other types with the device's
 * account of their provider. The params map passed to the listener is the strategy's own: it holds
 * the identity under KEY_IDENTITY once signed in.
 */
public class BaseLoginStrategy {
    public static final String KEY_IDENTITY = "identity";
    public static final int ERR_SIGN_IN_FAILED = -2;

    private final Activity activity;
    private final LoginType type;
    private final OnLoginListener listener;
    private final Map<String, String> params = new HashMap<String, String>();

    public BaseLoginStrategy(Activity activity, LoginType type, OnLoginListener listener) {
        this.activity = activity;
        this.type = type;
        this.listener = listener;
    }

    public static boolean isLoginValid(LoginType type) {
        return type == LoginType.TYPE_QUICK_LOGIN || type == LoginType.TYPE_FACEBOOK_LOGIN
                || type == LoginType.TYPE_GOOGLE_LOGIN || type == LoginType.TYPE_GOOGLE_PLUS_OR_GAMES_LOGIN;
    }

    public LoginType getType() {
        return type;
    }

    public void setLoginInfo(Map<String, String> info) {
        params.putAll(info);
    }

    public void startLogin() {
        if (signIn(0)) {
            ((UserLoginModule) ModuleManager.getInstance().getModule(0)).startLogin(type, params);
        }
    }

    public void startBind() {
        if (signIn(1)) {
            ((UserLoginModule) ModuleManager.getInstance().getModule(0)).startBind(type, params);
        }
    }

    /**
     * Signs in again only; the listener gets the identity.
     */
    public void startActionReAuth(int actionType, Map<String, String> info) {
        if (info != null) {
            params.putAll(info);
        }
        signIn(actionType);
    }

    private boolean signIn(int actionType) {
        if (listener instanceof LoginListener) {
            ((LoginListener) listener).onLoginStarted(actionType, params, this);
        }
        String identity = type == LoginType.TYPE_QUICK_LOGIN
                ? DeviceUtils.getAndroidId(activity) : ThirdPartySignIn.signIn(activity, type);
        if (identity == null || identity.isEmpty()) {
            listener.onLoginFailed(ERR_SIGN_IN_FAILED, params, this);
            return false;
        }
        params.put(KEY_IDENTITY, identity);
        listener.onLoginSucceeded(0, params, this);
        return true;
    }

    public interface OnLoginListener {
        void onLoginSucceeded(int code, Map<String, String> params, BaseLoginStrategy strategy);

        void onLoginFailed(int code, Map<String, String> params, BaseLoginStrategy strategy);
    }

    /**
     * Also hears when sign-in starts; onLoginSucceeded may be left out.
     */
    public interface LoginListener extends OnLoginListener {
        void onLoginStarted(int actionType, Map<String, String> params, BaseLoginStrategy strategy);

        @Override
        default void onLoginSucceeded(int code, Map<String, String> params, BaseLoginStrategy strategy) {
        }
    }
}
