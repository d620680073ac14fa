package com.galnotra.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.stub.AccountServer;
import com.galnotra.sdk.stub.ThirdPartySignIn;

/**
 * The SDK's service for Google Play Games and the quick login account; LilithSDK makes it at init.
 */
public class LilithRemoteService {
    private final Context context;

    LilithRemoteService(Context context) {
        this.context = context;
    }

    public boolean isConnected() throws RemoteException {
        return ThirdPartySignIn.isGamesConnected();
    }

    public void signOutGoogleGames(SDKRemoteCallback callback) throws RemoteException {
        ThirdPartySignIn.signOutGames();
        if (callback != null) {
            callback.onResult(true, 0, new Bundle());
        }
    }

    /**
     * Makes the device id's next quick login register a new account.
     */
    public void releaseQuickLoginAccount(SDKRemoteCallback callback) throws RemoteException {
        LoginType quick = LoginType.TYPE_QUICK_LOGIN;
        AccountServer.release(quick.getLoginType(), quick.getAuthType(), DeviceUtils.getAndroidId(context));
        if (callback != null) {
            callback.onResult(true, 0, new Bundle());
        }
    }
}
