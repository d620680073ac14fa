package com.galnotra.sdk.stub;

import android.app.Activity;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the support desk's FAQ screen, which cannot be had here: it keeps the last FAQ
 * request, its metadata and tags.
 */
public final class SupportDesk {
    public static Map<String, String> metadata;
    public static List<String> tags;

    public static void showFAQs(Activity activity, Map<String, String> metadata, List<String> tags) {
        SupportDesk.metadata = metadata;
        SupportDesk.tags = tags;
    }
}
