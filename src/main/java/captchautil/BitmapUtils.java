/*
 * Loads Bitmaps from app resources or from a URL, giving null when decoding fails.
 */
package captchautil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap decodeResource(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /** Downloads an image off the main thread; null when it cannot be read. */
    public static Bitmap load(String url) {
        // The call blocks on network I/O, so it must run off the main thread; a malformed URL is
        // also an IOException, so it too yields null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
