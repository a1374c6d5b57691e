/*
 * Shows one device installation form in three modes, chosen by an Intent extra: a read-only view
 * of a stored record, an edit of that record, or a new form that restores a draft kept as JSON in
 * preferences. Lift details, twelve electrical signal rows and six power-hub rows live in three
 * RecyclerViews whose backing lists are filled once, while seven photo views sit in the layout.
 * Submitting checks three required fields, uploads every new local file under a fresh random key,
 * and posts the form as JSON once the last upload finishes. Leaving create mode saves a draft
 * first and may ask whether to keep it.
 */
package com.obdetix.service.activity.work.dataCollection;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.dataCollection.dialog.BrandSelectedDialog;
import com.obdetix.service.activity.work.installGuide.InstallGuideActivity;
import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.BaseRecyclerViewInfo;
import com.obdetix.service.entity.Brand;
import com.obdetix.service.entity.DeviceInstallFormRecordInfo;
import com.obdetix.service.entity.DeviceInstallformInfo;
import com.obdetix.service.entity.ElectricalSignalFormInfo;
import com.obdetix.service.entity.SubmitDeviceInstallFormInfo;
import com.obdetix.service.helper.BrandHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.OssHelper;
import com.obdetix.service.widget.PictureSelectHelperView;
import com.obdetix.service.widget.SimplifyPictureSelectHelperView;
import com.google.gson.Gson;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.ClickUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.FileUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.RandomUtils;
import com.me.support.utils.ShareUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.timeSelectDialog.DoubleTimeSelectDialog;
import com.me.support.widget.timeSelectDialog.TimeUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Form state is split between the view tree and fields. Typed text and picture paths are read back
 * from child views by index whenever they are needed. Upload keys, the chosen brand id and the
 * drawing path live in fields of this activity.
 */
public class DeviceInstallationConfirmationActivity extends MyBaseActivity {


    @ViewInject(R.id.liftInfoRV)
    private RecyclerView liftInfoRV;
    /**
     * Six lift rows in a fixed order: project name, lift number, confirm date, control system,
     * drawing and brand. Positions 2, 4 and 5 are refreshed by number, and children 0, 1, 2, 3 and
     * 5 are read by index on submit and on saving a draft. Inserting or reordering rows would
     * break all of these places at once.
     */
    private List<BaseRecyclerViewInfo> baseRecyclerViewInfos = new ArrayList<>();//电梯基础信息

    @ViewInject(R.id.electricalSignalFormRV)
    private RecyclerView electricalSignalFormRV;//电气信号表
    /**
     * Twelve signal rows, where position i holds point x(i+1). upLoadPictures, saveEditData and
     * generateSubmitDataJson all read them by child index in this same order, so the list must
     * stay at twelve rows in x1..x12 order.
     */
    private List<ElectricalSignalFormInfo> electricalSignalFormInfos = new ArrayList<>();

    @ViewInject(R.id.collectorFormRV)
    private RecyclerView collectorFormRV;//电源集线器
    /**
     * Row 0 is a fixed header shown as disabled text. Rows 1 to 5 are photo rows for the cabinet
     * DC point, cabinet AC point, cabinet power strip, car-top power strip and car-top DC point.
     * They are saved and submitted in that order.
     */
    private List<BaseRecyclerViewInfo> collectorInfos = new ArrayList<>();



    @ViewInject(R.id.pictureSelectView_2_1)
    private PictureSelectHelperView pictureSelectView_2_1;//拍照上传 机房
    @ViewInject(R.id.pictureSelectView_2_2)
    private PictureSelectHelperView pictureSelectView_2_2;//拍照上传 轿顶
    @ViewInject(R.id.pictureSelectView_3_1)
    private PictureSelectHelperView pictureSelectView_3_1;//拍照上传 控制柜
    @ViewInject(R.id.pictureSelectView_3_2)
    private PictureSelectHelperView pictureSelectView_3_2;//拍照上传 电梯主板

    @ViewInject(R.id.pictureSelectView_5_1)
    private PictureSelectHelperView pictureSelectView_5_1;//拍照上传 上下行开关门图纸
    @ViewInject(R.id.pictureSelectView_5_2)
    private PictureSelectHelperView pictureSelectView_5_2;//拍照上传 上下行开关门实物
    @ViewInject(R.id.pictureSelectView_6_1)
    private PictureSelectHelperView pictureSelectView_6_1;//拍照上传 电梯待检查梯/装修后梯

    /**
     * The whole page scrolls in this view, and the share action captures it as one long bitmap.
     */
    @ViewInject(com.king.zxing.R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Filled only outside view mode, with the seven photo views in layout order. upLoadPictures
     * reads entries 0 to 6 by index, so the add order below decides which submit slot each photo
     * lands in.
     */
    List<PictureSelectHelperView> pictureSelectHelperViews = new ArrayList<>();//非电气图纸的图片
    /**
     * Rebuilt on every submit from the rows that are attached at that moment. It holds 24
     * electrical views (a drawing view and an actual view per row), followed by 5 collector views.
     */
    List<SimplifyPictureSelectHelperView> simplifyPictureSelectHelperViews = new ArrayList<>();//电气图纸的图片

    @ViewInject(R.id.remarkEt)
    private EditText remarkEt;//底层说明

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.btn_submit_PLL)
    private PercentLinearLayout btn_submit_PLL;

    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;//时间选择界面

    private boolean isSelectedOccurTime = false;//是否已经选择完发生时间

    private String upDownImageUrl = "";

    /**
     * One slot per uploadable file, 37 in all. Each slot holds the key or kept value that
     * generateSubmitDataJson sends for that file, and slot 36 is the electrical drawing. A null
     * slot stays null until upLoadPictures writes it.
     */
    private String[] upLoadPictureUrlArr = new String[37];

    public static final String COMEIN_TYPE_NAME = "comeIn_type";
    public static final int COMEIN_TYPE_VIEW = 0;//从查看界面过来
    public static final int COMEIN_TYPE_EDIT = 1;//从编辑界面过来
    public static final int COMEIN_TYPE_CREATE = 2;//从创建界面过来
    public static final String DEVICE_INSTALL_BILLS = "device_install_bills";//安装单对象对应都key
    /**
     * Set only in view and edit mode, from the DEVICE_INSTALL_BILLS extra. It is read straight
     * away in onCreate, so a caller opening either mode must put the record in the Intent.
     */
    private DeviceInstallFormRecordInfo.DataBean.RecordsBean mRecordsBean;//查看或编辑界面装安装单信息的对象

    /**
     * Stays null when no draft is stored. Every read in create mode falls back to an empty string
     * or the placeholder when it is null.
     */
    private DeviceInstallformInfo mDeviceInstallformInfo = null;//仅创建界面用，保存上次编辑的数据，

    private boolean isCreateDeviceInstallBillsComeIn = true;


    /**
     * Read by every bind, click handler and submit step. An Intent without the extra opens view
     * mode.
     */
    private int comeInType = 0;//从哪个界面进来的,默认从查看界面进来的

    /**
     * Number of uploads still running for the current submit. The form is posted by whichever path
     * sees it at zero.
     */
    private transient int mUpLoadPictureCount = 0;
    /**
     * Overwritten for each slot in the upload loop. putObject receives the key's value at call
     * time, so a later overwrite doesn't change an upload that has already started.
     */
    private String mUpLoadFileKey = "";


    private static final int SELECT_FILE_CODE = 200;
    /**
     * Local path of the chosen electrical drawing, where empty means none. It becomes slot 36 at
     * submit and is stored in the draft as a plain path, not a remote key.
     */
    private String mSelectedFilePath = "";

