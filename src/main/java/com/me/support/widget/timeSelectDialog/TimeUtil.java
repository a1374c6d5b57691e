package com.me.support.widget.timeSelectDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today and now as the date and time dialogs read them.
 */
public class TimeUtil {

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurData() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * Now as "yyyy-MM-dd HH:mm".
     */
    public static String getCurTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }
}
