/*
 * Shows a dialog screen with two provider buttons that either bind a provider account to the
 * signed-in user or switch to it by re-authenticating, the mode being an int intent extra read
 * once in onCreate. onClick tells the buttons apart by identity and asks LoginStrategyFactory for
 * a strategy: link mode starts a bind with this activity as listener, and switch mode runs a
 * re-auth through a separate ReAuthListener. onLoginStarted shows a progress dialog and records
 * each strategy with its params in a map keyed by login type. Helper listener classes reach that
 * map, the progress dialog and the private result senders through the public static accessors.
 * Results go out as LOGIN_RESULT broadcasts, and callbacks registered in onCreate are unregistered
 * in onDestroy the same way.
 */
package com.galnotra.sdk.special.uiless;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnotra.sdk.ButtonClickHandler;
import com.galnotra.sdk.DialogUtils;
import com.galnotra.sdk.IntentActions;
import com.galnotra.sdk.LifecycleListener;
import com.galnotra.sdk.LoadingDialog;
import com.galnotra.sdk.LoginCallback;
import com.galnotra.sdk.LoginStrategyFactory;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.ReAuthListener;
import com.galnotra.sdk.SwitchCancelClickListener;
import com.galnotra.sdk.SwitchConfirmClickListener;
import com.galnotra.sdk.UILessLinkCallback;
import com.galnotra.sdk.UILessSwitchCallback;
import com.galnotra.sdk.UserLoginModule;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog activity that links a Facebook or Google account to the current user, or switches to one.
 */

@NotifyLifeCycle
public class UILessSwitchOrLinkActivity extends UILessBaseDialogActivity implements View.OnClickListener, BaseLoginStrategy.LoginListener {

    /**
     * Intent extra key read in onCreate; when it is absent the activity stays in link mode.
     */
    static final String ACTION_TYPE_KEY = "params_action_type";

    /**
     * A value other than these two matches no case, so the title is left unset, updateButtons
     * changes nothing and no callbacks are registered.
     */
    static final int ACTION_LINK = 0;
    static final int ACTION_SWITCH = 1;

    private static final String TAG = "UILessSwitchOrLinkActivity";

    private Button backButton;
    private Button closeButton;
    private TextView titleView;
    private Button facebookButton;
    private Button googleButton;
    private TextView facebookLabel;
    private TextView googleLabel;

    /**
     * Shared with the listener classes through the static accessors; onLoginStarted replaces it,
     * dismissing a visible earlier one first.
     */
    private LoadingDialog progressDialog;

    /**
     * One instance serves back, close and whichever provider buttons updateButtons enables.
     */
    private final ButtonClickHandler clickListener = new ButtonClickHandler(this);

    private int actionType = ACTION_LINK;

    /**
     * Keyed by provider type, so a second start for the same provider overwrites the earlier pair;
     * filled only in onLoginStarted and read by the listener classes through getPendingStrategies.
     */
    private final Map<LoginType, Pair<BaseLoginStrategy, Map<String, String>>> pendingStrategies = new HashMap<>();

    /**
     * Registered in onCreate in both modes.
     */
    private final LifecycleListener switchCallback = new UILessSwitchCallback(this);

    /**
     * Registered only in link mode.
     */
    private final LoginCallback linkCallback = new UILessLinkCallback(this);

    // Accessors used by the listener classes.

    public static LoadingDialog getProgressDialog(UILessSwitchOrLinkActivity activity) {
        return activity.progressDialog;
    }

    /**
     * Returns the dialog it stores so a caller can assign and use it in one expression.
     */
    public static LoadingDialog setProgressDialog(UILessSwitchOrLinkActivity activity, LoadingDialog dialog) {
        activity.progressDialog = dialog;
        return dialog;
    }

    public static void dispatchLoginResult(UILessSwitchOrLinkActivity activity, LoginType loginType, int error, boolean dismiss) {
        activity.sendLoginResult(loginType, error, dismiss);
    }

    /**
     * The raw Map is handed unchecked to showSwitchDialog, which treats it as string-to-string
     * params.
     */
    public static void showSwitchConfirmDialog(UILessSwitchOrLinkActivity activity, Map map, BaseLoginStrategy strategy) {
        activity.showSwitchDialog(map, strategy);
    }

    public static void dispatchFailure(UILessSwitchOrLinkActivity activity, boolean dismiss) {
        activity.sendFailureBroadcast(dismiss);
    }

    public static Map getPendingStrategies(UILessSwitchOrLinkActivity activity) {
        return activity.pendingStrategies;
    }

    public static void dispatchLinkSuccess(UILessSwitchOrLinkActivity activity) {
        activity.sendLinkSuccess();
    }

    public static void dispatchSwitchSuccess(UILessSwitchOrLinkActivity activity) {
        activity.sendSwitchSuccess();
    }

