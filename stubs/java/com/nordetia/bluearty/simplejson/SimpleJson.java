/*
 * Stand-in for the simplejson library of the SDK's maker, which no registry serves: only the
 * members that the SDK calls, handed on to Gson.
 */
package com.nordetia.bluearty.simplejson;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordetia.bluearty.simplejson.annotation.NickName;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Object to JSON and back, with keys taken from {@link NickName}.
 */
public final class SimpleJson {
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            NickName nickName = field.getAnnotation(NickName.class);
            return nickName == null ? field.getName() : nickName.value();
        }
    }).create();

    private SimpleJson() {
    }

    public static JSONObject toJson(Object object) {
        try {
            return new JSONObject(GSON.toJson(object));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON object: " + object, e);
        }
    }

    public static <T> T fromJson(JSONObject json, Class<T> classOfT) {
        return json == null ? null : GSON.fromJson(json.toString(), classOfT);
    }
}
