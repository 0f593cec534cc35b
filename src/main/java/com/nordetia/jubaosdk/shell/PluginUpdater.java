/*
 * Keeps a payment plugin APK loaded into PluginManager, checks a server for a newer one, and
 * downloads, verifies and swaps it in; it also launches the loaded plugin's main activity to take
 * a payment. Work runs as a chain of main-looper handler messages: 0 loads the saved or bundled
 * plugin, 1 fetches debug switches, 2 asks for an update, 3 downloads it and 4 waits for the
 * network. Each async callback posts the next message, often delayed by an SdkConfig interval.
 * Shared state is updateInfo, carried from the update check through download, verify and load,
 * plus downloadFailCount and errorLog. init must run before getInstance returns non-null, and
 * startPay works only after a plugin package has been set as in use.
 */
package com.nordetia.jubaosdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.nordetia.bluearty.pluginmgr.PluginManager;
import com.nordetia.bluearty.pluginmgr.environment.PlugInfo;
import com.nordetia.bluearty.pluginmgr.utils.FileUtil;
import com.nordetia.bluearty.pluginmgr.utils.Trace;
import com.nordetia.bluearty.tinyhttp.Const;
import com.nordetia.jubaosdk.common.core.AbstractCall;
import com.nordetia.jubaosdk.common.core.Dispatcher;
import com.nordetia.jubaosdk.common.entity.OrderEntity;
import com.nordetia.jubaosdk.common.entity.PayMethodResponse;
import com.nordetia.jubaosdk.common.entity.PayMethodsRequest;
import com.nordetia.jubaosdk.common.http.DownloadApi;
import com.nordetia.jubaosdk.common.http.DownloadCall;
import com.nordetia.jubaosdk.common.http.JSONApi;
import com.nordetia.jubaosdk.common.http.JSONCall;
import com.nordetia.jubaosdk.common.http.SyncJSONCall;
import com.nordetia.jubaosdk.common.util.CommonUtils;
import com.nordetia.jubaosdk.common.util.FunctionUtil;
import com.nordetia.jubaosdk.common.util.LogUtil;
import com.nordetia.jubaosdk.common.util.NetworkUtil;
import com.nordetia.jubaosdk.common.util.PrefsUtil;
import com.nordetia.jubaosdk.common.util.SdkConst;
import com.nordetia.jubaosdk.common.util.ToastUtil;
import com.nordetia.jubaosdk.shell.internal.CheckUpdateReq;
import com.nordetia.jubaosdk.shell.internal.CheckUpdateResp;
import com.nordetia.jubaosdk.shell.internal.SDKDebugReq;
import com.nordetia.jubaosdk.shell.internal.SDKDebugResp;
import com.nordetia.jubaosdk.shell.internal.DeviceInfo;
import com.nordetia.jubaosdk.shell.internal.SdkConfig;
import com.nordetia.jubaosdk.shell.internal.StreamToFileCall;
import com.nordetia.jubaosdk.shell.internal.PluginLoadCall;
import com.nordetia.jubaosdk.shell.internal.PluginDecryptCall;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK插件下载更新
 *
 */

final class PluginUpdater {

    /**
     * Volatile so the double-checked locking in init publishes a fully built instance; stays null
     * until init runs.
     */
    private static volatile PluginUpdater sInstance = null;
    private final Context context;
    private final Dispatcher dispatcher;
    private final File downloadDir;

    /**
     * Latest update response that asked for an update; read by downloadPlugin, verifyPlugin and
     * loadNewPlugin, and set back to null once a load finishes or fails, so verifyPlugin can tell
     * a bundled-asset run (null) from a downloaded one.
     */
    private CheckUpdateResp updateInfo;
    /**
     * Counts download, verify and load failures; downloadPlugin refuses to run once it reaches
     * SdkConfig.downloadMaxCount, and only a finished loadNewPlugin resets it to 0.
     */
    private AtomicInteger downloadFailCount = new AtomicInteger(0);
    /**
     * Failure texts collected from callbacks; checkForUpdate sends them as the request's error
     * info and then empties the buffer.
     */
    private StringBuilder errorLog = new StringBuilder();

    /**
     * Returns null until init has been called at least once.
     */
    static PluginUpdater getInstance() {
        return sInstance;
    }

