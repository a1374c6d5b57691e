// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting): turns a value or axis position into its label.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    /** The label drawn for value; null draws no label. */
    public String getFormattedValue(float value) {
        // MPAndroidChart returns String.valueOf(value).
        return format.format(value);
    }
}
