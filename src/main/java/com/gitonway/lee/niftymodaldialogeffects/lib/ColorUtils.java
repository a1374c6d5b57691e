package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Tints the dialogs' panel backgrounds.
 */
public class ColorUtils {

    /**
     * A filter that paints the drawable's shape in color.
     */
    public static ColorFilter getColorFilter(int color) {
        // SRC_IN keeps the drawable's alpha and replaces its colour, so rounded corners and
        // transparent parts stay as they are.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
