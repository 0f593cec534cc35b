/*
 * Builds DownloadCall instances from one shared client whose default headers ask for binary
 * content with gzip or deflate encoding. When the download should resume, it adds a Range header.
 */
package com.nordetia.jubaosdk.common.http;

import com.nordetia.bluearty.tinyhttp.Request;
import com.nordetia.bluearty.tinyhttp.Webb;
import com.nordetia.jubaosdk.common.core.Dispatcher;

import java.io.File;

public final class DownloadApi {
    private static Webb apiClient;

    static {
        apiClient = Webb.create();
        apiClient.setDefaultHeader("Accept", "application/octet-stream");
        apiClient.setDefaultHeader("Accept-Encoding", "gzip, deflate");
    }

    private DownloadApi() {
        throw new AssertionError("No Instances.");
    }

    public static DownloadCall newDownloadCall(Dispatcher dispatcher, String url, long begin, File file, boolean append, int connectTimeout, int readTimeout) {
        Request request = apiClient.get(url).readTimeout(readTimeout).connectTimeout(connectTimeout);
        if (append) {
            // Asks for the bytes from offset begin to the end, so begin 1024 gives bytes=1024-.
            // DownloadCall appends only when the server answers 206.
            request.header("range", "bytes=" + begin + "-");
        }
        return new DownloadCall(dispatcher, request, file, append);
    }

}
