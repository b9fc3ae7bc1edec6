/*
 * Turns taps on the captcha picture into points in the bitmap's own pixels and puts a numbered
 * badge on each one. setUp(String) downloads the bitmap on a background thread and posts
 * setUp(Bitmap) back to the view's thread. setSize sets how many taps are accepted, and
 * onTouchEvent collects them until that count is reached. reset clears the taps for a new round,
 * and setSize and setUp should both be called before the first tap, because the scaling reads the
 * bitmap's size.
 */
package com.yoka.vfcode.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yoka.vfcode.R;

import java.util.ArrayList;
import java.util.List;

import captchautil.BitmapUtils;
import captchautil.DisplayUtils;
import captchawidget.ResultListener;

/**
 * The click-word image. Each tap, while fewer than size words are tapped, is kept in pointList (in
 * image pixels) and marked with its number; the tap that completes the set tells the listener.
 * A size of -1 (load error) or 0 takes no taps.
 */
public class VFWordImageView extends FrameLayout {
    /**
     * Points are in bitmap pixels, not view pixels. The listener gets a copy, so a later reset
     * does not empty the list it was given.
     */
    public final List<Point> pointList = new ArrayList<>();
    public final FrameLayout markContainer;
    public final ImageView captchaImage;

    private Bitmap image;
    private int size;
    private ResultListener listener;

    public VFWordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image is the first child and the badges are added after it, so the badges draw on
        // top of the image.
        markContainer = new FrameLayout(context);
        captchaImage = new ImageView(context);
        captchaImage.setAdjustViewBounds(true);
        // FIT_XY stretches the bitmap to the view on each axis, which is why onTouchEvent scales x
        // and y with separate factors.
        captchaImage.setScaleType(ImageView.ScaleType.FIT_XY);
        markContainer.addView(captchaImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(markContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setUp(Bitmap bitmap) {
        image = bitmap;
        captchaImage.setImageBitmap(bitmap);
    }

    /** Downloads the image off the main thread and shows it. */
    public void setUp(String url) {
        new Thread(() -> {
            Bitmap bitmap = BitmapUtils.load(url);
            // If the load returns null, nothing is shown and the previous bitmap stays. Views may
            // only be changed on their own thread, so the result is posted back.
            if (bitmap != null) post(() -> setUp(bitmap));
        }).start();
    }

    /**
     * With -1 or 0, pointList.size() >= size holds from the start, so every tap is ignored.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setWordListenner(ResultListener listener) {
        this.listener = listener;
    }

    /** Clears the taps and their marks. */
    public void reset() {
        pointList.clear();
        markContainer.removeAllViews();
        // removeAllViews also removes the image, so it is added back as the first child before any
        // new badges.
        markContainer.addView(captchaImage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP records a point, so each tap counts once. Returning true for the other
        // events still consumes ACTION_DOWN, which is what lets the ACTION_UP arrive.
        if (event.getAction() != MotionEvent.ACTION_UP || pointList.size() >= size || captchaImage.getWidth() == 0) {
            return true;
        }
        // Example: a bitmap 300 px wide shown 600 px wide, tapped at x = 450, gives 450 * 300 /
        // 600 = 225.
        pointList.add(new Point((int) (event.getX() * image.getWidth() / captchaImage.getWidth()),
                (int) (event.getY() * image.getHeight() / captchaImage.getHeight())));
        TextView mark = new TextView(getContext());
        mark.setText(String.valueOf(pointList.size()));
        mark.setTextColor(Color.WHITE);
        mark.setGravity(Gravity.CENTER);
        mark.setBackgroundResource(R.drawable.vfgreen_14);
        int side = DisplayUtils.dpToPx(22);
        LayoutParams params = new LayoutParams(side, side);
        // The badge is placed in view coordinates and centred on the touch. A 22 dp side of 66 px
        // puts its corner 33 px up and to the left.
        params.leftMargin = (int) event.getX() - side / 2;
        params.topMargin = (int) event.getY() - side / 2;
        markContainer.addView(mark, params);
        // The equality holds only on the tap that completes the set, so the listener is called
        // once; later taps are stopped by the size check.
        if (pointList.size() == size && listener != null) {
            listener.onResult(new ArrayList<>(pointList));
        }
        return true;
    }
}
