/*
 * Encrypts text with AES under a fixed key for sending, and hashes text to MD5 hex. Both read the
 * text as UTF-8 and turn any checked failure into an IllegalStateException.
 */
package com.lordatra.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Password transport encryption (AES, the key the account server shares) and MD5. */
public class EncryptUtils {
    private static final byte[] KEY = "pbsdk-pwd-key-16".getBytes(StandardCharsets.UTF_8);

    /**
     * The result is the AES cipher text as Base64 without line breaks. Padding fills the input to
     * the next 16-byte multiple, so even empty text gives one block, which is 24 Base64
     * characters.
     */
    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex MD5 of the text. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps each byte's leading zero and prints a negative byte as its unsigned
                // value (-1 gives "ff"), so the result is always 32 hex characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