    /**
     * The strategy gets a ReAuthListener bound to this login type instead of this activity, so
     * re-auth results are delivered there; if the factory returns null, nothing happens and no
     * broadcast is sent.
     */
    private void reAuthenticate(LoginType loginType) {
        BaseLoginStrategy authStrategy = LoginStrategyFactory.createStrategy(this, loginType,
                new ReAuthListener(this, loginType));
        if (authStrategy != null) {
            authStrategy.startActionReAuth(0, null);
        }
    }

    @Override
    public final void onLoginStarted(int actionType, Map<String, String> params, BaseLoginStrategy strategy) {
        // Dismissing before replacing keeps an earlier dialog from staying on screen with no
        // reference left to close it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new LoadingDialog(this, true).withMessage(R.string.lilith_sdk_abroad_connecting);
        progressDialog.show();

        // With a null strategy the dialog still shows but nothing is recorded.
        if (strategy != null) {
            pendingStrategies.put(strategy.getType(), new Pair<BaseLoginStrategy, Map<String, String>>(strategy, params));
        }
    }

    @Override
    public final void onLoginFailed(int error, Map<String, String> params, BaseLoginStrategy strategy) {
        // Failures with a null strategy send nothing; otherwise the failure is reported but the
        // activity stays open, since dismiss is false in both modes.
        if (strategy != null) {
            switch (actionType) {
                case ACTION_LINK:
                    sendFailureBroadcast(false);
                    break;
                case ACTION_SWITCH:
                    sendLoginResult(strategy.getType(), error, false);
                    break;
            }
        }
    }

    private void sendSwitchSuccess() {
        // When there is no current user, the failure path is taken and the activity closes.
        User user = ((UserLoginModule) ModuleManager.getInstance().getModule(0)).currentUser;
        if (user != null) {
            Intent intent = new Intent(IntentActions.LOGIN_RESULT.getAction(this));
            // Switch success and the failure broadcast both use type 4, told apart by the success
            // flag; setPackage limits delivery to this app.
            intent.putExtra("type", 4);
            intent.putExtra("success", true);
            intent.putExtra("uid", user.getAppUid());
            intent.putExtra("token", user.getAppToken());
            intent.putExtra("login_type", user.getLoginType());
            intent.setPackage(getPackageName());

            sendBroadcast(intent);
            dismissSelf();
        } else {
            sendFailureBroadcast(true);
        }
    }

    private void sendLinkSuccess() {
        // Link success uses type 6 with no success extra; with no current user it reports
        // TYPE_NONE with error -1 and closes.
        User user = ((UserLoginModule) ModuleManager.getInstance().getModule(0)).currentUser;
        if (user != null) {
            Intent intent = new Intent(IntentActions.LOGIN_RESULT.getAction(this));
            intent.putExtra("type", 6);
            intent.putExtra("uid", user.getAppUid());
            intent.putExtra("token", user.getAppToken());
            intent.putExtra("login_type", user.getLoginType());
            intent.setPackage(getPackageName());

            sendBroadcast(intent);
            dismissSelf();
        } else {
            sendLoginResult(LoginType.TYPE_NONE, -1, true);
        }
    }

    private void sendFailureBroadcast(boolean dismiss) {
        // Carries only type 4 and success false, with no user data.
        Intent intent = new Intent(IntentActions.LOGIN_RESULT.getAction(this));
        intent.putExtra("type", 4);
        intent.putExtra("success", false);

        sendBroadcast(intent);
        if (dismiss) {
            dismissSelf();
        }
    }

    private void sendLoginResult(LoginType loginType, int error, boolean dismiss) {
        Intent intent = new Intent(IntentActions.LOGIN_RESULT.getAction(this));
        // Carries the login type and the error code alongside type 6 and success false.
        intent.putExtra("type", 6);
        intent.putExtra("success", false);
        intent.putExtra("login_type", loginType);
        intent.putExtra("", error);

        sendBroadcast(intent);
        if (dismiss) {
            dismissSelf();
        }
    }

    private void handleLoginClick(LoginType loginType) {
        // In switch mode this strategy only serves as the availability check, since reAuthenticate
        // builds its own; a null result is reported at once and the activity closes, as a failure
        // broadcast when linking or as a login result with error -1 when switching.
        BaseLoginStrategy strategy = LoginStrategyFactory.createStrategy(this, loginType, this);
        if (strategy == null) {
            switch (actionType) {
                case ACTION_LINK:
                    sendFailureBroadcast(true);
                    break;
                case ACTION_SWITCH:
                    sendLoginResult(loginType, -1, true);
                    break;
            }
            return;
        }
        switch (actionType) {
            case ACTION_LINK:
                strategy.startBind();
                break;
            case ACTION_SWITCH:
                reAuthenticate(loginType);
                break;
        }
    }

