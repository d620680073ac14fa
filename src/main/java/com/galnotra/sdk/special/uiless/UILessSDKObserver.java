/*
 * Reads the type, success flag, uid, token, login type and error code from each broadcast. It then
 * picks one callback by the type and by whether the action is the SDK callback action. With that
 * action, types 3 and 4 are logins and 6 is a switch; with other actions, 4 is a switch and 6 is a
 * bind, and a failed bind is reported as a failed switch. Bind and pay results are handled only
 * for the SDK callback action.
 */
package com.galnotra.sdk.special.uiless;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnotra.sdk.IntentActions;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;

/**
 * Turns each result broadcast of the SDK into one callback; LilithSDK.addSDKObserver registers it.
 * The callbacks do nothing unless overridden.
 */
public class UILessSDKObserver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("type", -1);
        // A broadcast without a success extra counts as a success.
        boolean success = intent.getBooleanExtra("success", true);
        long uid = intent.getLongExtra("uid", 0);
        String token = intent.getStringExtra("token");
        LoginType loginType = (LoginType) intent.getSerializableExtra("login_type");
        // Gives -1 when the broadcast carries no error code.
        int errCode = intent.getIntExtra("", -1);
        boolean sdkCallback = IntentActions.SdkCallback.getAction(context).equals(intent.getAction());
        if (sdkCallback && (type == 3 || type == 4)) {
            if (success) {
                onLoginFinish(uid, token, loginType);
            } else {
                onLoginFailed(loginType, errCode);
            }
        } else if (sdkCallback ? type == 6 : type == 4) {
            if (success) {
                onSwitchAccountFinish(uid, token, loginType);
            } else {
                onSwitchAccountFailed(loginType, errCode);
            }
        } else if (!sdkCallback && type == 6) {
            if (success) {
                onBindFinish(true, uid, token, loginType);
            } else {
                onSwitchAccountFailed(loginType, errCode);
            }
        } else if (sdkCallback && type == IntentActions.TYPE_BIND) {
            onBindFinish(success, uid, token, loginType);
        } else if (sdkCallback && type == IntentActions.TYPE_PAY) {
            // When these extras are absent, price is -1 and the commodity id and pay type are
            // null.
            onPayFinish(success, intent.getIntExtra("price", -1), intent.getStringExtra("sid"),
                    (PayType) intent.getSerializableExtra("pay_type"));
        }
    }

    /**
     * Only the branches above call these; a broadcast that matches none of them is ignored.
     */
    protected void onLoginFinish(long appUid, String appToken, LoginType loginType) {
    }

    protected void onLoginFailed(LoginType loginType, int errCode) {
    }

    protected void onSwitchAccountFinish(long appUid, String appToken, LoginType loginType) {
    }

    protected void onSwitchAccountFailed(LoginType loginType, int errCode) {
    }

    protected void onBindFinish(boolean isSuccess, long appUid, String appToken, LoginType loginType) {
    }

    protected void onPayFinish(boolean bSuccess, int price, String commodityID, PayType payType) {
    }
}
