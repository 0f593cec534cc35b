package com.nordetia.jubaosdk.common.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A synchronous run without a dispatcher, a queued one with it, callbacks on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class AbstractCallTest {
    private final List<Object> results = new CopyOnWriteArrayList<>();

    private AbstractCall<String> call(Dispatcher dispatcher, boolean fails) {
        return new AbstractCall<String>(dispatcher) {
            @Override
            protected String execute() throws IOException {
                if (fails) {
                    throw new IOException("broken");
                }
                return Thread.currentThread().getName();
            }
        };
    }

    private AbstractCall.Callback<String> callback() {
        return new AbstractCall.Callback<String>() {
            @Override
            public void onSuccess(String thread) {
                results.add(thread);
                results.add(Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void onFailed(Throwable e) {
                results.add(e.getMessage());
            }
        };
    }

    @Test
    public void withoutDispatcherRunsAtOnceOnTheCallersThread() {
        call(null, false).enqueue(callback());
        call(null, true).enqueue(callback());

        assertEquals(Thread.currentThread().getName(), results.get(0));
        assertEquals("broken", results.get(2));
    }

    @Test
    public void withDispatcherRunsQueuedAndCallsBackOnTheMainThread() throws Exception {
        Dispatcher dispatcher = new Dispatcher();
        AbstractCall<String> call = call(dispatcher, false);
        call.setCallbackOnUi(true);
        call.enqueue(callback());
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Jubaosdk Dispatcher", results.get(0));
        assertEquals(true, results.get(1));
        assertEquals(0, dispatcher.runningCallsCount());
    }
}