    private void showSwitchDialog(final Map<String, String> params, final BaseLoginStrategy strategy) {
        // Missing params or strategy closes the activity without a dialog or a broadcast.
        if (params == null || strategy == null) {
            dismissSelf();
            return;
        }
        // Types other than the two matched below keep the first provider's message.
        int message = R.string.lilith_sdk_sp_uiless_swith_or_link_fb_switch_msg;
        switch (strategy.getType()) {
            case TYPE_FACEBOOK_LOGIN:
                message = R.string.lilith_sdk_sp_uiless_swith_or_link_fb_switch_msg;
                break;
            case TYPE_GOOGLE_LOGIN:
                message = R.string.lilith_sdk_sp_uiless_swith_or_link_google_switch_msg;
                break;
        }
        // Cancel and confirm go to listener classes; the confirm one receives the params and
        // strategy to finish the switch.
        AlertDialog dialog = DialogUtils.createBuilder(this)
                .setCancelable(false)
                .setMessage(message)
                .setNegativeButton(R.string.lilith_sdk_abroad_common_cancel, new SwitchCancelClickListener(this))
                .setPositiveButton(R.string.lilith_sdk_abroad_common_confirm, new SwitchConfirmClickListener(this, params, strategy))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        DialogUtils.applyStyle(dialog, null);
        // Showing is skipped while finishing, and any exception from show is logged as a warning
        // instead of crashing the activity.
        try {
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "warning:", e);
        }
    }

    private void updateButtons() {
        // In link mode a provider already attached to the user is disabled with its label shown,
        // and only unattached ones get the click handler; a null module or user leaves the buttons
        // as the layout defines them.
        if (actionType == ACTION_LINK) {
            UserLoginModule module = (UserLoginModule) ModuleManager.getInstance().getModule(0);
            if (module != null) {
                User user = module.currentUser;
                if (user != null) {
                    if (user.userInfo.containsLoginType(LoginType.TYPE_FACEBOOK_LOGIN)) {
                        facebookButton.setEnabled(false);
                        facebookLabel.setVisibility(View.VISIBLE);
                    } else {
                        facebookButton.setEnabled(true);
                        facebookButton.setOnClickListener(clickListener);
                        facebookLabel.setVisibility(View.GONE);
                    }
                    if (user.userInfo.containsLoginType(LoginType.TYPE_GOOGLE_LOGIN)) {
                        googleButton.setEnabled(false);
                        googleLabel.setVisibility(View.VISIBLE);
                    } else {
                        googleButton.setEnabled(true);
                        googleButton.setOnClickListener(clickListener);
                        googleLabel.setVisibility(View.GONE);
                    }
                }
            }
        } else if (actionType == ACTION_SWITCH) {
            // Switch mode offers both providers regardless of what the user already has.
            facebookButton.setEnabled(true);
            facebookButton.setOnClickListener(clickListener);
            facebookLabel.setVisibility(View.GONE);
            googleButton.setEnabled(true);
            googleButton.setOnClickListener(clickListener);
            googleLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the stored fields, so a view not among them is
        // ignored.
        if (view == backButton) {
            goBack();
        } else if (view == closeButton) {
            dismissSelf();
        } else if (view == facebookButton) {
            handleLoginClick(LoginType.TYPE_FACEBOOK_LOGIN);
        } else if (view == googleButton) {
            handleLoginClick(LoginType.TYPE_GOOGLE_LOGIN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the title is set and updateButtons runs, both of which use
        // them.
        setContentView(R.layout.lilith_sdk_sp_uiless_switch_or_link);
        backButton = findViewById(R.id.btn_back);
        closeButton = findViewById(R.id.btn_close);
        titleView = findViewById(R.id.title);
        facebookButton = findViewById(R.id.fb_btn);
        googleButton = findViewById(R.id.google_btn);
        facebookLabel = findViewById(R.id.fb_label);
        googleLabel = findViewById(R.id.google_label);

        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        Intent intent = getIntent();
        // hasExtra is checked first, so the ACTION_LINK default in getIntExtra only applies if the
        // extra holds a non-int value.
        if (intent != null && intent.hasExtra(ACTION_TYPE_KEY)) {
            actionType = intent.getIntExtra(ACTION_TYPE_KEY, ACTION_LINK);
        }

        switch (actionType) {
            case ACTION_LINK:
                titleView.setText(R.string.lilith_sdk_sp_uiless_swith_or_link_link_title);
                break;
            case ACTION_SWITCH:
                titleView.setText(R.string.lilith_sdk_sp_uiless_swith_or_link_switch_title);
                break;
        }

        updateButtons();
        // Linking listens for both callbacks, switching only for the lifecycle one.
        switch (actionType) {
            case ACTION_LINK:
                registerLoginCallback(linkCallback, 0);
            case ACTION_SWITCH:
                registerLifecycleListener(switchCallback, 0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the fall-through in onCreate: link mode unregisters both callbacks, switch mode
        // only the lifecycle listener; actionType is not changed after onCreate, so the two match.
        switch (actionType) {
            case ACTION_LINK:
                ModuleManager.getInstance().unregisterLoginCallback(linkCallback);
            case ACTION_SWITCH:
                ModuleManager.getInstance().unregisterLifecycleListener(switchCallback);
                break;
        }
    }
}
