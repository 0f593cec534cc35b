/*
 * Static entry point for taking payments: init stores the app id and API flag and starts the
 * plugin updater, getChannelType fetches and caches the available pay methods, and pay fills in
 * the order and hands it to the updater together with that cached response. The usual order is
 * init on the main thread, then optionally getChannelType, then pay. State lives in static fields
 * shared by all callers.
 */
package com.nordetia.jubaosdk.shell;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nordetia.jubaosdk.common.core.Dispatcher;
import com.nordetia.jubaosdk.common.core.OnPayResultListener;
import com.nordetia.jubaosdk.common.entity.PayMethodResponse;
import com.nordetia.jubaosdk.common.util.DialogUtil;
import com.nordetia.jubaosdk.common.util.FunctionUtil;
import com.nordetia.jubaosdk.common.util.PrefsUtil;

import java.util.UUID;

/**
 * 描述：支付统一入口
 */
public final class FWPay {
    private static volatile String sAppId;
    private static volatile boolean sUseApi;
    /**
     * Holds the last result of getChannelType and is passed to every later pay call; it stays null
     * until getChannelType gets a response.
     */
    private static volatile PayMethodResponse sPayMethodResponse;
    private static OnPayResultListener sOnPayResultListener;
    private static boolean alreadyInitialized = false;

    private FWPay() {
        throw new AssertionError("No instances.");
    }

    /**
     * 初始化SDK（仅在主线程首次调用时生效）
     *
     * @param context 上下文
     * @param appId 应用APPID
     * @param useApi 是否使用API方式支付
     */
    public static void init(Context context, String appId, boolean useApi) {
        // Calls off the main looper, and every call after the first success, return silently, so a
        // later call with a different appId has no effect.
        if (!FunctionUtil.isMainLooper() || alreadyInitialized) {
            return;
        }

        sAppId = appId;
        sUseApi = useApi;

        PluginUpdater.init(context, new Dispatcher());
        // The flag is set only after PluginUpdater.init returns, so if that call throws, a later
        // init can try again.
        alreadyInitialized = true;
    }

    /**
     * 拉取支付页面
     *
     * @param activity              上下文
     * @param payOrder              支付订单数据
     * @param requestCode           请求码
     * @param onPayResultListener   支付结果回调
     */
    public static void pay(final Activity activity, PayOrder payOrder, int requestCode,
                           OnPayResultListener onPayResultListener) {
        // An empty appId means init has not taken effect; the dialog is shown and the listener is
        // never called.
        if (TextUtils.isEmpty(sAppId)) {
            DialogUtil.showMessage(activity, "ErrorCode=1，Message=AppId为空", true);
            return;
        }

        payOrder.setAppId(sAppId);

        // 首次支付时生成并保存本机标识，拼接在玩家id之前
        String playerUuid = PrefsUtil.with(activity).read("APK_UUID", "");
        // The UUID is created once and reused from preferences, e.g. "abc" with player "42"
        // becomes "abc|42"; a null player id gives "abc|null". Pass a fresh order on each call,
        // since the id is rewritten in place.
        if (TextUtils.isEmpty(playerUuid)) {
            playerUuid = UUID.randomUUID().toString();
            PrefsUtil.with(activity).write("APK_UUID", playerUuid);
        }
        playerUuid = playerUuid + "|" + payOrder.getPlayerId();
        payOrder.setPlayerId(playerUuid);

        sOnPayResultListener = onPayResultListener;
        PluginUpdater.getInstance().startPay(activity, payOrder, sUseApi, requestCode, sPayMethodResponse);
    }

    /**
     * 获取支付结果监听
     *
     * @return OnPayResultListener支付结果监听
     */
    private static OnPayResultListener getOnPayResultListener() {
        return sOnPayResultListener;
    }

    /**
     * 构建流水号
     */
    private static String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 获取支付渠道
     *
     * @param payOrder 支付订单数据
     * @return 成功时为渠道类型列表，失败时为错误信息，无响应时为null
     */
    public static String getChannelType(PayOrder payOrder) {
        PluginUpdater pluginUpdater = PluginUpdater.getInstance();
        if (pluginUpdater == null) {
            throw new NullPointerException("请先进行支付初始化操作，确保已调用 FWPay.init(Context context, String appId, boolean useApi) 方法");
        }

        // Replaces the cached response, even with null, before the next pay.
        sPayMethodResponse = pluginUpdater.requestPayMethods(sAppId, payOrder);

        String result = null;
        if (sPayMethodResponse != null) {
            if (sPayMethodResponse.getCode() == 0) {
                result = sPayMethodResponse.getChannelTypeList();
            } else {
                result = sPayMethodResponse.getMessage();
            }
        }

        return result;
    }

}
