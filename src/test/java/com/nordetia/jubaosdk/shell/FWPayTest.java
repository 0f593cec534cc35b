/*
 * Exercises FWPay's public calls in a Robolectric process, which restartProcess resets before each
 * test, with the plugin loaded through the SdkTestSupport helpers. The calls follow the order the
 * SDK needs: init first, then getChannelType for the channel list, then pay. pay hands an
 * OrderEntity, the channel response and the settings to the plugin's CashierActivity through
 * startActivityForResult. scheduledUpdateChecks walks the main looper's message queue by
 * reflection to count the updater's pending checks.
 */
package com.nordetia.jubaosdk.shell;

import static com.nordetia.jubaosdk.shell.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.nordetia.jubaosdk.common.entity.OrderEntity;
import com.nordetia.jubaosdk.common.entity.PayMethodResponse;
import com.nordetia.jubaosdk.common.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** An app asks for the channels and pays. */
@RunWith(RobolectricTestRunner.class)
public class FWPayTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        restartProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void getChannelTypeAnswersWithTheServiceChannelsOrItsMessage() throws Exception {
        try {
            // Before init there is no app state, so the call fails with a NullPointerException
            // whose message names FWPay.init.
            FWPay.getChannelType(new PayOrder());
            fail("no init");
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().contains("FWPay.init"));
        }
        loadPlugin();

        // Once the plugin is loaded, a complete order returns the service's channel list as
        // comma-separated text.
        assertEquals("1,2,3", FWPay.getChannelType(new PayOrder().setPayId("p1").setAmount("6.00")));
        // An order lacking the amount returns the service's message text in place of a list.
        assertEquals("缺少参数: amount", FWPay.getChannelType(new PayOrder().setPayId("p2")));
    }

    @Test
    public void payWithoutAppIdShowsTheErrorDialog() {
        // Without init, pay reports the missing app id in a dialog rather than throwing.
        FWPay.pay(activity, new PayOrder(), 1, null);

        assertEquals("ErrorCode=1，Message=AppId为空",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void payStartsThePluginOnceItIsLoaded() throws Exception {
        FWPay.init(app(), "app-1", true);
        // init has begun but the plugin is not yet loaded, so pay only shows a toast and starts no
        // activity.
        FWPay.pay(activity, new PayOrder().setPlayerId("early"), 5, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付初始化中，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        runUntil(() -> PLUGIN_PACKAGE.equals(usingPackage()), true);
        // Called first so the channel response is stored and travels with the order as
        // payMethodResponse.
        FWPay.getChannelType(new PayOrder().setPayId("p1").setAmount("6.00"));
        FWPay.pay(activity, new PayOrder().setPayId("p1").setAmount("6.00").setGoodsName("gems")
                .setRemark("r").setPlayerId("player-7"), 5, null);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8031, started.requestCode);
        Intent intent = started.intent;
        assertEquals(PLUGIN_PACKAGE, intent.getComponent().getPackageName());
        assertEquals(PLUGIN_PACKAGE + ".CashierActivity", intent.getComponent().getClassName());
        String uuid = PrefsUtil.with(app()).read("APK_UUID", "");
        OrderEntity order = (OrderEntity) intent.getSerializableExtra("orderEntity");
        // The player id gets the APK_UUID kept in prefs and a bar as prefix, giving uuid +
        // "|player-7".
        assertEquals(uuid + "|player-7", order.getPlayerId());
        assertEquals("app-1", order.getAppId());
        assertEquals("p1", order.getPayId());
        assertEquals("6.00", order.getAmount());
        assertEquals("gems", order.getGoodsName());
        assertEquals("r", order.getRemark());
        assertEquals("1,2,3", ((PayMethodResponse) intent.getSerializableExtra("payMethodResponse")).getChannelTypeList());
        assertTrue(intent.getBooleanExtra("useHttps", false));
        assertEquals("4.7", intent.getStringExtra("sdkVersion"));
        assertTrue(intent.getBooleanExtra("useApi", false));
        assertEquals(5, intent.getIntExtra("channelType", 0));
        assertEquals(activity.getResources().getConfiguration().orientation, intent.getIntExtra("orientation", -1));
        assertTrue(intent.hasExtra("enableLog"));

        // A second payment carrying only a player id still starts the plugin, and its id gets the
        // same prefix.
        FWPay.pay(activity, new PayOrder().setPlayerId("player-8"), 5, null);
        OrderEntity next = (OrderEntity) shadowOf(activity).getNextStartedActivityForResult().intent
                .getSerializableExtra("orderEntity");
        assertEquals(uuid + "|player-8", next.getPlayerId());
        // each payment moves the update check on: one check stays scheduled
        assertEquals(1, scheduledUpdateChecks());
    }

    /** Update checks (message 2) of the updater waiting in the main looper's queue. */
    private static int scheduledUpdateChecks() {
        // The updater's private Handler identifies its own messages among everything queued on the
        // main looper.
        Object handler = field(PluginUpdater.getInstance(), "handler");
        int count = 0;
        // MessageQueue keeps pending messages as a linked list that starts at mMessages and
        // continues through each Message's next field, both read by reflection.
        for (Object m = field(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = field(m, "next")) {
            count += ((Message) m).getTarget() == handler && ((Message) m).what == 2 ? 1 : 0;
        }
        return count;
    }
}
