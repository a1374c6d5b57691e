/*
 * Shows the controller's logic parameters as six swipeable tabs: a C04 status page (floor,
 * direction, speed, error and a 12-cell input grid) and list pages for C00, C01, C02, C03 and C05.
 * Parameters come from the file named by the "paramFilePath" extra, which makes the screen
 * read-only, or else from DebuggerHelper's logic group, and each tab copies its group into a
 * per-code list from getGroup. While resumed and connected, getVisibleParamData queues read
 * commands for the current tab, and each reply goes to updateView, which stores the data in the
 * matching bean and redraws it. When the send queue drains, updateView schedules the next poll two
 * seconds later; any swipe or scroll cancels that poll and clears the queue.
 */
package com.obdetix.service.activity.work.debugger;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.entity.debugger.ParameterBean;
import com.obdetix.service.entity.debugger.ParameterGroupBean;
import com.obdetix.service.helper.AddsParser;
import com.obdetix.service.helper.DebuggerHelper;
import com.obdetix.service.widget.adapter.MyPagerAdapter;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.BleHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.HexUtil;
import com.me.support.utils.TextUtils;
import com.me.support.widget.MyFloatLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 逻辑参数列表
 */
public class ParamListActivity extends MyBaseActivity {

    /**
     * Filled by the x.view().inject(this) call in onCreate, so these views are null until that
     * call runs.
     */
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.navigationBar)
    private SmartTabLayout smartTabLayout;

    /**
     * Stays null when there is no file extra, and each page builder then falls back to
     * DebuggerHelper.getLogicParamGroup().
     */
    private List<ParameterGroupBean> paramGroups;

    /**
     * Index-aligned with pageTags: pager position i shows pages[i] with group code pageTags[i], so
     * the current item index selects both the view and the group.
     */
    private List<View> pages = new ArrayList<>();
    private List<String> pageTags = new ArrayList<>();
    /**
     * True while the pager is dragging or settling; replies that arrive meanwhile are dropped.
     */
    private boolean viewPagerSliding = false;
    /**
     * Cleared in onPause and set again in onResume; polling and reply handling both stop while it
     * is false.
     */
    private boolean pageActivate = true;
    /**
     * Set only when the file extra yields at least one group; it turns off polling, the floor
     * edit, row taps and the row arrows.
     */
    private boolean isReadOnly = false;
    /**
     * Reused command buffer, cleared before each poll refills it.
     */
    private List<String> cmdList = new ArrayList<>();

    /**
     * One lazily created list per group code, handed out by getGroup; the pages, their adapters
     * and updateView all share these lists, so a bean updated from a reply is the same object the
     * adapter binds.
     */
    private List<ParameterBean> groupC04, groupC00, groupC01, groupC02, groupC03, groupC05;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_param_list);

        x.view().inject(this);

        // If the file gives null or no groups, isReadOnly stays false and the pages load the live
        // logic group instead.
        if (getIntent().hasExtra("paramFilePath")) {
            paramGroups = DebuggerHelper.readParamsFromFile(getIntent().getStringExtra("paramFilePath"));
            if (paramGroups != null && paramGroups.size() > 0) {
                isReadOnly = true;
            }
        }

        // initViewPager must run first, because it creates the adapter that initSmartTabLayout
        // binds with setViewPager.
        initTitleBar();
        initViewPager();
        initSmartTabLayout();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.debugger_logicParam);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Builds all six pages up front in a fixed order, C04 first, using the group codes as the tab
     * titles.
     */
    private void initViewPager() {
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Keeps up to three pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);

        pages = new ArrayList<>();
        pageTags = new ArrayList<>();
        List<String> pageTitles = new ArrayList<>();
        pages.add(geneTabC04());
        pageTags.add("C04");
        pageTitles.add("C04");

        pages.add(geneParamListView("C00"));
        pageTags.add("C00");
        pageTitles.add("C00");

        pages.add(geneParamListView("C01"));
        pageTags.add("C01");
        pageTitles.add("C01");

        pages.add(geneParamListView("C02"));
        pageTags.add("C02");
        pageTitles.add("C02");

        pages.add(geneParamListView("C03"));
        pageTags.add("C03");
        pageTitles.add("C03");

        pages.add(geneParamListView("C05"));
        pageTags.add("C05");
        pageTitles.add("C05");

        viewPager.setAdapter(new MyPagerAdapter(pages, pageTitles));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Scroll states above IDLE are dragging and settling. While the pager moves, the
                // pending poll is cancelled and queued reads for the old tab are discarded; when
                // it settles, the newly shown tab is polled at once.
                viewPagerSliding = state > ViewPager.SCROLL_STATE_IDLE;
                if (viewPagerSliding) {
                    getHandler().removeCallbacks(getVisibleParamDataRunnable);
                    BleHelper.clearSendQueue();
                } else {
                    getVisibleParamData();
                }
            }
        });
    }

    private void initSmartTabLayout() {
        try {
            // Reads SmartTabLayout's private tabStrip by reflection and turns off motion event
            // splitting, so two tabs can't be touched at the same time; if the field is absent,
            // the stack trace is printed and setup goes on without it.
            Field field = SmartTabLayout.class.getDeclaredField("tabStrip");
            field.setAccessible(true);
            LinearLayout linearLayout = (LinearLayout) field.get(smartTabLayout);
            linearLayout.setMotionEventSplittingEnabled(false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        smartTabLayout.setSelectedIndicatorColors(getResColor(R.color.common_bg_blue));
        // Each tab is a bold single-line TextView, 16% of the screen width wide, with text at 4%
        // scaled by the font scale and the theme's selectableItemBackground as touch feedback.
        smartTabLayout.setCustomTabView((container, position, adapter) -> {
            TextView tab = new TextView(container.getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(position));
            tab.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_8));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.04d));
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setMaxLines(1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.widthPercentToPix(0.16f), ViewGroup.LayoutParams.MATCH_PARENT);
            tab.setLayoutParams(layoutParams);
            TypedValue typedValue = new TypedValue();
            container.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            tab.setBackgroundResource(typedValue.resourceId);
            tab.setAllCaps(true);
            return tab;
        });
        smartTabLayout.setViewPager(viewPager);
    }

    private View geneTabC04() {
        View pageView = LayoutInflater.from(ParamListActivity.this).inflate(R.layout.param_group_c04_tab, null);

        pageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A local variable, so the fallback group never overwrites this.paramGroups. The first
        // group coded C04 replaces the C04 list's contents; if none matches, the list keeps what
        // it had, which is empty on first build.
        List<ParameterGroupBean> paramGroups = this.paramGroups;
        if (paramGroups == null || paramGroups.size() <= 0)
            paramGroups = DebuggerHelper.getLogicParamGroup();
        for (ParameterGroupBean parameterGroupBean : paramGroups) {
            if (parameterGroupBean.getGroupCode().equals("C04")) {
                getGroup("C04").clear();
                getGroup("C04").addAll(parameterGroupBean.getParam());
                break;
            }
        }

        MyFloatLayout floatLayout = pageView.findViewById(R.id.ioGrid);
        floatLayout.setItemLabelMaxLines(2);
        floatLayout.setItemLabelSize(DensityUtils.percentToPixWithFontScale(0.032f));
        floatLayout.setTextColorList(getResources().getColorStateList(R.color.text_dualcolor_5));
        floatLayout.setTextBackgroundResId(R.drawable.signal_end_bg_selector2);
        floatLayout.setItemWidth(DensityUtils.widthPercentToPix(0.22));
        floatLayout.setItemHeight(DensityUtils.widthPercentToPix(0.12));
        floatLayout.setSidePadding(DensityUtils.widthPercentToPix(0.01));
        floatLayout.setEnableItemClick(true);
        floatLayout.setJustFeedbackClick(true);

        // The clicked item is the cell's name string, for example "X3", and its description is
        // shown below the grid.
        floatLayout.setOnItemClickListener((container, position, item) -> ((TextView) pageView.findViewById(R.id.ioDesc)).setText(DebuggerHelper.getIO_Description((String) item)));

        floatLayout.clearCells();
        // Cells X1 to X12 use their names as both label and item, so cell index 0 is X1 and index
        // 11 is X12.
        for (int i = 1; i <= 12; i++) {
            String name = "X" + i;
            floatLayout.addCell(name, name);
        }
        floatLayout.build(4);

        ((TextView) pageView.findViewById(R.id.ioDesc)).setText(DebuggerHelper.getIO_Description("X1"));

        // Does nothing in read-only mode and shows a toast when no device is connected. The bean
        // goes to ModifyParamActivity through the static DebuggerHelper.operatingParam only if its
        // address is "0400"; otherwise the tap has no effect.
        pageView.findViewById(R.id.editFloor).setOnClickListener(v -> {
            if (isReadOnly) return;
            if (BleHelper.isDeviceConnected()) {
                // only the first C04 parameter is checked for the floor address
                Iterator<ParameterBean> iterator = getGroup("C04").iterator();
                if (iterator.hasNext()) {
                    ParameterBean parameterBean = iterator.next();
                    if (parameterBean.getAdds().equals("0400")) {
                        DebuggerHelper.operatingParam = parameterBean;
                        startActivity(new Intent(ParamListActivity.this, ModifyParamActivity.class));
                    }
                }
            } else {
                showToast(R.string.BLE_NotConnectYet);
            }
        });
        if (isReadOnly) {
            pageView.findViewById(R.id.editIcon).setVisibility(View.INVISIBLE);
        }

        // Draws any C04 values that are already present, such as those read from a file; beans
        // with empty realData are skipped and leave the layout defaults.
        for (ParameterBean parameterBean : getGroup("C04")) {
            if (parameterBean.getRealData().isEmpty()) continue;

            switch (parameterBean.getAdds()) {
                case "0400":
                    ((TextView) pageView.findViewById(R.id.floor)).setText(DebuggerHelper.parseRealData_C04(parameterBean));
                    break;
                case "0401":
                    // Direction "1" shows the arrow flipped vertically, "2" shows it upright and
                    // "3" hides it; any other value leaves the arrow as it is.
                    switch (DebuggerHelper.parseRealData_C04(parameterBean)) {
                        case "1":
                            pageView.findViewById(R.id.direction).setVisibility(View.VISIBLE);
                            pageView.findViewById(R.id.direction).setScaleY(-1f);
                            break;
                        case "2":
                            pageView.findViewById(R.id.direction).setVisibility(View.VISIBLE);
                            pageView.findViewById(R.id.direction).setScaleY(1f);
                            break;
                        case "3":
                            pageView.findViewById(R.id.direction).setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;
                case "0402":
                    ((TextView) pageView.findViewById(R.id.speed)).setText(DebuggerHelper.parseRealData_C04(parameterBean));
                    break;
                case "0403":
                    // The pattern "[|]" splits on a literal pipe. With a pipe, the text before it
                    // becomes the id and the text after it the description; without one, the id
                    // shows "无" and the description is cleared.
                    String[] error = DebuggerHelper.parseRealData_C04(parameterBean).split("[|]");
                    if (error.length > 1) {
                        ((TextView) pageView.findViewById(R.id.errId)).setText(error[0]);
                        ((TextView) pageView.findViewById(R.id.errDesc)).setText(error[1]);
                    } else {
                        ((TextView) pageView.findViewById(R.id.errId)).setText("无");
                        ((TextView) pageView.findViewById(R.id.errDesc)).setText("");
                    }
                    break;
                case "0404":
                    // Drops the first four characters of the parsed value, reverses the rest and
                    // turns it into flags, so the rightmost character drives cell 0 (X1), the next
                    // one X2, and so on. A null array leaves the grid unchanged.
                    boolean[] states = HexUtil.binaryStr2booleanArr(TextUtils.reverse(DebuggerHelper.parseRealData_C04(parameterBean).substring(4)));
                    if (states != null)
                        for (int i = 0; i < states.length; i++)
                            ((MyFloatLayout) pageView.findViewById(R.id.ioGrid)).setSelectCell(i, states[i]);
                    break;
            }
        }

        return pageView;
    }

    /**
     * Returns the same list on every call for a known code, creating it on first use. An unknown
     * code gets a new empty list each time, so anything added to it is lost.
     */
    private List<ParameterBean> getGroup(String groupCode) {
        switch (groupCode) {
            case "C04":
                if (groupC04 == null) groupC04 = new ArrayList<>();
                return groupC04;
            case "C00":
                if (groupC00 == null) groupC00 = new ArrayList<>();
                return groupC00;
            case "C01":
                if (groupC01 == null) groupC01 = new ArrayList<>();
                return groupC01;
            case "C02":
                if (groupC02 == null) groupC02 = new ArrayList<>();
                return groupC02;
            case "C03":
                if (groupC03 == null) groupC03 = new ArrayList<>();
                return groupC03;
            case "C05":
                if (groupC05 == null) groupC05 = new ArrayList<>();
                return groupC05;
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Builds the list page for one group code, loading its group in the same way as the C04 page.
     */
    private View geneParamListView(String groupCode) {
        View pageView = LayoutInflater.from(ParamListActivity.this).inflate(R.layout.param_group_list_tab, null);

        pageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        List<ParameterGroupBean> paramGroups = this.paramGroups;
        if (paramGroups == null || paramGroups.size() <= 0)
            paramGroups = DebuggerHelper.getLogicParamGroup();
        for (ParameterGroupBean parameterGroupBean : paramGroups) {
            if (parameterGroupBean.getGroupCode().equals(groupCode)) {
                getGroup(groupCode).clear();
                getGroup(groupCode).addAll(parameterGroupBean.getParam());
                break;
            }
        }

        RecyclerView recyclerView = pageView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ParamListActivity.this));
        // The adapter looks up getGroup(groupCode) at bind time rather than keeping a copy, so
        // rows show the realData that updateView wrote into the shared beans.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.param_item, parent, false)) {
                };
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ParameterBean parameterBean = getGroup(groupCode).get(position);

                ((TextView) holder.itemView.findViewById(R.id.codeName)).setText(parameterBean.getCode());
                ((TextView) holder.itemView.findViewById(R.id.codeDesc)).setText(parameterBean.getName());
                if (isReadOnly) {
                    holder.itemView.findViewById(R.id.right_arrow).setVisibility(View.INVISIBLE);
                } else {
                    holder.itemView.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
                }

                TextView displayData = holder.itemView.findViewById(R.id.displayData);
                // Empty realData shows "-". The units "时:分", "1" and "0.001" show only the parsed
                // value, and so does an empty unit; any other unit is appended, so a parsed "12"
                // with unit "V" shows "12V".
                if (!android.text.TextUtils.isEmpty(parameterBean.getRealData())) {
                    if (!android.text.TextUtils.isEmpty(parameterBean.getUnit())) {
                        if (parameterBean.getUnit().equals("时:分") || parameterBean.getUnit().equals("1"))
                        {
                            displayData.setText(DebuggerHelper.parseRealData(parameterBean));
                        } else if (parameterBean.getUnit().equals("0.001"))
                        {
                            displayData.setText(DebuggerHelper.parseRealData(parameterBean));
                        } else {
                            displayData.setText(String.format("%s%s", DebuggerHelper.parseRealData(parameterBean), android.text.TextUtils.isEmpty(parameterBean.getUnit()) ? "" : parameterBean.getUnit()));
                        }
                    } else {
                        displayData.setText(DebuggerHelper.parseRealData(parameterBean));
                    }
                } else {
                    displayData.setText("-");
                }

                // Passes this bean to ParamDetailActivity through DebuggerHelper.operatingParam;
                // ignored in read-only mode.
                holder.itemView.setOnClickListener(v -> {
                    if (isReadOnly) return;
                    DebuggerHelper.operatingParam = parameterBean;
                    startActivity(new Intent(ParamListActivity.this, ParamDetailActivity.class));
                });

                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                // getGroup never returns null, so this is always the size of the group list.
                return getGroup(groupCode) == null ? 0 : getGroup(groupCode).size();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Same rule as the pager: movement cancels the poll and clears the queue, and
                // coming to rest polls the rows now visible.
                if (newState > RecyclerView.SCROLL_STATE_IDLE) {
                    getHandler().removeCallbacks(getVisibleParamDataRunnable);
                    BleHelper.clearSendQueue();
                } else {
                    getVisibleParamData();
                }
            }
        });

        return pageView;
    }

    /**
     * Held in one field so that removeCallbacks receives the same Runnable instance postDelayed
     * queued; a new method reference for each call would not match it.
     */
    private Runnable getVisibleParamDataRunnable = ParamListActivity.this::getVisibleParamData;

    private void getVisibleParamData() {
        // Does nothing in read-only mode, while paused or when no device is connected.
        if (isReadOnly) return;
        if (!pageActivate) return;
        if (!BleHelper.isDeviceConnected()) return;

        // The C04 page is not a scrolling list, so every C04 bean is read whether it is on screen
        // or not.
        if (pageTags.get(viewPager.getCurrentItem()).equals("C04")) {
            cmdList.clear();
            for (ParameterBean parameterBean : getGroup("C04")) {
                cmdList.add(AddsParser.getLogicReadCmdString(parameterBean.getAdds()));
            }
        } else {
            RecyclerView recyclerView = pages.get(viewPager.getCurrentItem()).findViewById(R.id.recyclerView);
            // While the list is still moving, nothing is sent; the scroll listener polls again
            // once the list is idle.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            // The range is inclusive, so if rows 3 to 9 are visible, seven read commands are built
            // in row order.
            int firstVisible = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
            int lastVisible = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastVisibleItemPosition();

            cmdList.clear();
            for (int i = firstVisible; i <= lastVisible; i++) {
                cmdList.add(AddsParser.getLogicReadCmdString(getGroup(pageTags.get(viewPager.getCurrentItem())).get(i).getAdds()));
            }
        }

        // Only queues the commands; replies come back through the receive callback set in
        // onResume.
        for (String cmd : cmdList)
            BleHelper.send16StringDataQueue(cmd);
    }

    @SuppressLint({"SetTextI18n", "NonConstantResourceId"})
    private void updateView(String result) {
        // Replies are ignored while swiping or paused, and these early returns also skip
        // scheduling the next poll.
        if (viewPagerSliding) return;

        if (!pageActivate) return;

        // The reply is treated as a hex string: chars 8–12 hold the four-digit parameter address
        // (e.g. "0400") and chars 12–20 hold the eight-digit data word; a reply shorter than 12
        // chars carries no address and is skipped.
        if (result.length() < 12) {
            // A short reply still keeps the polling loop going if it empties the queue.
            if (BleHelper.isSendQueueEmpty()) getHandler().postDelayed(getVisibleParamDataRunnable, 2000);
            return;
        }
        String adds = result.substring(8, 12);

        // Replies are matched only against the current tab's group, so a reply for an address in
        // another group finds no bean and changes nothing.
        List<ParameterBean> beans = getGroup(pageTags.get(viewPager.getCurrentItem()));
        if (pageTags.get(viewPager.getCurrentItem()).equals("C04")) {
            for (int i = 0; i < beans.size(); i++) {
                ParameterBean parameterBean = beans.get(i);
                if (android.text.TextUtils.isEmpty(parameterBean.getAdds())) continue;
                // The first bean whose address matches without regard to case is updated. A reply
                // of 12 to 19 characters refreshes lastTime but leaves realData as it was.
                if (parameterBean.getAdds().equalsIgnoreCase(adds)) {
                    if (result.length() >= 20) {
                        parameterBean.setRealData(result.substring(12, 20));
                    }
                    parameterBean.setLastTime(new Date().getTime());

                    // This is reached from the receive callback, which already runs on the UI
                    // thread, so the block runs right away. The switch uses the reply's own
                    // address text.
                    runOnUiThread(() -> {
                        View pageView = pages.get(viewPager.getCurrentItem());
                        switch (adds) {
                            case "0400":
                                ((TextView) pageView.findViewById(R.id.floor)).setText(DebuggerHelper.parseRealData_C04(parameterBean));
                                break;
                            case "0401":
                                switch (DebuggerHelper.parseRealData_C04(parameterBean)) {
                                    case "1":
                                        pageView.findViewById(R.id.direction).setVisibility(View.VISIBLE);
                                        pageView.findViewById(R.id.direction).setScaleY(-1f);
                                        break;
                                    case "2":
                                        pageView.findViewById(R.id.direction).setVisibility(View.VISIBLE);
                                        pageView.findViewById(R.id.direction).setScaleY(1f);
                                        break;
                                    case "3":
                                        pageView.findViewById(R.id.direction).setVisibility(View.INVISIBLE);
                                        break;
                                }
                                break;
                            case "0402":
                                ((TextView) pageView.findViewById(R.id.speed)).setText(DebuggerHelper.parseRealData_C04(parameterBean));
                                break;
                            case "0403":
                                String[] error = DebuggerHelper.parseRealData_C04(parameterBean).split("[|]");
                                if (error.length > 1) {
                                    ((TextView) pageView.findViewById(R.id.errId)).setText(error[0]);
                                    ((TextView) pageView.findViewById(R.id.errDesc)).setText(error[1]);
                                } else {
                                    ((TextView) pageView.findViewById(R.id.errId)).setText("无");
                                    ((TextView) pageView.findViewById(R.id.errDesc)).setText("");
                                }
                                break;
                            case "0404":
                                boolean[] states = HexUtil.binaryStr2booleanArr(TextUtils.reverse(DebuggerHelper.parseRealData_C04(parameterBean).substring(4)));
                                if (states != null)
                                    for (int j = 0; j < states.length; j++)
                                        ((MyFloatLayout) pageView.findViewById(R.id.ioGrid)).setSelectCell(j, states[j]);
                                break;
                        }
                    });

                    // Stops after the first match, so a duplicate address later in the group is
                    // never updated.
                    break;
                }
            }
        } else {
            RecyclerView recyclerView = pages.get(viewPager.getCurrentItem()).findViewById(R.id.recyclerView);
            // A reply that arrives during a scroll is dropped and no next poll is scheduled; the
            // listener's idle callback starts polling again.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            for (int i = 0; i < beans.size(); i++) {
                if (android.text.TextUtils.isEmpty(beans.get(i).getAdds())) continue;
                if (beans.get(i).getAdds().equalsIgnoreCase(adds)) {
                    if (result.length() >= 20) {
                        beans.get(i).setRealData(result.substring(12, 20));
                    }
                    beans.get(i).setLastTime(new Date().getTime());
                    // Rebinds only the changed row instead of the whole list.
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(i);
                    break;
                }
            }
        }

        // Starts the next round two seconds after a reply finds the send queue empty. For example,
        // with seven visible rows, the reply that arrives when the queue is empty schedules the
        // next seven reads.
        if (BleHelper.isSendQueueEmpty()) {
            getHandler().postDelayed(getVisibleParamDataRunnable, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        pageActivate = true;
        // The callback is registered again on every resume. It drops bytes while the pager is
        // sliding and otherwise passes them to updateView on the UI thread as a hex string.
        BleHelper.setOnBluetoothReceiveDataCallback(bytes -> {
            if (viewPagerSliding) return;
            runOnUiThread(() -> updateView(HexUtil.bytesToStr(bytes)));
        });

        // On return, the C04 page shows the floor from operatingParam when that bean's address is
        // "0400"; list tabs rebind every row from the shared beans.
        if (pageTags.get(viewPager.getCurrentItem()).equals("C04")) {
            if (DebuggerHelper.operatingParam != null && DebuggerHelper.operatingParam.getAdds().equals("0400"))
                ((TextView) pages.get(viewPager.getCurrentItem()).findViewById(R.id.floor)).setText(DebuggerHelper.parseRealData_C04(DebuggerHelper.operatingParam));
        } else {
            Objects.requireNonNull(((RecyclerView) pages.get(viewPager.getCurrentItem()).findViewById(R.id.recyclerView)).getAdapter()).notifyDataSetChanged();
        }

        // The first poll runs 500 ms after resume.
        getHandler().postDelayed(getVisibleParamDataRunnable, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the loop: later replies hit the pageActivate guard in updateView, the pending poll
        // is cancelled and any unsent reads are discarded.
        pageActivate = false;
        getHandler().removeCallbacks(getVisibleParamDataRunnable);
        BleHelper.clearSendQueue();
    }
}
