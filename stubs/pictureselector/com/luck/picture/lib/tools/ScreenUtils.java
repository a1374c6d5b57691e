// Stand-in for PictureSelector 2.x (com.luck.picture.lib.tools): screen measures in pixels.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
