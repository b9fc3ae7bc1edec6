package codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads a URL the captcha server sends: Base64 text of its UTF-8 bytes.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
