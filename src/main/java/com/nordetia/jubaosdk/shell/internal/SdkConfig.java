package com.nordetia.jubaosdk.shell.internal;

import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.SECONDS;

/**
 * 全局配置
 */

public final class SdkConfig {

    /**
     * 默认为使用 https
     */
    public static volatile boolean useHttps = true;

    /**
     * 是否打印log
     */
    public static volatile boolean printLog = true;

    /**
     * 是否在主线程运行，默认为 true
     */
    public static volatile boolean loadRunInMainThread = true;

    /**
     * 是否定时检测更新，默认为 true
     */
    public static volatile boolean checkForUpdate = true;

    /**
     * 是否支持断点续传
     */
    public static volatile boolean resumeFromBreak = true;

    /**
     * 检测更新的时间间隔 默认2 分钟
     */
    public static volatile long checkForUpdateInterval = MINUTES.toMillis(2);

    /**
     * 检测更新的时间间隔 最短 默认2秒
     */
    public static volatile long checkForUpdateIntervalShort = SECONDS.toMillis(2);

    /**
     * 检测网络的时间间隔 默认5秒
     */
    public static volatile long checkNetworkInterval = SECONDS.toMillis(5);

    /**
     * 下载时最大尝试次数  默认10次
     */
    public static volatile int downloadMaxCount = 10;

    /**
     * 下载超时时间  默认8秒
     */
    public static volatile int downloadTimeOut = (int) SECONDS.toMillis(8);

    /**
     * 检查更新的请求超时时间，默认8秒
     */
    public static volatile int requestTimeOut = (int) SECONDS.toMillis(8);

    public static String withScheme(String url) {
        if (url == null) {
            return null;
        }
        return useHttps ? "https://" + url : "http://" + url;
    }
}
