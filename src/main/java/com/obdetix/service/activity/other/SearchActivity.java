/*
 * Runs the keyword search picked by the integer "type" extra and lists the hits in one
 * RecyclerView. Both the row layout and the bind code of that list switch on the same type. Typing
 * schedules searchItems on mHandler with a 500 ms debounce, and the IME search key runs it at
 * once. searchItems empties resultItems, bumps mSearchGeneration, records the keyword in history
 * and calls one per-type method; most of these call HttpHelper and, in the reply, append to
 * resultItems unless the generation or an empty box marks the reply as stale. Row taps mostly
 * either return a result Intent and finish, or open another screen, and an OK answer under request
 * codes 0, 100 or 988 is passed up and closes this screen too. Video-monitor rows add a talk-back
 * path: a permission request, a service start and a viewer chosen from the tapped record's call
 * option.
 */
package com.obdetix.service.activity.other;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.gson.Gson;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.db.SearchHistory;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.MapHelper;
import com.me.support.helper.SearchHistoryHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.widget.MyFloatLayout;
import com.me.support.widget.PercentLinearLayoutParam;
import com.me.support.widget.PercentRelativeLayout;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.work.ChooseSubCompanyActivity;
import com.obdetix.service.activity.work.LiftDetailActivity;
import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairDetailsActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairElevatorInformationActivity;
import com.obdetix.service.activity.work.erp.ErpWordOrderActivity;
import com.obdetix.service.activity.work.errorHistory.ErrorHistoryInfoActivity;
import com.obdetix.service.activity.work.fragment.takePicture.ChooseContacterFragment;
import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnSelectedStrCallback;
import com.obdetix.service.activity.work.fragment.takePicture.WithHelpJumpFragment;
import com.obdetix.service.activity.work.installCheck.InstallCheckDetailActivity;
import com.obdetix.service.activity.work.installDebug.SendInstallActivity;
import com.obdetix.service.activity.work.installGuide.InstallationViewerActivity;
import com.obdetix.service.activity.work.liftManagement.LiftInfoActivity;
import com.obdetix.service.activity.work.liftMonitor.LiftMonitorActivity;
import com.obdetix.service.activity.work.myProject.ActualTransferActivity;
import com.obdetix.service.activity.work.myProject.CurrentProjectLeaderActivity;
import com.obdetix.service.activity.work.myProject.FilterInstallProjectListActivity;
import com.obdetix.service.activity.work.myProject.InstallStageActivity;
import com.obdetix.service.activity.work.myProject.NodeCalendarActivity;
import com.obdetix.service.activity.work.myProject.elevatorReport.ElevatorReportElevatorListActivity;
import com.obdetix.service.activity.work.paymentManagement.BillingDetailActivity;
import com.obdetix.service.activity.work.paymentManagement.PaymentDelayActivity;
import com.obdetix.service.activity.work.videoMonitor.EZViewVideoActivity;
import com.obdetix.service.activity.work.videoMonitor.SipTalkBackActivity;
import com.obdetix.service.activity.work.videoMonitor.ViewVideoActivity;
import com.obdetix.service.entity.Accessory;
import com.obdetix.service.entity.BlockElevatorBean;
import com.obdetix.service.entity.Brand;
import com.obdetix.service.entity.CreateEmergencyRepairRecordInfo;
import com.obdetix.service.entity.DeviceBoundBean;
import com.obdetix.service.entity.DeviceInstallFormRecordInfo;
import com.obdetix.service.entity.DispatchTaskListBean;
import com.obdetix.service.entity.ElevatorArchiversBean;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.entity.ErpOrderBean;
import com.obdetix.service.entity.ErrorHistoryBean;
import com.obdetix.service.entity.FormLineItem;
import com.obdetix.service.entity.InstallCheckListBean;
import com.obdetix.service.entity.InstallListBean;
import com.obdetix.service.entity.InstallationStepTabBean;
import com.obdetix.service.entity.LiftInstallOrderBean;
import com.obdetix.service.entity.PaymentBean;
import com.obdetix.service.entity.SearchResultItem;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.AccessoryHelper;
import com.obdetix.service.helper.ContractPaymentHelper;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.TalkBackHelper;
import com.obdetix.service.utils.PinYinUtil;
import com.obdetix.service.utils.SearchCache;
import com.obdetix.service.widget.FormLineView;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import service.CLTalkBackManager;
import service.TalkBackService;

/**
 * Search screen; the kind of search is chosen by the "type" intent extra.
 *
 * 搜索
 *
 * Screen that runs one of several remote searches and shows the results in recyclerView. Every
 * search follows the same pattern: show searchingIcon while the request runs, append the results
 * to resultItems, and refresh the adapter.
 *
 * Search screen whose result list is filled by one of several search methods, picked by the kind
 * of search it was opened for. Every method appends to resultItems and then notifies the adapter.
 * None of them clears the list, so anything left in it is shown alongside the new results.
 */
public class SearchActivity extends MyBaseActivity {

    /**
     * Values a caller puts in the "type" extra; onCreate copies it into searchType and falls back
     * to SEARCH_CONTACT when the extra is absent. The numbers are not contiguous: 0 to 13 form one
     * run and 100 to 117 another, with 104 not defined. A type that should show rows needs
     * matching cases in onCreateViewHolder, onBindViewHolder and searchItems, because all three
     * switch on searchType separately.
     */
    public final static int SEARCH_CONTACT = 0;
    public final static int SEARCH_MESSAGE = 1;
    /**
     * Hits are plain strings shown in a one-TextView row. A tapped row returns its text under
     * "liftNumber", and rows whose text contains "(已绑定)" are drawn gray and disabled, so they
     * cannot be picked.
     */
    public final static int SEARCH_LIFT_NUMBER = 2;
    /**
     * Rows hold raw JSON records. With the "forward" extra a tap opens LiftMonitorActivity;
     * without it the building and lift ids go back to the caller. The request sends mCompaniesId
     * with the keyword.
     */
    public final static int SEARCH_LIFT_PATH_FROM_BUILDING = 3;
    /**
     * The only type that shows the spinner. adjustViews sets it up, and its selected index decides
     * whether searchErrorHistory sends the keyword as "deviceno" or as "buildingsName".
     */
    public final static int SEARCH_ERROR_HISTORY = 4;
    /**
     * Rows carry EmergencyRepairRecordInfo. Which screen a tap opens, and whether it opens one at
     * all, depends on the record's status text.
     */
    public final static int SEARCH_EMERGENCY_REPAIR = 5;
    /**
     * Shares the bind branch of type 3. With "forward", a tap opens LiftInfoActivity instead of
     * LiftMonitorActivity; without it both types return the same extras.
     */
    public final static int SEARCH_LIFT_FROM_MANAGEMENT = 6;
    /**
     * Searches within the building group named by the "buildingGroupId" extra. A tapped row always
     * opens LiftInfoActivity, with no return path.
     */
    public final static int SEARCH_LIFT_INSIDE_BUILDING_GROUP = 7;
    /**
     * Rows list bound devices, each with an unbind button that confirms in a dialog and removes
     * the row once the request succeeds.
     */
    public final static int SEARCH_LIFT_NUMBER_FOR_UNBIND = 8;
    /**
     * Uses the same plain-string rows as type 2, but every hit stays enabled and the tap returns
     * the text under "imei".
     */
    public final static int SEARCH_TERMINAL_IMEI = 9;
    /**
     * A tapped row goes through the talk-back permission flow and then opens a viewer chosen from
     * the record's call option.
     */
    public final static int SEARCH_VIDEO_MONITOR = 10;
    /**
     * POI search around the "lat" and "lng" extras through MapHelper. When either extra is missing
     * no query is made and the empty row shows at once.
     */
    public final static int SEARCH_MAP_POI = 11;
    /**
     * Monitor rows built from raw JSON with an online indicator, a status badge and a self-check
     * marker; a tap opens LiftMonitorActivity.
     */
    public final static int SEARCH_LIFT_FOR_MONITOR = 12;
    /**
     * Payment rows, each with its own detail form, plus confirm and delay buttons that are hidden
     * once the payment status is 1.
     */
    public final static int SEARCH_PAYMENT = 13;
    public final static int SEARCH_GR_DATABASE = 100;
    /**
     * Brand rows return "brandName" and "brandId" to the caller. The type shares its layout and
     * bind branch with 102.
     */
    public final static int SEARCH_BRAND_DATA = 101;
    /**
     * Shares the brand row layout; rows show the project name and the lift logo, and a tap opens
     * InstallationViewerActivity.
     */
    public final static int SEARCH_INSTALLATION_BILL = 102;
    /**
     * Searches by after-sale code. The status sent with it follows the "isErpInspection" extra,
     * and a tapped row opens ErpWordOrderActivity for a result under request code 0.
     */
    public final static int SEARCH_ERP_ORDER = 103;
    /**
     * With the "isSelection" extra, each row shows an add toggle that is kept in step with
     * AccessoryHelper's membership.
     */
    public final static int SEARCH_ACCESSORY = 105;
    public final static int SEARCH_ERP_PRODUCT_LIST = 106;
    public final static int SEARCH_ERP_CUSTOMER_NAME = 107;
    /**
     * Contract rows for dispatching. mOperationType goes with the request and with the opened
     * SendInstallActivity, and a long press offers to dispatch the whole contract.
     */
    public final static int SEARCH_DISPATCH_INSTALLTION_TASK_LIST = 108;
    /**
     * A tapped row returns the chosen task bean together with the current keyword. The request
     * sends mOperationType as a string.
     */
    public final static int SEARCH_DISPATCH_DEBUG_OR_INSPECTION_TASK_LIST = 109;
    /**
     * Uses the same request as 115, but its rows show a favourite star and open a filtered project
     * list after a tab fetch.
     */
    public final static int SEARCH_CONTRACT_LIST = 110;
    /**
     * Searches by device number within the contract given by the "contractId" extra.
     */
    public final static int SEARCH_LIFT_NO_LIST = 111;
    /**
     * Archive rows open LiftDetailActivity for a result under request code 100.
     */
    public final static int SEARCH_ELEVATOR_ARCHIVERS_LIST = 112;
    /**
     * Rows open the detail screen or the spot-check form, both for a result under request code
     * 100. The list gets side and top padding when each holder is created.
     */
    public final static int SEARCH_INSTALL_CHECK_LIST = 113;
    /**
     * Each row can add or remove its single lift from the blocked list, or add every lift of its
     * building.
     */
    public final static int SEARCH_UNBLOCKED_ELEVATOR_LIST = 114;
    /**
     * Shares transfer_management_item with 116. Here the inter-district button is live and a long
     * press opens the transfer dialog.
     */
    public final static int SEARCH_TRANSFER_MANAGEMENT_LIST = 115;
    /**
     * Runs two requests per keyword: the contract search of 115 and a report list search. Both are
     * bound with the inter-district button hidden.
     */
    public final static int SEARCH_ELEVATOR_REPORT_CONTRACT_LIST = 116;
    /**
     * Rows show "unitName" and return it together with the unit's JSON. The request sends
     * mContractId, and the hits are cached in SearchCache.
     */
    public final static int SEARCH_AUTHORIZE_UNIT_LIST = 117;

    /**
     * Selects the row layout in onCreateViewHolder and the bind branch in onBindViewHolder. A
     * value missing from onCreateViewHolder throws IllegalStateException as soon as the first row
     * is created.
     *
     * This is also the key under which searchAuthorizeUnitList stores its results in SearchCache,
     * and it is stamped on each item it builds.
     */
    private int searchType;
    /**
     * Set only by the presence of the "forward" extra, whatever its value. For types 3 and 6 it
     * makes a tap open a lift screen instead of returning a result.
     */
    private boolean isForward = false;
    /**
     * Set by the presence of the "chooseContact" extra. In contact rows it hides the call button
     * and makes a tap return the worker's "tel" instead of showing a toast.
     */
    private boolean isChooseContact = false;
    /**
     * From the "isSelection" boolean extra; it only shows or hides the add toggle on accessory
     * rows.
     */
    private boolean isSelection = false;
    /**
     * 是否选择派单成员?
     */
    private boolean chooseSendTaskMember = false;
    /**
     * Static, and filled by whoever opens a contact search. searchWorker iterates it directly, so
     * it must be non-null before a type 0 search runs.
     */
    public static List<Worker> workerList;
    /**
     * Backing list for the adapter. An empty search is represented by a single item whose
     * description equals R.string.EmptySearchResult; every bind branch checks for that text to
     * draw the empty-state row.
     *
     * This is the adapter's backing list. The search methods only append to it and never clear it,
     * so anything already in it stays in front of the new results.
     *
     * This is the list the RecyclerView adapter renders, and the adapter must already be set before
     * any search returns. A lone item built from EmptySearchResult text is the "nothing found" row,
     * and every search adds one when it ends with an empty list.
     */
    private ArrayList<SearchResultItem> resultItems = new ArrayList<>();

    /**
     * Bumped by every searchItems run; a reply to a request sent under an older value is dropped.
     */
    private int mSearchGeneration = 0;

    /**
     * Carries the debounced and IME-triggered searches. It is created with the constructing
     * thread's looper, the main thread here. onDestroy drops its pending posts and sets it to
     * null.
     */
    Handler mHandler = new Handler();

    /**
     * Posted through mHandler so a search can be scheduled or cancelled instead of run at once.
     *
     * Search task shared by the IME action, the text watcher and the post-transfer refresh. It
     * must be assigned before any of these can fire, or the handler is given a null Runnable.
     */
    Runnable searchRunnable = () -> searchItems();

    @ViewInject(R.id.rootView)
    private View rootView;

    /**
     * Each request shows it in onHttpStart and hides it in onFinish. searchMapPoi toggles it by
     * hand, and onBackPressed hides it.
     */
    @ViewInject(R.id.searchingIcon)
    private LottieAnimationView searchingIcon;//正在搜索图标

    /**
     * The keyword source: every search reads it when it starts, and each reply handler reads it
     * again so that a box emptied meanwhile discards late results.
     */
    @ViewInject(R.id.searchEditText)
    private EditText searchEditText;

    /**
     * Hidden by adjustViews on the error-history screen and shown again by cancelAdjustViews.
     */
    @ViewInject(R.id.searchIcon)
    private View searchIcon;

    /**
     * One list for every type. Some searches also recolor its parent, which is cast to
     * PercentRelativeLayout, so the layout must keep that parent.
     */
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Holds the history chips plus a trailing clear entry. It is visible only while the box is
     * empty and the category has history.
     */
    @ViewInject(R.id.searchHistoryFrame)
    private MyFloatLayout searchHistoryFrame;//搜索历史边框

    /**
     * Shown only for SEARCH_ERROR_HISTORY; searchErrorHistory reads its selected index each time
     * it builds a request.
     */
    @ViewInject(R.id.spinner)
    private NiceSpinner spinner;
    /**
     * Divider shown next to the spinner on the error-history screen and hidden again on back.
     */
    @ViewInject(R.id.v_line)
    private View v_line;
    /**
     * Starts as an empty string, but onCreate overwrites it with the "companiesId" extra, which is
     * null when absent. The tap handler for types 3 and 6 tests it with TextUtils.isEmpty, which
     * treats null and empty alike.
     */
    private String mCompaniesId = "";
    /**
     * Holds the call options of the last tapped searchType 10 row; it is read after the talk-back
     * permission request.
     *
     * 选中的呼叫方式, -1: 未设置
     */
    private int mSelectedId = -1;
    /**
     * Operation type for dispatch screens (108, 109, 0 with chooseSendTaskMember). Values 1 and 4
     * hide the worker's waiting-task line in searchType 0 rows.
     *
     * It starts at 1 and is sent with the install, debug and inspection task searches.
     *
     * 任务类型: 1安装,2调试,3检验,4抽查
     */
    private int mOperationType = 1;
    /**
     * From the "contractId" extra. The lift-number-list and authorize-unit searches send it, and
     * when it is empty, lift-number-list rows show the quick-start block.
     */
    private String mContractId;
    /**
     * Read by onRequestPermissionsResult, which only has the fields once the permission request
     * returns.
     */
    private VideoElevatorInfo.RecordsBean mRecordsBean;

