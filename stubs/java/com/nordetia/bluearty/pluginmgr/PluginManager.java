/*
 * Stand-in for the plugin manager library of the SDK's maker, which no registry serves: only the
 * members that the SDK calls. It reads a plugin APK and starts its main activity; running code out
 * of another APK is the plugin host's part and is not rebuilt here.
 */
package com.nordetia.bluearty.pluginmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.nordetia.bluearty.pluginmgr.environment.PlugInfo;
import com.nordetia.bluearty.pluginmgr.utils.Trace;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the loaded plugins by package name and the package in use.
 */
public class PluginManager {
    private static volatile PluginManager sSingleton;
    private final Context context;
    private final Map<String, PlugInfo> plugins = new ConcurrentHashMap<>();
    private volatile String usingPackage;

    private PluginManager(Context context) {
        this.context = context;
    }

    /**
     * Makes the singleton once; later calls keep it.
     */
    public static synchronized void init(Context context, Object[] params) {
        if (sSingleton == null) {
            sSingleton = new PluginManager(context.getApplicationContext());
        }
    }

    public static PluginManager getSingleton() {
        return sSingleton;
    }

    /**
     * The plugin host loads a plugin's classes under this loader; this stand-in loads no code.
     */
    public void setPluginParentClassLoader(ClassLoader classLoader) {
    }

    /**
     * Reads the APK's package and activities; a file that is no APK, or has no activity, gives an
     * empty collection.
     */
    public Collection<PlugInfo> loadPlugin(File apk) {
        PackageInfo info = context.getPackageManager()
                .getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        if (info == null || info.activities == null || info.activities.length == 0) {
            return Collections.emptyList();
        }
        PlugInfo plugInfo = new PlugInfo(info.packageName, info.activities[0].name);
        plugins.put(plugInfo.getPackageName(), plugInfo);
        if (Trace.LOG_OUTPUT) {
            Log.i("pluginmgr", "loaded " + plugInfo.getPackageName() + " from " + apk);
        }
        return Collections.singletonList(plugInfo);
    }

    public PlugInfo findPluginByPackageName(String packageName) {
        return packageName == null ? null : plugins.get(packageName);
    }

    public void setUsingPackage(String packageName) {
        this.usingPackage = packageName;
    }

    public String getUsingPackage() {
        return usingPackage;
    }

    /**
     * Starts the plugin's main activity, the first that its manifest declares, for result with the
     * given intent's extras.
     */
    public void startMainActivityForResult(Activity from, PlugInfo plugInfo, Intent intent, int requestCode) {
        intent.setClassName(plugInfo.getPackageName(), plugInfo.getMainActivity());
        from.startActivityForResult(intent, requestCode);
    }
}
