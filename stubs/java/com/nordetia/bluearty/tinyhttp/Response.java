/*
 * Stand-in for the tinyhttp library of the SDK's maker, which no registry serves: only the members
 * that the SDK calls, handed on to com.goebl:david-webb.
 */
package com.nordetia.bluearty.tinyhttp;

/**
 * The answer to a request; the body is null when the status is no success.
 */
public class Response<T> {
    private final com.goebl.david.Response<T> response;

    Response(com.goebl.david.Response<T> response) {
        this.response = response;
    }

    public T getBody() {
        return response.getBody();
    }

    public int getStatusCode() {
        return response.getStatusCode();
    }
}
