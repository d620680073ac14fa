/*
 * Sets up the SDK instance keyed by MainActivity.SDK_CLASS once per process. It calls init with
 * the application, then sets the locale, an init-config bundle whose PlayPhoneGravity entry holds
 * bottom-left gravity, and portrait orientation. onTerminate calls unInit.
 */
package com.galvadex.zbygpob;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;

import com.galnotra.sdk.LilithSDK;

import java.util.Locale;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LilithSDK.getInstance(MainActivity.SDK_CLASS).init(this);
        LilithSDK.getInstance(MainActivity.SDK_CLASS).setLocale(Locale.getDefault());
        Bundle bundle = new Bundle();
        bundle.putInt("PlayPhoneGravity", Gravity.BOTTOM |
                Gravity.LEFT);
        LilithSDK.getInstance(MainActivity.SDK_CLASS).setInitConfig(bundle);
        LilithSDK.getInstance(MainActivity.SDK_CLASS).setOrientation(Configuration.ORIENTATION_PORTRAIT);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so unInit is not
        // reached when a real device kills the process.
        LilithSDK.getInstance(MainActivity.SDK_CLASS).unInit();
    }
}
