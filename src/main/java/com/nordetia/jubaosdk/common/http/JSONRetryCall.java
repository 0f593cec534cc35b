/*
 * Extends JSONCall with a loop that repeats the request while the callback's retryCallWhen rejects
 * the result. It makes up to retryCount extra attempts, waiting retryWaitMS between them. run
 * replaces AbstractCall.run, so the callback set by enqueue is cast to JSONRetryCallback, and the
 * call reports completion to the Dispatcher itself after the loop.
 */
package com.nordetia.jubaosdk.common.http;

import com.nordetia.bluearty.tinyhttp.Request;
import com.nordetia.jubaosdk.common.core.Dispatcher;

public class JSONRetryCall<T> extends JSONCall<T> {

    public JSONRetryCall(Dispatcher dispatcher, Request request) {
        super(dispatcher, request);
    }

    /**
     * The defaults give one retry, so at most two requests with no wait; a subclass decides which
     * results trigger a retry.
     */
    public static abstract class JSONRetryCallback<T> implements JSONCallback<T> {
        protected int retryCount() {
            return 1;
        }

        protected abstract boolean retryCallWhen(T t);

        protected int retryWaitMS() {
            return 0;
        }
    }

    public void enqueue(JSONRetryCallback<T> callback) {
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
    public void run() {
        JSONRetryCallback<T> retryCallback = (JSONRetryCallback<T>) this.callback;
        // A retryCount of n allows n + 1 attempts. With 2 and a result that always needs a retry,
        // attempts 0 and 1 wait and repeat, and attempt 2 sends its result to onSuccess. A count
        // of 0 means one attempt whose result always goes to onSuccess; a negative count runs no
        // attempt and reports nothing.
        for (int i = 0; i <= retryCallback.retryCount(); i++) {
            try {
                T response = execute();
                // A result that needs no retry, or the last attempt's result, goes to onSuccess
                // and ends the loop.
                if (!retryCallback.retryCallWhen(response) || i == retryCallback.retryCount()) {
                    retryCallback.onSuccess(response);
                    break;
                } else {
                    // wait before the next attempt
                    if (retryCallback.retryWaitMS() > 0) {
                        try {
                            Thread.sleep(retryCallback.retryWaitMS());
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag. The rethrow is caught below and
                            // reported through onFailed, which ends the loop.
                            Thread.currentThread().interrupt();
                            throw e;
                        }
                    }
                }
            } catch (Throwable e) {
                // A thrown error goes to onFailed and ends the loop.
                retryCallback.onFailed(e);
                break;
            }
        }
        dispatcher.finishedAsync(this);
    }


    /**
     * Posts results to the main thread through JSONCall.CallbackUI and forwards retryCount,
     * retryCallWhen and retryWaitMS to the wrapped callback, so the loop in run uses the caller's
     * settings and decides on the worker thread. It extends JSONRetryCallback so the cast in run
     * succeeds.
     */
    protected class CallbackUI<T> extends JSONRetryCallback<T> {
        private final JSONRetryCallback<T> callback;
        private final JSONCall.CallbackUI<T> impl;

        public CallbackUI(JSONRetryCallback<T> callback) {
            this.callback = callback;
            impl = new JSONCall.CallbackUI<>(callback);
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

        @Override
        protected boolean retryCallWhen(T t) {
            return callback.retryCallWhen(t);
        }

        @Override
        protected int retryCount() {
            return callback.retryCount();
        }

        @Override
        protected int retryWaitMS() {
            return callback.retryWaitMS();
        }
    }

}
