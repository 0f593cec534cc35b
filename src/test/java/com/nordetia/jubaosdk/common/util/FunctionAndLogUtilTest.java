/*
 * Checks small helpers in FunctionUtil, LogUtil's on/off switch read back through ShadowLog, and
 * SdkConfig.withScheme choosing its scheme from the static useHttps flag. tearDown restores both
 * static switches because they outlive a test method.
 */
package com.nordetia.jubaosdk.common.util;

import static org.junit.Assert.*;

import com.nordetia.jubaosdk.shell.internal.SdkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicBoolean;

/** Thread factory, main-looper check, file name from URL, the log switch, withScheme. */
@RunWith(RobolectricTestRunner.class)
public class FunctionAndLogUtilTest {

    @After
    public void tearDown() {
        LogUtil.setEnableLog(false);
        SdkConfig.useHttps = true;
    }

    @Test
    public void functionUtil() throws Exception {
        // The result is the URL's last path segment, with the version dots and extension kept.
        assertEquals("plugin_cashier_v4.7.apk", FunctionUtil.parseFilenamefromUrl("https://h.example/a/plugin_cashier_v4.7.apk"));
        assertTrue(FunctionUtil.isMainLooper());

        // Starts as true, so the assertion fails if the worker never writes its answer.
        AtomicBoolean offMain = new AtomicBoolean(true);
        // The factory names its thread and sets the daemon flag from its arguments. On that
        // thread, isMainLooper must report false.
        Thread thread = FunctionUtil.threadFactory("worker", true).newThread(() -> offMain.set(FunctionUtil.isMainLooper()));
        assertEquals("worker", thread.getName());
        assertTrue(thread.isDaemon());
        thread.start();
        thread.join();
        assertFalse(offMain.get());
    }

    @Test
    public void logsOnlyWhenEnabled() {
        LogUtil.e("hidden");
        LogUtil.i("tag", "hidden");
        LogUtil.setEnableLog(true);
        LogUtil.e("shown");
        LogUtil.i("tag", "shown");
        // debug logs need a debugger as well
        assertEquals(0, LogUtil.d("tag", "no debugger"));

        // Only the calls made after the switch was turned on reached the log: one line under
        // LogUtil.TAG and one under "tag".
        assertEquals("shown", ShadowLog.getLogsForTag(LogUtil.TAG).get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag(LogUtil.TAG).size());
        assertEquals(1, ShadowLog.getLogsForTag("tag").size());
    }

    @Test
    public void withSchemeFollowsUseHttps() {
        assertEquals("https://sdk.payservice.example/x", SdkConfig.withScheme("sdk.payservice.example/x"));
        SdkConfig.useHttps = false;
        assertEquals("http://sdk.payservice.example/x", SdkConfig.withScheme("sdk.payservice.example/x"));
        // A null address stays null instead of gaining a scheme.
        assertNull(SdkConfig.withScheme(null));
    }
}
