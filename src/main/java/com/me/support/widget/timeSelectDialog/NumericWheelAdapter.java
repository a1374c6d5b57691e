package com.me.support.widget.timeSelectDialog;

/**
 * The whole numbers from min to max, both included, for a number wheel.
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * The number at index as text, or null past either end.
     */
    public String getItem(int index) {
        // Index 0 is minValue itself.
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    public int getItemsCount() {
        // E.g. 1..12 gives 12; a max below min gives 0 rather than a negative count.
        return Math.max(0, maxValue - minValue + 1);
    }
}