    List<Brand> mBrandList = new ArrayList<>();
    private BrandSelectedDialog mBrandSelectedDialog = null;
    public static final int SELECT_LIFT_BRAND = 300;
    /**
     * Id of the chosen brand, sent as the brand id on submit. It is set from the brand search
     * result or from the second part of the draft's brand field, and create mode refuses to submit
     * without it.
     */
    private String isSelectedBrandId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_installation_confirmation);
        // Injection fills the @ViewInject fields, so it must run before the mode switch below
        // touches remarkEt and before any RecyclerView is used.
        x.view().inject(this);
        // A missing extra falls back to view mode.
        comeInType = getIntent().getIntExtra(DeviceInstallationConfirmationActivity.COMEIN_TYPE_NAME, COMEIN_TYPE_VIEW);
        switch (comeInType) {
            case COMEIN_TYPE_VIEW:
                // View mode shows the record's remark read-only with no hint, and removes the
                // submit bar.
                mRecordsBean = (DeviceInstallFormRecordInfo.DataBean.RecordsBean) getIntent().getSerializableExtra(DEVICE_INSTALL_BILLS);
                remarkEt.setHint("");
                remarkEt.setEnabled(false);
                remarkEt.setText(mRecordsBean.getRemark());
                btn_submit_PLL.setVisibility(View.GONE);
                break;
            case COMEIN_TYPE_EDIT:
                mRecordsBean = (DeviceInstallFormRecordInfo.DataBean.RecordsBean) getIntent().getSerializableExtra(DEVICE_INSTALL_BILLS);
                remarkEt.setText(mRecordsBean.getRemark());
                break;
            case COMEIN_TYPE_CREATE:
                // The draft is the JSON that saveEditData writes under this key. A cleared draft
                // is stored as an empty string, so both a missing draft and a cleared one leave
                // mDeviceInstallformInfo null.
                String draftJson = SystemUtils.getPreferenceString("device_install_form_edit_data");
                if (!TextUtils.isEmpty(draftJson)) {
                    Gson gson = new Gson();
                    mDeviceInstallformInfo = gson.fromJson(draftJson, DeviceInstallformInfo.class);
                }
                if (mDeviceInstallformInfo != null) {
                    if (!TextUtils.isEmpty(mDeviceInstallformInfo.getRemark())) {
                        remarkEt.setText(mDeviceInstallformInfo.getRemark());
                    }
                }
                break;
        }

        initTitleBar();
        // Adapters are attached before the lists are filled, because the fill step calls
        // notifyDataSetChanged through Objects.requireNonNull on each adapter, and that would
        // throw with no adapter set. Picture views are set up afterwards, since create mode reads
        // the draft loaded above.
        initRecyclerView();
        initRecyclerViewDataFromLocal();
        initPictureSelectHelperView();
        initdescriptionEt(remarkEt);
    }

    /**
     * 截屏分享
     */
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.DeviceInstallConfirmList);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // Back goes through onBackPressed, so create mode still saves its draft when the title-bar
        // button is used.
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> {
            onBackPressed();
        });

        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.GONE);
        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageDrawable(getResources().getDrawable(R.drawable.icon_share));
        titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap inside the ClickUtils double-click window is dropped.
                if (ClickUtils.checkDoubleClick()) {
                    return;
                }
                showLoadingFrame(true);
                Bitmap longScreenBitmap = null;
                try {
                    longScreenBitmap = BitmapUtils.getBitmapForScrollView(scrollView);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The bitmap is only checked for null here. What is shared is the file at
                // AppConfig.SCREEN_SHARE_PAHT, with an image MIME type.
                if (longScreenBitmap != null) {
                    ShareUtils.shareFile(DeviceInstallationConfirmationActivity.this, new File(AppConfig.SCREEN_SHARE_PAHT), "image/*");
                }
                // The loading frame is cleared after a fixed 1.5 seconds, whether or not the
                // capture or the share succeeded.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showLoadingFrame(false);
                    }
                }, 1500);
            }
        });
    }

    private void initRecyclerView() {
        // Each of the three adapters reads its backing list directly. The view holders are plain
        // wrappers, and every child view is looked up with findViewById on each bind.
        liftInfoRV.setLayoutManager(new LinearLayoutManager(this));
        liftInfoRV.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_install_lift_info_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

                BaseRecyclerViewInfo baseRecyclerViewInfo = baseRecyclerViewInfos.get(position);

                // Only these three exact titles get a highlighted trailing asterisk. The span runs
                // from length minus one to length, so it colours just the last character, the
                // asterisk. A new required row needs its exact title added here.
                if (baseRecyclerViewInfo.getTitle().equals("单位(子单位)项目名称 *") || baseRecyclerViewInfo.getTitle().equals("电梯控制系统 *") || baseRecyclerViewInfo.getTitle().equals("电梯品牌 *")) {
                    // 必填项末尾的*高亮
                    SpannableString spannableString = new SpannableString(baseRecyclerViewInfo.getTitle());
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.highLightColor)), baseRecyclerViewInfo.getTitle().length()
                            - 1, baseRecyclerViewInfo.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) holder.itemView.findViewById(R.id.tv_title)).setTextColor(getResColor(R.color.textColor));
                    ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(spannableString);
                } else {
                    ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(baseRecyclerViewInfo.getTitle());
                }
                // Mode-specific filling and the click handler are applied on every bind, so a
                // recycled holder always gets the state of the row it now shows.
                setLiftInfoViewHolderByComeInType(comeInType, baseRecyclerViewInfo, holder);
                // The item is measured with unspecified size and laid out again after binding, so
                // its height follows the content just bound. The other two adapters do the same.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return baseRecyclerViewInfos.size();
            }
        });


        electricalSignalFormRV.setLayoutManager(new LinearLayoutManager(this));
        electricalSignalFormRV.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.electrical_signal_form_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each signal row gets a fixed height from DensityUtils.widthPercentToPix(0.44),
                // set before its content is bound.
                holder.itemView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.44);
                ElectricalSignalFormInfo info = electricalSignalFormInfos.get(position);
                setElectricalSignalFormViewHolderByComeInType(comeInType, info, holder);
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return electricalSignalFormInfos.size();
            }
        });


        collectorFormRV.setLayoutManager(new LinearLayoutManager(this));
        collectorFormRV.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.collector_form_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                BaseRecyclerViewInfo baseRecyclerViewInfo = collectorInfos.get(position);
                ((TextView) holder.itemView.findViewById(R.id.titleTV)).setText(baseRecyclerViewInfo.getTitle());
                EditText valueET = holder.itemView.findViewById(R.id.valueET);
                SimplifyPictureSelectHelperView valuePictureView = holder.itemView.findViewById(R.id.valuePictureView);
                // Every collector row passes its value to the picture view, but only rows 1 to 5
                // show that view. Row 0 shows its value as disabled text instead, and keeps its
                // layout height.
                valuePictureView.setCacheUrlPath(baseRecyclerViewInfo.getValue());
                if (position == 0) {
                    valueET.setText(baseRecyclerViewInfo.getValue());
                    valueET.setEnabled(false);
                    valueET.setVisibility(View.VISIBLE);
                    valuePictureView.setVisibility(View.GONE);
                } else {
                    // Photo rows get half the height ratio of a signal row, 0.22 against 0.44.
                    holder.itemView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.22);//22%
                    valueET.setVisibility(View.GONE);
                    valuePictureView.setVisibility(View.VISIBLE);
                }
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return collectorInfos.size();
            }
        });
    }

    /**
     * 电源集线器
     *
     * @param comeInType
     * @param baseRecyclerViewInfo
     * @param valueET
     */
    private void setCollectorFormViewHolderByComeInType(int comeInType, BaseRecyclerViewInfo baseRecyclerViewInfo, EditText valueET) {
        switch (comeInType) {
            case COMEIN_TYPE_VIEW:
                valueET.setHint("");
                valueET.setEnabled(false);
                valueET.setText(baseRecyclerViewInfo.getValue());
                break;
            case COMEIN_TYPE_EDIT:
            case COMEIN_TYPE_CREATE:
                if (!TextUtils.isEmpty(baseRecyclerViewInfo.getValue())) {
                    valueET.setText(baseRecyclerViewInfo.getValue());
                }
                valueET.setEnabled(true);
                initdescriptionEt(valueET);
                break;
        }
    }


    /**
     * 电气信号表
     *
     * @param comeInType
     * @param info
     * @param holder
     */
    private void setElectricalSignalFormViewHolderByComeInType(int comeInType, ElectricalSignalFormInfo info, RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.inPutPointTV)).setText(info.getInPutPoint());
        ((TextView) holder.itemView.findViewById(R.id.signalContentTV)).setText(info.getSignalContent());
        ((TextView) holder.itemView.findViewById(R.id.layoutSignalPointTV)).setText(info.getLayoutSignalPonit());
        ((TextView) holder.itemView.findViewById(R.id.remarkTV)).setText(info.getRemark());
        ((TextView) holder.itemView.findViewById(R.id.signalContentTypeTV)).setText(info.getSignalContentType());
        ((TextView) holder.itemView.findViewById(R.id.actualSignalPointTV)).setText(info.getActualSignalPoint());
        // The six text labels come straight from the row. The remark field and the two picture
        // views are handled per mode below, and remarkET keeps its text only in the view, where
        // saving and submitting read it back.
        EditText remarkET = holder.itemView.findViewById(R.id.remarkET);
        SimplifyPictureSelectHelperView layoutSignalPonitPictureView = holder.itemView.findViewById(R.id.layoutSignalPonitPictureView);
        SimplifyPictureSelectHelperView actualSignalPointPictureView = holder.itemView.findViewById(R.id.actualSignalPointPictureView);
        LogUtils.e("LlayoutSignalPonitIV-->" + info.getLlayoutSignalPonitIV());
        // Create mode loads the draft's cached images, edit mode the record's stored keys (so an
        // untouched picture is sent back with its key). In view mode they are not preloaded.
        if (comeInType == COMEIN_TYPE_CREATE) {
            layoutSignalPonitPictureView.setCacheUrlPath(info.getLlayoutSignalPonitIV());
            actualSignalPointPictureView.setCacheUrlPath(info.getActualSignalPointIV());
        } else if (comeInType == COMEIN_TYPE_EDIT) {
            layoutSignalPonitPictureView.setCacheUrlPath(info.getLlayoutSignalPonitIV(), comeInType);
            actualSignalPointPictureView.setCacheUrlPath(info.getActualSignalPointIV(), comeInType);
        }
        // View mode shows the remark disabled and without a hint, even when it is empty. Edit and
        // create set the field only when the row has a remark, so an empty remark leaves whatever
        // text the field already holds.
        switch (comeInType) {
            case COMEIN_TYPE_VIEW:
                remarkET.setText(info.getRemarkET());
                remarkET.setHint("");
                remarkET.setEnabled(false);
                break;
            case COMEIN_TYPE_EDIT:
            case COMEIN_TYPE_CREATE:
                if (!TextUtils.isEmpty(info.getRemarkET())) {
                    remarkET.setText(info.getRemarkET());
                }
                initdescriptionEt(remarkET);
                break;
        }
    }


    /**
     * Fills one lift row for the current mode. In view mode it sets display state only, while edit
     * and create also attach the row's click handler.
     */
    private void setLiftInfoViewHolderByComeInType(int comeInType, BaseRecyclerViewInfo baseRecyclerViewInfo, RecyclerView.ViewHolder holder) {
        EditText faultCodeEt = holder.itemView.findViewById(R.id.faultCodeEt);
        TextView infoTV = holder.itemView.findViewById(R.id.tv_value);
        switch (comeInType) {
            case COMEIN_TYPE_VIEW:
                // In view mode, a row with an editable field shows it disabled with the stored
                // value. A row with a value text shows that text, but shows it blank when it
                // equals the placeholder.
                if (baseRecyclerViewInfo.isShowET()) {
                    faultCodeEt.setVisibility(View.VISIBLE);
                    faultCodeEt.setEnabled(false);
                    faultCodeEt.setHint("");
                    faultCodeEt.setText(baseRecyclerViewInfo.getValue());
                } else {
                    faultCodeEt.setVisibility(View.GONE);
                }
                if (baseRecyclerViewInfo.isShowImage()) {
                    infoTV.setText(!TextUtils.isEmpty(baseRecyclerViewInfo.getValue()) && !baseRecyclerViewInfo.getValue().equals("请选择") ? baseRecyclerViewInfo.getValue() : "");
                } else {
                    infoTV.setVisibility(View.GONE);
                }
                holder.itemView.findViewById(R.id.divideLine).setVisibility(baseRecyclerViewInfo.isShowDivideLine() ? View.VISIBLE : View.GONE);
                break;
            case COMEIN_TYPE_EDIT:
            case COMEIN_TYPE_CREATE:
                // The value goes into the field even when the field ends up hidden. For the brand
                // row, clickSubmit reads the brand from this field, so it must hold the displayed
                // value.
                if (!TextUtils.isEmpty(baseRecyclerViewInfo.getValue())) {
                    faultCodeEt.setText(baseRecyclerViewInfo.getValue());
                }
                if (baseRecyclerViewInfo.isShowET()) {
                    faultCodeEt.setVisibility(View.VISIBLE);
                    faultCodeEt.setHint(baseRecyclerViewInfo.getHint());
                    initdescriptionEt(faultCodeEt);
                } else {
                    faultCodeEt.setVisibility(View.GONE);
                }
                if (baseRecyclerViewInfo.isShowImage()) {
                    // Date and brand rows get a grey right arrow and show the placeholder when
                    // empty. The drawing row gets a blue upload icon and shows its file name or
                    // the upload prompt.
                    if (baseRecyclerViewInfo.getTitle().equals("确认日期") || baseRecyclerViewInfo.getTitle().equals("电梯品牌 *")) {
                        Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_right_arrow);
                        rightDrawable.setBounds(0, 0, DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20));
                        rightDrawable.setTint(getResources().getColor(R.color.textHintColor));
                        infoTV.setCompoundDrawables(null, null, rightDrawable, null);
                        infoTV.setCompoundDrawablePadding(DensityUtils.dip2px(this, 8));
                        infoTV.setText(!TextUtils.isEmpty(baseRecyclerViewInfo.getValue()) && !baseRecyclerViewInfo.getValue().equals("请选择") ? baseRecyclerViewInfo.getValue() : "请选择");
                        infoTV.setTextColor(getResources().getColor(R.color.gray_text));
                    } else if (baseRecyclerViewInfo.getTitle().equals("电梯电气图纸")) {
                        Drawable rightDrawable = getResources().getDrawable(R.mipmap.icon_install_bill_upload);
                        rightDrawable.setBounds(0, 0, DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20));
                        rightDrawable.setTint(getResources().getColor(R.color.common_bg_blue));
                        infoTV.setCompoundDrawables(null, null, rightDrawable, null);
                        infoTV.setCompoundDrawablePadding(DensityUtils.dip2px(this, 8));
                        infoTV.setText(baseRecyclerViewInfo.getValue());
                        infoTV.setTextColor(getResources().getColor(R.color.common_bg_blue));
                    }
                } else {
                    infoTV.setVisibility(View.GONE);
                }
                holder.itemView.findViewById(R.id.divideLine).setVisibility(baseRecyclerViewInfo.isShowDivideLine() ? View.VISIBLE : View.GONE);
                // The position is looked up again from the clicked view when the click happens, so
                // the handler follows the row even after rebinding. The action is chosen by the
                // row's exact title.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseRecyclerViewInfos.get(liftInfoRV.getChildAdapterPosition(v)).getTitle().equals("确认日期")) {
                            // Picks from a fixed earliest date up to the current date and time, as
                            // returned by TimeUtil.
                            showCustomTimePicker(DeviceInstallationConfirmationActivity.this, "1900-01-01", TimeUtil.getCurData(), TimeUtil.getCurTime());
                        } else if (baseRecyclerViewInfos.get(liftInfoRV.getChildAdapterPosition(v)).getTitle().equals("电梯电气图纸")) {
                            selectUploadFile();
                        } else if (baseRecyclerViewInfos.get(liftInfoRV.getChildAdapterPosition(v)).getTitle().equals("电梯品牌 *")) {
                            // Brand choice goes through InstallGuideActivity in search mode. The
                            // picked name and id come back in onActivityResult under
                            // SELECT_LIFT_BRAND.
                            startActivityForResult(new Intent(DeviceInstallationConfirmationActivity.this, InstallGuideActivity.class)
                                    .putExtra("selectLiftBrand", true).putExtra("hint", getString(R.string.SearchLiftBrand)), SELECT_LIFT_BRAND);
                        }
                    }
                });
                break;
        }
    }

    private void showBrandSelectDialog() {
        if (mBrandList.size() <= 0) {
            showToast(R.string.BrandDataNull);
            return;
        }
        if (mBrandSelectedDialog == null) {
            mBrandSelectedDialog = new BrandSelectedDialog(DeviceInstallationConfirmationActivity.this, mBrandList, new BrandSelectedDialog.OnClickListener() {
                @Override
                public void cancel() {
                    mBrandSelectedDialog.cancel();
                }

                @Override
                public void comfirm(String brandName, String brandId) {
                    mBrandSelectedDialog.cancel();
                    for (BaseRecyclerViewInfo info : baseRecyclerViewInfos) {
                        if (info.getTitle().equals("电梯品牌 *")) {
                            info.setValue(brandName);
                            isSelectedBrandId = brandId;
                            Objects.requireNonNull(liftInfoRV.getAdapter()).notifyItemChanged(5);
                            break;
                        }
                    }
                }
            });
        }
        if (!mBrandSelectedDialog.isShowing()) {
            mBrandSelectedDialog.show();
        }
    }

    private void getAllElevatorBrand() {
        HttpHelper.getAllElevatorBrand(new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object object) {
                JSONArray jsonArray = (JSONArray) object;
                for (int i = 0; i < jsonArray.length(); i++) {
                    mBrandList.add(BrandHelper.parseData(jsonArray.optJSONObject(i)));
                }
                showLoadingFrame(false);
                showBrandSelectDialog();
            }

            @Override
            public void onError(String errorMessage) {
                showLoadingFrame(false);
            }
        });
    }

    @Event(value = {R.id.btn_submit})
    private void clickSubmit(View view) {
        // Values are read from attached child views, and getChildAt counts attached children. So
        // children 0, 3 and 5 match adapter positions only while the list is laid out from its
        // first row, and each read needs its row to be attached.
        String unitName = ((EditText) liftInfoRV.getChildAt(0).findViewById(R.id.faultCodeEt)).getText().toString();
        if (TextUtils.isEmpty(unitName)) {
            showToast(R.string.PleaseInputProjectName);
            return;
        }
        String elevatorControlSystem = ((EditText) liftInfoRV.getChildAt(3).findViewById(R.id.faultCodeEt)).getText().toString();
        if (TextUtils.isEmpty(elevatorControlSystem)) {
            showToast(R.string.PleaseInputLiftControlSystem);
            return;
        }
        String elevatorBrand = ((EditText) liftInfoRV.getChildAt(5).findViewById(R.id.faultCodeEt)).getText().toString();
        // In create mode the brand text starts as the non-empty placeholder, so the id check is
        // what catches a brand that was never chosen. Edit mode accepts the stored brand text
        // without an id.
        if (TextUtils.isEmpty(elevatorBrand) || (comeInType == COMEIN_TYPE_CREATE && TextUtils.isEmpty(isSelectedBrandId))) {
            showToast(R.string.PleaseSelectLiftBrand);
            return;
        }
        // Submission happens once every pending upload has finished, or at once when none is
        // pending.
        upLoadPictures();
    }


    /**
     * 从本地数据初始化数据
     */
    private void initRecyclerViewDataFromLocal() {
        // View and edit build the rows from the record; create builds them from the draft or from
        // empty defaults. The row order here must match the positions used by notifyItemChanged,
        // clickSubmit, saveEditData and generateSubmitDataJson.
        switch (comeInType) {
            case COMEIN_TYPE_VIEW:
            case COMEIN_TYPE_EDIT:
                baseRecyclerViewInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("单位(子单位)项目名称 *").setHint("请输入项目名称").setValue(mRecordsBean.getProjectName()).isShowImage(false).isShowET(true).build());
                baseRecyclerViewInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("电梯编号").setHint("请输入").setValue(mRecordsBean.getDeviceno()).isShowImage(false).isShowET(true).build());
                String confirmDate = mRecordsBean.getConfirmDate();
                // An empty stored date becomes the placeholder, so the row shows the prompt rather
                // than a blank.
                baseRecyclerViewInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("确认日期").setValue(TextUtils.isEmpty(confirmDate) ? "请选择" : confirmDate).build());
                baseRecyclerViewInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("电梯控制系统 *").setHint("请输入").setValue(mRecordsBean.getElevatorControlSystem()).isShowImage(false).isShowET(true).build());
                // View and edit always show the upload prompt here rather than a stored drawing,
                // and mSelectedFilePath stays empty until a file is picked.
                baseRecyclerViewInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("电梯电气图纸").setHint("请输入").setValue("上传附件,支持Word或PDF格式").isShowImage(true).build());
                baseRecyclerViewInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("电梯品牌 *").setHint("请输入").setValue(mRecordsBean.getElevatorsBrand()).isShowImage(false).isShowET(true).isShowDivideLine(false).build());
                Objects.requireNonNull(liftInfoRV.getAdapter()).notifyDataSetChanged();

                // Row x1 carries only its images and remark. Rows x2 to x12 also get an
                // input-point label and a signal-type label from string resources.
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mRecordsBean.getX1DrawingSignal()).setActualSignalPointIV(mRecordsBean.getX1ActualSignal()).setRemarkET(mRecordsBean.getX1Remark()).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mRecordsBean.getX2DrawingSignal()).setActualSignalPointIV(mRecordsBean.getX2ActualSignal()).setRemarkET(mRecordsBean.getX2Remark()).setInPutPoint(getResources().getString(R.string.InputPoint_x2)).setSignalContentType(getResources().getString(R.string.MotorElectrical_W)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mRecordsBean.getX3DrawingSignal()).setActualSignalPointIV(mRecordsBean.getX3ActualSignal()).setRemarkET(mRecordsBean.getX3Remark()).setInPutPoint(getResources().getString(R.string.InputPoint_x3)).setSignalContentType(getResources().getString(R.string.ConnectSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mRecordsBean.getX4DrawingSignal()).setActualSignalPointIV(mRecordsBean.getX4ActualSignal()).setRemarkET(mRecordsBean.getX4Remark()).setInPutPoint(getResources().getString(R.string.InputPoint_x4)).setSignalContentType(getResources().getString(R.string.LoopSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mRecordsBean.getX5DrawingSignal()).setActualSignalPointIV(mRecordsBean.getX5ActualSignal()).setRemarkET(mRecordsBean.getX5Remark()).setInPutPoint(getResources().getString(R.string.InputPoint_x5)).setSignalContentType(getResources().getString(R.string.HallLockSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mRecordsBean.getX6DrawingSignal()).setActualSignalPointIV(mRecordsBean.getX6ActualSignal()).setRemarkET(mRecordsBean.getX6Remark()).setInPutPoint(getResources().getString(R.string.InputPoint_x6)).setSignalContentType(getResources().getString(R.string.DoorLockSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mRecordsBean.getX7DrawingSignal()).setActualSignalPointIV(mRecordsBean.getX7ActualSignal()).setRemarkET(mRecordsBean.getX7Remark()).setInPutPoint(getResources().getString(R.string.InputPoint_x7)).setSignalContentType(getResources().getString(R.string.OverhaulSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mRecordsBean.getX8DrawingSignal()).setActualSignalPointIV(mRecordsBean.getX8ActualSignal()).setRemarkET(mRecordsBean.getX8Remark()).setInPutPoint(getResources().getString(R.string.InputPoint_x8)).setSignalContentType(getResources().getString(R.string.RunContactorDriveSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mRecordsBean.getX9DrawingSignal()).setActualSignalPointIV(mRecordsBean.getX9ActualSignal()).setRemarkET(mRecordsBean.getX9Remark()).setInPutPoint(getResources().getString(R.string.InputPoint_x9)).setSignalContentType(getResources().getString(R.string.RunContactorFeedbackSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mRecordsBean.getX10DrawingSignal()).setActualSignalPointIV(mRecordsBean.getX10ActualSignal()).setRemarkET(mRecordsBean.getX10Remark()).setInPutPoint(getResources().getString(R.string.InputPoint_x10)).setSignalContentType(getResources().getString(R.string.UpperAndLowerLimitSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mRecordsBean.getX11DrawingSignal()).setActualSignalPointIV(mRecordsBean.getX11ActualSignal()).setRemarkET(mRecordsBean.getX11Remark()).setInPutPoint(getResources().getString(R.string.InputPoint_x11)).setSignalContentType(getResources().getString(R.string.Upper_1_ForcedSlowSwitchSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mRecordsBean.getX12DrawingSignal()).setActualSignalPointIV(mRecordsBean.getX12ActualSignal()).setRemarkET(mRecordsBean.getX12Remark()).setInPutPoint(getResources().getString(R.string.InputPoint_x12)).setSignalContentType(getResources().getString(R.string.Lower_1_ForcedSlowSwitchSignal)).build());
                Objects.requireNonNull(electricalSignalFormRV.getAdapter()).notifyDataSetChanged();
                // Collector row 0 is a fixed header whose value is a label. Rows 1 to 5 hold the
                // record's stored image keys, in the order the submit slots expect.
                collectorInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("电源接入点").setValue("对应电梯图纸位置").build());
                collectorInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("控制柜24V/DC接线点").setValue(mRecordsBean.getControlCabinetDcPoint()).build());
                collectorInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("控制柜220V/AC接线点").setValue(mRecordsBean.getControlCabinetAcPoint()).build());
                collectorInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("控制柜220V插排").setValue(mRecordsBean.getControlCabinetPowerStrip()).build());
                collectorInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("轿顶220V插排").setValue(mRecordsBean.getCarTopPowerStrip()).build());
                collectorInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("轿顶24V/DC接线点").setValue(mRecordsBean.getCarTopDcPoint()).build());
                break;
            case COMEIN_TYPE_CREATE:
                baseRecyclerViewInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("单位(子单位)项目名称 *").setHint("请输入项目名称").setValue(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getUnitName() : "").isShowImage(false).isShowET(true).build());
                baseRecyclerViewInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("电梯编号").setHint("请输入").setValue(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getLiftNo() : "").isShowImage(false).isShowET(true).build());
                // Create mode keeps the raw saved text, which is the placeholder when no date was
                // picked before the draft was saved.
                baseRecyclerViewInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("确认日期").isShowImage(true).setValue(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getComfirmDate() : "请选择").build());
                baseRecyclerViewInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("电梯控制系统 *").setHint("请输入").setValue(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getLiftControllSystem() : "").isShowImage(false).isShowET(true).build());
                String selectedFileName = "";
                if (mDeviceInstallformInfo != null) {
                    // A draft drawing path is restored even if its file is gone. Only an existing
                    // file shows its name, and upload later skips a missing file because the
                    // existence check fails, leaving slot 36 empty.
                    mSelectedFilePath = mDeviceInstallformInfo.getLiftElectricDrawing();
                    File file = new File(mSelectedFilePath);
                    if (file.exists()) {
                        selectedFileName = file.getName();
                    }
                }
                baseRecyclerViewInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("电梯电气图纸").setValue(!TextUtils.isEmpty(selectedFileName) ? selectedFileName : "上传附件,支持Word或PDF格式").isShowImage(true).build());
                String brandName = "请选择";
                if (mDeviceInstallformInfo != null) {
                    if (!TextUtils.isEmpty(mDeviceInstallformInfo.getLiftBrand())) {
                        // The draft stores the brand as name, a comma, then the id. Limit -1 keeps
                        // a trailing empty part, so "Brand," gives ["Brand", ""] and "Brand,42"
                        // gives ["Brand", "42"], whose second part restores isSelectedBrandId.
                        String[] split = mDeviceInstallformInfo.getLiftBrand().split(",", -1);
                        if (split != null) {
                            brandName = split[0];
                            if (split.length > 1) {
                                isSelectedBrandId = split[1];
                            }
                        }
                    }
                }
                // Create mode shows the brand as value text with the arrow, not as an editable
                // field. It changes only through the brand search result.
                baseRecyclerViewInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("电梯品牌 *").setHint("请输入").setValue(brandName).isShowImage(true).isShowDivideLine(false).build());
                Objects.requireNonNull(liftInfoRV.getAdapter()).notifyDataSetChanged();
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX1_DrawingSignalPoint() : "").setActualSignalPointIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX1_ActualSignalPoint() : "").setRemarkET(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX1_remark() : "").build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX2_DrawingSignalPoint() : "").setActualSignalPointIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX2_ActualSignalPoint() : "").setRemarkET(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX2_remark() : "").setInPutPoint(getResources().getString(R.string.InputPoint_x2)).setSignalContentType(getResources().getString(R.string.MotorElectrical_W)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX3_DrawingSignalPoint() : "").setActualSignalPointIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX3_ActualSignalPoint() : "").setRemarkET(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX3_remark() : "").setInPutPoint(getResources().getString(R.string.InputPoint_x3)).setSignalContentType(getResources().getString(R.string.ConnectSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX4_DrawingSignalPoint() : "").setActualSignalPointIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX4_ActualSignalPoint() : "").setRemarkET(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX4_remark() : "").setInPutPoint(getResources().getString(R.string.InputPoint_x4)).setSignalContentType(getResources().getString(R.string.LoopSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX5_DrawingSignalPoint() : "").setActualSignalPointIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX5_ActualSignalPoint() : "").setRemarkET(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX5_remark() : "").setInPutPoint(getResources().getString(R.string.InputPoint_x5)).setSignalContentType(getResources().getString(R.string.HallLockSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX6_DrawingSignalPoint() : "").setActualSignalPointIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX6_ActualSignalPoint() : "").setRemarkET(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX6_remark() : "").setInPutPoint(getResources().getString(R.string.InputPoint_x6)).setSignalContentType(getResources().getString(R.string.DoorLockSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX7_DrawingSignalPoint() : "").setActualSignalPointIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX7_ActualSignalPoint() : "").setRemarkET(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX7_remark() : "").setInPutPoint(getResources().getString(R.string.InputPoint_x7)).setSignalContentType(getResources().getString(R.string.OverhaulSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX8_DrawingSignalPoint() : "").setActualSignalPointIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX8_ActualSignalPoint() : "").setRemarkET(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX8_remark() : "").setInPutPoint(getResources().getString(R.string.InputPoint_x8)).setSignalContentType(getResources().getString(R.string.RunContactorDriveSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX9_DrawingSignalPoint() : "").setActualSignalPointIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX9_ActualSignalPoint() : "").setRemarkET(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX9_remark() : "").setInPutPoint(getResources().getString(R.string.InputPoint_x9)).setSignalContentType(getResources().getString(R.string.RunContactorFeedbackSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX10_DrawingSignalPoint() : "").setActualSignalPointIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX10_ActualSignalPoint() : "").setRemarkET(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX10_remark() : "").setInPutPoint(getResources().getString(R.string.InputPoint_x10)).setSignalContentType(getResources().getString(R.string.UpperAndLowerLimitSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX11_DrawingSignalPoint() : "").setActualSignalPointIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX11_ActualSignalPoint() : "").setRemarkET(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX11_remark() : "").setInPutPoint(getResources().getString(R.string.InputPoint_x11)).setSignalContentType(getResources().getString(R.string.Upper_1_ForcedSlowSwitchSignal)).build());
                electricalSignalFormInfos.add(new ElectricalSignalFormInfo.Builder().setLayoutSignalPonitIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX12_DrawingSignalPoint() : "").setActualSignalPointIV(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX12_ActualSignalPoint() : "").setRemarkET(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getX12_remark() : "").setInPutPoint(getResources().getString(R.string.InputPoint_x12)).setSignalContentType(getResources().getString(R.string.Lower_1_ForcedSlowSwitchSignal)).build());
                Objects.requireNonNull(electricalSignalFormRV.getAdapter()).notifyDataSetChanged();
                collectorInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("电源接入点").setValue("对应电梯图纸位置").build());
                collectorInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("控制柜24V/DC接线点").setValue(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getControlCabinet24VWiringPoint() : "").build());
                collectorInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("控制柜220V/AC接线点").setValue(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getControlCabinet220VWiringPoint() : "").build());
                collectorInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("控制柜220V插排").setValue(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getControlCabinet220VInsertRow() : "").build());
                collectorInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("轿顶220V插排").setValue(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getCeiling220VInsertRow() : "").build());
                collectorInfos.add(new BaseRecyclerViewInfo.Builder().setTitle("轿顶24V/DC接线点").setValue(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getCeiling24VWiringPoint() : "").build());
                break;
        }
    }


    /**
     * Gives every editable field on this screen the same two behaviours: the cursor moves to the
     * end on focus, and the keyboard hides when focus is lost. It is called again on each bind,
     * and each setter replaces the field's earlier listener rather than adding another.
     */
    private void initdescriptionEt(EditText descriptionEt) {
        descriptionEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                descriptionEt.setSelection(descriptionEt.getText().toString().length());
            } else {
                KeyboardUtils.hideInputSoftKeyboard(v, DeviceInstallationConfirmationActivity.this);
            }
        });

        descriptionEt.setOnKeyListener((v, keyCode, event) -> {
            // Enter clears focus, which fires the focus listener above and so hides the keyboard.
            // Returning true consumes both the key-down and key-up events, so Enter never reaches
            // the field as input.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                v.clearFocus();
                return true;
            }
            return false;
        });
    }


    /**
     * 把非电气图纸的pictureSelectView_add到list里
     */
    private void initPictureSelectHelperView() {

        // View mode leaves this list empty. The submit path is its only reader and indexes it from
        // 0 to 6.
        if (comeInType != COMEIN_TYPE_VIEW) {
            pictureSelectHelperViews.add(pictureSelectView_2_1);
            pictureSelectHelperViews.add(pictureSelectView_2_2);
            pictureSelectHelperViews.add(pictureSelectView_3_1);
            pictureSelectHelperViews.add(pictureSelectView_3_2);
            pictureSelectHelperViews.add(pictureSelectView_5_1);
            pictureSelectHelperViews.add(pictureSelectView_5_2);
            pictureSelectHelperViews.add(pictureSelectView_6_1);
        }

        if (comeInType == COMEIN_TYPE_EDIT) {
            upLoadPictureUrlArr[0] = mRecordsBean.getEngineRoomImgPath();
            upLoadPictureUrlArr[1] = mRecordsBean.getCarTopImgPath();
            upLoadPictureUrlArr[2] = mRecordsBean.getControlCabinetImgPath();
            upLoadPictureUrlArr[3] = mRecordsBean.getElevatorMotherboardImgPath();
            upLoadPictureUrlArr[4] = mRecordsBean.getSwitchDrawingImgPath();
            upLoadPictureUrlArr[5] = mRecordsBean.getSwitchActualImgPath();
            upLoadPictureUrlArr[6] = mRecordsBean.getCarImgPath();
        }

        // Every photo view gets its title. View and edit preload the record's stored keys along
        // with the mode, while create preloads the draft paths or an empty string.
        switch (comeInType) {
            case COMEIN_TYPE_VIEW:
                mRecordsBean = (DeviceInstallFormRecordInfo.DataBean.RecordsBean) getIntent().getSerializableExtra(DEVICE_INSTALL_BILLS);
                pictureSelectView_2_1.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView02_01_Title));
                pictureSelectView_2_1.setCacheUrlPath(mRecordsBean.getEngineRoomImgPath(), comeInType);
                pictureSelectView_2_2.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView02_02_Title));
                pictureSelectView_2_2.setCacheUrlPath(mRecordsBean.getCarTopImgPath(), comeInType);
                pictureSelectView_3_1.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView03_01_Title));
                pictureSelectView_3_1.setCacheUrlPath(mRecordsBean.getControlCabinetImgPath(), comeInType);
                pictureSelectView_3_2.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView03_02_Title));
                pictureSelectView_3_2.setCacheUrlPath(mRecordsBean.getElevatorMotherboardImgPath(), comeInType);

                pictureSelectView_5_1.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView05_01_Title));
                pictureSelectView_5_1.setCacheUrlPath(mRecordsBean.getSwitchDrawingImgPath(), comeInType);

                pictureSelectView_5_2.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView05_02_Title));
                pictureSelectView_5_2.setCacheUrlPath(mRecordsBean.getSwitchActualImgPath(), comeInType);
                pictureSelectView_6_1.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView06_01_Title));
                pictureSelectView_6_1.setCacheUrlPath(mRecordsBean.getCarImgPath(), comeInType);
                break;
            case COMEIN_TYPE_EDIT:
                mRecordsBean = (DeviceInstallFormRecordInfo.DataBean.RecordsBean) getIntent().getSerializableExtra(DEVICE_INSTALL_BILLS);
                pictureSelectView_2_1.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView02_01_Title));
                pictureSelectView_2_1.setCacheUrlPath(mRecordsBean.getEngineRoomImgPath(), comeInType);
                pictureSelectView_2_2.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView02_02_Title));
                pictureSelectView_2_2.setCacheUrlPath(mRecordsBean.getCarTopImgPath(), comeInType);
                pictureSelectView_3_1.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView03_01_Title));
                pictureSelectView_3_1.setCacheUrlPath(mRecordsBean.getControlCabinetImgPath(), comeInType);
                pictureSelectView_3_2.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView03_02_Title));
                pictureSelectView_3_2.setCacheUrlPath(mRecordsBean.getElevatorMotherboardImgPath(), comeInType);

                pictureSelectView_5_1.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView05_01_Title));
                pictureSelectView_5_1.setCacheUrlPath(mRecordsBean.getSwitchDrawingImgPath(), comeInType);

                pictureSelectView_5_2.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView05_02_Title));
                pictureSelectView_5_2.setCacheUrlPath(mRecordsBean.getSwitchActualImgPath(), comeInType);
                pictureSelectView_6_1.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView06_01_Title));
                pictureSelectView_6_1.setCacheUrlPath(mRecordsBean.getCarImgPath(), comeInType);
                break;
            case COMEIN_TYPE_CREATE:
                pictureSelectView_2_1.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView02_01_Title));
                pictureSelectView_2_1.setCacheUrlPath(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getPicutreSelectView_2_1_path() : "");
                pictureSelectView_2_2.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView02_02_Title));
                pictureSelectView_2_2.setCacheUrlPath(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getPicutreSelectView_2_2_path() : "");
                pictureSelectView_3_1.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView03_01_Title));
                pictureSelectView_3_1.setCacheUrlPath(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getPicutreSelectView_3_1_path() : "");
                pictureSelectView_3_2.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView03_02_Title));
                pictureSelectView_3_2.setCacheUrlPath(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getPicutreSelectView_3_2_path() : "");

                pictureSelectView_5_1.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView05_01_Title));
                pictureSelectView_5_1.setCacheUrlPath(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getPicutreSelectView_5_1_path() : "");

                pictureSelectView_5_2.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView05_02_Title));
                pictureSelectView_5_2.setCacheUrlPath(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getPicutreSelectView_5_2_path() : "");
                pictureSelectView_6_1.setTakePhotoTitle(getResources().getString(R.string.PictureSelectHelperView06_01_Title));
                pictureSelectView_6_1.setCacheUrlPath(mDeviceInstallformInfo != null ? mDeviceInstallformInfo.getPicutreSelectView_6_1_path() : "");
                break;
        }
    }

    List<String> mPictureSelectUrls = new ArrayList<>();

    /**
     * Collects the 37 file paths in slot order and records a key or kept value per slot in
     * upLoadPictureUrlArr. It starts an upload for every existing local file, and posts the form
     * once no upload is left. All twelve signal rows and collector rows 1 to 5 must be attached,
     * since their views are fetched with getChildAt.
     */
    private void upLoadPictures() {
        // Both lists are cleared first, so a repeated submit after a failed upload starts from
        // freshly fetched views and paths.
        simplifyPictureSelectHelperViews.clear();
        mPictureSelectUrls.clear();
        // Child i of the signal list is row x(i+1). Each row adds its drawing view and then its
        // actual view, so entries 2i and 2i+1 belong to x(i+1); for example, x3 gives entries 4
        // and 5.
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(0).findViewById(R.id.layoutSignalPonitPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(0).findViewById(R.id.actualSignalPointPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(1).findViewById(R.id.layoutSignalPonitPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(1).findViewById(R.id.actualSignalPointPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(2).findViewById(R.id.layoutSignalPonitPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(2).findViewById(R.id.actualSignalPointPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(3).findViewById(R.id.layoutSignalPonitPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(3).findViewById(R.id.actualSignalPointPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(4).findViewById(R.id.layoutSignalPonitPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(4).findViewById(R.id.actualSignalPointPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(5).findViewById(R.id.layoutSignalPonitPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(5).findViewById(R.id.actualSignalPointPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(6).findViewById(R.id.layoutSignalPonitPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(6).findViewById(R.id.actualSignalPointPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(7).findViewById(R.id.layoutSignalPonitPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(7).findViewById(R.id.actualSignalPointPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(8).findViewById(R.id.layoutSignalPonitPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(8).findViewById(R.id.actualSignalPointPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(9).findViewById(R.id.layoutSignalPonitPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(9).findViewById(R.id.actualSignalPointPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(10).findViewById(R.id.layoutSignalPonitPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(10).findViewById(R.id.actualSignalPointPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(11).findViewById(R.id.layoutSignalPonitPictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(11).findViewById(R.id.actualSignalPointPictureView));
        // Collector row 0 has no picture to send, so rows 1 to 5 become entries 24 to 28.
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) collectorFormRV.getChildAt(1).findViewById(R.id.valuePictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) collectorFormRV.getChildAt(2).findViewById(R.id.valuePictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) collectorFormRV.getChildAt(3).findViewById(R.id.valuePictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) collectorFormRV.getChildAt(4).findViewById(R.id.valuePictureView));
        simplifyPictureSelectHelperViews.add((SimplifyPictureSelectHelperView) collectorFormRV.getChildAt(5).findViewById(R.id.valuePictureView));
        // The count starts at zero and is raised for every pending upload in the loop below, which
        // runs on the main thread before any upload result is counted.
        mUpLoadPictureCount = 0;
        // The loading frame stays up across all uploads. It is cleared by onFailed or by the
        // post's callbacks.
        showLoadingFrame(true);
        // 顺序与generateSubmitDataJson中upLoadPictureUrlArr的下标一一对应
        for (int i = 0; i < 24; i++) {
            // Slot layout: 0 to 23 are signal rows x1 to x12 as drawing and actual pairs, 24 to 27
            // are the first four photo views, 28 to 32 are collector rows 1 to 5, 33 to 35 are the
            // last three photo views, and 36 is the drawing. The total of 37 matches the array
            // length.
            mPictureSelectUrls.add(simplifyPictureSelectHelperViews.get(i).getPicturePath());
        }
        for (int i = 0; i < 4; i++) {
            mPictureSelectUrls.add(pictureSelectHelperViews.get(i).getPicturePath());
        }
        for (int i = 24; i < simplifyPictureSelectHelperViews.size(); i++) {
            mPictureSelectUrls.add(simplifyPictureSelectHelperViews.get(i).getPicturePath());
        }
        for (int i = 4; i < 7; i++) {
            mPictureSelectUrls.add(pictureSelectHelperViews.get(i).getPicturePath());
        }
        // The drawing path is appended last, as slot 36. An empty path gives an empty slot and no
        // upload.
        mPictureSelectUrls.add(mSelectedFilePath);
        for (int i = 0; i < mPictureSelectUrls.size(); i++) {
            String picturePath = mPictureSelectUrls.get(i);
            // A fresh key is generated for every slot, used or not. Only slots with an existing
            // local file keep it.
            mUpLoadFileKey = RandomUtils.genRandomKey(UserHelper.getUserTelephone());
            if (comeInType == COMEIN_TYPE_CREATE) {
                // Create mode records the new key for any slot whose local file exists, or ""
                // otherwise. Only those slots are counted as pending.
                upLoadPictureUrlArr[i] = !TextUtils.isEmpty(picturePath) && FileUtils.isExist(picturePath) ? mUpLoadFileKey : "";
                // Example: with three existing photos and every other path empty, three slots hold
                // keys, the other 34 hold "", and the count reaches 3 before any upload result is
                // counted.
                if (!TextUtils.isEmpty(picturePath) && FileUtils.isExist(picturePath)) {
                    mUpLoadPictureCount++;
                }
            } else if (comeInType == COMEIN_TYPE_EDIT) {
                // Edit mode gives a slot the new key only for a new local file. Any other path is
                // the record's stored key and is kept, and an empty path clears the slot.
                if (!TextUtils.equals(upLoadPictureUrlArr[i], picturePath)) {
                    // Example: a slot holding stored key k, with the view still reporting k, is
                    // left as k and not uploaded. If the view now reports an existing local file
                    // instead, the slot gets the new key and that file is uploaded.
                    upLoadPictureUrlArr[i] = !TextUtils.isEmpty(picturePath) && FileUtils.isExist(picturePath) ? mUpLoadFileKey : picturePath;
                }
                if (TextUtils.isEmpty(picturePath)) {
                    upLoadPictureUrlArr[i] = "";
                }
                // Only new local files are uploaded below, so only they are pending.
                if (!TextUtils.isEmpty(picturePath) && FileUtils.isExist(picturePath)) {
                    mUpLoadPictureCount++;
                }
            }
            if (!TextUtils.isEmpty(picturePath) && FileUtils.isExist(picturePath)) {//本地文件存在，代表新图片，需要上传
                LogUtils.e("uploadFile-->path--===" + picturePath);
                // The key passed here is the same value just written into the slot, so the posted
                // form names the uploaded object.
                OssHelper.putObject(mUpLoadFileKey, picturePath, new OssHelper.PutObjCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // The local copy is deleted after a successful upload, so the same path is
                        // not uploaded twice. Below Android 10 the drawing path is the original
                        // document, which is kept.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !TextUtils.equals(picturePath, mSelectedFilePath)) {
                            File file = new File(picturePath);
                            file.delete();
                        }
                        // The result comes on the upload's thread. The count is lowered and the
                        // form posted on the main thread, once the loop has counted every pending
                        // slot, by the upload that brings the count to zero.
                        runOnUiThread(() -> {
                            mUpLoadPictureCount--;
                            if (mUpLoadPictureCount == 0) {
                                postDeviceInstallationBills();
                            }
                        });
                        LogUtils.e("uploadFile.success:" + data);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A failed upload never lowers the count, so this round of uploads doesn't
                        // post the form. Tapping submit again resets the count and rebuilds the
                        // slots from the views.
                        showToast(msg);
                        showLoadingFrame(false);
                        LogUtils.e("uploadFile.failed:" + msg);
                    }
                });
            }
        }
        // With no upload pending, the form is posted at once.
        if (mUpLoadPictureCount == 0) {
            postDeviceInstallationBills();
        }
    }

    /**
     * Builds the JSON at call time, reading the slots written by the upload loop and the text
     * fields from the views. The server's reply then decides between the success and error paths
     * below.
     */
    private void postDeviceInstallationBills() {
        HttpHelper.postDeviceInstallationBills(generateSubmitDataJson(), new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object object) {
                // A successful create clears the draft, so the next create starts empty. The
                // screen then calls maskOperation(true), reports RESULT_OK, and closes after two
                // seconds.
                showLoadingFrame(false);
                showToast(R.string.SubmitSuccessfully);
                if (comeInType == COMEIN_TYPE_CREATE) {
                    SystemUtils.setPreferenceString("device_install_form_edit_data", "");
                }
                maskOperation(true);
                setResult(RESULT_OK);
                getHandler().postDelayed(() -> finish(), 2000);
            }

            @Override
            public void onError(String errorMessage) {
                showLoadingFrame(false);
                showToast(errorMessage);
            }
        });
    }


    /**
     * 选择时间
     *
     * @param context
     * @param minTime
     * @param curDate
     * @param curTime
     */
    public void showCustomTimePicker(Context context, String minTime, String curDate, String curTime) {
        mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(context, minTime, curDate, curTime);
        mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
            @Override
            public void onSelectFinished(String date, String time) {
                // The picked value is the date and the time joined by a space;
                // generateSubmitDataJson later appends ":00" to it. Position 2 is refreshed by
                // number, so this relies on the date row being third.
                for (BaseRecyclerViewInfo info : baseRecyclerViewInfos) {
                    if (info.getTitle().equals("确认日期")) {
                        info.setValue(date + " " + time);
                        isSelectedOccurTime = true;
                        Objects.requireNonNull(liftInfoRV.getAdapter()).notifyItemChanged(2);
                        break;
                    }
                }
            }
        });
        mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rejections come back as "" for a path that can't be resolved, or as the mismatch marker
        // for a wrong extension. Both leave mSelectedFilePath empty, which drops any earlier
        // choice.
        if (requestCode == SELECT_FILE_CODE && resultCode == RESULT_OK) {
            mSelectedFilePath = processCallBackData(data);
            if (TextUtils.isEmpty(mSelectedFilePath) || mSelectedFilePath.equals("文件不符")) {
                showToast(R.string.SelectedFileFormatNotMatch);
                mSelectedFilePath = "";
            } else {
                for (BaseRecyclerViewInfo info : baseRecyclerViewInfos) {
                    // Only the file name is shown. The full path stays in mSelectedFilePath for
                    // upload and for the draft, and position 4 must be the drawing row.
                    if (info.getTitle().equals("电梯电气图纸")) {
                        File file = new File(mSelectedFilePath);
                        info.setValue(file.getName());
                        Objects.requireNonNull(liftInfoRV.getAdapter()).notifyItemChanged(4);
                        break;
                    }
                }
            }
        } else if (requestCode == SELECT_LIFT_BRAND && resultCode == RESULT_OK) {
            // The brand row shows the returned name, and the returned id replaces
            // isSelectedBrandId. Position 5 must be the brand row.
            for (BaseRecyclerViewInfo info : baseRecyclerViewInfos) {
                if (info.getTitle().equals("电梯品牌 *")) {
                    info.setValue(data.getStringExtra("brandName"));
                    isSelectedBrandId = data.getStringExtra("brandId");
                    Objects.requireNonNull(liftInfoRV.getAdapter()).notifyItemChanged(5);
                    break;
                }
            }
        }
    }

    private void selectUploadFile() {
        // Asks for storage read and write first, then opens the system picker for any openable
        // file. The file type is checked afterwards, in processCallBackData.
        Permissions permissions = Permissions.build(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // 只选择可以打开的文件
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                /**
                 * 决定了启动系统文件管理器时候的文件类型，这里我们显示所有类型
                 */
                intent.setType("*/*");

                startActivityForResult(intent, SELECT_FILE_CODE);
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                showToast(R.string.UserDeniedPermission);
            }
        });
    }

    /***
     * 选择文件后返回的指向路径
     * @param result
     * @return
     */
    public String processCallBackData(Intent result) {
        // Resolves the picked content Uri to a file path through FileUtils.getPath.
        Uri fileUri = result.getData();//取得这个文件的URI
        String temPath = FileUtils.getPath(this, fileUri);
        // An empty result is handled by onActivityResult as a rejection, just like the mismatch
        // marker.
        if (temPath == null) {
            return "";
        }
        // The extension test is case-sensitive: "plan.pdf" passes, while "plan.PDF" and "plan.txt"
        // both return the mismatch marker.
        if (!(temPath.endsWith(".Word") || temPath.endsWith(".doc") || temPath.endsWith(".docx") || temPath.endsWith(".pdf"))) {
            return "文件不符";
        }
        // 如果新系统生成文件处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//在Android10中只有自己目录下的文件才能访问的到
            // On Android 10 and above, the document is copied into an app file under a LiftDrawing
            // folder, and the copy's path is returned. That copy is what a successful upload
            // deletes.
            String fileName = new File(temPath).getName();// 文件名字
            File f = FileUtils.createFile(this, "LiftDrawing", fileName);
            Uri temfile_uri = Uri.fromFile(f);
            FileUtils.copyExternalFileToAppPackage(fileUri, temfile_uri, this);
            temPath = temfile_uri.getPath();
        }
        return temPath;
    }

    @Override
    public void onBackPressed() {
        // Only create mode keeps drafts. It saves first, then compares the saved JSON's length
        // with the empty form's length, and an equal length counts as empty and leaves without
        // asking.
        if (comeInType == COMEIN_TYPE_CREATE) {
            // Saving happens before the check, so even a draft the user then declines is written
            // first, and the dialog's cancel button clears it again.
            saveEditData();
            int emptyLength = getEmptyDataLength();
            if (SystemUtils.getPreferenceString("device_install_form_edit_data").length() == emptyLength) {//空内容
                super.onBackPressed();
            } else {
                showSaveDraftsDialog();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 保存编辑的数据
     */
    private void saveEditData() {
        // Reads every value back from the views by child index, not from the row lists, because
        // typed text is held only in the fields. All six lift rows, all twelve signal rows and
        // collector rows 1 to 5 must be attached.
        DeviceInstallformInfo deviceInstallformInfo = new DeviceInstallformInfo();
        deviceInstallformInfo.setUnitName(((EditText) liftInfoRV.getChildAt(0).findViewById(R.id.faultCodeEt)).getText().toString());
        deviceInstallformInfo.setLiftNo(((EditText) liftInfoRV.getChildAt(1).findViewById(R.id.faultCodeEt)).getText().toString());
        // Date and brand are taken from their displayed text, so a value never picked is saved as
        // the placeholder.
        deviceInstallformInfo.setComfirmDate(((TextView) liftInfoRV.getChildAt(2).findViewById(R.id.tv_value)).getText().toString());
        deviceInstallformInfo.setLiftControllSystem(((EditText) liftInfoRV.getChildAt(3).findViewById(R.id.faultCodeEt)).getText().toString());
        deviceInstallformInfo.setLiftElectricDrawing(mSelectedFilePath);//就是一个路径，没有网络图片到Url;
        // The brand is stored as the displayed name, a comma, then the id. The create branch of
        // initRecyclerViewDataFromLocal splits it back apart.
        deviceInstallformInfo.setLiftBrand(((TextView) liftInfoRV.getChildAt(5).findViewById(R.id.tv_value)).getText().toString() + "," + isSelectedBrandId);
        deviceInstallformInfo.setX1_DrawingSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(0).findViewById(R.id.layoutSignalPonitPictureView)).getPicturePath());//原理标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX1_ActualSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(0).findViewById(R.id.actualSignalPointPictureView)).getPicturePath());//实际标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX1_remark(((EditText) electricalSignalFormRV.getChildAt(0).findViewById(R.id.remarkET)).getText().toString());
        deviceInstallformInfo.setX2_DrawingSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(1).findViewById(R.id.layoutSignalPonitPictureView)).getPicturePath());//原理标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX2_ActualSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(1).findViewById(R.id.actualSignalPointPictureView)).getPicturePath());//实际标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX2_remark(((EditText) electricalSignalFormRV.getChildAt(1).findViewById(R.id.remarkET)).getText().toString());
        deviceInstallformInfo.setX3_DrawingSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(2).findViewById(R.id.layoutSignalPonitPictureView)).getPicturePath());//原理标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX3_ActualSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(2).findViewById(R.id.actualSignalPointPictureView)).getPicturePath());//实际标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX3_remark(((EditText) electricalSignalFormRV.getChildAt(2).findViewById(R.id.remarkET)).getText().toString());
        deviceInstallformInfo.setX4_DrawingSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(3).findViewById(R.id.layoutSignalPonitPictureView)).getPicturePath());//原理标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX4_ActualSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(3).findViewById(R.id.actualSignalPointPictureView)).getPicturePath());//实际标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX4_remark(((EditText) electricalSignalFormRV.getChildAt(3).findViewById(R.id.remarkET)).getText().toString());
        deviceInstallformInfo.setX5_DrawingSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(4).findViewById(R.id.layoutSignalPonitPictureView)).getPicturePath());//原理标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX5_ActualSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(4).findViewById(R.id.actualSignalPointPictureView)).getPicturePath());//实际标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX5_remark(((EditText) electricalSignalFormRV.getChildAt(4).findViewById(R.id.remarkET)).getText().toString());
        deviceInstallformInfo.setX6_DrawingSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(5).findViewById(R.id.layoutSignalPonitPictureView)).getPicturePath());//原理标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX6_ActualSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(5).findViewById(R.id.actualSignalPointPictureView)).getPicturePath());//实际标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX6_remark(((EditText) electricalSignalFormRV.getChildAt(5).findViewById(R.id.remarkET)).getText().toString());
        deviceInstallformInfo.setX7_DrawingSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(6).findViewById(R.id.layoutSignalPonitPictureView)).getPicturePath());//原理标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX7_ActualSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(6).findViewById(R.id.actualSignalPointPictureView)).getPicturePath());//实际标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX7_remark(((EditText) electricalSignalFormRV.getChildAt(6).findViewById(R.id.remarkET)).getText().toString());
        deviceInstallformInfo.setX8_DrawingSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(7).findViewById(R.id.layoutSignalPonitPictureView)).getPicturePath());//原理标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX8_ActualSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(7).findViewById(R.id.actualSignalPointPictureView)).getPicturePath());//实际标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX8_remark(((EditText) electricalSignalFormRV.getChildAt(7).findViewById(R.id.remarkET)).getText().toString());
        deviceInstallformInfo.setX9_DrawingSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(8).findViewById(R.id.layoutSignalPonitPictureView)).getPicturePath());//原理标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX9_ActualSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(8).findViewById(R.id.actualSignalPointPictureView)).getPicturePath());//实际标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX9_remark(((EditText) electricalSignalFormRV.getChildAt(8).findViewById(R.id.remarkET)).getText().toString());
        deviceInstallformInfo.setX10_DrawingSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(9).findViewById(R.id.layoutSignalPonitPictureView)).getPicturePath());//原理标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX10_ActualSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(9).findViewById(R.id.actualSignalPointPictureView)).getPicturePath());//实际标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX10_remark(((EditText) electricalSignalFormRV.getChildAt(9).findViewById(R.id.remarkET)).getText().toString());
        deviceInstallformInfo.setX11_DrawingSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(10).findViewById(R.id.layoutSignalPonitPictureView)).getPicturePath());//原理标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX11_ActualSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(10).findViewById(R.id.actualSignalPointPictureView)).getPicturePath());//实际标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX11_remark(((EditText) electricalSignalFormRV.getChildAt(10).findViewById(R.id.remarkET)).getText().toString());
        deviceInstallformInfo.setX12_DrawingSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(11).findViewById(R.id.layoutSignalPonitPictureView)).getPicturePath());//原理标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX12_ActualSignalPoint(((SimplifyPictureSelectHelperView) electricalSignalFormRV.getChildAt(11).findViewById(R.id.actualSignalPointPictureView)).getPicturePath());//实际标注点。就是一个路径，没有网络图片到Url;
        deviceInstallformInfo.setX12_remark(((EditText) electricalSignalFormRV.getChildAt(11).findViewById(R.id.remarkET)).getText().toString());

        deviceInstallformInfo.setPicutreSelectView_2_1_path(pictureSelectView_2_1.getPicturePath());
        deviceInstallformInfo.setPicutreSelectView_2_2_path(pictureSelectView_2_2.getPicturePath());
        deviceInstallformInfo.setPicutreSelectView_3_1_path(pictureSelectView_3_1.getPicturePath());
        deviceInstallformInfo.setPicutreSelectView_3_2_path(pictureSelectView_3_2.getPicturePath());
        deviceInstallformInfo.setControlCabinet24VWiringPoint(((SimplifyPictureSelectHelperView) collectorFormRV.getChildAt(1).findViewById(R.id.valuePictureView)).getPicturePath());
        deviceInstallformInfo.setControlCabinet220VWiringPoint(((SimplifyPictureSelectHelperView) collectorFormRV.getChildAt(2).findViewById(R.id.valuePictureView)).getPicturePath());
        deviceInstallformInfo.setControlCabinet220VInsertRow(((SimplifyPictureSelectHelperView) collectorFormRV.getChildAt(3).findViewById(R.id.valuePictureView)).getPicturePath());
        deviceInstallformInfo.setCeiling220VInsertRow(((SimplifyPictureSelectHelperView) collectorFormRV.getChildAt(4).findViewById(R.id.valuePictureView)).getPicturePath());
        deviceInstallformInfo.setCeiling24VWiringPoint(((SimplifyPictureSelectHelperView) collectorFormRV.getChildAt(5).findViewById(R.id.valuePictureView)).getPicturePath());
        deviceInstallformInfo.setPicutreSelectView_5_1_path(pictureSelectView_5_1.getPicturePath());
        deviceInstallformInfo.setPicutreSelectView_5_2_path(pictureSelectView_5_2.getPicturePath());
        deviceInstallformInfo.setPicutreSelectView_6_1_path(pictureSelectView_6_1.getPicturePath());
        deviceInstallformInfo.setRemark(remarkEt.getText().toString());
        Gson gson = new Gson();
        // Written under the same key that onCreate reads. onBackPressed measures this string right
        // after it is saved.
        SystemUtils.setPreferenceString("device_install_form_edit_data", gson.toJson(deviceInstallformInfo));
    }

    /**
     * 显示保存草稿的dialog
     */
    private void showSaveDraftsDialog() {
        // Saving needs no work here, because onBackPressed already wrote the draft. The positive
        // button only closes the screen, while the negative one clears the draft first.
        LottieAlertDialog lottieAlertDialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle(getString(R.string.Tips))
                .setDescription(getString(R.string.InstallBillsDrafts))
                .setPositiveText(getString(R.string.Save))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                        finish();
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        //不保存草稿把草稿数据置为空
                        SystemUtils.setPreferenceString("device_install_form_edit_data", "");//放弃上次的编辑内容
                        lottieAlertDialog.dismiss();
                        finish();
                    }

                }).build();
        // A touch outside dismisses the dialog without running either action. The draft stays
        // saved and the screen stays open.
        lottieAlertDialog.setCanceledOnTouchOutside(true);
        lottieAlertDialog.show();
    }


    /**
     * 获取装安装单空数据的长度。
     *
     * @return
     */
    private int getEmptyDataLength() {
        // Returns the length of a stored empty-form sample, or a fixed fallback when no sample is
        // stored. Only the length is compared, never the text itself.
        String sampleStr = SystemUtils.getPreferenceString("device_install_form_empty_data");
        return TextUtils.isEmpty(sampleStr) ? 1327 : sampleStr.length();
    }

    /**
     * 生成上传数据
     *
     * @return
     */
    private String generateSubmitDataJson() {
        SubmitDeviceInstallFormInfo submitDeviceInstallFormInfo = new SubmitDeviceInstallFormInfo();
        // Only edit mode sets the id of the record being sent.
        if (comeInType == COMEIN_TYPE_EDIT) {
            submitDeviceInstallFormInfo.setId(mRecordsBean.getId());
        }
        submitDeviceInstallFormInfo.setProjectName(((EditText) liftInfoRV.getChildAt(0).findViewById(R.id.faultCodeEt)).getText().toString());
        submitDeviceInstallFormInfo.setDeviceno(((EditText) liftInfoRV.getChildAt(1).findViewById(R.id.faultCodeEt)).getText().toString());
        String inputDate = ((TextView) liftInfoRV.getChildAt(2).findViewById(R.id.tv_value)).getText().toString();
        // Edit keeps the record's stored date. Otherwise the placeholder becomes "", and a picked
        // value gets ":00" appended.
        submitDeviceInstallFormInfo.setConfirmDate(comeInType == COMEIN_TYPE_EDIT ? mRecordsBean.getConfirmDate() : ("请选择".equals(inputDate) ? "" : inputDate + ":00"));
        submitDeviceInstallFormInfo.setElevatorControlSystem(((EditText) liftInfoRV.getChildAt(3).findViewById(R.id.faultCodeEt)).getText().toString());

        // 电梯电气图纸对应upLoadPictureUrlArr[36]
        submitDeviceInstallFormInfo.setElevatorElectricalDrawing(upLoadPictureUrlArr[36]);
        // The brand id is sent as held; in edit mode it stays empty unless a brand is picked on
        // this screen.
        submitDeviceInstallFormInfo.setElevatorBrandId(isSelectedBrandId);

        // Each signal row x(n) takes slots 2n-2 and 2n-1, so x1 gets 0 and 1 and x12 gets 22 and
        // 23. Its remark comes from the field of child n-1.
        submitDeviceInstallFormInfo.setX1DrawingSignal(upLoadPictureUrlArr[0]);//原理标注点
        submitDeviceInstallFormInfo.setX1ActualSignal(upLoadPictureUrlArr[1]);//实际标注点
        submitDeviceInstallFormInfo.setX1Remark(((EditText) electricalSignalFormRV.getChildAt(0).findViewById(R.id.remarkET)).getText().toString());
        submitDeviceInstallFormInfo.setX2DrawingSignal(upLoadPictureUrlArr[2]);//原理标注点
        submitDeviceInstallFormInfo.setX2ActualSignal(upLoadPictureUrlArr[3]);//实际标注点
        submitDeviceInstallFormInfo.setX2Remark(((EditText) electricalSignalFormRV.getChildAt(1).findViewById(R.id.remarkET)).getText().toString());
        submitDeviceInstallFormInfo.setX3DrawingSignal(upLoadPictureUrlArr[4]);//原理标注点
        submitDeviceInstallFormInfo.setX3ActualSignal(upLoadPictureUrlArr[5]);//实际标注点
        submitDeviceInstallFormInfo.setX3Remark(((EditText) electricalSignalFormRV.getChildAt(2).findViewById(R.id.remarkET)).getText().toString());
        submitDeviceInstallFormInfo.setX4DrawingSignal(upLoadPictureUrlArr[6]);//原理标注点
        submitDeviceInstallFormInfo.setX4ActualSignal(upLoadPictureUrlArr[7]);//实际标注点
        submitDeviceInstallFormInfo.setX4Remark(((EditText) electricalSignalFormRV.getChildAt(3).findViewById(R.id.remarkET)).getText().toString());
        submitDeviceInstallFormInfo.setX5DrawingSignal(upLoadPictureUrlArr[8]);//原理标注点
        submitDeviceInstallFormInfo.setX5ActualSignal(upLoadPictureUrlArr[9]);//实际标注点
        submitDeviceInstallFormInfo.setX5Remark(((EditText) electricalSignalFormRV.getChildAt(4).findViewById(R.id.remarkET)).getText().toString());
        submitDeviceInstallFormInfo.setX6DrawingSignal(upLoadPictureUrlArr[10]);//原理标注点
        submitDeviceInstallFormInfo.setX6ActualSignal(upLoadPictureUrlArr[11]);//实际标注点
        submitDeviceInstallFormInfo.setX6Remark(((EditText) electricalSignalFormRV.getChildAt(5).findViewById(R.id.remarkET)).getText().toString());
        submitDeviceInstallFormInfo.setX7DrawingSignal(upLoadPictureUrlArr[12]);//原理标注点
        submitDeviceInstallFormInfo.setX7ActualSignal(upLoadPictureUrlArr[13]);//实际标注点
        submitDeviceInstallFormInfo.setX7Remark(((EditText) electricalSignalFormRV.getChildAt(6).findViewById(R.id.remarkET)).getText().toString());
        submitDeviceInstallFormInfo.setX8DrawingSignal(upLoadPictureUrlArr[14]);//原理标注点
        submitDeviceInstallFormInfo.setX8ActualSignal(upLoadPictureUrlArr[15]);//实际标注点
        submitDeviceInstallFormInfo.setX8Remark(((EditText) electricalSignalFormRV.getChildAt(7).findViewById(R.id.remarkET)).getText().toString());
        submitDeviceInstallFormInfo.setX9DrawingSignal(upLoadPictureUrlArr[16]);//原理标注点
        submitDeviceInstallFormInfo.setX9ActualSignal(upLoadPictureUrlArr[17]);//实际标注点
        submitDeviceInstallFormInfo.setX9Remark(((EditText) electricalSignalFormRV.getChildAt(8).findViewById(R.id.remarkET)).getText().toString());
        submitDeviceInstallFormInfo.setX10DrawingSignal(upLoadPictureUrlArr[18]);//原理标注点
        submitDeviceInstallFormInfo.setX10ActualSignal(upLoadPictureUrlArr[19]);//实际标注点
        submitDeviceInstallFormInfo.setX10Remark(((EditText) electricalSignalFormRV.getChildAt(9).findViewById(R.id.remarkET)).getText().toString());
        submitDeviceInstallFormInfo.setX11DrawingSignal(upLoadPictureUrlArr[20]);//原理标注点
        submitDeviceInstallFormInfo.setX11ActualSignal(upLoadPictureUrlArr[21]);//实际标注点
        submitDeviceInstallFormInfo.setX11Remark(((EditText) electricalSignalFormRV.getChildAt(10).findViewById(R.id.remarkET)).getText().toString());
        submitDeviceInstallFormInfo.setX12DrawingSignal(upLoadPictureUrlArr[22]);//原理标注点
        submitDeviceInstallFormInfo.setX12ActualSignal(upLoadPictureUrlArr[23]);//实际标注点
        submitDeviceInstallFormInfo.setX12Remark(((EditText) electricalSignalFormRV.getChildAt(11).findViewById(R.id.remarkET)).getText().toString());

        // Slots 24 to 27 are the first four photo views, in their order in
        // pictureSelectHelperViews.
        submitDeviceInstallFormInfo.setEngineRoomImgPath(upLoadPictureUrlArr[24]);//机房
        submitDeviceInstallFormInfo.setCarTopImgPath(upLoadPictureUrlArr[25]);//轿顶
        submitDeviceInstallFormInfo.setControlCabinetImgPath(upLoadPictureUrlArr[26]);//控制柜
        submitDeviceInstallFormInfo.setElevatorMotherboardImgPath(upLoadPictureUrlArr[27]);//电梯主板

        // Slots 28 to 32 are collector rows 1 to 5, in list order.
        submitDeviceInstallFormInfo.setControlCabinetDcPoint(upLoadPictureUrlArr[28]);
        submitDeviceInstallFormInfo.setControlCabinetAcPoint(upLoadPictureUrlArr[29]);
        submitDeviceInstallFormInfo.setControlCabinetPowerStrip(upLoadPictureUrlArr[30]);
        submitDeviceInstallFormInfo.setCarTopPowerStrip(upLoadPictureUrlArr[31]);
        submitDeviceInstallFormInfo.setCarTopDcPoint(upLoadPictureUrlArr[32]);
        // Slots 33 to 35 are the last three photo views.
        submitDeviceInstallFormInfo.setSwitchDrawingImgPath(upLoadPictureUrlArr[33]);//上下行开关打开图纸位置
        submitDeviceInstallFormInfo.setSwitchActualImgPath(upLoadPictureUrlArr[34]);//上下行开关打开时照片
        submitDeviceInstallFormInfo.setCarImgPath(upLoadPictureUrlArr[35]);//待检查/装修后梯
        // The remark comes from the free-text field at the bottom of the form.
        submitDeviceInstallFormInfo.setRemark(remarkEt.getText().toString());
        Gson gson = new Gson();
        return gson.toJson(submitDeviceInstallFormInfo);
    }
}
