package com.nordetia.jubaosdk.common.entity;

import com.nordetia.bluearty.simplejson.annotation.NickName;

/**
 * 获取支付渠道请求
 */
public class PayMethodsRequest {

    /**
     * 应用id
     */
    @NickName("appid")
    private String appId;

    /**
     * 交易金额
     */
    @NickName("amount")
    private String amount;

    /**
     * 是否使用API方式支付
     */
    @NickName("useapi")
    private boolean useApi;

    /**
     * 用户id
     */
    @NickName("playerid")
    private String playerId;

    /**
     * 商品名称
     */
    @NickName("goodsname")
    private String goodsName;

    /**
     * 商户订单号
     */
    @NickName("payid")
    private String payId;

    /**
     * IMSI
     */
    @NickName("imsi")
    private String imsi;

    /**
     * 应用包名
     */
    @NickName("packagename")
    private String packageName;

    /**
     * 渠道编号
     */
    @NickName("channelid")
    private String channelId;

    /**
     * 备注
     */
    @NickName("remark")
    private String remark;

    /**
     * IMEI
     */
    @NickName("imei")
    private String imei;

    /**
     * SDK版本
     */
    @NickName("sdkversion")
    private String sdkVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setUseApi(boolean useApi) {
        this.useApi = useApi;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
