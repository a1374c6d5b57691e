// Stand-in for the EZOpenSDK (com.videogo): its dp-to-pixel conversion.
package com.videogo.util;

import android.content.Context;

public class Utils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
