package captchawidget;

/**
 * Told where the slider was let go (the piece's x in image pixels) and the drag's track.
 */
public interface PointListener {
    void onPointSelected(double x, org.json.JSONArray track);
}
