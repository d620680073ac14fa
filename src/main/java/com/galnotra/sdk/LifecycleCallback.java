package com.galnotra.sdk;

import java.util.Map;

/**
 * A LifecycleListener whose events do nothing unless overridden.
 */
public abstract class LifecycleCallback implements LifecycleListener {
    @Override
    public void onLoginFinished(boolean success, int code, Map<String, String> result) {
    }
}