    /**
     * All extras are read before initViews, because the adapter, the cache restore and the history
     * category depend on searchType and the flags. adjustViews and the margin step run last, after
     * the list and the input have been wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        x.view().inject(this);
        searchType = getIntent().getIntExtra("type", SEARCH_CONTACT);
        mCompaniesId = getIntent().getStringExtra("companiesId");
        // Defaults to 1 when the extra is absent, the same value as the field's initial one.
        mOperationType = getIntent().getIntExtra("operationType", 1);
        isForward = getIntent().hasExtra("forward");
        isChooseContact = getIntent().hasExtra("chooseContact");
        isSelection = getIntent().getBooleanExtra("isSelection", false);
        chooseSendTaskMember = getIntent().getBooleanExtra("chooseSendTaskMember", false);
        mContractId = getIntent().getStringExtra("contractId");
        initViews();
        adjustViews();
        initRecyclerViewBackgroundColor();
    }

    /**
     * Wires the input, the adapter, the cache restore and the history, in that order. The adapter
     * must exist before the cache restore calls notifyDataSetChanged on it. The text watcher is
     * attached later, so the restored keyword does not start a new search.
     */
    private void initViews() {

        // A caller-supplied hint replaces the layout's own hint; cancelAdjustViews puts the same
        // extra back for the error-history screen.
        if (getIntent().hasExtra("hint")) {
            searchEditText.setHint(getIntent().getStringExtra("hint"));
        }
        // Losing focus hides the keyboard, so every clearFocus call elsewhere (the IME search
        // action, onPause, back) also dismisses it.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtils.hideInputSoftKeyboard(v, SearchActivity.this);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key clears focus, which hides the keyboard through the focus
                // listener, and posts the search with no delay instead of waiting for the
                // debounce.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEditText.clearFocus();
                    mHandler.post(searchRunnable);

                    // Returning true consumes the action, so the IME does not handle it any
                    // further.
                    return true;
                }

