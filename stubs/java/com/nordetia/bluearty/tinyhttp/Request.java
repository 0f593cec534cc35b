/*
 * Stand-in for the tinyhttp library of the SDK's maker, which no registry serves: only the members
 * that the SDK calls, handed on to com.goebl:david-webb.
 */
package com.nordetia.bluearty.tinyhttp;

import android.util.Log;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * One request, built up by chained calls and sent by one of the as* calls.
 */
public class Request {
    private final String method;
    private final com.goebl.david.Request request;

    Request(String method, com.goebl.david.Request request) {
        this.method = method;
        this.request = request;
    }

    public Request body(Object body) {
        request.body(body);
        return this;
    }

    public Request header(String name, Object value) {
        request.header(name, value);
        return this;
    }

    public Request readTimeout(int millis) {
        request.readTimeout(millis);
        return this;
    }

    public Request connectTimeout(int millis) {
        request.connectTimeout(millis);
        return this;
    }

    public Request retry(int retryCount, boolean waitExponential) {
        request.retry(retryCount, waitExponential);
        return this;
    }

    public Response<InputStream> asStream() {
        log();
        return new Response<>(request.asStream());
    }

    public Response<JSONObject> asJsonObject() {
        log();
        return new Response<>(request.asJsonObject());
    }

    private void log() {
        if (Const.printLog) {
            Log.i("tinyhttp", method + " " + request.getUri());
        }
    }
}
