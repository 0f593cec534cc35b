package com.nordetia.jubaosdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public final class NetworkUtil {
    private NetworkUtil() {
        throw new AssertionError("No Instances.");
    }

    private static NetworkInfo connectedNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /**
     * 当前网络类型，例如 WIFI、MOBILE，无网络时为 NONE
     */
    public static String getCurrentNetworkType(Context context) {
        NetworkInfo info = connectedNetwork(context);
        return info != null ? info.getTypeName() : "NONE";
    }

    /**
     * 网络是否可用
     */
    public static boolean IsNetWorkEnable(Context context) {
        return connectedNetwork(context) != null;
    }
}
