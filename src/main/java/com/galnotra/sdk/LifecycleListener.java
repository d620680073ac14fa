package com.galnotra.sdk;

import java.util.Map;

/**
 * Hears every login that a module ends. result holds at least "type" and "auth_type", the login
 * type's two ints.
 */
public interface LifecycleListener {
    void onLoginFinished(boolean success, int code, Map<String, String> result);
}
