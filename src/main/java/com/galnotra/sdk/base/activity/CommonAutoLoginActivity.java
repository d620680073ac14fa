package com.galnotra.sdk.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galnotra.sdk.LifecycleListener;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.UserLoginModule;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.common.constant.LoginType;

import java.util.Map;

/**
 * Runs the module's auto login with the stored account once onCreate has returned; with none
 * stored, onAutoLoginFailed hears it with TYPE_AUTO_LOGIN in others. loginListener turns the end of
 * a login that a subclass starts into the same two hooks.
 */
public class CommonAutoLoginActivity extends BaseActivity {
    public static final int ERR_NO_STORED_ACCOUNT = -1;

    protected final LifecycleListener loginListener = new LifecycleListener() {
        @Override
        public void onLoginFinished(boolean success, int code, Map<String, String> result) {
            if (success) {
                onAutoLoginSucceeded(result);
            } else {
                onAutoLoginFailed(code, result);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!((UserLoginModule) ModuleManager.getInstance().getModule(0)).startAutoLogin()) {
                    onAutoLoginFailed(ERR_NO_STORED_ACCOUNT, UserLoginModule.result(LoginType.TYPE_AUTO_LOGIN));
                }
            }
        });
    }

    protected void onAutoLoginFailed(int errCode, Map<String, String> others) {
    }

    protected void onAutoLoginSucceeded(Map<String, String> others) {
    }
}
