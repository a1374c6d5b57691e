/*
 * Shows a bottom-anchored dialog with year, month, day, hour and minute wheels for picking one day
 * within a range given as "yyyy-MM-dd" strings, plus a time of day. The constructor sizes the
 * window and wires the two buttons, then init works out the opening date and time and calls
 * initDatePicker, which sets the bounds and fills each wheel's adapter. Wheel listeners rebuild
 * the month and day adapters when the year or month moves and keep two strings current:
 * mSelectStartTime as "yyyy-MM-dd" and mSelectEndTime as "HH:mm". Index 0 on the month and day
 * wheels stands for START_MONTH or START_DAY only in the first year or month, so every
 * index-to-value step reads the year and month wheel positions. Pressing OK hands both strings to
 * the registered callback and closes the dialog.
 */
package com.me.support.widget.timeSelectDialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.me.support.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用来选择某个起始日期的弹窗,精确到两范围对比 如:2017-01-01 8:00 到  9:00
 * 可设置能被选中的最大范围和最小范围
 */
public class DoubleTimeSelectDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for resource lookups, such as the wheel text size in initDatePicker and the color in
     * makeFormatContent.
     */
    private final Context mContext;
    //只显示本年或本月
    private boolean isOnlyThisYear = false, isShowMinute = true, isOnlyThisMonth = false;

    private TIME_TYPE mTimeType = TIME_TYPE.TYPE_START;
    private WheelView mHourView, mMinuteView;// 分钟
    private WheelView mYearView;
    private WheelView mMonthView;
    private WheelView mDayView;
    /**
     * year, month and day hold today's date from initDatePicker, with month zero-based; they are
     * used only when curMonth or curDay is 0.
     */
    private int year;
    private int month;
    private int day;
    /**
     * The date the wheels open on: today, or the smallest allowed date when today lies outside the
     * range.
     */
    private int curYear, curMonth, curDay;
    private int hour;
    private int minute;
    /**
     * Two-digit forms of hour and minute; mSelectEndTime is built from these.
     */
    private String hourS, minuteS;
    /**
     * These bounds belong to each instance, and initDatePicker overwrites them from the allowed
     * range. Wheel index 0 on the year wheel always stands for START_YEAR.
     */
    private int START_YEAR = 1900, END_YEAR = 2100;
    /**
     * START_MONTH and START_DAY only bound the first year and its first month; END_MONTH and
     * END_DAY only bound the last year and its last month.
     */
    private int START_MONTH = 1, END_MONTH = 12;
    private int START_DAY = 1, END_DAY = 31;
    /**
     * Months with 31 days and with 30 days, held as strings, so month numbers are compared through
     * String.valueOf; February falls through to the leap-year test.
     */
    private List<String> mListBig, mListLittle;
    /**
     * May be null, in which case OK only closes the dialog.
     */
    private OnDateSelectFinished onDateSelectFinished;

    //最小允许选择的 时间 , 格式 2017-4-29 08:08
    private String allowedSmallestTime = "1900-01-01";
    //最大允许选择的 时间格式 2017-4-30 23:18
    private String allowedBiggestTime = TimeUtil.getCurData();

    //最终选择的起始时间
    private String mSelectStartTime;
    //最终选择的终止时间  暂时只设计一天内的
    private String mSelectEndTime;

    /**
     * Calls run in this order because basicInit sets the content view that initDialogView and init
     * look up by id.
     */
    public DoubleTimeSelectDialog(Context context,String allowedSmallestTime,String allowedBiggestTime,String defaultStartTime) {
        super(context, R.style.PopBottomDialogStyle);
        this.mContext = context;
        this.allowedSmallestTime = allowedSmallestTime;
        this.allowedBiggestTime = allowedBiggestTime;
        basicInit(context);
        initDialogView();
        //初始化时分经过 date 经过allowedSmallestTime ,allowedBiggestTime筛选后的时间
        init("", true);
        //如果没有拖拽事件 则手动设置默认日期
        String hour_string = String.format("%02d", hour);
        // Fills both results up front so that pressing OK without touching a wheel still returns
        // the opening date and time, e.g. "2017-04-29" and "08:08".
        String minuteString = String.format("%02d", minute);
        // %02d pads months and days, e.g. curMonth 4 gives "04", and leaves a four-digit year
        // unchanged.
        mSelectStartTime = String.format("%02d", curYear) + "-" + String.format("%02d", curMonth) + "-" + String.format("%02d", curDay);

        mSelectEndTime = hour_string + ":" + minuteString;
    }

    /**
     * 基础弹窗属性设定
     */
    private void basicInit(Context context) {

        // Must run first; every later findViewById depends on this layout.
        setContentView(R.layout.popwindow_minute_bottom_layout);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.y = 0;
        // The height divides before multiplying, so a 1920 px screen gives 384 * 2 = 768 and a
        // 1001 px screen gives 200 * 2 = 400.
        int screenHeight = getScreenHeight(context);
        // 设置窗口高度为屏幕高的 2/5
        wl.height = screenHeight / 5 * 2;
        window.setGravity(Gravity.BOTTOM);//控制弹出窗口的位置
        window.setAttributes(wl);
    }

    /**
     * 获取屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        // Returns the default display height in pixels.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
    }

    private void initDialogView() {
        findViewById(R.id.tv_tclCancel).setOnClickListener(this);
        findViewById(R.id.tv_tclOk).setOnClickListener(this);
    }

    /**
     * @param time
     * @param isTime true:显示时间 false:不显示时间
     */
    private void init(String time, boolean isTime) {
        // Starts from the current date and time; the branches below may replace them.
        Calendar c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        curMonth = c.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
        curDay = c.get(Calendar.DATE);
        hour = c.get(Calendar.HOUR_OF_DAY);
        hourS = String.format("%02d", hour);
        minute = c.get(Calendar.MINUTE);
        minuteS = String.format("%02d", minute);
        c.clear();
        //默认当前时间
        if (!"".equals(time) && time != null) {
            // A non-empty time is read as hour and minute separated by '-', e.g. "8-30" gives hour
            // 8 and minute 30, while the date stays today.
            String timess[] = time.split("-");
            if (timess.length > 0) {
                hour = Integer.parseInt(timess[0]);
                hourS = String.format("%02d", hour);
                minute = Integer.parseInt(timess[1]);
                minuteS = String.format("%02d", minute);
            }
        } else {
            // The text is unpadded, e.g. "2017-4-9", which the lenient "yyyy-MM-dd" parser still
            // accepts; parse reads from the start of each bound, so a trailing time such as "
            // 08:08" does not affect the comparison.
            String curDateText = curYear + "-" + curMonth + "-" + curDay;
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date biggest_date = df.parse(allowedBiggestTime);
                Date small_date = df.parse(allowedSmallestTime);
                Date current_date = df.parse(curDateText);
                //超出范围的默认为设定的最小时间
                if(current_date.before(small_date) || current_date.after(biggest_date)){
                    String time_array[] = allowedSmallestTime.split("-");
                    if(time_array.length > 2){
                        curYear = Integer.parseInt(time_array[0]);
                        curMonth = Integer.parseInt(time_array[1]);
                        time_array = time_array[2].split(" ");

                        curDay = Integer.parseInt(time_array[0]);
                        if(time_array.length > 1){
                            time_array = time_array[1].split(":");
                            if(time_array.length > 1){
                                hour = Integer.parseInt(time_array[0]);
                                hourS = String.format("%02d",hour);
                                minute = Integer.parseInt(time_array[1]);
                                minuteS = String.format("%02d",minute);
                            }
                        }
                    }

                }

            } catch (ParseException e) {
                // On a parse failure the wheels open on today.
                e.printStackTrace();
            }
        }
        mYearView = findViewById(R.id.year);
        mMonthView = findViewById(R.id.month);
        mDayView = findViewById(R.id.day);
        mHourView = findViewById(R.id.hour);
        mMinuteView = findViewById(R.id.minute);

        //只选日期时隐藏时分
        if (!isTime) {
            mHourView.setVisibility(View.GONE);
            mMinuteView.setVisibility(View.GONE);
        }
        if (!isShowMinute) {
            mMinuteView.setVisibility(View.GONE);
        }

        //隐藏某些单位
        findViewById(R.id.tv_yearUnit).setVisibility(mYearView.getVisibility());
        // Each unit label takes its wheel's visibility, so a hidden wheel also hides its unit.
        findViewById(R.id.tv_monthUnit).setVisibility(mMonthView.getVisibility());
        findViewById(R.id.tv_dayUnit).setVisibility(mDayView.getVisibility());
        findViewById(R.id.v_dayAndMinute).setVisibility(isTime ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_hourUnit).setVisibility(mHourView.getVisibility());
        findViewById(R.id.tv_minuteUnit).setVisibility(mMinuteView.getVisibility());


        // Needs the wheels found above and the cur*, hour and minute values settled, and runs
        // before the listeners below are attached.
        initDatePicker();
        //先remove
        mYearView.removeChangingListener(yearWheelListener);
        // Listeners are removed before being added so that a repeated init does not leave a wheel
        // with the same listener twice.
        mMonthView.removeChangingListener(monthWheelListener);
        mDayView.removeChangingListener(dayWheelListener);
        mHourView.removeChangingListener(hourWheelListener);
        mMinuteView.removeChangingListener(minuteWheelListener);
        //在一并add
        mYearView.addChangingListener(yearWheelListener);
        mMonthView.addChangingListener(monthWheelListener);
        mDayView.addChangingListener(dayWheelListener);
        mHourView.addChangingListener(hourWheelListener);
        mMinuteView.addChangingListener(minuteWheelListener);

    }

    /**
     * Turns the year index into a year by adding START_YEAR, e.g. START_YEAR 2017 and index 1 give
     * 2018, then rebuilds the month adapter: 1 to 12 for inner years, START_MONTH to 12 for the
     * first year, 1 to END_MONTH for the last.
     */
    private OnWheelChangedListener yearWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

            int year_num = newValue + START_YEAR;
            int offset = 1;
            //判断大小月及是否闰年,用来确定"日"的数据
            if (year_num < END_YEAR && year_num > START_YEAR) {
                mMonthView.setAdapter(new NumericWheelAdapter(1, 12));
            } else if (year_num == START_YEAR) {
                //重新设置月
                mMonthView.setAdapter(new NumericWheelAdapter(START_MONTH, 12));
                offset = START_MONTH;
            } else if (year_num == END_YEAR) {
                mMonthView.setAdapter(new NumericWheelAdapter(1, END_MONTH));
            }
            // The month goes back to its first item; offset turns that index into a month number,
            // START_MONTH in the first year and 1 otherwise.
            mMonthView.setCurrentItem(0);
            //调整天数的textview显示
            int max_day ;
            if (mListBig.contains(String.valueOf(mMonthView.getCurrentItem() + offset))) {
                mDayView.setAdapter(new NumericWheelAdapter(1, 31));
                max_day = 31;
            } else if (mListLittle.contains(String.valueOf(mMonthView.getCurrentItem() + offset))) {
                mDayView.setAdapter(new NumericWheelAdapter(1, 30));
                max_day = 30;
            } else {
                // 闰年
                if ((year_num % 4 == 0 && year_num % 100 != 0) || (year_num % 400 == 0)) {
                    // Leap years are divisible by 4 but not by 100, or by 400: 2000 gets 29 days,
                    // 1900 gets 28.
                    mDayView.setAdapter(new NumericWheelAdapter(1, 29));
                    max_day = 29;
                } else {
                    mDayView.setAdapter(new NumericWheelAdapter(1, 28));
                    max_day = 28;
                }
            }

            Log.d("darren", "year_num:" + year_num);
            Log.d("darren", "START_YEAR:" + START_YEAR);
            Log.d("darren", "mMonthView.getCurrentItem() + 1:" + (mMonthView.getCurrentItem() + 1));
            Log.d("darren", "START_MONTH:" + START_MONTH);
            // Days start at START_DAY in the first month of the first year and end at END_DAY in
            // the last month of the last year.
            if (year_num == START_YEAR && (mMonthView.getCurrentItem() + offset) == START_MONTH) {
                mDayView.setAdapter(new NumericWheelAdapter(START_DAY, max_day));
            } else if (year_num == END_YEAR && (mMonthView.getCurrentItem() + offset) == END_MONTH) {
                mDayView.setAdapter(new NumericWheelAdapter(1, END_DAY));
            }
            //获取日期数据
            onScroll();
            // onScroll above has already stored the new start date built from the reset month and
            // the rebuilt day wheel.
            mMonthView.setCurrentItem(mMonthView.getCurrentItem());
            mDayView.setCurrentItem(mDayView.getCurrentItem());

        }
    };

    private OnWheelChangedListener monthWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int max_day ;
            // In the first year index 0 means START_MONTH, e.g. START_MONTH 4 and index 2 give
            // June; otherwise the index plus 1 is the month.
            int monthNum = newValue + (mYearView.getCurrentItem() == 0 ? START_MONTH : 1);
            if (mListBig.contains(String.valueOf(monthNum))) {
                mDayView.setAdapter(new NumericWheelAdapter(1, 31));
                 max_day = 31;
            } else if (mListLittle.contains(String.valueOf(monthNum))) {
                mDayView.setAdapter(new NumericWheelAdapter(1, 30));
                max_day = 30;
            } else {
                // The year comes from the year wheel position plus START_YEAR, using the same leap
                // rule as the year listener.
                if ((mYearView.getCurrentItem() + START_YEAR) % 4 == 0 && (mYearView.getCurrentItem() + START_YEAR) % 100 != 0
                        || (mYearView.getCurrentItem() + START_YEAR) % 400 == 0) {
                    mDayView.setAdapter(new NumericWheelAdapter(1, 29));
                    max_day = 29;
                } else {
                    mDayView.setAdapter(new NumericWheelAdapter(1, 28));
                    max_day = 28;
                }
            }

            //如果是选择的是最大月或最小月,最大月的最大日期要同步更新
            if(monthNum == START_MONTH && mYearView.getCurrentItem() + START_YEAR == START_YEAR){
                mDayView.setAdapter(new NumericWheelAdapter(START_DAY, max_day));
            }else if(monthNum == END_MONTH && mYearView.getCurrentItem() + START_YEAR == END_YEAR){
                mDayView.setAdapter(new NumericWheelAdapter(1, END_DAY));
            }

            // Stores the start date after the day adapter has been rebuilt for the new month.
            onScroll();
            mDayView.setCurrentItem(mDayView.getCurrentItem());

        }

    };

    private OnWheelChangedListener dayWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Every day change recomputes mSelectStartTime through onScroll.
            mDayView.setCurrentItem(newValue);
            onScroll();
        }
    };

    private OnWheelChangedListener hourWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Hour and minute changes only touch mSelectEndTime; the date string is left alone.
            mHourView.setCurrentItem(newValue);
            onHourScroll();
        }
    };

    private OnWheelChangedListener minuteWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            mMinuteView.setCurrentItem(newValue);
            onMinuteScroll();
        }
    };

    /**
     * Reads the bounds from allowedSmallestTime and allowedBiggestTime, then sets each wheel's
     * range and its opening position from curYear, curMonth, curDay, hour and minute.
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, e.g. April gives 3; this value is used only when curMonth
        // is 0.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        Log.d("darren", "year:" + year);
        Log.d("darren", "month:" + month);
        Log.d("darren", "day:" + day);
        // Bounds are parsed from "yyyy-MM-dd". Any text after the smallest day, such as " 08:08",
        // is dropped before parsing.
        String small_string[] = this.allowedSmallestTime.split("-");
        //最大有效时间为空时默认为当前日期
        if ("".equals(allowedBiggestTime) || allowedBiggestTime == null) {
            // A null or empty largest bound falls back to TimeUtil.getCurData().
            allowedBiggestTime = TimeUtil.getCurData();
        }
        String biggest_string[] = this.allowedBiggestTime.split("-");
        // Bounds change only when a string splits into at least three parts; otherwise the field
        // values stay as they are.
        if (small_string.length > 2) {
            this.START_YEAR = Integer.parseInt(small_string[0]);
            this.START_MONTH = Integer.parseInt(small_string[1]);
            this.START_DAY = Integer.parseInt(small_string[2].split(" ")[0]);
        }
        if (biggest_string.length > 2) {
            this.END_YEAR = Integer.parseInt(biggest_string[0]);
            this.END_MONTH = Integer.parseInt(biggest_string[1]);
            // Unlike START_DAY, the third part is parsed whole, so the largest bound must be a
            // plain date such as "2017-04-30".
            this.END_DAY = Integer.parseInt(biggest_string[2]);
        }
        //数据处理
        String[] monthBig = {"1", "3", "5", "7", "8", "10", "12"};
        String[] monthLittle = {"4", "6", "9", "11"};
        mListBig = Arrays.asList(monthBig);
        mListLittle = Arrays.asList(monthLittle);

        //是否只显示本年
        //设置"年"的显示数据
        mYearView.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));

        mYearView.setLabel("");// 添加文字
        // With START_YEAR 2015 and an opening year of 2017 the year wheel opens at index 2.
        int init_year = isOnlyThisYear ? END_YEAR : curYear;

        //未取得当前年份时显示最大年份
        if (init_year == 0) {
            init_year = END_YEAR;
        }
        mYearView.setCurrentItem(init_year - START_YEAR);

        mYearView.setCyclic(false);// 不可循环滚动

        // 月
        int init_month = (START_YEAR == this.curYear) ? START_MONTH : 1;

        // The month range is cut to START_MONTH or END_MONTH only when the opening year is the
        // first or last allowed year.
        this.mMonthView.setAdapter(new NumericWheelAdapter(init_month, END_YEAR == this.curYear ? END_MONTH : 12));

        // The opening month index is curMonth minus the first month shown, e.g. curMonth 6 with
        // init_month 4 gives index 2.
        this.mMonthView.setLabel("");
        //是否只显示本月
        this.mMonthView.setCurrentItem(isOnlyThisMonth ? 0 : (curMonth == 0 ? month : curMonth) - init_month);

        this.mMonthView.setCyclic(false);

        //天
        //显示循环性
        int max_day;
        // The day count follows curMonth, and for February the year under the year wheel.
        if (mListBig.contains(String.valueOf(this.curMonth))) {
            this.mDayView.setAdapter(new NumericWheelAdapter(1, 31));

            max_day = 31;
        } else if (mListLittle.contains(String.valueOf(this.curMonth))) {
            this.mDayView.setAdapter(new NumericWheelAdapter(1, 30));
            max_day = 30;
        } else {
            // 闰年
            if ((mYearView.getCurrentItem() + START_YEAR) % 4 == 0 && (mYearView.getCurrentItem() + START_YEAR) % 100 != 0 || (mYearView.getCurrentItem() + START_YEAR) % 400 == 0) {
                this.mDayView.setAdapter(new NumericWheelAdapter(1, 29));
                max_day = 29;
            } else {
                this.mDayView.setAdapter(new NumericWheelAdapter(1, 28));
                max_day = 28;
            }
        }

        // init_day is the first value on the day wheel: START_DAY to END_DAY when one month is
        // both bounds, 1 to END_DAY in the last month, START_DAY to max_day in the first month,
        // and 1 to max_day otherwise.
        int init_day;
        //如果是选定的某个月,则比最大日期是为所选定的月份最大日期
        if (this.curMonth == END_MONTH && this.curYear == END_YEAR && this.curMonth == START_MONTH && this.curYear == START_YEAR) {
            this.mDayView.setAdapter(new NumericWheelAdapter(START_DAY, END_DAY));
            init_day = START_DAY;
        } else if (this.curMonth == END_MONTH && this.curYear == END_YEAR) {
            this.mDayView.setAdapter(new NumericWheelAdapter(1, END_DAY));
            init_day = 1;
        } else if (this.curMonth == START_MONTH && this.curYear == START_YEAR) {
            this.mDayView.setAdapter(new NumericWheelAdapter(START_DAY, max_day));
            init_day = START_DAY;
        } else {
            this.mDayView.setAdapter(new NumericWheelAdapter(1, max_day));
            init_day = 1;
        }

        this.mDayView.setLabel("");
        // The index is the day minus the first day shown, e.g. START_DAY 29 and curDay 30 give
        // index 1.
        this.mDayView.setCurrentItem((curDay == 0 ? day : curDay) - init_day);
        // Days, hours and minutes wrap around when scrolled, while years and months stop at their
        // ends.
        this.mDayView.setCyclic(true);

        //时间
        this.mHourView.setAdapter(new NumericWheelAdapter(0, 23));
        this.mHourView.setLabel("");
        // Hour and minute adapters start at 0, so the index equals the value.
        this.mHourView.setCurrentItem(hour);
        this.mHourView.setCyclic(true);

        this.mMinuteView.setAdapter(new NumericWheelAdapter(0, 59));
        this.mMinuteView.setLabel("");
        this.mMinuteView.setCurrentItem(minute);
        this.mMinuteView.setCyclic(true);


        // One dimension resource sets the TEXT_SIZE field of all five wheels.
        int text_size = mContext.getResources().getDimensionPixelSize(R.dimen.ymd_text_size);
        this.mDayView.TEXT_SIZE = text_size;
        this.mMonthView.TEXT_SIZE = text_size;
        this.mYearView.TEXT_SIZE = text_size;
        this.mHourView.TEXT_SIZE = text_size;
        this.mMinuteView.TEXT_SIZE = text_size;
    }

    /**
     * Reverses the index offsets used when the wheels were filled: year index plus START_YEAR,
     * month plus START_MONTH in the first year, day plus START_DAY in the first month of the first
     * year; e.g. with START 2017-04-29, indexes 0, 0, 1 give "2017-04-30".
     */
    private void onScroll() {
        int _year = isOnlyThisYear ? Integer.parseInt(this.mYearView.getAdapter().getItem(0)) : this.mYearView.getCurrentItem() + START_YEAR;
        int offset = this.mYearView.getCurrentItem() == 0 ? START_MONTH : 1;
        int _month = isOnlyThisMonth ? Integer.parseInt(this.mMonthView.getAdapter().getItem(0)) : offset + this.mMonthView.getCurrentItem();
        int min_day = (this.mYearView.getCurrentItem() == 0 && this.mMonthView.getCurrentItem() == 0) ? START_DAY : 1;
        int _day = this.mDayView.getCurrentItem() + min_day;
        String mon = String.format("%02d", _month);
        String day = String.format("%02d", _day);
        String year = String.format("%02d", _year);
        this.mSelectStartTime = year + "-" + mon + "-" + day;

    }

    private SpannableString makeFormatContent(String plainText, String highlightedText) {
        SpannableString str = new SpannableString(plainText + highlightedText);
        // Colors and enlarges by 1.33 only highlightedText, the text after plainText.
        str.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black)), plainText.length(), str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new RelativeSizeSpan(1.33f), plainText.length(), str.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return str;
    }

    private void onHourScroll() {
        // The hour adapter runs 0 to 23, so the index is the hour, e.g. 7 gives "07" and an end
        // time of "07:" plus the current minuteS.
        hourS = String.format("%02d", mHourView.getCurrentItem());
        hour = Integer.parseInt(hourS);
        mSelectEndTime = hourS + ":" + minuteS;
    }

    private void onMinuteScroll() {
        // The minute adapter runs 0 to 59; the end time keeps the current hourS.
        minuteS = String.format("%02d", mMinuteView.getCurrentItem());
        minute = Integer.parseInt(minuteS);
        mSelectEndTime = hourS + ":" + minuteS;
    }

    /**
     * Passing null leaves OK with nothing to call.
     */
    public void setOnDateSelectFinished(OnDateSelectFinished onDateSelectFinished) {
        this.onDateSelectFinished = onDateSelectFinished;
    }

    private enum TIME_TYPE {
        TYPE_START, TYPE_END
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the dialog; OK first passes both strings to the callback, then
        // closes.
        int id = v.getId();
        if (id == R.id.tv_tclCancel) {
            dismiss();
        } else if (id == R.id.tv_tclOk) {
            if (onDateSelectFinished != null) {
                onDateSelectFinished.onSelectFinished(this.mSelectStartTime, this.mSelectEndTime);
            }
            dismiss();
        }

    }

    /**
     * startTime comes as "yyyy-MM-dd" and endTime as "HH:mm", both zero-padded.
     */
    public interface OnDateSelectFinished {

        void onSelectFinished(String startTime, String endTime);

    }
}
