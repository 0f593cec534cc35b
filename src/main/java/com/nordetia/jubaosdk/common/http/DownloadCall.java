/*
 * Streams the body of a prepared request into a file and reports the file's name, creating the
 * parent directory first. Whether bytes are appended or the file is overwritten depends on both
 * the append flag and the response status.
 */
package com.nordetia.jubaosdk.common.http;

import com.nordetia.bluearty.tinyhttp.Request;
import com.nordetia.bluearty.tinyhttp.Response;
import com.nordetia.jubaosdk.common.core.AbstractCall;
import com.nordetia.jubaosdk.common.core.Dispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DownloadCall extends AbstractCall<String> {
    private static final int BUFFER_SIZE = 1024;
    private final File file;
    private final Request request;
    private boolean append = false;

    public DownloadCall(Dispatcher dispatcher, Request request, File file, boolean append) {
        super(dispatcher);
        this.request = request;
        this.file = file;
        this.append = append;
    }


    @Override
    protected String execute() throws IOException {
        // A null file, a path with no parent, or a parent directory that cannot be created fails
        // with IOException before any request is sent, and AbstractCall.run reports it through
        // onFailed.
        if (file == null) {
            throw new IOException("the file is null");
        }
        File parent = file.getParentFile();
        if (parent == null) {
            throw new IOException("the parent file is null, cannot be created");
        }
        if (!parent.exists() && !parent.mkdirs()) {
            throw new IOException("parentFile directory mkdirs failure or if the directory already existed");
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        Response<InputStream> response = request.asStream();
        InputStream inputStream = response.getBody();
        // A response without a body yields null, which goes to onSuccess with no file written.
        if (inputStream == null) {
            return null;
        }
        // append adds to the end of the existing file when the server answers the ranged request
        // with part of the file (206). Otherwise the file is truncated first.
        try (inputStream; OutputStream outputStream = new FileOutputStream(file, append && response.getStatusCode() == 206)) {
            int bytesRead;
            // Copies in 1024-byte chunks until read returns -1.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }
        // Only the name is returned, not the full path.
        return file.getName();
    }


}
