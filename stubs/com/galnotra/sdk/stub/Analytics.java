package com.galnotra.sdk.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the SDK's data service and the attribution service behind LilithSDK.report, which
 * cannot be had here: each keeps what it was sent, in order.
 */
public final class Analytics {
    /** One entry an event: its name, a space, its params as a list. */
    public static final List<String> dataService = new ArrayList<String>();
    /** One entry an event: its token, a space, what was reported with it. */
    public static final List<String> attribution = new ArrayList<String>();

    public static synchronized void send(String name, String[] params) {
        dataService.add(name + " " + Arrays.toString(params));
    }

    public static synchronized void track(String token, String detail) {
        attribution.add(token + " " + detail);
    }
}
