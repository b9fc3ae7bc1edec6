package captchautil;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import codec.BytesDecoder;

/**
 * The captcha protocol's encodings: request and reply bodies are Base64 of the protobuf bytes; the
 * point and the track are AES encrypted with the 16-character key the server hands out.
 */
public final class CodecUtils {
    private CodecUtils() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String body) {
        return BytesDecoder.decode(body);
    }

    /** AES/ECB/PKCS5Padding of the UTF-8 text, as Base64. */
    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return encode(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
