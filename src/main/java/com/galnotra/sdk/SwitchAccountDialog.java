/*
 * An AlertDialog configured by chained setters that each return the dialog. Its title shows the
 * app's label unless hidden. The size is kept as two dimension resource ids and is only turned
 * into pixels in show.
 */
package com.galnotra.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog of the given size with the app's name as title, a message and two buttons.
 */
public class SwitchAccountDialog extends AlertDialog {
    private final int widthDimen;
    private final int heightDimen;

    public SwitchAccountDialog(Context context, int widthDimen, int heightDimen) {
        super(context);
        this.widthDimen = widthDimen;
        this.heightDimen = heightDimen;
        // Called here so that a new dialog shows the app's label until setTitleVisibility is
        // called with another value.
        setTitleVisibility(View.VISIBLE);
    }

    public SwitchAccountDialog setTitleVisibility(int visibility) {
        Context context = getContext();
        // Any value other than View.VISIBLE, such as View.GONE or View.INVISIBLE, clears the
        // title.
        setTitle(visibility == View.VISIBLE ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : null);
        return this;
    }

    public SwitchAccountDialog setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
        return this;
    }

    public SwitchAccountDialog setNegativeButton(int textId, OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getText(textId), listener);
        return this;
    }

    public SwitchAccountDialog setPositiveButton(int textId, OnClickListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getText(textId), listener);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The size is applied after super.show, and widthDimen and heightDimen are resolved to
        // pixels only at this point.
        getWindow().setLayout(getContext().getResources().getDimensionPixelSize(widthDimen),
                getContext().getResources().getDimensionPixelSize(heightDimen));
    }
}
