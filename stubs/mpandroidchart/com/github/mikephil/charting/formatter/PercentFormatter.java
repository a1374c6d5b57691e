// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting): labels pie values as percentages.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0.0");
    private final PieChart pieChart;

    public PercentFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    /** The chart hands over shares in percent when it uses percent values: only then the sign is added. */
    @Override
    public String getFormattedValue(float value) {
        String text = format.format(value);
        return pieChart != null && pieChart.isUsePercentValuesEnabled() ? text + " %" : text;
    }
}
