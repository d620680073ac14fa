package com.galnotra.sdk;

import android.os.Bundle;

/**
 * The answer of a remote service call.
 */
public abstract class SDKRemoteCallback {
    public void onResult(boolean isSucceed, int resCode, Bundle resultParam) {
        onCallback(isSucceed, resCode, resultParam);
    }

    public abstract void onCallback(boolean isSucceed, int resCode, Bundle resultParam);
}
