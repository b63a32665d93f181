// Stand-in for the luozm Captcha library (com.luozm.captcha.Captcha, a slider puzzle captcha), which
// no registry serves: only the members this app calls (setBitmap(int), setMaxFailedCount,
// setCaptchaListener and the CaptchaListener callbacks). Its resources are in stubs/res
// (layout/layout_show_caotcha, mipmap/img_captcha).
package com.luozm.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

/**
 * A slider check: the picture shows a gap at a random position and a piece that follows the
 * SeekBar. Releasing the SeekBar within {@link #TOLERANCE} of the gap passes ({@code onAccess} with
 * the time taken); otherwise it fails ({@code onFailed} with the failure count, the slider goes back
 * to the start and the gap stays where it is). The failure that reaches the max count calls
 * {@code onMaxFailed} instead and locks the slider, as the library does. The listener's returned
 * text is shown under the slider.
 */
public class Captcha extends LinearLayout {

    public interface CaptchaListener {
        /** The slider was released on the gap after {@code time} ms; returns the text to show. */
        String onAccess(long time);

        /** The slider was released off the gap, {@code failCount} times so far. */
        String onFailed(int failCount);

        /** The slider was released off the gap for the max-th time; the captcha is now locked. */
        String onMaxFailed();
    }

    private static final int MAX = 100;       // slider range
    private static final int TOLERANCE = 3;   // accepted distance from the gap, in slider units
    private static final int MIN_TARGET = 20; // the gap is never at the slider's start

    private final Random random = new Random();
    private final PuzzleView picture;
    private final SeekBar seekBar;
    private final TextView status;
    private CaptchaListener listener;
    private int maxFailedCount = 3;
    private int failedCount;
    private int target;
    private long startTime;
    private boolean locked;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Captcha(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int dp = Math.round(getResources().getDisplayMetrics().density);

        picture = new PuzzleView(context);
        picture.setAdjustViewBounds(true);
        picture.setScaleType(ImageView.ScaleType.FIT_XY);
        picture.setMinimumHeight(120 * dp);
        addView(picture, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        seekBar.setMax(MAX);
        seekBar.setContentDescription("拖动滑块完成拼图");
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = 12 * dp;
        addView(seekBar, barParams);

        status = new TextView(context);
        status.setTextSize(13);
        status.setTextColor(Color.parseColor("#999999"));
        status.setText("向右拖动滑块，将拼图移到缺口处");
        LayoutParams statusParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusParams.topMargin = 8 * dp;
        addView(status, statusParams);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                picture.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                check(bar.getProgress());
            }
        });
        newPuzzle();
    }

    /** Shows the picture {@code resId} and puts the gap at a new random position. */
    public void setBitmap(int resId) {
        picture.setImageResource(resId);
        newPuzzle();
    }

    public void setMaxFailedCount(int count) {
        maxFailedCount = count;
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    private void newPuzzle() {
        target = MIN_TARGET + random.nextInt(MAX - MIN_TARGET - TOLERANCE);
        failedCount = 0;
        locked = false;
        seekBar.setEnabled(true);
        seekBar.setProgress(0);
        startTime = SystemClock.uptimeMillis();
        picture.invalidate();
    }

    private void check(int position) {
        if (locked) return;
        String text;
        if (Math.abs(position - target) <= TOLERANCE) {
            locked = true;
            seekBar.setEnabled(false);
            long time = SystemClock.uptimeMillis() - startTime;
            text = listener != null ? listener.onAccess(time) : null;
            status.setTextColor(Color.parseColor("#19B46B"));
        } else {
            failedCount++;
            if (failedCount >= maxFailedCount) {
                locked = true;
                seekBar.setEnabled(false);
                text = listener != null ? listener.onMaxFailed() : null;
            } else {
                text = listener != null ? listener.onFailed(failedCount) : null;
                seekBar.setProgress(0);
                startTime = SystemClock.uptimeMillis();
            }
            status.setTextColor(Color.parseColor("#F2463D"));
        }
        if (text != null) status.setText(text);
    }

    /** The picture with the gap (dark square) and the piece (light square) that follows the slider. */
    private final class PuzzleView extends ImageView {
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

        PuzzleView(Context context) {
            super(context);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            border.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth(), h = getHeight();
            if (w == 0 || h == 0) return;
            float size = Math.min(h * 0.35f, w * 0.2f);
            float top = (h - size) / 2f;
            float gapX = (w - size) * target / MAX;
            float pieceX = (w - size) * seekBar.getProgress() / MAX;
            fill.setColor(0x99000000);
            canvas.drawRect(gapX, top, gapX + size, top + size, fill);
            canvas.drawRect(gapX, top, gapX + size, top + size, border);
            fill.setColor(0xE6FFFFFF);
            canvas.drawRect(pieceX, top, pieceX + size, top + size, fill);
            border.setColor(0xFF19B46B);
            canvas.drawRect(pieceX, top, pieceX + size, top + size, border);
            border.setColor(Color.WHITE);
        }
    }
}
