/*
 * Converts a list of SDKChannel to a JSON array and back. Writing hands each element to
 * SimpleJson.toJson, while reading builds each SDKChannel by hand from fixed keys and fills in a
 * default for any missing key.
 */
package com.nordetia.jubaosdk.common.entity.serializer;

import com.nordetia.bluearty.simplejson.SimpleJson;
import com.nordetia.bluearty.simplejson.serializer.Serializer;
import com.nordetia.jubaosdk.common.entity.SDKChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Serializer of {@link SDKChannel}<br>
 */
public class SDKChannelsSerializer implements Serializer<List<SDKChannel>> {

    /**
     * Elements go into the array in list order.
     */
    @Override
    public String serialization(List<SDKChannel> sdkChannels) {
        JSONArray jsonArray = new JSONArray();
        for (SDKChannel channel : sdkChannels) {
            jsonArray.put(SimpleJson.toJson(channel));
        }
        return jsonArray.toString();
    }

    /**
     * On malformed input the stack trace is printed and the channels parsed before the error are
     * returned, so the result is never null but may be partial or empty.
     */
    @Override
    public List<SDKChannel> deserialization(String channelsStr) {
        List<SDKChannel> channels = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(channelsStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not a JSON object throws ClassCastException, which the
                // JSONException handler does not catch.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                SDKChannel channel = new SDKChannel();
                // Missing numeric fields default to -1 and missing strings to the empty string;
                // time and count are strings that default to "0".
                channel.setPayType(jsonObject.optInt("payType", -1));
                channel.setPayChannel(jsonObject.optString("payChannel", ""));
                channel.setChannelType(jsonObject.optInt("channelType", -1));
                channel.setSuccessUrl(jsonObject.optString("successUrl", ""));
                channel.setSdkUpstream(jsonObject.optInt("sdkUpstream", -1));
                channel.setHideWebView(jsonObject.optInt("hideWebView", -1));
                channel.setTime(jsonObject.optString("time", "0"));
                channel.setCount(jsonObject.optString("count", "0"));
                channel.setUseHistory(jsonObject.optInt("useHistory", -1));
                channel.setSrcSchemes(jsonObject.optString("srcSchemes", ""));
                channel.setDstSchemes(jsonObject.optString("dstSchemes", ""));

                channels.add(channel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return channels;
    }

}
