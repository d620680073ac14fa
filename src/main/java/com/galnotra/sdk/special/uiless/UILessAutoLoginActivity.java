/*
 * Runs automatic login in a zero-height window pinned to the top of the screen and turns the
 * outcome into broadcasts to the host app. CommonAutoLoginActivity drives the login and calls
 * onAutoLoginFailed or onAutoLoginSucceeded. Both parse "type" and "auth_type" from the result map
 * into a LoginType and choose the next step. A failed auto login falls back to the quick-login
 * strategy, and other types broadcast a result and finish. loginCallback is registered with
 * ModuleManager in onCreate and removed in onDestroy. Static helpers let outside callbacks trigger
 * this instance's private senders.
 */
package com.galnotra.sdk.special.uiless;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.activity.CommonAutoLoginActivity;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.UserLoginModule;
import com.galnotra.sdk.LoginCallback;
import com.galnotra.sdk.LoginStrategyFactory;
import com.galnotra.sdk.IntentActions;
import com.galnotra.sdk.AutoLoginCallback;
import com.galnotra.sdk.QuickLoginCallback;
import com.galnotra.sdk.common.constant.LoginType;

import java.util.Map;

@NotifyLifeCycle
public class UILessAutoLoginActivity extends CommonAutoLoginActivity {
    private static final String TAG = "UILessAutoLoginActivity";

    /**
     * Holds this activity and is registered at index 0 for the activity's lifetime.
     */
    private final LoginCallback loginCallback = new AutoLoginCallback(this);

