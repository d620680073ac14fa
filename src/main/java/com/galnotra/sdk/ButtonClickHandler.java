package com.galnotra.sdk;

import android.view.View;

/**
 * Hands each click on to the listener it was made with.
 */
public class ButtonClickHandler implements View.OnClickListener {
    private final View.OnClickListener listener;

    public ButtonClickHandler(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
