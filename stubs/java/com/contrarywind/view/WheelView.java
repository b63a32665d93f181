// Stand-in for Android-PickerView's WheelView (com.contrarywind.view), which no registry serves: only what this app needs.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A small wheel: shows five text items with the selected one in the middle. Dragging moves the
 * selection one item per item height, a tap above or below the middle moves it by one; the
 * listener hears the new index when the finger lifts.
 */
public class WheelView extends View {

    /**
     * The library's item listener is its own interface in the com.contrarywind.listener package;
     * here it is nested in WheelView, so code importing the library's type will not find it in
     * this stub.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private List<String> items = Collections.emptyList();
    private int currentItem;
    private String label = "";
    private boolean centerLabel = true;
    private float lineSpacingMultiplier = 1.6f;
    private float textXOffset;
    private OnItemSelectedListener listener;
    private float downY;
    private int downItem;
    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintDivider.setStrokeWidth(Math.max(1f, density));
        setTextSize(18);
        setTextColorOut(0xFFA8A8A8);
        setTextColorCenter(0xFF2A2A2A);
        setDividerColor(0xFFD5D5D5);
    }

    public void setItems(List<String> items) {
        this.items = items == null ? Collections.emptyList() : new ArrayList<>(items);
        currentItem = clamp(currentItem);
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setCurrentItem(int index) {
        currentItem = clamp(index);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        paintOuter.setTextSize(size * density);
        paintCenter.setTextSize(size * density);
        requestLayout();
        invalidate();
    }

    public void setTextColorOut(int color) {
        paintOuter.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
            invalidate();
        }
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    /** When true the label is drawn only after the middle item. */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    /** Horizontal text offset in dp. */
    public void setTextXOffset(int offset) {
        textXOffset = offset * density;
        invalidate();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        return (fm.descent - fm.ascent) * lineSpacingMultiplier;
    }

    private int clamp(int index) {
        return items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = paintCenter.measureText("0000" + label);
        for (String item : items) {
            textWidth = Math.max(textWidth, paintCenter.measureText(item + label));
        }
        int w = (int) Math.ceil(textWidth + 16 * density) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ih = itemHeight();
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f + textXOffset;
        if (paintDivider.getAlpha() != 0) {
            canvas.drawLine(0, cy - ih / 2, getWidth(), cy - ih / 2, paintDivider);
            canvas.drawLine(0, cy + ih / 2, getWidth(), cy + ih / 2, paintDivider);
        }
        // This draws five flat rows. The library draws a curved wheel, lets the number of visible
        // items be set and can be made cyclic; this stub has none of that.
        for (int k = -VISIBLE_ITEMS / 2; k <= VISIBLE_ITEMS / 2; k++) {
            int index = currentItem + k;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            Paint paint = k == 0 ? paintCenter : paintOuter;
            String text = items.get(index) + (k == 0 || !centerLabel ? label : "");
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = cy + k * ih - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, cx, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) {
            return false;
        }
        float ih = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                moved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    // A drag jumps whole items, one per item height, with no fling or smooth
                    // scrolling. The library scrolls smoothly with inertia and then snaps to an
                    // item.
                    int target = clamp(downItem + Math.round((downY - event.getY()) / ih));
                    if (target != currentItem) {
                        currentItem = target;
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    float cy = getHeight() / 2f;
                    if (event.getY() < cy - ih / 2) {
                        currentItem = clamp(currentItem - 1);
                    } else if (event.getY() > cy + ih / 2) {
                        currentItem = clamp(currentItem + 1);
                    }
                    invalidate();
                    performClick();
                }
                // The listener is called as soon as the finger lifts, and only if the index
                // differs from the one at touch-down. The library calls it once its scroll has
                // settled.
                if (currentItem != downItem && listener != null) {
                    listener.onItemSelected(currentItem);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
