package com.me.support.widget.timeSelectDialog;

import com.me.support.utils.SystemUtils;

/**
 * Today and now as the date and time dialogs read them.
 */
public class TimeUtil {

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurData() {
        // The format is whatever SystemUtils.getSysDate returns.
        return SystemUtils.getSysDate();
    }

    /**
     * Now as "yyyy-MM-dd HH:mm".
     */
    public static String getCurTime() {
        // Minute precision, with no seconds.
        return SystemUtils.getSysTimeWithFormat("yyyy-MM-dd HH:mm");
    }
}
