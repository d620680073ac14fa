/*
 * Keeps a static list of the open menu screens, added in onCreate and removed in onDestroy, so
 * that any one of them can close them all at once.
 */
package com.galnotra.sdk.special.uiless;

import android.os.Bundle;

import com.galnotra.sdk.LifecycleListener;
import com.galnotra.sdk.LoginCallback;
import com.galnotra.sdk.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the account menu's screens, which stack on each other.
 */
public class UILessBaseDialogActivity extends BaseActivity {
    /**
     * Static, so it outlives each screen; it is only touched from lifecycle callbacks and
     * dismissSelf.
     */
    private static final List<UILessBaseDialogActivity> openScreens = new ArrayList<UILessBaseDialogActivity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openScreens.add(this);
    }

    @Override
    protected void onDestroy() {
        openScreens.remove(this);
        super.onDestroy();
    }

    /**
     * Back to the screen below.
     */
    protected void goBack() {
        finish();
    }

    /**
     * Closes this screen and the menu screens under it.
     */
    protected void dismissSelf() {
        // Loops over a copy, so that removals made by onDestroy cannot disturb the iteration.
        for (UILessBaseDialogActivity screen : new ArrayList<UILessBaseDialogActivity>(openScreens)) {
            screen.finish();
        }
    }

    /**
     * Both register through BaseActivity, so the listener is removed when this screen is
     * destroyed.
     */
    protected void registerLoginCallback(LoginCallback callback, int moduleId) {
        registerListener(callback, moduleId);
    }

    protected void registerLifecycleListener(LifecycleListener listener, int moduleId) {
        registerListener(listener, moduleId);
    }
}
