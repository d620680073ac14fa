package com.galnotra.sdk.stub;

import android.content.Context;

/**
 * Stand-in for Google Play services' advertising id, which cannot be had here: none unless a test
 * sets one.
 */
public final class AdvertisingId {
    public static String id;

    public static String getId(Context context) {
        return id;
    }
}
