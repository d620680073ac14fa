/*
 * Adds account-switch handling to BindActivity for the UI-less flow. The base class runs the bind,
 * and this class records the result map from the latest login callback. When a bind returns code
 * 114 and both that map and currentStrategy exist, a confirm/cancel dialog is shown in place of
 * the base handling. Results go to the host app as type-6 broadcasts through static helpers that
 * take an instance. bindCallback is registered in onCreate and removed in onDestroy.
 */
package com.galnotra.sdk.special.uiless;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnotra.sdk.abroad.activity.BindActivity;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.UserLoginModule;
import com.galnotra.sdk.LifecycleListener;
import com.galnotra.sdk.IntentActions;
import com.galnotra.sdk.SwitchAccountDialog;
import com.galnotra.sdk.BindCallback;
import com.galnotra.sdk.ConfirmClickListener;
import com.galnotra.sdk.CancelClickListener;
import com.galnotra.sdk.common.constant.LoginType;

import java.util.Map;

@NotifyLifeCycle
public class UILessBindActivity extends BindActivity {
    private static final String TAG = "UILessBindActivity";

    /**
     * Null until the first login callback. Success and failure both overwrite it, so it holds the
     * latest map, which may itself be null.
     */
    private Map<String, String> pendingLoginInfo = null;

    private final LifecycleListener bindCallback = new BindCallback(this);

    @Override
    protected final void onBindResult(final int code, final boolean isBinding) {
        // Only a binding result with code 114 is intercepted. Every other case goes to the base
        // class.
        if (isBinding) {
            switch (code) {
                case 114:
                    if (waitingDialog != null && waitingDialog.isShowing()) {
                        waitingDialog.dismiss();
                    }
                    // If the map or the strategy is missing, control falls through into default,
                    // and the base class handles 114 like any other code.
                    if (pendingLoginInfo != null && currentStrategy != null) {
                        showSwitchAccountDialog(pendingLoginInfo, currentStrategy);
                        return;
                    }
                default:
                    super.onBindResult(code, isBinding);
            }
        } else {
            super.onBindResult(code, isBinding);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added through registerListener but removed in onDestroy through
        // ModuleManager.removeListener.
        registerListener(bindCallback, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ModuleManager.getInstance().removeListener(bindCallback);
    }

    @Override
    public final void onLoginSucceeded(final int errCode, final Map<String, String> others, final BaseLoginStrategy strategy) {
        super.onLoginSucceeded(errCode, others, strategy);
        // Saved after the base handling so that a later code 114 can hand this map to the switch
        // dialog.
        pendingLoginInfo = others;
    }

    @Override
    public final void onLoginFailed(final int errCode, final Map<String, String> others, final BaseLoginStrategy strategy) {
        super.onLoginFailed(errCode, others, strategy);
        pendingLoginInfo = others;
    }

    public static void finishBindWithSuccess(UILessBindActivity instance) {
        instance.sendBindSuccess();
    }

    public static void forwardBindResult(UILessBindActivity instance, LoginType loginType, int errCode) {
        instance.sendBindFailure(loginType, errCode);
    }

    private void sendBindFailure(final LoginType type, final int errorCode) {
        Intent intent = new Intent(IntentActions.SdkCallback.getAction(this));
        intent.putExtra("type", 6);
        intent.putExtra("success", false);
        intent.putExtra("login_type", type);
        intent.putExtra("", errorCode);
        sendBroadcast(intent);
        finish();
    }

    private void sendBindSuccess() {
        // A null user turns into a bind failure with TYPE_NONE and code -1.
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
        sendBindFailure(LoginType.TYPE_NONE, -1);
    }

    private void showSwitchAccountDialog(final Map<String, String> info, final BaseLoginStrategy strategy) {
        SwitchAccountDialog dialog = new SwitchAccountDialog(
                this,
                R.dimen.lilith_sdk_version_check_dialog_width,
                R.dimen.lilith_sdk_version_check_dialog_height);
        // Back and outside touches cannot close the dialog, so the user must pick confirm or
        // cancel. Confirm receives the held info and strategy.
        dialog.setTitleVisibility(View.GONE).setMessage(R.string.lilith_sdk_sp_uiless_switch_account_msg)
                .setNegativeButton(R.string.lilith_sdk_abroad_common_cancel, new CancelClickListener(this))
                .setPositiveButton(R.string.lilith_sdk_abroad_common_confirm, new ConfirmClickListener(this, info, strategy))
                .setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Static accessor exposing the base class's loginType field to code outside the class.
     */
    public static LoginType getLoginType(UILessBindActivity activity) {
        return activity.loginType;
    }

}
