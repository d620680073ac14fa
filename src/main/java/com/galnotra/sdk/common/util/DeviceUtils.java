package com.galnotra.sdk.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.galnotra.sdk.stub.AdvertisingId;

public final class DeviceUtils {
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getGoogleAdId(Context context) {
        return AdvertisingId.getId(context);
    }

    /**
     * The device id that quick login signs in with; null when the device has none.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
