package com.nordetia.jubaosdk.common.util;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.ThreadFactory;

/**
 * provide function util
 */

public final class FunctionUtil {
    private FunctionUtil() {
        throw new AssertionError("No Instances.");
    }

    /**
     * thread factory for some thread pools
     *
     * @param name    name
     * @param daemon  true for a daemon thread, otherwise user thread
     * @return thread thread
     */
    public static ThreadFactory threadFactory(final String name,
                                              final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    /**
     * general the operation is in the ui thread or not
     */
    public static boolean isMainLooper() {
        return Looper.getMainLooper() == Looper.myLooper();
    }


    /**
     * get local filename from url
     *
     * @param url url
     * @return local filename from url
     */
    public static String parseFilenamefromUrl(String url) {
        return url.substring(url.lastIndexOf(File.separator) + 1, url.length());
    }

}
