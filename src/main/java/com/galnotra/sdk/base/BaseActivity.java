/*
 * Applies the SDK's orientation and locale to each screen on create, and keeps the listeners a
 * screen registers with ModuleManager so they can be removed when it is destroyed.
 */
package com.galnotra.sdk.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import com.galnotra.sdk.LifecycleListener;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.ModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's screens: takes the SDK's orientation and locale, lets touches through a
 * UI-less screen, and removes on destroy the listeners it registered.
 */
public class BaseActivity extends Activity {
    /**
     * Read at the end of onCreate, so a subclass must set it before calling super.onCreate for the
     * flag to take effect.
     */
    protected boolean isUILess;

    private final List<LifecycleListener> registeredListeners = new ArrayList<LifecycleListener>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LilithSDK sdk = LilithSDK.getInstance();
        // Any orientation other than portrait or landscape leaves the requested orientation
        // unchanged.
        if (sdk.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (sdk.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (sdk.getLocale() != null) {
            Resources resources = getResources();
            // Works on a copy of the current configuration, so only the locale changes and the
            // other settings stay as they were.
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(sdk.getLocale());
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        if (isUILess) {
            // With this flag the window takes no touches, and they go to the window behind it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    protected void onDestroy() {
        for (LifecycleListener listener : registeredListeners) {
            ModuleManager.getInstance().removeListener(listener);
        }
        super.onDestroy();
    }

    /**
     * A listener registered twice is held twice in the list, and removeListener is then called
     * once per entry.
     */
    public void registerListener(LifecycleListener listener, int moduleId) {
        ModuleManager.getInstance().addListener(listener, moduleId);
        registeredListeners.add(listener);
    }
}
