package com.galnotra.sdk;

import android.content.Context;

/**
 * The actions of the SDK's result broadcasts, and the "type" extras of its own.
 */
public enum IntentActions {
    SdkCallback,
    LOGIN_RESULT;

    public static final int TYPE_BIND = 7;
    public static final int TYPE_PAY = 8;

    public String getAction(Context context) {
        return context.getPackageName() + ".lilith.sdk." + name();
    }
}
