package com.nordetia.jubaosdk.shell.internal;

import com.nordetia.jubaosdk.common.core.AbstractCall;
import com.nordetia.jubaosdk.common.core.Dispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 转换文件流
 */

public class StreamToFileCall extends AbstractCall {

    private final InputStream inputStream;
    /** 生成的文件路径 & 生成的文件名 */
    private String filePath;

    public StreamToFileCall(Dispatcher dispatcher, InputStream inputStream, String filePath) {
        super(dispatcher);
        this.inputStream = inputStream;
        this.filePath = filePath;
    }

    @Override protected Object execute() {
        return writeToFile();
    }

    protected Boolean writeToFile() {
        File file = new File(filePath);
        try (inputStream; OutputStream os = new FileOutputStream(file)) {
            int len = 0;
            byte[] b = new byte[1024];
            while ((len = inputStream.read(b)) != -1) {
                os.write(b, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
