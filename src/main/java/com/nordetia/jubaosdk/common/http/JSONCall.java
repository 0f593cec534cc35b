/*
 * Sends a request that answers with a JSON object and maps the body into a class chosen by the
 * callback. The callback, a JSONCallback, supplies that class through responseClassType and
 * receives the mapped result.
 */
package com.nordetia.jubaosdk.common.http;

import com.nordetia.bluearty.simplejson.SimpleJson;
import com.nordetia.bluearty.tinyhttp.Request;
import com.nordetia.bluearty.tinyhttp.Response;
import com.nordetia.jubaosdk.common.core.AbstractCall;
import com.nordetia.jubaosdk.common.core.Dispatcher;

import org.json.JSONObject;

public class JSONCall<T> extends AbstractCall<T> {
    private final Request request;

    public JSONCall(Dispatcher dispatcher, Request request) {
        super(dispatcher);
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public interface JSONCallback<T> extends Callback<T> {
        Class<T> responseClassType();
    }

    public void enqueue(JSONCallback<T> callback) {
        if (callback != null) {
            if (isCallbackOnUi()) {
                this.callback = new CallbackUI<>(callback);
            } else {
                this.callback = callback;
            }
        }
        dispatcher.enqueue(this);
    }


    @Override
    public T execute() {
        // The request is sent even when there is no callback; the body is then discarded and null
        // is returned.
        Response<JSONObject> response = request.asJsonObject();
        T t = null;
        if (callback != null) {
            // The stored callback is cast to JSONCallback, so the UI wrapper below has to
            // implement JSONCallback too; AbstractCall.CallbackUI alone would fail this cast.
            t = SimpleJson.fromJson(response.getBody(), ((JSONCallback<T>) callback).responseClassType());
        }
        return t;
    }


    /**
     * Keeps the JSONCallback interface while posting results. responseClassType is answered
     * directly on the thread running execute, while onSuccess and onFailed go through
     * AbstractCall.CallbackUI to the main thread. Inside JSONCall this name hides
     * AbstractCall.CallbackUI, so enqueue builds this one.
     */
    protected static class CallbackUI<T> implements JSONCallback<T> {
        private final JSONCallback<T> callback;
        private final AbstractCall.CallbackUI<T> impl;

        public CallbackUI(JSONCallback<T> callback) {
            this.callback = callback;
            impl = new AbstractCall.CallbackUI<>(callback);
        }

        @Override
        public Class<T> responseClassType() {
            return callback.responseClassType();
        }

        @Override
        public void onSuccess(T t) {
            impl.onSuccess(t);
        }

        @Override
        public void onFailed(Throwable e) {
            impl.onFailed(e);
        }

    }

}
