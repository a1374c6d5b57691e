// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting): a y axis of a LineChart; its range follows the data sets on its side.
package com.github.mikephil.charting.components;

public class YAxis {

    /** The side whose axis a data set is scaled against. */
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency side;
    public float axisMinimum, axisMaximum;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }

    /** Range of the data plus a tenth of it above and below; a flat range gets one unit each way. */
    public void calculate(float dataMin, float dataMax) {
        float range = dataMax - dataMin;
        if (range == 0f) {
            axisMinimum = dataMin - 1f;
            axisMaximum = dataMax + 1f;
        } else {
            axisMinimum = dataMin - range * 0.1f;
            axisMaximum = dataMax + range * 0.1f;
        }
    }
}
