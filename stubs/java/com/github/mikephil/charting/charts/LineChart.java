/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a line chart. It draws each
 * data set as a line of its colour with its points and their values, the x axis with labels from
 * its formatter, the left y axis over its set or data range, an optional right axis, a legend and
 * the description; without data it says "No chart data available.". Touching it highlights the
 * nearest point and shows the marker there.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends Chart {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private float borderWidth = 1f;
    private float xMin, xMax, yMin, yMax;
    /** The x range of the data itself; x labels are only asked for inside it. */
    private float dataXMin, dataXMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.BLACK);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(density);
        linePaint.setStrokeWidth(density);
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

    /** The width of the border, in dp; borders are not drawn unless enabled, as in the library. */
    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight(null, null);
    }

    public LineData getData() {
        return data;
    }

    /** Drops the data and the highlight. */
    public void clear() {
        data = null;
        highlight(null, null);
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    /** Works out the ranges and the content rectangle for the current size, labels and data. */
    private void prepare() {
        dataXMin = xMin = data.getXMin();
        dataXMax = xMax = data.getXMax();
        if (xMax == xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        // The range is the axis's set bounds or the data's exact min and max, split evenly across
        // the label count; the library's YAxis also pads the range (10 percent above and below by
        // default) and rounds labels to even steps, so positions and labels differ from it.
        yMin = axisLeft.getAxisMinimum(data.getYMin());
        yMax = axisLeft.getAxisMaximum(data.getYMax());
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        float text = textPaint.getTextSize();
        float left = 10 * density;
        if (axisLeft.isDrawLabelsEnabled()) {
            left += Math.max(textPaint.measureText(axisLeft.getFormattedLabel(yMin)),
                    textPaint.measureText(axisLeft.getFormattedLabel(yMax)));
        }
        float right = 10 * density;
        if (axisRight.isDrawLabelsEnabled()) {
            right += textPaint.measureText(axisRight.getFormattedLabel(yMax));
        }
        float labels = 0;
        if (xAxis.isDrawLabelsEnabled()) {
            // room for half of the first and of the last x label, centred on the ends
            labels = text + 5 * density;
            left = Math.max(left, textPaint.measureText(xAxis.getFormattedLabel(dataXMin)) / 2 + 2 * density);
            right = Math.max(right, textPaint.measureText(xAxis.getFormattedLabel(dataXMax)) / 2 + 2 * density);
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float legend = text + 8 * density;
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        viewPortHandler.restrainViewPort(left, 15 * density + (bottom ? 0 : labels), right,
                legend + (bottom ? labels : 0));
    }

    private float pixelX(float x) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (x - xMin) / (xMax - xMin) * c.width();
    }

    private float pixelY(float y) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (y - yMin) / (yMax - yMin) * c.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        prepare();
        RectF c = viewPortHandler.getContentRect();
        drawYAxis(canvas, axisLeft, c.left, Paint.Align.RIGHT, -3 * density);
        // The right axis is drawn over the left axis's range and ignores any minimum or maximum
        // set on it, unlike the library, which works out a range for each axis from its own data
        // sets.
        drawYAxis(canvas, axisRight, c.right, Paint.Align.LEFT, 3 * density);
        drawXAxis(canvas, c);
        drawDataSets(canvas);
        drawLegend(canvas);
        Description description = getDescription();
        if (description.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(Color.BLACK);
            canvas.drawText(description.getText(), getWidth() - 5 * density, getHeight() - 5 * density, textPaint);
        }
        Highlight h = highlighted();
        // Without a marker this stub draws no highlight lines either; the library draws a data
        // set's highlight lines whether or not a marker is set.
        if (h != null && getMarker() != null) {
            float px = pixelX(h.getX());
            float py = pixelY(h.getY());
            axisPaint.setColor(Color.rgb(255, 187, 115));
            canvas.drawLine(px, c.top, px, c.bottom, axisPaint);
            canvas.drawLine(c.left, py, c.right, py, axisPaint);
            axisPaint.setColor(Color.GRAY);
            getMarker().draw(canvas, px, py);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float shift) {
        RectF c = viewPortHandler.getContentRect();
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(x, c.top, x, c.bottom, axisPaint);
        }
        int count = axis.getLabelCount();
        textPaint.setTextAlign(align);
        textPaint.setColor(Color.BLACK);
        for (int i = 0; i < count; i++) {
            float value = yMin + (yMax - yMin) * i / (count - 1);
            float y = pixelY(value);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(c.left, y, c.right, y, axisPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getFormattedLabel(value), x + shift, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas, RectF c) {
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? c.bottom : c.top;
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(c.left, axisY, c.right, axisY, axisPaint);
        }
        // labelCount labels at most, on multiples of the granularity
        float range = dataXMax - dataXMin;
        float step = range > 0 ? range / (xAxis.getLabelCount() - 1) : 1;
        float granularity = xAxis.getGranularity();
        if (granularity > 0) {
            step = (float) Math.ceil(step / granularity) * granularity;
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        int last = range > 0 ? (int) Math.floor(range / step + 1e-3) : 0;
        for (int i = 0; i <= last; i++) {
            float x = dataXMin + i * step;
            float px = pixelX(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, c.top, px, c.bottom, axisPaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                float y = bottom ? axisY + textPaint.getTextSize() + 3 * density : axisY - 3 * density;
                canvas.drawText(xAxis.getFormattedLabel(x), px, y, textPaint);
            }
        }
    }

    private void drawDataSets(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            linePaint.setColor(set.getColor());
            linePaint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    path.moveTo(pixelX(e.getX()), pixelY(e.getY()));
                } else {
                    path.lineTo(pixelX(e.getX()), pixelY(e.getY()));
                }
            }
            canvas.drawPath(path, linePaint);
            linePaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.rgb(63, 63, 63));
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = pixelX(e.getX());
                float py = pixelY(e.getY());
                canvas.drawCircle(px, py, 3 * density, linePaint);
                canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY(), e, s, viewPortHandler),
                        px, py - 6 * density, textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        float size = textPaint.getTextSize();
        float x = 5 * density;
        float y = getHeight() - 5 * density;
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : data.getDataSets()) {
            linePaint.setColor(set.getColor());
            canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, linePaint);
            x += size + 2 * density;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, textPaint);
            x += textPaint.measureText(label) + 10 * density;
        }
    }

    /** Touching highlights the point nearest the finger: nearest in x, then in y among the sets. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData() || getWidth() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        // Up, cancel and other actions are consumed with no effect; the library's chart also
        // drags, pinch-zooms and flings on touch, none of which this stub does.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        prepare();
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(pixelX(e.getX()) - event.getX());
                float dy = Math.abs(pixelY(e.getY()) - event.getY());
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    best = e;
                    bestSet = s;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        Highlight current = highlighted();
        if (current == null || current.getX() != best.getX() || current.getDataSetIndex() != bestSet) {
            highlight(new Highlight(best.getX(), best.getY(), bestSet), best);
        }
        return true;
    }
}
