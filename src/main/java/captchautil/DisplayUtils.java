/*
 * Converts dp to whole pixels using the display density of ContextHolder's context, which must
 * already be set.
 */
package captchautil;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(float dp) {
        return (int) (dp * ContextHolder.context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
