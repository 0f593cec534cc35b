package com.nordetia.jubaosdk.common.core;

/**
 * A unit of work that the Dispatcher hands to its executor; run() does the work.
 */
public interface Call extends Runnable {

    /**
     * Cancels the call.
     */
    void cancel();

}
