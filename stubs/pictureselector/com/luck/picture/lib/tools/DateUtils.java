// Stand-in for PictureSelector 2.x (com.luck.picture.lib.tools): time formatting.
package com.luck.picture.lib.tools;

import java.util.Locale;

public class DateUtils {
    /**
     * A length in milliseconds as "mm:ss", rounded to the second.
     */
    public static String timeParse(long duration) {
        long seconds = (duration + 500) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
