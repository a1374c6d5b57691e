/*
 * Shows live status for one lift or escalator, described by a JSON "data" extra, across ViewPager
 * pages that are each included only when the user holds the matching menu permission. A handler
 * loop in refreshDataRunnable ticks every VIEW_REFRESH_INTERVAL ms. When the frame buffer runs low
 * it calls fetchRealtimeData, whose results handleAddData merges into realtimeDataList in
 * RecordDate order. On each tick refreshCurrentPage draws the oldest buffered frame onto the
 * visible page, and the runnable then drops that frame unless it is the last one. Failed or empty
 * fetches raise timeoutCount until realtimeDataTimeout stops the loop and enables pull-to-refresh,
 * which starts the loop again. onResume starts the loop and tells the server to connect; onPause
 * stops it and tells the server to stop sending.
 */
package com.obdetix.service.activity.work.liftMonitor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.activity.work.errorHistory.ErrorHistoryInfoActivity;
import com.obdetix.service.entity.CallBulbStateBean;
import com.obdetix.service.entity.ErrorHistoryBean;
import com.obdetix.service.helper.FocusHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MenuButtonPermissionHelper;
import com.obdetix.service.utils.TimeUtils;
import com.obdetix.service.widget.adapter.MyPagerAdapter;
import com.jalratia.lottiealertdialoglibrary.LottieInputDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.MyFloatLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Holds the lift JSON, the page views and the realtime frame buffer. The tick loop, the page
 * builders and the HTTP callbacks all read and change these fields.
 */
public class LiftMonitorActivity extends MyBaseActivity {

    /**
     * Delay in milliseconds between ticks of refreshDataRunnable, so one buffered frame is drawn
     * and consumed about every half second.
     */
    private static final int VIEW_REFRESH_INTERVAL = 500;
    /**
     * Used in two ways: a fetch is considered only while the buffer holds at most this many
     * frames, and then only on every fourth such tick. With an empty buffer a request therefore
     * goes out about every 4 × 500 = 2000 ms.
     */
    private static final int FETCH_SKIP_INTERVAL = 4;
    /**
     * Limit for timeoutCount. An empty or stale response adds 1 and an HTTP error adds 8, so 8
     * errors in a row, 64 empty replies, or a mix such as 4 errors plus 32 empty replies calls
     * realtimeDataTimeout.
     */
    private static final int TIMEOUT_COUNT_MAX = 64;

