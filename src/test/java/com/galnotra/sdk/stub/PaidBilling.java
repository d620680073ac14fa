package com.galnotra.sdk.stub;

/**
 * For tests alone: sets the billing stand-in to paid or back to unpaid.
 */
public final class PaidBilling {
    public static void setPaying(boolean paying) {
        Billing.paying = paying;
    }
}
