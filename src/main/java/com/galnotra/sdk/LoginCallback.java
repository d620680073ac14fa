package com.galnotra.sdk;

import java.util.Map;

/**
 * Also hears the ends of auto logins and binds; code 114 on a bind means that another account
 * holds the identity.
 */
public abstract class LoginCallback extends LifecycleCallback {
    public void onAutoLoginFinished(boolean success, int code, Map<String, String> result) {
    }

    public void onBindFinished(int code, Map<String, String> result) {
    }
}
