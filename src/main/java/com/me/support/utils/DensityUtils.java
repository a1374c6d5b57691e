package com.me.support.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.xutils.x;

/**
 * Sizes in pixels: as a fraction of the screen width or height (set at app start), scaled by the
 * app font scale for text, or converted from dp and sp.
 */
public class DensityUtils {

    /**
     * Both stay 0 until the setters run at start, and the percent helpers return 0 until then.
     */
    private static int screenWidth;
    private static int screenHeight;

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    /**
     * The real height of the default display, system bars included.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int widthPercentToPix(double percent) {
        // A width of 1080 and 0.1 give 108; the fraction is truncated.
        return (int) (screenWidth * percent);
    }

    public static int heightPercentToPix(double percent) {
        return (int) (screenHeight * percent);
    }

    /**
     * A width fraction multiplied by the font scale the user chose (preference appFontScale).
     */
    public static int percentToPixWithFontScale(double percent) {
        // The scale is stored as text; a value that is not a number throws NumberFormatException.
        float fontScale = Float.parseFloat(SystemUtils.getPreferenceString("appFontScale", "1"));
        return (int) (screenWidth * percent * fontScale);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int transDPtoPIX(float dpValue) {
        // Uses the application context, which is enough for display density.
        return dip2px(x.app(), dpValue);
    }
}
