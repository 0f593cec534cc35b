package com.nordetia.jubaosdk.shell.internal;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息，系统拒绝读取时（无权限）为空字符串
 */
public final class DeviceInfo {
    private DeviceInfo() {
        throw new AssertionError("No Instances.");
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImsi(Context context) {
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        try {
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
