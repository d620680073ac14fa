package com.galnotra.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.stub.AccountServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Module 0: logs in, auto logs in and binds through the account server, and tells the listeners
 * registered for module 0. A successful login sets user and currentUser and is stored for auto
 * login.
 */
public class UserLoginModule {
    private static final String PREFS = "lilith_sdk_login";

    public User user;
    public User currentUser;

    /**
     * Logs in with the identity that a strategy signed in (params); every LifecycleListener hears it.
     */
    public void startLogin(LoginType type, Map<String, String> params) {
        int code = finishLogin(type, AccountServer.login(type.getLoginType(), type.getAuthType(),
                params.get(BaseLoginStrategy.KEY_IDENTITY)));
        for (LifecycleListener listener : ModuleManager.getInstance().getListeners(0)) {
            listener.onLoginFinished(code == 0, code, result(type));
        }
    }

    /**
     * Logs in with the stored account, which is forgotten if the server refuses it; false, and
     * nobody told, when none is stored.
     */
    public boolean startAutoLogin() {
        SharedPreferences prefs = prefs();
        if (!prefs.contains("uid")) {
            return false;
        }
        LoginType type = LoginType.parseValue(prefs.getInt("type", -1), prefs.getInt("auth_type", -1));
        int code = finishLogin(type, AccountServer.autoLogin(prefs.getLong("uid", 0), prefs.getString("token", null)));
        if (code != 0) {
            clearAutoLogin();
        }
        for (LifecycleListener listener : ModuleManager.getInstance().getListeners(0)) {
            if (listener instanceof LoginCallback) {
                ((LoginCallback) listener).onAutoLoginFinished(code == 0, code, result(type));
            }
        }
        return true;
    }

    /**
     * Binds the signed-in identity to the current user; -1 when nobody is logged in.
     */
    public void startBind(LoginType type, Map<String, String> params) {
        int code = -1;
        if (currentUser != null) {
            code = AccountServer.bind(currentUser.getAppUid(), currentUser.getAppToken(),
                    type.getLoginType(), type.getAuthType(), params.get(BaseLoginStrategy.KEY_IDENTITY));
            if (code == 0) {
                currentUser.userInfo.loginTypes.add(type);
            }
        }
        for (LifecycleListener listener : ModuleManager.getInstance().getListeners(0)) {
            if (listener instanceof LoginCallback) {
                ((LoginCallback) listener).onBindFinished(code, result(type));
            }
        }
    }

    public void clearAutoLogin() {
        prefs().edit().clear().apply();
    }

    /**
     * The "type" and "auth_type" of a login type, as every answer to the listeners holds them.
     */
    public static Map<String, String> result(LoginType type) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("type", String.valueOf(type.getLoginType()));
        result.put("auth_type", String.valueOf(type.getAuthType()));
        return result;
    }

    private int finishLogin(LoginType type, JSONObject answer) {
        int code = answer.optInt("code", -1);
        if (code == 0) {
            Set<LoginType> types = EnumSet.noneOf(LoginType.class);
            JSONArray bound = answer.optJSONArray("bound");
            for (int i = 0; bound != null && i < bound.length(); i++) {
                String[] pair = bound.optString(i).split(":");
                types.add(LoginType.parseValue(Integer.parseInt(pair[0]), Integer.parseInt(pair[1])));
            }
            user = new User(answer.optLong("uid"), answer.optString("token"), type,
                    new UserInfo(types, answer.optBoolean("new_reg")));
            currentUser = user;
            prefs().edit().putLong("uid", user.getAppUid()).putString("token", user.getAppToken())
                    .putInt("type", type.getLoginType()).putInt("auth_type", type.getAuthType()).apply();
        }
        return code;
    }

    private SharedPreferences prefs() {
        return LilithSDK.getInstance().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
