/*
 * Reads the login type from the intent, builds its strategy and runs the strategy's bind. The bind
 * first signs in, then asks UserLoginModule to bind the identity to the current user. A failed
 * sign-in arrives through onLoginFailed, and the server's answer arrives through bindListener on
 * module 0. Every outcome ends in onBindResult, which broadcasts a TYPE_BIND result to this app's
 * SDK callback action and finishes the screen. A missing strategy ends onCreate at once with code
 * -1.
 */
package com.galnotra.sdk.abroad.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galnotra.sdk.IntentActions;
import com.galnotra.sdk.LoadingDialog;
import com.galnotra.sdk.LoginCallback;
import com.galnotra.sdk.LoginStrategyFactory;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.UserLoginModule;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.special.uiless.R;

import java.util.Map;

/**
 * Binds the "bind_type" login type to the current user, with a waiting dialog while it runs.
 */
public class BindActivity extends BaseActivity implements BaseLoginStrategy.OnLoginListener {
    protected LoadingDialog waitingDialog;
    protected BaseLoginStrategy currentStrategy;
    protected LoginType loginType;

    /**
     * Hears module 0's bind answer; it is registered through registerListener, so BaseActivity
     * removes it when this screen is destroyed.
     */
    private final LoginCallback bindListener = new LoginCallback() {
        @Override
        public void onBindFinished(int code, Map<String, String> result) {
            onBindResult(code, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginType = (LoginType) getIntent().getSerializableExtra("bind_type");
        currentStrategy = LoginStrategyFactory.createStrategy(this, loginType, this);
        if (currentStrategy == null) {
            onBindResult(-1, false);
            return;
        }
        // Registered before startBind, because the sign-in and the module's answer can both happen
        // inside that call; registering later would miss the answer.
        registerListener(bindListener, 0);
        waitingDialog = new LoadingDialog(this, false).withMessage(R.string.lilith_sdk_abroad_connecting);
        waitingDialog.show();
        currentStrategy.startBind();
    }

    /**
     * Reports the bind (code 0 is success) and finishes; isBinding is false when it failed before
     * the account server was asked.
     */
    protected void onBindResult(int code, boolean isBinding) {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        Intent intent = new Intent(IntentActions.SdkCallback.getAction(this));
        // Limits the broadcast to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("type", IntentActions.TYPE_BIND);
        intent.putExtra("success", code == 0);
        intent.putExtra("login_type", loginType);
        // The code goes under the same extra key that UILessSDKObserver reads its errCode from.
        intent.putExtra("", code);
        // uid and token come from whoever is logged in, even when the bind failed; with nobody
        // logged in they are left out, and the observer then reads uid 0 and a null token.
        User user = ((UserLoginModule) ModuleManager.getInstance().getModule(0)).currentUser;
        if (user != null) {
            intent.putExtra("uid", user.getAppUid());
            intent.putExtra("token", user.getAppToken());
        }
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onLoginSucceeded(int code, Map<String, String> others, BaseLoginStrategy strategy) {
    }

    @Override
    public void onLoginFailed(int code, Map<String, String> others, BaseLoginStrategy strategy) {
        onBindResult(code, false);
    }
}
