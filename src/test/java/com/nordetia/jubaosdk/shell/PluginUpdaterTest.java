/*
 * Follows the plugin from the first download to later starts. On the first start, init fetches the
 * APK, checks its MD5, decrypts it and loads it, recording the path, version and MD5 in prefs.
 * After restartProcess, the stored decrypted file is loaded without a new download, and init
 * applies settings from prefs that override the values set before it.
 */
package com.nordetia.jubaosdk.shell;

import static com.nordetia.jubaosdk.shell.SdkTestSupport.*;
import static org.junit.Assert.*;

import com.nordetia.jubaosdk.common.util.LogUtil;
import com.nordetia.jubaosdk.common.util.MD5Utils;
import com.nordetia.jubaosdk.common.util.PrefsUtil;
import com.nordetia.jubaosdk.shell.internal.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** The plugin arrives from the pay service, and is loaded from prefs next time. */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdaterTest {

    @Before
    public void setUp() throws Exception {
        restartProcess();
    }

    @Test
    public void firstStartDownloadsVerifiesDecryptsAndLoadsThePlugin() throws Exception {
        // init called off the main thread returns without creating the updater.
        Thread offMain = new Thread(() -> FWPay.init(app(), "app-1", false));
        offMain.start();
        offMain.join();
        assertNull(PluginUpdater.getInstance());

        loadPlugin();

        PrefsUtil prefs = PrefsUtil.with(app());
        // The decrypted copy carries _aes before .apk, and prefs point to it.
        File decrypted = new File(downloadDir(), "plugin_cashier_v4.7_4.7.1_aes.apk");
        assertEquals(decrypted.getAbsolutePath(), prefs.read("APK_FILEPATH_NEW", ""));
        assertEquals("4.7.1", prefs.read("APK_VERSION_NEW", ""));
        File download = new File(downloadDir(), PLUGIN_FILE);
        // The stored MD5 is that of the downloaded, still encrypted file.
        assertEquals(MD5Utils.getFileMD5(download), prefs.read("APK_MD5_NEW", ""));
        // the placeholder asset failed the fixed MD5 and was deleted
        assertFalse(new File(downloadDir(), "plugin_cashier_v4.7.apk").exists());

        PluginUpdater first = PluginUpdater.getInstance();
        // A second init keeps the first updater and the first app id.
        FWPay.init(app(), "app-2", true);
        assertSame(first, PluginUpdater.getInstance());
        assertEquals("app-1", field(FWPay.class, "sAppId"));
    }

    @Test
    public void nextStartLoadsTheStoredPluginAndAppliesTheDebugSettings() throws Exception {
        loadPlugin();
        String stored = PrefsUtil.with(app()).read("APK_FILEPATH_NEW", "");
        // Deleting the download lets the end of the test show that the next start did not fetch it
        // again.
        assertTrue(new File(downloadDir(), PLUGIN_FILE).delete());
        restartProcess();
        // Set to false so the test can see init turn it back to true from the stored settings.
        SdkConfig.useHttps = false;

        FWPay.init(app(), "app-1", false);
        // Waits, without moving the clock, until loadRunInMainThread reads false from prefs.
        runUntil(() -> !PrefsUtil.with(app()).readBoolean("loadRunInMainThread", true), false);

        assertEquals(PLUGIN_PACKAGE, usingPackage());
        assertTrue(SdkConfig.useHttps);
        assertTrue(LogUtil.getEnableLog());
        assertFalse(SdkConfig.loadRunInMainThread);
        // Five seconds of looper clock let the scheduled update check run.
        runFor(Duration.ofSeconds(5));
        // the update check found the stored version current: nothing was downloaded again
        assertFalse(new File(downloadDir(), PLUGIN_FILE).exists());
        assertEquals(stored, PrefsUtil.with(app()).read("APK_FILEPATH_NEW", ""));
    }
}
