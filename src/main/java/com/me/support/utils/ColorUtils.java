package com.me.support.utils;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public class ColorUtils {

    /**
     * The colour at percent (0..1) along a gradient through colorArray, evenly spaced; percent is
     * clamped to the ends.
     */
    public static int getGradientColor(int[] colorArray, float percent) {
        // An empty array throws here. A single colour is returned for any percent.
        if (colorArray.length == 1 || percent <= 0)
            return colorArray[0];
        if (percent >= 1)
            return colorArray[colorArray.length - 1];
        // With 3 colours and percent 0.75: pos = 1.5, i = 1, f = 0.5, which is halfway between
        // colours 1 and 2.
        float pos = percent * (colorArray.length - 1);
        int i = (int) pos;
        float f = pos - i;
        int s = colorArray[i];
        // i + 1 stays in range because percent below 1 keeps pos below length - 1.
        int e = colorArray[i + 1];
        // Each channel is interpolated on its own and truncated toward zero.
        return Color.argb(
                (int) (Color.alpha(s) + (Color.alpha(e) - Color.alpha(s)) * f),
                (int) (Color.red(s) + (Color.red(e) - Color.red(s)) * f),
                (int) (Color.green(s) + (Color.green(e) - Color.green(s)) * f),
                (int) (Color.blue(s) + (Color.blue(e) - Color.blue(s)) * f));
    }
}
