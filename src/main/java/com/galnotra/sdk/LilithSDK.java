/*
 * Holds the SDK's process-wide state and fronts its services. getInstance(Class) creates the
 * single instance lazily, and init must run before addSDKObserver or acquireThirdPartyUserInfo,
 * because both read context. init also swaps in a new ModuleManager, so the login module and its
 * listeners start empty. Analytics reports go out either at once or through a queue that
 * reportPause flushes.
 */
package com.galnotra.sdk;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;

import com.galnotra.sdk.base.model.ThirdPartyUserInfo;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;
import com.galnotra.sdk.special.uiless.UILessSDKObserver;
import com.galnotra.sdk.stub.Analytics;
import com.galnotra.sdk.stub.Billing;
import com.galnotra.sdk.stub.SupportDesk;
import com.galnotra.sdk.stub.ThirdPartySignIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's entry point: one instance per process, of the class first asked for.
 */
public class LilithSDK {
    /**
     * Set on the first getInstance(Class) call and never cleared in this class, not even by
     * unInit.
     */
    private static LilithSDK instance;

    Context context;
    private Locale locale;
    private Bundle initConfig;
    private int orientation;
    private LilithRemoteService remoteService;
    /**
     * Name and params pairs from reportToLilith, kept in order and sent only on the next
     * reportPause, which then empties the list.
     */
    private final List<Pair<String, String[]>> queuedReports = new ArrayList<Pair<String, String[]>>();

    public static <T extends LilithSDK> T getInstance(Class<T> sdkClass) {
        if (instance == null) {
            try {
                // sdkClass needs a no-argument constructor. If it has none, or the constructor
                // throws, the error surfaces as IllegalStateException.
                instance = sdkClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Only the first call picks the class. A later call naming an unrelated class throws
        // ClassCastException here, while LilithSDK itself always casts.
        return sdkClass.cast(instance);
    }

    /**
     * The instance that getInstance(Class) made; null before that.
     */
    public static LilithSDK getInstance() {
        return instance;
    }

    /**
     * Starts the SDK's modules afresh and connects the remote service.
     */
    public void init(Context context) {
        // Keeping the application context means an activity passed in is not held beyond its life.
        this.context = context.getApplicationContext();
        // The new manager drops the previous UserLoginModule, its current user and every
        // registered listener.
        ModuleManager.instance = new ModuleManager();
        remoteService = new LilithRemoteService(this.context);
    }

    public void unInit() {
        remoteService = null;
    }

    public LilithRemoteService getRemoteService() {
        return remoteService;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setInitConfig(Bundle initConfig) {
        this.initConfig = initConfig;
    }

    /**
     * A Configuration.ORIENTATION_* value that the SDK's screens take.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * The observer receives the SDK's result broadcasts, from this app only.
     */
    public void addSDKObserver(UILessSDKObserver observer) {
        // Both actions embed the package name. For package a.b, the filter matches
        // a.b.lilith.sdk.SdkCallback and a.b.lilith.sdk.LOGIN_RESULT.
        IntentFilter filter = new IntentFilter(IntentActions.SdkCallback.getAction(context));
        filter.addAction(IntentActions.LOGIN_RESULT.getAction(context));
        context.registerReceiver(observer, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void removeSDKObserver(UILessSDKObserver observer) {
        // unregisterReceiver throws IllegalArgumentException for an observer that was never added
        // or has already been removed.
        context.unregisterReceiver(observer);
    }

    public void reportResume(Activity activity) {
        Analytics.send("session_resume", new String[]{activity.getClass().getSimpleName()});
    }

    /**
     * Ends the session and sends what reportToLilith queued.
     */
    public void reportPause(Activity activity) {
        // The pause event goes out before the queued reports, which then follow in queue order,
        // each sent once.
        Analytics.send("session_pause", new String[]{activity.getClass().getSimpleName()});
        for (Pair<String, String[]> report : queuedReports) {
            Analytics.send(report.first, report.second);
        }
        queuedReports.clear();
    }

    public void reportKeyUpEvent(Activity activity, int keyCode, KeyEvent event) {
        Analytics.send("session_key_up", new String[]{activity.getClass().getSimpleName(), String.valueOf(keyCode)});
    }

    public void reportToLilithImmediate(String name, String[] params) {
        Analytics.send(name, params);
    }

    public void reportToLilith(String name, String[] params) {
        queuedReports.add(new Pair<String, String[]>(name, params));
    }

    public void report(String name, String token, String[] params) {
        // The token names the tracked event, and the params go as one string. For example,
        // {"a","b"} becomes "[a, b]".
        Analytics.track(token, Arrays.toString(params));
    }

    public void reportWithRevenue(String name, String token, String currency, double revenue) {
        // Revenue and currency form one string, so 4.99 and USD give "4.99 USD".
        Analytics.track(token, revenue + " " + currency);
    }

    /**
     * config holds the FAQ's metadata as strings and its tags under "tags".
     */
    public void showFAQs(Activity activity, Bundle config) {
        Map<String, String> metadata = new HashMap<String, String>();
        for (String key : config.keySet()) {
            Object value = config.get(key);
            // Only String values become metadata. The "tags" list goes as its own argument and is
            // null when absent.
            if (value instanceof String) {
                metadata.put(key, (String) value);
            }
        }
        SupportDesk.showFAQs(activity, metadata, config.getStringArrayList("tags"));
    }

    public void startBrowserActivity(Activity activity, String url, String title) {
        activity.startActivity(new Intent(activity, BrowserActivity.class)
                .putExtra(BrowserActivity.EXTRA_URL, url).putExtra(BrowserActivity.EXTRA_TITLE, title));
    }

    /**
     * Buys the product sid through billing and broadcasts the outcome.
     */
    public void startPay(Activity activity, String sid, String metadata) {
        Intent intent = new Intent(IntentActions.SdkCallback.getAction(activity));
        // Setting the package keeps the broadcast inside this app, matching the not-exported
        // receivers that addSDKObserver registers.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("type", IntentActions.TYPE_PAY);
        // Billing.pay runs here, before the broadcast is sent, and its return value becomes the
        // success flag. TYPE_PAY is 8, which separates it from a bind, which is 7.
        intent.putExtra("success", Billing.pay(activity, sid, metadata));
        intent.putExtra("sid", sid);
        intent.putExtra("pay_type", PayType.TYPE_GOOGLE_PLAY);
        activity.sendBroadcast(intent);
    }

    /**
     * The profile of the device's account of that provider, under "ThirdPartyUserInfo".
     */
    public void acquireThirdPartyUserInfo(LoginType type, SDKRemoteCallback callback) {
        Account account = ThirdPartySignIn.getAccount(context, type);
        Bundle result = new Bundle();
        // If the device has no account for that provider, the callback gets ERR_SIGN_IN_FAILED and
        // an empty bundle.
        if (account == null) {
            callback.onResult(false, BaseLoginStrategy.ERR_SIGN_IN_FAILED, result);
            return;
        }
        // Only the account name is known, so the other four profile fields stay null.
        result.putSerializable("ThirdPartyUserInfo", new ThirdPartyUserInfo(account.name, null, null, null, null));
        callback.onResult(true, 0, result);
    }

    public UserInfo queryCurrentUserInfo() {
        // Module 0 is the UserLoginModule. When it has no current user, this returns null.
        User user = ((UserLoginModule) ModuleManager.getInstance().getModule(0)).currentUser;
        return user == null ? null : user.userInfo;
    }

    public void clearAutoLogin() {
        ((UserLoginModule) ModuleManager.getInstance().getModule(0)).clearAutoLogin();
    }
}
