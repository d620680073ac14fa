package com.galnotra.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.galnotra.sdk.special.uiless.R;

public final class LoginErrorHelper {
    public static void showLoginError(Activity activity, int errCode) {
        Toast.makeText(activity, activity.getString(R.string.lilith_sdk_abroad_login_error, errCode), Toast.LENGTH_LONG).show();
    }

    /**
     * Tells the user to accept the agreement first when agreed is false; returns agreed.
     */
    public static boolean checkProtocolAccepted(Activity activity, boolean agreed) {
        if (!agreed) {
            Toast.makeText(activity, R.string.lilith_sdk_abroad_protocol_not_accepted, Toast.LENGTH_LONG).show();
        }
        return agreed;
    }
}
