/*
 * Stand-in for the plugin manager library of the SDK's maker, which no registry serves: only the
 * members that the SDK calls. It reads a plugin APK and starts its main activity; running code out
 * of another APK is the plugin host's part and is not rebuilt here.
 */
package com.nordetia.bluearty.pluginmgr.utils;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Deletes the file at the path, if there is one.
     */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
