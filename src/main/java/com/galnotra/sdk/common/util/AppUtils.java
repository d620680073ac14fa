/*
 * Reads the app's version name and two manifest meta-data values, the channel id and the SDK
 * version code. Each lookup gives null instead of throwing when the package or the value is
 * missing.
 */
package com.galnotra.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AppUtils {
    public static String getVersionName(Context context) {
        try {
            // versionName comes from the package's own manifest and may itself be null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannelID(Context context) {
        return getMetaData(context, "lilith_sdk_channel_id");
    }

    public static String getSDKVersionCode(Context context) {
        return getMetaData(context, "lilith_sdk_version_code");
    }

    /**
     * The manifest's application meta-data value under name, as text; null when it is absent.
     */
    private static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A meta-data value that is not text comes back through toString, so an integer 12
            // reads as "12".
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
