package com.obdetix.service.activity.other;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.obdetix.service.entity.SearchResultItem;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.entity.Worker;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.widget.MyFloatLayout;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Search screen; the kind of search is chosen by the "type" intent extra.
 */
public class SearchActivity extends MyBaseActivity {

    public final static int SEARCH_CONTACT = 0;
    public final static int SEARCH_MESSAGE = 1;
    public final static int SEARCH_LIFT_NUMBER = 2;
    public final static int SEARCH_LIFT_PATH_FROM_BUILDING = 3;
    public final static int SEARCH_ERROR_HISTORY = 4;
    public final static int SEARCH_EMERGENCY_REPAIR = 5;
    public final static int SEARCH_LIFT_FROM_MANAGEMENT = 6;
    public final static int SEARCH_LIFT_INSIDE_BUILDING_GROUP = 7;
    public final static int SEARCH_LIFT_NUMBER_FOR_UNBIND = 8;
    public final static int SEARCH_TERMINAL_IMEI = 9;
    public final static int SEARCH_VIDEO_MONITOR = 10;
    public final static int SEARCH_MAP_POI = 11;
    public final static int SEARCH_LIFT_FOR_MONITOR = 12;
    public final static int SEARCH_PAYMENT = 13;
    /**
     * Codes from 100 up form a separate group; 104 is not used, so callers must pass these exact
     * values.
     */
    public final static int SEARCH_GR_DATABASE = 100;
    public final static int SEARCH_BRAND_DATA = 101;
    public final static int SEARCH_INSTALLATION_BILL = 102;
    public final static int SEARCH_ERP_ORDER = 103;
    public final static int SEARCH_ACCESSORY = 105;
    public final static int SEARCH_ERP_PRODUCT_LIST = 106;
    public final static int SEARCH_ERP_CUSTOMER_NAME = 107;
    public final static int SEARCH_DISPATCH_INSTALLTION_TASK_LIST = 108;
    public final static int SEARCH_DISPATCH_DEBUG_OR_INSPECTION_TASK_LIST = 109;
    public final static int SEARCH_CONTRACT_LIST = 110;
    public final static int SEARCH_LIFT_NO_LIST = 111;
    public final static int SEARCH_ELEVATOR_ARCHIVERS_LIST = 112;
    public final static int SEARCH_INSTALL_CHECK_LIST = 113;
    public final static int SEARCH_UNBLOCKED_ELEVATOR_LIST = 114;
    public final static int SEARCH_TRANSFER_MANAGEMENT_LIST = 115;
    public final static int SEARCH_ELEVATOR_REPORT_CONTRACT_LIST = 116;
    public final static int SEARCH_AUTHORIZE_UNIT_LIST = 117;

    private int searchType;
    private boolean isForward = false;
    private boolean isChooseContact = false;
    private boolean isSelection = false;
    private boolean chooseSendTaskMember = false;
    /**
     * Static, so the list is shared by every instance and outlives this screen.
     */
    public static List<Worker> workerList;
    private ArrayList<SearchResultItem> resultItems = new ArrayList<>();

    Handler mHandler = new Handler();

    /**
     * Posted through mHandler so a search can be scheduled or cancelled instead of run at once.
     */
    Runnable searchRunnable = () -> searchItems();

    @ViewInject(R.id.rootView)
    private View rootView;

    @ViewInject(R.id.searchingIcon)
    private LottieAnimationView searchingIcon;

    @ViewInject(R.id.searchEditText)
    private EditText searchEditText;

    @ViewInject(R.id.searchIcon)
    private View searchIcon;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.searchHistoryFrame)
    private MyFloatLayout searchHistoryFrame;

    @ViewInject(R.id.spinner)
    private NiceSpinner spinner;
    @ViewInject(R.id.v_line)
    private View v_line;
    private String mCompaniesId = "";
    private int mSelectedId = -1;
    private int mOperationType = 1;
    private String mContractId;
    private VideoElevatorInfo.RecordsBean mRecordsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Injection must run after setContentView, since the annotated views are looked up in that
        // layout.
        x.view().inject(this);
        // With no "type" extra the screen falls back to contact search.
        searchType = getIntent().getIntExtra("type", SEARCH_CONTACT);
        // Overwrites the "" default; this is null when the caller passes no "companiesId" extra.
        mCompaniesId = getIntent().getStringExtra("companiesId");
        // Defaults to 1, the same value the field starts with, so callers that omit
        // "operationType" see no change.
        mOperationType = getIntent().getIntExtra("operationType", 1);
        // Only the presence of "forward" matters, not its value, so a caller passing false still
        // turns forwarding on.
        isForward = getIntent().hasExtra("forward");
        // Like "forward", any "chooseContact" extra, whatever its value, enables contact choosing.
        isChooseContact = getIntent().hasExtra("chooseContact");
        isSelection = getIntent().getBooleanExtra("isSelection", false);
        chooseSendTaskMember = getIntent().getBooleanExtra("chooseSendTaskMember", false);
        mContractId = getIntent().getStringExtra("contractId");
        // The intent extras are read first so initViews and adjustViews can branch on the search
        // type and flags.
        initViews();
        adjustViews();
        initRecyclerViewBackgroundColor();
    }

}
