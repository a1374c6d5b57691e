// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting): one pie slice, its value, label and a payload.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;
    private final Object data;

    public PieEntry(float value, String label, Object data) {
        super(0f, value);
        this.label = label;
        this.data = data;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }

    /** The caller's payload; the chart does not read it. */
    public Object getData() {
        return data;
    }
}
