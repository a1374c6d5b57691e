package com.me.support.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles (through BigDecimal) and small geometry helpers.
 */
public class DecimalUtils {

    public static double add(double v1, double v2) {
        // valueOf uses the double's shortest decimal form, so add(0.1, 0.2) gives 0.3 and not
        // 0.30000000000000004.
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * v1 / v2 rounded half up to scale decimals.
     */
    public static double div(double v1, double v2, int scale) {
        // div(1, 3, 2) gives 0.33. A v2 of zero throws ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double v, int scale) {
        // round(2.345, 2) gives 2.35, because valueOf sees the decimal 2.345.
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 1 when count does not fill whole rows of perLine, else 0: the extra row a grid needs.
     */
    public static int shouldAddOne(int count, int perLine) {
        // shouldAddOne(7, 3) gives 1 for the third row. A perLine of 0 throws ArithmeticException.
        return count % perLine == 0 ? 0 : 1;
    }

    /**
     * Angle in degrees (-180..180) of the point (x, y) seen from the centre (cx, cy): 0 straight
     * up, growing clockwise on screen like View.setRotation.
     */
    public static float getAngle180F(int x, int y, int cx, int cy) {
        // Screen y grows downward: a point straight above the centre gives 0, right gives 90, left
        // gives -90, below gives 180.
        return (float) Math.toDegrees(Math.atan2(x - cx, cy - y));
    }
}
