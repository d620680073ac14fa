/*
 * Thin wrappers that pass debug and warning messages straight to Android's Log under the given
 * tag.
 */
package com.galnotra.sdk.common.util;

import android.util.Log;

public final class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
