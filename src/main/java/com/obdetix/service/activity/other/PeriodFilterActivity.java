/*
 * A filter screen for a date range and, when permitted, a company. It returns start and end
 * timestamps plus optional company extras. Initial values come from the "startDate", "endDate",
 * "companyName" and "companyId" extras. Preset cells fill both dates relative to today. The two
 * date pickers set each end by hand, clamped so start never passes end. The company list is
 * fetched on first use and kept for later opens. Confirm checks the order of the two dates, widens
 * each to the start or end of its day, and finishes with RESULT_OK. Reset clears everything.
 */
package com.obdetix.service.activity.other;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.pickerview.popwindow.DatePickerPopWin;
import com.obdetix.service.activity.work.createEmergencyRepair.dialog.ControlledCompanySelectedDialog;
import com.obdetix.service.entity.MalfunctionInfo;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MenuButtonPermissionHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.MyFloatLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PeriodFilterActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar) private ViewGroup titleBar;
    @ViewInject(R.id.filterLayout) private MyFloatLayout filterLayout;
    @ViewInject(R.id.text_startDate) private TextView text_startDate;
    @ViewInject(R.id.text_endDate) private TextView text_endDate;
    @ViewInject(R.id.company) private View company;
    @ViewInject(R.id.text_company) private TextView text_company;

    /**
     * The list is filled by the first successful fetch, and later clicks reuse it without another
     * request.
     */
    List<MalfunctionInfo> mControlledCompanyLists = new ArrayList<>();
    /**
     * Kept as a field so the listener callbacks can dismiss the same dialog they belong to.
     */
    ControlledCompanySelectedDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_repair_filter);
        x.view().inject(this);

        initTitleBar();

        initFilterLayout();

        initFilterHistory();
    }


    private void initTitleBar() {
        TextView title = titleBar.findViewById(androidx.media.R.id.title);
        title.setText(R.string.Filter_Time);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener((view)->onBackPressed());
    }

    private void initFilterLayout() {
        // The company row appears only when the "filterForWorkStatistics" extra is present and the
        // "SupportTools-WorkStatistics" permissions include "CompanyFilter".
        if(getIntent().hasExtra("filterForWorkStatistics") && MenuButtonPermissionHelper.getButtonPermissions("SupportTools-WorkStatistics").contains("CompanyFilter")) {
            company.setVisibility(View.VISIBLE);
        }
        filterLayout.setSingleSelect(true);
        filterLayout.setItemLabelSize(DensityUtils.percentToPixWithFontScale(0.0373f));
        filterLayout.setTextColorList(getResources().getColorStateList(R.color.text_dualcolor_filter_item));
        filterLayout.setTextBackgroundResId(R.drawable.red_round_selector);
        // Each cell takes 0.2 of the screen width. With the margins and side padding, four cells
        // fit on a row, matching build(4).
        filterLayout.setItemWidth(DensityUtils.widthPercentToPix(0.2));// 每行4个
        filterLayout.setItemHeight(DensityUtils.widthPercentToPix(0.075));
        filterLayout.setItemMargin(DensityUtils.widthPercentToPix(0.010));
        filterLayout.setSidePadding(DensityUtils.widthPercentToPix(0.005));
        // The second argument becomes the cell tag, and the click switch maps it to a number of
        // days.
        filterLayout.addCell(getString(R.string.RecentlyWeek), 0);
        filterLayout.addCell(getString(R.string.RecentlyMonth), 1);
        filterLayout.addCell(getString(R.string.Recently3Month), 2);
        filterLayout.addCell(getString(R.string.RecentlyHalfYear), 3);
        // 选中后赋值到时间控件
        filterLayout.setOnItemClickListener(new MyFloatLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(boolean isChecked, int position, Object tag) {
                String startTime = "";
                if(isChecked) {
                    switch ((int)tag) {
                        case 0:// 一周内
                            // The long literal keeps the arithmetic in 64 bits. Seven days is
                            // 604,800,000 ms, but the half-year case, 1000*60*60*24*30*6, is
                            // 15,552,000,000 ms, beyond the int maximum of 2,147,483,647.
                            startTime = SystemUtils.getTimeByMillisWithFormat(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 7, "yyyy-MM-dd");
                            break;
                        case 1:// 一个月内
                            startTime = SystemUtils.getTimeByMillisWithFormat(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30, "yyyy-MM-dd");
                            break;
                        case 2:// 三个月内
                            // Months count as 30 days each, so three months is 90 days and half a
                            // year is 180 days.
                            startTime = SystemUtils.getTimeByMillisWithFormat(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30 * 3, "yyyy-MM-dd");
                            break;
                        case 3:// 半年内
                            startTime = SystemUtils.getTimeByMillisWithFormat(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30 * 6, "yyyy-MM-dd");
                            break;
                    }
                    text_startDate.setText(startTime);
                    text_endDate.setText(SystemUtils.getSysTimeWithFormat("yyyy-MM-dd"));
                } else {
                    text_startDate.setText("");
                    text_endDate.setText("");
                }
            }
        });
        filterLayout.build(4);
    }

    private void initFilterHistory() {
        if(getIntent().hasExtra("startDate")) {
            String startDate = getIntent().getStringExtra("startDate");
            if(!startDate.isEmpty()) {
                // Only the text before the first space is kept, so a value carrying a time part
                // such as " 00:00:00" shows just its date.
                text_startDate.setText(startDate.split(" ")[0]);
            }
        }
        if(getIntent().hasExtra("endDate")) {
            String endDate = getIntent().getStringExtra("endDate");
            if(!endDate.isEmpty()) {
                text_endDate.setText(endDate.split(" ")[0]);
            }
        }
        if(getIntent().hasExtra("companyName")) {
            String companyName = getIntent().getStringExtra("companyName");
            if(!companyName.isEmpty()) {
                text_company.setText(companyName);
            }
        }
        if(getIntent().hasExtra("companyId")) {
            String companyId = getIntent().getStringExtra("companyId");
            if(!companyId.isEmpty()) {
                // The company id lives in the text view's tag. click_confirm sends company extras
                // only when this tag is non-null.
                text_company.setTag(companyId);
            }
        }

    }

    @Event({R.id.endDate, R.id.startDate})
    private void onClickDate(View view) {
        switch (view.getId()) {
            // The picker opens on the current field text. The chosen date passes through
            // validateStartDate, and resetCells clears any preset, since a manual date no longer
            // matches it.
            case R.id.startDate:
                // 选择开始时间
                DatePickerPopWin startDatePickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // 检查日期范围
                        text_startDate.setText(validateStartDate(year, month, day));
                        // Clearing the preset here also covers the case where the clamped result
                        // equals the other date.
                        filterLayout.resetCells();// 清空之前的快捷日期选择
                    }
                }).textConfirm(getString(R.string.Sure))
                        .textCancel(getString(R.string.Cancel))
                        .btnTextSize(16) // 按钮字体大小
                        .viewTextSize(20)
                        .colorCancel(Color.parseColor("#999999"))//按钮文字颜色
                        .colorConfirm(getResColor(R.color.common_bg_blue))//按钮文字颜色
                        .minYear(1900) // 最小年份
                        .maxYear(2100) // 最大年份
                        .showDayMonthYear(false) // 是否显示年月日
                        .dateChose(text_startDate.getText().toString()) // 初始日期
                        .build();
                startDatePickerPopWin.showPopWin(PeriodFilterActivity.this);
                break;
            case R.id.endDate:
                // 选择截止时间
                DatePickerPopWin endDatePickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // 检查日期范围
                        text_endDate.setText(validateEndDate(year, month, day));
                        filterLayout.resetCells();// 清空之前的快捷日期选择
                    }
                }).textConfirm(getString(R.string.Sure))
                        .textCancel(getString(R.string.Cancel))
                        .btnTextSize(16) // 按钮字体大小
                        .viewTextSize(20)
                        .colorCancel(Color.parseColor("#999999"))//按钮文字颜色
                        .colorConfirm(getResColor(R.color.common_bg_blue))//按钮文字颜色
                        .minYear(1900) // 最小年份
                        .maxYear(2100) // 最大年份
                        .showDayMonthYear(false) // 是否显示年月日
                        .dateChose(text_endDate.getText().toString()) // 初始日期
                        .build();
                endDatePickerPopWin.showPopWin(PeriodFilterActivity.this);
                break;
        }
    }

    @Event(R.id.company)
    private void onClickCompany(View v) {
        // With an empty cache the list is fetched first. Each array element is read as an object
        // with "id" and "name" and stored unchecked. If the result is null or yields no entries,
        // no dialog opens.
        if (mControlledCompanyLists.isEmpty()) {
            HttpHelper.getControlledCompanyList(new MyBaseHttpHelper.OnHttpFinishCallback() {
                @Override
                public void onHttpStart() {
                    showLoadingFrame(true);
                }

                @Override
                public void onFinish() {
                    showLoadingFrame(false);
                }

                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        for (int i=0; i<((JSONArray) result).length(); i++) {
                            try {
                                // Each element is read back as a string and parsed again. An
                                // element that fails to parse is skipped, and the loop continues.
                                JSONObject controlledCompanyInfo = new JSONObject(((JSONArray) result).optString(i));
                                mControlledCompanyLists.add(new MalfunctionInfo(controlledCompanyInfo.optString("id"), controlledCompanyInfo.optString("name"), false));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    showLoadingFrame(false);

                    // 弹出窗口进行选择
                    if (mControlledCompanyLists.size() > 0) {
                        dialog = new ControlledCompanySelectedDialog(PeriodFilterActivity.this, mControlledCompanyLists, new ControlledCompanySelectedDialog.OnClickListener() {
                            @Override
                            public void cancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void confirm(String singleName, String singleId) {
                                // Confirming stores the name as text and the id as the tag, the
                                // same pair initFilterHistory and click_confirm use.
                                dialog.dismiss();
                                text_company.setText(singleName);
                                text_company.setTag(singleId);
                            }
                        });
                        dialog.show();
                    }
                }

                @Override
                public void onError(String msg) {
                    showLoadingFrame(false);
                    showToast(msg);
                }
            });
        } else {
            dialog = new ControlledCompanySelectedDialog(PeriodFilterActivity.this, mControlledCompanyLists, new ControlledCompanySelectedDialog.OnClickListener() {
                @Override
                public void cancel() {
                    dialog.dismiss();
                }

                @Override
                public void confirm(String singleName, String singleId) {
                    dialog.dismiss();
                    text_company.setText(singleName);
                    text_company.setTag(singleId);
                }
            });
            dialog.show();
        }
    }

    // 开始时间不能大于截止时间
    private String validateStartDate(int year, int month, int day) {
        // Locale.US with %02d pads month 3 and day 7 to "-03-07". If the end field is set and
        // split into year, month and day, the chosen start is compared field by field. When it
        // falls after the end, the end text is returned, clamping start to end.
        String selectedStartDate = String.format(Locale.US, "%d-%02d-%02d", year, month, day);
        if(text_endDate.getText().toString().isEmpty()) {// 结束时间空，不计较
            return selectedStartDate;
        }

        String[] split = text_endDate.getText().toString().split("[-]");
        int endYear = Integer.parseInt(split[0]);
        int endMonth = Integer.parseInt(split[1]);
        int endDay = Integer.parseInt(split[2]);
        if(year > endYear) {
            return text_endDate.getText().toString();
        } else if(year == endYear && month > endMonth) {
            return text_endDate.getText().toString();
        } else if(year == endYear && month == endMonth && day > endDay) {
            return text_endDate.getText().toString();
        }
        return selectedStartDate;
    }

    // 生成开始时间
    private String parseStartDate(String startDate) {
        if(startDate.isEmpty()) {
            return "";
        }

        return startDate + " 00:00:00";
    }

    // 截止时间不能早于开始时间
    private String validateEndDate(int year, int month, int day) {
        // This mirrors validateStartDate. A chosen end that falls before the start returns the
        // start text, so the end is clamped up to the start.
        String selectedEndDate = String.format(Locale.US, "%d-%02d-%02d", year, month, day);
        if(text_startDate.getText().toString().isEmpty()) {// 开始时间空，不计较
            return selectedEndDate;
        }

        String[] split = text_startDate.getText().toString().split("[-]");
        int startYear = Integer.parseInt(split[0]);
        int startMonth = Integer.parseInt(split[1]);
        int startDay = Integer.parseInt(split[2]);
        if(year < startYear) {
            return text_startDate.getText().toString();
        } else if(year == startYear && month < startMonth) {
            return text_startDate.getText().toString();
        } else if(year == startYear && month == startMonth && day < startDay) {
            return text_startDate.getText().toString();
        }
        return selectedEndDate;
    }

    // 生成结束时间
    private String parseEndDate(String endDate) {
        if(endDate.isEmpty()) {
            return "";
        }
        // " 23:59:59" makes the end bound cover the whole final day.
        return endDate + " 23:59:59";
    }

    @Event(R.id.btn_reset)
    private void click_reset(View v) {
        // Clearing the tag to null is what stops click_confirm from sending company extras.
        filterLayout.resetCells();
        text_startDate.setText("");
        text_endDate.setText("");
        text_company.setText("");
        text_company.setTag(null);
    }

    @Event(R.id.btn_confirm)
    private void click_confirm(View v) {
        // 检查日期范围
        if( text_startDate.getText().length() > 0 &&
                text_endDate.getText().length() > 0 ) {
            // The order check runs only when both dates are set. If start is later than end, a
            // toast is shown and the screen stays open.
            long startT = SystemUtils.getMillisByString(text_startDate.getText().toString(), "yyyy-MM-dd");
            long endT = SystemUtils.getMillisByString(text_endDate.getText().toString(), "yyyy-MM-dd");
            if(startT > endT) {
                showToast(getString(R.string.StartTimeOverEndTime));
                return;
            }
        }

        // startDate and endDate are always put, possibly as empty strings. companyId and
        // companyName are added only when a company tag exists.
        Intent intent = new Intent().putExtra("startDate", parseStartDate(text_startDate.getText().toString())).putExtra("endDate", parseEndDate(text_endDate.getText().toString()));
        if (text_company.getTag() != null) {
            intent.putExtra("companyId", (String) text_company.getTag());
            intent.putExtra("companyName", text_company.getText().toString());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

}
