/*
 * Two static alert dialog helpers. One returns a plain builder for the context, and the other sets
 * a window background.
 */
package com.galnotra.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DialogUtils {
    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Gives the dialog's window the background, when there is one.
     */
    public static void applyStyle(AlertDialog dialog, Drawable background) {
        // With a null background, the window keeps its theme's default.
        if (background != null) {
            dialog.getWindow().setBackgroundDrawable(background);
        }
    }
}
