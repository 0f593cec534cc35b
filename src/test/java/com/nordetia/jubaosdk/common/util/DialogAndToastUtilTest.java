/*
 * Drives DialogUtil and ToastUtil against a Robolectric activity and reads back what they showed
 * through the shadow classes. Message dialogs are kept to one at a time, and progress dialogs
 * replace each other. Item dialogs report the clicked index, and ToastUtil updates a single Toast
 * object rather than making new ones. tearDown dismisses both dialog kinds because DialogUtil
 * keeps them across calls, so one left open would block the next test's message dialog.
 */
package com.nordetia.jubaosdk.common.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** Message, progress and item dialogs, and toasts. */
@RunWith(RobolectricTestRunner.class)
public class DialogAndToastUtilTest {
    /**
     * setup() takes the activity through create, start and resume, so dialogs attach to a running
     * window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        DialogUtil.dismissMessage();
        DialogUtil.dismissProgress();
    }

    /**
     * Message text of the most recently built alert dialog, which every assertion on dialog text
     * below reads.
     */
    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void messageDialogsShowOneAtATime() {
        DialogUtil.showMessage(activity, "first", true);
        DialogUtil.showMessage(activity, "second", true);
        // The second request is dropped while the first is showing, so the latest dialog still
        // holds "first".
        assertEquals("first", latestMessage());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click posts the dismissal to the main looper, and idling runs it so the next
        // showMessage finds no dialog open.
        shadowOf(Looper.getMainLooper()).idle();
        DialogUtil.showMessage(activity, android.R.string.ok, false);
        assertEquals(activity.getString(android.R.string.ok), latestMessage());

        // Dismissing directly on the main thread has the same effect as the click and needs no
        // looper run.
        DialogUtil.dismissMessage();
        AtomicInteger clicks = new AtomicInteger();
        DialogUtil.showMessage(activity, "pay?", false, (dialog, which) -> clicks.incrementAndGet());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener passed in receives the positive click exactly once.
        assertEquals(1, clicks.get());

        DialogUtil.dismissMessage();
        DialogUtil.showMessage(activity, android.R.string.cancel, false, (dialog, which) -> clicks.incrementAndGet());
        assertEquals(activity.getString(android.R.string.cancel), latestMessage());
        DialogUtil.dismissMessage();
        // The last dialog stays the latest one built, and after dismissMessage it reports not
        // showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void progressDialogsAndItemDialog() {
        DialogUtil.showProgress(activity, android.R.drawable.ic_dialog_info, false);
        // The drawable-id form builds an AlertDialog, which is why the cast holds.
        AlertDialog spinning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinning.isShowing());

        View view = new TextView(activity);
        DialogUtil.showProgress(activity, view, true);
        // A second showProgress closes the first progress dialog before showing its own, and
        // places the given view inside it, so the view gains a parent.
        assertFalse(spinning.isShowing());
        assertNotNull(view.getParent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        DialogUtil.dismissProgress();
        // The latest dialog is now the view-based one, and dismissProgress closes it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Starts at -1, so a listener that was never called fails the assertion instead of
        // matching index 0.
        AtomicInteger chosen = new AtomicInteger(-1);
        DialogUtil.createItemAlertDialog(activity, new CharSequence[]{"alipay", "wechat"},
                (dialog, which) -> chosen.set(which), true);
        // Clicking the second item passes index 1 to the listener.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, chosen.get());
    }

    @Test
    public void toastsReuseOneToast() {
        ToastUtil.showToast(activity, "paid?", Toast.LENGTH_SHORT);
        Toast first = ShadowToast.getLatestToast();
        assertEquals("paid?", ShadowToast.getTextOfLatestToast());

        ToastUtil.showToast(activity, android.R.string.ok, Toast.LENGTH_LONG);
        // A resource-id call changes the text and duration of the same Toast instance instead of
        // creating another.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals(activity.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, first.getDuration());

        ToastUtil.showToast(activity, "paid", Toast.LENGTH_SHORT);
        // The duration is set again on each call, so it goes back from LENGTH_LONG to
        // LENGTH_SHORT.
        assertEquals(Toast.LENGTH_SHORT, first.getDuration());
    }
}
