/*
 * A ProgressDialog made cancelable or not at construction. withMessage takes a string resource and
 * returns the dialog itself, so it can be chained before show.
 */
package com.galnotra.sdk;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with a message.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
    }

    public LoadingDialog withMessage(int messageId) {
        setMessage(getContext().getText(messageId));
        return this;
    }
}
