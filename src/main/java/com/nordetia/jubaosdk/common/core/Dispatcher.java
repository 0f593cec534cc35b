/*
 * Limits how many asynchronous calls run at once. enqueue starts a call on the executor while
 * fewer than maxCount are running, and otherwise parks it in readyAsyncCalls. finishedAsync
 * removes a finished call and promotes waiting ones in FIFO order. Synchronous calls are only
 * tracked, through executed and finishedSync, so they appear in runningCallsCount and cancelAll
 * but never count against maxCount. Every public method synchronizes on the instance, which guards
 * the three deques and maxCount.
 */
package com.nordetia.jubaosdk.common.core;

import com.nordetia.jubaosdk.common.util.FunctionUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Dispatcher {
    /**
     * Defaults to 64 concurrent async calls; setMaxCount rejects values below 1.
     */
    private int maxCount = 64;
    private ExecutorService executorService;


    /**
     * Ready async calls in the order they'll be run.
     */
    private Deque<Call> readyAsyncCalls = new ArrayDeque<>();

    /**
     * Running asynchronous calls. Includes canceled calls that haven't finished yet.
     */
    private Deque<Call> runningAsyncCalls = new ArrayDeque<>();

    /**
     * Running synchronous calls. Includes canceled calls that haven't finished yet.
     */
    private Deque<Call> runningSyncCalls = new ArrayDeque<>();

    public Dispatcher() {

    }

    public Dispatcher(ExecutorService executorService) {
        this.executorService = executorService;
    }

    /**
     * Raising the limit promotes waiting calls at once. Lowering it stops nothing already running;
     * it only holds back promotion until the running count falls below the new value.
     */
    public synchronized void setMaxCount(int maxCount) {
        if (maxCount < 1) {
            throw new IllegalArgumentException("maxCount < 1: " + maxCount);
        }
        this.maxCount = maxCount;
        promoteCalls();
    }

    public synchronized int getMaxCount() {
        return maxCount;
    }

    /**
     * Created lazily when no executor was passed in. With zero core threads, no thread bound and a
     * SynchronousQueue, each submitted call gets an idle or new thread immediately, and idle
     * threads end after 60 seconds, so concurrency is bounded by maxCount instead.
     */
    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), FunctionUtil.threadFactory("Jubaosdk Dispatcher", false));
        }
        return executorService;
    }


    /**
     * Example with maxCount 2: the first two calls start, and the third waits in readyAsyncCalls
     * until one of the first two reaches finishedAsync.
     */
    public synchronized void enqueue(Call call) {
        if (runningAsyncCalls.size() < maxCount) {
            runningAsyncCalls.add(call);
            executorService().execute(call);
        } else {
            readyAsyncCalls.add(call);
        }
    }

    public synchronized void cancelAll() {
        for (Call call : readyAsyncCalls) {
            call.cancel();
        }

        for (Call call : runningAsyncCalls) {
            call.cancel();
        }

        for (Call call : runningSyncCalls) {
            call.cancel();
        }
    }


    /**
     * Used by {@code Call#run} to signal completion.
     */
    public synchronized void finishedAsync(Call call) {
        // A call reported twice, or one never started through this Dispatcher, throws
        // AssertionError.
        if (!runningAsyncCalls.remove(call)) throw new AssertionError("Async Call wasn't running!");
        promoteCalls();
    }


    /**
     * Called only from synchronized methods, so it runs under the instance lock. It moves calls
     * from the head of the ready queue to running until the queue is empty or maxCount is reached.
     */
    private void promoteCalls() {
        if (runningAsyncCalls.size() >= maxCount) return; // Already running max capacity.
        if (readyAsyncCalls.isEmpty()) return; // No ready calls to promote.

        for (Iterator<Call> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
            Call call = i.next();

            i.remove();
            runningAsyncCalls.add(call);
            executorService().execute(call);

            if (runningAsyncCalls.size() >= maxCount) return; // Reached max capacity.
        }
    }


    public synchronized void executed(Call call) {
        runningSyncCalls.add(call);
    }


    public synchronized void finishedSync(Call call) {
        if (!runningSyncCalls.remove(call)) throw new AssertionError("Sync Call wasn't running!");
    }


    /**
     * Returns a snapshot of the calls currently running.
     */
    public synchronized List<Call> runningCalls() {
        // Sync calls come first in the list, followed by async ones.
        List<Call> result = new ArrayList<>();
        result.addAll(runningSyncCalls);
        result.addAll(runningAsyncCalls);
        return Collections.unmodifiableList(result);
    }

    public synchronized List<Call> queuedCalls() {
        List<Call> result = new ArrayList<>();
        result.addAll(readyAsyncCalls);
        return Collections.unmodifiableList(result);
    }

    public synchronized int queuedCallsCount() {
        return readyAsyncCalls.size();
    }

    public synchronized int runningCallsCount() {
        return runningAsyncCalls.size() + runningSyncCalls.size();
    }

}
