/*
 * Converts between epoch milliseconds and display strings. It builds relative "ago" labels from
 * localized string resources, gives the current week, month and year boundaries as yyyy-MM-dd
 * strings, and returns Chinese weekday names. It also formats and parses with SimpleDateFormat and
 * turns second counts into hh:mm:ss. The fixed-length constants feed the week arithmetic; MONTH is
 * a flat 30 days.
 */
package com.obdetix.service.utils;

import android.content.Context;

import com.me.support.R;
import com.me.support.utils.SystemUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static final long SECOND = 1000;

    public static final long MINUTE = 60 * SECOND;

    public static final long HOUR = 60 * MINUTE;

    public static final long DAY = 24 * HOUR;

    public static final long MONTH = 30 * DAY;

    /**
     * Divides the elapsed seconds step by step and stops at the first unit under its limit. The
     * steps are "moments ago" under 10 s, then seconds, minutes, hours, and days up to 5. From 6
     * days on, it gives the absolute yyyy-MM-dd date. Input of zero or less gives an empty string.
     */
    public static String getElapsedString(Context context, long timeMillis) {
        if (timeMillis <= 0) {
            return "";
        }

        String timeString;
        //计算距离现在多久
        long timeExpired = (System.currentTimeMillis() - timeMillis) / SECOND;
        // A timestamp in the future makes this negative, so it falls into the "moments ago"
        // branch. Example: 5400 s fails < 60, becomes 90 minutes, fails < 60 again, and ends as 1
        // hour by integer division.
        if (timeExpired < 10) {    //10秒内
            timeString = context.getString(R.string.MomentsAgo);
        } else if (timeExpired < 60) {
            timeString = timeExpired + context.getString(R.string.Second) + context.getString(R.string.Time_Before);
        } else {
            timeExpired /= 60;
            if (timeExpired < 60) {
                timeString = timeExpired + context.getString(R.string.Minute) + context.getString(R.string.Time_Before);
            } else {
                timeExpired /= 60;
                if (timeExpired < 24) {
                    timeString = timeExpired + context.getString(R.string.Hour) + context.getString(R.string.Time_Before);
                } else {
                    timeExpired /= 24;
                    if (timeExpired < 6) {
                        timeString = timeExpired + context.getString(R.string.Day) + context.getString(R.string.Time_Before);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        timeString = sdf.format(new Date(timeMillis));
                    }
                }
            }
        }
        return timeString;
    }

    //获得本周的第一天，周日
    public static String getStartDateOfTheWeek() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so on a Wednesday (4) this goes back 3
        // whole 24-hour days. Only the date part is kept.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        long startDateMills = System.currentTimeMillis() - dayOfWeek * DAY;
        return SystemUtils.getTimeByMillisWithFormat(startDateMills, "yyyy-MM-dd");
    }

    //获得本周的最后一天，周六
    public static String getEndDateOfTheWeek() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // On a Wednesday (4) this adds 3 days to reach Saturday; on a Saturday it adds none.
        int dayOfWeek = 7 - cal.get(Calendar.DAY_OF_WEEK);
        long endDateMills = System.currentTimeMillis() + dayOfWeek * DAY;
        return SystemUtils.getTimeByMillisWithFormat(endDateMills, "yyyy-MM-dd");
    }

    //获得本月的第一天
    public static String getStartDateOfTheMonth() {
        // Only the year and month come from the current time; the day is fixed as 01 inside the
        // pattern.
        return SystemUtils.getSysTimeWithFormat("yyyy-MM-01");
    }

    //获得本月的最后一天
    public static String getEndDateOfTheMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int dayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH); //获取最大天数
        // The day count is zero-padded into the pattern, for example "yyyy-MM-28" for a 28-day
        // February, so only the year and month are filled from the current time.
        return SystemUtils.getSysTimeWithFormat("yyyy-MM-" + String.format("%02d", dayCount));
    }

    //获得本年的第一天
    public static String getStartDateOfTheYear() {
        return SystemUtils.getSysTimeWithFormat("yyyy-01-01");
    }

    //在给定的时间戳毫秒中，获取它是星期几
    public static String getWeekDayOfDate(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        // Calendar resolves the weekday in the default time zone before it is mapped to its name.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return "星期日";
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            case Calendar.SATURDAY:
                return "星期六";
        }
        return "";
    }

    //解析获得日期字符串 yyyy-MM-dd HH:mm:ss
    public static String parseMillisToDateStr(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    //解析获得日期字符串
    public static String parseMillisToDateStr(long timeMillis, String pattern) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    //解析 yyyy-MM-dd HH:mm:ss 时间字符串，获得时间戳(毫秒)
    public static long parseDateStrToMillis(String timeStr) {
        // A ParseException is printed and 0 is returned, which is the same value as the epoch
        // instant itself.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(timeStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //解析 pattern 时间字符串，获得时间戳(毫秒)
    public static long parseDateStrToMillis(String timeStr, String pattern) {
        try {
            // A pattern that is not valid makes the SimpleDateFormat constructor throw
            // IllegalArgumentException, which is not caught here.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date date = format.parse(timeStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //秒数，格式化为时间字符串  hh:mm:ss 或 mm:ss
    public static String formatSecondDateTime(int second) {
        // Zero or negative input gives an empty string. Example: 3725 gives hour 1, minute 2,
        // second 5, so "01:02:05"; 125 has no hour part and gives "02:05".
        if (second <= 0) {
            return "";
        }
        int hour = second / (60 * 60);
        int minute = (second % (60 * 60)) / 60;
        second = second % 60;
        if (hour == 0) {
            return String.format("%02d", minute) + ":" + String.format("%02d", second);
        }
        return String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
    }
}