    private PluginUpdater(Context context, Dispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
        // getDir creates the app-private directory if it is missing; both the copied asset and
        // downloaded plugins are written here.
        this.downloadDir = context.getDir("pkg-downloads", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context and dispatcher are kept; later calls ignore their arguments
     * but still re-run initialize, which restarts the message chain at 0.
     */
    static void init(Context context, Dispatcher dispatcher) {
        if (sInstance == null) {
            synchronized (PluginUpdater.class) {
                if (sInstance == null) {
                    sInstance = new PluginUpdater(context, dispatcher);
                }
            }
        }
        // Outside the lock, so every init call reaches this line, including the first.
        sInstance.initialize();
    }

    private void initialize() {
        setLogEnabled(LogUtil.getEnableLog());
        // Restores the flag that getSdkDebug saved on an earlier run, defaulting to true when
        // nothing was saved yet.
        SdkConfig.loadRunInMainThread = PrefsUtil.with(context).readBoolean("loadRunInMainThread", true);
        LogUtil.e("FWPlugin initialize");
        PluginManager.init(context, new Object[]{dispatcher});
        // Plugins load with the host's class loader as parent, so they can resolve classes the
        // host app ships.
        PluginManager.getSingleton().setPluginParentClassLoader(context.getClassLoader());
        // Message 0 starts the chain: loadPlugin, then on success getSdkDebug, then the update
        // checks.
        handler.sendEmptyMessage(0);
    }

    /**
     * Tries the plugin path saved by an earlier successful load; on any failure it clears the
     * saved metadata and falls back to the APK bundled in assets.
     */
    private void loadPlugin() {
        LogUtil.e("loadPlugin start");
        final String apkPath = PrefsUtil.with(context).read("APK_FILEPATH_NEW", "");
        // A saved path is used only if it contains the bundled plugin's base name; any other or
        // empty value goes straight to the asset copy.
        if (!TextUtils.isEmpty(apkPath) && apkPath.contains("plugin_cashier_v4.7")) {
            LogUtil.e("loadPlugin loading " + apkPath);
            new PluginLoadCall(null, apkPath).enqueue(new AbstractCall.Callback() {
                @Override
                public void onFailed(Throwable t) {
                    LogUtil.e("loadPlugin failed " + t.toString());
                    // Clears all four saved plugin values so the next start does not retry the
                    // same bad file.
                    PrefsUtil.with(context).write("APK_VERSION_NEW", "");
                    PrefsUtil.with(context).write("APK_FILEPATH_NEW", "");
                    PrefsUtil.with(context).write("APK_MD5_NEW", "");
                    PrefsUtil.with(context).writeLong("APK_LENGTH_NEW", 0L);
                    FileUtil.deleteFile(apkPath);
                    // The asset route does not post message 1, so debug switches are not fetched
                    // on this path; update checks resume from loadNewPlugin.
                    copyAssetPlugin();
                }

                @Override
                public void onSuccess(Object resp) {
                    // PluginLoadCall returns the plugins found in the APK; only the first one is
                    // used.
                    Collection<PlugInfo> ret = (Collection<PlugInfo>) resp;
                    if (ret == null || ret.isEmpty()) {
                        LogUtil.e("loadPlugin sucess delete file " + apkPath);
                        // An APK with no plugins is handled exactly like a load error, including
                        // deleting it.
                        onFailed(new IllegalStateException("no plugin in " + apkPath));
                    } else {
                        // Marking the package as in use is what lets startPay run.
                        PlugInfo loadedPlugin = ret.toArray(new PlugInfo[ret.size()])[0];
                        PluginManager.getSingleton().setUsingPackage(loadedPlugin.getPackageName());
                        LogUtil.e("loadPlugin sucess apkPath=" + apkPath + "packageName = " + loadedPlugin.getPackageName());
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            copyAssetPlugin();
        }
    }

    /**
     * Copies the bundled plugin APK into downloadDir, then verifies and loads it like a downloaded
     * file.
     */
    private void copyAssetPlugin() {
        try {
            // If the asset cannot be opened, the IOException is only printed and the chain stops,
            // leaving no plugin in use.
            InputStream is = context.getResources().getAssets().open("plugin_cashier_v4.7.apk", 0);
            final String filePath = downloadDir.getAbsolutePath() + File.separator + "plugin_cashier_v4.7.apk";
            StreamToFileCall streamToFileCall = new StreamToFileCall(dispatcher, is, filePath);
            // Callbacks run on the UI thread, matching the handler so the shared fields are
            // touched from one thread.
            streamToFileCall.setCallbackOnUi(true);
            streamToFileCall.enqueue(new AbstractCall.Callback() {
                @Override
                public void onFailed(Throwable t) {
                    LogUtil.e("copy file from assets failed " + t.toString());
                    FileUtil.deleteFile(filePath);
                }

                @Override
                public void onSuccess(Object resp) {
                    // Unboxed directly, so the call is expected to report true or false, not null.
                    Boolean success = (Boolean) resp;
                    if (success) {
                        verifyPlugin(filePath);
                    } else {
                        // A false result is treated as the asset being absent, and only a toast is
                        // shown.
                        ToastUtil.showToast(context, "assets目录下没有plugin_cashier_v4.7.apk", Toast.LENGTH_SHORT);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches server-side switches for HTTPS, logging and load threading, then moves on to the
     * update check either way.
     */
    private void getSdkDebug() {
        SDKDebugReq req = new SDKDebugReq();
        req.setSystemType("android");
        req.setSystemDetail(CommonUtils.getSystemDetail());
        req.setSdkVersion("4.7");
        // The saved file path and version tell the server which plugin is running; both are empty
        // on a fresh install.
        req.setPluginName(PrefsUtil.with(context).read("APK_FILEPATH_NEW", ""));
        req.setPluginVersion(PrefsUtil.with(context).read("APK_VERSION_NEW", ""));
        req.setNetworkType(NetworkUtil.getCurrentNetworkType(context));
        String url = SdkConfig.withScheme("sdk.payservice.example/api/sdk/getSdkDebug.htm");
        LogUtil.e("get sdk debug start " + url);
        JSONCall call = JSONApi.newPostHttpCall(dispatcher, url, req);
        call.setCallbackOnUi(true);
        call.enqueue(new JSONCall.JSONCallback<SDKDebugResp>() {

            @Override
            public void onFailed(Throwable t) {
                LogUtil.e("get sdk debug failed " + t.toString());
                errorLog.append("GetSDKDebug throws a exception : ").append(t.toString());
                handler.sendEmptyMessage(4);
            }

            @Override
            public Class<SDKDebugResp> responseClassType() {
                return SDKDebugResp.class;
            }

            @Override
            public void onSuccess(SDKDebugResp resp) {
                if (resp != null) {
                    // Boolean.parseBoolean gives false for null or any text other than "true" in
                    // any case, so a missing field turns HTTPS and logging off.
                    SdkConfig.useHttps = Boolean.parseBoolean(resp.getUseHttps());
                    setLogEnabled(Boolean.parseBoolean(resp.getPrintLog()));
                    SdkConfig.loadRunInMainThread = Boolean.parseBoolean(resp.getLoadRunInMainThread());
                    // Saved so initialize can restore it on the next start, before this request
                    // answers.
                    PrefsUtil.with(context).writeBoolean("loadRunInMainThread", SdkConfig.loadRunInMainThread);
                    LogUtil.e("get sdk debug success useHttps=" + resp.getUseHttps() + " enableLog=" + resp.getPrintLog());
                }
                // Sent even when resp is null, so a blank answer still leads on to the update
                // check.
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Asks the server whether a newer plugin exists; a positive answer stores updateInfo, applies
     * any config overrides and posts message 3 to download.
     */
    private void checkForUpdate() {
        CheckUpdateReq req = new CheckUpdateReq();
        req.setSystemType("android");
        req.setSystemDetail(CommonUtils.getSystemDetail());
        req.setSdkVersion("4.7");
        req.setPluginName(PrefsUtil.with(context).read("APK_FILEPATH_NEW", ""));
        req.setPluginVersion(PrefsUtil.with(context).read("APK_VERSION_NEW", ""));
        req.setNetworkType(NetworkUtil.getCurrentNetworkType(context));
        // The collected failure texts go with this request; the buffer is emptied right away, so
        // new failures start a fresh report for the next check.
        req.setErrorInfo(errorLog.toString());
        errorLog.delete(0, errorLog.length());
        String url = SdkConfig.withScheme("sdk.payservice.example/api/sdk/checkForUpdate.htm");
        LogUtil.e("check for update start " + url);
        JSONCall call = JSONApi.newPostHttpCall(dispatcher, url, req);
        call.setCallbackOnUi(true);
        call.enqueue(new JSONCall.JSONCallback<CheckUpdateResp>() {
            @Override
            public void onFailed(Throwable t) {
                LogUtil.e("check for update failed " + t.toString());
                errorLog.append("CheckForUpdate throws a exception : ").append(t.toString());
                // Request failures go to handleNetworkError, which retries soon if the network is
                // up or waits for it otherwise.
                handler.sendEmptyMessage(4);
            }

            @Override
            public Class<CheckUpdateResp> responseClassType() {
                return CheckUpdateResp.class;
            }

            @Override
            public void onSuccess(CheckUpdateResp resp) {
                // Any of these counts as no update: null response, needUpdate not "true", or no
                // download URL.
                if (resp == null || !Boolean.parseBoolean(resp.getNeedUpdate()) || TextUtils.isEmpty(resp.getUpdateUrl())) {
                    LogUtil.e("check for update success response params wrong");
                    // Periodic checks continue only while SdkConfig.checkForUpdate is true;
                    // otherwise the chain stops here until startPay or init schedules again.
                    if (SdkConfig.checkForUpdate) {
                        LogUtil.e("check for update sCheckForUpdate=" + SdkConfig.checkForUpdate);
                        handler.sendEmptyMessageDelayed(2, SdkConfig.checkForUpdateInterval);
                    }
                    return;
                }
                // Kept so downloadPlugin can read the URL, size and resume mode, and verifyPlugin
                // the expected MD5.
                updateInfo = resp;
                if (updateInfo.getResumeFromBreak() != null) {
                    SdkConfig.resumeFromBreak = Boolean.parseBoolean(updateInfo.getResumeFromBreak());
                }
                if (updateInfo.getCheckForUpdate() != null) {
                    SdkConfig.checkForUpdate = Boolean.parseBoolean(updateInfo.getCheckForUpdate());
                }
                if (updateInfo.getCheckForUpdateInterval() != null) {
                    // Each override applies only when the field is present; Long.parseLong and
                    // Integer.parseInt throw NumberFormatException on non-numeric text.
                    SdkConfig.checkForUpdateInterval = Long.parseLong(updateInfo.getCheckForUpdateInterval());
                }
                if (updateInfo.getCheckForUpdateIntervalShort() != null) {
                    SdkConfig.checkForUpdateIntervalShort = Long.parseLong(updateInfo.getCheckForUpdateIntervalShort());
                }
                if (updateInfo.getCheckNetworkInterval() != null) {
                    SdkConfig.checkNetworkInterval = Long.parseLong(updateInfo.getCheckNetworkInterval());
                }
                if (updateInfo.getDownloadMaxCount() != null) {
                    SdkConfig.downloadMaxCount = Integer.parseInt(updateInfo.getDownloadMaxCount());
                }
                if (updateInfo.getDownloadTimeOut() != null) {
                    SdkConfig.downloadTimeOut = Integer.parseInt(updateInfo.getDownloadTimeOut());
                }
                if (updateInfo.getRequestTimeOut() != null) {
                    SdkConfig.requestTimeOut = Integer.parseInt(updateInfo.getRequestTimeOut());
                }
                LogUtil.e("check for update success sCheckForUpdate " + SdkConfig.checkForUpdate);
                handler.sendEmptyMessage(3);
            }
        });
    }


    /**
     * Downloads the update into a ".tmp" file, optionally resuming from its current length, then
     * renames it and hands it to verifyPlugin.
     */
    private void downloadPlugin() {
        // Once the limit is hit no message is posted, so no further check or download is scheduled
        // until a load succeeds or something else posts one.
        if (downloadFailCount.get() >= SdkConfig.downloadMaxCount) {
            LogUtil.e("download plugin failed reach max download count");
            return;
        }
        // The temp file is named after the URL's file name, so the same update resumes into the
        // same file across attempts.
        final String fileName = FunctionUtil.parseFilenamefromUrl(updateInfo.getUpdateUrl());
        final File tempFile = new File(downloadDir.getAbsolutePath(), fileName + ".tmp");
        long startPos = 0;
        // Resumes from the bytes already on disk; for example a 400-byte temp file for a 1000-byte
        // update starts the request at offset 400.
        if (tempFile.exists() && tempFile.isFile()) {
            startPos = tempFile.length();
        }
        if (tempFile.exists()) {
            // A temp file larger than the declared update size cannot be a prefix of it, so it is
            // discarded and the download restarts at 0; for example 1200 bytes against 1000.
            if (tempFile.length() > Long.parseLong(updateInfo.getUpdateFileSize())) {
                tempFile.delete();
                startPos = 0;
                LogUtil.e("download plugin temp file larger delete file");
            }
            // In non-resume mode any existing temp file is removed before downloading.
            if (!SdkConfig.resumeFromBreak) {
                tempFile.delete();
                LogUtil.e("download plugin not resume type delete file");
            }
        }
        LogUtil.e("download plugin start " + updateInfo.getUpdateUrl());
        DownloadCall call = DownloadApi.newDownloadCall(dispatcher, updateInfo.getUpdateUrl(),
                startPos, tempFile, SdkConfig.resumeFromBreak, SdkConfig.requestTimeOut, SdkConfig.downloadTimeOut);
        call.setCallbackOnUi(true);
        call.enqueue(new AbstractCall.Callback() {
            @Override
            public void onFailed(Throwable t) {
                LogUtil.e("download plugin failed " + t.toString());
                // In resume mode the partial file is kept so the next attempt can continue from
                // its length.
                if (!SdkConfig.resumeFromBreak) {
                    tempFile.delete();
                }
                downloadFailCount.incrementAndGet();
                errorLog.append("DownloadPluginApk throws a exception : ").append(t.toString());
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onSuccess(Object resp) {
                String path = (String) resp;
                // An empty path from the download call counts as a failure, same as an exception.
                if (TextUtils.isEmpty(path)) {
                    downloadFailCount.incrementAndGet();
                    handler.sendEmptyMessage(4);
                } else {
                    LogUtil.e("download plugin success " + path);
                    File dstFile = new File(downloadDir.getAbsolutePath(), fileName);
                    // Removes an older file with the final name, since renameTo does not replace
                    // existing files on every platform.
                    if (dstFile.exists()) {
                        dstFile.delete();
                    }
                    // The file is verified only under its final name, never under the ".tmp" name.
                    boolean success = tempFile.renameTo(dstFile);
                    LogUtil.e("download plugin success rename " + dstFile.getAbsolutePath());
                    if (success) {
                        verifyPlugin(dstFile.getAbsolutePath());
                    } else {
                        downloadFailCount.incrementAndGet();
                        handler.sendEmptyMessage(4);
                    }
                    // After a successful rename the temp file no longer exists, so this only
                    // removes a leftover after a failed rename.
                    tempFile.delete();
                    LogUtil.e("download plugin success delete temp " + tempFile.getAbsolutePath());
                }
            }
        });
    }

    /**
     * Checks the file against the expected MD5 and produces a decoded file, which loadNewPlugin
     * then loads; every failure deletes the input and retries the update check after the short
     * interval.
     */
    private void verifyPlugin(final String filePath) {
        LogUtil.e("verify plugin start " + filePath);
        // With no updateInfo (the bundled-asset path) a fixed constant is passed in place of the
        // server's update MD5.
        PluginDecryptCall pluginDecryptCall = new PluginDecryptCall(dispatcher, filePath,
                updateInfo == null ? "5cd4b8e59d7643847b8cf54e69a9b635" : updateInfo.getUpdateMd5());
        pluginDecryptCall.setCallbackOnUi(true);
        pluginDecryptCall.enqueue(new AbstractCall.Callback() {

            @Override
            public void onFailed(Throwable t) {
                LogUtil.e("verify plugin failed " + t.toString());
                FileUtil.deleteFile(filePath);
                errorLog.append("verify plugin throws a exception : ").append(t.toString());
                downloadFailCount.incrementAndGet();
                // Verify failures skip handleNetworkError and go straight to a delayed update
                // check, bumping the failure count.
                handler.sendEmptyMessageDelayed(2, SdkConfig.checkForUpdateIntervalShort);
            }

            @Override
            public void onSuccess(Object resp) {
                String path = (String) resp;
                LogUtil.e("verify plugin success " + path);
                // Success still needs an existing regular file at the returned path; an empty or
                // missing result is a failure.
                if (TextUtils.isEmpty(path)) {
                    FileUtil.deleteFile(filePath);
                    downloadFailCount.incrementAndGet();
                    handler.sendEmptyMessageDelayed(2, SdkConfig.checkForUpdateIntervalShort);
                } else {
                    File pluginFile = new File(path);
                    if (pluginFile.exists() && pluginFile.isFile()) {
                        loadNewPlugin(path, filePath);
                    } else {
                        FileUtil.deleteFile(filePath);
                        downloadFailCount.incrementAndGet();
                        handler.sendEmptyMessageDelayed(2, SdkConfig.checkForUpdateIntervalShort);
                    }
                }
            }
        });
    }

    /**
     * Loads the decoded plugin; on success it becomes the package in use and its path is saved for
     * loadPlugin on the next start.
     */
    private void loadNewPlugin(final String newFilePath, final String filePath) {
        LogUtil.e("load plugin file start " + newFilePath);
        new PluginLoadCall(null, newFilePath).enqueue(new AbstractCall.Callback() {
            @Override
            public void onFailed(Throwable t) {
                LogUtil.e("load plugin file failed " + t.toString());
                // Dropping updateInfo here means the next check must fetch update details again.
                updateInfo = null;
                FileUtil.deleteFile(filePath);
                FileUtil.deleteFile(newFilePath);
                errorLog.append("LoadNewPlugin throws a exception : ").append(t.toString());
                downloadFailCount.incrementAndGet();
                handler.sendEmptyMessageDelayed(2, SdkConfig.checkForUpdateIntervalShort);
            }

            @Override
            public void onSuccess(Object resp) {
                LogUtil.e("load plugin file success");
                Collection<PlugInfo> ret = (Collection<PlugInfo>) resp;
                // An empty result deletes both files but, unlike a load error, still resets the
                // failure count below.
                if (ret == null || ret.isEmpty()) {
                    FileUtil.deleteFile(filePath);
                    FileUtil.deleteFile(newFilePath);
                } else {
                    PlugInfo loadedPlugin = ret.toArray(new PlugInfo[ret.size()])[0];
                    PluginManager.getSingleton().setUsingPackage(loadedPlugin.getPackageName());
                    PrefsUtil.with(context).write("APK_FILEPATH_NEW", newFilePath);
                    // Version, MD5 and size are saved only for downloaded updates; the asset route
                    // has no updateInfo and saves just the path.
                    if (updateInfo != null) {
                        PrefsUtil.with(context).write("APK_VERSION_NEW", updateInfo.getUpdateVersion());
                        PrefsUtil.with(context).write("APK_MD5_NEW", updateInfo.getUpdateMd5());
                        PrefsUtil.with(context).writeLong("APK_LENGTH_NEW", Long.parseLong(updateInfo.getUpdateFileSize()));
                    }
                    LogUtil.e("load plugin file success " + newFilePath + " packageName=" + loadedPlugin.getPackageName());
                }
                // A finished load clears the failure count and updateInfo, so the next update
                // starts clean.
                downloadFailCount.set(0);
                updateInfo = null;
                if (SdkConfig.checkForUpdate) {
                    LogUtil.e("load plugin sCheckForUpdate = " + SdkConfig.checkForUpdate);
                    handler.sendEmptyMessageDelayed(2, SdkConfig.checkForUpdateInterval);
                }
            }
        });
    }


    /**
     * Called after request or download failures; polls the network state until it can retry the
     * update check.
     */
    private void handleNetworkError() {
        LogUtil.e("handle network error start ");
        // Network up: retry the check after the short interval.
        if (NetworkUtil.IsNetWorkEnable(context)) {
            LogUtil.e("handle network error network available ");
            handler.sendEmptyMessageDelayed(2, SdkConfig.checkForUpdateIntervalShort);
        } else {
            LogUtil.e("handle network error network not available ");
            // Network down: post message 4 again after checkNetworkInterval, polling until the
            // network returns.
            handler.sendEmptyMessageDelayed(4, SdkConfig.checkNetworkInterval);
        }
    }


    // 0: load plugin, 1: get sdk debug, 2: check for update, 3: download plugin, 4: handle network error
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so these steps run one at a time on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadPlugin();
                    break;
                case 1:
                    getSdkDebug();
                    break;
                case 2:
                    checkForUpdate();
                    break;
                case 3:
                    downloadPlugin();
                    break;
                case 4:
                    handleNetworkError();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Launches the in-use plugin's main activity for a result, passing the order, pay methods and
     * SDK flags; synchronized so only one caller builds and launches at a time.
     */
    synchronized void startPay(final Activity activity, PayOrder order, boolean useApi, int channel, PayMethodResponse response) {

        final String packageName = PluginManager.getSingleton().getUsingPackage();
        // No package is in use until a plugin load succeeds; the toast is posted to the main
        // thread because the caller's thread is unknown.
        if (packageName == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "支付初始化中，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        LogUtil.e("pay start " + packageName);
        PlugInfo plugInfo = PluginManager.getSingleton().findPluginByPackageName(packageName);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderEntity", new OrderEntity()
                .setPayId(order.getPayId()).setAmount(order.getAmount()).setGoodsName(order.getGoodsName())
                .setRemark(order.getRemark()).setAppId(order.getAppId()).setPlayerId(order.getPlayerId()));
        bundle.putSerializable("payMethodResponse", response);
        bundle.putBoolean("useHttps", SdkConfig.useHttps);
        bundle.putBoolean("enableLog", LogUtil.getEnableLog());
        bundle.putString("sdkVersion", "4.7");
        bundle.putBoolean("useApi", useApi);
        bundle.putInt("channelType", channel);
        // The host activity's current orientation is passed so the plugin can match it.
        bundle.putInt("orientation", activity.getResources().getConfiguration().orientation);
        intent.putExtras(bundle);
        // Passing 0 for both animations turns off the transition for this switch.
        activity.overridePendingTransition(0, 0);
        PluginManager.getSingleton().startMainActivityForResult(activity, plugInfo, intent, SdkConst.REQUESTCODE);
        if (SdkConfig.checkForUpdate) {
            LogUtil.e("pay sCheckForUpdate=" + SdkConfig.checkForUpdate);
            // Pushes the next check back a full interval; for example with 600000 ms the next
            // check comes 10 minutes after this payment starts, not earlier.
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, SdkConfig.checkForUpdateInterval);
        }
    }

    /**
     * Switches the SDK log, the HTTP library log and plugin manager tracing together.
     */
    private void setLogEnabled(boolean enabled) {
        LogUtil.setEnableLog(enabled);
        Const.setPrintLog(enabled);
        Trace.LOG_OUTPUT = enabled;
    }

    /**
     * Asks the server which pay channels are available for this order and returns the parsed
     * response to the caller; runs synchronously on the caller's thread.
     */
    PayMethodResponse requestPayMethods(String appId, PayOrder order) {
        if (order == null) {
            // A null order fails fast with a NullPointerException instead of sending an incomplete
            // request.
            throw new NullPointerException("PayOrder不能为空");
        }
        PayMethodsRequest request = new PayMethodsRequest();
        request.setAppId(appId);
        request.setAmount(order.getAmount());
        // The request always sets useApi to true, whatever flag startPay later receives.
        request.setUseApi(true);
        request.setPlayerId(order.getPlayerId());
        request.setGoodsName(order.getGoodsName());
        request.setPayId(order.getPayId());
        request.setImsi(DeviceInfo.getImsi(context));
        request.setPackageName(context.getPackageName());
        request.setChannelId(order.getChannelId());
        request.setRemark(order.getRemark());
        request.setImei(DeviceInfo.getImei(context));
        request.setSdkVersion("4.7");
        SyncJSONCall syncJSONCall = new SyncJSONCall(SdkConfig.withScheme("sdk.payservice.example/api/getAvailableChannels.do"), request);
        // The call runs on the calling thread and its result is returned directly, with no handler
        // or dispatcher involved.
        return syncJSONCall.execute();
    }

}
