package com.yoka.vfcode.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yoka.vfcode.R;

import org.json.JSONArray;

import captchautil.DisplayUtils;
import captchawidget.PointListener;

/**
 * The slider puzzle: the background, the piece's slot and the piece, which the seek bar below moves
 * across in image pixels, with a status row and an error mask over the image, an error cover over
 * the bar and a tip under it. Letting go of the bar locks it and tells the PointListener the piece's x and the drag's
 * track, a JSON array of [x, milliseconds since the drag began].
 */
public class VFDragImageView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    public final LinearLayout statusLayout;
    public final ImageView statusIcon;
    public final TextView statusText;
    public final VFDiyStyleTextView tipText;
    public final View errorMask;
    public final View errorCover;
    public final SeekBar seekBar;
    public final Runnable resetRunnable = this::reset;
    public long resetDelay = 1000L;

    private final Puzzle puzzle;
    private final Drawable thumb;
    private final Drawable progress;
    private PointListener pointListener;
    private JSONArray track = new JSONArray();
    private long dragStart;

    public VFDragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout image = new FrameLayout(context);
        puzzle = new Puzzle(context);
        image.addView(puzzle);
        // An ImageView (0 high while measured for wrap_content) so the mask takes the image's size.
        errorMask = new ImageView(context);
        errorMask.setBackgroundColor(0x55FA5E59);
        image.addView(errorMask, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        statusLayout = new LinearLayout(context);
        statusLayout.setGravity(Gravity.CENTER);
        statusLayout.setBackgroundColor(0xE6FFFFFF);
        statusIcon = new ImageView(context);
        statusLayout.addView(statusIcon, DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(16));
        statusText = new TextView(context);
        statusText.setPadding(DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(4), 0, DisplayUtils.dpToPx(4));
        statusLayout.addView(statusText);
        image.addView(statusLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addView(image, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        FrameLayout slider = new FrameLayout(context);
        slider.setBackgroundColor(0xFFEEF0F2);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        slider.addView(seekBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        errorCover = new View(context);
        errorCover.setBackgroundColor(0x33FA5E59);
        slider.addView(errorCover, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams sliderParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(44));
        sliderParams.topMargin = DisplayUtils.dpToPx(10);
        addView(slider, sliderParams);
        tipText = new VFDiyStyleTextView(context);
        tipText.setGravity(Gravity.CENTER);
        tipText.setPadding(0, DisplayUtils.dpToPx(6), 0, 0);
        tipText.setTextColor(getResources().getColor(R.color.vf3B4147));
        addView(tipText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        thumb = seekBar.getThumb();
        progress = seekBar.getProgressDrawable();
        reset();
    }

    /** Shows the background, the piece (as tall as the background) and the piece's slot. */
    public void setImages(Bitmap background, Bitmap piece, Bitmap slot) {
        puzzle.background = background;
        puzzle.piece = piece;
        puzzle.slot = slot;
        seekBar.setMax(Math.max(0, background.getWidth() - piece.getWidth()));
        puzzle.requestLayout();
        puzzle.invalidate();
    }

    public void setPointListener(PointListener pointListener) {
        this.pointListener = pointListener;
    }

    public void setSBUnMove(Boolean unMove) {
        seekBar.setEnabled(!unMove);
    }

    public void setSbThumb(int drawableRes) {
        seekBar.setThumb(getResources().getDrawable(drawableRes));
    }

    /** Puts the piece back at the start and clears the error state. */
    public void reset() {
        seekBar.setProgress(0);
        seekBar.setEnabled(true);
        seekBar.setThumb(thumb);
        seekBar.setProgressDrawable(progress);
        statusLayout.setVisibility(GONE);
        errorMask.setVisibility(GONE);
        errorCover.setVisibility(GONE);
        tipText.highlightText = null;
        tipText.setText(R.string.vf_drag_tv_tip);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int x, boolean fromUser) {
        puzzle.offset = x;
        puzzle.invalidate();
        if (fromUser) {
            track.put(new JSONArray().put(x).put(SystemClock.uptimeMillis() - dragStart));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        track = new JSONArray();
        dragStart = SystemClock.uptimeMillis();
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        setSBUnMove(true);
        if (pointListener != null) {
            pointListener.onPointSelected(bar.getProgress(), track);
        }
    }

    /** Draws the images scaled to its width, the piece moved right by offset image pixels. */
    private static final class Puzzle extends View {
        Bitmap background;
        Bitmap piece;
        Bitmap slot;
        int offset;

        Puzzle(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            int width = MeasureSpec.getSize(widthSpec);
            setMeasuredDimension(width, background == null ? 0 : width * background.getHeight() / background.getWidth());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (background == null) return;
            float scale = (float) getWidth() / background.getWidth();
            canvas.scale(scale, scale);
            canvas.drawBitmap(background, 0, 0, null);
            canvas.drawBitmap(slot, 0, 0, null);
            canvas.drawBitmap(piece, offset, 0, null);
        }
    }
}
