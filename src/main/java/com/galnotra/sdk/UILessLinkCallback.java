package com.galnotra.sdk;

import android.util.Pair;

import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.special.uiless.UILessSwitchOrLinkActivity;

import java.util.Map;

/**
 * Reports a link: success, or, when another account holds the identity, the offer to switch to it
 * with the strategy and params that the activity kept for that type.
 */
public class UILessLinkCallback extends LoginCallback {
    private final UILessSwitchOrLinkActivity activity;

    public UILessLinkCallback(UILessSwitchOrLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindFinished(int code, Map<String, String> result) {
        ReAuthListener.dismissProgress(activity);
        if (code == 0) {
            UILessSwitchOrLinkActivity.dispatchLinkSuccess(activity);
        } else if (code == 114) {
            LoginType type = LoginType.parseValue(Integer.parseInt(result.get("type")), Integer.parseInt(result.get("auth_type")));
            Pair<?, ?> pending = (Pair<?, ?>) UILessSwitchOrLinkActivity.getPendingStrategies(activity).get(type);
            UILessSwitchOrLinkActivity.showSwitchConfirmDialog(activity, (Map) pending.second, (BaseLoginStrategy) pending.first);
        } else {
            UILessSwitchOrLinkActivity.dispatchFailure(activity, false);
        }
    }
}
