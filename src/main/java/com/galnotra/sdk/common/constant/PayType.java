package com.galnotra.sdk.common.constant;

/**
 * How a purchase was paid; Google Play billing is the only one here.
 */
public enum PayType {
    TYPE_GOOGLE_PLAY(1);

    private final int payType;

    PayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }
}
