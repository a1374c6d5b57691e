// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting): a line chart that draws its data sets on x and y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final LineChartRenderer renderer = new LineChartRenderer(this);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxis(YAxis.AxisDependency side) {
        return side == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    public LineChartRenderer getRenderer() {
        return renderer;
    }

    /** Each y axis spans the sets that depend on it. */
    @Override
    protected void calcMinMax() {
        mData.notifyDataChanged();
        // Only the two y axes get bounds here. MPAndroidChart's line chart also takes the x axis
        // range from the data.
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            for (LineDataSet set : mData.getDataSets()) {
                if (set.getAxisDependency() == axis.getAxisDependency() && set.getEntryCount() > 0) {
                    min = Math.min(min, set.getYMin());
                    max = Math.max(max, set.getYMax());
                }
            }
            if (min <= max) {
                axis.calculate(min, max);
            }
        }
    }

    public boolean hasDataOn(YAxis.AxisDependency side) {
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getAxisDependency() == side && set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected List<Legend.LegendEntry> legendEntries() {
        List<Legend.LegendEntry> entries = new ArrayList<>();
        for (LineDataSet set : mData.getDataSets()) {
            entries.add(new Legend.LegendEntry(set.getLabel(), set.getColor()));
        }
        return entries;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        renderer.drawAxes(canvas, content);
        renderer.drawData(canvas, content);
    }
}
