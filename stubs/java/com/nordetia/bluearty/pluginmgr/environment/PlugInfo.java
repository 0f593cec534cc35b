/*
 * Stand-in for the plugin manager library of the SDK's maker, which no registry serves: only the
 * members that the SDK calls. It reads a plugin APK and starts its main activity; running code out
 * of another APK is the plugin host's part and is not rebuilt here.
 */
package com.nordetia.bluearty.pluginmgr.environment;

/**
 * A loaded plugin: its package and its main activity.
 */
public class PlugInfo {
    private final String packageName;
    private final String mainActivity;

    public PlugInfo(String packageName, String mainActivity) {
        this.packageName = packageName;
        this.mainActivity = mainActivity;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMainActivity() {
        return mainActivity;
    }
}
