/*
 * Adds nothing to UnityPlayerNativeActivity and takes all its behavior unchanged.
 */
package com.galvadex.zbygpob;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
