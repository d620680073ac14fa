/*
 * Declares one native method, implemented in the crashtest library.
 */
package com.galvadex.zbygpob;

public class NativeCrashMaker {
    public native void makeNativeCrash();
    static {
        // Runs once when the class initializes, so the native method can be resolved before any
        // call.
        System.loadLibrary("crashtest");
    }
}
