// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members this app calls, drawing with the platform Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A line chart View. onDraw lays out a content area (at least 15dp from each edge, more where the
 * y labels or x labels need room), scales the data's x range to its width and y range (as the left
 * axis sets it) to its height, and draws in MPAndroidChart's order: grid background, axis lines,
 * grid lines, then per data set the fill (fill drawable clipped to the area under the line, or the
 * fill colour), the line and the circles, then the values and the axis labels. Gestures are not
 * implemented: the drag/scale/pinch settings are only kept, and setTouchEnabled(false) makes the
 * view ignore touches. Description and legend are kept as settings but not drawn.
 */
public class LineChart extends View {
    private static final float MIN_OFFSET_DP = 15f;
    private static final float LABEL_OFFSET_DP = 5f;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    /** Sets the data; call invalidate() to redraw, as with MPAndroidChart. */
    public void setData(LineData data) {
        this.data = data;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** No animation: the chart is redrawn at once in its final state. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        if (data == null || data.getEntryCount() == 0) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12f * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        // Data ranges, as MPAndroidChart's axes compute them: a flat range widens by 1 each way;
        // y gets 10% room above (and below unless the minimum is fixed).
        float xMin = data.getXMin();
        float xMax = data.getXMax();
        if (xMin == xMax) {
            xMin -= 1f;
            xMax += 1f;
        }
        float dataYMin = data.getYMin();
        float dataYMax = data.getYMax();
        if (dataYMin == dataYMax) {
            dataYMin -= 1f;
            dataYMax += 1f;
        }
        float yRange = dataYMax - dataYMin;
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : dataYMin - yRange * 0.1f;
        float yMax = dataYMax + yRange * 0.1f;
        if (yMax <= yMin) yMax = yMin + 1f;

        float[] xValues = labelValues(xAxis, xMin, xMax);
        float[] yValues = labelValues(axisLeft, yMin, yMax);
        String[] xLabels = labelTexts(xAxis, xValues, xMin, xMax);
        boolean leftLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        boolean rightLabels = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled();
        String[] leftTexts = labelTexts(axisLeft, yValues, yMin, yMax);
        // Both y axes take their labels and grid lines from the left axis's range and values, and
        // only the left axis's fixed minimum is read. MPAndroidChart gives the right axis its own
        // range, so a minimum set on the right axis alone changes nothing in this stub.
        String[] rightTexts = labelTexts(axisRight, yValues, yMin, yMax);

        // Content area: room for the y labels at the sides and the x labels at top or bottom.
        float minOffset = MIN_OFFSET_DP * dp;
        float labelOffset = LABEL_OFFSET_DP * dp;
        float left = minOffset;
        float right = minOffset;
        float top = minOffset;
        float bottom = minOffset;
        if (leftLabels) left = Math.max(left, maxWidth(leftTexts, axisLeft.getTextSize() * dp) + 2 * labelOffset);
        if (rightLabels) right = Math.max(right, maxWidth(rightTexts, axisRight.getTextSize() * dp) + 2 * labelOffset);
        boolean xLabelsShown = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        XAxis.XAxisPosition position = xAxis.getPosition();
        boolean xBottom = position != XAxis.XAxisPosition.TOP && position != XAxis.XAxisPosition.TOP_INSIDE;
        boolean xTop = position != XAxis.XAxisPosition.BOTTOM && position != XAxis.XAxisPosition.BOTTOM_INSIDE;
        if (xLabelsShown) {
            setTextPaint(xAxis.getTextColor(), xAxis.getTextSize() * dp, Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float xLabelHeight = fm.descent - fm.ascent + labelOffset;
            if (xBottom) bottom = Math.max(bottom, xLabelHeight);
            if (xTop) top = Math.max(top, xLabelHeight);
        }
        content.set(left, top, getWidth() - right, getHeight() - bottom);
        if (content.width() <= 0 || content.height() <= 0) return;

        // Grid background, axis lines, grid lines.
        if (drawGridBackground) {
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            setLinePaint(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth() * dp);
            if (xBottom) canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            if (xTop) canvas.drawLine(content.left, content.top, content.right, content.top, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            setLinePaint(axisLeft.getAxisLineColor(), axisLeft.getAxisLineWidth() * dp);
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            setLinePaint(axisRight.getAxisLineColor(), axisRight.getAxisLineWidth() * dp);
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            setLinePaint(xAxis.getGridColor(), xAxis.getGridLineWidth() * dp);
            for (float v : xValues) {
                float px = px(v, xMin, xMax);
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
        }
        for (YAxis axis : new YAxis[] {axisLeft, axisRight}) {
            if (!axis.isEnabled()) continue;
            if (axis.isDrawGridLinesEnabled()) {
                setLinePaint(axis.getGridColor(), axis.getGridLineWidth() * dp);
                for (float v : yValues) {
                    float py = py(v, yMin, yMax);
                    canvas.drawLine(content.left, py, content.right, py, paint);
                }
            }
            if (axis.isDrawZeroLineEnabled() && yMin <= 0f && yMax >= 0f) {
                setLinePaint(axis.getZeroLineColor(), dp);
                float py = py(0f, yMin, yMax);
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
        }

        // The data: fill and line clipped to the content area, then circles and values.
        for (ILineDataSet set : data.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) continue;
            path.reset();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = px(e.getX(), xMin, xMax);
                float py = py(e.getY(), yMin, yMax);
                if (i == 0) path.moveTo(px, py);
                else path.lineTo(px, py);
            }
            canvas.save();
            canvas.clipRect(content);
            if (set.isDrawFilledEnabled()) {
                // Fill down to the axis minimum (up to the maximum for negative data), as
                // MPAndroidChart's default fill formatter does.
                float fillY = set.getYMin() >= 0f ? yMin : (set.getYMax() <= 0f ? yMax : 0f);
                float fillPy = py(fillY, yMin, yMax);
                Path fill = new Path(path);
                fill.lineTo(px(set.getEntryForIndex(count - 1).getX(), xMin, xMax), fillPy);
                fill.lineTo(px(set.getEntryForIndex(0).getX(), xMin, xMax), fillPy);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, paint);
                }
            }
            setLinePaint(set.getColor(), set.getLineWidth() * dp);
            paint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            canvas.restore();

            float radius = set.getCircleRadius() * dp;
            if (set.isDrawCirclesEnabled()) {
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    float px = px(e.getX(), xMin, xMax);
                    float py = py(e.getY(), yMin, yMax);
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px, py, radius, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(px, py, radius / 2f, paint);
                    }
                }
            }
            if (set.isDrawValuesEnabled()) {
                float valueOffset = set.isDrawCirclesEnabled() ? radius * 1.75f : radius * 0.875f;
                ValueFormatter formatter = set.getValueFormatter();
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    // With no formatter set, every value is shown with one decimal.
                    // MPAndroidChart's default value formatter instead chooses the number of
                    // decimals from the data.
                    String text = formatter != null ? formatter.getFormattedValue(e.getY()) : VALUE_FORMAT.format(e.getY());
                    if (text == null || text.isEmpty()) continue;
                    setTextPaint(set.getValueTextColor(i), set.getValueTextSize() * dp, Paint.Align.CENTER);
                    canvas.drawText(text, px(e.getX(), xMin, xMax), py(e.getY(), yMin, yMax) - valueOffset, paint);
                }
            }
        }

        // Axis labels.
        if (xLabelsShown) {
            setTextPaint(xAxis.getTextColor(), xAxis.getTextSize() * dp, Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            for (int i = 0; i < xValues.length; i++) {
                float px = px(xValues[i], xMin, xMax);
                if (xBottom) canvas.drawText(xLabels[i], px, content.bottom + labelOffset - fm.ascent, paint);
                if (xTop) canvas.drawText(xLabels[i], px, content.top - labelOffset - fm.descent, paint);
            }
        }
        if (leftLabels) drawYLabels(canvas, axisLeft, leftTexts, yValues, yMin, yMax, content.left - labelOffset, Paint.Align.RIGHT, dp);
        if (rightLabels) drawYLabels(canvas, axisRight, rightTexts, yValues, yMin, yMax, content.right + labelOffset, Paint.Align.LEFT, dp);
    }

    private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("###,###,###,##0.0");

    private void drawYLabels(Canvas canvas, YAxis axis, String[] texts, float[] values, float min, float max,
                             float x, Paint.Align align, float dp) {
        setTextPaint(axis.getTextColor(), axis.getTextSize() * dp, align);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float centre = -(fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < values.length; i++) {
            canvas.drawText(texts[i], x, py(values[i], min, max) + centre, paint);
        }
    }

    private float px(float x, float min, float max) {
        return content.left + (x - min) / (max - min) * content.width();
    }

    private float py(float y, float min, float max) {
        return content.bottom - (y - min) / (max - min) * content.height();
    }

    private void setLinePaint(int color, float width) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    private void setTextPaint(int color, float size, Paint.Align align) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTextAlign(align);
    }

    private float maxWidth(String[] texts, float textSize) {
        paint.reset();
        paint.setTextSize(textSize);
        float width = 0f;
        for (String text : texts) width = Math.max(width, paint.measureText(text));
        return width;
    }

    /**
     * The values the axis labels (and grid lines) sit at: with forced labels, labelCount equal
     * steps from min to max; otherwise round steps (1, 2, 5... times a power of ten, about
     * range / labelCount) within min..max. Centred labels move half a step right.
     */
    private static float[] labelValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        int count = axis.getLabelCount();
        double range = max - min;
        double step;
        if (axis.isForceLabelsEnabled()) {
            step = range / (count - 1);
            for (int i = 0; i < count; i++) values.add((float) (min + i * step));
        } else {
            step = roundToNextSignificant(range / count);
            double magnitude = Math.pow(10, (int) Math.floor(Math.log10(step)));
            if ((int) (step / magnitude) > 5) step = Math.floor(10 * magnitude);
            double first = Math.ceil(min / step) * step;
            double last = Math.floor(max / step) * step;
            for (int i = 0; first + i * step <= last + step * 1e-6; i++) values.add((float) (first + i * step));
        }
        float[] out = new float[values.size()];
        int n = 0;
        for (Float v : values) {
            float value = axis.isCenterAxisLabelsEnabled() ? (float) (v + step / 2) : v;
            if (!axis.isCenterAxisLabelsEnabled() || value <= max) out[n++] = value;
        }
        float[] result = new float[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }

    private static double roundToNextSignificant(double number) {
        // Zero, negative, infinite and NaN input give 1 here. MPAndroidChart's version gives 0 for
        // zero, infinite and NaN, and rounds a negative number by its magnitude.
        if (number <= 0 || Double.isInfinite(number) || Double.isNaN(number)) return 1;
        double magnitude = Math.pow(10, 1 - (int) Math.ceil(Math.log10(number)));
        return Math.round(number * magnitude) / magnitude;
    }

    /** The label texts: from the axis formatter, else numbers with as many decimals as the step needs. */
    private static String[] labelTexts(AxisBase axis, float[] values, float min, float max) {
        String[] texts = new String[values.length];
        ValueFormatter formatter = axis.getValueFormatter();
        DecimalFormat format = null;
        if (formatter == null) {
            double step = values.length > 1 ? Math.abs(values[1] - values[0]) : Math.abs(max - min);
            int decimals = step > 0 && step < 1 ? (int) Math.ceil(-Math.log10(step) - 1e-6) : 0;
            StringBuilder pattern = new StringBuilder("###,###,###,##0");
            if (decimals > 0) pattern.append('.');
            for (int i = 0; i < decimals; i++) pattern.append('0');
            format = new DecimalFormat(pattern.toString());
        }
        for (int i = 0; i < values.length; i++) {
            String text = formatter != null ? formatter.getFormattedValue(values[i]) : format.format(values[i]);
            texts[i] = text == null ? "" : text;
        }
        return texts;
    }
}
