/*
 * Factory for JSON calls against one shared client set up with a base URI and a JSON Content-Type
 * header. Each method takes a path, serializes the optional object into the request body with
 * SimpleJson, and wraps the request in a JSONCall or JSONRetryCall. Any throwable while building
 * is logged at debug level and the method returns null, so callers must check the result.
 */
package com.nordetia.jubaosdk.common.http;

import com.nordetia.bluearty.simplejson.SimpleJson;
import com.nordetia.bluearty.tinyhttp.Request;
import com.nordetia.bluearty.tinyhttp.RetryManager;
import com.nordetia.bluearty.tinyhttp.Webb;
import com.nordetia.jubaosdk.common.core.Dispatcher;
import com.nordetia.jubaosdk.common.util.LogUtil;

public final class JSONApi {
    private static final String LOG_TAG = JSONApi.class.getSimpleName();
    private static final String BASE_URL = "https://api.example";
    private static final Webb apiClient = Webb.create();

    static {
        apiClient.setBaseUri(BASE_URL);
        apiClient.setDefaultHeader("Content-Type", "application/json");
    }

    private JSONApi() {
        throw new AssertionError("No Instances.");
    }


    public static JSONCall newGetHttpCall(Dispatcher dispatcher, String path) {
        Request request = apiClient.get(path);
        return new JSONCall(dispatcher, request);
    }

    /**
     * Sends the serialized object as the body of a GET request.
     */
    public static <T> JSONCall newGetHttpCall(Dispatcher dispatcher, String path, T object) {
        JSONCall jsonCall = null;
        try {
            jsonCall = newGetHttpCall(dispatcher, path);
            jsonCall.getRequest().body(SimpleJson.toJson(object).toString());
        } catch (Throwable e) {
            LogUtil.d(LOG_TAG, e.getMessage());
        }
        return jsonCall;
    }

    public static <T> JSONCall newPostHttpCall(Dispatcher dispatcher, String path, T object) {
        JSONCall jsonCall = null;
        try {
            Request request = apiClient.post(path);
            request.body(SimpleJson.toJson(object).toString());
            jsonCall = new JSONCall(dispatcher, request);
        } catch (Throwable e) {
            LogUtil.d(LOG_TAG, e.getMessage());
        }
        return jsonCall;
    }

    /**
     * Each call installs a new RetryManager on the shared static client before building the
     * request, so the manager is state shared by every user of apiClient.
     */
    public static <T>  JSONCall newRetryPostHttpCall(Dispatcher dispatcher, String path, T object) {
        JSONCall jsonCall = null;
        try {
            RetryManager retryManager = new RetryManager();
            apiClient.setRetryManager(retryManager);
            Request request = apiClient.post(path).retry(10, true);
            request.body(SimpleJson.toJson(object).toString());
            jsonCall = new JSONCall(dispatcher, request);
        } catch (Throwable e) {
            LogUtil.d(LOG_TAG, e.getMessage());
        }
        return jsonCall;
    }

    /**
     * Returns a JSONRetryCall, whose retries are driven by the JSONRetryCallback passed to its
     * enqueue rather than by the client.
     */
    public static <T> JSONRetryCall retryPostHttpCall(Dispatcher dispatcher, String path, T object) {
        JSONRetryCall jsonRetryCall = null;
        try {
            Request request = apiClient.post(path);
            request.body(SimpleJson.toJson(object).toString());
            jsonRetryCall = new JSONRetryCall(dispatcher, request);
        } catch (Throwable e) {
            LogUtil.d(LOG_TAG, e.getMessage());
        }
        return jsonRetryCall;
    }

}
