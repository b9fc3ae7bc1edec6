package captchawidget;

import android.graphics.Point;

import java.util.List;

/**
 * Told the player's taps (in image pixels, in tap order) once every word is tapped.
 */
public interface ResultListener {
    void onResult(List<Point> points);
}