                return false;
            }
        });

        {
            // Attached 250 ms after creation through the base class handler, so text set while
            // initViews runs, such as the restored cached keyword, starts no search; later edits
            // do.
            getHandler().postDelayed(() -> searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Debounce: each edit cancels the pending run and reschedules it 500 ms out.
                    // Typing "abc" quickly therefore sends a single search for "abc", half a
                    // second after the last key.
                    mHandler.removeCallbacks(searchRunnable);
                    mHandler.postDelayed(searchRunnable, 500);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            }), 250);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Anonymous adapter whose layout choice and bind branch both switch on searchType, not on
        // viewType. getItemViewType is not overridden, so all holders of one screen are
        // interchangeable and are recycled between real rows and the empty-result row.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Every row of a screen gets the same layout. The empty-result row is drawn inside
                // that layout by the bind code, not given a layout of its own.
                switch (searchType) {
                    case SEARCH_LIFT_FOR_MONITOR:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monitor_lift_info, parent, false)) {
                        };
                    case SEARCH_CONTACT:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.class_member_item, parent, false)) {
                        };
                    case SEARCH_LIFT_FROM_MANAGEMENT:
                    case SEARCH_LIFT_PATH_FROM_BUILDING:
                    case SEARCH_LIFT_INSIDE_BUILDING_GROUP:
                    case SEARCH_MAP_POI:
                        // These four types use this layout as a bare TextView: their bind branches
                        // cast itemView straight to TextView.
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_2, parent, false)) {
                        };
                    case SEARCH_LIFT_NUMBER:
                    case SEARCH_TERMINAL_IMEI:
                        // Also used as a bare TextView, both by the bind branch for 2 and 9 and as
                        // the empty-result text appended to other layouts.
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false)) {
                        };
                    case SEARCH_MESSAGE:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contactbook_item, parent, false)) {
                        };
                    case SEARCH_EMERGENCY_REPAIR:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergency_repair_unfinished_finished_closed, parent, false)) {
                        };
                    case SEARCH_VIDEO_MONITOR:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_monitor, parent, false)) {
                        };
                    case SEARCH_LIFT_NUMBER_FOR_UNBIND:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bound_device, parent, false)) {
                        };
                    case SEARCH_PAYMENT:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_item, parent, false)) {
                        };
                    case SEARCH_ERROR_HISTORY:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error_history, parent, false)) {
                        };
                    case SEARCH_BRAND_DATA:
                    case SEARCH_INSTALLATION_BILL:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_data_list_item, parent, false)) {
                        };
                    case SEARCH_ERP_ORDER:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_erp_order, parent, false)) {
                        };
                    case SEARCH_DISPATCH_INSTALLTION_TASK_LIST:
                        // 派单页？
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dispatch_task_list_item, parent, false)) {
                        };
                    case SEARCH_DISPATCH_DEBUG_OR_INSPECTION_TASK_LIST:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.send_task_item, parent, false)) {
                        };
                    case SEARCH_CONTRACT_LIST:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dispatch_task_list_item, parent, false)) {
                        };
                    case SEARCH_LIFT_NO_LIST:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contract_no_item, parent, false)) {
                        };
                    case SEARCH_ELEVATOR_ARCHIVERS_LIST:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.elevator_archives_list_item, parent, false)) {
                        };
                    case SEARCH_INSTALL_CHECK_LIST:
                        // Padding is set on the RecyclerView itself and is set again for each
                        // holder created; the values are the same every time.
                        recyclerView.setPadding(DensityUtils.widthPercentToPix(0.0307), DensityUtils.widthPercentToPix(0.0307), DensityUtils.widthPercentToPix(0.0307), 0);
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.install_check_list_item, parent, false)) {
                        };
                    case SEARCH_UNBLOCKED_ELEVATOR_LIST:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.unblocked_elevator_list_item, parent, false)) {
                        };
                    case SEARCH_TRANSFER_MANAGEMENT_LIST://我的项目 - 实际转让
                    case SEARCH_ELEVATOR_REPORT_CONTRACT_LIST://跨区域转让
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_management_item, parent, false)) {
                        };
                    case SEARCH_AUTHORIZE_UNIT_LIST://我的 - 员工授权 - 授权单位下拉列表
                        // Reuses the one-TextView row of types 2 and 9; the bind branch casts
                        // itemView to TextView.
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false)) {
                        };
                    case SEARCH_ACCESSORY:
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accessory, parent, false)) {
                        };
                    default:
                        throw new IllegalStateException("Unexpected value: " + searchType);
                }
            }

            // Most rows follow one pattern. If the item's description equals the EmptySearchResult
            // string, the layout's own children are hidden and a gray, disabled TextView is shown,
            // reused if an earlier bind appended it, otherwise inflated and appended. For a real
            // row the bind code undoes that by checking the child count and then fills the views.
            // Because holders are recycled, each branch resets what the other branch changed.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

                // position indexes resultItems directly, so each change to the list must be
                // followed by an adapter notify; searchItems clears and notifies in one step.
                SearchResultItem item = resultItems.get(position);


                // A searchType with no case below binds nothing, but the row is still measured
                // after the switch.
                switch (searchType) {
                    case SEARCH_LIFT_NUMBER:
                    case SEARCH_TERMINAL_IMEI:

                        ((TextView) holder.itemView).setText(item.getDescription());
                        // Empty row: disabling it also keeps a click listener left on this
                        // recycled holder by an earlier row from firing, since a disabled view
                        // does not perform clicks.
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((TextView) holder.itemView).setTextColor(getResColor(R.color.textGrayColor));
                            holder.itemView.setEnabled(false);
                        } else {
                            ((TextView) holder.itemView).setTextColor(getResColor(R.color.textColor));
                            // For searchType 2 the row is enabled only if isUnboundLiftNumber
                            // accepts the text; searchType 9 rows are always enabled.
                            holder.itemView.setEnabled(searchType != SEARCH_LIFT_NUMBER || isUnboundLiftNumber((TextView) holder.itemView));
                            highlightKeyword((TextView) holder.itemView);
                            holder.itemView.setOnClickListener(v -> {
                                // toString() drops the highlight span, so the caller receives the
                                // plain row text. The extra name follows searchType: "liftNumber"
                                // for 2 and "imei" for 9.
                                SearchActivity.this.setResult(RESULT_OK, new Intent().putExtra((searchType == SEARCH_LIFT_NUMBER ? "liftNumber" : "imei"), ((TextView) v).getText().toString()));
                                SearchActivity.this.finish();
                            });
                        }

                        break;
                    case SEARCH_LIFT_PATH_FROM_BUILDING:
                    case SEARCH_LIFT_FROM_MANAGEMENT:
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((TextView) holder.itemView).setText(item.getDescription());
                            ((TextView) holder.itemView).setTextColor(getResColor(R.color.textGrayColor));
                            holder.itemView.setEnabled(false);
                        } else {
                            // The highlighted range is the item's stored span start and end, set
                            // when the item was built, not found from the keyword. It must lie
                            // within the description, or setSpan throws.
                            SpannableString spannableString = new SpannableString(item.getDescription());
                            spannableString.setSpan(new ForegroundColorSpan(SearchActivity.this
                                            .getResources().getColor(R.color.highLightColor)),
                                    item.getSpanStart(),
                                    item.getSpanEnd(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((TextView) holder.itemView).setTextColor(getResColor(R.color.textColor));
                            ((TextView) holder.itemView).setText(spannableString);
                            holder.itemView.setEnabled(true);
                            holder.itemView.setOnClickListener(v -> {
                                // The item data is the raw JSON record. Every extra below is read
                                // with optString, so a missing key becomes an empty string rather
                                // than an error.
                                final JSONObject recordJson = (JSONObject) item.getData();
                                Intent intent = new Intent();
                                // buildAreaID is put twice when mCompaniesId is null or empty: the
                                // second putExtra replaces the "buildingsId" value with the
                                // record's "id".
                                intent.putExtra("buildAreaID", recordJson.optString("buildingsId"));
                                if (TextUtils.isEmpty(mCompaniesId)) {
                                    intent.putExtra("buildAreaID", recordJson.optString("id"));
                                }
                                intent.putExtra("buildBuildID", recordJson.optString("buildingsDetailId"));
                                intent.putExtra("elevatorsID", recordJson.optString("elevatorsId"));
                                intent.putExtra("buildArea", recordJson.optString("buildingsName"));
                                intent.putExtra("liftName", recordJson.optString("elevatorName"));
                                // Falls back to the lowercase key "elevatorstype_dictText" only
                                // when "elevatorsType_dictText" is missing from the record.
                                intent.putExtra("liftType", recordJson.optString("elevatorsType_dictText", recordJson.optString("elevatorstype_dictText")));
                                intent.putExtra("liftNo", recordJson.optString("deviceno"));
                                LogUtils.e("recordJson-->" + recordJson.toString());
                                // With "forward", the screen stays open and the lift screen gets
                                // the full record as "data" plus the extras above. Without it the
                                // extras go back to the caller and this screen finishes.
                                if (isForward) {
                                    SearchActivity.this.startActivity(intent.setClass(SearchActivity.this, searchType == SEARCH_LIFT_FROM_MANAGEMENT ? LiftInfoActivity.class : LiftMonitorActivity.class).putExtra("data", recordJson.toString()));
                                } else {
                                    SearchActivity.this.setResult(RESULT_OK, intent);
                                    SearchActivity.this.finish();
                                }

                            });
                        }
                        break;
                    // Binds like types 3 and 6, but the tap has no return path: it always opens
                    // LiftInfoActivity with the whole record.
                    case SEARCH_LIFT_INSIDE_BUILDING_GROUP:/*电梯监控*/
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((TextView) holder.itemView).setText(item.getDescription());
                            ((TextView) holder.itemView).setTextColor(getResColor(R.color.textGrayColor));
                            holder.itemView.setEnabled(false);
                        } else {
                            SpannableString spannableString = new SpannableString(item.getDescription());
                            spannableString.setSpan(new ForegroundColorSpan(SearchActivity.this
                                            .getResources().getColor(R.color.highLightColor)),
                                    item.getSpanStart(),
                                    item.getSpanEnd(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((TextView) holder.itemView).setTextColor(getResColor(R.color.textColor));
                            ((TextView) holder.itemView).setText(spannableString);
                            holder.itemView.setEnabled(true);
                            holder.itemView.setOnClickListener(v -> {
                                final JSONObject recordJson = (JSONObject) item.getData();
                                SearchActivity.this.startActivity(new Intent(SearchActivity.this, LiftInfoActivity.class).putExtra("data", recordJson.toString()));

                            });
                        }
                        break;
                    // Monitor rows read every value from the raw JSON record. Missing keys show as
                    // empty text, and the two flags read as 0.
                    case SEARCH_LIFT_FOR_MONITOR:/*监控 - 电梯监控_1 */
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            // A holder that once showed the empty row has two children: the
                            // content is shown again and the appended text hidden. A fresh holder
                            // has one child and needs nothing.
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }
                            final JSONObject recordJson = (JSONObject) item.getData();
                            TextView liftNumberTV = holder.itemView.findViewById(R.id.liftNumber);
                            TextView registerCodeTV = holder.itemView.findViewById(R.id.liftRegisterCode);
                            TextView liftTypeTV = holder.itemView.findViewById(R.id.liftType);
                            TextView liftBuildingGroupNameTV = holder.itemView.findViewById(R.id.liftBuildingGroupName);
                            TextView liftBuildingNumberTV = holder.itemView.findViewById(R.id.liftBuildingNumber);
                            TextView statusTV = holder.itemView.findViewById(R.id.status);
                            TextView terminalStatusTV = holder.itemView.findViewById(R.id.terminalStatusText);
                            ImageView terminalStatusIV = holder.itemView.findViewById(R.id.terminalStatusIcon);
                            View selfCheckV = holder.itemView.findViewById(R.id.selfCheckStatusIndicator);

                            // The number line is "deviceno - name", where name is "elevatorName"
                            // or, only when that key is missing, "tentname"; the building-number
                            // line uses the same two keys in reverse order. Example:
                            // {deviceno:"D1", tentname:"T"} gives "D1 - T" and "T".
                            liftNumberTV.setText(String.format("%s - %s", recordJson.optString("deviceno"), recordJson.optString("elevatorName", recordJson.optString("tentname"))));
                            registerCodeTV.setText(recordJson.optString("oidno"));
                            liftTypeTV.setText(recordJson.optString("modelno_dictText"));
                            liftBuildingGroupNameTV.setText(recordJson.optString("buildingsName"));
                            liftBuildingNumberTV.setText(recordJson.optString("tentname", recordJson.optString("elevatorName")));

                            // onlineFlag 1 selects the online text and icon; any other value,
                            // including a missing key read as 0, shows offline.
                            terminalStatusTV.setText(recordJson.optInt("onlineFlag") == 1 ? R.string.TerminalOnline : R.string.TerminalOffline);
                            terminalStatusIV.setImageResource(recordJson.optInt("onlineFlag") == 1 ? R.drawable.icon_terminal_online : R.drawable.icon_terminal_offline);
                            statusTV.setText(recordJson.optString("status_dictText"));
                            // The badge is green only when the status text is exactly "正常"; every
                            // other text, including an empty one, gets the red badge.
                            statusTV.setBackgroundResource(recordJson.optString("status_dictText").equals("正常") ? R.drawable.green_online_round : R.drawable.red_round);
                            highlightKeyword(liftNumberTV);
                            highlightKeyword(liftBuildingGroupNameTV);

                            // The star and self-check controls of the shared monitor layout are
                            // hidden here. Only the indicator below reflects selfCheckStatus,
                            // shown when it is above 0.
                            holder.itemView.findViewById(R.id.collectionStar).setVisibility(View.GONE);
                            holder.itemView.findViewById(R.id.selfCheck).setVisibility(View.GONE);
                            holder.itemView.findViewById(com.king.zxing.R.id.content).setBackgroundResource(R.drawable.grey_rd_12px_selector);
                            selfCheckV.setVisibility(recordJson.optInt("selfCheckStatus") > 0 ? View.VISIBLE : View.GONE);

                            // The listener goes on the inner content view rather than on itemView,
                            // so taps outside that view do nothing.
                            holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(v -> {
                                SearchActivity.this.startActivity(new Intent(SearchActivity.this, LiftMonitorActivity.class).putExtra("data", recordJson.toString()));
                            });
                        }
                        break;
                    // This branch also sets the RecyclerView background: white when the empty row
                    // binds, BackgroundColor when a real row binds. The most recently bound row
                    // therefore decides the background of the whole list.
                    case SEARCH_INSTALL_CHECK_LIST://安装检查
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            recyclerView.setBackgroundColor(Color.WHITE);
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);

                            TextView emptyTextView;
                            // This layout has two children of its own, so the appended empty
                            // TextView sits at index 2.
                            if (((ViewGroup) holder.itemView).getChildCount() > 2) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(2);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            recyclerView.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
                            // Three children means an appended empty TextView exists; two means a
                            // fresh holder. In both cases child 0 is shown and child 1 hidden for
                            // a real row.
                            if (((ViewGroup) holder.itemView).getChildCount() == 3) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                                ((ViewGroup) holder.itemView).getChildAt(2).setVisibility(View.GONE);
                            } else if (((ViewGroup) holder.itemView).getChildCount() == 2) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }
                            JSONObject recordJson = (JSONObject) item.getData();
                            Gson gson = new Gson();
                            // The row's JSON is mapped to InstallCheckListBean through its string
                            // form, with a new Gson instance on every bind.
                            final InstallCheckListBean installCheckListBean = gson.fromJson(recordJson.toString(), InstallCheckListBean.class);

                            TextView liftNumberTV = holder.itemView.findViewById(R.id.liftNumberTV);
                            TextView contractNumberTV = holder.itemView.findViewById(R.id.ContractNumberTV);
                            TextView contractType = holder.itemView.findViewById(R.id.ContractTypeTV);
                            TextView projectTV = holder.itemView.findViewById(R.id.projectNameTV);
                            TextView customerNameTV = holder.itemView.findViewById(R.id.CustomerNameTV);
                            TextView installUnitTV = holder.itemView.findViewById(R.id.installUnitTV);
                            TextView fillOrViewInfoTV = holder.itemView.findViewById(R.id.fillOrViewInfoTV);

                            liftNumberTV.setText(installCheckListBean.getDeviceno());
                            contractNumberTV.setText(installCheckListBean.getContractCode());
                            contractType.setText(installCheckListBean.getInstallType_dictText());
                            projectTV.setText(installCheckListBean.getProjectName());
                            customerNameTV.setText(installCheckListBean.getCustomerName());
                            installUnitTV.setText(installCheckListBean.getInstallUnit());

                            // isSpotCheck 0 offers the fill-in form; any other value offers the
                            // detail view. The same value is passed on as extra_finish_status.
                            fillOrViewInfoTV.setText(installCheckListBean.getIsSpotCheck() == 0 ? "填写抽查资料" : "查看详情");
                            highlightKeyword(contractNumberTV);

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The Intent's context is the top activity reported by
                                    // SoulPermission, but startActivityForResult belongs to this
                                    // activity, so the answer comes back here. OK under code 100
                                    // makes onActivityResult finish this screen with OK.
                                    startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), LiftDetailActivity.class)
                                            .putExtra("extra_installationId", installCheckListBean.getId()), 100);
                                }
                            });

                            fillOrViewInfoTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), InstallCheckDetailActivity.class)
                                            .putExtra("extra_installationId", installCheckListBean.getId())
                                            .putExtra("extra_finish_status", installCheckListBean.getIsSpotCheck()), 100);
                                }
                            });
                        }
                        break;
                    // Video rows map each record's call option to an icon and, on tap, to a
                    // permission check and then a viewer.
                    case SEARCH_VIDEO_MONITOR:/*视频监控 - 视频电梯搜索*/
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }
                            // The field is overwritten on every bind; the click handler sets it
                            // again to the tapped row's record, which the permission answer opens.
                            mRecordsBean = (VideoElevatorInfo.RecordsBean) item.getData();
                            TextView liftNumberTV = holder.itemView.findViewById(R.id.liftNumber);
                            TextView registerCodeTV = holder.itemView.findViewById(R.id.liftRegisterCode);
                            TextView liftTypeTV = holder.itemView.findViewById(R.id.liftType);
                            TextView liftBuildingGroupNameTV = holder.itemView.findViewById(R.id.liftBuildingGroupName);
                            ImageView callOptionsIV = holder.itemView.findViewById(R.id.callOptionsIV);

                            liftNumberTV.setText(mRecordsBean.getDeviceno());
                            registerCodeTV.setText(mRecordsBean.getRegisterno());
                            liftTypeTV.setText(mRecordsBean.getElevatorstype());
                            liftBuildingGroupNameTV.setText(mRecordsBean.getBuildingsName());

                            // getDrawableByCallOptions returns null for call options other than 1
                            // and 2, which clears the icon left on this recycled view.
                            callOptionsIV.setImageDrawable(getDrawableByCallOptions(mRecordsBean));

                            highlightKeyword(liftNumberTV);
                            highlightKeyword(liftBuildingGroupNameTV);

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // position is the one captured when this row was bound.
                                    // mSelectedId decides later whether a viewer opens at all,
                                    // because only 1 and 2 open one.
                                    mSelectedId = ((VideoElevatorInfo.RecordsBean) resultItems.get(position).getData()).getCalloptions();
                                    mRecordsBean = (VideoElevatorInfo.RecordsBean) resultItems.get(position).getData();
                                    TalkBackHelper.SaveUserInfo(SearchActivity.this);
                                    requestTalkBackPermissions((VideoElevatorInfo.RecordsBean) resultItems.get(position).getData());
                                }
                            });

                            holder.itemView.measure(0, 0);
                            holder.itemView.requestLayout();
                        }
                        break;
                    // Unbind rows hold DeviceBoundBean data. The row itself has no click action;
                    // only its unbind button does.
                    case SEARCH_LIFT_NUMBER_FOR_UNBIND:/*无线终端设备*/
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }
                            final DeviceBoundBean deviceBoundBean = (DeviceBoundBean) item.getData();
                            // Only the first row gets a top padding, the value
                            // DensityUtils.widthPercentToPix gives for 0.02; later rows get 0, so
                            // the gap appears once at the top of the list.
                            holder.itemView.setPadding(0, DensityUtils.widthPercentToPix(position > 0 ? 0 : 0.02), 0, 0);
                            TextView liftNumberTV = holder.itemView.findViewById(R.id.text_liftNumber);
                            TextView terminalIMEITV = holder.itemView.findViewById(R.id.text_terminalIMEI);
                            TextView terminalPortTV = holder.itemView.findViewById(R.id.text_terminalPort);

                            liftNumberTV.setText(deviceBoundBean.getLiftNumber());
                            terminalIMEITV.setText(deviceBoundBean.getImei());
                            terminalPortTV.setText(deviceBoundBean.getPort());

                            highlightKeyword(liftNumberTV);
                            highlightKeyword(terminalIMEITV);

                            holder.itemView.findViewById(R.id.unbind).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the whole item, so that a successful unbind can
                                    // remove this exact entry from resultItems.
                                    showUnbindDialog(item);
                                }
                            });

                            holder.itemView.measure(0, 0);
                            holder.itemView.requestLayout();
                        }
                        break;
                    // Repair rows hold EmergencyRepairRecordInfo data. The status text drives both
                    // the badge and what a tap opens.
                    case SEARCH_EMERGENCY_REPAIR:
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }
                            final EmergencyRepairRecordInfo emergencyRepairRecordInfo = (EmergencyRepairRecordInfo) item.getData();
                            // An empty lift number is replaced by the NoEnterLiftNum string in
                            // gray, so the row never shows a blank number.
                            String liftNumberStr = TextUtils.isEmpty(emergencyRepairRecordInfo.getLiftNo()) ? SearchActivity.this.getResources().getString(R.string.NoEnterLiftNum) : emergencyRepairRecordInfo.getLiftNo();
                            int liftNumberColor = TextUtils.isEmpty(emergencyRepairRecordInfo.getLiftNo()) ? SearchActivity.this.getResources().getColor(R.color.textGrayColor) : SearchActivity.this.getResources().getColor(R.color.textColor);
                            ((TextView) holder.itemView.findViewById(R.id.liftNumber)).setText(liftNumberStr);
                            ((TextView) holder.itemView.findViewById(R.id.liftNumber)).setTextColor(liftNumberColor);
                            ((TextView) holder.itemView.findViewById(R.id.liftRegisterCode)).setText(emergencyRepairRecordInfo.getOidno());
                            ((TextView) holder.itemView.findViewById(R.id.liftType)).setText(emergencyRepairRecordInfo.getLiftType());
                            ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(emergencyRepairRecordInfo.getLiftBuildingGroupName());
                            ((TextView) holder.itemView.findViewById(R.id.liftName)).setText(emergencyRepairRecordInfo.getliftName());
                            ((TextView) holder.itemView.findViewById(R.id.liftGeoLocation)).setText(emergencyRepairRecordInfo.getAddress());
                            ((TextView) holder.itemView.findViewById(R.id.liftErrorCode)).setText(emergencyRepairRecordInfo.getLiftErrorCode());
                            ((TextView) holder.itemView.findViewById(R.id.liftErrorName)).setText(emergencyRepairRecordInfo.getLiftErrorName());
                            ((TextView) holder.itemView.findViewById(androidx.media.R.id.time)).setText(emergencyRepairRecordInfo.getUpdateddate());
                            ((TextView) holder.itemView.findViewById(R.id.closeReason)).setText(emergencyRepairRecordInfo.getCloseReason());

                            highlightKeyword((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName));
                            //设置不同状态对应的背景颜色
                            //10：发布，20：待签收，30：待处理，40:暂停，60：完工，70：已关闭，
                            int status = Integer.parseInt(emergencyRepairRecordInfo.getStatus());
                            // status must be a decimal string, because parseInt reads it above.
                            // Taps at 40 or below dispatch on the exact text "10", "20", "30" or
                            // "40"; 41 to 60 open the details screen as finished; above 60 the
                            // handler returns before setResult.
                            holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (status <= 40) {
                                        if (emergencyRepairRecordInfo.getStatus().equals("10")) {
                                            Intent intent = new Intent(SearchActivity.this, EmergencyRepairElevatorInformationActivity.class);
                                            intent.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                                            startActivityForResult(intent, 100);
                                        } else if (emergencyRepairRecordInfo.getStatus().equals("20")) {
                                            Intent intent = new Intent(SearchActivity.this, SignInActivity.class);
                                            intent.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                                            startActivityForResult(intent, 100);
                                        } else if (emergencyRepairRecordInfo.getStatus().equals("30")) {
                                            Intent intent = new Intent(SearchActivity.this, EmergencyRepairDetailsActivity.class);
                                            intent.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                                            startActivityForResult(intent, 100);
                                        } else if (emergencyRepairRecordInfo.getStatus().equals("40")) {
                                            Intent intent = new Intent(SearchActivity.this, EmergencyRepairElevatorInformationActivity.class);
                                            intent.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                                            intent.putExtra("whetherPausedComein", true);
                                            startActivityForResult(intent, 100);
                                        }
                                    } else if (status <= 60) {//完工
                                        Intent intent = new Intent(SearchActivity.this, EmergencyRepairDetailsActivity.class);
                                        intent.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                                        intent.putExtra("finishedComeIn", true);
                                        // Only the exact text "60" adds finishedSignedComeIn. For
                                        // example, "50" opens the details screen with
                                        // finishedComeIn alone.
                                        if (emergencyRepairRecordInfo.getStatus().equals("60")) {
                                            intent.putExtra("finishedSignedComeIn", true);
                                        }
                                        startActivityForResult(intent, 1000 + 91);//'1091'
                                    } else {//已关闭
                                        return;
                                    }
                                    // Once a repair screen has been opened, the caller is marked
                                    // for refresh. A closed record returned earlier and never
                                    // reaches this line.
                                    SearchActivity.this.setResult(RESULT_OK);
                                }
                            });

                            // Badge: at 40 or below it is red with the server's status text; up to
                            // 60 it is gray with that text; up to 70 it is gray with the closed
                            // string, and the close reason is shown.
                            if (status <= 40) {
                                ((TextView) holder.itemView.findViewById(R.id.status)).setText(emergencyRepairRecordInfo.getStatusDictText());
                                holder.itemView.findViewById(R.id.status).setBackground(SearchActivity.this.getResources().getDrawable(R.drawable.red_round));
                                holder.itemView.findViewById(R.id.closeReasonLL).setVisibility(View.GONE);
                            } else if (status <= 60) {
                                ((TextView) holder.itemView.findViewById(R.id.status)).setText(emergencyRepairRecordInfo.getStatusDictText());
                                holder.itemView.findViewById(R.id.status).setBackground(SearchActivity.this.getResources().getDrawable(R.drawable.gray_round));
                                holder.itemView.findViewById(R.id.closeReasonLL).setVisibility(View.GONE);
                            } else if (status <= 70) {
                                ((TextView) holder.itemView.findViewById(R.id.status)).setText(SearchActivity.this.getResources().getString(R.string.closed));
                                holder.itemView.findViewById(R.id.status).setBackground(SearchActivity.this.getResources().getDrawable(R.drawable.gray_round));
                                holder.itemView.findViewById(R.id.closeReasonLL).setVisibility(View.VISIBLE);
                            }

                            holder.itemView.measure(0, 0);
                            holder.itemView.requestLayout();
                        }
                        break;
                    // Error-history rows hold ErrorHistoryBean data, with separate taps for the
                    // detail screen and the monitor screen.
                    case SEARCH_ERROR_HISTORY:
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }
                            final ErrorHistoryBean record = (ErrorHistoryBean) item.getData();

                            TextView elevatorNoTV = holder.itemView.findViewById(R.id.liftNumber);
                            TextView buildingGroupNameTV = holder.itemView.findViewById(R.id.liftBuildingGroupName);
                            TextView liftNameTV = holder.itemView.findViewById(R.id.liftBuildingNumber);
                            TextView errorOccurTimeTV = holder.itemView.findViewById(R.id.errorOccurTime);
                            TextView errorCodeTV = holder.itemView.findViewById(R.id.latestErrorCode);
                            TextView errorContentTV = holder.itemView.findViewById(R.id.latestErrorContent);
                            TextView checkSuggestionTV = holder.itemView.findViewById(R.id.checkPartSuggested);
                            TextView handleStatusTV = holder.itemView.findViewById(R.id.handleState);

                            elevatorNoTV.setText(record.getLiftNumber());
                            buildingGroupNameTV.setText(record.getBuildingGroupName());
                            liftNameTV.setText(record.getLiftName());
                            errorOccurTimeTV.setText(record.getOccurTime());
                            errorCodeTV.setText(record.getErrorCode());
                            errorContentTV.setText(record.getErrorContent());
                            // Cleared on every bind, so a recycled row never shows text left over
                            // from another record.
                            checkSuggestionTV.setText("");
                            handleStatusTV.setText(record.getHandleStatus());

                            highlightKeyword((TextView) holder.itemView.findViewById(R.id.liftNumber));
                            highlightKeyword((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName));
                            highlightKeyword((TextView) holder.itemView.findViewById(R.id.liftBuildingNumber));

                            holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SearchActivity.this.startActivity(new Intent(SearchActivity.this, ErrorHistoryInfoActivity.class).putExtra("data", record));
                                }
                            });

                            holder.itemView.findViewById(R.id.goMonitor).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The monitor screen receives the record's own getData()
                                    // payload, not the ErrorHistoryBean that the detail screen
                                    // gets.
                                    SearchActivity.this.startActivity(new Intent(SearchActivity.this, LiftMonitorActivity.class).putExtra("data", record.getData()));
                                }
                            });

                            holder.itemView.measure(0, 0);
                            holder.itemView.requestLayout();
                        }
                        break;
                    // Contact rows hold Worker data, and their highlight uses the span
                    // searchWorker stored instead of searching the text again.
                    case SEARCH_CONTACT:/*联系人 - 搜索结果: 班组成员*/
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }
                            final Worker worker = (Worker) item.getData();

                            SwipeRevealLayout swipeRevealLayout = holder.itemView.findViewById(R.id.SwipeRevealLayout);
                            TextView nameTV = holder.itemView.findViewById(R.id.name);
                            TextView postTV = holder.itemView.findViewById(R.id.description);
                            View call = holder.itemView.findViewById(R.id.call);
                            View topLayout = holder.itemView.findViewById(R.id.topLayout);
                            View delete = holder.itemView.findViewById(R.id.delete);
                            ImageView headImg = holder.itemView.findViewById(R.id.headImg);
                            ImageView ic_opCert = holder.itemView.findViewById(R.id.ic_opCert);
                            TextView operationCertState = holder.itemView.findViewById(R.id.operationCertState);
                            ImageView ic_qaInspector = holder.itemView.findViewById(R.id.ic_qaInspector);
                            TextView qualityInspectorCertState = holder.itemView.findViewById(R.id.qualityInspectorCertState);

                            View selectIcon = holder.itemView.findViewById(R.id.selectIcon);

                            // In choose-contact mode the call button is hidden, and a tap on the
                            // row returns the phone number instead.
                            call.setVisibility(isChooseContact ? View.GONE : View.VISIBLE);
                            selectIcon.setVisibility(View.GONE);

                            holder.itemView.findViewById(R.id.divideFL).setVisibility(View.GONE);
                            x.image().bind(headImg, worker.getAvatar(), BitmapUtils.getUserHeadImageOptions(true));
                            nameTV.setText(worker.getName());
                            // Uses the range searchWorker computed, which for a letters-only
                            // keyword comes from the getHeadPinyin string rather than from the
                            // name; see searchWorker.
                            highlightKeyword(nameTV, item);
                            postTV.setText(worker.getPost());
                            // Dispatch mode reuses the certificate slots as counters: the
                            // operation line shows the current-task label for mOperationType, and
                            // the QA line shows getPrincipalTotal in red.
                            if (chooseSendTaskMember) {
                                nameTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                selectIcon.setEnabled(!worker.isSelected());
                                ic_opCert.setVisibility(View.GONE);
                                ic_qaInspector.setVisibility(View.GONE);

                                if (mOperationType == 1 || mOperationType == 4) {
                                    postTV.setVisibility(View.GONE);
                                } else {
                                    postTV.setVisibility(View.VISIBLE);
                                    ((PercentLinearLayoutParam) postTV.getLayoutParams()).setTextView_textSizePercent(0.0373f);
                                    postTV.setTextColor(getResources().getColor(R.color.BLACK));
                                    postTV.setText(getwaitReceiveTaskDescribeByType(mOperationType));
                                    ((PercentLinearLayoutParam) postTV.getLayoutParams()).setTopMarginPercent(12f / 800);
                                    // Builds, for example, "待接收调试任务(台)3" for mOperationType 2 and
                                    // a waiting total of 3, with the number appended as a
                                    // highlighted span.
                                    String waitReceiveTaskNumber = "" + worker.getWaitAcceptTotal();
                                    postTV.append(com.me.support.utils.TextUtils.highlightSpan(waitReceiveTaskNumber, 0, waitReceiveTaskNumber.length()));
                                }

                                operationCertState.setText(getCurrentTaskDescribeByType(mOperationType));
                                ((PercentLinearLayoutParam) operationCertState.getLayoutParams()).setLeftMarginPercent(0f);
                                ((PercentLinearLayoutParam) operationCertState.getLayoutParams()).setTextView_textSizePercent(0.0373f);
                                operationCertState.setTextColor(getResources().getColor(R.color.BLACK));
                                qualityInspectorCertState.setText(worker.getPrincipalTotal() + "");
                                ((PercentLinearLayoutParam) qualityInspectorCertState.getLayoutParams()).setTextView_textSizePercent(0.0373f);
                                qualityInspectorCertState.setTextColor(getResources().getColor(R.color.red_app));
                            } else {
                                // Outside dispatch mode, the two icons are tinted by whether the
                                // worker holds each certificate, and gray when it is missing.
                                ic_opCert.setColorFilter(Color.parseColor(worker.hasOpCert() ? "#17D548" : "#999999"));
                                operationCertState.setText(worker.hasOpCert() ? R.string.Qualified : R.string.Unqualified);
                                ic_qaInspector.setColorFilter(Color.parseColor(worker.hasQaInspection() ? "#1296DB" : "#999999"));
                                qualityInspectorCertState.setText(worker.hasQaInspection() ? R.string.Qualified : R.string.Unqualified);
                            }


                            topLayout.setOnClickListener(v -> {
                                // Acts only while the swipe layer is closed. Drag is locked below,
                                // so the check holds for user taps unless the layer was opened in
                                // code.
                                if (swipeRevealLayout.isClosed()) {
                                    if (isChooseContact) {
                                        SearchActivity.this.setResult(RESULT_OK, new Intent().putExtra("tel", worker.getTel()));
                                        SearchActivity.this.finish();
                                    } else {
                                        SearchActivity.this.showToastWithIcon(nameTV.getText().toString(), R.drawable.ic_info_yellow);
                                    }
                                }
                            });

                            call.setOnClickListener(v -> {
                                if (swipeRevealLayout.isClosed()) {
                                    if (PermissionChecker.getInstance(SearchActivity.this).checkPermission(Manifest.permission.CALL_PHONE)) {
                                        CommonDialogUtils.showCallPhoneDialog(SearchActivity.this, worker.getTel());
                                    } else {
                                        // Request code REQUEST_CALL_PHONE_PERMISSION for the call
                                        // permission; the call dialog is not shown after the
                                        // grant here, so the user has to tap again.
                                        ActivityCompat.requestPermissions(SearchActivity.this, new String[]{Manifest.permission.CALL_PHONE}, ActivityHelper.REQUEST_CALL_PHONE_PERMISSION);
                                    }
                                }
                            });

                            delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Delete only closes the swipe layer; nothing is removed from
                                    // the list.
                                    swipeRevealLayout.close(true);
                                }
                            });

                            swipeRevealLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
                                @Override
                                public void onOpened(SwipeRevealLayout view) {
                                    super.onOpened(view);
                                }
                            });
                            // Locked so that a user swipe cannot open the layer; the isClosed
                            // checks in the listeners above rely on this.
                            swipeRevealLayout.setLockDrag(true);
                        }
                        break;
                    // Accessory rows hold Accessory data. Tapping the row body does nothing; only
                    // the add toggle acts.
                    case SEARCH_ACCESSORY:
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }
                            Accessory record = (Accessory) item.getData();

                            // As in the unbind rows, only the first row gets a top padding, so the
                            // gap appears once above the list.
                            holder.itemView.setPadding(0, DensityUtils.widthPercentToPix(position > 0 ? 0 : 0.02), 0, 0);
                            ImageView thumbIV = holder.itemView.findViewById(R.id.thumb);
                            TextView materialCodeTV = holder.itemView.findViewById(R.id.text_accessoryCode);
                            TextView productNameTV = holder.itemView.findViewById(R.id.text_accessoryName);
                            TextView referencePriceTV = holder.itemView.findViewById(R.id.text_referencePrice);

                            x.image().bind(thumbIV, record.getImgUrl(), BitmapUtils.getProductImageOptions());
                            materialCodeTV.setText(record.getCode());
                            productNameTV.setText(record.getName());
                            referencePriceTV.setText(String.format("￥%s", record.getReferencePrice()));

                            highlightKeyword(materialCodeTV);
                            highlightKeyword(productNameTV);
                            holder.itemView.findViewById(com.king.zxing.R.id.add).setVisibility(isSelection ? View.VISIBLE : View.GONE);
                            // The toggle's selected state is read again from AccessoryHelper on
                            // every bind, so a recycled row shows the right state for its own
                            // record.
                            holder.itemView.findViewById(com.king.zxing.R.id.add).setSelected(AccessoryHelper.contains(record));
                            holder.itemView.findViewById(com.king.zxing.R.id.add).setOnClickListener(v -> {
                                // A tap updates AccessoryHelper first and then flips the view's
                                // own selected state, so the two stay equal.
                                if (v.isSelected()) {
                                    AccessoryHelper.remove(record);
                                } else {
                                    AccessoryHelper.add(record);
                                }
                                v.setSelected(!v.isSelected());
                            });

                            holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(v -> {
                            });
                        }
                        break;
                    // ERP rows hold ErpOrderBean data. The batch-add control of the shared layout
                    // is hidden.
                    case SEARCH_ERP_ORDER:/*ERP - 搜索结果*/
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }
                            final ErpOrderBean record = (ErpOrderBean) item.getData();

                            holder.itemView.setPadding(0, DensityUtils.widthPercentToPix(position > 0 ? 0 : 0.02), 0, 0);
                            holder.itemView.findViewById(com.king.zxing.R.id.content).setBackgroundResource(R.drawable.grey_rd_12px_selector);
                            TextView ERPNumberTV = holder.itemView.findViewById(R.id.text_erpNumber);
                            TextView materialCodeTV = holder.itemView.findViewById(R.id.text_erpMaterialCode);
                            TextView productNameTV = holder.itemView.findViewById(R.id.text_erpProductName);
                            TextView productSpecificationTV = holder.itemView.findViewById(R.id.text_erpProductSpecification);
                            TextView customerMaterialCodeTV = holder.itemView.findViewById(R.id.text_erpCustomerMaterialCode);

                            ERPNumberTV.setText(record.getAfterSaleCode());
                            materialCodeTV.setText(record.getProductCode());
                            productNameTV.setText(record.getProductName());
                            productSpecificationTV.setText(record.getProductSpecification());
                            customerMaterialCodeTV.setText(record.getProductCustomerCode());

                            highlightKeyword(ERPNumberTV);
                            holder.itemView.findViewById(R.id.addBatch).setVisibility(View.GONE);
                            holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Request code 0 is one that onActivityResult treats as
                                    // success, so an OK answer closes this screen too. The
                                    // "isErpInspection" extra is passed on unchanged.
                                    SearchActivity.this.startActivityForResult(new Intent(SearchActivity.this, ErpWordOrderActivity.class).putExtra("data", record).putExtra("isErpInspection", getIntent().getBooleanExtra("isErpInspection", false)), 0);
                                }
                            });

                            holder.itemView.measure(0, 0);
                            holder.itemView.requestLayout();
                        }
                        break;
                    // Types 101 and 102 share this branch. Drag is locked on both, so only a plain
                    // tap on the top layer acts.
                    case SEARCH_BRAND_DATA:/*品牌管理 - 搜索结果*/
                    case SEARCH_INSTALLATION_BILL:/*认证厂家库 - 搜索结果*/
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            // Picks the data type the item holds: Brand for 101, an install-form
                            // record for 102.
                            boolean brandList = searchType == SEARCH_BRAND_DATA;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }

                            final SwipeRevealLayout swipeRevealLayout = holder.itemView.findViewById(R.id.SwipeRevealLayout);
                            View topLayout = holder.itemView.findViewById(R.id.topLayout);
                            holder.itemView.findViewById(R.id.divideFL).setVisibility(View.GONE);
                            final TextView nameTV = holder.itemView.findViewById(R.id.name);
                            if (brandList) {
                                final Brand brand = (Brand) item.getData();
                                ImageView brandIconIV = holder.itemView.findViewById(R.id.brandIcon);
                                x.image().bind(brandIconIV, brand.getLogo(), BitmapUtils.getIconImageOptions());
                                nameTV.setText(brand.getName());

                                topLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (swipeRevealLayout.isClosed()) {
                                            // Returns the brand's name and id and finishes. Drag
                                            // is locked, so the closed check passes for user taps.
                                            SearchActivity.this.setResult(RESULT_OK, new Intent()
                                                    .putExtra("brandName", brand.getName())
                                                    .putExtra("brandId", brand.getId()));//品牌名称
                                            SearchActivity.this.finish();
                                        }
                                    }
                                });
                            } else {
                                final DeviceInstallFormRecordInfo.DataBean.RecordsBean record = (DeviceInstallFormRecordInfo.DataBean.RecordsBean) item.getData();
                                ImageView brandIconIV = holder.itemView.findViewById(R.id.brandIcon);
                                x.image().bind(brandIconIV, record.getElevatorsLogo(), BitmapUtils.getIconImageOptions());
                                nameTV.setText(record.getProjectName());

                                topLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (swipeRevealLayout.isClosed()) {
                                            SearchActivity.this.startActivity(new Intent(SearchActivity.this, InstallationViewerActivity.class));
                                        }
                                    }
                                });
                            }
                            highlightKeyword(nameTV);
                            swipeRevealLayout.setLockDrag(true);
                        }
                        break;
                    // POI rows are bare TextViews. The PoiItem itself is the item data and is
                    // returned whole.
                    case SEARCH_MAP_POI:/*安装单报告 - 地址建议*/
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((TextView) holder.itemView).setText(item.getDescription());
                            ((TextView) holder.itemView).setTextColor(getResColor(R.color.textGrayColor));
                            holder.itemView.setEnabled(false);
                        } else {
                            final PoiItem poiItem = (PoiItem) item.getData();
                            ((TextView) holder.itemView).setTextColor(getResColor(R.color.textColor));
                            ((TextView) holder.itemView).setText(String.format("%s - %s%s%s%s", poiItem.getTitle().trim(), poiItem.getProvinceName().trim(), poiItem.getCityName().trim(), poiItem.getAdName().trim(), poiItem.getSnippet().trim()));
                            highlightKeyword((TextView) holder.itemView);
                            holder.itemView.setEnabled(true);
                            holder.itemView.setOnClickListener(v -> {
                                // The PoiItem goes back whole under "poiItem"; it travels in the
                                // Intent as a Parcelable.
                                SearchActivity.this.setResult(RESULT_OK, new Intent().putExtra("poiItem", poiItem));
                                SearchActivity.this.finish();
                            });
                        }
                        break;
                    // Payment rows have two layout children, so the appended empty TextView sits
                    // at index 2.
                    case SEARCH_PAYMENT:/*付款管理*/
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 2) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(2);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            if (((ViewGroup) holder.itemView).getChildCount() > 2) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(2).setVisibility(View.GONE);
                            }
                            final PaymentBean paymentBean = (PaymentBean) item.getData();

                            // Status 1 hides the divider and the button frame, so those rows offer
                            // no confirm or delay action.
                            holder.itemView.findViewById(R.id.divideLine).setVisibility(paymentBean.getStatus() == 1 ? View.INVISIBLE : View.VISIBLE);
                            holder.itemView.findViewById(R.id.btnFrame).setVisibility(paymentBean.getStatus() == 1 ? View.GONE : View.VISIBLE);

                            TextView title = holder.itemView.findViewById(androidx.media.R.id.title);
                            View space = holder.itemView.findViewById(R.id.space);
                            ViewGroup detailForm = holder.itemView.findViewById(R.id.detailForm);
                            View content = holder.itemView.findViewById(com.king.zxing.R.id.content);
                            View confirm_button = holder.itemView.findViewById(R.id.confirm_button);
                            View delay_button = holder.itemView.findViewById(R.id.delay_button);

                            title.setText(paymentBean.getTitle());
                            highlightKeyword(title);
                            space.setVisibility(View.GONE);
                            // The lines are rebuilt from scratch on every bind; without
                            // removeAllViews a recycled row would keep the previous payment's
                            // lines as well.
                            detailForm.removeAllViews();
                            for (FormLineItem formLineItem : paymentBean.getContents()) {
                                FormLineView formLineView = new FormLineView(detailForm.getContext());
                                detailForm.addView(formLineView);
                                formLineView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                formLineView.setAutoHeight();//automatic height
                                formLineView.setFormHeadWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                formLineView.setPadding(0, 4, 0, 4);
                                formLineView.getFormHead().setText(formLineItem.getHead());
                                formLineView.getFormHead().setTextColor(getResColor(R.color.textLightColor));
                                formLineView.getFormHead().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0325f));
                                formLineView.getFormContent().setMaxLines(2);
                                formLineView.getFormContent().setTextColor(getResColor(R.color.textColor));
                                formLineView.getFormContent().setGravity(Gravity.END);
                                formLineView.getFormContent().setEllipsize(TextUtils.TruncateAt.END);
                                formLineView.getFormContent().setText(formLineItem.getContent());
                                formLineView.getFormContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0325f));
                                // Only the line whose head is exactly "合同总金额" gets the highlight
                                // color; every other content stays in the normal text color.
                                if (formLineItem.getHead().equals("合同总金额")) {
                                    formLineView.getFormContent().setTextColor(getResColor(R.color.highLightColor));
                                }
                            }

                            content.setOnClickListener(v -> {
                                // The bean reaches BillingDetailActivity through the static
                                // ContractPaymentHelper.tempPayment rather than through the
                                // Intent, so it must be set before the start.
                                ContractPaymentHelper.tempPayment = paymentBean;
                                startActivity(new Intent(SearchActivity.this, BillingDetailActivity.class));
                            });
                            delay_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Request code 988 is one that onActivityResult treats as
                                    // success, so an OK answer from the delay screen closes this
                                    // screen with OK.
                                    startActivityForResult(new Intent(SearchActivity.this, PaymentDelayActivity.class).putExtra("id", paymentBean.getId()), 988);
                                }
                            });
                            confirm_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showConfirmPaymentDialog(paymentBean.getId(), paymentBean.getCurAmount());
                                }
                            });
                        }
                        break;
                    // Dispatch contract rows: tap to dispatch lift by lift, long press to dispatch
                    // all of them.
                    case SEARCH_DISPATCH_INSTALLTION_TASK_LIST:/*派单页 - 列表页*/
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            ((ViewGroup) holder.itemView).getChildAt(2).setVisibility(View.GONE);
                            TextView emptyTextView;
                            // This layout has three children of its own, so the appended empty
                            // TextView sits at index 3.
                            if (((ViewGroup) holder.itemView).getChildCount() > 3) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(3);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            // Only a holder that once showed the empty row has a fourth child;
                            // then children 0 and 1 are shown and 2 and 3 hidden. A fresh holder's
                            // children are left as inflated.
                            if (((ViewGroup) holder.itemView).getChildCount() > 3) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(2).setVisibility(View.GONE);
                                ((ViewGroup) holder.itemView).getChildAt(3).setVisibility(View.GONE);
                            }
                            JSONObject recordJson = (JSONObject) item.getData();
                            Gson gson = new Gson();
                            final InstallListBean installListBean = gson.fromJson(recordJson.toString(), InstallListBean.class);

                            TextView contractNumberTV = holder.itemView.findViewById(R.id.ContractNumberTV);
                            TextView contractType = holder.itemView.findViewById(R.id.ContractTypeTV);
                            TextView projectTV = holder.itemView.findViewById(R.id.ProjectNameTV);
                            TextView installAddressTV = holder.itemView.findViewById(R.id.InstallAddressTV);
                            TextView projectStatusTV = holder.itemView.findViewById(R.id.ProjectStatusTV);

                            contractNumberTV.setText(installListBean.getContractCode());
                            contractType.setText(installListBean.getInstallType_dictText());
                            projectTV.setText(installListBean.getProjectName());
                            installAddressTV.setText(installListBean.getInstallAddress());

                            String totalLiftCount = "" + installListBean.getTotal();
                            String dispatchedLiftCount = "" + installListBean.getDispatchedTotal();
                            String undispatchedLiftCount = "" + installListBean.getUndispatchedTotal();
                            // Example: totals 5, 2 and 3 give "该项目总共5台电梯,2台已派工,剩余3台未派工", with the
                            // three numbers as highlighted spans.
                            projectStatusTV.setText("该项目总共");
                            projectStatusTV.append(com.me.support.utils.TextUtils.highlightSpan(totalLiftCount, 0, totalLiftCount.length()));
                            projectStatusTV.append("台电梯,");
                            projectStatusTV.append(com.me.support.utils.TextUtils.highlightSpan(dispatchedLiftCount, 0, dispatchedLiftCount.length()));
                            projectStatusTV.append("台已派工,剩余");
                            projectStatusTV.append(com.me.support.utils.TextUtils.highlightSpan(undispatchedLiftCount, 0, undispatchedLiftCount.length()));
                            projectStatusTV.append("台未派工");

                            highlightKeyword(contractNumberTV);
                            highlightKeyword(projectTV);

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 跳转到 SendInstallActivity 页
                                    SearchActivity.this.startActivity(new Intent(SearchActivity.this, SendInstallActivity.class)
                                            .putExtra("extra_operation_type", mOperationType)
                                            .putExtra("extra_install_title", getTitleByOperationType())
                                            .putExtra("extra_install_contract_id", installListBean.getContractId()));
                                }
                            });

                            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    // A long press offers to dispatch every lift of the contract
                                    // at once. Returning true consumes the event, so no click
                                    // follows.
                                    showSendAllOrderDialog(installListBean.getContractId());
                                    return true;
                                }
                            });
                        }
                        break;
                    // Shares dispatch_task_list_item with 108, but shows the install unit and the
                    // favourite star and counts reported and finished lifts instead of dispatched
                    // ones.
                    case SEARCH_CONTRACT_LIST:
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            ((ViewGroup) holder.itemView).getChildAt(2).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 3) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(3);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            // Real rows show all three original children again and hide the
                            // appended text, as the empty branch hid all three.
                            if (((ViewGroup) holder.itemView).getChildCount() > 3) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(2).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(3).setVisibility(View.GONE);
                            }
                            JSONObject recordJson = (JSONObject) item.getData();
                            LogUtils.e("installJson-->" + recordJson.toString());
                            Gson gson = new Gson();
                            final InstallListBean installListBean = gson.fromJson(recordJson.toString(), InstallListBean.class);

                            PercentRelativeLayout installUnitPRL = holder.itemView.findViewById(R.id.installUnitPRL);
                            ImageView focusIV = holder.itemView.findViewById(R.id.focusIV);
                            installUnitPRL.setVisibility(View.VISIBLE);
                            focusIV.setVisibility(View.VISIBLE);

                            TextView contractNumberTV = holder.itemView.findViewById(R.id.ContractNumberTV);
                            TextView contractType = holder.itemView.findViewById(R.id.ContractTypeTV);
                            TextView projectTV = holder.itemView.findViewById(R.id.ProjectNameTV);
                            TextView installAddressTV = holder.itemView.findViewById(R.id.InstallAddressTV);
                            TextView installUnitTV = holder.itemView.findViewById(R.id.InstallUnitTV);
                            TextView projectStatusTV = holder.itemView.findViewById(R.id.ProjectStatusTV);

                            contractNumberTV.setText(installListBean.getContractCode());
                            contractType.setText(installListBean.getInstallType_dictText());
                            projectTV.setText(installListBean.getProjectName());
                            installAddressTV.setText(installListBean.getInstallAddress());
                            installUnitTV.setText(installListBean.getInstallUnit());

                            String totalLiftCount = "" + installListBean.getTotal();
                            String debugedLiftCount = "" + installListBean.getDebugedTotal();
                            String finishedLiftCount = "" + installListBean.getFinishTotal();
                            // Example: totals 8, 3 and 1 give "该项目总共8台电梯,3台已报调,已完工1台", with each
                            // number highlighted.
                            projectStatusTV.setText("该项目总共");
                            projectStatusTV.append(com.me.support.utils.TextUtils.highlightSpan(totalLiftCount, 0, totalLiftCount.length()));
                            projectStatusTV.append("台电梯,");
                            projectStatusTV.append(com.me.support.utils.TextUtils.highlightSpan(debugedLiftCount, 0, debugedLiftCount.length()));
                            projectStatusTV.append("台已报调,已完工");
                            projectStatusTV.append(com.me.support.utils.TextUtils.highlightSpan(finishedLiftCount, 0, finishedLiftCount.length()));
                            projectStatusTV.append("台");

                            highlightKeyword(contractNumberTV);
                            highlightKeyword(projectTV);

                            // 已收藏显示红色星标，否则灰色
                            Drawable starDrawable = getResources().getDrawable(R.drawable.icon_gray_star);
                            // An empty or null favorites id means not followed and gives a gray
                            // star; any id gives the red star.
                            starDrawable.setTint(getResources().getColor(TextUtils.isEmpty(installListBean.getFavoritesid()) ? R.color.gray_text : R.color.red_app));
                            focusIV.setImageDrawable(starDrawable);
                            focusIV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the position captured at bind time, so the reply can
                                    // update and redraw this row.
                                    addOrCancelFoucs(resultItems, installListBean, position);
                                }
                            });

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap first fetches the filter tabs; the project list opens
                                    // only if that request returns at least one tab.
                                    getFilterInstallProjectTabData(installListBean);
                                }
                            });
                        }
                        break;
                    // Blocked-list rows set the list background the same way as install-check
                    // rows: the most recently bound row decides it.
                    case SEARCH_UNBLOCKED_ELEVATOR_LIST://我的项目 - 安装进度 - 阻塞清单
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            recyclerView.setBackgroundColor(Color.WHITE);
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            ((ViewGroup) holder.itemView).getChildAt(2).setVisibility(View.GONE);
                            ((ViewGroup) holder.itemView).getChildAt(3).setVisibility(View.GONE);
                            TextView emptyTextView;
                            // Four layout children, so the appended empty TextView sits at index
                            // 4.
                            if (((ViewGroup) holder.itemView).getChildCount() > 4) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(4);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            recyclerView.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
                            // Five children: an appended text exists and is hidden; four: a fresh
                            // holder. In both cases the four content children are shown.
                            if (((ViewGroup) holder.itemView).getChildCount() == 5) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(2).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(3).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(4).setVisibility(View.GONE);
                            } else if (((ViewGroup) holder.itemView).getChildCount() == 4) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(2).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(3).setVisibility(View.VISIBLE);
                            }
                            JSONObject recordJson = (JSONObject) item.getData();
                            Gson gson = new Gson();
                            final BlockElevatorBean blockElevatorBean = gson.fromJson(recordJson.toString(), BlockElevatorBean.class);

                            TextView elevatorNoTV = holder.itemView.findViewById(R.id.elevatorNoTV);
                            TextView elevatorModeTV = holder.itemView.findViewById(R.id.elevatorModeTV);
                            TextView buildingNameTV = holder.itemView.findViewById(R.id.buildingNameTV);

                            elevatorNoTV.setText(blockElevatorBean.getDeviceno());
                            elevatorModeTV.setText(blockElevatorBean.getModelno());
                            buildingNameTV.setText(blockElevatorBean.getBuildingsName());

                            highlightKeyword(elevatorNoTV);
                            highlightKeyword(buildingNameTV);

                            TextView singleAddTV = holder.itemView.findViewById(R.id.singleAddTV);
                            singleAddTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TextView singleAddTV = holder.itemView.findViewById(R.id.singleAddTV);
                                    // The label is the state: "单梯添加" means the lift is not yet
                                    // added, so a tap adds it; any other label removes it. The
                                    // success callbacks swap the label.
                                    if (singleAddTV.getText().equals("单梯添加")) {
                                        addToBlockedList(blockElevatorBean.getDeviceno(), singleAddTV);
                                    } else {
                                        removeFormBlockedList(blockElevatorBean.getDeviceno(), singleAddTV);
                                    }
                                }
                            });

                            TextView allAddTV = holder.itemView.findViewById(R.id.allAddTV);
                            allAddTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TextView allAddTV = holder.itemView.findViewById(R.id.allAddTV);
                                    // Sends the building id. On success only this row's two
                                    // controls change: the all-add button is disabled and the
                                    // single label becomes the remove text.
                                    addAllBuildingsElevatorToBlockedList(blockElevatorBean.getBuildingsId(), allAddTV, singleAddTV);
                                }
                            });
                        }
                        break;
                    // Transfer rows: a tap opens the actual-transfer screen, a long press asks
                    // about transferring, and the inter-district button picks a sub-company.
                    case SEARCH_TRANSFER_MANAGEMENT_LIST://我的项目 - 实际转让
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }
                            JSONObject recordJson = (JSONObject) item.getData();
                            LogUtils.e("installJson-->" + recordJson.toString());
                            Gson gson = new Gson();
                            final InstallListBean installListBean = gson.fromJson(recordJson.toString(), InstallListBean.class);

                            TextView contractNumberTV = holder.itemView.findViewById(R.id.contractNoTV);
                            TextView installTypeTV = holder.itemView.findViewById(R.id.contractTypeTV);
                            TextView projectTV = holder.itemView.findViewById(R.id.ProjectNameTV);
                            TextView installUnitTV = holder.itemView.findViewById(R.id.InstallUnitTV);
                            TextView installAddressTV = holder.itemView.findViewById(R.id.InstallAddressTV);
                            TextView subCompanyTV = holder.itemView.findViewById(R.id.subCompanyTV);
                            TextView interDistrictTransferTV = holder.itemView.findViewById(R.id.interDistrictTransferTV);

                            contractNumberTV.setText(installListBean.getContractCode());
                            installTypeTV.setText(installListBean.getInstallType_dictText());
                            projectTV.setText(installListBean.getProjectName());
                            installUnitTV.setText(installListBean.getInstallUnit());
                            installAddressTV.setText(installListBean.getInstallAddress());
                            subCompanyTV.setText(installListBean.getCompaniesName());

                            highlightKeyword(contractNumberTV);
                            highlightKeyword(projectTV);

                            interDistrictTransferTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WithHelpJumpFragment helper = (WithHelpJumpFragment) FragmentHelper.createWithHelpJumpFragment(SoulPermission.getInstance().getTopActivity(),
                                            new OnSelectedStrCallback() {
                                                @Override
                                                public void onselectedCallback(Object obj) {
                                                    // A null or empty selection does nothing; otherwise
                                                    // the chosen sub-company id and this row's contract
                                                    // id are posted.
                                                    if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                                                        LogUtils.e("分公司-->" + obj.toString());

                                                        JSONObject params = new JSONObject();
                                                        try {
                                                            params.put("companiesId", obj.toString());
                                                            params.put("contractId", installListBean.getContractId());
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        HttpHelper.postContractTransferredAcrossDistricts(params.toString(), new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                                                            @Override
                                                            public void onSuccess(Object response) {
                                                                showToast("转让成功");

                                                                // 重新搜索
                                                                mHandler.removeCallbacks(searchRunnable);
                                                                // After a transfer, the same keyword is searched
                                                                // again through the debounce path, so the list
                                                                // reflects the change.
                                                                mHandler.postDelayed(searchRunnable, 500);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                    // Opens the sub-company chooser; its answer arrives in the
                                    // callback above.
                                    helper.jumpToChooseSubCompanyActivity(ChooseSubCompanyActivity.class);
                                }
                            });

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SearchActivity.this.startActivity(new Intent(SearchActivity.this, ActualTransferActivity.class)
                                            .putExtra("extra_contract_id", installListBean.getContractId())
                                            .putExtra("extra_project_name", installListBean.getProjectName()));
                                }
                            });

                            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    // The long press passes the contract code, not the id, to the
                                    // transfer dialog; true consumes the event.
                                    showTransferDialog(installListBean.getContractCode());
                                    return true;
                                }
                            });
                        }
                        break;
                    // Report contract rows open the report's lift list; the rows themselves come
                    // from two requests.
                    case SEARCH_ELEVATOR_REPORT_CONTRACT_LIST://跨区域转让
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }
                            JSONObject recordJson = (JSONObject) item.getData();
                            LogUtils.e("installJson-->" + recordJson.toString());
                            Gson gson = new Gson();
                            final InstallListBean installListBean = gson.fromJson(recordJson.toString(), InstallListBean.class);

                            TextView contractNumberTV = holder.itemView.findViewById(R.id.contractNoTV);
                            TextView installTypeTV = holder.itemView.findViewById(R.id.contractTypeTV);
                            TextView projectTV = holder.itemView.findViewById(R.id.ProjectNameTV);
                            TextView installUnitTV = holder.itemView.findViewById(R.id.InstallUnitTV);
                            TextView installAddressTV = holder.itemView.findViewById(R.id.InstallAddressTV);
                            TextView subCompanyTV = holder.itemView.findViewById(R.id.subCompanyTV);
                            TextView interDistrictTransferTV = holder.itemView.findViewById(R.id.interDistrictTransferTV);

                            contractNumberTV.setText(installListBean.getContractCode());
                            installTypeTV.setText(installListBean.getInstallType_dictText());
                            projectTV.setText(installListBean.getProjectName());
                            installUnitTV.setText(installListBean.getInstallUnit());
                            installAddressTV.setText(installListBean.getInstallAddress());
                            subCompanyTV.setText(installListBean.getCompaniesName());
                            // This type shares the transfer layout but never offers an
                            // inter-district transfer.
                            interDistrictTransferTV.setVisibility(View.GONE);

                            highlightKeyword(contractNumberTV);
                            highlightKeyword(projectTV);

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SearchActivity.this.startActivity(new Intent(SearchActivity.this, ElevatorReportElevatorListActivity.class)
                                            .putExtra("extra_contract_id", installListBean.getContractId())
                                            .putExtra("extra_project_name", installListBean.getProjectName()));
                                }
                            });
                        }
                        break;
                    // Task rows hide the leader and install-count fields of the shared layout; a
                    // tap returns the chosen task.
                    case SEARCH_DISPATCH_DEBUG_OR_INSPECTION_TASK_LIST:/*派工 - 搜索结果*/
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }
                            JSONObject recordJson = (JSONObject) item.getData();
                            Gson gson = new Gson();
                            final DispatchTaskListBean dispatchTaskListBean = gson.fromJson(recordJson.toString(), DispatchTaskListBean.class);

                            TextView deviceNoTV = holder.itemView.findViewById(R.id.deviceNoTV);
                            TextView contractNumberTV = holder.itemView.findViewById(R.id.contractNumberTV);
                            TextView projectNameTV = holder.itemView.findViewById(R.id.projectNameTV);
                            TextView liftModelTV = holder.itemView.findViewById(R.id.liftModelTV);
                            TextView liftTypeTV = holder.itemView.findViewById(R.id.liftTypeTV);
                            TextView liftSystemTypeTV = holder.itemView.findViewById(R.id.liftSystemTypeTV);
                            TextView leaderNameTitleTV = holder.itemView.findViewById(R.id.leaderNameTitleTV);

                            deviceNoTV.setText(dispatchTaskListBean.getDeviceno());
                            contractNumberTV.setText(dispatchTaskListBean.getContractCode());
                            projectNameTV.setText(dispatchTaskListBean.getProjectName());
                            liftModelTV.setText(dispatchTaskListBean.getModelno());
                            liftTypeTV.setText(dispatchTaskListBean.getCategory_dictText());
                            liftSystemTypeTV.setText(dispatchTaskListBean.getElevatorsystemtype_dictText());
                            leaderNameTitleTV.setText(getLeaderNameTitleByType(mOperationType));

                            holder.itemView.findViewById(R.id.leaderNameTV).setVisibility(View.GONE);
                            holder.itemView.findViewById(R.id.currentInstallTV).setVisibility(View.GONE);
                            holder.itemView.findViewById(R.id.currentInstallNumTV).setVisibility(View.GONE);
                            holder.itemView.findViewById(R.id.selectLeaderTV).setVisibility(View.GONE);

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Returns the bean and the typed keyword, so the caller can
                                    // show the same search.
                                    SearchActivity.this.setResult(RESULT_OK, new Intent()
                                            .putExtra("dispatchTaskBean", dispatchTaskListBean)
                                            .putExtra("keyword", searchEditText.getText().toString()));
                                    SearchActivity.this.finish();
                                }
                            });
                        }
                        break;
                    // Lift-number-list rows map the JSON to LiftInstallOrderBean and open the
                    // install stage screen for a result.
                    case SEARCH_LIFT_NO_LIST:
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            if (((ViewGroup) holder.itemView).getChildCount() > 1) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            }
                            final JSONObject recordJson = (JSONObject) item.getData();
                            Gson gson = new Gson();
                            final LiftInstallOrderBean liftInstallOrderBean = gson.fromJson(recordJson.toString(), LiftInstallOrderBean.class);

                            TextView deviceNoTV = holder.itemView.findViewById(R.id.deviceNoTV);
                            TextView contractTypeTV = holder.itemView.findViewById(R.id.contractTypeTV);
                            TextView liftModelTV = holder.itemView.findViewById(R.id.liftModelTV);
                            TextView causeTitleTV = holder.itemView.findViewById(R.id.causeTitleTV);
                            TextView causeTV = holder.itemView.findViewById(R.id.causeTV);
                            PercentRelativeLayout causePRL = holder.itemView.findViewById(R.id.causePRL);
                            TextView liftSystemTypeTV = holder.itemView.findViewById(R.id.liftSystemTypeTV);
                            TextView currentInstallNodeTV = holder.itemView.findViewById(R.id.currentInstallNodeTV);
                            TextView shippingStatusTV = holder.itemView.findViewById(R.id.shippingStatusTV);
                            TextView runningStatusTV = holder.itemView.findViewById(R.id.runningStatusTV);

                            deviceNoTV.setText(liftInstallOrderBean.getDeviceno());
                            contractTypeTV.setText(liftInstallOrderBean.getInstallType_dictText());
                            liftModelTV.setText(liftInstallOrderBean.getModelno());
                            runningStatusTV.setText(liftInstallOrderBean.getExecutingStatus_dictText());
                            runningStatusTV.setTextColor(getColorByRunningStatus(liftInstallOrderBean.getExecutingStatus()));
                            // executingStatus 0 titles the reason as a pause and anything else as
                            // a cancel. The reason block is hidden only at 1, which is also the
                            // one status drawn in the normal text color.
                            causeTitleTV.setText(liftInstallOrderBean.getExecutingStatus() == 0 ? "暂停原因" : "取消原因");
                            causeTV.setText(liftInstallOrderBean.getExecutingReason());
                            causePRL.setVisibility(liftInstallOrderBean.getExecutingStatus() == 1 ? View.GONE : View.VISIBLE);
                            liftSystemTypeTV.setText(liftInstallOrderBean.getElevatorsystemtype_dictText());
                            currentInstallNodeTV.setText(liftInstallOrderBean.getInstallationStepStr());
                            shippingStatusTV.setText(liftInstallOrderBean.getIsShip_dictText());

                            // The quick-start block shows only when no contractId extra was given.
                            holder.itemView.findViewById(R.id.quickStartPLL).setVisibility(TextUtils.isEmpty(mContractId) ? View.VISIBLE : View.GONE);

                            highlightKeyword(deviceNoTV);

                            holder.itemView.findViewById(R.id.calendarNodeTV).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SearchActivity.this.startActivity(new Intent(SearchActivity.this, NodeCalendarActivity.class)
                                            .putExtra("extra_installationId", liftInstallOrderBean.getInstallationId()));
                                }
                            });

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Request code 100: an OK answer from the stage screen closes
                                    // this screen with OK.
                                    SearchActivity.this.startActivityForResult(new Intent(SearchActivity.this, InstallStageActivity.class)
                                            .putExtra("extra_execute_status", liftInstallOrderBean.getExecutingStatus())
                                            .putExtra("extra_installationId", liftInstallOrderBean.getInstallationId())
                                            .putExtra("extra_elevators_type", liftInstallOrderBean.getElevatorstype())
                                            .putExtra("extra_contract_type", liftInstallOrderBean.getInstallType())
                                            .putExtra("extra_lift_code", liftInstallOrderBean.getDeviceno()), 100);
                                }
                            });
                        }
                        break;
                    // Archive rows map the JSON to ElevatorArchiversBean; the layout has two
                    // children of its own, so the appended empty text sits at index 2.
                    case SEARCH_ELEVATOR_ARCHIVERS_LIST://电梯档案
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.GONE);
                            ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
                            TextView emptyTextView;
                            if (((ViewGroup) holder.itemView).getChildCount() > 2) {
                                emptyTextView = (TextView) ((ViewGroup) holder.itemView).getChildAt(2);
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                ((ViewGroup) holder.itemView).addView(emptyTextView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_result, null));
                            }
                            emptyTextView.setText(item.getDescription());
                            emptyTextView.setTextColor(getResColor(R.color.textGrayColor));
                            emptyTextView.setEnabled(false);
                        } else {
                            if (((ViewGroup) holder.itemView).getChildCount() > 2) {
                                ((ViewGroup) holder.itemView).getChildAt(0).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.VISIBLE);
                                ((ViewGroup) holder.itemView).getChildAt(2).setVisibility(View.GONE);
                            }
                            final JSONObject recordJson = (JSONObject) item.getData();
                            Gson gson = new Gson();
                            final ElevatorArchiversBean elevatorArchiversBean = gson.fromJson(recordJson.toString(), ElevatorArchiversBean.class);

                            TextView deviceNoTV = holder.itemView.findViewById(R.id.deviceNoTV);
                            TextView contractNumberTV = holder.itemView.findViewById(R.id.ContractNumberTV);
                            TextView contractType = holder.itemView.findViewById(R.id.ContractTypeTV);
                            TextView projectTV = holder.itemView.findViewById(R.id.ProjectNameTV);
                            TextView customerNameTV = holder.itemView.findViewById(R.id.CustomerNameTV);
                            TextView elevatorModeTV = holder.itemView.findViewById(R.id.ElevatorModeTV);
                            TextView elevatorCategoryTV = holder.itemView.findViewById(R.id.ElevatorCategoryTV);
                            TextView elevatorSystemTypeTV = holder.itemView.findViewById(R.id.ElevatorSystemTypeTV);

                            deviceNoTV.setText(elevatorArchiversBean.getDeviceno());
                            contractNumberTV.setText(elevatorArchiversBean.getContractCode());
                            contractType.setText(elevatorArchiversBean.getInstallType_dictText());
                            projectTV.setText(elevatorArchiversBean.getProjectName());
                            customerNameTV.setText(elevatorArchiversBean.getCustomerName());
                            elevatorModeTV.setText("" + elevatorArchiversBean.getElevatorstype());
                            elevatorCategoryTV.setText(elevatorArchiversBean.getCategory_dictText());
                            elevatorSystemTypeTV.setText(elevatorArchiversBean.getElevatorsystemtype_dictText());

                            highlightKeyword(deviceNoTV);
                            highlightKeyword(contractNumberTV);

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivityForResult(new Intent(SearchActivity.this, LiftDetailActivity.class)
                                            .putExtra("extra_installationId", elevatorArchiversBean.getId()), 100);
                                }
                            });
                        }
                        break;
                    // Authorize-unit rows are bare TextViews whose text is the unit name.
                    case SEARCH_AUTHORIZE_UNIT_LIST://我的 - 员工授权 - 授权单位下拉列表
                        ((TextView) holder.itemView).setText(item.getDescription());
                        if (item.getDescription().equals(getString(R.string.EmptySearchResult))) {
                            ((TextView) holder.itemView).setTextColor(getResColor(R.color.textGrayColor));
                            holder.itemView.setEnabled(false);
                        } else {
                            ((TextView) holder.itemView).setTextColor(getResColor(R.color.textColor));
                            holder.itemView.setEnabled(true);
                            highlightKeyword((TextView) holder.itemView);
                            holder.itemView.setOnClickListener(v -> {
                                // Returns the row's plain text and the unit's full JSON string
                                // under "Data".
                                SearchActivity.this.setResult(RESULT_OK, new Intent()
                                        .putExtra("authorizeUnit", ((TextView) v).getText().toString())
                                        .putExtra("Data", item.getData().toString()));
                                SearchActivity.this.finish();
                            });
                        }
                        break;
                }

                // Every row is measured and laid out after binding, whichever branch ran.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                // The empty-result row counts as one item, so a finished empty search always shows
                // a single row.
                return resultItems.size();
            }
        });

        // Focus goes to the box first; the cache restore below only fills it.
        searchEditText.requestFocus();
        // Only lift-number and IMEI screens restore the last cached keyword and hits. The text is
        // set before the watcher is attached, so no search runs and the cached rows stay in place.
        if ((searchType == SEARCH_LIFT_NUMBER || searchType == SEARCH_TERMINAL_IMEI)
                && !SearchCache.getKeyword(searchType).isEmpty()
                && SearchCache.getCacheByType(searchType).size() > 0) {
            resultItems.addAll(SearchCache.getCacheByType(searchType));
            searchEditText.setText(SearchCache.getKeyword(searchType));
            searchEditText.setSelection(SearchCache.getKeyword(searchType).length());
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        //search history.
        searchHistoryFrame.setItemLabelSize(DensityUtils.percentToPixWithFontScale(0.032f));
        searchHistoryFrame.setTextColorList(getResources().getColorStateList(R.color.textColor));
        searchHistoryFrame.setTextBackgroundResId(R.drawable.search_history_item_bg);
        searchHistoryFrame.setItemHeight(DensityUtils.widthPercentToPix(0.12));
        searchHistoryFrame.setSidePadding(DensityUtils.widthPercentToPix(0.02));
        searchHistoryFrame.setTextViewPadding(DensityUtils.widthPercentToPix(0.01));
        searchHistoryFrame.setEnableItemClick(true);
        searchHistoryFrame.setItemMargin(DensityUtils.widthPercentToPix(0.025));
        searchHistoryFrame.setOnItemClickListener((view, position, label) -> {
            // The clear entry that showSearchHistory adds last: it wipes this searchType's history
            // and redraws the frame, which then hides.
            if (label.equals("丨x丨")) {
                SearchHistoryHelper.clearHistoryCategory(String.valueOf(searchType));
                showSearchHistory();
            } else {
                // Picking a chip fills the box; the text watcher then schedules the search as it
                // would for typed input.
                searchEditText.setText((String) label);
                searchEditText.setSelection(((String) label).length());
                searchHistoryFrame.setVisibility(View.GONE);
            }
        });
        // Delayed like the watcher, so it runs after the cache restore may have filled the box, in
        // which case showSearchHistory hides the frame.
        getHandler().postDelayed(() -> showSearchHistory(), 250);
    }

    /**
     * Confirms, then opens CurrentProjectLeaderActivity for the contract code under request code
     * 100, so an OK answer there closes this screen. Cancel or a tap outside only dismisses the
     * dialog.
     */
    private void showTransferDialog(String contractCode) {
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle("提示")
                .setDescription("是否对本合同的工号进行转让？")
                .setPositiveText(getString(R.string.Confirm)).setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE).setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                        Intent intent = new Intent(SearchActivity.this, CurrentProjectLeaderActivity.class);
                        intent.putExtra("extra_contract_code", contractCode);
                        startActivityForResult(intent, 100);
                    }
                })
                .setNegativeListener(Dialog::dismiss).build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Changes only the error-history screen: the search icon gives way to a two-entry spinner, and
     * each selection swaps the hint between device-number and building-name wording.
     */
    private void adjustViews() {
        if (searchType == SEARCH_ERROR_HISTORY) {
            searchIcon.setVisibility(View.INVISIBLE);
            searchEditText.setHint("电梯工号");
            v_line.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            spinner.setPadding(0, 0, 0, 0);
            spinner.setGravity(Gravity.CENTER);
            List<String> dataSet = new ArrayList<>();
            dataSet.add("搜工号");
            dataSet.add("搜楼盘");
            spinner.attachDataSource(dataSet);
            spinner.setCompoundDrawablePadding(-32);
            // Only the hint changes here. The chosen index is read again when the next request is
            // built, so switching entries does not rerun the search by itself.
            spinner.setOnSpinnerItemSelectedListener((parent, view, position, id) -> searchEditText.setHint(position == 0 ? "电梯工号" : "楼盘名称"));
        }
    }

    /**
     * Adjusts the RecyclerView margins for three types: side and top margins for 109, a top margin
     * only for 115 and 116. The cast requires RelativeLayout params, so the parent must be a
     * RelativeLayout type.
     */
    private void initRecyclerViewBackgroundColor(){
        if (SEARCH_DISPATCH_DEBUG_OR_INSPECTION_TASK_LIST == searchType) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.widthPercentToPix(0.0307), DensityUtils.widthPercentToPix(0.0307),
                    DensityUtils.widthPercentToPix(0.0307), 0);
        } else if (SEARCH_TRANSFER_MANAGEMENT_LIST == searchType || SEARCH_ELEVATOR_REPORT_CONTRACT_LIST == searchType){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.setMargins(0, DensityUtils.widthPercentToPix(0.0307), 0, 0);
        }
    }

    /**
     * Undoes adjustViews on back: the icon is shown, the hint is reset to the "hint" extra (null
     * when absent), and the divider and spinner are hidden.
     */
    private void cancelAdjustViews() {
        if (searchType == SEARCH_ERROR_HISTORY) {
            searchIcon.setVisibility(View.VISIBLE);
            searchIcon.requestLayout();
            searchEditText.setHint(this.getIntent().getStringExtra("hint"));
            v_line.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Option 1 shows the video icon when conncamera is 1 and the audio icon otherwise; option 2
     * always shows the video icon; any other value returns null.
     */
    private Drawable getDrawableByCallOptions(VideoElevatorInfo.RecordsBean record) {
        Drawable drawable = null;
        switch (record.getCalloptions()) {
            case 1:
                if (record.getConncamera() == 1) {
                    drawable = getResources().getDrawable(R.drawable.sport_video);
                } else {
                    drawable = getResources().getDrawable(R.drawable.sport_audio);
                }
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.sport_video);
        }
        return drawable;
    }

    /**
     * Toggles the contract's favourite: an empty favoritesid means the request adds, otherwise it
     * cancels. The reply decides the new state, and the bean goes back into the row as JSON so the
     * next bind redraws the star.
     */
    private void addOrCancelFoucs(ArrayList<SearchResultItem> resultItems, InstallListBean installListBean, int position) {
        boolean isNotFocus = TextUtils.isEmpty(installListBean.getFavoritesid());
        HttpHelper.addOrCancelFoucs(installListBean.getContractId(), installListBean.getFavoritesid(), isNotFocus, new HttpCallback(this) {
            @Override
            public void onSuccess(Object response) {
                showLoadingFrame(false);
                // A non-empty reply becomes the new favoritesid, meaning followed; a null or empty
                // one clears it. A reply that is not a String fails the cast, which is caught.
                if (response != null && !TextUtils.isEmpty(response.toString())) {
                    try {
                        installListBean.setFavoritesid((String) response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    installListBean.setFavoritesid("");
                }

                try {
                    // Rows hold JSONObject data, so the updated bean is turned back into JSON
                    // through Gson before it replaces the item's data. setResult tells the caller
                    // something changed.
                    JSONObject data = new JSONObject(new Gson().toJson(installListBean));
                    resultItems.get(position).setData(data);
                    setResult(RESULT_OK);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only this row rebinds; position is the one captured when its star was bound.
                recyclerView.getAdapter().notifyItemChanged(position);
            }

            @Override
            public void onError(String errorStr) {
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    /**
     * Asks SearchHistoryHelper for this searchType's category, with 10 as the limit argument. The
     * frame is rebuilt only when there is history and the box is empty, and it ends with the clear
     * entry; otherwise it is hidden.
     */
    private void showSearchHistory() {
        List<SearchHistory> historyList = SearchHistoryHelper.getHistory(String.valueOf(searchType), 10);
        if (historyList.size() > 0 && searchEditText.getText().length() <= 0) {
            searchHistoryFrame.clearCells();
            for (SearchHistory history : historyList) {
                searchHistoryFrame.addCell(history.getValue(), history.getValue());
            }
            // the clear-all entry that the item click listener handles
            searchHistoryFrame.addCell("丨x丨", "丨x丨");
            searchHistoryFrame.buildAutoFeedLine(0);
            searchHistoryFrame.setVisibility(View.VISIBLE);
        } else {
            searchHistoryFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the cancel button the same way as the back key, so the same cleanup runs.
     */
    @Event(value = {R.id.cancel})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
        }
    }

    /**
     * Each run starts a new generation and empties the list at once, so the previous keyword's
     * rows vanish before any reply arrives, and late replies are dropped. Example: "a" runs as
     * generation 1 and "ab" as 2; a reply for 1 arriving afterwards fails its check and is
     * ignored.
     */
    private void searchItems() {
        mSearchGeneration++;
        resultItems.clear();
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        String keyword = searchEditText.getText().toString();
        // An empty box sends no request and shows the history instead; the list has already been
        // cleared above.
        if (keyword.isEmpty()) {
            showSearchHistory();
            return;
        } else {
            searchHistoryFrame.setVisibility(View.GONE);
        }

        // The keyword is recorded in history before the request, whether or not it finds anything.
        SearchHistoryHelper.addHistory(String.valueOf(searchType), keyword);
        switch (searchType) {
            case SEARCH_CONTACT: //搜索多选式样，人员选择
                searchWorker(keyword);
                break;
            case SEARCH_LIFT_NUMBER:
                searchLiftNumber(keyword);
                break;
            case SEARCH_LIFT_PATH_FROM_BUILDING:
                searchLiftPathFromBuilding(keyword, mCompaniesId);
                break;
            case SEARCH_ERROR_HISTORY:
                searchErrorHistory(keyword);
                break;
            case SEARCH_EMERGENCY_REPAIR:
                searchEmergencyRepair(keyword);
                break;
            case SEARCH_LIFT_FROM_MANAGEMENT:
                searchLiftPathForManagement(keyword);
                break;
            case SEARCH_LIFT_INSIDE_BUILDING_GROUP:
                searchLiftInsideBuildingGroup(keyword);
                break;
            case SEARCH_LIFT_NUMBER_FOR_UNBIND:
                searchBoundDevices(keyword);
                break;
            case SEARCH_TERMINAL_IMEI:
                searchTerminalIMEI(keyword);
                break;
            case SEARCH_BRAND_DATA:
                searchBrand(keyword);
                break;
            case SEARCH_INSTALLATION_BILL:
                searchInstallationBill(keyword);
                break;
            case SEARCH_ERP_ORDER:
                searchErpOrders(keyword);
                break;
            case SEARCH_ACCESSORY: //搜索配件
                searchAccessory(keyword);
                break;
            case SEARCH_MAP_POI:
                searchMapPoi(keyword);
                break;
            case SEARCH_VIDEO_MONITOR:
                searchElevatorWithMonitor(keyword);
                break;
            case SEARCH_DISPATCH_INSTALLTION_TASK_LIST:
                searchDispatchInstalltionTaskList(keyword);
                break;
            case SEARCH_DISPATCH_DEBUG_OR_INSPECTION_TASK_LIST:
                searchDispatchDegugOrInspectionTaskList(keyword);
                break;
            case SEARCH_TRANSFER_MANAGEMENT_LIST:
            case SEARCH_CONTRACT_LIST:
                searchMyProjectInstallTaskList(keyword);
                break;
            case SEARCH_LIFT_NO_LIST:
                searchLiftNoList(keyword);
                break;
            case SEARCH_ELEVATOR_ARCHIVERS_LIST:
                searchElevatorArchiversList(keyword);
                break;
            case SEARCH_INSTALL_CHECK_LIST:
                searchInstallCheckList(keyword);
                break;
            case SEARCH_UNBLOCKED_ELEVATOR_LIST:
                searchunblockedElevatorList(keyword);
                break;
            case SEARCH_ELEVATOR_REPORT_CONTRACT_LIST:
                // Both requests belong to the same generation and append to the same list, so rows
                // from both replies show together in arrival order.
                searchMyProjectInstallTaskList(keyword);
                getInstallationContractReportList(keyword);
                break;
            case SEARCH_LIFT_FOR_MONITOR:
                searchLiftForMonitor(keyword);
                break;
            case SEARCH_PAYMENT:
                searchPayment(keyword);
                break;
            case SEARCH_AUTHORIZE_UNIT_LIST:
                searchAuthorizeUnitList(keyword, mContractId);
                break;
        }
    }

    /**
     * Filters the static workerList in memory, with no request and no generation check. A worker
     * matches if the name contains the keyword, or if the string PinYinUtil.getHeadPinyin returns
     * for the name contains the uppercased keyword.
     */
    private void searchWorker(String keyword) {
        for (Worker worker : workerList) {
            if (worker.getName().contains(keyword) || PinYinUtil.getHeadPinyin(worker.getName()).contains(keyword.toUpperCase())) {
                int spanStart = 0;
                // For a letters-only keyword the span start comes from the getHeadPinyin string,
                // otherwise from the name. Example: if that string is "ZSF" and the keyword is
                // "sf", the start is 1, and the span 1 to 3 is later laid over the name text.
                if (keyword.matches("[a-zA-Z]+")) {
                    spanStart = PinYinUtil.getHeadPinyin(worker.getName()).indexOf(keyword.toUpperCase());
                } else {
                    spanStart = worker.getName().indexOf(keyword);
                }
                resultItems.add(new SearchResultItem("WorkerEntity").setData(worker)
                        .setSpanStartEnd(spanStart, spanStart + keyword.length()));
            }
        }
        // When nothing matches, the single empty-result row is added so the list is never blank.
        if (resultItems.size() == 0) {
            resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
        }
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }

    //搜索电梯编号
    private void searchLiftNumber(String keyword) {
        // The generation is captured when the request is sent and compared with the current one
        // when the reply arrives.
        final int generation = mSearchGeneration;
        HttpHelper.searchLiftNumber(keyword, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object response) {
                // Drops the reply if a newer search has started or the box has been emptied
                // meanwhile; the other search methods use the same check.
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty())
                    return;
                try {
                    if (response != null) {
                        // Each array element becomes a string row tagged with searchType; an
                        // element that is not a string is turned to text by optString.
                        for (int i = 0; i < ((JSONArray) response).length(); i++) {
                            resultItems.add(new SearchResultItem(((JSONArray) response).optString(i))
                                    .setType(searchType));
                        }
                    }
                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    } else {
                        // Non-empty hits replace this type's cache and keyword, which initViews
                        // restores on the next open; the empty row is never cached.
                        SearchCache.clearSearchCache(searchType);
                        SearchCache.cacheItems.addAll(resultItems);
                        SearchCache.putKeyword(searchType, searchEditText.getText().toString());
                    }
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                // An error only shows a toast; the list stays as searchItems left it, empty and
                // without the empty row.
                showToast(errorStr);
            }
        });
    }

    /**
     * After confirmation, opens the contact chooser titled for mOperationType. The chosen workers'
     * ids are joined by commas, so ids a, b and c become "a,b,c", and posted with the contract id.
     */
    private void showSendAllOrderDialog(String contractId) {
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle("提示")
                .setDescription("是否对本合同的工号进行一键派工？")
                .setPositiveText(getString(R.string.Confirm)).setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE).setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                        ChooseContacterFragment fragment = (ChooseContacterFragment) FragmentHelper.createContacterFragment(SoulPermission.getInstance().getTopActivity(),
                                new OnSelectedStrCallback() {
                                    @Override
                                    public void onselectedCallback(Object contacterList) {
                                        StringBuilder sb = new StringBuilder();
                                        StringBuilder staffName = new StringBuilder();
                                        // The chooser's object is cast to a list of Worker; the
                                        // first id is appended as is and each later one after a
                                        // comma.
                                        for (Worker worker : (List<Worker>) contacterList) {
                                            if (sb.length() == 0) {
                                                sb.append(worker.getId());
                                                staffName.append(worker.getName());
                                                continue;
                                            }
                                            sb.append(",").append(worker.getId());
                                            staffName.append(",").append(worker.getName());
                                        }
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("contractId", contractId);
                                            jsonObject.put("staffId", sb.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        HttpHelper.moreSendOrderTransfer(jsonObject.toString(), mOperationType, new HttpCallback(SearchActivity.this) {
                                            @Override
                                            public void onSuccess(Object response) {
                                                showToast("派工成功");
                                                // On success the screen is masked and the caller is
                                                // told to refresh, and the activity finishes 2
                                                // seconds later through the base handler.
                                                maskOperation(true);
                                                setResult(RESULT_OK);
                                                getHandler().postDelayed(() -> finish(), 2000);
                                            }
                                        });
                                    }
                                });
                        // Titles come from getChooseTitleByType; for type 4 it returns its default
                        // title.
                        fragment.chooseSendTaskMember(mOperationType, getChooseTitleByType(mOperationType), "请" + getChooseTitleByType(mOperationType));
                    }
                })
                .setNegativeListener(Dialog::dismiss).build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //搜索IMEI
    private void searchTerminalIMEI(String keyword) {
        // Same flow as the lift-number search with the IMEI request: string rows, the same stale
        // check, and hits cached under this searchType.
        final int generation = mSearchGeneration;
        HttpHelper.searchTerminalIMEI(keyword, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object response) {
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty())
                    return;
                try {
                    if (response != null) {
                        for (int i = 0; i < ((JSONArray) response).length(); i++) {
                            resultItems.add(new SearchResultItem(((JSONArray) response).optString(i))
                                    .setType(searchType));
                        }
                    }
                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    } else {
                        SearchCache.clearSearchCache(searchType);
                        SearchCache.cacheItems.addAll(resultItems);
                        SearchCache.putKeyword(searchType, searchEditText.getText().toString());
                    }
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    /**
     * HttpHelper hands over a ready list of SearchResultItem here, so the reply is appended as it
     * is; the rows' data must be JSONObject for the tap handler.
     */
    private void searchLiftPathFromBuilding(String keyword, String companiesId) {
        final int generation = mSearchGeneration;
        HttpHelper.searchLiftPathFromBuilding(keyword, companiesId, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    /**
     * Same list-append flow; the rows' data must be JSONObject, because the monitor bind branch
     * casts it.
     */
    private void searchLiftForMonitor(String keyword) {
        final int generation = mSearchGeneration;
        HttpHelper.searchLiftForMonitor(keyword, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    /**
     * The reply is a list of PaymentBean, wrapped here one by one. A null reply throws inside the
     * try, so nothing is added and the adapter is not notified.
     */
    private void searchPayment(String keyword) {
        final int generation = mSearchGeneration;
        HttpHelper.searchPayment(keyword, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    List<PaymentBean> list = (List<PaymentBean>) jsonObjectOrArray;
                    for (PaymentBean bean : list) {
                        resultItems.add(new SearchResultItem("PaymentData").setData(bean));
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    /**
     * 搜索安装经路图列表
     */
    private void searchLiftPathForManagement(String keyword) {
        // Keyword-only variant of the lift-path search; rows must hold JSONObject data for the tap
        // handler of types 3 and 6.
        final int generation = mSearchGeneration;
        HttpHelper.searchLiftPathForManagement(keyword, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    /**
     * 搜索电梯档案列表
     */
    private void searchElevatorArchiversList(String searchStr) {
        // Requests page 1 with 50 entries under "name", so at most the first 50 matches are shown;
        // this screen has no paging.
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        final int generation = mSearchGeneration;
        HttpHelper.getElevatorsArchivesList(params, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                LogUtils.e("errorStr-->" + errorStr);
                showToast(errorStr);
            }
        });
    }

    /**
     * The same one-page request of 50; rows must hold JSONObject data that Gson maps to
     * InstallCheckListBean when bound.
     */
    private void searchInstallCheckList(String searchStr) {
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        final int generation = mSearchGeneration;
        HttpHelper.getInstallCheckListData(params, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                LogUtils.e("errorStr-->" + errorStr);
                showToast(errorStr);
            }
        });
    }

    /**
     * The same one-page request of 50; rows must hold JSONObject data that Gson maps to
     * BlockElevatorBean when bound.
     */
    private void searchunblockedElevatorList(String searchStr) {
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        final int generation = mSearchGeneration;
        HttpHelper.getUnblockedElevatorList(params, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                LogUtils.e("errorStr-->" + errorStr);
                showToast(errorStr);
            }
        });
    }


    /**
     * 搜索派工的安装任务列表
     */
    private void searchDispatchInstalltionTaskList(String searchStr) {
        // Page 1 with 50 entries; mOperationType is passed both to this request and, on tap, to
        // SendInstallActivity.
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        final int generation = mSearchGeneration;
        HttpHelper.getInstallTaskList(params, true, mOperationType, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    /**
     * 搜索调试/检验任务列表
     */
    private void searchDispatchDegugOrInspectionTaskList(String searchStr) {
        // mOperationType is sent as a string. The reply also sets the list container's background:
        // white when only the empty row is shown, BackgroundColor otherwise.
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        final int generation = mSearchGeneration;
        HttpHelper.searchDebugOrInspectionTaskList(mOperationType + "", params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) {
                    return;
                }
                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }
                    // The container is cast to PercentRelativeLayout, so the RecyclerView must
                    // remain a direct child of one.
                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                        ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }


    /**
     * 项目承揽的安装任务列表
     */
    private void searchMyProjectInstallTaskList(String searchStr) {
        // Used by type 115, by 110 and, together with the report list below, by 116. companiesId
        // is the extra read in onCreate and may be null.
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        params.add(new KeyValue("companiesId", mCompaniesId));
        final int generation = mSearchGeneration;
        HttpHelper.getMyProjectInstallTaskList(params, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                        ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    /**
     * 搜索安装提交合约的工程列表
     */
    private void getInstallationContractReportList(String searchStr) {
        // Runs alongside searchMyProjectInstallTaskList for type 116, under the same generation.
        // Whichever reply lands second sets the background from the combined list size.
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        params.add(new KeyValue("companiesId", mCompaniesId));
        final int generation = mSearchGeneration;
        HttpHelper.getInstallationContractReportList(params, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                        ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    private void searchAuthorizeUnitList(String keyword, String contractId) {
        // Builds each row from a JSON object: its "unitName" is the row text, and the object
        // itself is the data a tap returns.
        final int generation = mSearchGeneration;
        HttpHelper.searchAuthorizeUnitList(keyword, contractId, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        for (int i = 0; i < ((JSONArray) jsonObjectOrArray).length(); i++) {
                            JSONObject object = ((JSONArray) jsonObjectOrArray).optJSONObject(i);
                            resultItems.add(new SearchResultItem(object.optString("unitName")).setData(object).setType(searchType));
                        }
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    } else {
                        //获取数据后，缓存搜索内容
                        SearchCache.clearSearchCache(searchType);
                        SearchCache.cacheItems.addAll(resultItems);
                        SearchCache.putKeyword(searchType, searchEditText.getText().toString());
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

/**
 * Searches under "deviceno" within mContractId, page 1 of 50; rows must hold JSONObject data that
 * is mapped to LiftInstallOrderBean when bound.
 */
private void searchLiftNoList(String keyword) {
    List<KeyValue> params = new ArrayList<>();
    params.add(new KeyValue("deviceno", keyword));
    params.add(new KeyValue("pageNum", "1"));
    params.add(new KeyValue("pageSize", "50"));
    params.add(new KeyValue("contractId", mContractId));

    final int generation = mSearchGeneration;
    HttpHelper.getContractNoList(params, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) return;
            try {
                if (object != null) {
                    resultItems.addAll((List) object);
                }
                if (resultItems.size() == 0) {
                    resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
                }
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

/**
 * The building group id is read from the intent on every search rather than kept in a field.
 */
private void searchLiftInsideBuildingGroup(String keyword) {
    final int generation = mSearchGeneration;
    HttpHelper.searchLiftInsideBuildingGroup(keyword, getIntent().getStringExtra("buildingGroupId"), new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) return;
            try {
                if (object != null) {
                    resultItems.addAll((List) object);
                }
                if (resultItems.size() == 0) {
                    resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                }
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

/**
 * Without both "lat" and "lng" extras the empty row shows at once and no query is sent. Otherwise
 * MapHelper queries around that point; rCode is not examined.
 */
private void searchMapPoi(String keyword) {
    if (!(getIntent().hasExtra("lat") && getIntent().hasExtra("lng"))) {
        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        return;
    }
    // This path has no onHttpStart, so the icon is shown here and hidden as the first step of the
    // callback, before the stale check.
    searchingIcon.setVisibility(View.VISIBLE);
    final int generation = mSearchGeneration;
    MapHelper.queryByKeyword(this, keyword, new LatLonPoint(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0)), new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            searchingIcon.setVisibility(View.GONE);
            if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) return;
            try {
                for (PoiItem poiItem : poiResult.getPois()) {
                    resultItems.add(new SearchResultItem("MapPoi").setData(poiItem));
                }
                if (resultItems.size() == 0) {
                    resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                }
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {

        }
    });
}

/**
 * The reply's string form is parsed by Gson into CreateEmergencyRepairRecordInfo and flattened by
 * EmergencyRepairDataHelper into records; a null or empty reply just leads to the empty row.
 */
private void searchEmergencyRepair(String keyword) {
    final int generation = mSearchGeneration;
    HttpHelper.searchEmergencyRepair(keyword, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) return;
            if (object != null && !TextUtils.isEmpty(object.toString())) {
                for (EmergencyRepairRecordInfo item : EmergencyRepairDataHelper.getEmergencyRepairRecordInfoList(new Gson().fromJson(object.toString(), CreateEmergencyRepairRecordInfo.class))) {
                    resultItems.add(new SearchResultItem("EmergencyRepairRecordInfo").setData(item));
                }
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

/**
 * An optional date range comes from the caller: a "startDate" extra is sent under both startDate
 * and startTime, an "endDate" extra under endDate and endTime.
 */
private void searchErrorHistory(String keyword) {
    List<KeyValue> params = new ArrayList<>();
    if (getIntent().hasExtra("startDate")) {
        String startDate = getIntent().getStringExtra("startDate");
        params.add(new KeyValue("startDate", startDate));
        params.add(new KeyValue("startTime", startDate));
    }
    if (getIntent().hasExtra("endDate")) {
        String endDate = getIntent().getStringExtra("endDate");
        params.add(new KeyValue("endDate", endDate));
        params.add(new KeyValue("endTime", endDate));
    }
    // Spinner entry 0 sends the keyword as "deviceno", any other entry as "buildingsName".
    params.add(new KeyValue(spinner.getSelectedIndex() == 0 ? "deviceno" :
            "buildingsName", keyword));
    final int generation = mSearchGeneration;
    HttpHelper.searchErrorHistory(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) return;
            for (ErrorHistoryBean errorHistoryBean : (List<ErrorHistoryBean>) object) {
                resultItems.add(new SearchResultItem("ErrorHistoryData").setData(errorHistoryBean));
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

/**
 * Searches bound devices by device number, first page of 64; hits become DeviceBoundBean rows with
 * an unbind button.
 */
private void searchBoundDevices(String keyword) {
    List<KeyValue> params = new ArrayList<>();
    params.add(new KeyValue("deviceno", keyword));
    params.add(new KeyValue("pageNum", "1"));
    params.add(new KeyValue("pageSize", "64"));
    final int generation = mSearchGeneration;
    HttpHelper.searchBoundDevices(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) return;
            for (DeviceBoundBean deviceBoundBean : (List<DeviceBoundBean>) object) {
                resultItems.add(new SearchResultItem("DeviceBoundData").setData(deviceBoundBean));
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

private void searchErpOrders(String keyword) {
    List<KeyValue> params = new ArrayList<>();
    // "isErpInspection" picks the afterSaleStatus sent: "60" when true, "50" otherwise. The same
    // extra is forwarded when a row is opened.
    params.add(new KeyValue("afterSaleStatus", getIntent().getBooleanExtra("isErpInspection", false) ? "60" : "50"));
    params.add(new KeyValue("afterSaleCode", keyword));
    params.add(new KeyValue("pageNum", "1"));
    params.add(new KeyValue("pageSize", "64"));
    final int generation = mSearchGeneration;
    HttpHelper.searchErpOrders(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) return;
            for (ErpOrderBean erpOrderBean : (List<ErpOrderBean>) object) {
                resultItems.add(new SearchResultItem("ErpOrderBean").setData(erpOrderBean));
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

/**
 * Keyword search, first page of 64; hits become Accessory rows whose add toggle reads
 * AccessoryHelper.
 */
private void searchAccessory(String keyword) {
    List<KeyValue> params = new ArrayList<>();
    params.add(new KeyValue("keyword", keyword));
    params.add(new KeyValue("pageNum", "1"));
    params.add(new KeyValue("pageSize", "64"));
    final int generation = mSearchGeneration;
    HttpHelper.getAccessoryList(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) return;
            for (Accessory accessory : (List<Accessory>) object) {
                resultItems.add(new SearchResultItem("Accessory").setData(accessory));
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

/**
 * Status 1 gets the normal text color; every other status is drawn in red.
 */
private int getColorByRunningStatus(int runningStatus) {
    if (runningStatus == 1) {
        return getResources().getColor(R.color.textColor);
    }
    return getResources().getColor(R.color.red_app);
}

/**
 * Hits become VideoElevatorInfo.RecordsBean rows that feed the talk-back flow.
 */
private void searchElevatorWithMonitor(String keyword) {
    final int generation = mSearchGeneration;
    HttpHelper.searchElevatorWithMonitor(keyword, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) return;
            for (VideoElevatorInfo.RecordsBean recordsBean : (List<VideoElevatorInfo.RecordsBean>) object) {
                resultItems.add(new SearchResultItem("VideoElevatorInfo.RecordsBean").setData(recordsBean));
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

/**
 * Fetches the "debugToReport" tabs for the contract's install type; an empty array opens nothing.
 * Each entry's title, text and value become an InstallationStepTabBean, passed as a parcelable
 * list, so that class must be Parcelable.
 */
private void getFilterInstallProjectTabData(InstallListBean installListBean) {
    HttpHelper.getFilterInstallProjectTabData("debugToReport", installListBean.getInstallType(), new HttpCallback(this) {

        @Override
        public void onSuccess(Object object) {
            JSONArray jsonArray = (JSONArray) object;
            if (jsonArray.length() <= 0) return;
            List<InstallationStepTabBean> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(new InstallationStepTabBean()
                        .setTitle(jsonArray.optJSONObject(i).optString("title"))
                        .setText(jsonArray.optJSONObject(i).optString("text"))
                        .setValue(jsonArray.optJSONObject(i).optString("value"))
                );
            }
            SearchActivity.this.startActivity(new Intent(SearchActivity.this, FilterInstallProjectListActivity.class)
                    .putExtra("extra_contract_id", installListBean.getContractId())
                    .putExtra("extra_project_name", installListBean.getProjectName())
                    .putExtra("extra_isshow_filter", true)
                    .putParcelableArrayListExtra("extra_installation_tab", (ArrayList) list)
            );
        }
    });
}

/**
 * Hits are install-form records, bound by the shared brand branch with project name and logo.
 */
private void searchInstallationBill(String keyword) {
    final int generation = mSearchGeneration;
    HttpHelper.searchInstallation(keyword, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) return;
            for (DeviceInstallFormRecordInfo.DataBean.RecordsBean recordsBean : (List<DeviceInstallFormRecordInfo.DataBean.RecordsBean>) object) {
                resultItems.add(new SearchResultItem("DeviceInstallFormRecordInfo.DataBean.RecordsBean").setData(recordsBean));
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

    /**
     * Hits become Brand rows that return their name and id when tapped.
     */
    private void searchBrand(String key) {
        final int generation = mSearchGeneration;
        HttpHelper.searchBrand(key, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object result) {
                // the search box was cleared, or a newer search started, while the request was running
                if (generation != mSearchGeneration || searchEditText.getText().toString().isEmpty()) {
                    return;
                }
                List<Brand> brands = (List<Brand>) result;
                for (Brand brand : brands) {
                    resultItems.add(new SearchResultItem("Brand").setData(brand));
                }
                if (resultItems.size() == 0) {
                    resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                }
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    /**
     * Colors the first case-insensitive occurrence of the box's keyword. The view's text is
     * rebuilt from its plain string, so any spans already on it are dropped. Example: keyword "ab"
     * on "xxAB12" colors indices 2 to 4.
     */
    private void highlightKeyword(TextView textView) {
        String keyword = searchEditText.getText().toString();
        String text = textView.getText().toString();
        // A keyword longer than the text cannot match and leaves the view untouched; an empty
        // keyword matches at 0 with a zero-length span.
        if (keyword.length() > text.length()) {
            return;
        }
        int index = text.toLowerCase().indexOf(keyword.toLowerCase());
        if (index < 0) {
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.highLightColor)),
                index,
                index + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        textView.setText(spannableString);
    }

    /**
     * Uses the item's stored range instead of searching. That range must lie within the view's
     * text, or setSpan throws.
     */
    private void highlightKeyword(TextView textView, SearchResultItem item) {
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.highLightColor)),
                item.getSpanStart(),
                item.getSpanEnd(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        textView.setText(spannableString);
    }

    /**
     * Decides whether a lift-number row is enabled and sets its color as a side effect: text
     * containing "(已绑定)" turns gray and returns false.
     */
    private boolean isUnboundLiftNumber(TextView textView) {
        if (textView.getText().toString().contains("(已绑定)")) {
            textView.setTextColor(getResColor(R.color.textGrayColor));
            return false;
        }
        textView.setTextColor(getResColor(R.color.textColor));
        return true;
    }

    /**
     * Confirms unbinding by lift number. On success it removes the item, falls back to the empty
     * row if none remain, and reports RESULT_OK while the screen stays open.
     */
    private void showUnbindDialog(SearchResultItem item) {
        LottieAlertDialog.Builder builder = new LottieAlertDialog.Builder(this, 3, "avatar_animate.json")
                .setCustomScale(2f)
                .setTitle(String.format("%s\n(%s:%s)", getString(R.string.ConfirmUnbindTheDeviceHint), getString(R.string.LiftNumber), ((DeviceBoundBean) item.getData()).getLiftNumber()))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        dialog.dismiss();
                        HttpHelper.unbindTerminalAndLift(((DeviceBoundBean) item.getData()).getLiftNumber(), new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                                // remove(Object) removes the first entry equal to item; the same
                                // instance was passed from the bind code.
                                resultItems.remove(item);
                                if (resultItems.size() == 0) {
                                    resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                                }
                                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                                showToast(getString(R.string.AlreadyUnbound));
                                setResult(RESULT_OK);
                            }

                            @Override
                            public void onError(String errorStr) {
                                showToast(errorStr);
                            }
                        });
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
        LottieAlertDialog alertDialog = builder.build();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Shows the amount on its own line and colors it. Example: hint "H" with 12.5 gives
     * "H\n￥12.5?"; "￥" is at index 2, so the span runs from 1 to 7, covering the newline and
     * "￥12.5" but not the question mark.
     */
    private void showConfirmPaymentDialog(String contractId, double money) {
        String description = getString(R.string.ConfirmPaymentHint_1) + "\n￥" + money + "?";
        SpannableString spannableString = new SpannableString(description);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.highLightColor)),
                spannableString.toString().indexOf("￥") - 1,
                spannableString.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        LottieAlertDialog.Builder builder = new LottieAlertDialog.Builder(this, 3, "")
                .setDescription(spannableString.toString())
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        dialog.dismiss();
                        HttpHelper.postContractPaymentConfirm(contractId, new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                                // A confirmed payment closes the search screen with RESULT_OK.
                                showToast(getString(R.string.ConfirmedReceive));
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(String errorStr) {
                                showToast(errorStr);
                            }
                        });
                    }
                })
                .setNegativeListener(Dialog::dismiss);
        // The span is applied after show(); setDescription above received only the plain text.
        LottieAlertDialog dialog = builder.build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setDescriptionColor(getResColor(R.color.textColor));
        dialog.setDescriptionSpan(spannableString);
    }

    // ******************************** Talk Back ********************************
    // 与设备对讲权限
    private static final int REQUESTCODE_talk_back = 1092;


    /**
     * 申请呼叫权限
     */
    private void requestTalkBackPermissions(VideoElevatorInfo.RecordsBean recordsBean) {
        // If any of the storage, camera or audio permissions is missing, the launch waits for
        // onRequestPermissionsResult. With all granted, the talk-back service is started if it has
        // no context yet, and the viewer opens at once.
        CLTalkBackManager.setNotificationLaunchActivity(MainActivity.class);
        if (PermissionChecker.getInstance(this).lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    REQUESTCODE_talk_back);
        } else {
            // 通过，开始使用界面对讲
            if (TalkBackService.getServiceContext() == null) {
                startTalkBackService();
            }
            launcherTalkBackOrViewVideoActivity(recordsBean);
        }
    }

    /**
     * Handles only the talk-back code. Any denied permission, or an empty result array from an
     * interrupted request, shows the denial toast and opens nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUESTCODE_talk_back:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) { // 只要有没有允许的权限就提示
                            showToast(getString(R.string.UserDeniedPermission));
                            return;
                        }
                    }
                    // 权限通过，开始使用界面对讲
                    if (TalkBackService.getServiceContext() == null) {
                        startTalkBackService();
                    }
                    // Uses the field set by the row tap, since the tapped record is not carried
                    // through the permission request.
                    launcherTalkBackOrViewVideoActivity(mRecordsBean);
                } else {
                    showToast(getString(R.string.UserDeniedPermission));
                }
                break;
        }
    }

    /**
     * From Android O on, startForegroundService is used, which requires the service to call
     * startForeground soon after it starts; earlier versions use startService.
     */
    private void startTalkBackService() {
        Intent intent = new Intent(this, TalkBackService.class);
        intent.setAction("PortSip.AndroidSample.Test.REGIEST");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Only call options 1 and 2 open anything. The record goes to the viewer under "elevatorInfo".
     */
    private void launcherTalkBackOrViewVideoActivity(VideoElevatorInfo.RecordsBean recordsBean) {
        if (mSelectedId != 1 && mSelectedId != 2) return;
        Class<?> targetClass = getClsByCalloption(recordsBean);
        Intent intent = new Intent(this, targetClass);
        intent.putExtra("elevatorInfo", recordsBean);
        intent.putExtra("ISVIDEOMONITORLISTCOMEIN", true);
        startActivity(intent);
    }

    /**
     * 根据选中的呼叫方式获取要打开的界面
     *
     * @return Class
     */
    private Class<?> getClsByCalloption(VideoElevatorInfo.RecordsBean mBean) {
        // Option 1 opens ViewVideoActivity when conncamera is 1 and SipTalkBackActivity otherwise;
        // option 2 opens EZViewVideoActivity.
        switch (mSelectedId) {
            case 1:
                if (mBean.getConncamera() == 1) {
                    return ViewVideoActivity.class;
                }
                else {
                    return SipTalkBackActivity.class;
                }
            // 萤石云
            case 2:
                return EZViewVideoActivity.class;

        }
        return SipTalkBackActivity.class;
    }

    // ******************************** Talk Back ********************************

    private String getTitleByOperationType() {
        // Values outside 1 to 4 keep the default title, the same one as 1.
        String title = "安装派工";
        switch (mOperationType) {
            case 1:
                title = "安装派工";
                break;
            case 2:
                title = "调试派工";
                break;
            case 3:
                title = "检验派工";
                break;
            case 4:
                title = "抽查派工";
                break;
        }
        return title;
    }

    /**
     * Sends a one-element JSON array holding the lift number. On success the label becomes "单梯移除",
     * which the row's click handler reads as already added.
     */
    private void addToBlockedList(String elevatorNo, TextView singleAddTV) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(elevatorNo);
        HttpHelper.addToBlockedList(jsonArray, new HttpCallback(SearchActivity.this) {
            @Override
            public void onSuccess(Object result) {
                showLoadingFrame(false);
                showToast("添加成功");
                singleAddTV.setText("单梯移除");
                setResult(RESULT_OK);
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    /**
     * Sends a one-element JSON array holding the lift number. On success the label goes back to
     * "单梯添加", so the next tap adds again.
     */
    private void removeFormBlockedList(String elevatorNo, TextView singleAddTV) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(elevatorNo);
        HttpHelper.removeFormBlockedList(jsonArray, new HttpCallback(SearchActivity.this) {
            @Override
            public void onSuccess(Object result) {
                showLoadingFrame(false);
                showToast("移除成功");
                singleAddTV.setText("单梯添加");
                setResult(RESULT_OK);
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    /**
     * Adds every lift of the building by id. On success this row's all-add button is disabled and
     * its single button is marked as added.
     */
    private void addAllBuildingsElevatorToBlockedList(String buildingName, TextView allAddTV, TextView singleAddTV) {
        HttpHelper.addAllBuildingsElevatorToBlockedList(buildingName, new HttpCallback(SearchActivity.this) {
            @Override
            public void onSuccess(Object result) {
                showLoadingFrame(false);
                showToast("全楼盘添加成功");
                allAddTV.setEnabled(false);
                singleAddTV.setText("单梯移除");
                setResult(RESULT_OK);
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    /**
     * Clearing focus fires the focus listener, which hides the keyboard.
     */
    @Override
    protected void onPause() {
        super.onPause();
        searchEditText.clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pending debounced searches are dropped and mHandler is released, so no search runs after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Clearing the text makes any reply still in flight fail the empty-box check, and the
     * error-history header is reset before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        searchingIcon.setVisibility(View.GONE);
        searchEditText.clearFocus();
        searchEditText.setText("");
        cancelAdjustViews();
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    /**
     * The back key is routed through onBackPressed and consumed, so the same cleanup runs for the
     * key and for the cancel button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request codes 0 (ERP order), 988 (payment delay) and 100 (detail, stage and leader screens)
     * pass an OK answer on to the caller and close this screen; any other code or result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 988 || requestCode == 0) && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 选择负责人title
     */
    private String getChooseTitleByType(int type) {
        // Types other than 2 and 3, including 4, keep the default title.
        String title = "选择负责人";
        switch (type) {
            case 1:
                title = "选择负责人";
                break;
            case 2:
                title = "选择调试员";
                break;
            case 3:
                title = "选择检验员";
                break;
        }
        return title;
    }

    /**
     * 当前任务数描述(台)
     */
    private String getCurrentTaskDescribeByType(int type) {
        // Values outside 1 to 4 keep the installation wording.
        String title = "当前安装任务(台)";
        switch (type) {
            case 1:
                title = "当前安装任务(台)";
                break;
            case 2:
                title = "当前调试任务(台)";
                break;
            case 3:
                title = "当前检验任务(台)";
                break;
            case 4:
                title = "当前抽查任务(台)";
                break;
        }
        return title;
    }

    /**
     * 项目负责人
     */
    private String getLeaderNameTitleByType(int type) {
        // Type 4 and unknown values keep the default title.
        String title = "项目负责人";
        switch (type) {
            case 1:
                title = "项目负责人";
                break;
            case 2:
                title = "调试员";
                break;
            case 3:
                title = "检验员";
                break;
        }
        return title;
    }

    /**
     * 待接收任务数描述(台)
     */
    private String getwaitReceiveTaskDescribeByType(int type) {
        // Values outside 1 to 4 keep the installation wording.
        String title = "待接收安装任务(台)";
        switch (type) {
            case 1:
                title = "待接收安装任务(台)";
                break;
            case 2:
                title = "待接收调试任务(台)";
                break;
            case 3:
                title = "待接收检验任务(台)";
                break;
            case 4:
                title = "待接收抽查任务(台)";
                break;
        }
        return title;
    }
}
