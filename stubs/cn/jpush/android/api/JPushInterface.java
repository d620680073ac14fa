package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push service's client, which cannot be had here: it keeps which activity is
 * resumed.
 */
public final class JPushInterface {
    private static Context resumed;

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        if (resumed == context) {
            resumed = null;
        }
    }

    public static Context getResumed() {
        return resumed;
    }
}
