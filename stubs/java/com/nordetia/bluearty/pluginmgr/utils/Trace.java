/*
 * Stand-in for the plugin manager library of the SDK's maker, which no registry serves: only the
 * members that the SDK calls. It reads a plugin APK and starts its main activity; running code out
 * of another APK is the plugin host's part and is not rebuilt here.
 */
package com.nordetia.bluearty.pluginmgr.utils;

/**
 * Switches the plugin manager's log.
 */
public final class Trace {
    public static volatile boolean LOG_OUTPUT = false;

    private Trace() {
    }
}
