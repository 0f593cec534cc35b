/*
 * Checks that AESCryptUtils reverses an AES encryption made with its own KEY. It is tested both
 * when writing to a given path and when deriving the output name from the input file. A missing
 * input must give null.
 */
package com.nordetia.jubaosdk.common.util;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Both forms of decryptFile. */
public class AESCryptUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void decryptsPathToPathAndFileToNameAes() throws Exception {
        // At 46 bytes, the text fills three 16-byte AES blocks once padded to 48, so decryption
        // has to handle more than one block.
        byte[] plain = "cashier plugin bytes, more than one block long".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AESCryptUtils.KEY.getBytes(), "AES"));
        File encrypted = folder.newFile("plugin.apk");
        Files.write(encrypted.toPath(), cipher.doFinal(plain));

        File target = new File(folder.getRoot(), "out.apk");
        AESCryptUtils.decryptFile(encrypted.getPath(), target.getPath());
        assertArrayEquals(plain, Files.readAllBytes(target.toPath()));

        // Even with arbitrary key text the bytes still decrypt. The output lands beside the input
        // with _aes before the extension, so plugin.apk gives plugin_aes.apk.
        File decrypted = AESCryptUtils.decryptFile(encrypted, "any key");
        assertEquals(new File(folder.getRoot(), "plugin_aes.apk"), decrypted);
        assertArrayEquals(plain, Files.readAllBytes(decrypted.toPath()));
        // An input file that does not exist yields null rather than an exception.
        assertNull(AESCryptUtils.decryptFile(new File(folder.getRoot(), "missing.apk"), "any key"));
    }
}
