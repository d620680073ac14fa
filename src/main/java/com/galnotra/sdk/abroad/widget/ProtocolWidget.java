package com.galnotra.sdk.abroad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The box that the user ticks to accept the user agreement.
 */
public class ProtocolWidget extends CheckBox {
    public ProtocolWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAgreed() {
        return isChecked();
    }
}
