/*
 * Shows a login screen with one button per enabled login type and reports the chosen strategy's
 * result to the host app by broadcast. onCreate builds each button from LoginStrategyFactory and
 * passes this activity as the callback. The base activity sends clicks through
 * onInterceptLoginClick and outcomes to handleLoginSuccess or handleLoginFailure. On success the
 * user held by module 0 is broadcast with its uid, token and login type, then the activity
 * finishes. If there is no user, the success is turned into failure code -1.
 */
package com.galnotra.sdk.special.uiless;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galnotra.sdk.abroad.activity.BaseLoginActivity;
import com.galnotra.sdk.abroad.widget.ProtocolWidget;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.LoginErrorHelper;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.UserLoginModule;
import com.galnotra.sdk.LoginStrategyFactory;
import com.galnotra.sdk.IntentActions;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

@NotifyLifeCycle
public class SwitchLoginActivity extends BaseLoginActivity {
    private static final String TAG = "SwitchLoginActivity";
    private ViewGroup buttonGroup;
    private ProtocolWidget protocolWidget;

    @Override
    protected final void handleLoginFailure(int errCode) {
        LogUtils.d(TAG, "Login failed, errCode = " + errCode);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        LoginErrorHelper.showLoginError(this, errCode);
    }

    @Override
    protected final void handleLoginSuccess(Map<String, String> result, JSONObject json) {
        LogUtils.d(TAG, "Login success...");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Module index 0 is cast to UserLoginModule, and its user field is read after the strategy
        // succeeds. A null user falls through to handleLoginFailure(-1) below.
        User user = ((UserLoginModule) ModuleManager.getInstance().getModule(0)).user;
        if (user != null) {
            Intent intent = new Intent(IntentActions.SdkCallback.getAction(this));
            // setPackage limits delivery to receivers in this app's own package.
            intent.setPackage(getPackageName());
            intent.putExtra("type", 6);
            intent.putExtra("uid", user.getAppUid());
            intent.putExtra("token", user.getAppToken());
            intent.putExtra("login_type", user.getLoginType());
            sendBroadcast(intent);
            finish();
            return;
        }
        handleLoginFailure(-1);
    }

    @Override
    protected final boolean onInterceptLoginClick(View view, BaseLoginStrategy baseLoginStrategy) {
        // Returning true blocks the click. When the protocol widget is absent or not visible, the
        // agreement check is skipped. When it is visible, a false result from
        // checkProtocolAccepted blocks the click.
        if (protocolWidget == null || protocolWidget.getVisibility() != View.VISIBLE || LoginErrorHelper.checkProtocolAccepted(this, protocolWidget.isAgreed())) {
            // With a strategy the method returns false so the login proceeds. With no strategy the
            // base class decides.
            return baseLoginStrategy == null ? super.onInterceptLoginClick(view, baseLoginStrategy) : false;
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_sdk_abroad_activity_login);

        buttonGroup = findViewById(R.id.login_btn_group);
        protocolWidget = findViewById(R.id.widget_protocol);
        // Hidden from the start, so onInterceptLoginClick skips the agreement check unless the
        // widget is shown again.
        protocolWidget.setVisibility(View.GONE);

        // Facebook 按钮
        if (BaseLoginStrategy.isLoginValid(LoginType.TYPE_FACEBOOK_LOGIN)) {
            // A button is added only when isLoginValid accepts the type, so the group can end up
            // with one button, two or none.
            addLoginButton(LoginStrategyFactory.createStrategy(this, LoginType.TYPE_FACEBOOK_LOGIN, this), buttonGroup, null);
        }

        // Google 按钮
        if (BaseLoginStrategy.isLoginValid(LoginType.TYPE_GOOGLE_LOGIN)) {
            addLoginButton(LoginStrategyFactory.createStrategy(this, LoginType.TYPE_GOOGLE_LOGIN, this), buttonGroup, null);
        }
    }
}
