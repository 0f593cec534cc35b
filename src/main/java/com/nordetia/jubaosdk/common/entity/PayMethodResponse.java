package com.nordetia.jubaosdk.common.entity;

import com.nordetia.bluearty.simplejson.annotation.NickName;

import java.io.Serializable;

/**
 * 获取支付渠道应答结果
 */
public class PayMethodResponse implements Serializable {

    /**
     * 0 为成功
     */
    @NickName("code")
    private int code;

    @NickName("message")
    private String message;

    /**
     * 渠道类型列表
     */
    @NickName("channelTypeList")
    private String channelTypeList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getChannelTypeList() {
        return channelTypeList;
    }
}
