/*
 * Shows one emergency repair record so the technician can enter findings, photos, replaced parts
 * and a signature, then save or submit them; for a finished record it shows the same data
 * read-only and runs the signing steps. onCreate reads two intent flags that select one of three
 * modes, then fills the header rows, the three text fields, the photo strip, the signature area
 * and the part list from the serialized record. Shared state includes the static
 * AccessoryHelper.currentList, the photo tiles in takePhotoImgList whose tags hold image info, and
 * signatureImgPath. Save and submit both go through upDownImageList, which uploads local photos to
 * OSS before the record is posted.
 */
package com.obdetix.service.activity.work.emergencyRepair;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cesgroup.numpickerview.NumberPickerView;

import com.obdetix.service.activity.other.SuccessActivity;
import com.obdetix.service.activity.work.PropertySignActivity;
import com.obdetix.service.activity.work.ShowMapPathActivity;
import com.obdetix.service.activity.work.SignatureActivity;
import com.obdetix.service.activity.work.accessory.AccessoryMallActivity;
import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.entity.Accessory;
import com.obdetix.service.entity.CreateEmergencyRepairRecordInfo;
import com.obdetix.service.entity.EmergencyRepairInfo;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.entity.MalfunctionInfo;
import com.obdetix.service.entity.SaveOrSubmitEmergencyOrderBean;
import com.obdetix.service.entity.UpLoadImageInfo;
import com.obdetix.service.helper.AccessoryHelper;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.OssHelper;
import com.me.support.R;
import com.me.support.app.MyApplication;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.utils.RandomUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.PercentRelativeLayout;
import com.me.support.widget.malfunction.MalfunctionFunctionDialog;
import com.qw.soul.permission.SoulPermission;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The mode comes from the intent. With no finished flag the record is editable. A finished flag
 * alone gives a finished record not yet signed by the property, and both flags give a finished,
 * signed record. The flags are read once in onCreate, and isFinishedSignedComeIn is also set after
 * property signing returns OK.
 */
public class EmergencyRepairDetailsActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.showPhotoImgList)
    private ViewGroup showPhotoImgList;
    @ViewInject(R.id.recyclerView_top)
    private RecyclerView recyclerView_top;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.WhetherOverhaul)
    private PercentLinearLayout WhetherOverhaul;
    @ViewInject(R.id.WhetherTV)
    private TextView WhetherTV;
    @ViewInject(R.id.takePhotoImgList)
    private ViewGroup takePhotoImgList;
    /**
     * Rows currently shown in the header list, rebuilt from topTempInfos by refreshData each time
     * a section opens or closes.
     */
    private List<EmergencyRepairInfo> topInfos = new ArrayList<>();
    /**
     * Full set of header rows in a fixed order: indices 0-9 are the lift section, 10-16 the fault
     * section, and 17-18 the fault record section, which exists only in edit mode. refreshData
     * indexes into this list by these numbers, so adding or reordering rows in
     * initRecycleViewDataFromLocal means changing those bounds too.
     */
    private List<EmergencyRepairInfo> topTempInfos = new ArrayList<>();
    /**
     * Open state of the three collapsible sections, flipped by the arrow of the header rows with
     * arrow tags 1, 2 and 3; only the lift section starts open.
     */
    private boolean topExpansion = true;
    private boolean middleExpansion = false;
    private boolean bottomExpansion = false;
    private static final int LIST_INFO = 1;
    private static final int FAULT_MESSAGE = 2;
    private static final int FAILURE_LOGGING = 3;
    /**
     * Flags passed to showBottomDialog that decide what a clicked item does: set the overhaul
     * answer, open the leave or stop screen, or show the track map.
     */
    private static final String WHETHER = "WHETHER";
    private static final String MORE = "MORE";
    private static final String MORE_FINISHED = "MORE_FINISHED";
    /**
     * Cleared when the signing screen returns no image path, so switchSignNameImgView shows the
     * sign prompt again; clickSignNameLL sets it back to true before each signing attempt.
     */
    private boolean isShowSignNameImgView = true;
    private boolean isFinishedComeIn = false;
    /**
     * Intent extra keys read in onCreate; a true FINISHEDCOMEIN with a false FINISHEDSIGNEDCOMEIN
     * selects the finished layout.
     */
    public static final String FINISHEDCOMEIN = "finishedComeIn";

    public static final String FINISHEDSIGNEDCOMEIN = "finishedSignedComeIn";
    /**
     * Record passed in as a Serializable extra. onCreate uses it at once without a null check, so
     * callers must supply it. Save and submit may overwrite its lift number.
     */
    private EmergencyRepairRecordInfo repairInfo = null;

    /**
     * Comma-joined OSS keys of the photo tiles, rebuilt by upDownImageList before each save or
     * submit and sent as the scene image path.
     */
    private String upDownImageUrl = "";
    /**
     * Local image path of the signature returned by the signing screen; reset to empty when the
     * signature is deleted or a new signing starts.
     */
    private String path = "";
    @ViewInject(R.id.signViewLL)
    private PercentLinearLayout signViewLL;
    @ViewInject(R.id.signNameLL)
    private PercentLinearLayout signNameLL;
    @ViewInject(R.id.showSignNameRL)
    private PercentRelativeLayout showSignNameRL;
    /**
     * Signature value sent to the server. It is seeded from the record in edit mode, replaced by
     * the signing screen's result and cleared by clickDeleteSign; an empty value blocks the
     * finished-mode sign submit.
     */
    private String signatureImgPath = "";
    /**
     * Also set to true after property signing returns OK, so later refreshData calls show signImg.
     */
    private boolean isFinishedSignedComeIn = false;
    @ViewInject(R.id.rootView)
    private View rootView;
    @ViewInject(R.id.signImg)
    private ImageView signImg;
    @ViewInject(R.id.blank_view)
    private View blank_view;
    @ViewInject(R.id.btn_submit_PLL)
    private PercentLinearLayout btn_submit_PLL;
    @ViewInject(R.id.showsignatureList)
    private PercentLinearLayout showsignatureList;
    @ViewInject(R.id.take_photo_PLL)
    PercentLinearLayout take_photo_PLL;
    @ViewInject(R.id.show_photo_PLL)
    PercentLinearLayout show_photo_PLL;

    @ViewInject(R.id.faultPhenomenonEt)
    private EditText faultPhenomenonEt;
    @ViewInject(R.id.failureCauseEt)
    private EditText failureCauseEt;
    @ViewInject(R.id.resultOfHandledEt)
    private EditText resultOfHandledEt;
    @ViewInject(R.id.faultPhenomenonNumberTv)
    private TextView faultPhenomenonNumberTv;
    @ViewInject(R.id.failureCauseNumberTv)
    private TextView failureCauseNumberTv;
    @ViewInject(R.id.resultOfHandledNumberTv)
    private TextView resultOfHandledNumberTv;
    @ViewInject(com.king.zxing.R.id.scrollView)
    private NestedScrollView nestedScrollView;
    @ViewInject(R.id.PartRecyclerView)
    private RecyclerView partRecyclerView;
    @ViewInject(R.id.replacePartIV)
    private ImageView replacePartIV;
    @ViewInject(R.id.ReplacePartPLL)
    private PercentLinearLayout replacePartPLL;
    /**
     * Editable lift-number box inside the first header row; it is bound only when the record
     * arrives without a lift number.
     */
    private EditText mEtLiftNo;
    /**
     * True once that box has been shown; save and submit then require it to be filled.
     */
    private boolean mIsVisibilityEt = false;
    /**
     * Text typed into the lift-number box, saved before an arrow toggle so that the rebind after
     * refreshData can put it back.
     */
    private String mCurEtStr = "";
    /**
     * True while the lift-number box has focus; the scroll listener uses it to drop that focus and
     * so close the keyboard.
     */
    private boolean mShowLiftNoSoftKeyboard = false;
    /**
     * Set when the part picker is opened, so that onResume reloads the part list once on return.
     */
    private boolean mIsSelectPartBack = false;
    private List<Accessory> mCurrentList = new ArrayList<>();

    /**
     * Most recent bottom dialog; each showBottomDialog call replaces it with a new one.
     */
    private MalfunctionFunctionDialog mMalfunctionDialog;

    /**
     * Setup runs in a fixed order. View injection must come before any view field is used, and the
     * record must be read before the helpers that read it. The watchers are attached before the
     * three texts are filled, so the counters show the loaded lengths.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags default to false, which means edit mode.
        isFinishedComeIn = getIntent().getBooleanExtra(FINISHEDCOMEIN, false);
        isFinishedSignedComeIn = getIntent().getBooleanExtra(FINISHEDSIGNEDCOMEIN, false);
        // Only a finished record that the property has not signed uses the finished layout; edit
        // mode and finished-and-signed both use the regular layout.
        if (isFinishedComeIn && !isFinishedSignedComeIn) {
            setContentView(R.layout.activity_emergency_repair_details_finished);

        } else {
            setContentView(R.layout.activity_emergency_repair_details);

        }
        x.view().inject(this);
        repairInfo = (EmergencyRepairRecordInfo) getIntent().getSerializableExtra("EmergencyRepairRecordInfo");
        // Replaces the shared part list with the record's parts before the part adapter is built,
        // because that adapter reads AccessoryHelper.currentList directly.
        addAccessoryToAccessoryHelperList(repairInfo.getAccessoriesReplacementRecordList());
        LogUtils.e("repairInfo===" + repairInfo.toString());
        enableEMobMessage(false);
        initTitleBar();
        initRecycleView();
        initWhether();
        initSignViewLL();
        initEt();
        faultPhenomenonEt.addTextChangedListener(mFaultPhenomenonWatcher);
        failureCauseEt.addTextChangedListener(mFailureCauseWatcher);
        resultOfHandledEt.addTextChangedListener(mResultOfHandledWatcher);
        faultPhenomenonEt.setText(repairInfo.getActualFailurePhenomenon());
        failureCauseEt.setText(repairInfo.getActualFailureReason());
        resultOfHandledEt.setText(repairInfo.getResult());
        // A finished record becomes read-only. The buttons show only for the step still missing,
        // the texts are disabled, and photos and signatures appear as preview tiles instead of
        // editable ones.
        if (isFinishedComeIn) {
            // Signed by the property: nothing is left to send, so the button bar is hidden and
            // signImg is shown.
            if (isFinishedSignedComeIn) {
                blank_view.setVisibility(View.VISIBLE);
                btn_submit_PLL.setVisibility(View.GONE);
                signImg.setVisibility(View.VISIBLE);

            } else {
                btn_submit_PLL.setVisibility(View.GONE);
                btn_submit.setText(getResources().getString(R.string.SignByProperty));

            }
            // A record with no stored signature overrides the above. The bar reappears with
            // submit-sign and custom-sign labels, which clickSubmit and clickSave detect through
            // the same empty-path test. getSignatureImgPath() is trimmed without a null check, so
            // a finished record needs a non-null path.
            if (TextUtils.isEmpty(repairInfo.getSignatureImgPath().trim())) {
                btn_submit_PLL.setVisibility(View.VISIBLE);
                btn_submit.setText(getResources().getString(R.string.SubmitSign));
                btn_save.setText(getResources().getString(R.string.CustomSign));
            }
            initEditTexEnableClick(false);
            take_photo_PLL.setVisibility(View.GONE);
            show_photo_PLL.setVisibility(View.VISIBLE);
            WhetherOverhaul.setVisibility(View.GONE);
            signNameLL.setVisibility(View.GONE);
            showSignNameRL.setVisibility(View.GONE);
            // The list passed here only gets padding; in finished mode addShowImgItem adds its
            // tiles to showPhotoImgList whatever list is passed.
            initShowImgList(showPhotoImgList);
            initSingNameImageView(repairInfo.getSignatureImgPath());
            // With no signature, the signature preview row is hidden and the sign prompt is shown
            // instead, undoing the hide a few lines above.
            if (TextUtils.isEmpty(repairInfo.getSignatureImgPath().trim())) {
                ((View) showsignatureList.getParent()).setVisibility(View.GONE);
                signNameLL.setVisibility(View.VISIBLE);
            }
            replacePartIV.setVisibility(View.GONE);
            LogUtils.e("signatureImgPath=====receivce" + repairInfo.getSignatureImgPath());

        } else {
            // In edit mode the camera placeholder is added and then the stored photos as editable
            // tiles. signatureImgPath is seeded from the record, so a save without re-signing
            // sends the old signature.
            take_photo_PLL.setVisibility(View.VISIBLE);
            show_photo_PLL.setVisibility(View.GONE);
            initTakeImgList(takePhotoImgList);
            initSignViewLL();
            signatureImgPath = repairInfo.getSignatureImgPath();
            showSignatureView(repairInfo.getSignatureImgPath());
        }
        // Header rows are built last because refreshData touches signImg and the adapter set up
        // earlier.
        initRecycleViewDataFromLocal();
        initNestedScrollViewListener();
        initPartRecyclerView();
    }

    /**
     * Rebuilds the shared part list from the record by copying each bean field into a new
     * Accessory; the bean's accessoriesId becomes the Accessory id. The list is cleared first, so
     * parts from an earlier record never carry over, and an empty source leaves it empty.
     */
    private void addAccessoryToAccessoryHelperList(List<CreateEmergencyRepairRecordInfo.RecordsBean.AccessoriesReplacementRecordListBean> list) {
        AccessoryHelper.currentList.clear();
        for (int i = 0; i < list.size(); i++) {
            CreateEmergencyRepairRecordInfo.RecordsBean.AccessoriesReplacementRecordListBean item = list.get(i);
            Accessory accessory = new Accessory();
            accessory.setId(item.getAccessoriesId());
            accessory.setCreateduserid(item.getCreateduserid());
            accessory.setCreateddate(item.getCreateddate());
            accessory.setUpdateduserid(item.getUpdateduserid());
            accessory.setUpdateddate(item.getUpdateddate());
            accessory.setTenantId(item.getTenantId());
            accessory.setCode(item.getCode());
            accessory.setName(item.getName());
            accessory.setModel(item.getModel());
            accessory.setCategory(item.getCategory());
            accessory.setReferencePrice(item.getReferencePrice());
            accessory.setStock(item.getStock());
            accessory.setDescription(item.getDescription());
            accessory.setImgUrl(item.getImgUrl());
            accessory.setBrand(item.getBrand());
            accessory.setCategory_dictText(item.getCategory_dictText());
            accessory.setQuantity(item.getQuantity());
            AccessoryHelper.add(accessory);

        }
    }

    /**
     * Binds the replaced-part list straight to AccessoryHelper.currentList, so any change to that
     * list shows after notifyDataSetChanged. In finished mode the section is hidden when the list
     * is empty, and rows use a display-only layout with the delete button hidden.
     */
    private void initPartRecyclerView() {
        if (isFinishedComeIn) {
            replacePartPLL.setVisibility(AccessoryHelper.currentList.size() > 0 ? View.VISIBLE : View.GONE);
        }

        partRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        partRecyclerView.setAdapter(new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The row layout depends on the mode: finished records use the display-only part
                // row.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(isFinishedComeIn ? R.layout.only_show_replace_part_item : R.layout.replace_part_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Accessory accessory = AccessoryHelper.currentList.get(position);
                NumberPickerView numberPickerView = holder.itemView.findViewById(R.id.purchase_num3);
                Field field = null;
                // Reaches the picker's private mNumText field by reflection to colour the number
                // red. If the field is absent or inaccessible, the stack trace is printed and
                // binding goes on with the default colour.
                try {
                    field = numberPickerView.getClass().getDeclaredField("mNumText");
                    field.setAccessible(true);
                    EditText mEtNumTextField = (EditText) field.get(numberPickerView);
                    mEtNumTextField.setTextColor(getResources().getColor(R.color.red_app));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                x.image().bind((ImageView) holder.itemView.findViewById(R.id.PartIV), accessory.getImgUrl(), BitmapUtils.getProductImageOptions());
                // The picker starts at the stored quantity and does not go below 1. Each edit
                // writes back into the shared Accessory, which is the object the save and submit
                // beans send.
                numberPickerView.setMinDefaultNum(1).setCurrentNum(accessory.getQuantity()).setOnInputNumberListener(new NumberPickerView.OnInputNumberListener() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the box stores quantity 1 in the accessory; otherwise the text
                        // is parsed as the new quantity.
                        if (TextUtils.isEmpty(s.toString())) {
                            numberPickerView.setCurrentNum(0);
                            accessory.setQuantity(1);
                        } else {
                            accessory.setQuantity(Integer.parseInt(s.toString()));
                        }
                    }
                });
                ((TextView) holder.itemView.findViewById(R.id.PartNameTV)).setText(accessory.getName());
                ((TextView) holder.itemView.findViewById(R.id.PartPriceTV)).setText(String.format("￥%s", accessory.getReferencePrice()));
                // Sets the number again after the listener is attached, so the field matches the
                // stored quantity.
                numberPickerView.setCurrentNum(accessory.getQuantity());
                // Delete removes the part from the shared list and redraws all rows, because the
                // positions after it shift.
                holder.itemView.findViewById(R.id.deleteBtn).setOnClickListener(v -> {
                    AccessoryHelper.remove(accessory);
                    notifyDataSetChanged();
                });
                if (isFinishedComeIn) {
                    holder.itemView.findViewById(R.id.deleteBtn).setVisibility(View.GONE);

                }
                // Re-measures the row once its contents are set, before asking for a new layout.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                // The row count follows the shared list, so a removal made elsewhere shows after
                // the next notify.
                return AccessoryHelper.currentList.size();
            }
        });
    }

    /**
     * A scroll while the lift-number box has focus clears that focus. The box's focus listener
     * then hides the keyboard and resets mShowLiftNoSoftKeyboard.
     */
    private void initNestedScrollViewListener() {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mShowLiftNoSoftKeyboard && getCurrentFocus() != null) {
                    getCurrentFocus().clearFocus();
                }
            }
        });
    }

    /**
     * Gives the three text fields the same behaviour. Gaining focus puts the cursor at the end,
     * losing focus hides the keyboard, and Enter is consumed and clears focus instead of adding a
     * line.
     */
    private void initEt() {
        faultPhenomenonEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                faultPhenomenonEt.setSelection(faultPhenomenonEt.getText().toString().length());
            } else {
                KeyboardUtils.hideInputSoftKeyboard(view, EmergencyRepairDetailsActivity.this);
            }
        });
        faultPhenomenonEt.setOnKeyListener((view, keyCode, keyEvent) -> {
            // Returning true for both the down and the up event of Enter keeps the key from
            // reaching the field.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                view.clearFocus();
                return true;
            }
            return false;
        });
        failureCauseEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                failureCauseEt.setSelection(failureCauseEt.getText().toString().length());
            } else {
                KeyboardUtils.hideInputSoftKeyboard(view, EmergencyRepairDetailsActivity.this);
            }
        });
        failureCauseEt.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                view.clearFocus();
                return true;
            }
            return false;
        });
        resultOfHandledEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                resultOfHandledEt.setSelection(resultOfHandledEt.getText().toString().length());
            } else {
                KeyboardUtils.hideInputSoftKeyboard(view, EmergencyRepairDetailsActivity.this);
            }
        });
        resultOfHandledEt.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                view.clearFocus();
                return true;
            }
            return false;
        });

    }

    /**
     * Sets up the title bar: back calls onBackPressed, and the right button opens a dialog whose
     * items depend on the mode.
     */
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.EmergencyRepairDetail);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText(getResources().getString(R.string.More));
        titleBar.findViewById(R.id.btn_back).setOnClickListener((v) -> onBackPressed());
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finished records offer only the repair track; the empty second item makes
                // showBottomDialog build a one-item list.
                if (isFinishedComeIn) {
                    showBottomDialog(getResources().getString(R.string.UrgentRepairTrajectory), "", MORE_FINISHED);
                } else {
                    showBottomDialog(getResources().getString(R.string.TemporarilyLeave), getResources().getString(R.string.stopListReport), MORE);
                }

            }
        });
    }

    /**
     * Builds a bottom dialog with one or two items and routes the clicked item by flag. An empty
     * or null secondItem adds no second item, and each call creates a new dialog.
     */
    private void showBottomDialog(String firstItem, String secondItem, final String flag) {
        this.mMalfunctionDialog = new MalfunctionFunctionDialog(EmergencyRepairDetailsActivity.this);
        this.mMalfunctionDialog.show();
        List<MalfunctionInfo> list = new ArrayList<>();
        list.add(new MalfunctionInfo(firstItem));
        if (!TextUtils.isEmpty(secondItem)) {
            list.add(new MalfunctionInfo(secondItem));
        }
        this.mMalfunctionDialog.setData(list);
        // Items arrive as their label text, so each branch compares the label with the same string
        // resources used to build the list.
        this.mMalfunctionDialog.setOnMoreFunctionClickListener(item -> {
            // 根据item所点击的项更改状态
            if (flag.equals(WHETHER)) {
                // The chosen label becomes the overhaul answer; save and submit send heavyRepair
                // "1" only when this text equals "是".
                WhetherTV.setText(item);
            } else if (flag.equals(MORE)) {
                // 根据item所点击的项跳转到相应页面
                Intent intent = new Intent(EmergencyRepairDetailsActivity.this, StopListReportAndStepOutActivity.class);
                // One target screen serves both actions, and the extras set its title, cause label
                // and hint. The record travels along, and an OK result closes this screen through
                // onActivityResult.
                if (item.equals(getResources().getString(R.string.stopListReport))) {
                    intent.putExtra("title", getResources().getString(R.string.stopListReport));
                    intent.putExtra("cause", getResources().getString(R.string.StopListCause));
                    intent.putExtra("causeForHint", getResources().getString(R.string.InputStopListCause));
                } else if (item.equals(getResources().getString(R.string.TemporarilyLeave))) {
                    intent.putExtra("title", getResources().getString(R.string.TemporarilyLeave));
                    intent.putExtra("cause", getResources().getString(R.string.ReasonForLeaving));
                    intent.putExtra("causeForHint", getResources().getString(R.string.InputReasonForLeavingHint));
                }
                intent.putExtra("EmergencyRepairRecordInfo", repairInfo);
                startActivityForResult(intent, ActivityHelper.GOTOSTOPLISTORSTEPOUT);
            } else if (flag.equals(MORE_FINISHED)) {
                // Opens the map of the repair track for this record id, flagged as a repair.
                startActivity(new Intent(EmergencyRepairDetailsActivity.this, ShowMapPathActivity.class).putExtra("isRepair", true).putExtra("maintenanceId", repairInfo.getId()));
            }
        });

        if (!this.mMalfunctionDialog.isShowing()) {
            this.mMalfunctionDialog.show();
        }
    }

    /**
     * Header list adapter. Each row shows a title and value from topInfos with their colours, and
     * rows with an arrow tag act as section headers that open or close their section.
     */
    private void initRecycleView() {
        recyclerView_top.setLayoutManager(new LinearLayoutManager(EmergencyRepairDetailsActivity.this));
        recyclerView_top.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_repair_top_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                EmergencyRepairInfo info = topInfos.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(info.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.tv_title)).setTextColor(info.getTitleColor());
                ((TextView) holder.itemView.findViewById(R.id.tv_value)).setText(info.getValue());
                ((TextView) holder.itemView.findViewById(R.id.tv_value)).setTextColor(info.getValueColor());

                // On an unfilled record, row 0 swaps its value for an editable lift-number box.
                // refreshData rebinds every row, so mCurEtStr puts back what was typed;
                // mIsVisibilityEt tells save and submit to require the box.
                if (position == 0 && TextUtils.isEmpty(topInfos.get(0).getValue())) {
                    mEtLiftNo = holder.itemView.findViewById(R.id.et_liftNo);
                    mEtLiftNo.setVisibility(View.VISIBLE);
                    LogUtils.e("etStr-->" + mCurEtStr);
                    if (!TextUtils.isEmpty(mCurEtStr)) {
                        mEtLiftNo.setText(mCurEtStr);
                    }
                    ((TextView) holder.itemView.findViewById(R.id.tv_value)).setVisibility(View.GONE);
                    mIsVisibilityEt = true;
                    initdescriptionEt(mEtLiftNo);
                } else {
                    // RecyclerView reuses holders, so a holder that showed the box for row 0 must
                    // hide it here and show the value again.
                    holder.itemView.findViewById(R.id.et_liftNo).setVisibility(View.GONE);
                    ((TextView) holder.itemView.findViewById(R.id.tv_value)).setVisibility(View.VISIBLE);
                }


                // Section headers show the arrow. An open section gets the thin divideLine under
                // its header, and a closed one gets the spacer divideView.
                if (info.getArrowTag() != 0) {
                    ((ImageView) holder.itemView.findViewById(R.id.arrowIV)).setVisibility(View.VISIBLE);
                    if (info.isExpansion()) {
                        holder.itemView.findViewById(R.id.divideLine).setVisibility(View.VISIBLE);
                        holder.itemView.findViewById(R.id.divideView).setVisibility(View.GONE);
                    } else {
                        holder.itemView.findViewById(R.id.divideLine).setVisibility(View.GONE);
                        holder.itemView.findViewById(R.id.divideView).setVisibility(View.VISIBLE);
                    }
                } else {
                    ((ImageView) holder.itemView.findViewById(R.id.arrowIV)).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.divideLine).setVisibility(View.GONE);
                    // Among plain rows, these three titles are the last rows of the three sections
                    // (indices 9, 16 and 18), so they close their section with the spacer.
                    if (info.getTitle().equals("维保人员") || info.getTitle().equals("更新时间") || info.getTitle().equals("终端转移")) {
                        holder.itemView.findViewById(R.id.divideView).setVisibility(View.VISIBLE);
                    } else {
                        holder.itemView.findViewById(R.id.divideView).setVisibility(View.GONE);
                    }
                }
                if (info.isShowMoreTv()) {
                    ((TextView) holder.itemView.findViewById(R.id.rightTV)).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) holder.itemView.findViewById(R.id.rightTV)).setVisibility(View.GONE);
                }
                // The building-name row replaces its value with styled text built from the whole
                // record.
                if (info.getTitle().equals("楼盘名称")) {
                    ((TextView) holder.itemView.findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.textColor));
                    ((TextView) holder.itemView.findViewById(R.id.tv_value)).setText(EmergencyRepairDataHelper.getSpannableString(repairInfo));
                }
                ((ImageView) holder.itemView.findViewById(R.id.arrowIV)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the open state of the section whose tag this header carries, keeps
                        // the typed lift number, and then rebuilds the rows.
                        if (info.getArrowTag() == 1) {
                            topExpansion = !topExpansion;
                        } else if (info.getArrowTag() == 2) {
                            middleExpansion = !middleExpansion;
                        } else if (info.getArrowTag() == 3) {
                            bottomExpansion = !bottomExpansion;
                        }
                        if (mEtLiftNo != null) {
                            mCurEtStr = mEtLiftNo.getText().toString();
                        }

                        refreshData();
                    }
                });


                // A tap on a row first drops focus, which closes any keyboard. It then opens the
                // property repair list or the terminal transfer records for the two rows that link
                // elsewhere; other rows do nothing more.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCurrentFocus() != null) {
                            getCurrentFocus().clearFocus();
                        }
                        if (info.getTitle().equals("物业报修")) {
                            startActivity(new Intent(EmergencyRepairDetailsActivity.this, PropertyRepairRecordActivity.class));
                        } else if (info.getTitle().equals("终端转移")) {
                            startActivity(new Intent(EmergencyRepairDetailsActivity.this, TerminalRepairRecordActivity.class).putExtra("id", repairInfo.getId()));
                        }
                    }
                });

                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
                // The arrow sits at 0° for an open section and turns 180° when closed; rows
                // without an arrow also get a rotation, but their arrow is hidden.
                float degree = info.isExpansion() ? 0 : 180;
                ((ImageView) holder.itemView.findViewById(R.id.arrowIV)).setRotation(degree);
            }

            @Override
            public int getItemCount() {
                return topInfos.size();
            }
        });
    }

    /**
     * Same focus and Enter handling as initEt, plus focus tracking in mShowLiftNoSoftKeyboard for
     * the scroll listener. It runs on each bind of row 0 and replaces the listeners on that box.
     */
    private void initdescriptionEt(EditText descriptionET) {
        descriptionET.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                mShowLiftNoSoftKeyboard = true;
                descriptionET.setSelection(descriptionET.getText().toString().length());
            } else {
                mShowLiftNoSoftKeyboard = false;
                KeyboardUtils.hideInputSoftKeyboard(view, EmergencyRepairDetailsActivity.this);
            }
        });
        descriptionET.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                view.clearFocus();
                return true;
            }
            return false;
        });
    }

    /**
     * The camera placeholder goes in first, so each stored photo can fill it and append the next
     * placeholder, which keeps the placeholder last.
     */
    private void initTakeImgList(ViewGroup takePhotoImgList) {
        addImgItem();
        initShowImgList(takePhotoImgList);
    }

    /**
     * Pads the given list and loads the record's scene photos; padding is the only use of the
     * parameter.
     */
    private void initShowImgList(ViewGroup showImgList) {
        showImgList.setPadding(DensityUtils.widthPercentToPix(0.02), 0, DensityUtils.widthPercentToPix(0.02), 0);
        addShowImgItem(repairInfo.getSceneImgPath());
    }

    /**
     * Turns each comma-separated stored key into a temporary URL through OssHelper and adds a tile
     * for it: a read-only preview in finished mode, or an editable tile in edit mode. An empty
     * string adds nothing, while split with limit -1 keeps empty parts, so "a,,b" sends three
     * keys, one of them empty.
     */
    private void addShowImgItem(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        String[] urls = urlStr.split(",", -1);
        for (int i = 0; i < urls.length; i++) {
            int finalI = i;
            OssHelper.getTempUrl(urls[i], new OssHelper.UrlCallback() {
                @Override
                public void onSuccess(String tempUrl) {
                    LogUtils.e("tempUrl===" + tempUrl);
                    // Finished-mode tile: a frame of widthPercentToPix(0.347) by
                    // widthPercentToPix(0.254) holding a full-size image with a small margin;
                    // tapping it previews the loaded drawable.
                    if (isFinishedComeIn) {
                        FrameLayout frameLayout = new FrameLayout(EmergencyRepairDetailsActivity.this);
                        ImageView imageView = new ImageView(EmergencyRepairDetailsActivity.this);
                        frameLayout.addView(imageView);
                        // A new view has layout params only after it is added to a parent, so the
                        // sizes are set after addView.
                        showPhotoImgList.addView(frameLayout);
                        frameLayout.getLayoutParams().height = DensityUtils.widthPercentToPix(0.254);
                        frameLayout.getLayoutParams().width = DensityUtils.widthPercentToPix(0.347);
                        imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).setMargins(DensityUtils.widthPercentToPix(0.02), DensityUtils.widthPercentToPix(0.02), DensityUtils.widthPercentToPix(0.02), 0);
                        imageView.setBackgroundResource(R.color.DivideLineColor);
                        x.image().bind(imageView, tempUrl, BitmapUtils.getBannerImageOptions(ImageView.ScaleType.CENTER_CROP));
                        imageView.setOnClickListener(view -> DorvaDexApp.getInstance().previewImage(view, imageView.getDrawable(), EmergencyRepairDetailsActivity.this));
                    } else {
                        // The editable tile receives the temporary URL and the stored key, so
                        // upDownImageList reuses that key instead of uploading again.
                        UpLoadImageInfo imageInfo = new UpLoadImageInfo(null, tempUrl, urls[finalI]);
                        updateLastAdviceImg(imageInfo);


                    }
                }

                @Override
                public void onFailed(String extraMsg) {
                    // When no URL can be made, the editable tile keeps just the key, so the photo
                    // stays in the list that the next save or submit sends.
                    if (!isFinishedComeIn) {
                        updateLastAdviceImg(new UpLoadImageInfo(null, null, urls[finalI]));
                    }
                }
            });
        }
    }

    /**
     * Shows each comma-separated signature key as a preview tile in showsignatureList once its
     * temporary URL arrives. Plain split drops trailing empty parts, and a failed lookup adds no
     * tile.
     */
    private void initSingNameImageView(String signatureImgPath) {
        if (TextUtils.isEmpty(signatureImgPath)) {
            return;
        }
        String[] urls = signatureImgPath.split(",");
        for (int i = 0; i < urls.length; i++) {
            OssHelper.getTempUrl(urls[i], new OssHelper.UrlCallback() {
                @Override
                public void onSuccess(String tempUrl) {
                    LogUtils.e("SingName===" + tempUrl);
                    FrameLayout frameLayout = new FrameLayout(EmergencyRepairDetailsActivity.this);
                    ImageView imageView = new ImageView(EmergencyRepairDetailsActivity.this);
                    frameLayout.addView(imageView);
                    showsignatureList.addView(frameLayout);
                    frameLayout.getLayoutParams().height = DensityUtils.widthPercentToPix(0.18);
                    frameLayout.getLayoutParams().width = DensityUtils.widthPercentToPix(0.2667);
                    imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).setMargins(DensityUtils.widthPercentToPix(0.02), DensityUtils.widthPercentToPix(0.02), DensityUtils.widthPercentToPix(0.02), 0);
                    imageView.setBackgroundResource(R.color.DivideLineColor);
                    x.image().bind(imageView, tempUrl, BitmapUtils.getBannerImageOptions(ImageView.ScaleType.FIT_XY));
                    LogUtils.e(" x.image()-->");
                    imageView.setOnClickListener(view -> DorvaDexApp.getInstance().previewImage(view, imageView.getDrawable(), EmergencyRepairDetailsActivity.this));
                }

                @Override
                public void onFailed(String extraMsg) {

                }
            });
        }
    }

    /**
     * Appends the camera placeholder tile. A null tag marks it as the placeholder: a tap asks for
     * storage and camera permissions or opens the camera, and onActivityResult puts the photo into
     * this tile. Once updateLastAdviceImg tags it, a tap previews the photo instead.
     */
    private void addImgItem() {
        FrameLayout frameLayout = new FrameLayout(EmergencyRepairDetailsActivity.this);
        ImageView imageView = new ImageView(EmergencyRepairDetailsActivity.this);
        frameLayout.addView(imageView);
        // Layout params exist only after addView, so the size and margins are set after adding the
        // tile.
        takePhotoImgList.addView(frameLayout);
        imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.16);
        imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.2667);
        ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).setMargins(DensityUtils.widthPercentToPix(0.02), DensityUtils.widthPercentToPix(0.02), DensityUtils.widthPercentToPix(0.02), 0);
        imageView.setBackgroundResource(R.color.DivideLineColor);
        imageView.setImageResource(R.drawable.take_pictures);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setOnClickListener(view -> {
            if (view.getTag() == null) {
                // If any of the three permissions is missing, all three are requested, and the
                // camera opens from onRequestPermissionsResult once every one is granted.
                if (PermissionChecker.getInstance(EmergencyRepairDetailsActivity.this).lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(EmergencyRepairDetailsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, ActivityHelper.REQUEST_PERMISSIONS);
                } else {
                    DorvaDexApp.getInstance().initAppDirs();
                    SystemUtils.openSysCamera(EmergencyRepairDetailsActivity.this);
                }


            } else {
                // Previews the server copy when the tile has a URL, otherwise the local file.
                String path = TextUtils.isEmpty(((UpLoadImageInfo) (view.getTag())).getNetPath()) ? ((UpLoadImageInfo) (view.getTag())).getLocalPath() : ((UpLoadImageInfo) (view.getTag())).getNetPath();
                x.image().loadDrawable(path, BitmapUtils.getBgImageOption(), new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                        MyApplication.instance.previewImage(view, result, SoulPermission.getInstance().getTopActivity());
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * Opens the camera only when every requested permission is granted. Any denial, or an empty
     * result such as an interrupted request, shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ActivityHelper.REQUEST_PERMISSIONS) {
            if (grantResults.length > 0) {
                for (int st : grantResults) {
                    if (st != PackageManager.PERMISSION_GRANTED) {
                        showToast(getString(R.string.UserDeniedPermission));
                        return;
                    }
                }
                DorvaDexApp.getInstance().initAppDirs();
                SystemUtils.openSysCamera(EmergencyRepairDetailsActivity.this);

            } else {
                showToast(getString(R.string.UserDeniedPermission));
            }
        }
    }

    /**
     * Adds a 20dp right arrow to the overhaul answer and sets the answer from the record:
     * heavyRepair 0 shows "否", and any other value shows "是".
     */
    private void initWhether() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_right_arrow);
        drawable.setBounds(DensityUtils.dip2px(this, 0), 0, DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20));
        drawable.setColorFilter(getResources().getColor(R.color.textLightColor2), PorterDuff.Mode.DST);
        WhetherTV.setCompoundDrawables(null, null, drawable, null);
        WhetherTV.setCompoundDrawablePadding(DensityUtils.dip2px(this, 2));
        WhetherTV.setText(repairInfo.getHeavyRepair() == 0 ? "否" : "是");
    }

    /**
     * Side padding for the signature area; the second call in edit mode sets the same padding
     * again.
     */
    private void initSignViewLL() {
        signViewLL.setPadding(DensityUtils.widthPercentToPix(0.1), 0, DensityUtils.widthPercentToPix(0.1), 0);
    }

    /**
     * Resolves the record's stored signature into a temporary URL, shows it in signViewLL and
     * switches to the signed view. The whole path goes to getTempUrl as one key without splitting
     * on commas, and a failed lookup changes nothing.
     */
    private void showSignatureView(String signatureImgPath) {
        if (TextUtils.isEmpty(signatureImgPath)) {
            return;
        }
        OssHelper.getTempUrl(signatureImgPath, new OssHelper.UrlCallback() {
            @Override
            public void onSuccess(String tempUrl) {
                LogUtils.e("tempUrl===" + tempUrl);
                ImageView imageView = new ImageView(EmergencyRepairDetailsActivity.this);
                signViewLL.addView(imageView);
                imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.3);
                imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.8);
                ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).setMargins(0, 0, DensityUtils.widthPercentToPix(0.02), 0);
                x.image().bind(imageView, tempUrl, BitmapUtils.getImageOptions(ImageView.ScaleType.CENTER_INSIDE));
                switchSignNameImgView(true);
            }

            @Override
            public void onFailed(String extraMsg) {

            }
        });
    }

    /**
     * Enables or disables the three text fields; the length counters are hidden whatever the
     * argument.
     */
    private void initEditTexEnableClick(boolean isEnableClick) {
        faultPhenomenonEt.setEnabled(isEnableClick);
        failureCauseEt.setEnabled(isEnableClick);
        resultOfHandledEt.setEnabled(isEnableClick);
        faultPhenomenonNumberTv.setVisibility(View.GONE);
        failureCauseNumberTv.setVisibility(View.GONE);
        resultOfHandledNumberTv.setVisibility(View.GONE);

    }

    /**
     * Builds the master header rows from the record: 10 lift rows headed by tag 1, which starts
     * open, 7 fault rows headed by tag 2, and in edit mode 2 record rows headed by tag 3. It then
     * copies them into topTempInfos and shows the first selection.
     */
    private void initRecycleViewDataFromLocal() {

        if (repairInfo != null) {
            topInfos.add(new EmergencyRepairInfo("电梯工号").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getLiftNo()).setValueColor(getResources().getColor(R.color.textColor)).setArrowByTag(1).setExpansionBySet(true));
            topInfos.add(new EmergencyRepairInfo("设备注册代码").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getOidno()).setValueColor(getResources().getColor(R.color.textColor)));
            topInfos.add(new EmergencyRepairInfo("电梯类型").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getLiftType()).setValueColor(getResources().getColor(R.color.textColor)));
            // The building row's value is combined here from group name and alias, but
            // onBindViewHolder shows a styled text built from the record in its place.
            topInfos.add(new EmergencyRepairInfo("楼盘名称").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(EmergencyRepairDataHelper.generateBuildingsName(repairInfo.getLiftBuildingGroupName(), repairInfo.getBuildingsAlias())).setValueColor(getResources().getColor(R.color.textColor)));
            topInfos.add(new EmergencyRepairInfo("楼栋号").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getliftName()).setValueColor(getResources().getColor(R.color.textColor)));
            topInfos.add(new EmergencyRepairInfo("地理位置").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getAddress()).setValueColor(getResources().getColor(R.color.textColor)));
            // The two phone numbers are the only values shown in the red app colour.
            topInfos.add(new EmergencyRepairInfo("客户电话").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getBuildingsPhone()).setValueColor(getResources().getColor(R.color.red_app)));
            topInfos.add(new EmergencyRepairInfo("报修人").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getRepairMan()).setValueColor(getResources().getColor(R.color.textColor)));
            topInfos.add(new EmergencyRepairInfo("报修人电话").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getRepairManPhone()).setValueColor(getResources().getColor(R.color.red_app)));
            topInfos.add(new EmergencyRepairInfo("维保人员").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getTeamMenbers()).setValueColor(getResources().getColor(R.color.textColor)));
            topInfos.add(new EmergencyRepairInfo("最新故障信息").setTitleColor(getResources().getColor(R.color.textColor)).setArrowByTag(2).setExpansionBySet(false));
            topInfos.add(new EmergencyRepairInfo("故障名称").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getLiftErrorName()).setValueColor(getResources().getColor(R.color.textColor)));
            topInfos.add(new EmergencyRepairInfo("故障码").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getLiftErrorCode()).setValueColor(getResources().getColor(R.color.textColor)));
            topInfos.add(new EmergencyRepairInfo("现场描述").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getSceneDescriptionText()).setValueColor(getResources().getColor(R.color.textColor)));
            topInfos.add(new EmergencyRepairInfo("故障来源").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getSourceFailure()).setValueColor(getResources().getColor(R.color.textColor)));
            topInfos.add(new EmergencyRepairInfo("发生时间").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getOccurTimeText()).setValueColor(getResources().getColor(R.color.textColor)));
            topInfos.add(new EmergencyRepairInfo("更新时间").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getUpdateddate()).setValueColor(getResources().getColor(R.color.textColor)));
            // The record section and its terminal transfer row exist only in edit mode, so
            // topTempInfos holds 19 rows there and 17 for finished records.
            if (!isFinishedComeIn) {
                topInfos.add(new EmergencyRepairInfo("最新故障记录").setTitleColor(getResources().getColor(R.color.textColor)).setArrowByTag(3).setExpansionBySet(false));
                topInfos.add(new EmergencyRepairInfo("终端转移").setTitleColor(getResources().getColor(R.color.gray_text)).setValue(repairInfo.getTerminalTransferRecord()).setValueColor(getResources().getColor(R.color.textColor)).setIsShowMoreTv(true));
            }
        }
        topTempInfos.addAll(topInfos);
        refreshData();
    }

    /**
     * Rebuilds topInfos from topTempInfos. An open section adds its header and all its rows, a
     * closed one only its header, and each header's expansion flag is updated for the arrow. With
     * only the lift section open in edit mode, the list holds rows 0-9, row 10 and row 17: 12
     * rows; with all open it holds 19.
     */
    private void refreshData() {
        topInfos.clear();
        if (topExpansion) {
            topTempInfos.get(0).setExpansion(true);
            for (int i = 0; i < 10; i++) {
                topInfos.add(topTempInfos.get(i));
            }
            // signImg follows the lift section: shown while it is open on a property-signed
            // record, hidden whenever it is closed.
            if (isFinishedComeIn && isFinishedSignedComeIn) {
                signImg.setVisibility(View.VISIBLE);
            }
        } else {
            topTempInfos.get(0).setExpansion(false);
            topInfos.add(topTempInfos.get(0));
            signImg.setVisibility(View.GONE);
        }
        if (middleExpansion) {
            topTempInfos.get(10).setExpansion(true);
            for (int i = 10; i < 17; i++) {
                topInfos.add(topTempInfos.get(i));
            }
        } else {
            topTempInfos.get(10).setExpansion(false);
            topInfos.add(topTempInfos.get(10));
        }

        //出勤维修界面显示
        if (!isFinishedComeIn) {
            // Indices 17 and 18 exist only in edit mode, which is why this block is skipped for
            // finished records.
            if (bottomExpansion) {
                topTempInfos.get(17).setExpansion(true);
                for (int i = 17; i < 19; i++) {
                    topInfos.add(topTempInfos.get(i));
                }
            } else {
                topTempInfos.get(17).setExpansion(false);
                topInfos.add(topTempInfos.get(17));
            }
        }

        // requireNonNull throws if no adapter is set, so initRecycleView must run before the first
        // refresh.
        Objects.requireNonNull(recyclerView_top.getAdapter()).notifyDataSetChanged();
    }

    /**
     * JPEG path for the latest camera photo, named with a millisecond timestamp; a new name is
     * made at the start of every onActivityResult call.
     */
    private String finalPath;

    /**
     * Handles four results: a camera photo, a signature, the leave or stop screen, and property
     * signing. Other codes and non-OK results only renew finalPath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finalPath = SystemUtils.APP_CACHE_DIR + "temp_advice_img_" + SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmssSSS") + ".jpg";
        // Both camera codes read the capture from CameraPic.jpg in the app cache. Only the
        // system-camera route rotates it by the angle getRotateDegree reads from the file. Both
        // downscale with the factor getNeedScaleX gives for 1280 and save a JPEG at finalPath.
        if ((requestCode == ActivityHelper.OPEN_CAMERA || requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA) && resultCode == RESULT_OK) {
            String imgPath = SystemUtils.APP_CACHE_DIR + "CameraPic.jpg";
            if (requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA) {
                int degree = BitmapUtils.getRotateDegree(imgPath);
                Bitmap bitmap = BitmapUtils.loadOuterImageByScale(imgPath, BitmapUtils.getNeedScaleX(imgPath, 1280));
                BitmapUtils.saveBitmap(BitmapUtils.rotateBitmap(bitmap, degree, false), finalPath, Bitmap.CompressFormat.JPEG);
            } else {
                Bitmap bitmap = BitmapUtils.loadOuterImageByScale(imgPath, BitmapUtils.getNeedScaleX(imgPath, 1280));
                BitmapUtils.saveBitmap(bitmap, finalPath, Bitmap.CompressFormat.JPEG);
            }

            // A new photo has only a local path, so upDownImageList uploads it under a generated
            // key on the next save or submit.
            UpLoadImageInfo imageInfo = new UpLoadImageInfo(finalPath, null, null);

            updateLastAdviceImg(imageInfo);
        } else if (requestCode == ActivityHelper.GO_SIGNNAME && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // The signing screen returns a local image to show and a separate signatureImgPath
            // value to send; an empty path switches back to the sign prompt.
            path = data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                ImageView imageView = new ImageView(EmergencyRepairDetailsActivity.this);
                signViewLL.addView(imageView);
                imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.3);
                imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.8);
                ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).setMargins(0, 0, DensityUtils.widthPercentToPix(0.02), 0);
                x.image().bind(imageView, path, BitmapUtils.getImageOptions(ImageView.ScaleType.CENTER_INSIDE));
                signatureImgPath = data.getStringExtra("signatureImgPath");
            } else {
                isShowSignNameImgView = false;
            }
            switchSignNameImgView(isShowSignNameImgView);
        } else if (requestCode == ActivityHelper.GOTOSTOPLISTORSTEPOUT && resultCode == RESULT_OK) {
            // An OK result from the leave or stop report screen closes this screen as well.
            finish();
        } else if (requestCode == ActivityHelper.PROPERTYSIGNREQUESTCODE && resultCode == RESULT_OK) {
            // After property signing, the bar is hidden and the signed flag set so refreshData
            // shows signImg. The caller learns of it through the PropertySignSuccessed extra.
            blank_view.setVisibility(View.VISIBLE);
            btn_submit_PLL.setVisibility(View.GONE);
            isFinishedSignedComeIn = true;
            refreshData();
            setResult(RESULT_OK, new Intent().putExtra("PropertySignSuccessed", true));
        }
    }

    /**
     * Switches between the sign prompt and the signature display; after any call exactly one of
     * the two is visible.
     */
    private void switchSignNameImgView(boolean isShow) {
        if (isShow) {
            signNameLL.setVisibility(View.GONE);
            showSignNameRL.setVisibility(View.VISIBLE);
        } else {
            signNameLL.setVisibility(View.VISIBLE);
            showSignNameRL.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the last tile, the camera placeholder, with the image, tags it, adds its delete badge
     * and appends a fresh placeholder, so the placeholder stays last. The server URL is shown when
     * present, otherwise the local file. With no tiles at all, nothing happens.
     */
    private void updateLastAdviceImg(UpLoadImageInfo imageInfo) {
        if (takePhotoImgList.getChildCount() > 0) {
            ImageView imageView = (ImageView) ((FrameLayout) takePhotoImgList.getChildAt(takePhotoImgList.getChildCount() - 1)).getChildAt(0);
            String path = TextUtils.isEmpty(imageInfo.getNetPath()) ? imageInfo.getLocalPath() : imageInfo.getNetPath();
            x.image().bind(imageView, path, BitmapUtils.getImageOptions(ImageView.ScaleType.FIT_XY));
            imageView.setTag(imageInfo);
            addDeleteImg((FrameLayout) takePhotoImgList.getChildAt(takePhotoImgList.getChildCount() - 1), imageInfo);
            addImgItem();
        }
    }

    /**
     * Adds a delete badge at the top end of a filled tile, widthPercentToPix(0.06) square. A tap
     * deletes the OSS object at once when the tile has a stored key and then removes the tile; a
     * photo never uploaded is only removed from the screen.
     */
    private void addDeleteImg(FrameLayout parent, UpLoadImageInfo imageInfo) {
        ImageView imageView = new ImageView(EmergencyRepairDetailsActivity.this);
        parent.addView(imageView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        imageView.setLayoutParams(params);
        imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.06);
        imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.06);
        imageView.setImageResource(R.drawable.pictures_delete);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(imageInfo.getUpLoadedKey())) {
                OssHelper.deleteObject(imageInfo.getUpLoadedKey(), null);
            }
            // The badge sits inside the tile's frame, so removing its parent removes the whole
            // tile from the strip.
            takePhotoImgList.removeView((FrameLayout) view.getParent());
        });
    }

    /**
     * Caps the fault phenomenon text at 200 characters and treats a typed newline as done.
     * tempText keeps the latest text for afterTextChanged, and editStart and editEnd hold the
     * selection when the limit is passed.
     */
    private TextWatcher mFaultPhenomenonWatcher = new TextWatcher() {
        private CharSequence tempText;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) {
                return;
            }
            tempText = s;
            // When the inserted chunk is a single newline, the first newline in the text is
            // removed and focus cleared, which hides the keyboard. setText makes this watcher run
            // again on the new text.
            if (s.toString().substring(start, start + count).equals("\n")) {
                faultPhenomenonEt.setText(s.toString().replaceFirst("\n", ""));
                faultPhenomenonEt.clearFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = faultPhenomenonEt.getSelectionStart();
            editEnd = faultPhenomenonEt.getSelectionEnd();
            // Updates the counter: 37 characters shows "37/200".
            faultPhenomenonNumberTv.setText(tempText.length() + "/200");
            // Past 200 characters a toast is shown, the character before the cursor is deleted,
            // and the shortened text is set back with the cursor restored.
            if (tempText.length() > 200) {
                showToast(getResources().getString(R.string.InputTextTooLong));
                //删除多余输入的字（不会显示出来）
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                faultPhenomenonEt.setText(s);
                faultPhenomenonEt.setSelection(tempSelection);
            }
        }
    };
    /**
     * Same 200-character cap, counter and newline handling as mFaultPhenomenonWatcher, for the
     * failure cause field.
     */
    private TextWatcher mFailureCauseWatcher = new TextWatcher() {
        private CharSequence tempText;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) {
                return;
            }
            tempText = s;
            if (s.toString().substring(start, start + count).equals("\n")) {
                failureCauseEt.setText(s.toString().replaceFirst("\n", ""));
                failureCauseEt.clearFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = failureCauseEt.getSelectionStart();
            editEnd = failureCauseEt.getSelectionEnd();
            failureCauseNumberTv.setText(tempText.length() + "/200");
            if (tempText.length() > 200) {
                showToast(getResources().getString(R.string.InputTextTooLong));
                //删除多余输入的字（不会显示出来）
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                failureCauseEt.setText(s);
                failureCauseEt.setSelection(tempSelection);
            }
        }
    };
    /**
     * Same 200-character cap, counter and newline handling as mFaultPhenomenonWatcher, for the
     * handling result field.
     */
    private TextWatcher mResultOfHandledWatcher = new TextWatcher() {
        private CharSequence tempText;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) {
                return;
            }
            tempText = s;
            if (s.toString().substring(start, start + count).equals("\n")) {
                resultOfHandledEt.setText(s.toString().replaceFirst("\n", ""));
                resultOfHandledEt.clearFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = resultOfHandledEt.getSelectionStart();
            editEnd = resultOfHandledEt.getSelectionEnd();
            resultOfHandledNumberTv.setText(tempText.length() + "/200");
            if (tempText.length() > 200) {
                showToast(getResources().getString(R.string.InputTextTooLong));
                //删除多余输入的字（不会显示出来）
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                resultOfHandledEt.setText(s);
                resultOfHandledEt.setSelection(tempSelection);
            }
        }
    };

    /**
     * Opens a yes/no dialog whose chosen label goes into WhetherTV through the WHETHER branch of
     * showBottomDialog; in finished mode this row is hidden.
     */
    @Event(R.id.WhetherOverhaul)
    private void click_WhetherOverhaul(View view) {
        showBottomDialog(getResources().getString(R.string.Yes), getResources().getString(R.string.No), WHETHER);

    }

    /**
     * Opens the accessory screen in selection mode and does nothing for finished records. No
     * result comes back; onResume reloads the list from AccessoryHelper instead.
     */
    @Event(R.id.ReplacePartPLL)
    private void click_ReplacePartPLL(View view) {
        if (isFinishedComeIn) {
            return;
        }
        mIsSelectPartBack = true;
        startActivity(new Intent(this, AccessoryMallActivity.class).putExtra("isSelection", true));
    }

    /**
     * Reloads the part list once after return from the accessory screen, because the list it reads
     * is the shared AccessoryHelper.currentList.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsSelectPartBack) {
            mIsSelectPartBack = false;
            partRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Drops the current signature: removes the shown image, clears both the local path and the
     * value sent, and shows the sign prompt.
     */
    @Event(R.id.deleteSign)
    private void clickDeleteSign(View view) {
        signViewLL.removeAllViews();
        path = "";
        signatureImgPath = "";
        switchSignNameImgView(false);
    }

    /**
     * In edit mode it checks the lift number when its box is shown, then the three texts, uploads
     * photos and submits the record, then opens the success screen. In finished mode a record
     * without a stored signature submits the new signature alone; otherwise the property signing
     * screen opens for a result.
     */
    @Event(R.id.btn_submit)
    private void clickSubmit(View v) {
        if (!isFinishedComeIn) {
            if (mIsVisibilityEt) {
                if (mEtLiftNo != null) {
                    String etStr = mEtLiftNo.getText().toString().trim();
                    if (TextUtils.isEmpty(etStr)) {
                        showToast(R.string.PleaseInputLiftNo);
                        return;
                    }
                    // The typed lift number is stored in the record and sent below as the device
                    // number.
                    repairInfo.setLiftNo(etStr);
                }
            }
            // Each of the three texts must be non-empty; only the first empty one is reported.
            if (faultPhenomenonEt.getText().length() < 1) {
                showToast(getResources().getString(R.string.InputFaultPhenomenon));
                return;
            }
            if (failureCauseEt.getText().length() < 1) {
                showToast(getResources().getString(R.string.InputFailureCause));
                return;
            }
            if (resultOfHandledEt.getText().length() < 1) {
                showToast(getResources().getString(R.string.InputResultOfHandled));
                return;
            }
            // The record is built only once every local photo has uploaded, so upDownImageUrl
            // already lists the keys of all tiles.
            upDownImageList(takePhotoImgList, () -> {
                final SaveOrSubmitEmergencyOrderBean bean = new SaveOrSubmitEmergencyOrderBean();
                bean.setId(repairInfo.getId());
                bean.setActualFailurePhenomenon(faultPhenomenonEt.getText().toString());
                bean.setActualFailureReason(failureCauseEt.getText().toString());
                bean.setResult(resultOfHandledEt.getText().toString());
                bean.setSceneImgPath(upDownImageUrl);
                // heavyRepair is "1" only for the exact label "是"; any other text sends "0".
                bean.setHeavyRepair(WhetherTV.getText().toString().equals("是") ? "1" : "0");
                bean.setSignatureImgPath(signatureImgPath);
                bean.setAccessoriesList(AccessoryHelper.currentList);
                bean.setStatus("50");
                bean.setDeviceno(repairInfo.getLiftNo());
                HttpHelper.SubmitRepair(bean, false, new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                        // Sets the WhetherRefreshEmergencyOrderData preference, then shows the
                        // success screen for this record and closes this one.
                        SystemUtils.setPreferenceBoolean(EmergencyRepairDetailsActivity.this, "WhetherRefreshEmergencyOrderData", true);
                        showLoadingFrame(false);
                        Intent intent = new Intent(EmergencyRepairDetailsActivity.this, SuccessActivity.class);
                        intent.putExtra("liftId", repairInfo.getId());
                        intent.putExtra("title", getResources().getString(R.string.SubmitSuccessfully));
                        intent.putExtra("description", getResources().getString(R.string.SubmitSuccessfully) + "!");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(String errorNo) {
                        showToast(errorNo);
                        showLoadingFrame(false);
                    }
                });
            });
        } else {
            // For a finished record without a stored signature, a signature from the signing
            // screen must exist; it is sent with the record id as JSON.
            if (isFinishedComeIn && TextUtils.isEmpty(repairInfo.getSignatureImgPath().trim())) {//提交签名

                if (TextUtils.isEmpty(signatureImgPath)) {
                    showToast(getResources().getString(R.string.NotSignYet));
                    return;
                }
                JSONObject repairBean = new JSONObject();
                try {
                    repairBean.put("maintenanceModuleId", repairInfo.getId());
                    repairBean.put("signatureImgPath", signatureImgPath);
                } catch (JSONException e) {
                    // A failed put only prints the trace; the request is still sent with whatever
                    // fields were set.
                    e.printStackTrace();
                }
                HttpHelper.SubmitRepairSign(repairBean.toString(), new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                        SystemUtils.setPreferenceBoolean(EmergencyRepairDetailsActivity.this, "WhetherRefreshEmergencyOrderData", true);
                        showLoadingFrame(false);
                        Intent intent = new Intent(EmergencyRepairDetailsActivity.this, SuccessActivity.class);
                        intent.putExtra("liftId", repairInfo.getId());
                        intent.putExtra("title", getResources().getString(R.string.SubmitSuccessfully));
                        intent.putExtra("description", getResources().getString(R.string.SubmitSuccessfully) + "!");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                        showToast(error);
                        showLoadingFrame(false);
                    }
                });
            } else {
                // Otherwise the property signs, and its OK result is handled in onActivityResult
                // under PROPERTYSIGNREQUESTCODE.
                startActivityForResult(new Intent(this, PropertySignActivity.class).putExtra("EmergencyRepairRecordInfo", repairInfo).putExtra("isRepair", true), ActivityHelper.PROPERTYSIGNREQUESTCODE);
            }
        }

    }


    /**
     * For a finished record without a stored signature this button starts custom signing.
     * Otherwise it saves a draft: only the lift number is checked, the texts may be empty, photos
     * upload first, and on success the screen stays open with a toast.
     */
    @Event(R.id.btn_save)
    private void clickSave(View v) {
        if (isFinishedComeIn && TextUtils.isEmpty(repairInfo.getSignatureImgPath().trim())) {//自定义签名
            clickSignNameLL(null);
        } else {
            if (mIsVisibilityEt) {
                if (mEtLiftNo != null) {
                    String etStr = mEtLiftNo.getText().toString().trim();
                    if (TextUtils.isEmpty(etStr)) {
                        showToast(R.string.PleaseInputLiftNo);
                        return;
                    }
                    repairInfo.setLiftNo(etStr);
                }
            }
            upDownImageList(takePhotoImgList, () -> {
                final SaveOrSubmitEmergencyOrderBean bean = new SaveOrSubmitEmergencyOrderBean();
                bean.setId(repairInfo.getId());
                bean.setActualFailurePhenomenon(faultPhenomenonEt.getText().toString());
                bean.setActualFailureReason(failureCauseEt.getText().toString());
                bean.setResult(resultOfHandledEt.getText().toString());
                bean.setSceneImgPath(upDownImageUrl);
                bean.setHeavyRepair(WhetherTV.getText().toString().equals("是") ? "1" : "0");
                bean.setSignatureImgPath(signatureImgPath);
                bean.setAccessoriesList(AccessoryHelper.currentList);
                bean.setStatus("50");
                bean.setDeviceno(repairInfo.getLiftNo());
                // The bean is filled the same way as for submit; only the endpoint differs, and
                // SaveRepair gets true where SubmitRepair got false.
                HttpHelper.SaveRepair(bean, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                        SystemUtils.setPreferenceBoolean(EmergencyRepairDetailsActivity.this, "WhetherRefreshEmergencyOrderData", true);
                        showLoadingFrame(false);
                        showToast(R.string.SaveSuccess);
                    }

                    @Override
                    public void onError(String errorNo) {
                        showToast(errorNo);
                        showLoadingFrame(false);
                    }
                });
            });
        }
    }

    /**
     * Rebuilds upDownImageUrl from every tile but the last placeholder, reusing a tile's stored
     * key or generating one from the record id, and uploads only tiles with a local file. Tiles
     * k0, k1, a new photo and the placeholder give childCount 4, so the loop covers i 0 to 2; at i
     * 2, which is childCount-2, no comma follows, giving "k0,k1,n2".
     */
    private void upDownImageList(ViewGroup takePhotoImgList, Runnable onUploaded) {
        upDownImageUrl = "";
        // One count for each photo being uploaded and one for this loop: the record is sent once all
        // of them have reached OSS, and not after a failed upload, which is shown instead.
        final int[] pendingUploads = {1};
        Runnable uploadDone = () -> {
            if (--pendingUploads[0] == 0) {
                onUploaded.run();
            }
        };
        if (takePhotoImgList.getChildCount() > 1) {
            for (int i = 0; i < takePhotoImgList.getChildCount() - 1; i++) {
                // Every tile before the placeholder was tagged by updateLastAdviceImg, so this
                // cast finds its image info.
                UpLoadImageInfo imageInfo = (UpLoadImageInfo) ((ImageView) ((FrameLayout) takePhotoImgList.getChildAt(i)).getChildAt(0)).getTag();
                String imgKey = "";
                if (TextUtils.isEmpty(imageInfo.getUpLoadedKey())) {
                    imgKey = RandomUtils.genRandomKey(repairInfo.getId());
                } else {
                    imgKey = imageInfo.getUpLoadedKey();
                }
                if (i == takePhotoImgList.getChildCount() - 2) {
                    upDownImageUrl += imgKey;
                } else {
                    upDownImageUrl += imgKey + ",";
                }
                // Only tiles with a local file are uploaded; tiles loaded from the server already
                // have their key and add nothing to the counter.
                if (!TextUtils.isEmpty(imageInfo.getLocalPath())) {
                    pendingUploads[0]++;
                    showLoadingFrame(true);
                    OssHelper.putObject(imgKey, imageInfo.getLocalPath(), new OssHelper.PutObjCallback() {
                        @Override
                        public void onSuccess(String imgKey) {
                            LogUtils.e("uploadFile.success:" + imgKey);
                            LogUtils.e("upDownImageUrl===" + upDownImageUrl);
                            // The decrement runs through the activity's handler, not inside the
                            // OSS callback.
                            getHandler().post(uploadDone);
                        }

                        @Override
                        public void onFailed(String errorText) {
                            LogUtils.e("uploadFile.failed:" + errorText);
                            getHandler().post(() -> {
                                // The first failure sets the counter to 0, so later successes take
                                // it below zero and onUploaded never runs. The check also keeps a
                                // second failure from showing another toast.
                                if (pendingUploads[0] > 0) {
                                    pendingUploads[0] = 0;
                                    showLoadingFrame(false);
                                    showToast(errorText);
                                }
                            });
                        }
                    });
                }
            }
        }
        // Releases the loop's own count. With two local photos the counter is 3 before this line
        // and 2 after it, and onUploaded runs on the second success; with none, it drops from 1 to
        // 0 here and the record is sent at once.
        uploadDone.run();
    }

    /**
     * Opens the signing screen for a result handled in the GO_SIGNNAME branch. The current
     * signature image is removed and path reset before launch, while signatureImgPath keeps its
     * value until a new one arrives. only_signature is added for a finished record without a
     * stored signature.
     */
    @Event(R.id.signNameLL)
    private void clickSignNameLL(View v) {
        LogUtils.e("signNameLL====signNameLL");
        Intent intent = new Intent(this, SignatureActivity.class);
        intent.putExtra("EmergencyRepairRecordInfo", repairInfo);
        if (isFinishedComeIn && TextUtils.isEmpty(repairInfo.getSignatureImgPath().trim())) {
            intent.putExtra("only_signature", "");
        }
        intent.putExtra("isRepair", true);
        signViewLL.removeAllViews();
        isShowSignNameImgView = true;
        path = "";
        startActivityForResult(intent, ActivityHelper.GO_SIGNNAME);
    }

    /**
     * A tap on the background clears focus, and the focus listeners then hide the keyboard.
     */
    @Event(R.id.rootView)
    private void click_rootView(View v) {
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }
}
