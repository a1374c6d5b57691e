/*
 * Shows work statistics as three swipeable pages for today, this week and this month, each a pie
 * chart plus a grid of counts loaded from the server. initViewPager builds the pages, and each
 * page starts its own request while it is being built, using its position as the date-range flag.
 * Pull-to-refresh reloads only the visible page. The filter icon opens PeriodFilterActivity with
 * request code 1000. Its result is kept in the filter fields and, when a date is set, drives an
 * extra filtered page inside subContainer. Every request, filtered or not, ends the refresh header
 * in onFinish.
 */
package com.obdetix.service.activity.work;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.activity.other.PeriodFilterActivity;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.utils.TimeUtils;
import com.obdetix.service.widget.adapter.MyPagerAdapter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.MyFunctionGridLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WorkStatisticsActivity extends MyBaseActivity {
    /**
     * Position in this list equals the date flag (0 today, 1 week, 2 month). geneStatisticsView
     * reads its size before each add, so it must be non-null from the start.
     */
    private List<View> pages = new ArrayList<>();
    @ViewInject(R.id.subContainer)
    private ViewGroup subContainer;
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    /**
     * Looked up in initTitleBar instead of injected. onActivityResult tints it to show whether a
     * date filter is active.
     */
    private ImageView filter_iv;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.navigationBar)
    private SmartTabLayout smartTabLayout;
    /**
     * An empty string means the bound is not set. These must stay non-null because
     * fetchData(ViewGroup) and showFilterResult call isEmpty and split on them.
     */
    private String filterStartDate = "", filterEndDate = "", filterCompanyId = "", filterCompanyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_statistics);
        // Injection has to run before the init calls below, since they all use the annotated
        // fields.
        x.view().inject(this);
        initTitleBar();
        // initViewPager must run before initSmartTabLayout, because setViewPager reads the adapter
        // that is set here.
        initViewPager();
        initSmartTabLayout();
        initRefreshView();
    }

    private void initTitleBar() {
        TextView titleTv = titleBar.findViewById(androidx.media.R.id.title);
        titleTv.setText(R.string.WorkStatistics);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        filter_iv = titleBar.findViewById(R.id.iv_right_action_bar);
        filter_iv.setImageResource(R.drawable.icon_filter);
        filter_iv.setVisibility(View.VISIBLE);
        // Passes the current filter values so the filter screen opens with them. The
        // filterForWorkStatistics extra is sent with an empty value. Request code 1000 is the one
        // onActivityResult checks for.
        filter_iv.setOnClickListener(view -> startActivityForResult(
                new Intent(WorkStatisticsActivity.this, PeriodFilterActivity.class)
                        .putExtra("filterForWorkStatistics", "")
                        .putExtra("companyName", filterCompanyName)
                        .putExtra("companyId", filterCompanyId)
                        .putExtra("startDate", filterStartDate)
                        .putExtra("endDate", filterEndDate)
                , 1000));
    }

    private void initViewPager() {
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With three pages and a limit of 3, every page stays in the retained range, so pages that
        // loaded their data at construction are kept while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        // Worked trace: the first geneStatisticsView call sees size 0 (today, with loading frame),
        // the second sees 1 (week) and the third sees 2 (month), because each add happens after
        // the call returns.
        pages = new ArrayList<>();
        pages.add(geneStatisticsView());
        pages.add(geneStatisticsView());
        pages.add(geneStatisticsView());
        // Titles must stay in the same order as the pages, since position is also the date flag.
        List<String> titleList = new ArrayList<>();
        titleList.add("今日");
        titleList.add("本周");
        titleList.add("本月");
        MyPagerAdapter viewPagerAdapter = new MyPagerAdapter(pages, titleList);
        viewPager.setAdapter(viewPagerAdapter);
    }

    private void initSmartTabLayout() {
        smartTabLayout.setViewPager(viewPager);
        // Disable multi-touch splitting on the internal tab strip so only one tab can be pressed at a time
        try {
            // Reaches the library's private tabStrip field through reflection. If the field is
            // missing or inaccessible, the exception is only printed, and the tabs work with
            // splitting left on.
            Field declaredField = SmartTabLayout.class.getDeclaredField("tabStrip");
            declaredField.setAccessible(true);
            ((LinearLayout) declaredField.get(smartTabLayout)).setMotionEventSplittingEnabled(false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.white, R.color.common_bg_blue);
        // Lets the header be pulled to twice its height.
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Reloads only the page in view, passing its position as the date flag. No loading
                // frame is shown because the refresh header already shows progress. The request's
                // onFinish stops the header. The other pages and any filtered page in subContainer
                // keep their old data.
                fetchData((ViewGroup) pages.get(viewPager.getCurrentItem()), viewPager.getCurrentItem(), false);
            }
        });
    }

    /**
     * Builds one preset-period page. It returns before the request completes, and the callback
     * later fills the chart and grid through the rootView reference.
     */
    private View geneStatisticsView() {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.work_statistics_page, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PieChart pieChart = rootView.findViewById(R.id.pieChart);
        // Slices are drawn as shares of the total, which the PercentFormatter set in setChartData
        // labels with a percent sign.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(48f);
        // A radius of 0 hides the translucent ring, so the alpha of 110 above has no visible
        // effect.
        pieChart.setTransparentCircleRadius(0f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.animateY(1500, Easing.EaseInOutQuad);
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(LegendHorizontalAlignment.CENTER);
        l.setOrientation(LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(10f);
        l.setYEntrySpace(0f);
        l.setYOffset(10f);
        l.setTextSize(10);
        pieChart.setEntryLabelColor(getResColor(R.color.textColor));
        pieChart.setEntryLabelTextSize(10f);
        MyFunctionGridLayout functionGridLayout = rootView.findViewById(R.id.functionGrid);
        functionGridLayout.setBackgroundColor(Color.WHITE);
        // Cell sizes are fractions of screen width: 18.5% high and 22.5% wide.
        functionGridLayout.setItemHeight(DensityUtils.widthPercentToPix(0.185));
        functionGridLayout.setItemWidth(DensityUtils.widthPercentToPix(0.225));
        // The page index doubles as the date range flag; only the first page shows the loading frame
        fetchData(rootView, pages.size(), pages.size() == 0);
        return rootView;
    }

    /**
     * Same chart and grid setup as geneStatisticsView, so a change to one must be copied to the
     * other. The only difference is that it loads through the filter overload of fetchData, which
     * reads the stored filter fields and always shows the loading frame.
     */
    private View geneStatisticsViewInFilter() {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.work_statistics_page, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PieChart pieChart = rootView.findViewById(R.id.pieChart);
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(48f);
        pieChart.setTransparentCircleRadius(0f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.animateY(1500, Easing.EaseInOutQuad);
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(LegendHorizontalAlignment.CENTER);
        l.setOrientation(LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(10f);
        l.setYEntrySpace(0f);
        l.setYOffset(10f);
        l.setTextSize(10);
        pieChart.setEntryLabelColor(getResColor(R.color.textColor));
        pieChart.setEntryLabelTextSize(10f);
        MyFunctionGridLayout functionGridLayout = rootView.findViewById(R.id.functionGrid);
        functionGridLayout.setBackgroundColor(Color.WHITE);
        functionGridLayout.setItemHeight(DensityUtils.widthPercentToPix(0.185));
        functionGridLayout.setItemWidth(DensityUtils.widthPercentToPix(0.225));
        fetchData(rootView);
        return rootView;
    }

    /**
     * yValues and data are read by the same index, and the loop runs over yValues, so data must be
     * at least as long. The chart's parent must contain a view with id emptyView.
     */
    private void setChartData(PieChart chart, String[] yValues, float[] data) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        float sum = 0f;
        // optDouble gives NaN for a missing key, which makes the sum NaN. NaN > 0 is false, so a
        // response missing any of the six keys shows the empty view.
        for (float f : data) {
            sum += f;
        }
        View emptyView = ((ViewGroup) chart.getParent()).findViewById(R.id.emptyView);
        // A total of zero (all counts 0) hides the chart and shows the empty view instead of
        // drawing an empty pie.
        if (sum > 0f) {
            chart.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            for (int i = 0; i < yValues.length; i++) {
                // The third argument is stored as the entry's data object: true when the slice is
                // over 0.1% of the total. Example: data {1, 999} gives sum 1000, and 1/1000 =
                // 0.001 is not greater than 0.001, so that entry gets false.
                entries.add(
                        new PieEntry(data[i],
                                yValues[i],
                                data[i] / sum > 0.001
                        )
                );
            }
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setDrawIcons(false);
            dataSet.setSliceSpace(0f);
            dataSet.setValueLinePart1Length(0.5f);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setIconsOffset(new MPPointF(0, 0));
            dataSet.setSelectionShift(5f);
            ArrayList<Integer> colors = new ArrayList<>();
            // Six colours, applied in order to the six slices passed from fetchData.
            colors.add(Color.parseColor("#5087EC"));
            colors.add(Color.parseColor("#68BBC4"));
            colors.add(Color.parseColor("#58A55C"));
            colors.add(Color.parseColor("#F2BD42"));
            colors.add(Color.parseColor("#EE752F"));
            colors.add(Color.parseColor("#D95040"));
            dataSet.setColors(colors);
            PieData pieData = new PieData(dataSet);
            pieData.setValueFormatter(new PercentFormatter(chart));
            pieData.setValueTextSize(12f);
            pieData.setValueTextColor(getResColor(R.color.textColor));
            chart.setData(pieData);
            // Clears any highlight left from earlier data before redrawing with the new set.
            chart.highlightValues(null);
            chart.invalidate();
        } else {
            chart.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one grid cell as a vertical stack: the count above the label, both centred. Text
     * sizes are screen-relative and respect the user's font scale.
     */
    private View geneGridCell(String label, String count) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        TextView tvCount = new TextView(this);
        // The first line uses the larger font and shows the count. The second line uses the
        // smaller font and shows the label.
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.048));
        tvCount.setTextColor(getResColor(R.color.textColor));
        tvCount.setGravity(Gravity.CENTER);
        tvCount.setText(count);
        linearLayout.addView(tvCount);
        TextView tvLabel = new TextView(this);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032));
        tvLabel.setTextColor(getResColor(R.color.textColor));
        tvLabel.setGravity(Gravity.CENTER);
        tvLabel.setText(label);
        linearLayout.addView(tvLabel);
        ((ViewGroup.MarginLayoutParams) tvLabel.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.017);
        return linearLayout;
    }

    /**
     * Maps a date flag to the range start: 1 is the week start, 2 is the month start, and any
     * other value is today's date as yyyy-MM-dd. getEndDate mirrors this, so flag 0 sends today as
     * both start and end.
     */
    private String getStartDate(int dateFlag) {
        switch (dateFlag) {
            case 1:
                return TimeUtils.getStartDateOfTheWeek();
            case 2:
                return TimeUtils.getStartDateOfTheMonth();
            default:
                return SystemUtils.getSysTimeWithFormat("yyyy-MM-dd");
        }
    }

    private String getEndDate(int dateFlag) {
        switch (dateFlag) {
            case 1:
                return TimeUtils.getEndDateOfTheWeek();
            case 2:
                return TimeUtils.getEndDateOfTheMonth();
            default:
                return SystemUtils.getSysTimeWithFormat("yyyy-MM-dd");
        }
    }

    /**
     * Loads counts for a preset range into one page. showLoadingFrame only controls the
     * full-screen loading frame. The refresh header is stopped in every case.
     */
    private void fetchData(ViewGroup statisticsView, int dateFlag, boolean showLoadingFrame) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("startTime", getStartDate(dateFlag)));
        params.add(new KeyValue("endTime", getEndDate(dateFlag)));
        HttpHelper.getWorkStatistics(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                if (showLoadingFrame) {
                    showLoadingFrame(true);
                }
            }

            @Override
            public void onFinish() {
                // Called on every completion, including the first load during page construction,
                // when no refresh is running.
                refreshLayout.finishRefresh();
                if (showLoadingFrame) {
                    showLoadingFrame(false);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The pie uses the first six counts. The grid shows all nine, with "-" when a key
                // is absent.
                JSONObject jsonObject = (JSONObject) result;
                setChartData(statisticsView.findViewById(R.id.pieChart),
                        new String[]{
                                "待保养",
                                "超期未保养",
                                "已保养",
                                "待急修",
                                "超期未急修",
                                "已急修"
                        },
                        new float[]{
                                (float) jsonObject.optDouble("notMaintainedNum"),
                                (float) jsonObject.optDouble("overdueNotMaintainedNum"),
                                (float) jsonObject.optDouble("alreadyMaintainedNum"),
                                (float) jsonObject.optDouble("notUrgentrepair"),
                                (float) jsonObject.optDouble("overdueNotUrgentrepair"),
                                (float) jsonObject.optDouble("alreadyUrgentrepair")
                        });
                MyFunctionGridLayout functionGridLayout = statisticsView.findViewById(R.id.functionGrid);
                // Old cells are cleared first, so a refresh replaces the grid instead of appending
                // nine more cells.
                functionGridLayout.clearCells();
                functionGridLayout.addCell(geneGridCell("待保养", jsonObject.optString("notMaintainedNum", "-")), 0);
                functionGridLayout.addCell(geneGridCell("超期未保养", jsonObject.optString("overdueNotMaintainedNum", "-")), 0);
                functionGridLayout.addCell(geneGridCell("已保养", jsonObject.optString("alreadyMaintainedNum", "-")), 0);
                functionGridLayout.addCell(geneGridCell("待急修", jsonObject.optString("notUrgentrepair", "-")), 0);
                functionGridLayout.addCell(geneGridCell("超期未急修", jsonObject.optString("overdueNotUrgentrepair", "-")), 0);
                functionGridLayout.addCell(geneGridCell("已急修", jsonObject.optString("alreadyUrgentrepair", "-")), 0);
                functionGridLayout.addCell(geneGridCell("困人救援", jsonObject.optString("trapped", "-")), 0);
                functionGridLayout.addCell(geneGridCell("超期困人未救援", jsonObject.optString("trappedWithoutRescue", "-")), 0);
                functionGridLayout.addCell(geneGridCell("困人已救援", jsonObject.optString("trappedAndRescued", "-")), 0);
                functionGridLayout.build(3);
            }

            // On error nothing on screen changes, and the page keeps whatever it showed before.
            @Override
            public void onError(String msg) {

            }
        });

    }

    /**
     * Loads counts for the stored filter. Each parameter is sent only when its field is non-empty,
     * so a filter with only a start date sends only startTime. The company goes out under the key
     * companiesId. This overload always shows the loading frame.
     */
    private void fetchData(ViewGroup statisticsView) {
        List<KeyValue> params = new ArrayList<>();
        if (!filterStartDate.isEmpty())
            params.add(new KeyValue("startTime", filterStartDate));
        if (!filterEndDate.isEmpty())
            params.add(new KeyValue("endTime", filterEndDate));
        if (!filterCompanyId.isEmpty())
            params.add(new KeyValue("companiesId", filterCompanyId));
        HttpHelper.getWorkStatistics(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                refreshLayout.finishRefresh();
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                setChartData(statisticsView.findViewById(R.id.pieChart),
                        new String[]{
                                "待保养",
                                "超期未保养",
                                "已保养",
                                "待急修",
                                "超期未急修",
                                "已急修"
                        },
                        new float[]{
                                (float) jsonObject.optDouble("notMaintainedNum"),
                                (float) jsonObject.optDouble("overdueNotMaintainedNum"),
                                (float) jsonObject.optDouble("alreadyMaintainedNum"),
                                (float) jsonObject.optDouble("notUrgentrepair"),
                                (float) jsonObject.optDouble("overdueNotUrgentrepair"),
                                (float) jsonObject.optDouble("alreadyUrgentrepair")
                        });
                MyFunctionGridLayout functionGridLayout = statisticsView.findViewById(R.id.functionGrid);
                // Cleared first so the grid holds only this response's cells.
                functionGridLayout.clearCells();
                functionGridLayout.addCell(geneGridCell("待保养", jsonObject.optString("notMaintainedNum", "-")), 0);
                functionGridLayout.addCell(geneGridCell("超期未保养", jsonObject.optString("overdueNotMaintainedNum", "-")), 0);
                functionGridLayout.addCell(geneGridCell("已保养", jsonObject.optString("alreadyMaintainedNum", "-")), 0);
                functionGridLayout.addCell(geneGridCell("待急修", jsonObject.optString("notUrgentrepair", "-")), 0);
                functionGridLayout.addCell(geneGridCell("超期未急修", jsonObject.optString("overdueNotUrgentrepair", "-")), 0);
                functionGridLayout.addCell(geneGridCell("已急修", jsonObject.optString("alreadyUrgentrepair", "-")), 0);
                functionGridLayout.addCell(geneGridCell("困人救援", jsonObject.optString("trapped", "-")), 0);
                functionGridLayout.addCell(geneGridCell("超期困人未救援", jsonObject.optString("trappedWithoutRescue", "-")), 0);
                functionGridLayout.addCell(geneGridCell("困人已救援", jsonObject.optString("trappedAndRescued", "-")), 0);
                functionGridLayout.build(3);
            }

            // On error the filtered page keeps its empty chart and grid.
            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Rebuilds subContainer from scratch: a caption line, then a new filtered page that starts its
     * own request.
     */
    private void showFilterResult() {
        subContainer.removeAllViews();
        subContainer.setVisibility(View.VISIBLE);
        // Only the text before the first space of each date is shown, so any time-of-day part
        // after a space is dropped. If only one date is set, the other side of " 至 " is empty.
        String dateText = filterStartDate.split(" ")[0] + " 至 " + filterEndDate.split(" ")[0];
        // The company name is appended only when a company id was chosen.
        if (!filterCompanyId.isEmpty()) {
            dateText += " , " + filterCompanyName;
        }

        TextView textView = new TextView(this);
        textView.setText(dateText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0375));
        textView.setTextColor(getResColor(R.color.highLightColor));
        textView.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.setBackgroundColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        subContainer.addView(textView);
        // Size is set after addView, because the container assigns the caption's layout params
        // when it is added. The height is 12% of screen width.
        textView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.12);
        textView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        subContainer.addView(geneStatisticsViewInFilter());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or a cancelled filter screen, leave the current filter
        // and views unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            filterStartDate = Objects.requireNonNull(data).getStringExtra("startDate");
            filterEndDate = Objects.requireNonNull(data).getStringExtra("endDate");
            // The icon is grey when neither date is set and highlighted when either is. The
            // company does not affect the tint.
            filter_iv.setColorFilter(getResColor(filterStartDate.isEmpty() && filterEndDate.isEmpty() ?
                    R.color.deep_gray_text : R.color.highLightColor));
            filterCompanyId = Objects.requireNonNull(data).getStringExtra("companyId");
            filterCompanyName = Objects.requireNonNull(data).getStringExtra("companyName");
            // Null company values become empty strings, so the isEmpty checks elsewhere keep
            // working.
            if (filterCompanyId == null)
                filterCompanyId = "";
            if (filterCompanyName == null)
                filterCompanyName = "";
            // With no dates, the filtered section is hidden even if a company was chosen, so a
            // company-only filter shows nothing. Otherwise the section is rebuilt and reloaded
            // with the new values.
            if (filterStartDate.isEmpty() && filterEndDate.isEmpty()) {
                subContainer.removeAllViews();
                subContainer.setVisibility(View.GONE);
            } else
                showFilterResult();
        }
    }
}
