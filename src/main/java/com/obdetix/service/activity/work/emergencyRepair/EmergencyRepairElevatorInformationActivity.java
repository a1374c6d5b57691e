/*
 * Shows one emergency repair order, received as a serialized EmergencyRepairRecordInfo extra, and
 * lets the technician depart to it, resume it, transfer it or close it. onCreate injects the
 * views, fills three RecyclerViews from the record's fields, and then builds the fault panel and
 * an optional video thumbnail, so the record must be read before those panels are built. Depart,
 * resume and close each check the same six permissions (location, storage, phone state, Wi-Fi
 * state) and GPS, take a location fix through LocationHelper, and then call an HttpHelper endpoint
 * with the order id and coordinates. When permissions are missing, operationStatus remembers which
 * action asked for them so that onRequestPermissionsResult can run it again. Every successful
 * server call sets the shared WhetherRefreshEmergencyOrderData preference before this screen
 * finishes or hands over to the next one.
 */
package com.obdetix.service.activity.work.emergencyRepair;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.obdetix.service.activity.mine.ClassInfoActivity;
import com.obdetix.service.activity.work.ShowLocationActivity;
import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.entity.CloseDepartListInformation;
import com.obdetix.service.entity.ElevatorInfo;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.OssHelper;
import com.jalratia.lottiealertdialoglibrary.ClickInputListener;
import com.jalratia.lottiealertdialoglibrary.LottieInputDialog;
import com.me.support.R;
import com.me.support.app.MyApplication;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.LocationHelper;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// 电梯信息
public class EmergencyRepairElevatorInformationActivity extends MyBaseActivity {

    /**
     * These fields are filled by x.view().inject in onCreate, so they stay null until that call
     * has run.
     */
    @ViewInject(R.id.titleBar) private ViewGroup titleBar;
    @ViewInject(R.id.recyclerView_top) private RecyclerView recyclerView_top;
    @ViewInject(R.id.recyclerView_middle) private RecyclerView recyclerView_middle;
    @ViewInject(R.id.recyclerView_bottom) private RecyclerView recyclerView_bottom;
    @ViewInject(R.id.errorPLL) private PercentLinearLayout errorPLL;
    @ViewInject(R.id.errorVideoPLL) private PercentLinearLayout errorVideoPLL;

    //再次启动进入的控件
    @ViewInject(R.id.ReStartRL) private PercentRelativeLayout ReStartRL ;
    @ViewInject(R.id.reStart) TextView reStart;
    /**
     * onCreate shows exactly one of CloseDepartRL and ReStartRL, chosen by the WHETHERPAUSEDCOMEIN
     * extra.
     */
    @ViewInject(R.id.CloseDepartRL) private PercentRelativeLayout CloseDepartRL;
    @ViewInject(R.id.transfer) private TextView transfer;
    @ViewInject(R.id.depart) private TextView depart;

    /**
     * Row data for the three lists. Each adapter reads its own list by position and reports that
     * list's size, so rows added after setAdapter appear only after notifyDataSetChanged.
     */
    private List<ElevatorInfo> topElevatorInfos = new ArrayList<>();
    private List<ElevatorInfo> middleElevatorInfos = new ArrayList<>();
    private List<ElevatorInfo> bottomElevatorInfos = new ArrayList<>();
    /**
     * Request code for SignInActivity; onActivityResult passes RESULT_OK for it on to this
     * screen's caller and finishes. The transfer picker uses request code 0 instead.
     */
    public static final int GOTOCLOSEEMERGENCY = 100;
    /**
     * Copied from the record's address and sent as the address of depart and resume requests,
     * whereas close sends the address returned by the location fix.
     */
    private String mAddress = "";
    /**
     * Order id taken from the record and sent by the depart, resume and close requests.
     */
    private String mId = "";
    /**
     * The order passed in by the launching Intent. It is null until initRecyclerViewDataFromLocal
     * runs, and it is read afterwards by row clicks, both fault panels and the forwarding Intents.
     */
    private EmergencyRepairRecordInfo info = null;
    private boolean pausedComein = false;
    /**
     * Context taken from the RecyclerView parent in each onCreateViewHolder. initDataViewHolder
     * depends on it, which works because a holder is always created before it is bound.
     */
    private Context mContext;
    /**
     * Last validated close reason, kept so that a close retried after a permission grant sends the
     * same text.
     */
    private String mInputStringText = "";
    /**
     * Set false before a depart location request and true on its success, so that a later location
     * error for the same request does not report a failure after a fix already worked.
     */
    private boolean mstopLocation = false;
    private double mLatitude,mLongitude;
    /**
     * Number waiting for the call dialog while the CALL_PHONE permission request is pending.
     */
    private String mCrrentPhoneNo = "";

