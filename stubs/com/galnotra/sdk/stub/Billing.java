package com.galnotra.sdk.stub;

import android.app.Activity;

/**
 * Stand-in for the app store's billing service, which cannot be had here: every purchase stays
 * unpaid unless a test's own call to setPaying says otherwise.
 */
public final class Billing {
    private static boolean paying;

    public static void setPaying(boolean paying) {
        Billing.paying = paying;
    }

    /**
     * Whether the product was paid for.
     */
    public static boolean pay(Activity activity, String sid, String metadata) {
        return paying;
    }
}
