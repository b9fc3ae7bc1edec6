package codec;

import android.util.Base64;

/**
 * Reads a captcha server reply body: Base64 text of the protobuf bytes.
 */
public final class BytesDecoder {
    private BytesDecoder() {
    }

    public static byte[] decode(String body) {
        return Base64.decode(body, Base64.DEFAULT);
    }
}