    /**
     * Intent extra key for the serialized record, used both when this screen is opened and when it
     * forwards the record to SignInActivity or EmergencyRepairDetailsActivity.
     */
    public static final String EMERGENCYREPAIRRECORDINFO = "EmergencyRepairRecordInfo";
    /**
     * Boolean extra key. True means the order was paused, so only the resume panel is shown; a
     * missing extra counts as false.
     */
    public static final String WHETHERPAUSEDCOMEIN = "whetherPausedComein";

    /**
     * Names the action waiting on the location permission request. It holds doDefault until
     * doClose, doStart or doReStart is stored just before the permissions are requested.
     */
    private OperationStatus operationStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_repair_elevator_information);

        // Fills the @ViewInject fields and wires the @Event click methods. It must follow
        // setContentView, and every later step in onCreate depends on the injected views.
        x.view().inject(this);

        operationStatus = new OperationStatus("doDefault");

        pausedComein = getIntent().getBooleanExtra(WHETHERPAUSEDCOMEIN, false);
        if (pausedComein){
            CloseDepartRL.setVisibility(View.GONE);
            ReStartRL.setVisibility(View.VISIBLE);
        }else {
            CloseDepartRL.setVisibility(View.VISIBLE);
            ReStartRL.setVisibility(View.GONE);
        }

        enableEMobMessage(false);

        initTitleBar();
        // initRecyclerView must run before initRecyclerViewDataFromLocal, whose
        // notifyDataSetChanged calls pass the adapters set here through requireNonNull.
        initRecyclerView();
        initRecyclerViewDataFromLocal();

        // Both panels read info, so they must come after initRecyclerViewDataFromLocal.
        addViewToErrorPLL();
        addViewToErrorVideoPLL();
    }

    /**
     * Sets the title from the LiftInfo string and makes the back button act like the system Back
     * key.
     */
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.LiftInfo);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Builds three adapters that share one item layout and initDataViewHolder. They differ in the
     * list they read, the trailing icon they pass, and which rows react to clicks.
     */
    private void initRecyclerView() {
        recyclerView_top.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_top.setAdapter(new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Recorded here so initDataViewHolder has a Context for resources and dp
                // conversion.
                mContext = parent.getContext();
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.elevatorinfo_item, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ElevatorInfo elevatorInfo = topElevatorInfos.get(position);
                // The last row hides its divider so the list does not end with a separator line.
                if (position == topElevatorInfos.size() - 1){
                    holder.itemView.findViewById(R.id.divideLine).setVisibility(View.GONE);
                }

                // Clicks are routed by row title. The location row opens ShowLocationActivity with
                // the record's coordinates, and the two phone rows hand their numbers to
                // callPhoneNum. Other titles do nothing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (topElevatorInfos.get(position).getTitle().equals("地理位置")){
                            startActivity(new Intent(EmergencyRepairElevatorInformationActivity.this, ShowLocationActivity.class)
                                    .putExtra("latitude", info.getLatitude())
                                    .putExtra("longitude", info.getLongitude())
                            );
                        }else if (topElevatorInfos.get(position).getTitle().equals("客户电话")){
                            callPhoneNum(info.getBuildingsPhone());
                        }else if (topElevatorInfos.get(position).getTitle().equals("报修人电话")){
                            callPhoneNum(info.getRepairManPhone());
                        }
                    }
                });
                // Passes the location icon; initDataViewHolder draws it only for rows whose
                // ElevatorInfo reports isShowImage.
                initDataViewHolder(holder, elevatorInfo , R.drawable.ic_v_location);
            }

            @Override
            public int getItemCount() {
                return topElevatorInfos.size();
            }
        });

        recyclerView_middle.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_middle.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                mContext = parent.getContext();
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.elevatorinfo_item, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ElevatorInfo elevatorInfo = middleElevatorInfos.get(position);
                if (position == middleElevatorInfos.size() - 1){
                    holder.itemView.findViewById(R.id.divideLine).setVisibility(View.GONE);
                }
                initDataViewHolder(holder, elevatorInfo , R.drawable.ic_v_location);
            }

            @Override
            public int getItemCount() {
                return middleElevatorInfos.size();
            }
        });

        recyclerView_bottom.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_bottom.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                mContext = parent.getContext();
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.elevatorinfo_item, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ElevatorInfo elevatorInfo = bottomElevatorInfos.get(position);
                if (position == bottomElevatorInfos.size() - 1){
                    holder.itemView.findViewById(R.id.divideLine).setVisibility(View.GONE);
                }
                // Bottom rows get a right-arrow icon instead of the location icon.
                initDataViewHolder(holder, elevatorInfo , R.drawable.icon_right_arrow);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomElevatorInfos.get(position).getTitle().equals("终端转修记录")){
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return bottomElevatorInfos.size();
            }
        });
    }

    /**
     * Does nothing for an empty or null number. If CALL_PHONE is already granted it shows the call
     * dialog at once; otherwise the number waits in mCrrentPhoneNo until the permission result
     * arrives.
     */
    private void callPhoneNum(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) {
            return;
        }
        mCrrentPhoneNo = phoneNo;
        if (PermissionChecker.getInstance(this).checkPermission(Manifest.permission.CALL_PHONE)) {
            CommonDialogUtils.showCallPhoneDialog(this, mCrrentPhoneNo);
        } else {
            // The answer to this request arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, ActivityHelper.REQUEST_CALL_PHONE_PERMISSION);
        }
    }

    /**
     * Binds one row: title, optional trailing icon, value text and colour. Holders are reused, so
     * each branch sets the icon and the colour explicitly; this keeps a recycled row from carrying
     * over the previous row's icon or red text.
     */
    private void initDataViewHolder(RecyclerView.ViewHolder holder, ElevatorInfo elevatorInfo , int arrowImg) {
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(elevatorInfo.getTitle());
        if (elevatorInfo.isShowImage()){
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to a 20 dp square before the drawable is attached.
            Drawable drawable = mContext.getResources().getDrawable(arrowImg);

            //图标宽高一致
            drawable.setBounds(DensityUtils.dip2px(mContext, 0), 0, DensityUtils.dip2px(mContext, 20), DensityUtils.dip2px(mContext, 20));//左、上、右、下

            drawable.setColorFilter(mContext.getResources().getColor(R.color.textLightColor2), PorterDuff.Mode.DST);
            ((TextView)holder.itemView.findViewById(R.id.tv_value)).setCompoundDrawables(null, null, drawable, null);//左、上、右、下

            ((TextView)holder.itemView.findViewById(R.id.tv_value)).setCompoundDrawablePadding(DensityUtils.dip2px(mContext, 6));
        }else {
            ((TextView)holder.itemView.findViewById(R.id.tv_value)).setCompoundDrawables(null, null, null, null);//左、上、右、下
        }

        // Rows flagged by isChangeTextViewColor show their value in red_app and all others in
        // textColor; the text is the same in both branches.
        if (elevatorInfo.isChangeTextViewColor()){
            ((TextView) holder.itemView.findViewById(R.id.tv_value)).setText(elevatorInfo.getValue());
            ((TextView) holder.itemView.findViewById(R.id.tv_value)).setTextColor(mContext.getResources().getColor(R.color.red_app));
        }else {
            ((TextView) holder.itemView.findViewById(R.id.tv_value)).setText(elevatorInfo.getValue());
            ((TextView) holder.itemView.findViewById(R.id.tv_value)).setTextColor(mContext.getResources().getColor(R.color.textColor));
        }

        // The building-name row is handled after the generic branches, so its spannable text from
        // EmergencyRepairDataHelper and its normal colour replace whatever was set above.
        if (elevatorInfo.getTitle().equals("楼盘名称")){
            ((TextView) holder.itemView.findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.textColor));
            ((TextView) holder.itemView.findViewById(R.id.tv_value)).setText(EmergencyRepairDataHelper.getSpannableString(info));
        }

        holder.itemView.measure(0, 0);
        holder.itemView.requestLayout();
    }

    /**
     * Reads the record and turns it into 9 top rows, 4 middle rows and 1 bottom row. The Intent
     * must carry EMERGENCYREPAIRRECORDINFO; without it info is null and the first getId call
     * throws.
     */
    private void initRecyclerViewDataFromLocal() {
        info = (EmergencyRepairRecordInfo) getIntent().getSerializableExtra(EMERGENCYREPAIRRECORDINFO);
        mId = info.getId();
        mLongitude = info.getLongitude();
        mLatitude = info.getLatitude();

        // The title strings also act as keys: the click handlers and initDataViewHolder compare
        // against these exact literals, so renaming a row here changes how it behaves.
        topElevatorInfos.add(new ElevatorInfo("电梯编号", info.getLiftNo(), false, false));
        topElevatorInfos.add(new ElevatorInfo("设备注册代码", info.getOidno(), false, false));
        topElevatorInfos.add(new ElevatorInfo("电梯类型", info.getLiftType(), false, true));
        // The building name is composed from the group name and the alias by
        // EmergencyRepairDataHelper; initDataViewHolder later replaces this row's text with a
        // spannable.
        topElevatorInfos.add(new ElevatorInfo("楼盘名称", EmergencyRepairDataHelper.generateBuildingsName(info.getLiftBuildingGroupName(),info.getBuildingsAlias()), false, false));
        topElevatorInfos.add(new ElevatorInfo("楼栋号", info.getliftName(), false, false));
        topElevatorInfos.add(new ElevatorInfo("地理位置", info.getAddress(), true, false));
        mAddress = info.getAddress();
        topElevatorInfos.add(new ElevatorInfo("客户电话", info.getBuildingsPhone(), false, true));
        topElevatorInfos.add(new ElevatorInfo("报修人", info.getRepairMan(), false, false));
        topElevatorInfos.add(new ElevatorInfo("报修人电话", info.getRepairManPhone(), false, true));

        middleElevatorInfos.add(new ElevatorInfo("最新现场描述", info.getSceneDescriptionText(), false, false));
        middleElevatorInfos.add(new ElevatorInfo("最新故障来源", info.getSourceFailure(), false, false));
        middleElevatorInfos.add(new ElevatorInfo("最早发生时间", info.getOccurTimeText(), false, false));
        middleElevatorInfos.add(new ElevatorInfo("最新更新时间", info.getUpdateddate(), false, false));

        // The bottom list has one fixed row whose value is always 无 (none), whatever the record
        // holds.
        bottomElevatorInfos.add(new ElevatorInfo("终端转修记录", "无", true, false));

        // The adapters were attached earlier with empty lists, so notifyDataSetChanged is needed
        // to draw the rows now in place.
        Objects.requireNonNull(recyclerView_top.getAdapter()).notifyDataSetChanged();
        Objects.requireNonNull(recyclerView_middle.getAdapter()).notifyDataSetChanged();
        Objects.requireNonNull(recyclerView_bottom.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Adds two title/value rows, then three single-title panels for the fault description, reason
     * and handling, in that order.
     */
    private void addViewToErrorPLL() {
        errorPLL.addView(new ElevatorItemView(this)
                .setTitle("最新故障名称")
                .setValue(info.getLiftErrorName())
                .setDivideLineShow(true));

        errorPLL.addView(new ElevatorItemView(this)
                .setTitle("故障码")
                .setValue(info.getFaultCodeName())
                .setDivideLineShow(false));

        // The list holds one value at a time; it is cleared and refilled before each later panel
        // is built.
        List<String> values = new ArrayList<>();
        values.add(info.getFaultCodeDesc());
        errorPLL.addView(new OneKeyMoreValueView(this)
                .setTitle("故障描述：")
                .addValues(values)
        );

        values.clear();
        values.add(info.getFaultReason());
        errorPLL.addView(new OneKeyMoreValueView(this)
                .setTitle("故障原因：")
                .addValues(values)
        );

        values.clear();
        values.add(info.getHandleMethod());
        errorPLL.addView(new OneKeyMoreValueView(this)
                .setTitle("故障处理：")
                .addValues(values)
        );
    }

    /**
     * Hides the video section when the record has no file path. Otherwise it adds a header row and
     * an empty horizontal container at once, and fills the container with a clickable thumbnail
     * only after the temporary URL arrives.
     */
    private void addViewToErrorVideoPLL() {
        if (TextUtils.isEmpty(info.getFilePath())){
            errorVideoPLL.setVisibility(View.GONE);
            return;
        }
        errorVideoPLL.addView(new ElevatorItemView(this).setTitle("故障视频佐证").setValue("").setDivideLineShow(true));

        final PercentLinearLayout percentLinearLayout = new PercentLinearLayout(EmergencyRepairElevatorInformationActivity.this);
        errorVideoPLL.addView(percentLinearLayout);
        percentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // getLayoutParams is non-null here only because addView has already given the child
        // default layout parameters; setting sizes before the addView call would dereference null.
        percentLinearLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        percentLinearLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        //将OSS路径转换成临时路径
        OssHelper.getTempUrl(info.getFilePath(), new OssHelper.UrlCallback() {
            @Override
            public void onSuccess(String url) {
                LogUtils.e("tempUrl-->"+url);
                final String tempUrl = url;

                PercentRelativeLayout percentRelativeLayout = new PercentRelativeLayout(EmergencyRepairElevatorInformationActivity.this);
                percentLinearLayout.addView(percentRelativeLayout);
                // The tile and the thumbnail share one size taken from screen-width fractions; the
                // play icon is a smaller square placed on top.
                percentRelativeLayout.getLayoutParams().height = DensityUtils.widthPercentToPix(0.284);
                percentRelativeLayout.getLayoutParams().width = DensityUtils.widthPercentToPix(0.452);

                ImageView imageView = new ImageView(EmergencyRepairElevatorInformationActivity.this);
                ImageView playIcon = new ImageView(EmergencyRepairElevatorInformationActivity.this);

                // The thumbnail is added before the play icon, so the icon is drawn over it.
                percentRelativeLayout.addView(imageView);
                percentRelativeLayout.addView(playIcon);

                Glide.with(EmergencyRepairElevatorInformationActivity.this).load(tempUrl).into(imageView);
                imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.284);
                imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.452);

                playIcon.getLayoutParams().height = DensityUtils.widthPercentToPix(0.112);
                playIcon.getLayoutParams().width = DensityUtils.widthPercentToPix(0.112);

                // The cast below relies on the icon's parameters having been created by its
                // RelativeLayout-based parent; CENTER_IN_PARENT then centres the icon over the
                // thumbnail.
                playIcon.setImageDrawable(EmergencyRepairElevatorInformationActivity.this.getResources().getDrawable(R.drawable.pre_view_video_icon));
                ((RelativeLayout.LayoutParams) playIcon.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
                playIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                int padding = DensityUtils.widthPercentToPix(0.03);
                imageView.setPadding(padding,padding,padding,padding);

                // Tapping anywhere on the tile plays the temporary URL captured in this callback.
                percentRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApplication.instance.playVideo(tempUrl, EmergencyRepairElevatorInformationActivity.this);
                    }
                });
            }

            @Override
            public void onFailed(String error) {
                // On failure only a toast appears; the header and the empty container added
                // earlier stay on screen.
                showToast("获取视频的临时路径失败！");
            }
        });
    }

    /**
     * Opens the staff picker with request code 0. The chosen ids come back through
     * onActivityResult, which posts the transfer.
     */
    @Event(value = R.id.transfer)
    private void click_transfer(View view) {
        Intent intent = new Intent(this, ClassInfoActivity.class);
        intent.putExtra("chooseTaskMember", "");
        intent.putExtra("isEmergencyComein", true);
        startActivityForResult(intent, 0);
    }

    /**
     * Closes the order with the given reason. Without the permissions it only records doClose and
     * asks for them. With them but GPS off, it asks the user to turn location on. Otherwise it
     * takes one fix and sends the located address, the coordinates as strings, the reason and mId.
     */
    private void doClose(String feedback) {
        if (PermissionChecker.getInstance(EmergencyRepairElevatorInformationActivity.this).lacksPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE
        )) {
            operationStatus.setmStatus("doClose");
            ActivityCompat.requestPermissions(EmergencyRepairElevatorInformationActivity.this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE
                    },
                    ActivityHelper.REQUEST_LOCATION_PERMISSION);
        } else {
            if (LocationHelper.isOpenGPS(EmergencyRepairElevatorInformationActivity.this)) {
                showLoadingFrame(true);
                LocationHelper.locate(this, new LocationHelper.OnLocationCallback() {
                    @Override
                    public void onSuccess(double latitude, double longitude, String address, AMapLocation aMapLocation) {
                        HttpHelper.closeEmergency(new CloseDepartListInformation(address, feedback, mId)
                                .setLatitude(String.valueOf(latitude))
                                .setLongitude(String.valueOf(longitude)), new MyBaseHttpHelper.OnHttpFinishCallback() {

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
                                //设置全局刷新 onResume 数据的变量
                                SystemUtils.setPreferenceBoolean(EmergencyRepairElevatorInformationActivity.this,"WhetherRefreshEmergencyOrderData", true);
                                showLoadingFrame(false);
                                showToast(data.toString());

                                // RESULT_OK lets the launching screen know the order was closed
                                // before this one finishes.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(String msg) {
                                showLoadingFrame(false);
                                showToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode) {
                        showLoadingFrame(false);
                        showToast(getString(R.string.LocateFailed));
                    }
                });
            } else {
                showLoadingFrame(false);
                CommonDialogUtils.showAskLocateFunctionDialog(EmergencyRepairElevatorInformationActivity.this);
            }
        }
    }

    /**
     * Asks for a close reason in a dialog prefilled with the CloseReasonTip text. The input is
     * trimmed. Empty input or the unchanged tip is refused, and so is anything over 50 characters,
     * so 50 characters pass and 51 do not.
     */
    private void click_close(View view) {

        LottieInputDialog inputDialog = new LottieInputDialog.Builder(
                this, 6, "write_animate.json")
                .setCustomScale(1.3f)
                .setTitle(getString(R.string.ConfirmCloseUrgentRepairOrder))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickInputListener() {
                    @Override
                    public void onClick(final LottieInputDialog dialog) {
                        if (dialog.getInputString().trim().length() == 0
                                || dialog.getInputString().trim().equals(getString(R.string.CloseReasonTip))){
                            showToast(getResources().getString(R.string.PleaseInputCloseReason));
                            return;
                        }
                        if (dialog.getInputString().trim().length() > 50){
                            showToast(getResources().getString(R.string.InputTextTooLong));
                            return;
                        }
                        // Kept in a field so the permission path can call doClose again with the
                        // same reason.
                        mInputStringText = dialog.getInputString().trim();

                        doClose(mInputStringText);

                        // The dialog closes once doClose has started; the close itself completes
                        // later in the location and HTTP callbacks.
                        dialog.dismiss();
                    }
                })
                .setNegativeListener(new ClickInputListener() {
                    @Override
                    public void onClick(final LottieInputDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.show();
        // The tip is written into the field after show(), which is why the positive handler treats
        // the unchanged tip as empty input.
        inputDialog.setPreWriteStringWithSelection(getString(R.string.CloseReasonTip));
    }

    /**
     * Starts travel to the site. It uses the same permission and GPS gate as doClose and stores
     * doStart when permissions are missing. After a fix it posts the start with the record's
     * address, not the located one.
     */
    @Event(value = R.id.depart)
    private void click_depart(View view) {
        if (PermissionChecker.getInstance(EmergencyRepairElevatorInformationActivity.this).lacksPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE
        )) {
            operationStatus.setmStatus("doStart");
            ActivityCompat.requestPermissions(EmergencyRepairElevatorInformationActivity.this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE
                    },
                    ActivityHelper.REQUEST_LOCATION_PERMISSION);
        } else {
            if (LocationHelper.isOpenGPS(EmergencyRepairElevatorInformationActivity.this)) {
                showLoadingFrame(true);
                mstopLocation = false;
                LocationHelper.locate(this, new LocationHelper.OnLocationCallback() {
                    @Override
                    public void onSuccess(double latitude, double longitude, String address, AMapLocation aMapLocation) {
                        mstopLocation = true;

                        postRepairStart(mId, mAddress, latitude, longitude);
                    }

                    @Override
                    public void onError(int errorCode) {
                        showLoadingFrame(false);
                        // Suppresses the failure toast when this request already delivered a fix.
                        if (!mstopLocation){
                            showToast(getString(R.string.LocateFailed));
                        }
                    }
                });
            } else {
                showLoadingFrame(false);
                CommonDialogUtils.showAskLocateFunctionDialog(EmergencyRepairElevatorInformationActivity.this);
            }
        }
    }

    /**
     * Posts the order id, the record address and the coordinates as form values to startWorkTask.
     * On success it sets the refresh flag, opens SignInActivity with the record under request code
     * GOTOCLOSEEMERGENCY, and finishes this screen.
     */
    private void postRepairStart(String id, String address, double latitude, double longitude) {
        List<KeyValue> keyValueList = new ArrayList<>();
        keyValueList.add(new KeyValue("id", id));
        keyValueList.add(new KeyValue("address", address));
        keyValueList.add(new KeyValue("longitude", String.valueOf(longitude)));
        keyValueList.add(new KeyValue("latitude", String.valueOf(latitude)));
        HttpHelper.startWorkTask(keyValueList, 1, new MyBaseHttpHelper.OnHttpFinishCallback() {

            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object o) {
                showLoadingFrame(false);
                //设置全局刷新 onResume 数据的变量
                SystemUtils.setPreferenceBoolean(EmergencyRepairElevatorInformationActivity.this,"WhetherRefreshEmergencyOrderData", true);

                Intent intent = new Intent(EmergencyRepairElevatorInformationActivity.this, SignInActivity.class);
                intent.putExtra(EMERGENCYREPAIRRECORDINFO, info);
                startActivityForResult(intent, GOTOCLOSEEMERGENCY);
                finish();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                showLoadingFrame(false);
            }
        });
    }

    /**
     * Resumes a paused order through the same gate as depart, storing doReStart when permissions
     * are missing; a successful fix leads to postRepairReStart.
     */
    @Event(value = R.id.ReStartRL)
    private void click_ReStart(View view) {
        if (PermissionChecker.getInstance(EmergencyRepairElevatorInformationActivity.this).lacksPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE
        )) {
            operationStatus.setmStatus("doReStart");
            ActivityCompat.requestPermissions(EmergencyRepairElevatorInformationActivity.this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE
                    },
                    ActivityHelper.REQUEST_LOCATION_PERMISSION);
        } else {
            if (LocationHelper.isOpenGPS(EmergencyRepairElevatorInformationActivity.this)) {
                showLoadingFrame(true);
                LocationHelper.locate(this, new LocationHelper.OnLocationCallback() {
                    @Override
                    public void onSuccess(double latitude, double longitude, String address, AMapLocation aMapLocation) {
                        postRepairReStart(mId, mAddress, latitude, longitude);
                    }

                    @Override
                    public void onError(int errorCode) {
                        showLoadingFrame(false);
                        showToast(getString(R.string.LocateFailed));
                    }
                });
            } else {
                showLoadingFrame(false);
                CommonDialogUtils.showAskLocateFunctionDialog(EmergencyRepairElevatorInformationActivity.this);
            }
        }
    }

    /**
     * The location request code is shared by depart, re-start and close, so operationStatus records which
     * action asked for the permissions. On a full grant the screen takes one location fix and then
     * re-runs that action, which checks permissions and GPS again and locates a second time. A
     * grant with an empty result array gets the same denial toast as a refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ActivityHelper.REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        showToast(getString(R.string.UserDeniedPermission));
                        return;
                    }
                }

                if (LocationHelper.isOpenGPS(EmergencyRepairElevatorInformationActivity.this)) {
                    showLoadingFrame(true);
                    LocationHelper.locate(this, new LocationHelper.OnLocationCallback() {
                        @Override
                        public void onSuccess(double latitude, double longitude, String address, AMapLocation aMapLocation) {
                            // doDefault means no action was waiting, so the fix is discarded. Each
                            // other status runs its action again from the start.
                            if (operationStatus.getmStatus().equals("doDefault")){
                                return;
                            }else if (operationStatus.getmStatus().equals("doClose")){
                                doClose(mInputStringText);
                            }else if (operationStatus.getmStatus().equals("doStart")){
                                // Passing null works because these handlers never read their View
                                // argument.
                                click_depart(null);
                            }else if (operationStatus.getmStatus().equals("doReStart")){
                                click_ReStart(null);
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            showLoadingFrame(false);
                            showToast(getString(R.string.LocateFailed));
                        }
                    });
                } else {
                    showLoadingFrame(false);
                    CommonDialogUtils.showAskLocateFunctionDialog(EmergencyRepairElevatorInformationActivity.this);
                }
            } else {
                showToast(getString(R.string.UserDeniedPermission));
            }
        } else if (requestCode == ActivityHelper.REQUEST_CALL_PHONE_PERMISSION) {
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        showToast(getString(R.string.UserDeniedPermission));
                        return;
                    }
                }
                // Shows the call dialog for the number saved by callPhoneNum.
                CommonDialogUtils.showCallPhoneDialog(this, mCrrentPhoneNo);
            }
        }
    }

    /**
     * Sends the same form values as postRepairStart, but to resumeWorkTask. On success it sets the
     * refresh flag and replaces this screen with EmergencyRepairDetailsActivity for the same
     * record.
     */
    private void postRepairReStart(String id, String address, double latitude, double longitude) {
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("id",id));
        list.add(new KeyValue("address",address));
        list.add(new KeyValue("longitude",String.valueOf(longitude)));
        list.add(new KeyValue("latitude",String.valueOf(latitude)));
        HttpHelper.resumeWorkTask(list, 1,new MyBaseHttpHelper.OnHttpFinishCallback(){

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
                //设置全局刷新 onResume 数据的变量
                SystemUtils.setPreferenceBoolean(EmergencyRepairElevatorInformationActivity.this,"WhetherRefreshEmergencyOrderData", true);
                startActivity(new Intent(EmergencyRepairElevatorInformationActivity.this, EmergencyRepairDetailsActivity.class)
                        .putExtra(EMERGENCYREPAIRRECORDINFO, info));
                finish();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                showLoadingFrame(false);
            }
        });
    }

    /**
     * Handles the SignInActivity and staff picker results. A successful sign-in flow passes
     * RESULT_OK up and finishes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOTOCLOSEEMERGENCY && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        } else if(requestCode == 0 && resultCode == RESULT_OK){
            // Builds a JSON body of urgentrepairId and staffIdList from the picker's
            // comma-separated memberIds. For "12,34" the list is ["12","34"], and String.split
            // drops trailing empty strings, so "12,34," gives the same list. A null Intent or
            // memberIds throws, the catch below swallows it, and no request is sent.
            try {
                JSONObject body = new JSONObject();
                body.put("urgentrepairId", info.getId());
                JSONArray staffIdList = new JSONArray();
                String memberIds = Objects.requireNonNull(data).getStringExtra("memberIds");
                String[] members = memberIds.split("[,]");
                for (String member : members) {
                    staffIdList.put(member);
                }
                body.put("staffIdList",staffIdList);
                HttpHelper.transferOrderTask(body, 1, new MyBaseHttpHelper.OnHttpFinishCallback() {
                    @Override
                    public void onHttpStart() {
                        showLoadingFrame(true);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        showLoadingFrame(false);
                        // finish is posted with a 2000 ms delay on the activity handler, so the
                        // confirmation toast appears while the screen is still shown.
                        maskOperation(true);

                        showToast("工单已转派");
                        SystemUtils.setPreferenceBoolean(EmergencyRepairElevatorInformationActivity.this, "WhetherRefreshEmergencyOrderData", true);

                        getHandler().postDelayed(() -> finish(), 2000);
                    }

                    @Override
                    public void onError(String msg) {
                        showLoadingFrame(false);
                        showToast(msg);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
