/*
 * Stand-in for the tinyhttp library of the SDK's maker, which no registry serves: only the members
 * that the SDK calls, handed on to com.goebl:david-webb.
 */
package com.nordetia.bluearty.tinyhttp;

/**
 * Decides whether a failed request is tried again, and waits between tries.
 */
public class RetryManager extends com.goebl.david.RetryManager {
}
