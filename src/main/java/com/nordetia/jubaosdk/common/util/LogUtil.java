package com.nordetia.jubaosdk.common.util;

import android.os.Debug;
import android.util.Log;

/**
 * provide log interface ,use the android log interface
 */
public final class LogUtil {
    private static volatile boolean enableLog = false;

    public static final String TAG = "fanwei";

    private LogUtil() {
        throw new AssertionError("No Instances.");
    }

    /**
     * set enable log or not
     * @param enable true or false
     */
    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    /**
     * get enable log
     * @return true enable log
     */
    public static boolean getEnableLog() {
        return enableLog;
    }

    /**
     * info log
     *
     * @param tag tag
     * @param msg msg
     * @return If android Log I result
     */
    public static int i(String tag, String msg) {
        return enableLog ? Log.i(tag, msg) : 0;
    }

    /**
     * The INFO
     *
     * @param msg msg
     * @return If android Log I result
     */
    public static int i(String msg) {
        return enableLog ? Log.i(TAG, msg) : 0;
    }


    /**
     * info log with throwable
     *
     * @param tag tag
     * @param msg msg
     * @param tr  tr
     * @return If android Log I result
     */
    public static int i(String tag, String msg, Throwable tr) {
        return enableLog ? Log.i(tag, msg, tr) : 0;
    }


    /**
     * log only when a debugger is connected and log is enabled
     *
     * @param tag tag
     * @param msg msg
     * @return If android Log D result
     */
    public static int d(String tag, String msg) {
        return Debug.isDebuggerConnected() && enableLog ? Log.d(tag, msg) : 0;
    }


    /**
     * log only when a debugger is connected and log is enabled
     *
     * @param tag tag
     * @param msg msg
     * @param tr  tr
     * @return If android Log D result
     */
    public static int d(String tag, String msg, Throwable tr) {
        return Debug.isDebuggerConnected() && enableLog ? Log.d(tag, msg, tr) : 0;
    }


    /**
     * error log
     *
     * @param msg msg
     */
    public static void e(String msg) {
        if (enableLog) {
            Log.e(TAG, msg);
        }
    }
}
