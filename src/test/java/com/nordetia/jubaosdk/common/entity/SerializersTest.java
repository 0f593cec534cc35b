package com.nordetia.jubaosdk.common.entity;

import static org.junit.Assert.*;

import com.nordetia.jubaosdk.common.entity.serializer.AdvertisementSerializer;
import com.nordetia.jubaosdk.common.entity.serializer.SDKChannelsSerializer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Both serializers to JSON text and back. */
@RunWith(RobolectricTestRunner.class)
public class SerializersTest {

    @Test
    public void advertisementRoundTrip() {
        AdvertisementSerializer serializer = new AdvertisementSerializer();
        Advertisement advertisement = new Advertisement();
        advertisement.setName("banner");
        advertisement.setUrl("https://ads.example/b.png");

        Advertisement back = serializer.deserialization(serializer.serialization(advertisement));

        assertEquals("banner", back.getName());
        assertEquals("https://ads.example/b.png", back.getUrl());
        assertNull(serializer.deserialization("not json"));
    }

    @Test
    public void channelsRoundTripAndMissingKeysTakeDefaults() throws Exception {
        SDKChannelsSerializer serializer = new SDKChannelsSerializer();
        SDKChannel channel = new SDKChannel();
        channel.setPayType(2);
        channel.setPayChannel("alipay");
        channel.setChannelType(7);
        channel.setSuccessUrl("https://pay.example/ok");
        channel.setSdkUpstream(1);
        channel.setHideWebView(0);
        channel.setTime("30");
        channel.setCount("3");
        channel.setUseHistory(1);
        channel.setSrcSchemes("a://");
        channel.setDstSchemes("b://");

        String json = serializer.serialization(Arrays.asList(channel, channel));
        List<SDKChannel> back = serializer.deserialization(json);

        assertEquals(2, back.size());
        assertEquals(json, serializer.serialization(back));
        JSONObject first = new JSONObject(json.substring(1, json.indexOf('}') + 1));
        assertEquals("alipay", first.getString("payChannel"));
        assertEquals(7, first.getInt("channelType"));

        JSONObject defaults = new JSONObject(serializer.serialization(serializer.deserialization("[{}]"))
                .replaceAll("^\\[|\\]$", ""));
        assertEquals(-1, defaults.getInt("payType"));
        assertEquals("", defaults.getString("payChannel"));
        assertEquals("0", defaults.getString("time"));
    }
}
