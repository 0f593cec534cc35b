/*
 * Base for a unit of work that produces one result of type T and reports it to a Callback. enqueue
 * stores the callback, then either hands the call to the Dispatcher or runs it at once on the
 * calling thread. If callbackOnUi is set and a Dispatcher exists, the callback is first wrapped so
 * results are posted to the main thread. run invokes the subclass's execute, sends the value to
 * onSuccess or any throwable to onFailed, and then tells the Dispatcher the call is done so queued
 * calls can start. setCallbackOnUi only takes effect if it is called before enqueue.
 */
package com.nordetia.jubaosdk.common.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

public abstract class AbstractCall<T> implements Call {
    /**
     * Read only in enqueue and false by default, so callbacks run on whatever thread executes the
     * call.
     */
    private boolean callbackOnUi;
    protected final Dispatcher dispatcher;
    protected Callback<T> callback;


    @Override
    public void cancel() {

    }


    public interface Callback<T> {
        void onSuccess(T t);

        void onFailed(Throwable e);
    }

    public AbstractCall(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public boolean isCallbackOnUi() {
        return callbackOnUi;
    }

    public void setCallbackOnUi(boolean callbackOnUi) {
        this.callbackOnUi = callbackOnUi;
    }

    /**
     * With no Dispatcher the callback is never wrapped, so even with callbackOnUi set it runs on
     * the caller's thread before enqueue returns.
     */
    public void enqueue(Callback<T> callback) {
        if (callback != null) {
            if (dispatcher != null && isCallbackOnUi()) {
                this.callback = new CallbackUI<>(callback);
            } else {
                this.callback = callback;
            }
        }

        if (dispatcher != null) {
            dispatcher.enqueue(this);
        } else {
            // sync run
            run();
        }
    }


    protected abstract T execute() throws IOException;

    @Override
    public void run() {
        // The catch also covers callback.onSuccess, so an exception thrown by the success handler
        // is reported again through onFailed.
        try {
            T response = execute();
            if (callback != null) {
                callback.onSuccess(response);
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFailed(e);
            }
        } finally {
            // Releases the Dispatcher slot whatever the outcome; without it the running count
            // would never drop and queued calls would wait forever once maxCount calls had
            // started.
            if (dispatcher != null) {
                dispatcher.finishedAsync(this);
            }
        }
    }


    /**
     * Posts a message whose what field selects onSuccess or onFailed and whose obj carries the
     * value, so the wrapped callback runs on the main looper in posting order.
     */
    protected static class CallbackUI<T> implements Callback<T> {
        private static final int M_SUCCESS = 1;
        private static final int M_FAILED = 2;
        private final Callback<T> callback;
        private final Handler handler;

        public CallbackUI(Callback<T> callback) {
            this.callback = callback;
            handler = new UIHandler(Looper.getMainLooper());
        }

        public void onSuccess(T t) {
            Message message = handler.obtainMessage(M_SUCCESS);
            message.obj = t;
            handler.sendMessage(message);
        }

        public void onFailed(Throwable e) {
            Message message = handler.obtainMessage(M_FAILED);
            message.obj = e;
            handler.sendMessage(message);
        }

        class UIHandler extends Handler {
            public UIHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case M_SUCCESS:
                        callback.onSuccess((T) msg.obj);
                        break;
                    case M_FAILED:
                        callback.onFailed((Throwable) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }

    }

}
