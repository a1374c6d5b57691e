// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting): the base of the chart views: data, legend, description, offsets, animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final float[] extraOffsets = new float[4];
    private float phaseY = 1f;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean highlightPerTapEnabled = true;
    private final List<Entry> highlighted = new ArrayList<>();
    protected final float density;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** null clears the chart. */
    public void setData(T data) {
        mData = data;
        highlighted.clear();
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Call after the data changed: the chart takes its bounds again and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            calcMinMax();
        }
        invalidate();
    }

    protected void calcMinMax() {
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** Extra room around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** The stand-in has no drag or tap gestures: these two only record the choice. */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** Marks these entries as highlighted; null or empty clears the highlight. */
    public void highlightValues(Entry[] entries) {
        highlighted.clear();
        if (entries != null) {
            highlighted.addAll(Arrays.asList(entries));
        }
        invalidate();
    }

    public boolean isHighlighted(Entry entry) {
        return highlighted.contains(entry);
    }

    /** Draws the data growing from nothing along y over durationMillis. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        phaseY = 0f;
        animator.start();
    }

    public float getPhaseY() {
        return phaseY;
    }

    public float getDensity() {
        return density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data this draws nothing, unlike MPAndroidChart, which shows its no-data text
        // when the data is null.
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        RectF content = new RectF(getPaddingLeft() + extraOffsets[0] * density, getPaddingTop() + extraOffsets[1] * density,
                getWidth() - getPaddingRight() - extraOffsets[2] * density, getHeight() - getPaddingBottom() - extraOffsets[3] * density);
        List<Legend.LegendEntry> entries = legendEntries();
        legend.reserveSpace(content, entries, density, getWidth());
        if (content.width() > 0 && content.height() > 0) {
            drawChart(canvas, content);
        }
        legend.draw(canvas, entries, density);
        description.draw(canvas, density);
    }

    protected abstract List<Legend.LegendEntry> legendEntries();

    /** Draws the data inside content, the room left by offsets and legend. */
    protected abstract void drawChart(Canvas canvas, RectF content);
}
