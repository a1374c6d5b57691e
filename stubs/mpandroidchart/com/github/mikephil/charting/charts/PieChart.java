// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting): a pie (or ring) chart that draws its slices, hole, values and labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are shown as shares of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    /** 0-255. */
    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In percent of the radius; drawn only where it is wider than the hole. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** The stand-in has no centre text to draw: this and setRotationEnabled only record the choice. */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** In dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    @Override
    protected List<Legend.LegendEntry> legendEntries() {
        List<Legend.LegendEntry> entries = new ArrayList<>();
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            entries.add(new Legend.LegendEntry(set.getEntryForIndex(i).getLabel(), set.getColor(i)));
        }
        return entries;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        if (!(sum > 0f)) {
            return;
        }
        float shift = set.getSelectionShift() * density;
        boolean outside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float radius = Math.min(content.width(), content.height()) / 2f - shift;
        if (outside) {
            // room for the lines to the labels
            radius *= 0.65f;
        }
        if (radius <= 0f) {
            return;
        }
        float cx = content.centerX(), cy = content.centerY();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float spaceDeg = (float) Math.toDegrees(set.getSliceSpace() * density / radius);
        int count = set.getEntryCount();
        float[] sweeps = new float[count], mids = new float[count];
        float angle = rotationAngle;
        for (int i = 0; i < count; i++) {
            PieEntry e = set.getEntryForIndex(i);
            sweeps[i] = Math.abs(e.getValue()) / sum * 360f * getPhaseY();
            mids[i] = angle + sweeps[i] / 2f;
            if (sweeps[i] > 0f) {
                float dx = 0f, dy = 0f;
                if (isHighlighted(e)) {
                    dx = (float) Math.cos(Math.toRadians(mids[i])) * shift;
                    dy = (float) Math.sin(Math.toRadians(mids[i])) * shift;
                }
                float gap = sweeps[i] > 2 * spaceDeg ? spaceDeg : 0f;
                paint.setColor(set.getColor(i));
                canvas.drawArc(new RectF(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy),
                        angle + gap / 2f, sweeps[i] - gap, true, paint);
            }
            angle += sweeps[i];
        }
        float hole = drawHole ? holeRadius / 100f : 0f;
        if (drawHole) {
            if (transparentCircleRadius > holeRadius && transparentCircleAlpha > 0) {
                paint.setColor((transparentCircleColor & 0xFFFFFF) | (transparentCircleAlpha << 24));
                canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            }
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * hole, paint);
        }
        drawLabels(canvas, set, sum, cx, cy, radius, hole, sweeps, mids);
    }

    private void drawLabels(Canvas canvas, PieDataSet set, float sum, float cx, float cy, float radius, float hole,
                            float[] sweeps, float[] mids) {
        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(set.getValueTextColor());
        valuePaint.setTextSize(set.getValueTextSize() * density);
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(entryLabelColor);
        labelPaint.setTextSize(entryLabelTextSize * density);
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        ValueFormatter formatter = set.getValueFormatter();
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (sweeps[i] <= 0f) {
                continue;
            }
            PieEntry e = set.getEntryForIndex(i);
            float v = Math.abs(e.getValue());
            String value = formatter.getFormattedValue(usePercentValues ? v / sum * 100f : e.getValue());
            String label = e.getLabel();
            double rad = Math.toRadians(mids[i]);
            float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
            // inside: the middle of the ring
            float inR = radius * (1f + hole) / 2f;
            float inX = cx + cos * inR, inY = cy + sin * inR;
            // outside: a line out of the slice, then a short level part, the text at its end
            float r1 = radius * (1f + set.getValueLinePart1Length());
            // The level part of the label line is fixed here at a fifth of the radius.
            // MPAndroidChart sizes it from the data set's valueLinePart2Length instead.
            float outX = cx + cos * r1 + (cos >= 0 ? 1 : -1) * radius * 0.2f, outY = cy + sin * r1;
            boolean valueOut = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            boolean labelOut = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            if (valueOut || labelOut) {
                Path path = new Path();
                path.moveTo(cx + cos * radius, cy + sin * radius);
                path.lineTo(cx + cos * r1, cy + sin * r1);
                path.lineTo(outX, outY);
                linePaint.setColor(set.getColor(i));
                canvas.drawPath(path, linePaint);
            }
            Paint.Align outAlign = cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT;
            float outTextX = outX + (cos >= 0 ? 2 : -2) * density;
            // value above label where both share a place
            boolean together = valueOut == labelOut && label != null;
            if (value != null) {
                valuePaint.setTextAlign(valueOut ? outAlign : Paint.Align.CENTER);
                float y = (valueOut ? outY : inY) - (together ? 0f : (valuePaint.ascent() + valuePaint.descent()) / 2f);
                canvas.drawText(value, valueOut ? outTextX : inX, y, valuePaint);
            }
            if (label != null) {
                labelPaint.setTextAlign(labelOut ? outAlign : Paint.Align.CENTER);
                float y = (labelOut ? outY : inY) + (together && value != null ? labelPaint.getFontSpacing()
                        : -(labelPaint.ascent() + labelPaint.descent()) / 2f);
                canvas.drawText(label, labelOut ? outTextX : inX, y, labelPaint);
            }
        }
    }
}