    @Override
    protected final void onAutoLoginFailed(final int errCode, final Map<String, String> others) {
        super.onAutoLoginFailed(errCode, others);
        if (others != null) {
            // Both values stay -1 when a key is missing. One try covers both parses, so
            // {"type":"5","auth_type":"x"} gives type 5 and authType -1, while a bad "type" skips
            // the auth_type parse entirely.
            int type = -1;
            int authType = -1;
            try {
                if (others.containsKey("type")) {
                    type = Integer.parseInt(others.get("type"));
                }
                if (others.containsKey("auth_type")) {
                    authType = Integer.parseInt(others.get("auth_type"));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            final LoginType loginType = LoginType.parseValue(type, authType);
            switch (loginType) {
                // A failed auto login is not reported here. It falls back to quick login, which
                // reports its own result.
                case TYPE_AUTO_LOGIN:
                    startQuickLogin();
                    break;
                case TYPE_QUICK_LOGIN:
                    sendQuickLoginFailure(loginType, errCode);
                    break;
                case TYPE_GOOGLE_LOGIN:
                // TYPE_GOOGLE_LOGIN shares the default branch, so every type other than auto or
                // quick login sends the type-6 failure and finishes.
                default:
                    sendAutoLoginFailureType6(loginType, errCode);
                    break;
            }
        } else {
            // A null map is treated like a failed auto login and also falls back to quick login.
            startQuickLogin();
        }
    }

    @Override
    protected final void onAutoLoginSucceeded(final Map<String, String> others) {
        super.onAutoLoginSucceeded(others);
        if (others != null) {
            int type = -1;
            int authType = -1;
            try {
                if (others.containsKey("type")) {
                    type = Integer.parseInt(others.get("type"));
                }
                if (others.containsKey("auth_type")) {
                    authType = Integer.parseInt(others.get("auth_type"));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            final LoginType loginType = LoginType.parseValue(type, authType);
            switch (loginType) {
                case TYPE_QUICK_LOGIN:
                case TYPE_AUTO_LOGIN:
                    // Broadcasts a type-3 result with the user's data, or a quick-login failure
                    // when there is no user.
                    finishQuickLogin();
                    break;
                case TYPE_GOOGLE_LOGIN:
                default:
                    sendAutoLoginSuccessType6();
                    break;
            }
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final Window window = getWindow();
        if (window != null) {
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    0);
            window.setGravity(Gravity.TOP);
            // 窗口外可点击
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // Not focusable, so key input also goes to the windows behind.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuleManager.getInstance().addListener(loginCallback, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ModuleManager.getInstance().removeListener(loginCallback);
    }

    /**
     * Static entry point for outside callbacks. It finishes the given activity, so it must receive
     * a live instance.
     */
    public static void failAutoLogin(UILessAutoLoginActivity activity) {
        activity.sendAutoLoginFailure();
    }

    private void sendAutoLoginFailure() {
        Intent intent = new Intent(IntentActions.SdkCallback.getAction(this));
        // Type 4 with success false. No package is set here, unlike in the success broadcasts.
        intent.putExtra("type", 4);
        intent.putExtra("success", false);
        sendBroadcast(intent);
        finish();
    }

    private void sendQuickLoginFailure(final LoginType type, final int errorCode) {
        Intent intent = new Intent(IntentActions.SdkCallback.getAction(this));
        intent.putExtra("type", 3);
        intent.putExtra("success", false);
        intent.putExtra("login_type", type);
        intent.putExtra("", errorCode);
        sendBroadcast(intent);
        finish();
    }

    private void sendAutoLoginFailureType6(final LoginType type, final int errorCode) {
        Intent intent = new Intent(IntentActions.SdkCallback.getAction(this));
        intent.putExtra("type", 6);
        intent.putExtra("success", false);
        intent.putExtra("login_type", type);
        intent.putExtra("", errorCode);
        sendBroadcast(intent);
        finish();
    }

    private void sendAutoLoginSuccessType6() {
        // A null user becomes a type-6 failure with TYPE_NONE and code -1.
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
        sendAutoLoginFailureType6(LoginType.TYPE_NONE, -1);
    }

    public static void finishWithSuccess(UILessAutoLoginActivity instance) {
        instance.sendAutoLoginSuccess();
    }

    /**
     * Type-4 success carrying uid, token and login type. A null user falls back to
     * sendAutoLoginFailure.
     */
    private void sendAutoLoginSuccess() {
        User user = ((UserLoginModule) ModuleManager.getInstance().getModule(0)).user;
        if (user != null) {
            Intent intent = new Intent(IntentActions.SdkCallback.getAction(this));
            intent.setPackage(getPackageName());
            intent.putExtra("type", 4);
            intent.putExtra("success", true);
            intent.putExtra("uid", user.getAppUid());
            intent.putExtra("token", user.getAppToken());
            intent.putExtra("login_type", user.getLoginType());
            sendBroadcast(intent);
            finish();
            return;
        }
        sendAutoLoginFailure();
    }

    public static void forwardFailure(UILessAutoLoginActivity instance, LoginType type, int errorCode) {
        instance.sendQuickLoginFailure(type, errorCode);
    }

    /**
     * Unlike the other senders, this one does not call finish after a successful broadcast.
     */
    private void sendQuickLoginSuccess() {
        User user = ((UserLoginModule) ModuleManager.getInstance().getModule(0)).user;
        if (user != null) {
            Intent intent = new Intent(IntentActions.SdkCallback.getAction(this));
            intent.setPackage(getPackageName());
            intent.putExtra("type", 3);
            intent.putExtra("uid", user.getAppUid());
            intent.putExtra("token", user.getAppToken());
            intent.putExtra("login_type", user.getLoginType());
            sendBroadcast(intent);
            return;
        }
        sendQuickLoginFailure(LoginType.TYPE_NONE, -1);
    }

    /**
     * A null strategy reports a quick-login failure with code -1 and finishes. Otherwise
     * loginListener is registered at index 0 before startLogin so it is in place when the result
     * arrives.
     */
    private void startQuickLogin() {
        QuickLoginCallback callback = new QuickLoginCallback(this);
        BaseLoginStrategy strategy = LoginStrategyFactory.createStrategy(this, LoginType.TYPE_QUICK_LOGIN, callback);
        if (strategy == null) {
            sendQuickLoginFailure(LoginType.TYPE_QUICK_LOGIN, -1);
        } else {
            registerListener(loginListener, 0);
            strategy.startLogin();
        }
    }

    private void finishQuickLogin() {
        User user = ((UserLoginModule) ModuleManager.getInstance().getModule(0)).user;
        if (user != null) {
            Intent intent = new Intent(IntentActions.SdkCallback.getAction(this));
            intent.setPackage(getPackageName());
            intent.putExtra("type", 3);
            intent.putExtra("uid", user.getAppUid());
            intent.putExtra("token", user.getAppToken());
            intent.putExtra("login_type", user.getLoginType());
            sendBroadcast(intent);
        } else {
            sendQuickLoginFailure(LoginType.TYPE_NONE, -1);
        }
        // Runs on both branches, so the activity closes after either result.
        finish();
    }

}
