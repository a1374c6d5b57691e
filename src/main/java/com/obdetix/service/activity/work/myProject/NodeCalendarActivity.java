/*
 * Shows a calendar of recorded installation nodes for one installation id, with the same records
 * listed below it. updateCalendarEvents fetches the node list once. For each entry,
 * parseRecentTaskJson both returns a Calendar marker for the calendar view and appends a row to
 * myBaseKVEntityList, which backs the RecyclerView. The title shows the shown month and year, or
 * only the year while the year picker is open. Tapping the title opens the picker, and back closes
 * it before leaving. The scheme top-right text flags on CustomMonthView and CustomWeekView are
 * static, so they are switched off in initCalendar and switched back on in onDestroy.
 */
package com.obdetix.service.activity.work.myProject;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.helper.HttpHelper;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.widget.calendarview.custom.CustomMonthView;
import com.me.support.widget.calendarview.custom.CustomWeekView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NodeCalendarActivity extends MyBaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {
    @ViewInject(R.id.emptyListTips)
    private ViewGroup emptyListTips;
    public static final String EXTRA_INSTALLATIONID = "extra_installationId";
    private String mInstallationId = "";
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.calendarView)
    private CalendarView calendarView;
    @ViewInject(R.id.calendarLayout)
    private CalendarLayout calendarLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Filled only as a side effect of parseRecentTaskJson; the adapter holds this same list
     * instance, so it must be changed in place, never reassigned.
     */
    private List<MyBaseKVEntity> myBaseKVEntityList = new ArrayList<>();//节点列表

    /**
     * calendarYear and calendarMonth follow the page the calendar shows, updated by the change
     * listeners, and are used to restore the month title when the year picker closes.
     */
    private int calendarYear;

    private int calendarMonth;

    //任务完成状态颜色
    private int overDeadlineColor;
    private int unfinishedColor;
    private int finishedColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node_canlendar);
        x.view().inject(this);
        mInstallationId = getIntent().getStringExtra(EXTRA_INSTALLATIONID);
        // Colors are resolved before any response can be parsed, because parsing reads
        // overDeadlineColor.
        initStateColors();
        initTitleBar();
        initCalendar();//初始化日历
        // The adapter must be set before the request, because the success callback calls
        // getAdapter().notifyDataSetChanged().
        initRecyclerView();
        updateCalendarEvents();//更新日历事件
    }

    private void initStateColors() {
        overDeadlineColor = getResColor(R.color.common_bg_blue);
        unfinishedColor = getResColor(R.color.highLightColor);//未完成任务
        finishedColor = getResColor(R.color.textGrayColor);//完成任务
    }

    private void initTitleBar() {
        // The title starts from the view's current month and year; the same values seed
        // calendarYear and calendarMonth in initCalendar.
        showDate(calendarView.getCurMonth(), calendarView.getCurYear());
        titleBar.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the picker is closed, so a second tap does not reopen it or reset
                // its year.
                if (!calendarView.isYearSelectLayoutVisible()) {
                    calendarView.showYearSelectLayout(calendarYear);
                    showYear(calendarYear);
                }
            }
        });
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化日历
     */
    private void initCalendar() {
        // These static switches affect every month and week view in the process until onDestroy
        // resets them.
        CustomMonthView.showShcemeTopRightText(false);
        CustomWeekView.showShcemeTopRightText(false);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarYear = calendarView.getCurYear();
        calendarMonth = calendarView.getCurMonth();
        calendarView.scrollToCurrent();
    }

    private void updateCalendarEvents() {
        HttpHelper.getNodeCalendarList(mInstallationId, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onSuccess(Object data) {
                JSONArray mArray = (JSONArray) data;
                // Keyed by calendar.toString(), so two records on the same day become one marker,
                // while both still get a list row.
                Map<String, Calendar> tourSchedulesMap = new HashMap<>();
                for (int index = 0; index < mArray.length(); index++) {
                    JSONObject mObject = mArray.optJSONObject(index);
                    Calendar calendar = parseRecentTaskJson(mObject);
                    tourSchedulesMap.put(calendar.toString(), calendar);
                }
                calendarView.setSchemeDate(tourSchedulesMap);
                // The rows were appended during the loop above, so one refresh shows them all.
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onHttpStart() {

            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<MyBaseKVEntity>(myBaseKVEntityList, R.layout.item_node_calendar) {
            @Override
            public void convert(MyViewHolder holder, MyBaseKVEntity info, final int position) {
                holder.setText(R.id.titleTV, info.getId());
                holder.setText(R.id.dateTV, info.getName());
                holder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Each bound row is measured with unspecified size and re-laid out so it sizes to
                // its text.
                holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                holder.itemView.requestLayout();
            }
        });
    }

    private void setTitleText(String title) {
        // Removes only one leading zero, so a title of "07" shows as "7" and "007" as "07".
        if (title.startsWith("0")) {
            title = title.substring(1);
        }
        ((TextView) titleBar.findViewById(R.id.title)).setText(title);
    }

    private void showDate(int month, int year) {
        Drawable mArrow = getResources().getDrawable(R.drawable.arrow_down);
        mArrow.setTint(getResColor(R.color.deep_gray_text));
        ((TextView) titleBar.findViewById(R.id.title)).setCompoundDrawablesWithIntrinsicBounds(null, null, mArrow, null);
        // The month comes before the year, followed by the localized Month string in between; the
        // down arrow shows that tapping opens the year picker.
        setTitleText(month + getString(R.string.Month) + year);
    }

    private void showYear(int year) {
        ((TextView) titleBar.findViewById(R.id.title)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setTitleText(year + "");
    }

    /*-----------------------解析节点记录-------------------------*/
    private Calendar parseRecentTaskJson(JSONObject jsonObject) {
        Calendar calendar = new Calendar();
        String recordDate = jsonObject.optString("recordDate").trim();
        // Spaces become hyphens so a value with a time part still splits on "-"; only the first
        // three parts are read as year, month and day. A value with fewer than three numeric parts
        // makes the index or parseInt throw.
        String[] date = recordDate.replace(" ", "-").split("[-]");
        calendar.setYear(Integer.parseInt(date[0]));
        calendar.setMonth(Integer.parseInt(date[1]));
        calendar.setDay(Integer.parseInt(date[2]));
        // Every record is marked with the same color whatever its state.
        calendar.setSchemeColor(overDeadlineColor);
        /*********************本地展示数据****************/
        myBaseKVEntityList.add(new MyBaseKVEntity()
                .setId(jsonObject.optString("installationStep_dictText"))
                .setName(jsonObject.optString("recordDate")));

        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
    }

    @Override
    public void onYearChange(int year) {
        // Fired while the year picker is browsing; only the year is shown in the title.
        calendarYear = year;
        showYear(year);
    }

    @Override
    public void onMonthChange(int year, int month) {
        calendarMonth = month;
        calendarYear = year;
        showDate(month, year);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the year picker and restores the month title from the tracked values;
        // only a second back leaves the screen.
        if (calendarView.isYearSelectLayoutVisible()) {
            calendarView.closeYearSelectLayout();
            showDate(calendarMonth, calendarYear);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Restored before super.onDestroy so other screens using these views get the top-right
        // text again.
        CustomMonthView.showShcemeTopRightText(true);
        CustomWeekView.showShcemeTopRightText(true);
        super.onDestroy();
    }
}
