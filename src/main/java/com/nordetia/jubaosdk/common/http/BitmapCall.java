/*
 * Downloads an image with a GET request built at construction and decodes the body into a Bitmap
 * on the thread running the call, delivering it through the AbstractCall callback path.
 */
package com.nordetia.jubaosdk.common.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordetia.bluearty.tinyhttp.Request;
import com.nordetia.bluearty.tinyhttp.Webb;
import com.nordetia.jubaosdk.common.core.AbstractCall;
import com.nordetia.jubaosdk.common.core.Dispatcher;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class BitmapCall extends AbstractCall<Bitmap> {
    private static final int BUFFER_SIZE = 1024;
    private final Request request;

    public BitmapCall(Dispatcher dispatcher, String url) {
        super(dispatcher);
        this.request = Webb.create().get(url);
    }

    @Override
    protected Bitmap execute() {
        try (InputStream inputStream = request.asStream().getBody();
             BufferedInputStream bufferedStream = new BufferedInputStream(inputStream, BUFFER_SIZE)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves the
            // memory for opaque images.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // decodeStream returns null for data it cannot decode, and that null reaches onSuccess
            // as the bitmap.
            return BitmapFactory.decodeStream(bufferedStream, null, options);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }


    /**
     * Wraps the callback the same way AbstractCall.enqueue does, but through BitmapCallback, and
     * always hands the call to the dispatcher.
     */
    public void enqueue(BitmapCallback callback) {
        if (callback != null) {
            if (isCallbackOnUi()) {
                this.callback = new BitmapCallback(callback);
            } else {
                this.callback = callback;
            }
        }
        dispatcher.enqueue(this);
    }

    public static class BitmapCallback extends CallbackUI<Bitmap> {
        public BitmapCallback(Callback<Bitmap> callback) {
            super(callback);
        }
    }

    /**
     * Rethrows any throwable, checked ones included, without wrapping it. T is inferred as
     * RuntimeException at the call site, so the compiler accepts this even though execute declares
     * no checked exception. The return type only lets callers write throw sneakyThrow(t); the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
