package com.nordetia.jubaosdk.common.util;

import android.os.Build;

/**
 * 通用工具
 */
public final class CommonUtils {
    private CommonUtils() {
        throw new AssertionError("No Instances.");
    }

    /**
     * 系统详情：厂商、型号与Android版本
     */
    public static String getSystemDetail() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
