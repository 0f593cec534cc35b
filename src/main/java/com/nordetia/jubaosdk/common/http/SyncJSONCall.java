/*
 * Posts a PayMethodsRequest as JSON to a full URL and maps the reply into a PayMethodResponse. It
 * is built with no Dispatcher, so enqueue runs it on the calling thread and invokes the callback
 * there before returning.
 */
package com.nordetia.jubaosdk.common.http;

import com.nordetia.bluearty.simplejson.SimpleJson;
import com.nordetia.bluearty.tinyhttp.Request;
import com.nordetia.bluearty.tinyhttp.Response;
import com.nordetia.bluearty.tinyhttp.Webb;
import com.nordetia.jubaosdk.common.core.AbstractCall;
import com.nordetia.jubaosdk.common.entity.PayMethodResponse;
import com.nordetia.jubaosdk.common.entity.PayMethodsRequest;

import org.json.JSONObject;

public class SyncJSONCall extends AbstractCall<PayMethodResponse> {
    private final Request request;
    /**
     * A separate client from JSONApi's, with only a JSON Content-Type header and no base URI, so
     * the url is passed to post as given.
     */
    private static Webb apiClient;

    static {
        apiClient = Webb.create();
        apiClient.setDefaultHeader("Content-Type", "application/json");
    }

    public SyncJSONCall(String url, PayMethodsRequest params) {
        super(null);
        request = apiClient.post(url);
        request.body(SimpleJson.toJson(params).toString());
    }

    public Request getRequest() {
        return request;
    }

    @Override
    public PayMethodResponse execute() {
        Response<JSONObject> response = request.asJsonObject();
        return SimpleJson.fromJson(response.getBody(), PayMethodResponse.class);
    }

}
