package com.nordetia.jubaosdk.shell;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nordetia.bluearty.pluginmgr.PluginManager;
import com.nordetia.jubaosdk.common.util.LogUtil;
import com.nordetia.jubaosdk.shell.internal.SdkConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests of the shell: the stand-in plugin's names, a fresh SDK as a new process
 * would have it, and the main looper driven as Android drives it.
 */
final class SdkTestSupport {
    static final String PLUGIN_PACKAGE = "com.nordetia.jubaosdk.plugin.cashier";
    static final String PLUGIN_FILE = "plugin_cashier_v4.7_4.7.1.apk";

    private SdkTestSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static File downloadDir() {
        return app().getDir("pkg-downloads", Context.MODE_PRIVATE);
    }

    /** Static state as a newly started process has it; prefs and files stay. */
    static void restartProcess() throws Exception {
        setStatic(FWPay.class, "alreadyInitialized", false);
        setStatic(FWPay.class, "sAppId", null);
        setStatic(FWPay.class, "sPayMethodResponse", null);
        setStatic(PluginUpdater.class, "sInstance", null);
        setStatic(PluginManager.class, "sSingleton", null);
        SdkConfig.useHttps = true;
        SdkConfig.loadRunInMainThread = true;
        LogUtil.setEnableLog(false);
    }

    /** A private field of the target, or a static one when the target is a class. */
    static Object field(Object target, String name) {
        try {
            Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static String usingPackage() {
        PluginManager manager = PluginManager.getSingleton();
        return manager == null ? null : manager.getUsingPackage();
    }

    /**
     * Runs the main looper, moving its clock on when clockMoves, until done or 30 seconds pass;
     * the calls run on the dispatcher's threads meanwhile.
     */
    static void runUntil(BooleanSupplier done, boolean clockMoves) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            if (clockMoves) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for the given time of its clock. */
    static void runFor(Duration duration) throws InterruptedException {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static void loadPlugin() throws Exception {
        FWPay.init(app(), "app-1", false);
        runUntil(() -> PLUGIN_PACKAGE.equals(usingPackage()), true);
    }
}
