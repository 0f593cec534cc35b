package com.nordetia.jubaosdk.shell;

import com.nordetia.bluearty.simplejson.annotation.NickName;

/**
 * 描述：支付订单实体类
 */
public final class PayOrder {

    /**
     * 商户订单号
     */
    @NickName("payid")
    private String payId;

    /**
     * 交易金额
     */
    @NickName("amount")
    private String amount;

    /**
     * 商品名称
     */
    @NickName("goodsname")
    private String goodsName;

    /**
     * 备注
     */
    @NickName("remark")
    private String remark;


    /**
     * 应用id
     */
    @NickName("appid")
    private String appId;

    /**
     * 用户id（前端标识+玩家id）
     */
    @NickName("playerid")
    private String playerId;

    /**
     * 渠道编号
     */
    @NickName("channelid")
    private String channelId;

    /**
     * 获取支付订单id
     *
     * @return 支付订单id
     */
    public String getPayId() {
        return payId;
    }

    /**
     * 设置支付订单id
     *
     * @param payId 支付订单id
     * @return PayOrder 订单对象
     */
    public PayOrder setPayId(String payId) {
        // Setters return this so calls can chain, as in new
        // PayOrder().setPayId("A1").setAmount("1.00").
        this.payId = payId;
        return this;
    }

    /**
     * 获取支付金额
     *
     * @return 支付金额
     */
    public String getAmount() {
        return amount;
    }

    /**
     * 设置支付金额
     *
     * @param amount 支付金额
     * @return PayOrder 订单对象
     */
    public PayOrder setAmount(String amount) {
        // The amount is stored as the given String. No format or range check is made here.
        this.amount = amount;
        return this;
    }

    /**
     * 获取商品名称
     *
     * @return 商品名称
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * 设置商品名称
     *
     * @param goodsName 商品名称
     * @return PayOrder 订单对象
     */
    public PayOrder setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    /**
     * 获取备注信息
     *
     * @return 备注信息
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 设置备注信息
     *
     * @param remark 备注信息
     * @return PayOrder 订单对象
     */
    public PayOrder setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    /**
     * 获取应用id
     *
     * @return 应用id
     */
    String getAppId() {
        // Package-private, so only this package reads the app id.
        return appId;
    }

    /**
     * 设置应用id
     *
     * @param appId 应用id
     * @return PayOrder 订单对象
     */
    PayOrder setAppId(String appId) {
        // FWPay.pay always overwrites this with the app id from init, so a value set earlier is
        // lost.
        this.appId = appId;
        return this;
    }

    /**
     * 获取用户id（前端标识+玩家id）
     *
     * @return 用户id（前端标识+玩家id）
     */
    public String getPlayerId() {
        return playerId;
    }

    /**
     * 设置用户id字段（前端标识+玩家id）
     *
     * @param playerId 用户id字段（前端标识+玩家id）
     * @return PayOrder 订单对象
     */
    public PayOrder setPlayerId(String playerId) {
        // FWPay.pay replaces this with "<uuid>|<player id>", so the getter returns the prefixed
        // value after a payment.
        this.playerId = playerId;
        return this;
    }

    /**
     * 获取渠道编号
     *
     * @return 渠道编号
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * 设置渠道编号
     *
     * @param channelId 渠道编号
     * @return PayOrder 订单对象
     */
    public PayOrder setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }
}
