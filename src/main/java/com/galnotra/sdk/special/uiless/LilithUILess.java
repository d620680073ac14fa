/*
 * Exposes login and account flows without SDK-drawn screens, on top of LilithSDK. Login, switch,
 * link and bind are each started by launching a dedicated activity from the caller's activity,
 * with the chosen LoginType passed as an intent extra where one is needed. Connection and sign-out
 * queries go through the remote service from the base class. When that service is absent,
 * callbacks get a failure result instead.
 */
package com.galnotra.sdk.special.uiless;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.SDKRemoteCallback;
import com.galnotra.sdk.LilithRemoteService;
import com.galnotra.sdk.UILessLoginApi;
import com.galnotra.sdk.common.constant.LoginType;

public class LilithUILess extends LilithSDK implements UILessLoginApi {
    @Override
    public void startLogin(Activity activity) {
        // A null activity makes the call a silent no-op: nothing is launched or reported.
        if (activity != null) {
            activity.startActivity(new Intent(activity, UILessAutoLoginActivity.class));
        }
    }

    @Override
    public void startSwitchAccount(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, SwitchLoginActivity.class));
        }
    }

    @Override
    public void startSwitchAccount(Activity activity, LoginType loginType) {
        // Both arguments are required, so a null login type skips the launch rather than opening
        // the switch screen without one.
        if (activity != null && loginType != null) {
            Intent intent = new Intent(activity, UILessSwitchLoginActivity.class);
            intent.putExtra(UILessSwitchLoginActivity.EXTRA_LOGIN_TYPE, loginType);
            activity.startActivity(intent);
        }
    }

    @Override
    public void switchOrLinkAccount(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, UILessAccoutnActionActivity.class));
        }
    }

    @Override
    public void bindLogin(Activity activity, LoginType loginType) {
        if (activity != null && loginType != null) {
            Intent intent = new Intent(activity, UILessBindActivity.class);
            // The extra key here is the literal "bind_type", not a shared constant, so the bind
            // activity must read that exact key.
            intent.putExtra("bind_type", loginType);
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean isGoogleGamesConnected() {
        LilithRemoteService remoteService = this.getRemoteService();
        if (remoteService != null) {
            // A RemoteException is printed and falls through to return false, so a failed query
            // looks the same as a disconnected state.
            try {
                return remoteService.isConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void signOutGoogleGames(SDKRemoteCallback sdkRemoteCallback) {
        LilithRemoteService remoteService = this.getRemoteService();
        if (remoteService != null) {
            try {
                remoteService.signOutGoogleGames(sdkRemoteCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (sdkRemoteCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("errMsg", "Service unavailable");
            sdkRemoteCallback.onResult(false, -1, bundle);
        }
    }

    @Override
    public void releaseQuickLoginAccount(SDKRemoteCallback sdkRemoteCallback) {
        LilithRemoteService remoteService = this.getRemoteService();
        if (remoteService != null) {
            try {
                remoteService.releaseQuickLoginAccount(sdkRemoteCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (sdkRemoteCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("errMsg", "Service unavailable");
            sdkRemoteCallback.onResult(false, -1, bundle);
        }
    }
}
