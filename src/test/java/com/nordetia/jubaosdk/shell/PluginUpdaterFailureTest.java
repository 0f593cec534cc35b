/*
 * Exercises the updater's download path when things go wrong. restartProcess clears static state
 * but leaves files in the download directory. Each test prepares the partial file or the network
 * state, calls init, and drives the main looper with runUntil or runFor. It then checks whether
 * the plugin package came into use and which files remain.
 */
package com.nordetia.jubaosdk.shell;

import static com.nordetia.jubaosdk.shell.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nordetia.jubaosdk.shell.internal.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** Resumed downloads, failed downloads, the network check and the download cap. */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdaterFailureTest {
    /**
     * The partial download: the final file name plus .tmp, in the same directory.
     */
    private final File tmp = new File(downloadDir(), PLUGIN_FILE + ".tmp");

    @Before
    public void setUp() throws Exception {
        restartProcess();
    }

    @Test
    public void partialDownloadIsResumedAndTheJoinedFileVerifies() throws Exception {
        byte[] plugin;
        // Reads the full plugin from the served address so that its first 100 bytes can be written
        // as a partial file.
        try (InputStream in = new URL("http://sdk.payservice.example/plugin/" + PLUGIN_FILE).openStream()) {
            plugin = in.readAllBytes();
        }
        Files.write(tmp.toPath(), Arrays.copyOf(plugin, 100));

        FWPay.init(app(), "app-1", false);
        // Waits, with the clock moving, until the updater holds its update info or the plugin is
        // already in use.
        runUntil(() -> usingPackage() != null || field(PluginUpdater.getInstance(), "updateInfo") != null, true);
        // the clock stands still now: a failed first try would wait for its re-check forever
        runUntil(() -> PLUGIN_PACKAGE.equals(usingPackage()), false);

        // The partial file is gone, and the final file matches the whole plugin byte for byte, so
        // the kept 100 bytes and the rest were joined correctly.
        assertFalse(tmp.exists());
        assertArrayEquals(plugin, Files.readAllBytes(new File(downloadDir(), PLUGIN_FILE).toPath()));
    }

    @Test
    public void oversizedPartialDownloadIsDroppedAndDownloadedFromTheStart() throws Exception {
        // The partial file is 100,000 zero bytes, which must be discarded and the download
        // restarted from the first byte.
        Files.write(tmp.toPath(), new byte[100_000]);

        FWPay.init(app(), "app-1", false);
        runUntil(() -> usingPackage() != null || field(PluginUpdater.getInstance(), "updateInfo") != null, true);
        runUntil(() -> PLUGIN_PACKAGE.equals(usingPackage()), false);
        assertFalse(tmp.exists());
    }

    @Test
    public void failedDownloadWaitsWhileTheNetworkIsDownAndChecksAgainOnceItIsUp() throws Exception {
        // a folder in the place of the .tmp file: the download can't be written
        File blocker = new File(tmp, "blocker");
        assertTrue(blocker.mkdirs());
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(cm);
        NetworkInfo up = cm.getActiveNetworkInfo();
        // Keeps the connected NetworkInfo to restore later, then reports no active network.
        network.setActiveNetworkInfo(null);

        FWPay.init(app(), "app-1", false);
        // Thirty seconds of looper clock give any retry timer the chance to fire.
        runFor(Duration.ofSeconds(30));
        // the download failed; no re-check while offline
        assertNull(usingPackage());

        // The .tmp path is now a directory, and deleting it with its child lets the next download
        // write its file.
        assertTrue(blocker.delete() && tmp.delete());
        network.setActiveNetworkInfo(up);
        // Restoring the network is enough to bring the check back and load the plugin.
        runUntil(() -> PLUGIN_PACKAGE.equals(usingPackage()), true);
    }

    @Test
    public void downloadsStopAfterTheMaximumOfFailures() throws Exception {
        // Right after init, the failure counter is raised to SdkConfig.downloadMaxCount, so the
        // updater treats the limit as reached.
        FWPay.init(app(), "app-1", false);
        ((AtomicInteger) field(PluginUpdater.getInstance(), "downloadFailCount")).set(SdkConfig.downloadMaxCount);

        // Thirty seconds pass with neither a loaded plugin nor a final or partial file.
        runFor(Duration.ofSeconds(30));

        assertNull(usingPackage());
        assertFalse(new File(downloadDir(), PLUGIN_FILE).exists());
        assertFalse(tmp.exists());
    }
}
