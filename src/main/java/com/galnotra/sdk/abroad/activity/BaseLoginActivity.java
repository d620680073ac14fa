package com.galnotra.sdk.abroad.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galnotra.sdk.LifecycleListener;
import com.galnotra.sdk.LoadingDialog;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.special.uiless.R;

import org.json.JSONObject;

import java.util.Map;

/**
 * A login screen with a button per login type. A tap that onInterceptLoginClick lets through
 * signs in with that type's strategy and logs in; the screen hears the sign-in as the strategies'
 * listener and the module's answer as a LifecycleListener.
 */
public abstract class BaseLoginActivity extends BaseActivity implements BaseLoginStrategy.OnLoginListener, LifecycleListener {
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerListener(this, 0);
    }

    protected abstract void handleLoginFailure(int errCode);

    protected abstract void handleLoginSuccess(Map<String, String> result, JSONObject json);

    /**
     * True blocks the click; here only a missing strategy does.
     */
    protected boolean onInterceptLoginClick(View view, BaseLoginStrategy strategy) {
        return strategy == null;
    }

    /**
     * Adds a button, labelled with the strategy's provider, to group.
     */
    protected void addLoginButton(final BaseLoginStrategy strategy, ViewGroup group, ViewGroup.LayoutParams params) {
        Button button = new Button(this);
        button.setText(strategy.getType() == LoginType.TYPE_FACEBOOK_LOGIN
                ? R.string.lilith_sdk_abroad_facebook : R.string.lilith_sdk_abroad_google);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!onInterceptLoginClick(view, strategy)) {
                    loadingDialog = new LoadingDialog(BaseLoginActivity.this, false).withMessage(R.string.lilith_sdk_abroad_connecting);
                    loadingDialog.show();
                    strategy.startLogin();
                }
            }
        });
        if (params == null) {
            group.addView(button);
        } else {
            group.addView(button, params);
        }
    }

    @Override
    public void onLoginSucceeded(int code, Map<String, String> params, BaseLoginStrategy strategy) {
    }

    @Override
    public void onLoginFailed(int code, Map<String, String> params, BaseLoginStrategy strategy) {
        handleLoginFailure(code);
    }

    @Override
    public void onLoginFinished(boolean success, int code, Map<String, String> result) {
        if (success) {
            handleLoginSuccess(result, new JSONObject(result));
        } else {
            handleLoginFailure(code);
        }
    }
}