    @ViewInject(R.id.refreshLayout) private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.debugTimeStamp) private TextView debugTimeStamp;

    @ViewInject(R.id.titleBar) ViewGroup titleBar;
    @ViewInject(R.id.navigationBar) private SmartTabLayout smartTabLayout;
    @ViewInject(R.id.viewPager) private ViewPager viewPager;

    /**
     * Page views in tab order; pageTags holds each page's key at the same index.
     * refreshCurrentPage relies on both lists lining up with the ViewPager position.
     */
    private List<View> pages = new ArrayList<>();
    private List<String> pageTags = new ArrayList<>();

    /**
     * 1 is drawn as a lift with doors and floor arrows, 2 as an escalator. The value decides which
     * pages are built, how wide each tab is, and which animation refreshRealtimeStatusView plays.
     */
    private int elevatorType = 1;
    private boolean isHuiChuanData = true;
    /**
     * Frame buffer kept in ascending RecordDate order. Index 0 is the next frame to draw, and the
     * last element is the newest known frame, which handleAddData uses as the cut-off for incoming
     * data.
     */
    private List<JSONObject> realtimeDataList = new ArrayList<>();
    /**
     * One bean per floor for the hall-call grid. geneCallLiftInfoView creates them and
     * refreshCallSignalGrid updates them in place.
     */
    private List<CallBulbStateBean> callBulbStateBeans = new ArrayList<>();
    /**
     * Lift description parsed from the launching intent. The title, favourite star, request
     * parameters and info page read it; the favourite and rename callbacks write back into it.
     */
    JSONObject liftInfoJson = new JSONObject();

    /**
     * While true, refreshDataRunnable reposts itself. onPause and realtimeDataTimeout clear it, so
     * the loop ends at its next tick.
     */
    private boolean keepRefreshData = false;
    /**
     * True while the pager is being dragged or is settling; refreshCurrentPage skips drawing in
     * that time, so frames are not painted during a swipe.
     */
    private boolean viewPagerSliding = false;
    private boolean alreadyDirected = false;
    private boolean isXAxisMove = false;
    /**
     * Window Y position of the refresh layout, -1 until the delayed read in initRefreshView runs.
     */
    private float edgeY = -1;
    private boolean sentSuperDown = false;

    private List<ErrorHistoryBean> errorHistoryList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout_s;
    private RecyclerView recyclerView_s;
    private TextView emptyText_s;
    /**
     * 1-based page number for fault-history requests. Load-more advances it before the request,
     * and a failed load-more steps it back.
     */
    private int dataPage = 1;
    /**
     * Eligible ticks counted toward the next fetch. handleAddData sets it to FETCH_SKIP_INTERVAL
     * after new data, so the next eligible tick fetches at once.
     */
    private int fetchSkippedCount = 0;

    /**
     * Rises toward TIMEOUT_COUNT_MAX on failed or empty fetches. It returns to 0 when a fetch adds
     * a newer frame or a pull-to-refresh starts.
     */
    private int timeoutCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lift_monitor);

        // xUtils fills the @ViewInject fields here, so every init method below must run after this
        // call.
        x.view().inject(this);

        // With no "data" extra, or one that does not parse, liftInfoJson stays empty and
        // elevatorType keeps its default of 1.
        if(getIntent().hasExtra("data")){
            try {
                JSONObject json = new JSONObject(getIntent().getStringExtra("data"));
                liftInfoJson = json;
                LogUtils.e(json.toString());
                isHuiChuanData = true;
                // A lift JSON without "elevatorstype" is treated as type 1.
                elevatorType = json.optInt("elevatorstype", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Order matters: the title reads the liftInfoJson parsed above, and initViewPager builds
        // the adapter and pageTags that initSmartTabLayout reads for tab sizing and binding.
        initTitleBar();
        initViewPager();
        initSmartTabLayout();
        initRefreshView();
        initDebugTimeStamp();
    }

    private void initTitleBar(){
        // Example: elevatorName "B2" with deviceno "1007" shows "B2 - 1007". With no usable data
        // extra the JSON is empty and the fixed realtime-status title is used.
        if(liftInfoJson.length() > 0) {
            ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(getTitleText());
        } else {
            ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.RealtimeStatus);
        }
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());

        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.star_selector);
        // The star is selected exactly when a non-empty "favoritesid" is stored, and the click
        // handler uses that selected state to choose between removing and adding.
        titleBar.findViewById(R.id.iv_right_action_bar).setSelected(!liftInfoJson.optString("favoritesid").isEmpty());
        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (v.isSelected()) {
                    HttpHelper.removeFocus(liftInfoJson.optString("favoritesid"), new MyBaseHttpHelper.OnHttpFinishCallback() {
                        @Override
                        public void onHttpStart() {
                            showLoadingFrame(true);
                        }

                        @Override
                        public void onFinish() {
                            showLoadingFrame(false);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            try {
                                // Clears the favourites cached by FocusHelper, then flips the star
                                // and blanks favoritesid so the next click takes the add branch.
                                FocusHelper.clearListData();
                                v.setSelected(!v.isSelected());
                                liftInfoJson.put("favoritesid", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            showToast(msg);
                        }
                    });
                } else {
                    List<KeyValue> postData = new ArrayList<>();
                    // The lift id comes from "id" and falls back to "elevatorsId" when "id" is
                    // absent.
                    postData.add(new KeyValue("elevatorsid", liftInfoJson.optString("id", liftInfoJson.optString("elevatorsId"))));
                    postData.add(new KeyValue("name", liftInfoJson.optString("deviceno")));
                    postData.add(new KeyValue("type", "1"));
                    HttpHelper.addFocus(postData, new MyBaseHttpHelper.OnHttpFinishCallback() {
                        @Override
                        public void onHttpStart() {
                            showLoadingFrame(true);
                        }

                        @Override
                        public void onFinish() {
                            showLoadingFrame(false);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            try {
                                v.setSelected(!v.isSelected());
                                // The server response becomes the new favoritesid, which a later
                                // remove request sends back.
                                liftInfoJson.put("favoritesid", data.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            showToast(msg);
                        }
                    });
                }
            }
        });
    }

    private void initViewPager(){
        viewPager.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Keeps pages up to three positions from the current one instantiated while swiping.
        viewPager.setOffscreenPageLimit(3);

        pages = new ArrayList<>();
        pageTags = new ArrayList<>();
        List<String> pageTitles = new ArrayList<>();

        // Each page below is added only when its key appears in this permission list. If none
        // match, pages stays empty and refreshCurrentPage returns early on every tick.
        List<String> permittedButtons = MenuButtonPermissionHelper.getButtonPermissions("SupportTools-RunningMonitor");

        if(permittedButtons.contains("RealtimeStatus")) {
            pages.add(geneRealtimeStatusView());
            pageTags.add("RealtimeStatus");
            pageTitles.add(getString(R.string.RealtimeStatus));
        }
        // Signal and fault pages are left out when elevatorType is 2 and "calltype" is 2; for that
        // combination the realtime page lists escalator status lines instead.
        if(permittedButtons.contains("SignalPoint") && !(elevatorType == 2 && liftInfoJson.optInt("calltype") == 2)) {
            pages.add(geneSignalEndView());
            pageTags.add("SignalPoint");
            pageTitles.add(getString(R.string.SignalEnd));
        }
        if(permittedButtons.contains("ErrorStatus") && !(elevatorType == 2 && liftInfoJson.optInt("calltype") == 2)) {
            pages.add(geneErrorStateView());
            pageTags.add("ErrorStatus");
            pageTitles.add(getString(R.string.ErrorState));
        }
        // Hall-call bulbs exist only for type 1 lifts; refreshCurrentPage checks the type again
        // before updating them.
        if(permittedButtons.contains("CallElevatorInfo") && elevatorType == 1) {
            pages.add(geneCallLiftInfoView());
            pageTags.add("CallElevatorInfo");
            pageTitles.add(getString(R.string.CallLiftInfo));
        }
        if(permittedButtons.contains("ElevatorInfo")) {
            pages.add(geneLiftInfoView());
            pageTags.add("ElevatorInfo");
            pageTitles.add(getString(R.string.LiftInfo));
        }
        if(permittedButtons.contains("ErrorRecord")) {
            pages.add(geneLiftErrorRecordView());
            pageTags.add("ErrorRecord");
            pageTitles.add(getString(R.string.ErrorRecord));
        }

        viewPager.setAdapter(new MyPagerAdapter(pages, pageTitles));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageSelected(int position) {}
            @Override public void onPageScrollStateChanged(int state) {
                // Any state above idle, dragging or settling, counts as sliding.
                viewPagerSliding = state > ViewPager.SCROLL_STATE_IDLE;
            }
        });
    }

    private void initSmartTabLayout(){
        // tab strip is private in SmartTabLayout; disable multi-touch splitting on it
        try {
            Field field = SmartTabLayout.class.getDeclaredField("tabStrip");
            field.setAccessible(true);
            ViewGroup viewGroup = (ViewGroup) field.get(smartTabLayout);
            viewGroup.setMotionEventSplittingEnabled(false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // Fewer than six tabs are stretched across the strip; six tabs keep their fixed width and
        // the strip scrolls.
        smartTabLayout.setDistributeEvenly(pageTags.size() < 6);
        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView textView = new TextView(container.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setText(adapter.getPageTitle(position));
                textView.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_4));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0375d));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setMaxLines(1);
                // Each tab is 20% of screen width for lifts and 25% otherwise, so five lift tabs
                // or four escalator tabs fill exactly one screen width.
                textView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.widthPercentToPix(elevatorType == 1 ? 0.2f : 0.25), ViewGroup.LayoutParams.MATCH_PARENT));
                TypedValue outValue = new TypedValue();
                container.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                textView.setBackgroundResource(outValue.resourceId);
                textView.setAllCaps(true);
                return textView;
            }
        });
        smartTabLayout.setViewPager(viewPager);
    }

    private void initRefreshView(){
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.white, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull resets the timeout budget and restarts the tick loop after 100 ms. One
                // second later it ends the animation and disables pull-to-refresh again; the next
                // timeout enables it.
                maskOperation(true);
                timeoutCount = 0;
                keepRefreshData = true;
                if(isHuiChuanData) {
                    notifyServerHuiChuanData(true);
                }
                getHandler().postDelayed(refreshDataRunnable, 100);
                getHandler().postDelayed(() -> {
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableRefresh(false);
                    maskOperation(false);
                }, 1000);
            }
        });
        // The read is delayed 200 ms so the layout has been placed in the window before its
        // position is taken.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                refreshLayout.getLocationInWindow(location);
                edgeY = location[1];
            }
        }, 200);
    }

    @SuppressLint("SetTextI18n")
    final String getTitleText(){
        // "elevatorName" is preferred over "tentname"; when both are empty only the device number
        // is returned, with no separator.
        String tentName = liftInfoJson.optString("elevatorName",
                liftInfoJson.optString("tentname"));
        return (tentName.isEmpty() ? "" : tentName + " - ")
                + liftInfoJson.optString("deviceno");
    }

    @SuppressLint("SetTextI18n")
    private View geneRealtimeStatusView(){
        View page = LayoutInflater.from(this).inflate(R.layout.realtime_status_page, null);
        page.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The animating flag is stored under its own tag key, apart from the plain tag the
        // animation methods use to remember the last state shown.
        page.findViewById(R.id.animImg).setTag(R.id.animating, false);

        switch (elevatorType){
            case 1:
                ((ImageView) page.findViewById(R.id.animImg)).setImageResource(R.mipmap.open_door_1_00000);
                break;
            case 2:
                ((ImageView) page.findViewById(R.id.animImg)).setImageResource(R.mipmap.escalator_009);
                ((View)page.findViewById(R.id.arrow_up).getParent()).setVisibility(View.GONE);
                break;
        }

        return page;
    }

    /**
     * Builds one status row: a grey title six ems wide, then the value after 2 dp of padding, with
     * a top margin of 2% of screen width.
     */
    private void addStatusLine(ViewGroup group, String title, String content){
        LinearLayout lineLayout = new LinearLayout(this);
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        group.addView(lineLayout);
        ((ViewGroup.MarginLayoutParams)lineLayout.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.02d);
        TextView titleView = new TextView(this);
        titleView.setTextColor(getResColor(R.color.textGrayColor));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        titleView.setEms(6);
        lineLayout.addView(titleView);
        TextView contentView = new TextView(this);
        contentView.setTextColor(getResColor(R.color.textColor));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        contentView.setPadding(DensityUtils.transDPtoPIX(2),0,0,0);
        lineLayout.addView(contentView);
        titleView.setText(title);
        contentView.setText(content);
    }

    private View geneSignalEndView(){
        View page = LayoutInflater.from(this).inflate(R.layout.signal_end_page, null);
        page.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    private View geneErrorStateView(){
        View page = LayoutInflater.from(this).inflate(R.layout.error_state_page, null);
        page.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The running-OK frame starts hidden.
        page.findViewById(R.id.runningOkFrame).setVisibility(View.GONE);
        return page;
    }

    private View geneLiftInfoView(){
        View page = LayoutInflater.from(this).inflate(R.layout.lift_info_page, null);
        page.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The info lines are built once from liftInfoJson; afterwards only the rename flow changes
        // one of them.
        refreshLiftInfoList((ViewGroup) page.findViewById(R.id.infoList));
        return page;
    }

    private View geneCallLiftInfoView(){
        RecyclerView page = new RecyclerView(this);
        page.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Eight floor bulbs per row.
        page.setLayoutManager(new GridLayoutManager(this, 8));
        page.setPadding(DensityUtils.widthPercentToPix(0.01f),DensityUtils.widthPercentToPix(0.04f),DensityUtils.widthPercentToPix(0.01f),DensityUtils.widthPercentToPix(0.04f));
        page.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        page.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_lift_bulb, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                CallBulbStateBean callBulbStateBean = callBulbStateBeans.get(position);
                TextView textView = holder.itemView.findViewById(R.id.floorText);
                View up = holder.itemView.findViewById(com.king.zxing.R.id.up);
                View down = holder.itemView.findViewById(R.id.down);
                // Labels are 1-based positions in the list, not floor names from the data.
                textView.setText(String.valueOf(position + 1));
                // An inner call disables the label and content views so the item layout can draw
                // them differently. The up and down arrows each show only for their own call.
                textView.setEnabled(!callBulbStateBean.isInnerCall());
                holder.itemView.findViewById(com.king.zxing.R.id.content).setEnabled(!callBulbStateBean.isInnerCall());
                up.setVisibility(callBulbStateBean.isUpCall() ? View.VISIBLE : View.GONE);
                down.setVisibility(callBulbStateBean.isDownCall() ? View.VISIBLE : View.GONE);
                // Re-measures the recycled item so that a change in arrow visibility resizes it.
                holder.itemView.measure(0,0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return callBulbStateBeans.size();
            }
        });
        // One bean per floor, with 64 floors when "floor" is absent. refreshCallSignalGrid never
        // adds or removes beans, so this count fixes the grid size.
        for (int i = 0; i < liftInfoJson.optInt("floor", 64); i++) {
            callBulbStateBeans.add(new CallBulbStateBean());
        }
        return page;
    }

    private View geneLiftErrorRecordView(){
        View page = LayoutInflater.from(this).inflate(R.layout.lift_error_record_page, null);
        page.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyText_s = page.findViewById(R.id.emptyText_s);
        refreshLayout_s = page.findViewById(R.id.refreshLayout_s);
        recyclerView_s = page.findViewById(R.id.recyclerView_s);
        recyclerView_s.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_s.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error_history, parent, false)) {};
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The listeners below capture this bean, so each bound holder opens the row it
                // currently shows.
                ErrorHistoryBean errorHistoryBean = errorHistoryList.get(position);

                ((TextView) holder.itemView.findViewById(R.id.liftNumber)).setText(errorHistoryBean.getLiftNumber());
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(errorHistoryBean.getBuildingGroupName());
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingNumber)).setText(errorHistoryBean.getLiftName());
                ((TextView) holder.itemView.findViewById(R.id.errorOccurTime)).setText(errorHistoryBean.getOccurTime());
                ((TextView) holder.itemView.findViewById(R.id.latestErrorCode)).setText(errorHistoryBean.getErrorCode());
                ((TextView) holder.itemView.findViewById(R.id.latestErrorContent)).setText(errorHistoryBean.getErrorContent());
                ((TextView) holder.itemView.findViewById(R.id.checkPartSuggested)).setText("");
                ((TextView) holder.itemView.findViewById(R.id.handleState)).setText(errorHistoryBean.getHandleStatus());
                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(LiftMonitorActivity.this, ErrorHistoryInfoActivity.class)
                                .putExtra("data", errorHistoryBean));
                    }
                });
                // The go-monitor button is hidden on this screen; its listener would open a new
                // instance of this activity with the bean's lift data.
                holder.itemView.findViewById(R.id.goMonitor).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.goMonitor).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(LiftMonitorActivity.this, LiftMonitorActivity.class)
                                .putExtra("data", errorHistoryBean.getData()));
                    }
                });

                holder.itemView.measure(0,0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return errorHistoryList.size();
            }
        });

        refreshLayout_s.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout_s.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // More rows load only when the user pulls up, not automatically at the end of the list.
        refreshLayout_s.setEnableAutoLoadMore(false);
        refreshLayout_s.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout_s.setHeaderMaxDragRate(2);
        refreshLayout_s.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request; onError in
                // getErrorHistoryDataFromCloud lowers it again if the request fails.
                dataPage ++;
                getErrorHistoryDataFromCloud(false, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                dataPage = 1;
                getErrorHistoryDataFromCloud(true, false);
            }
        });
        // First load, which shows the full-screen loading frame instead of a pull animation.
        getErrorHistoryDataFromCloud(false, false);

        return page;
    }

    /**
     * isRefresh and isLoadMore choose which indicator runs and whether the list is replaced; both
     * false means the first load. Example: a load-more for page 3 that returns 10 rows appends
     * them, while a refresh resets to page 1 and replaces the list.
     */
    private void getErrorHistoryDataFromCloud(boolean isRefresh, boolean isLoadMore){
        List<KeyValue> postData = new ArrayList<>();
        postData.add(new KeyValue("deviceno", liftInfoJson.optString("deviceno")));
        postData.add(new KeyValue("pageNum", dataPage));
        postData.add(new KeyValue("pageSize", "10"));
        HttpHelper.getErrorHistoryList(postData, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                if(!isRefresh && !isLoadMore) showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                if(!isRefresh && !isLoadMore) showLoadingFrame(false);
                if(isRefresh) refreshLayout_s.finishRefresh();
                if(isLoadMore) refreshLayout_s.finishLoadMore();
            }

            @Override
            public void onSuccess(Object data) {
                // Every call except load-more replaces the list, scrolls back to the top and
                // re-enables load-more.
                if(isRefresh || !isLoadMore) {
                    errorHistoryList.clear();
                    recyclerView_s.scrollToPosition(0);
                    refreshLayout_s.setEnableLoadMore(true);
                }
                List<ErrorHistoryBean> newDataList = (List<ErrorHistoryBean>) data;
                // An empty page disables load-more. The toast reports no more results for
                // load-more and no data otherwise.
                if(newDataList.size() == 0){
                    refreshLayout_s.setEnableLoadMore(false);
                    recyclerView_s.getAdapter().notifyDataSetChanged();
                    if(isLoadMore) showToast(getString(R.string.NoMoreResult));
                    else showToast(getString(R.string.NoDataNow));
                } else {
                    errorHistoryList.addAll(newDataList);
                    recyclerView_s.getAdapter().notifyDataSetChanged();
                }
                // The empty text follows the size of the whole list, not just the page that was
                // fetched.
                emptyText_s.setVisibility(errorHistoryList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String msg) {
                // Rolls the page number back so the same page is requested on the next load-more.
                if(isLoadMore) dataPage --;
                showToast(msg);
            }
        });
    }

    private void refreshLiftInfoList(ViewGroup container){
        addLiftInfoLine(container, getString(R.string.RegisterCode), liftInfoJson.optString("oidno"));
        addLiftInfoLine(container, getString(R.string.LiftModel), liftInfoJson.optString("modelno_dictText"));
        addLiftInfoLine(container, getString(R.string.BuildingGroupName), liftInfoJson.optString("buildingsName", liftInfoJson.optString("buildingName")));
        // The name row gets an edit button that opens an input dialog and sends the new name to
        // the server.
        addLiftInfoLine_M(container, getString(R.string.LiftName), liftInfoJson.optString("tentname", liftInfoJson.optString("elevatorName")), view -> {
            // The clicked view is the edit button; its parent row holds the label at index 0 and
            // the value at index 1.
            TextView valueView = (TextView) ((ViewGroup) view.getParent()).getChildAt(1);

            LottieInputDialog inputDialog = new LottieInputDialog.Builder(this, 6, "write_animate.json")
                    .setCustomScale(1.3f)
                    .setTitle(getString(R.string.PleaseInput))
                    .setPositiveText(getString(R.string.Confirm)).setNegativeText(getString(R.string.Cancel))
                    .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                    .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                    .setPositiveTextColor(Color.WHITE).setNegativeTextColor(Color.WHITE)
                    .setPositiveListener(dialog -> {
                        dialog.dismiss();
                        // Sends the lift "id" with the typed text. The value row and title change
                        // only in onSuccess, so a failed request leaves the old name on screen.
                        HttpHelper.updateElevatorName(liftInfoJson.optString("id"), dialog.getInputString(), new MyBaseHttpHelper.OnHttpFinishCallback() {
                            @Override
                            public void onHttpStart() {
                                showLoadingFrame(true);
                            }

                            @Override
                            public void onFinish() {
                                showLoadingFrame(false);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                showToast(R.string.ModifySuccess);
                                valueView.setText(dialog.getInputString());
                                try {
                                    // Both name keys are written, so getTitleText and the info row
                                    // see the new name whichever key they read first.
                                    liftInfoJson.put("elevatorName", dialog.getInputString());
                                    liftInfoJson.put("tentname", dialog.getInputString());
                                    if(liftInfoJson != null) {
                                        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(getTitleText());
                                    } else {
                                        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.RealtimeStatus);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                showToast(msg);
                            }
                        });
                    })
                    .setNegativeListener(Dialog::dismiss)
                    .build();
            inputDialog.setCanceledOnTouchOutside(false);
            inputDialog.show();
            // The input is prefilled with the current value after show().
            inputDialog.setPreWriteStringWithSelection(valueView.getText().toString());
        });
        addLiftInfoLine(container, getString(R.string.TerminalNumber), liftInfoJson.optString("imei"));
        addLiftInfoLine(container, getString(R.string.TerminalPort), liftInfoJson.optString("terminalPort", liftInfoJson.optString("terminalport")));
        addLiftInfoLine(container, getString(R.string.TerminalType), liftInfoJson.optString("terminalType_dictText"));
        addLiftInfoLine(container, getString(R.string.LiftNumber), liftInfoJson.optString("deviceno"));
    }

    /**
     * Builds a static label/value row with a top margin of 4% of screen width; the label is six
     * ems wide.
     */
    private void addLiftInfoLine(ViewGroup group, String leftText, String rightText){
        LinearLayout lineLayout = new LinearLayout(this);
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        group.addView(lineLayout);
        ((ViewGroup.MarginLayoutParams)lineLayout.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.04d);
        TextView leftView = new TextView(this);
        leftView.setTextColor(getResColor(R.color.textGrayColor));
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        leftView.setEms(6);
        lineLayout.addView(leftView);
        TextView rightView = new TextView(this);
        rightView.setTextColor(getResColor(R.color.textColor));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        lineLayout.addView(rightView);
        leftView.setText(leftText);
        rightView.setText(rightText);
    }

    /**
     * Same row layout as addLiftInfoLine, plus a clickable edit label at the right end.
     */
    private void addLiftInfoLine_M(ViewGroup group, String leftText, String rightText, View.OnClickListener onClickListener){
        LinearLayout lineLayout = new LinearLayout(this);
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        group.addView(lineLayout);
        ((ViewGroup.MarginLayoutParams)lineLayout.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.04d);
        TextView leftView = new TextView(this);
        leftView.setTextColor(getResColor(R.color.textGrayColor));
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        leftView.setEms(6);
        lineLayout.addView(leftView);
        TextView rightView = new TextView(this);
        rightView.setTextColor(getResColor(R.color.textColor));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        rightView.setPadding(0,0, DensityUtils.widthPercentToPix(0.12d), 0);
        lineLayout.addView(rightView);
        // The value fills the rest of the row; its right padding of 12% of screen width leaves
        // room for the edit label.
        rightView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        TextView editView = new TextView(this);
        editView.setTextColor(getResColor(R.color.common_bg_blue));
        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        editView.setText("修改");
        editView.setGravity(Gravity.CENTER);
        editView.setOnClickListener(onClickListener);
        lineLayout.addView(editView);
        // edit button overlaps the right padding of the value text
        editView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.12d);
        ((ViewGroup.MarginLayoutParams) editView.getLayoutParams()).leftMargin = DensityUtils.widthPercentToPix(-0.12d);
        leftView.setText(leftText);
        rightView.setText(rightText);
    }

    /**
     * The plain tag remembers the last door state shown. The first call sets a still frame, fully
     * open or fully closed, without animating. Later calls animate only when the state changes.
     */
    private void playLiftAnimation(ImageView imageView, boolean isDoorOpen){
        if(imageView.getTag() == null){
            imageView.setImageResource(isDoorOpen ? R.mipmap.open_door_1_00050 : R.mipmap.open_door_1_00000);
            imageView.setTag(isDoorOpen);
        } else {
            // The same state returns at once, so the door animation is not restarted on every 500
            // ms tick.
            if(imageView.getTag() != null && (boolean) imageView.getTag() == isDoorOpen){
                return;
            }
            if(isDoorOpen){
                imageView.setImageResource(R.drawable.open_door_animation);
                ((AnimationDrawable)imageView.getDrawable()).start();
            } else {
                imageView.setImageResource(R.drawable.close_door_animation);
                ((AnimationDrawable)imageView.getDrawable()).start();
            }
            // The animating flag stays true for 2000 ms after an animation starts.
            imageView.setTag(R.id.animating, true);
            getHandler().postDelayed(() -> imageView.setTag(R.id.animating, false), 2000);
            imageView.setTag(isDoorOpen);
        }
    }

    /**
     * The plain tag holds the last direction. 1 plays the up animation, 2 plays the down animation
     * and 0 shows a still image. Any other value leaves the image unchanged but is still stored.
     */
    private void setEscalatorAnimation(ImageView imageView, int direction){
        if(imageView.getTag() != null && (int) imageView.getTag() == direction){
            return;
        }
        switch (direction){
            case 1:
                imageView.setImageResource(R.drawable.escalator_up_animation);
                ((AnimationDrawable)imageView.getDrawable()).start();
                break;
            case 2:
                imageView.setImageResource(R.drawable.escalator_down_animation);
                ((AnimationDrawable)imageView.getDrawable()).start();
                break;
            case 0:
                imageView.setImageResource(R.mipmap.escalator_021);
                break;
        }
        imageView.setTag(direction);
    }

    /**
     * Tick trace: the buffer is empty and fetchSkippedCount is 0, so fetches go out on ticks 4, 8
     * and so on. Once a response adds frames, fetchSkippedCount is 4, and the next tick with at
     * most 4 frames buffered fetches again.
     */
    private Runnable refreshDataRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: with 6 frames buffered no fetch happens until two have been drawn and
            // removed. With 4 frames and a count of 0, the fourth tick fetches.
            if(realtimeDataList.size() <= FETCH_SKIP_INTERVAL){
                fetchSkippedCount ++;
                if(fetchSkippedCount >= FETCH_SKIP_INTERVAL) {
                    fetchSkippedCount = 0;
                    fetchRealtimeData();
                }
            }
            // The last frame is drawn but kept, so the page keeps showing it and handleAddData
            // still has a newest frame to compare against.
            if(realtimeDataList.size() > 0) {
                refreshCurrentPage();
                if(realtimeDataList.size() > 1) realtimeDataList.remove(0);
            }
            // The loop continues only while keepRefreshData holds, which onPause and
            // realtimeDataTimeout clear.
            if(keepRefreshData) {
                getHandler().postDelayed(refreshDataRunnable, VIEW_REFRESH_INTERVAL);
            }
        }
    };

    /**
     * Builds one of two request forms: the device number alone, or terminal port, terminal code
     * and protocol type. Each of those three accepts either spelling of its key.
     */
    private void fetchRealtimeData(){
        List<KeyValue> postData = new ArrayList<>();
        if(isHuiChuanData) {
            postData.add(new KeyValue("deviceno", liftInfoJson.optString("deviceno")));
        } else {
            postData.add(new KeyValue("terminalPort", liftInfoJson.optString("terminalPort", liftInfoJson.optString("terminalport"))));
            postData.add(new KeyValue("terminal", liftInfoJson.optString("terminalCode", liftInfoJson.optString("terminalcode"))));
            postData.add(new KeyValue("protocolType", liftInfoJson.optInt("protocolType", liftInfoJson.optInt("protocoltype"))));
        }

        HttpHelper.getElevatorRealtimeData(postData, isHuiChuanData, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override public void onHttpStart() {}

            @Override
            public void onFinish() {
                // Only the first three pages are checked. A visible placeholder shows loading text
                // until timeoutCount reaches the limit, then the no-data text.
                for (int i = 0; i < Math.min(3, pages.size()); i++) {
                    View emptyView = pages.get(i).findViewById(R.id.emptyView);
                    if(emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                        ((TextView) ((ViewGroup) emptyView).getChildAt(1)).setText(
                                timeoutCount >= TIMEOUT_COUNT_MAX ? R.string.NoDataNow : R.string.LoadingNow
                        );
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                handleAddData((JSONArray) data);
            }

            @Override
            public void onError(String msg) {
                // An error weighs 8 against the limit, while a reply with no newer frame weighs
                // only 1.
                timeoutCount += 8;
                if(timeoutCount >= TIMEOUT_COUNT_MAX) {
                    realtimeDataTimeout();
                }
            }
        });
    }

    /**
     * Sends the terminal request with "flag" set to "0" and no callback; onPause calls it on the
     * path that does not use isHuiChuanData.
     */
    private void haltClRealtimeData(){
        List<KeyValue> postData = new ArrayList<>();
        postData.add(new KeyValue("terminalPort", liftInfoJson.optString("terminalPort", liftInfoJson.optString("terminalport"))));
        postData.add(new KeyValue("terminal", liftInfoJson.optString("terminalCode", liftInfoJson.optString("terminalcode"))));
        postData.add(new KeyValue("protocolType", liftInfoJson.optInt("protocolType", liftInfoJson.optInt("protocoltype"))));
        postData.add(new KeyValue("flag", "0"));

        HttpHelper.getElevatorRealtimeData(postData, false, null);
    }

    /**
     * Merges a response into the buffer.
     */
    private void handleAddData(JSONArray data){
        boolean noLocalData = realtimeDataList.size() == 0;
        boolean newDataAdded = false;
        // After each merge the buffer is sorted and later trimmed only at the front, so its last
        // element is the newest frame. Only frames strictly newer than it are appended. Example:
        // local newest 1000, incoming 900, 1000, 1100, 1200 appends only 1100 and 1200.
        JSONObject pickLatestOne = noLocalData ? null : realtimeDataList.get(realtimeDataList.size() - 1);
        for (int i = 0; i < data.length(); i++) {
            JSONObject cloudDataFrame = data.optJSONObject(i);
            if(noLocalData){
                realtimeDataList.add(cloudDataFrame);
                LogUtils.e("pickLatestOne.add(" + (i + 1) + "/" + data.length() + ")");
                newDataAdded = true;
            } else {
                if(cloudDataFrame.optLong("RecordDate") > pickLatestOne.optLong("RecordDate")){
                    LogUtils.e("pickNewOne.add(" + (i + 1) + "/" + data.length() + ")");
                    realtimeDataList.add(cloudDataFrame);
                    newDataAdded = true;
                }
            }
        }

        // The response order is not relied on. Sorting also puts the newest frame last for the
        // trim below when the buffer started empty.
        Collections.sort(realtimeDataList, (o1, o2) -> Long.compare(o1.optLong("RecordDate"), o2.optLong("RecordDate")));

        // with no local history only the newest frame is kept
        if(noLocalData){
            while (realtimeDataList.size() > 1) {
                realtimeDataList.remove(0);
            }
        }

        LogUtils.e("Local data frame size:" + realtimeDataList.size());

        // New data clears the timeout budget and primes the skip counter so the next eligible tick
        // fetches again.
        if(newDataAdded){
            timeoutCount = 0;
            fetchSkippedCount = FETCH_SKIP_INTERVAL;
        } else {
            // A reply with nothing newer counts 1 toward TIMEOUT_COUNT_MAX.
            timeoutCount ++;
            if(timeoutCount >= TIMEOUT_COUNT_MAX) {
                realtimeDataTimeout();
            }
        }
    }

    private void refreshCurrentPage(){
        // Drawing waits while the pager is moving and does nothing when no page was permitted.
        if(viewPagerSliding || pageTags.isEmpty()) return;
        // Callers reach this only with a non-empty buffer, so index 0 exists.
        JSONObject currentFrame = realtimeDataList.get(0);
        @SuppressLint("SimpleDateFormat") String timeStamp = TimeUtils.parseMillisToDateStr(currentFrame.optLong("RecordDate"), "yyyy-MM-dd HH:mm:ss.SSS");
        debugTimeStamp.setText(timeStamp);
        LogUtils.e("refresh views with data at " + timeStamp);
        LogUtils.e(currentFrame.toString());
        int currentPageIndex = viewPager.getCurrentItem();
        // Chooses the refresh by the current page's tag; the info and fault-history pages do not
        // change with realtime frames.
        switch (pageTags.get(currentPageIndex)){
            case "RealtimeStatus":
                refreshRealtimeStatusView((ViewGroup) pages.get(currentPageIndex),
                        currentFrame.optJSONArray("OtherStatus"),
                        currentFrame.optJSONArray("RealStatus"),
                        currentFrame.optJSONArray("EscalatorStatus"));
                break;
            case "SignalPoint":
                refreshSignalOrErrorGrid(pages.get(currentPageIndex).findViewById(R.id.runningSignalGrid),
                        currentFrame.optJSONArray("RunStatus"));
                break;
            case "ErrorStatus":
                refreshSignalOrErrorGrid(pages.get(currentPageIndex).findViewById(R.id.errorStateGrid),
                        currentFrame.optJSONArray("FaultStatus"));
                break;
            case "CallElevatorInfo":
                if(elevatorType == 1) {
                    refreshCallSignalGrid((RecyclerView) pages.get(currentPageIndex),
                            currentFrame.optJSONArray("RegisterStatus"));
                }
                break;
            case "ElevatorInfo":
                break;
            case "ErrorRecord":
                break;
        }
        // The first frame drawn on a page hides that page's placeholder.
        View emptyView = pages.get(currentPageIndex).findViewById(R.id.emptyView);
        if(emptyView != null) emptyView.setVisibility(View.GONE);
    }

    /**
     * Both columns are cleared and refilled from each frame, so lines never pile up across ticks.
     */
    private void refreshRealtimeStatusView(ViewGroup ctnView, JSONArray otherStatusData, JSONArray realStatusData, JSONArray escalatorStatus){
        ViewGroup infoList = ctnView.findViewById(R.id.infoList);
        ViewGroup infoList_0 = (ViewGroup) infoList.getChildAt(0);
        ViewGroup infoList_1 = (ViewGroup) infoList.getChildAt(1);
        infoList_0.removeAllViews();
        infoList_1.removeAllViews();
        // Escalator status lines are shown only for the type 2 and calltype 2 combination.
        if(elevatorType == 2 && liftInfoJson.optInt("calltype") == 2){
            if(escalatorStatus != null) {
                for (int i = 0; i < escalatorStatus.length(); i++) {
                    JSONObject jsonObject = escalatorStatus.optJSONObject(i);
                    // Balances the two columns. Example: five lines go to column 0, 1, 0, 1, 0,
                    // leaving three on the left and two on the right.
                    addStatusLine(infoList_0.getChildCount() > infoList_1.getChildCount() ? infoList_1 : infoList_0,
                            jsonObject.optString("name"), jsonObject.optString("value"));
                }
            }
        }
        if(otherStatusData != null) {
            for (int i = 0; i < otherStatusData.length(); i++) {
                JSONObject jsonObject = otherStatusData.optJSONObject(i);
                // Entries whose name contains this text are left off the status list.
                if(jsonObject.optString("name").contains("召登记")) continue;
                addStatusLine(infoList_0.getChildCount() > infoList_1.getChildCount() ? infoList_1 : infoList_0,
                        jsonObject.optString("name"), jsonObject.optString("value"));
            }
        }
        if(realStatusData != null) {
            ImageView imageView = ctnView.findViewById(R.id.animImg);
            String floor = "";
            boolean isDoorOpen = false;
            int direction = 0;
            for (int i = 0; i < realStatusData.length(); i++) {
                JSONObject statusObj = realStatusData.optJSONObject(i);
                // Names are matched exactly. A later entry with the same role overwrites an
                // earlier one.
                switch (statusObj.optString("name")){
                    case "数显楼层": floor = statusObj.optString("value"); break;
                    case "上行":
                    case "运行方向":
                        // String values map to 1 for up, 2 for down and 0 for anything else;
                        // numeric values are used as they are.
                        if(statusObj.opt("value") instanceof String) {
                            switch (statusObj.optString("value")){
                                case "1":
                                case "上行": direction = 1; break;
                                case "2":
                                case "下行": direction = 2; break;
                                case "0":
                                case "":
                                default: direction = 0; break;
                            }
                        } else {
                            direction = statusObj.optInt("value");
                        }
                        break;
                    case "关门动作":
                    // Either door entry counts as set when its value is above 0.
                    case "开关门状态": isDoorOpen = statusObj.optInt("value") > 0; break;
                }
            }

            switch (elevatorType){
                case 1:
                    ImageView arrowUp = ctnView.findViewById(R.id.arrow_up);
                    ImageView arrowDown = ctnView.findViewById(R.id.arrow_down);
                    // Both arrows are reset to the hint colour first; only the one matching the
                    // direction is then highlighted.
                    arrowUp.setColorFilter(getResColor(R.color.textHintColor));
                    arrowDown.setColorFilter(getResColor(R.color.textHintColor));
                    // Passes the negation of the parsed door flag as playLiftAnimation's open
                    // argument.
                    playLiftAnimation(imageView, !isDoorOpen);
                    ((TextView) ctnView.findViewById(R.id.floorText)).setText(floor);
                    if(direction == 1) arrowUp.setColorFilter(getResColor(R.color.highLightColor));
                    if(direction == 2) arrowDown.setColorFilter(getResColor(R.color.highLightColor));
                    break;
                case 2:
                    setEscalatorAnimation(imageView, direction);
                    break;
            }
        }
    }

    /**
     * Restyles and rebuilds the grid from each frame. Every entry becomes a cell labelled by its
     * name and is selected when its value is above 0.
     */
    private void refreshSignalOrErrorGrid(MyFloatLayout gridView, JSONArray data){
        gridView.setItemLabelMaxLines(2);
        gridView.setItemLabelSize(DensityUtils.percentToPixWithFontScale(0.032f));
        gridView.setTextColorList(getResources().getColorStateList(R.color.text_dualcolor_5));
        gridView.setTextBackgroundResId(R.drawable.signal_end_bg_selector);
        gridView.setItemWidth(DensityUtils.widthPercentToPix(0.24d));
        gridView.setItemHeight(DensityUtils.widthPercentToPix(0.125d));
        gridView.setSidePadding(DensityUtils.widthPercentToPix(0.015d));
        gridView.setEnableItemClick(false);

        gridView.clearCells();
        if(data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject runData = data.optJSONObject(i);
                gridView.addCell(runData.optString("name"), runData.optString("name"));
                gridView.setSelectCell(i, runData.optInt("value") > 0);
            }
        }
        gridView.build(4);
    }

    private void refreshCallSignalGrid(RecyclerView gridView, JSONArray data){
        // Missing or empty call data returns early, so the bulbs keep their previous state.
        if(data == null || data.length() <= 0) return;
        LogUtils.e("CallSignalData:" + data.toString());
        // each value is a string of '0'/'1' flags, one char per floor
        String innerCall = String.format("%064d", 0);
        String upCall = String.format("%064d", 0);
        String downCall = String.format("%064d", 0);
        for (int i = 0; i < data.length(); i++) {
            JSONObject runData = data.optJSONObject(i);
            switch (runData.optString("name")){
                case "内召楼层": innerCall = runData.optString("value"); break;
                case "上召登记":
                case "上召": upCall = runData.optString("value"); break;
                case "下召登记":
                case "下召": downCall = runData.optString("value"); break;
            }
        }
        // Bounded by the inner-call string and the bean count. Example: 20 beans and 64-character
        // strings update floors 1 to 20. If the up or down string is shorter, charAt throws, and
        // the loop stops at that floor and leaves the later floors as they were.
        for (int i = 0; i < Math.min(innerCall.length(), callBulbStateBeans.size()); i++) {
            try {
                callBulbStateBeans.get(i)
                        .setInnerCall(innerCall.charAt(i) == '1')
                        .setUpCall(upCall.charAt(i) == '1')
                        .setDownCall(downCall.charAt(i) == '1');
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        gridView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Stops the loop and toasts the failure. After 500 ms it sends the disconnect notice when
     * isHuiChuanData holds, then enables pull-to-refresh as the way to start again.
     */
    private void realtimeDataTimeout(){
        keepRefreshData = false;
        getHandler().removeCallbacks(refreshDataRunnable);
        showToast(getString(R.string.FetchRealtimeDataFailed));
        if(isHuiChuanData) {
            getHandler().postDelayed(() -> notifyServerHuiChuanData(false), 500);
        }
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * Fire-and-forget connect or disconnect notice for the device number; the result is only
     * logged.
     */
    private void notifyServerHuiChuanData(boolean isConnect){
        HttpHelper.notifyServerHuiChuanData(liftInfoJson.optString("deviceno"), isConnect, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override public void onHttpStart() {}
            @Override public void onFinish() {}
            @Override
            public void onSuccess(Object data) {
                LogUtils.e("notifyServerHuiChuanData(isConnect : " + isConnect + ") - Success");
            }
            @Override
            public void onError(String msg) {
                LogUtils.e(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A session that has already timed out stays stopped on return and can be restarted only
        // by pull-to-refresh.
        if(timeoutCount < TIMEOUT_COUNT_MAX) {
            keepRefreshData = true;
            getHandler().postDelayed(refreshDataRunnable, 100);
            showLoadingFrame(true);
            // The loading overlay covers the first 2 s while initial frames are fetched.
            getHandler().postDelayed(() -> showLoadingFrame(false), 2000);
            if (isHuiChuanData) {
                notifyServerHuiChuanData(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        keepRefreshData = false;
        getHandler().removeCallbacks(refreshDataRunnable);
        // A stop request is sent only when the session has not timed out; for isHuiChuanData the
        // timeout has already sent its disconnect notice.
        if(timeoutCount < TIMEOUT_COUNT_MAX) {
            if (isHuiChuanData) {
                notifyServerHuiChuanData(false);
            } else {
                haltClRealtimeData();
            }
        }
    }

    private float prevX, prevY;

    private void initDebugTimeStamp(){
    }

}
