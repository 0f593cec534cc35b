/*
 * Stand-in for the tinyhttp library of the SDK's maker, which no registry serves: only the members
 * that the SDK calls, handed on to com.goebl:david-webb.
 */
package com.nordetia.bluearty.tinyhttp;

/**
 * An HTTP client with default headers, a base URI for relative paths and a retry manager.
 */
public class Webb {
    private final com.goebl.david.Webb webb = com.goebl.david.Webb.create();

    private Webb() {
    }

    public static Webb create() {
        return new Webb();
    }

    public void setDefaultHeader(String name, Object value) {
        webb.setDefaultHeader(name, value);
    }

    public void setBaseUri(String baseUri) {
        webb.setBaseUri(baseUri);
    }

    public void setRetryManager(RetryManager retryManager) {
        webb.setRetryManager(retryManager);
    }

    public Request get(String pathOrUri) {
        return new Request("GET", webb.get(pathOrUri));
    }

    public Request post(String pathOrUri) {
        return new Request("POST", webb.post(pathOrUri));
    }
}
