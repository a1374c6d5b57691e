/*
 * Shows a read-only summary of one maintenance or annual-check task passed in as a serialized
 * MaintenanceTask. onCreate reads the task and the isAnnuallyCheck flag, then builds the title
 * bar, fills the labels in initDetailViews and lists the task's accessories in a RecyclerView
 * whose adapter reads opTask on every call. The title bar's More button opens a popup whose button
 * labels decide which screen starts: advice or conclusion, limiter check, record or path, each
 * launched with extras copied from the task. The sign button starts PropertySignActivity with
 * request code 1000; an OK result carries an updated task that replaces opTask and refreshes the
 * labels.
 */
package com.obdetix.service.activity.work.maintenance;

import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cesgroup.numpickerview.NumberPickerView;

import com.brinotia.pickerview.popwindow.BtnSelectorPopWin;
import com.obdetix.service.activity.work.PropertySignActivity;
import com.obdetix.service.activity.work.ShowMapPathActivity;
import com.obdetix.service.entity.Accessory;
import com.obdetix.service.entity.MaintenanceTask;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;

import java.util.Objects;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaintenanceDetailActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.liftNumber)
    private TextView liftNumber;
    @ViewInject(R.id.liftRegisterCode)
    private TextView liftRegisterCode;
    @ViewInject(R.id.status)
    private TextView status;
    @ViewInject(R.id.liftMaintenanceNumber)
    private TextView liftMaintenanceNumber;
    @ViewInject(R.id.maintenanceType)
    private TextView maintenanceType;
    @ViewInject(R.id.maintenanceModule)
    private TextView maintenanceModule;
    @ViewInject(R.id.planTime)
    private TextView planTime;
    @ViewInject(R.id.liftType)
    private TextView liftType;
    @ViewInject(R.id.geoLocation)
    private TextView geoLocation;
    @ViewInject(R.id.maintenanceWorker)
    private TextView maintenanceWorker;
    @ViewInject(R.id.startTime)
    private TextView startTime;
    @ViewInject(R.id.signInTime)
    private TextView signInTime;
    @ViewInject(R.id.finishTime)
    private TextView finishTime;
    @ViewInject(R.id.buildingNumber)
    private TextView buildingNumber;
    @ViewInject(R.id.workType_Number)
    private TextView workType_Number;
    @ViewInject(R.id.buildingGroupName)
    private TextView buildingGroupName;
    @ViewInject(R.id.signImg)
    private View signImg;
    @ViewInject(R.id.countPriceList)
    private ViewGroup countPriceList;
    @ViewInject(R.id.btn_sign)
    private View btn_sign;
    @ViewInject(R.id.partRecyclerView)
    private RecyclerView partRecyclerView;
    @ViewInject(R.id.maintenanceTips)
    private TextView maintenanceTips;
    @ViewInject(R.id.tv_replace_part)
    private TextView tv_replace_part;
    @ViewInject(R.id.dynamicTitle_1)
    private TextView dynamicTitle_1;
    @ViewInject(R.id.dynamicTitle_2)
    private TextView dynamicTitle_2;

    /**
     * Precondition: the caller must pass the "task" extra, because initDetailViews, the popup and
     * the adapter all dereference this field without a null check.
     */
    private MaintenanceTask opTask;
    /**
     * Defaults to false without the extra; it switches titles, label meanings and popup buttons
     * between maintenance and annual-check modes.
     */
    private boolean isAnnuallyCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_detail);
        // Must run after setContentView and before the init methods so the injected views exist
        // and the @Event handler on btn_sign is wired.
        x.view().inject(this);

        if (getIntent().hasExtra("task")) {
            this.opTask = (MaintenanceTask) getIntent().getSerializableExtra("task");
        }

        if (getIntent().hasExtra("isAnnuallyCheck")) {
            this.isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);
        }

        this.initTitleBar();
        this.initDetailViews();
        this.initPartRecyclerView();

        enableEMobMessage(false);
    }

    /**
     * Sets the mode-dependent title, a back button that delegates to onBackPressed, and a
     * right-hand More button that opens the popup built in showMorePopWin.
     */
    private void initTitleBar(){
        ((TextView)titleBar.findViewById(R.id.title)).setText(this.isAnnuallyCheck ? R.string.AnnuallyCheckDetail : R.string.MaintenanceDetail);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView)titleBar.findViewById(R.id.btn_right_action_bar)).setText(R.string.More);
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopWin();
            }
        });
    }

    private void initDetailViews(){

        // In annual-check mode the same label slots are reused with other headings, so the values
        // set below must follow the same mode switch.
        workType_Number.setText(this.isAnnuallyCheck ? R.string.InspectionNumber : R.string.MaintenanceNumber);
        dynamicTitle_1.setText(this.isAnnuallyCheck ? R.string.CheckLimiter : R.string.MaintenanceType);
        dynamicTitle_2.setText(this.isAnnuallyCheck ? R.string.ThisAnnuallyCheck : R.string.MaintenanceModule);

        this.liftNumber.setText(this.opTask.getLiftNumber());
        this.liftRegisterCode.setText(this.opTask.getRegCode());
        this.status.setText(this.opTask.getTaskStateStr(this));
        this.liftMaintenanceNumber.setText(this.opTask.getTaskNumber());
        this.buildingGroupName.setText(this.opTask.getBuildingGroupName());
        this.buildingNumber.setText(this.opTask.getLiftName());
        // isCheckLimiterStrId returns a string resource id, so it goes through getString; in
        // maintenance mode the type text is used directly.
        this.maintenanceType.setText(this.isAnnuallyCheck ? getString(this.opTask.isCheckLimiterStrId()) : this.opTask.getMaintenanceType());
        // For annual checks the module slot shows the sign-in time, the same value also written to
        // signInTime below.
        this.maintenanceModule.setText(this.isAnnuallyCheck ? this.opTask.getSignInTime() : this.opTask.getMaintenanceModules());
        this.planTime.setText(this.opTask.getPlanTime());
        this.liftType.setText(this.opTask.getLiftTypeName());
        this.geoLocation.setText(this.opTask.getBuildingAddress());
        this.maintenanceWorker.setText(this.opTask.getMaintenanceWorkersStr());
        this.startTime.setText(this.opTask.getStartTime());
        this.signInTime.setText(this.opTask.getSignInTime());
        this.finishTime.setText(this.opTask.getFinishTime());
        // The signature view is shown only when the task reports a property signature; after a
        // successful signing the refresh in onActivityResult re-evaluates this.
        this.signImg.setVisibility(this.opTask.isPropertySigned() ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds one pricing row with fixed text to countPriceList through addPricingLine.
     */
    private void initCountPriceList(){
        this.addPricingLine("其他优惠金额", "－¥1600");
    }

    /**
     * Same row pattern as the advice screen but 10.5% of the width tall with 3.2% text, and each
     * row is followed by a 1-pixel divider, so repeated calls give row, line, row, line. Every
     * view is added to its parent before its layout params are changed, since addView is what
     * supplies them.
     */
    private void addPricingLine(String left, String right){
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.countPriceList.addView(linearLayout);
        linearLayout.getLayoutParams().height = DensityUtils.widthPercentToPix(0.105);

        TextView leftText = new TextView(this);
        leftText.setTextColor(this.getResColor(R.color.textColor));
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032));
        linearLayout.addView(leftText);

        TextView rightText = new TextView(this);
        rightText.setGravity(Gravity.RIGHT);
        rightText.setTextColor(this.getResColor(R.color.textGrayColor));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032));
        linearLayout.addView(rightText);
        rightText.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        leftText.setText(left);
        rightText.setText(right);
        linearLayout.requestLayout();

        View dividingLine = new View(this);
        this.countPriceList.addView(dividingLine);
        dividingLine.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dividingLine.getLayoutParams().height = 1;
        dividingLine.setBackgroundColor(this.getResColor(R.color.DivideLineColor));
    }

    /**
     * Builds a popup of four buttons in this order: advice or conclusion, limiter check, record,
     * path. The second button carries CheckLimiter2 only for annual checks whose task has the
     * limiter flag, otherwise the EmptyString resource. The listener works by comparing the
     * clicked label to the same string resources used for the labels, so a label change must be
     * mirrored in both places.
     */
    private void showMorePopWin(){

        new BtnSelectorPopWin.Builder(this, new BtnSelectorPopWin.OnBtnListener() {
            @Override
            public void onBtnClick(Object pickerContent) {
                // The checks are separate ifs rather than else-ifs, so a label equal to more than
                // one resource would start every matching screen.
                if (pickerContent.equals(getString(isAnnuallyCheck ? R.string.AnnuallyCheckRecord : R.string.MaintenanceRecord))){
                    startActivity(new Intent(MaintenanceDetailActivity.this, MaintenanceRecordActivity.class)
                            .putExtra("maintenanceId", opTask.getId())
                            .putExtra("isAnnuallyCheck", isAnnuallyCheck));
                }

                // This launch sends no isAnnuallyCheck, so the advice screen falls back to false
                // and shows maintenance advice with the single suggestion and signature.
                if (pickerContent.equals(getString(R.string.MaintenanceAdvice))){
                    startActivity(new Intent(MaintenanceDetailActivity.this, MaintenanceAdviceActivity.class)
                            .putExtra("suggestion", opTask.getWorkerSuggestion())
                            .putExtra("signatureKey", opTask.getWorkerSignatureKey()));
                }

                // This button exists only in annual-check mode, so the flag sent here is always
                // true and the advice screen fills its second section from needOpt and
                // reInspectionConclusion.
                if (pickerContent.equals(getString(R.string.AnnuallyCheckConclusion))){
                    startActivity(new Intent(MaintenanceDetailActivity.this, MaintenanceAdviceActivity.class)
                            .putExtra("suggestion", opTask.getWorkerSuggestion())
                            .putExtra("reInspectionConclusion", opTask.getReInspectionConclusion())
                            .putExtra("signatureKey", opTask.getWorkerSignatureKey())
                            .putExtra("needOpt", opTask.isNeedOptimize())
                            .putExtra("isAnnuallyCheck", isAnnuallyCheck));
                }

                if (pickerContent.equals(getString(isAnnuallyCheck ? R.string.AnnuallyCheckPath : R.string.MaintenancePath))){
                    startActivity(new Intent(MaintenanceDetailActivity.this, ShowMapPathActivity.class)
                            .putExtra("maintenanceId", opTask.getId())
                            .putExtra("isAnnuallyCheck", isAnnuallyCheck));
                }

                if (pickerContent.equals(getString(R.string.CheckLimiter2))){
                    startActivity(new Intent(MaintenanceDetailActivity.this, CheckLimiterActivity.class)
                            .putExtra("readOnly", "")
                            .putExtra("taskId", opTask.getId()));
                }
            }
        }).addBtn(getString(isAnnuallyCheck ? R.string.AnnuallyCheckConclusion : R.string.MaintenanceAdvice))
        .addBtn(getString(isAnnuallyCheck && this.opTask.isCheckLimiter() ? R.string.CheckLimiter2 : R.string.EmptyString))
        .addBtn(getString(isAnnuallyCheck ? R.string.AnnuallyCheckRecord : R.string.MaintenanceRecord))
        .addBtn(getString(isAnnuallyCheck ? R.string.AnnuallyCheckPath : R.string.MaintenancePath))
        .build()
        .showPopWin(this);
    }

    /**
     * The adapter holds no copy of the list; getItemCount and onBindViewHolder read
     * opTask.getAccessoryList() on each call, so after opTask is replaced they follow the new
     * task's list.
     */
    private void initPartRecyclerView(){
        this.partRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.partRecyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass; all row lookups go
                // through itemView.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.only_show_replace_part_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // position is always below getItemCount, which is the size of the same list.
                Accessory part = opTask.getAccessoryList().get(position);
                NumberPickerView numberPickerView = holder.itemView.findViewById(R.id.purchase_num3);
                x.image().bind(((ImageView)holder.itemView.findViewById(R.id.PartIV)), part.getImgUrl(), BitmapUtils.getProductImageOptions());
                numberPickerView.setMinDefaultNum(1).setCurrentNum(part.getQuantity());
                ((TextView)holder.itemView.findViewById(R.id.PartNameTV)).setText(part.getName());
                ((TextView)holder.itemView.findViewById(R.id.PartPriceTV)).setText(String.format("￥%s", part.getReferencePrice()));
                // The delete button is hidden so this read-only list cannot remove parts.
                holder.itemView.findViewById(R.id.deleteBtn).setVisibility(View.GONE);
                // The row is measured with UNSPECIFIED specs so it takes its natural size, then
                // requestLayout asks for a new layout pass with that content.
                holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return opTask.getAccessoryList().size();
            }
        });
        // The header shows only when the task has at least one accessory; this runs once from
        // onCreate and is not re-run by onActivityResult.
        this.tv_replace_part.setVisibility(this.opTask.getAccessoryList().size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands the current task and mode to the signing screen; 1000 is the request code matched in
     * onActivityResult.
     */
    @Event(R.id.btn_sign)
    private void signByProperty(View view){
        startActivityForResult(new Intent(this, PropertySignActivity.class).putExtra("task", this.opTask).putExtra("isAnnuallyCheck", isAnnuallyCheck), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only an OK result for request 1000 replaces opTask; requireNonNull throws if that result
        // came back without data, and any other result goes to the superclass. Only the labels are
        // rebuilt here, not the title bar or accessory header.
        if (requestCode == 1000 && resultCode == RESULT_OK){
            this.opTask = (MaintenanceTask) Objects.requireNonNull(data).getSerializableExtra("task");
            this.initDetailViews();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
