package com.nordetia.jubaosdk.shell.internal;

import com.nordetia.bluearty.simplejson.annotation.NickName;

/**
 * sdk 调试请求
 */

public class SDKDebugReq {

    @NickName("systemType")
    private String systemType;

    @NickName("systemDetail")
    private String systemDetail;

    @NickName("sdkVersion")
    private String sdkVersion;

    @NickName("pluginName")
    private String pluginName;

    @NickName("pluginVersion")
    private String pluginVersion;

    @NickName("networkType")
    private String networkType;

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getSystemDetail() {
        return systemDetail;
    }

    public void setSystemDetail(String systemDetail) {
        this.systemDetail = systemDetail;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
