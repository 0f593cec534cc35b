package com.nordetia.jubaosdk.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密利用解密工具类
 */
public class AESCryptUtils {
    private static final String ALGORITHM = "AES";

    /**
     * symmetric secret key
     */
    public static final String KEY = "AES_KEY_16_BYTES";

    private static final int CACHE_SIZE = 1024;

    private static final String AES_SUFFIX = "_aes";

    private AESCryptUtils() {
    }

    /**
     * 根据密钥字节生成SecretKey（AES算法）
     *
     * @param keyBytes keyBytes
     * @return SecretKey
     */
    private static Key toKey(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, ALGORITHM);
    }

    /**
     * decrypt spec file by spec-key
     *
     * @param decryptFile     decryptFile
     * @param targetFilePath  targetFilePath
     * @throws IOException                IOException on IO error
     * @throws InvalidKeyException        InvalidKeyException on illegal key
     * @throws NoSuchAlgorithmException   NoSuchAlgorithmException on illegal algorithm
     * @throws NoSuchPaddingException     NoSuchPaddingException on illegal padding
     */
    public static void decryptFile(String decryptFile, String targetFilePath)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecretKeySpec aesKeySpec = new SecretKeySpec(KEY.getBytes(), ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, aesKeySpec);

        try (InputStream is = new FileInputStream(new File(decryptFile));
             OutputStream out = new FileOutputStream(new File(targetFilePath));
             CipherOutputStream cos = new CipherOutputStream(out, cipher)) {
            byte[] buffer = new byte[CACHE_SIZE];
            int read;
            while ((read = is.read(buffer)) != -1) {
                cos.write(buffer, 0, read);
            }
        }
    }

    /**
     * decrypt file
     *
     * @param decryptFile
     * @param key unused, the built-in key is always used
     * @return File
     * @throws IOException                IOException on IO error
     * @throws InvalidKeyException        InvalidKeyException on illegal key
     * @throws NoSuchAlgorithmException   NoSuchAlgorithmException on illegal algorithm
     * @throws NoSuchPaddingException     NoSuchPaddingException on illegal padding
     */
    public static File decryptFile(File decryptFile, String key) throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        if (!decryptFile.exists() || !decryptFile.isFile()) {
            return null;
        }

        // get "xx" by "xx.png", or by "xx" with no postfix
        String filename = decryptFile.getName();
        int dot = filename.lastIndexOf(".");
        if (dot < 0) {
            dot = filename.length();
        }
        String name = filename.substring(0, dot);
        String postfix = filename.substring(dot, filename.length());
        File targetFile = new File(decryptFile.getParent(), name + AES_SUFFIX + postfix);

        if (targetFile.isFile() && targetFile.exists()) {
            targetFile.delete();
        }

        SecretKeySpec aesKeySpec = new SecretKeySpec(KEY.getBytes(), ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, aesKeySpec);
        try (InputStream is = new FileInputStream(decryptFile);
             OutputStream out = new FileOutputStream(targetFile);
             CipherOutputStream cos = new CipherOutputStream(out, cipher)) {
            byte[] buffer = new byte[CACHE_SIZE];
            int read;
            while ((read = is.read(buffer)) != -1) {
                cos.write(buffer, 0, read);
            }
        }
        return targetFile;
    }

}
