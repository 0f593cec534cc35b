/*
 * Reuses one static Toast for every call, updating its text and duration and showing it again, so
 * a new message replaces the one on screen instead of queueing behind it.
 */
package com.nordetia.jubaosdk.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Created from the first call's context; later calls ignore their context argument.
     */
    private static Toast mToast;

    private ToastUtil() {
    }

    public static void showToast(Context context, CharSequence msg, int showTime) {
        if (null != mToast) {
            mToast.setText(msg);
            mToast.setDuration(showTime);
        } else {
            mToast = Toast.makeText(context, msg, showTime);
        }
        mToast.show();
    }

    public static void showToast(Context context, int resId, int showTime) {
        if (null != mToast) {
            mToast.setText(resId);
            mToast.setDuration(showTime);
        } else {
            mToast = Toast.makeText(context, resId, showTime);
        }
        mToast.show();
    }
}
