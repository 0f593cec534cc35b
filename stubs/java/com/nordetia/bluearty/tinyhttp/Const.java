/*
 * Stand-in for the tinyhttp library of the SDK's maker, which no registry serves: only the members
 * that the SDK calls, handed on to com.goebl:david-webb.
 */
package com.nordetia.bluearty.tinyhttp;

/**
 * Switches the request log.
 */
public final class Const {
    static volatile boolean printLog = false;

    private Const() {
    }

    public static void setPrintLog(boolean enabled) {
        printLog = enabled;
    }
}
