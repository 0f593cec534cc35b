package com.nordetia.jubaosdk.shell.internal;

import android.text.TextUtils;

import com.nordetia.jubaosdk.common.core.AbstractCall;
import com.nordetia.jubaosdk.common.core.Dispatcher;
import com.nordetia.jubaosdk.common.util.AESCryptUtils;
import com.nordetia.jubaosdk.common.util.MD5Utils;

import java.io.File;

/**
 * 解密
 */

public class PluginDecryptCall extends AbstractCall {
    private final String filePath;
    private final String md5;

    public PluginDecryptCall(Dispatcher dispatcher, String filePath, String md5) {
        super(dispatcher);
        this.filePath = filePath;
        this.md5 = md5;
    }

    @Override protected Object execute() {
        return verifyAndDecrypt();
    }

    protected String verifyAndDecrypt() {
        try {
            if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(md5)) {
                throw new IllegalStateException("filePath is null or md5 is null");
            }
            File pluginFile = new File(filePath);
            String fileMD5 = MD5Utils.getFileMD5(pluginFile);
            if (TextUtils.isEmpty(fileMD5) || !fileMD5.equalsIgnoreCase(md5)) {
                throw new Exception("plugin apk verify MD5 failed");
            }
            File decryptFile = AESCryptUtils.decryptFile(pluginFile, "YOUR_AES_KEY_16B");
            if (decryptFile == null || !decryptFile.exists()) {
                throw new IllegalStateException("decryptFile is null or decryptFile not exists");
            }
            return decryptFile.getAbsolutePath();
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /** 不经包装地抛出受检异常 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
