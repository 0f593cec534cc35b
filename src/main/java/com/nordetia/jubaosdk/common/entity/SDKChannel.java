package com.nordetia.jubaosdk.common.entity;

import com.nordetia.bluearty.simplejson.annotation.NickName;

/**
 * SDK支付渠道
 */
public class SDKChannel {

    @NickName("payType")
    private int payType;

    @NickName("payChannel")
    private String payChannel;

    @NickName("channelType")
    private int channelType;

    @NickName("successUrl")
    private String successUrl;

    @NickName("sdkUpstream")
    private int sdkUpstream;

    @NickName("hideWebView")
    private int hideWebView;

    @NickName("time")
    private String time;

    @NickName("count")
    private String count;

    @NickName("useHistory")
    private int useHistory;

    @NickName("srcSchemes")
    private String srcSchemes;

    @NickName("dstSchemes")
    private String dstSchemes;

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    public void setSdkUpstream(int sdkUpstream) {
        this.sdkUpstream = sdkUpstream;
    }

    public void setHideWebView(int hideWebView) {
        this.hideWebView = hideWebView;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setUseHistory(int useHistory) {
        this.useHistory = useHistory;
    }

    public void setSrcSchemes(String srcSchemes) {
        this.srcSchemes = srcSchemes;
    }

    public void setDstSchemes(String dstSchemes) {
        this.dstSchemes = dstSchemes;
    }
}
