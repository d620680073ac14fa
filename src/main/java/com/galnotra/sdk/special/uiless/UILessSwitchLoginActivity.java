/*
 * Invisible activity that runs a single login of the type named in the intent, passes optional
 * string extras to the strategy, and broadcasts a type-6 result before finishing. onCreate builds
 * the strategy with this activity as its OnLoginListener. Failures arrive through onLoginFailed.
 * Success is ignored in onLoginSucceeded and is reported only when finishWithSuccess is called on
 * the instance. SwitchLoginCallback is registered before the login starts.
 */
package com.galnotra.sdk.special.uiless;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.UserLoginModule;
import com.galnotra.sdk.LifecycleCallback;
import com.galnotra.sdk.LifecycleListener;
import com.galnotra.sdk.LoginStrategyFactory;
import com.galnotra.sdk.IntentActions;
import com.galnotra.sdk.SwitchLoginCallback;
import com.galnotra.sdk.common.constant.LoginType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@NotifyLifeCycle
public class UILessSwitchLoginActivity extends BaseActivity implements BaseLoginStrategy.OnLoginListener {
    public static final String EXTRA_LOGIN_TYPE = "login_type";
    public static final String EXTRA_LOGIN_INFO = "login_info";

    private final LifecycleListener listener = new SwitchLoginCallback(this);

    private BaseLoginStrategy strategy;
    private LoginType loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees the flag during its own setup.
        super.isUILess = true;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle info = null;
        // Stays null when there is no intent or no login-type extra.
        loginType = null;
        if (intent != null) {
            loginType = (LoginType) intent.getSerializableExtra(EXTRA_LOGIN_TYPE);
            info = intent.getBundleExtra(EXTRA_LOGIN_INFO);
        }
        // TYPE_AUTO_LOGIN is excluded. An invalid or null type leaves strategy null, which sends
        // failure -1 and finishes immediately.
        if (loginType != LoginType.TYPE_AUTO_LOGIN && BaseLoginStrategy.isLoginValid(loginType)) {
            strategy = LoginStrategyFactory.createStrategy(this, loginType, this);
        }
        if (strategy == null) {
            sendLoginFailure(-1);
        } else {
            // Registered before startLogin so the callback is in place for any result the strategy
            // reports.
            registerListener(listener, 0);
            // Copies only non-empty keys whose values are Strings. For example,
            // {"a":"x","b":5,"":"y"} becomes {"a":"x"}.
            if (info != null) {
                Map<String, String> data = new HashMap<String, String>();
                Set<String> keys = info.keySet();
                for (String key : keys) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    Object value = info.get(key);
                    if (value instanceof String) {
                        data.put(key, (String) value);
                    }
                }
                strategy.setLoginInfo(data);
            }
            strategy.startLogin();
        }
    }

    public static void finishWithSuccess(UILessSwitchLoginActivity instance) {
        instance.sendLoginSuccess();
    }

    public static void failWithCode(UILessSwitchLoginActivity instance, int errCode) {
        instance.sendLoginFailure(errCode);
    }

    /**
     * Ignores the instance and removes the callback from ModuleManager, exactly as
     * unregisterCallback does.
     */
    public static void unregisterCallbackFor(UILessSwitchLoginActivity instance, LifecycleCallback callback) {
        ModuleManager.getInstance().removeListener(callback);
    }

    public static LifecycleListener getListener(UILessSwitchLoginActivity instance) {
        return instance.listener;
    }

    public static void unregisterCallback(UILessSwitchLoginActivity instance, LifecycleCallback callback) {
        ModuleManager.getInstance().removeListener(callback);
    }

    @Override
    public final void onLoginSucceeded(final int errCode, final Map<String, String> others, final BaseLoginStrategy strategy) {
    }

    @Override
    public final void onLoginFailed(final int errCode, final Map<String, String> others, final BaseLoginStrategy strategy) {
        sendLoginFailure(errCode);
    }

    private void sendLoginFailure(final int errorCode) {
        Intent intent = new Intent(IntentActions.SdkCallback.getAction(this));
        intent.putExtra("type", 6);
        intent.putExtra("success", false);
        // This is the type read from the intent and may be null.
        intent.putExtra("login_type", loginType);
        intent.putExtra("", errorCode);
        sendBroadcast(intent);
        finish();
    }

    private void sendLoginSuccess() {
        // A null user turns the success into failure code -1.
        User user = ((UserLoginModule) ModuleManager.getInstance().getModule(0)).user;
        if (user != null) {
            Intent intent = new Intent(IntentActions.SdkCallback.getAction(this));
            intent.setPackage(getPackageName());
            intent.putExtra("type", 6);
            intent.putExtra("uid", user.getAppUid());
            intent.putExtra("token", user.getAppToken());
            intent.putExtra("login_type", user.getLoginType());
            sendBroadcast(intent);
            finish();
            return;
        }
        sendLoginFailure(-1);
    }
}
