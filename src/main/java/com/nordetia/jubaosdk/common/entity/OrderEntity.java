/*
 * Mutable holder for a payment order's fields, all kept as strings, the amount included. Each
 * field carries a @NickName giving its lowercase key, such as payid for payId. Every setter
 * returns the same instance, so an order can be filled in one chained expression such as new
 * OrderEntity().setAppId(a).setAmount(x).
 */
package com.nordetia.jubaosdk.common.entity;

import com.nordetia.bluearty.simplejson.annotation.NickName;

import java.io.Serializable;

/**
 * Serializable with only String fields, so a filled order can be written out whole with Java
 * serialization.
 */
public class OrderEntity implements Serializable {

    @NickName("payid")
    private String payId;

    @NickName("channelid")
    private String channelId;

    @NickName("playerid")
    private String playerId;

    @NickName("appid")
    private String appId;

    @NickName("goodsname")
    private String goodsName;

    @NickName("amount")
    private String amount;

    @NickName("remark")
    private String remark;

    @NickName("paymethodchannel")
    private String payMethodChannel;


    public String getAmount() {
        return amount;
    }

    /**
     * The amount is stored as given; nothing here parses it or checks its range.
     */
    public OrderEntity setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public OrderEntity setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public OrderEntity setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public OrderEntity setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public String getPayId() {
        return payId;
    }

    public OrderEntity setPayId(String payId) {
        this.payId = payId;
        return this;
    }

    public String getPayMethodChannel() {
        return payMethodChannel;
    }

    public OrderEntity setPayMethodChannel(String payMethodChannel) {
        this.payMethodChannel = payMethodChannel;
        return this;
    }

    public String getPlayerId() {
        return playerId;
    }

    public OrderEntity setPlayerId(String playerId) {
        this.playerId = playerId;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public OrderEntity setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}
