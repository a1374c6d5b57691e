package com.me.support.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the login fields (phone, password) before they go to the server.
 *
 * Scheme: AES/CBC/PKCS5Padding over the UTF-8 text, the result Base64-encoded without line
 * breaks. Key and IV are the same 16 characters, taken from the system property app.aes.key
 * (default "0123456789abcdef"); the server decrypts with the same setting.
 */
public class AESUtil {

    /**
     * Used only when the system property app.aes.key is not set.
     */
    private static final String DEFAULT_KEY = "0123456789abcdef";

    private static String getKey() {
        return System.getProperty("app.aes.key", DEFAULT_KEY);
    }

    public static String encryptCBC(String text) {
        try {
            // The same bytes serve as key and IV; CBC needs a 16-byte IV, so only a key of 16
            // UTF-8 bytes works.
            byte[] key = getKey().getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the result on one line, with no newlines inside a form field.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including a null text or a key of the wrong length, surfaces as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
