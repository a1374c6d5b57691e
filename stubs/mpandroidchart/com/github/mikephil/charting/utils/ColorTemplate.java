// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting): colour helpers.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** An opaque colour from hex digits such as "ffffff" or "#5087ec". */
    public static int rgb(String hex) {
        String digits = hex.startsWith("#") ? hex.substring(1) : hex;
        return 0xFF000000 | (int) (Long.parseLong(digits, 16) & 0xFFFFFF);
    }

    /** The same colour with its alpha replaced (0-255). */
    public static int colorWithAlpha(int color, int alpha) {
        return (color & 0xFFFFFF) | ((alpha & 0xFF) << 24);
    }
}
