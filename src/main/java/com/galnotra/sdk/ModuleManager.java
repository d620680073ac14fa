package com.galnotra.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the SDK's modules (0 is the UserLoginModule) and the listeners registered for each.
 * LilithSDK.init starts a fresh one.
 */
public class ModuleManager {
    static ModuleManager instance = new ModuleManager();

    private final UserLoginModule userLoginModule = new UserLoginModule();
    private final Map<LifecycleListener, Integer> listeners = new LinkedHashMap<LifecycleListener, Integer>();

    public static ModuleManager getInstance() {
        return instance;
    }

    public Object getModule(int id) {
        return id == 0 ? userLoginModule : null;
    }

    public void addListener(LifecycleListener listener, int moduleId) {
        listeners.put(listener, moduleId);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void unregisterLoginCallback(LoginCallback callback) {
        removeListener(callback);
    }

    public void unregisterLifecycleListener(LifecycleListener listener) {
        removeListener(listener);
    }

    /**
     * A copy, so that a listener may remove itself while it is told.
     */
    List<LifecycleListener> getListeners(int moduleId) {
        List<LifecycleListener> result = new ArrayList<LifecycleListener>();
        for (Map.Entry<LifecycleListener, Integer> entry : listeners.entrySet()) {
            if (entry.getValue() == moduleId) {
                result.add(entry.getKey());
            }
        }
        return result;
    }
}
