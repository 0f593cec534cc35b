/*
 * Shows modal message and progress dialogs, tracking one of each in static fields so later calls
 * can check or close them. Every show method except createItemAlertDialog returns early for a null
 * context or a finishing Activity. Message dialogs do not stack: a new one is skipped while the
 * tracked one is still showing. Progress dialogs replace each other: the old one is dismissed
 * before the new one is created. The dismiss methods clear a field only when its dialog is still
 * showing.
 */
package com.nordetia.jubaosdk.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * provide the Dialog util function
 */
public class DialogUtil {

    /**
     * The last progress dialog shown; each showProgress call overwrites it, and dismissProgress
     * nulls it only while the dialog is showing.
     */
    private static AlertDialog sProgressDialog;

    /**
     * The last message dialog shown; while it is showing, every showMessage overload returns
     * without building another.
     */
    private static AlertDialog sMessageDialog;

    private DialogUtil() {
    }

    /**
     * show message tip
     *
     * @param context    context
     * @param msg        msg
     * @param cancelable cancelable
     */
    public static void showMessage(Context context, CharSequence msg, boolean cancelable) {
        if (null == context) {
            return;
        }

        // A finishing Activity is about to lose its window, so no dialog is created for it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // A message arriving while another is visible is dropped, not queued; a dialog already
        // closed by its button no longer counts, so a new one takes over the field.
        if (null != sMessageDialog && sMessageDialog.isShowing()) {
            return;
        }

        sMessageDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After this dismiss the field still points at the closed dialog, but the
                        // isShowing check treats it as gone.
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * show message tip
     *
     * @param context    context
     * @param msgId      msgId
     * @param cancelable cancelable
     */
    public static void showMessage(Context context, int msgId, boolean cancelable) {
        if (null == context) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (null != sMessageDialog && sMessageDialog.isShowing()) {
            return;
        }

        sMessageDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(msgId).setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * show message tip
     *
     * @param context         context
     * @param msg             msg
     * @param cancelable      cancelable
     * @param okClickListener okClickListener
     */
    public static void showMessage(Context context, CharSequence msg, boolean cancelable,
                                   DialogInterface.OnClickListener okClickListener) {
        if (null == context) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (null != sMessageDialog && sMessageDialog.isShowing()) {
            return;
        }

        // The caller's listener gets the positive-button click in place of the plain dismiss
        // listener used by the three-argument overloads.
        sMessageDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setCancelable(cancelable)
                .setPositiveButton("确定", okClickListener).show();
    }

    /**
     * show message tip
     *
     * @param context         context
     * @param messageId       messageId
     * @param cancelable      cancelable
     * @param okClickListener okClickListener
     */
    public static void showMessage(Context context, int messageId, boolean cancelable,
                                   DialogInterface.OnClickListener okClickListener) {
        if (null == context) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (null != sMessageDialog && sMessageDialog.isShowing()) {
            return;
        }

        // Same as the CharSequence overload, with the message taken from a string resource id.
        sMessageDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(messageId)
                .setCancelable(cancelable).setPositiveButton("确定", okClickListener).show();
    }

    /**
     * show progress
     *
     * @param context    context
     * @param resId      resId
     * @param cancelable cancelable
     */
    public static void showProgress(Context context, int resId, boolean cancelable) {
        if (null == context) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // The earlier progress dialog is closed first, so the field never loses track of a dialog
        // still on screen.
        dismissProgress();

        ImageView image = new ImageView(context);
        image.setImageResource(resId);
        // Pivots of 0.5 relative to the view's own size turn the image about its center; one full
        // turn lasts 3000 ms and restarts without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        image.startAnimation(rotateAnimation);
        rotateAnimation.start();
        // The builder sets no title or buttons; after show() the dialog's whole content is
        // replaced by the spinning image.
        sProgressDialog = new AlertDialog.Builder(context).setCancelable(cancelable).show();
        sProgressDialog.setContentView(image);
        // Touching outside never closes it, though with cancelable true the back key still cancels
        // it.
        sProgressDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * show progress
     *
     * @param context    context
     * @param view       view
     * @param cancelable cancelable
     */
    public static void showProgress(Context context, View view, boolean cancelable) {
        if (null == context) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        dismissProgress();

        sProgressDialog = new AlertDialog.Builder(context).setCancelable(cancelable).show();
        // The caller's view becomes the dialog's entire content, with no title or buttons.
        sProgressDialog.setContentView(view);
        sProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * dissmiss progress
     */
    public static void dismissProgress() {
        // A dialog already cancelled by the back key is not showing, so its reference stays until
        // the next showProgress overwrites it.
        if (null != sProgressDialog && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }

    /**
     * dismiss message
     */
    public static void dismissMessage() {
        // As with dismissProgress, a message dialog closed by its own button keeps its reference
        // here until the next showMessage replaces it.
        if (null != sMessageDialog && sMessageDialog.isShowing()) {
            sMessageDialog.dismiss();
            sMessageDialog = null;
        }
    }

    /**
     * create item alert dialog
     *
     * @param context           context
     * @param items         items
     * @param itemOnclickListener   itemOnclickListener
     * @param cancelable cancelable
     */
    public static void createItemAlertDialog(Context context, CharSequence[] items,
                                            DialogInterface.OnClickListener itemOnclickListener, boolean cancelable) {
        // This dialog is not stored in a field, so dismissMessage cannot close it and the
        // duplicate guard does not apply to it.
        new AlertDialog.Builder(context)
                .setItems(items,itemOnclickListener)
                .setCancelable(cancelable).create().show();
    }
}
