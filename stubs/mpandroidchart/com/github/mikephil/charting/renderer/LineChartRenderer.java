// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting): draws a LineChart's axes, grid, lines, points and values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class LineChartRenderer {
    private final LineChart chart;
    private boolean disableDrawValue;
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueFormatter yFormatter = new ValueFormatter();

    public LineChartRenderer(LineChart chart) {
        this.chart = chart;
        axisPaint.setColor(Color.DKGRAY);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    /** true leaves out the value text at the points. */
    public void setDisableDrawValue(boolean disable) {
        disableDrawValue = disable;
    }

    /** 1, 2 or 5 times a power of ten, at least raw. */
    private static float niceStep(float raw) {
        if (!(raw > 0f)) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / magnitude;
        return (float) ((f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * magnitude);
    }

    private float px(float x, RectF content) {
        LineData data = chart.getData();
        float range = data.getXMax() - data.getXMin();
        return range == 0f ? content.centerX() : content.left + (x - data.getXMin()) / range * content.width();
    }

    private float py(float y, YAxis axis, RectF content) {
        return content.bottom - (y - axis.axisMinimum) / (axis.axisMaximum - axis.axisMinimum) * content.height();
    }

    /** Shrinks content by the room of the axis labels, then draws grid, labels and axis lines. */
    public void drawAxes(Canvas canvas, RectF content) {
        // The library's LineChartRenderer has no such step: its x and y axis renderers draw
        // labels, grid and axis lines.
        float d = chart.getDensity();
        axisPaint.setTextSize(10f * d);
        gridPaint.setStrokeWidth(0.5f * d);
        YAxis left = chart.getAxis(YAxis.AxisDependency.LEFT), right = chart.getAxis(YAxis.AxisDependency.RIGHT);
        boolean hasLeft = chart.hasDataOn(YAxis.AxisDependency.LEFT), hasRight = chart.hasDataOn(YAxis.AxisDependency.RIGHT);
        float labelW = axisPaint.measureText("-0000.0") + 4f * d;
        content.left += hasLeft ? labelW : 8f * d;
        // without a right axis, room for half of the last x label
        content.right -= hasRight ? labelW : labelW / 2f;
        content.top += axisPaint.getFontSpacing() / 2f;
        content.bottom -= axisPaint.getFontSpacing() + 4f * d;
        for (YAxis axis : new YAxis[]{left, right}) {
            // Skipped without data sets here; the library enables both y axes by default, and one
            // without data takes the other's range.
            if (!chart.hasDataOn(axis.getAxisDependency())) {
                continue;
            }
            boolean isLeft = axis == left;
            axisPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float step = niceStep((axis.axisMaximum - axis.axisMinimum) / 5f);
            for (long k = (long) Math.ceil(axis.axisMinimum / step); k * step <= axis.axisMaximum; k++) {
                float v = k * step;
                float y = py(v, axis, content);
                if (isLeft || !hasLeft) {
                    canvas.drawLine(content.left, y, content.right, y, gridPaint);
                }
                canvas.drawText(yFormatter.getFormattedValue(v), isLeft ? content.left - 4f * d : content.right + 4f * d,
                        y - (axisPaint.ascent() + axisPaint.descent()) / 2f, axisPaint);
            }
        }
        LineData data = chart.getData();
        axisPaint.setTextAlign(Paint.Align.CENTER);
        float xMin = data.getXMin(), xMax = data.getXMax();
        float widest = axisPaint.measureText("00000") + 4f * d;
        int fit = Math.max(1, (int) (content.width() / widest));
        float step = Math.max(1f, niceStep((xMax - xMin) / fit));
        for (long k = (long) Math.ceil(xMin / step); k * step <= xMax; k++) {
            float v = k * step;
            float x = px(v, content);
            canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
            String label = chart.getXAxis().getValueFormatter().getFormattedValue(v);
            if (label != null) {
                // Labels sit below the plot here; the library places its x axis at the top unless
                // the position is changed.
                canvas.drawText(label, x, content.bottom + 2f * d + axisPaint.getFontSpacing(), axisPaint);
            }
        }
        axisPaint.setStrokeWidth(d);
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, axisPaint);
        canvas.drawLine(content.left, content.top, content.left, content.bottom, axisPaint);
    }

    /** Lines, fills, points, values and highlights of every data set, y scaled by the chart's animation phase. */
    public void drawData(Canvas canvas, RectF content) {
        float d = chart.getDensity();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (LineDataSet set : chart.getData().getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            YAxis axis = chart.getAxis(set.getAxisDependency());
            float[] xs = new float[set.getEntryCount()], ys = new float[xs.length];
            Path line = new Path();
            for (int i = 0; i < xs.length; i++) {
                Entry e = set.getEntryForIndex(i);
                xs[i] = px(e.getX(), content);
                ys[i] = py(e.getY() * chart.getPhaseY(), axis, content);
                if (i == 0) {
                    line.moveTo(xs[i], ys[i]);
                } else {
                    line.lineTo(xs[i], ys[i]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill always reaches the plot's bottom here; the library's default fill stops
                // at zero when the set has values both above and below it.
                fill.lineTo(xs[xs.length - 1], content.bottom);
                fill.lineTo(xs[0], content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor((set.getFillColor() & 0xFFFFFF) | (set.getFillAlpha() << 24));
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * d);
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < xs.length; i++) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[i], ys[i], set.getCircleRadius() * d, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(xs[i], ys[i], set.getCircleRadius() * d / 2f, paint);
                }
                Entry e = set.getEntryForIndex(i);
                if (chart.isHighlighted(e)) {
                    paint.setColor(set.getHighLightColor());
                    // These lines use the data line's width here; the library's highlight lines
                    // default to 0.5 dp.
                    canvas.drawLine(xs[i], content.top, xs[i], content.bottom, paint);
                    canvas.drawLine(content.left, ys[i], content.right, ys[i], paint);
                }
                if (!disableDrawValue) {
                    String text = set.getValueFormatter().getFormattedValue(e.getY());
                    if (text != null) {
                        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        valuePaint.setColor(set.getValueTextColor());
                        valuePaint.setTextSize(set.getValueTextSize() * d);
                        valuePaint.setTextAlign(Paint.Align.CENTER);
                        // Raised by the radius plus 2 dp here; the library lifts values by 1.75
                        // times the circle radius.
                        canvas.drawText(text, xs[i], ys[i] - set.getCircleRadius() * d - 2f * d, valuePaint);
                    }
                }
            }
        }
    }
}
