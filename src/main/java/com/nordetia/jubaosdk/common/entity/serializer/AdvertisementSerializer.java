/*
 * Converts an Advertisement to and from a JSON object with two string keys, url and name.
 */
package com.nordetia.jubaosdk.common.entity.serializer;

import com.nordetia.bluearty.simplejson.serializer.Serializer;
import com.nordetia.jubaosdk.common.entity.Advertisement;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Serializer of {@link Advertisement}<br>
 */
public class AdvertisementSerializer implements Serializer<Advertisement> {

    @Override
    public String serialization(Advertisement advertisement) {
        Map<String, String> map = new HashMap<>();
        map.put("url", advertisement.getUrl());
        map.put("name", advertisement.getName());

        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }

    /**
     * Missing keys become empty strings. Text that isn't a JSON object prints the stack trace and
     * yields null, so callers must check for null.
     */
    @Override
    public Advertisement deserialization(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Advertisement advertisement = new Advertisement();

            advertisement.setName(jsonObject.optString("name", ""));
            advertisement.setUrl(jsonObject.optString("url", ""));

            return advertisement;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
