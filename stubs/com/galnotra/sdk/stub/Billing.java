package com.galnotra.sdk.stub;

import android.app.Activity;

/**
 * Stand-in for the app store's billing service, which cannot be had here: every purchase stays
 * unpaid. Only code among the tests (in this package, under src/test) may set it to paid.
 */
public final class Billing {
    static boolean paying;

    /**
     * Whether the product was paid for.
     */
    public static boolean pay(Activity activity, String sid, String metadata) {
        return paying;
    }
}
