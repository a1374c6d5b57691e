/*
 * Form for filing an emergency repair: it builds its field blocks in code, fills three pick lists
 * from dictionary requests, and submits the collected CreateEmergencyRepairInfo. The chosen
 * company drives the rest of the form. mCompaniesid must be set before the elevator or manager
 * pickers open, and confirming a company clears both of their displayed choices. Picked ids go
 * into mInfo as soon as they are chosen. Typed and selected text is copied in only at submit,
 * after a pass over the blocks in screen order stops at the first required one left empty.
 */
package com.obdetix.service.activity.work.createEmergencyRepair;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.malfunction.MaintenancePersonnelSelectionDialog;
import com.obdetix.service.activity.work.createEmergencyRepair.dialog.ControlledCompanySelectedDialog;
import com.obdetix.service.entity.CreateEmergencyRepairInfo;
import com.obdetix.service.entity.MalfunctionInfo;
import com.obdetix.service.helper.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创建应急报修：分公司、电梯（按楼盘选）、急修负责人、报修人、发生时间、故障名称、急修原因、急修来源
 */
public class CreateEmergencyRepairActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;

    /**
     * Field blocks, created in addViewItem in the order they appear on screen. Submit validates
     * them in that same child order.
     */
    private SelectionBlock controlledCompany;
    private SelectionBlock elevator;
    private SelectionBlock urgentrepairManager;
    private InputBlock station;
    private InputBlock repairMan;
    private InputBlock repairPhone;
    private SelectionBlock startTime;
    private SelectionBlock failureReason;
    private InputBlock faultCode;
    private SelectionBlock urgentrepairReason;
    private SelectionBlock source;
    private InputBlock description;

    /**
     * Request code that identifies the elevator picker's result in onActivityResult.
     */
    private static final int SELECT_ELEVATOR = 1;

    /**
     * Id of the chosen company. It stays empty until the company dialog confirms, and
     * lacksControlledCompany checks it.
     */
    private String mCompaniesid = "";
    private ControlledCompanySelectedDialog mControlledCompanySelectedDialog;
    /**
     * Companies fetched once and kept. Later taps reuse this list and the dialog built on it.
     */
    private List<MalfunctionInfo> mControlledCompanyLists = new ArrayList<>();
    private MaintenancePersonnelSelectionDialog mManagerDialog;
    /**
     * Request body built up across the screen: ids are set on each pick, and text fields are set
     * at submit.
     */
    private CreateEmergencyRepairInfo mInfo = new CreateEmergencyRepairInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_emergency_repair);
        x.view().inject(this);
        initTitleBar();
        // The blocks must exist before initDictData runs, because each dictionary callback is
        // bound to its block.
        addViewItem(container_PLL);
        initDictData();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.CreateEmergencyRepair);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText(R.string.Record);
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(v ->
                startActivity(new Intent(this, EmergencyRepairRecordActivity.class)));
    }

    private SelectionBlock addSelectionBlock(PercentLinearLayout container, String title, String notFillHint) {
        // Every selection block is starred through enableStar(true); input blocks take the star
        // from their require argument.
        SelectionBlock block = new SelectionBlock(container.getContext()).enableStar(true).setTitleColor(getResColor(R.color.textColor)).setTitle(title);
        container.addView(block);
        block.setBackgroundColor(Color.WHITE);
        block.setNotFillHintStr(notFillHint);
        block.enableDivideLine(true);
        return block;
    }

    private InputBlock addInputBlock(PercentLinearLayout container, String title, boolean require, String notFillHint) {
        InputBlock block = new InputBlock(container.getContext()).enableStar(require).setTitleColor(getResColor(R.color.textColor)).setTitle(title);
        container.addView(block);
        block.setBackgroundColor(Color.WHITE);
        block.setNotFillHintStr(notFillHint);
        block.enableDivideLine(true);
        return block;
    }

    private void addViewItem(PercentLinearLayout container) {
        controlledCompany = addSelectionBlock(container, "分公司", getString(R.string.PleaseSelectControlledCompany));
        // The first tap loads the companies and opens the dialog once they arrive; later taps open
        // the cached list without a request. If the load returns no companies, nothing opens and
        // the next tap tries again.
        controlledCompany.setmItemClickListener(() -> {
            if (mControlledCompanyLists.size() > 0) {
                showControlledCompanySelectedDialog();
            } else {
                getControlledCompanyDataFromNet();
            }
        });
        elevator = addSelectionBlock(container, "电梯", "请选择电梯");
        elevator.setmItemClickListener(() -> {
            // Elevator choice is refused until a company is picked. The picker receives the
            // company id and a flag saying it was opened from this form.
            if (lacksControlledCompany()) {
                return;
            }
            startActivityForResult(new Intent(this, SelectElevatorActivity.class)
                    .putExtra("createEmergencyComeIn", true)
                    .putExtra("companiesid", mCompaniesid), SELECT_ELEVATOR);
        });
        urgentrepairManager = addSelectionBlock(container, getString(R.string.EmergencyManager), "请选择急修负责人");
        urgentrepairManager.setmItemClickListener(() -> {
            if (lacksControlledCompany()) {
                return;
            }
            getUrgentrepairManagerFromNet();
        });
        station = addInputBlock(container, "站点", false, "");
        repairMan = addInputBlock(container, "报修人", true, "请输入报修人");
        repairPhone = addInputBlock(container, "报修人电话", true, "请输入报修人电话");
        repairPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        // The occurrence time defaults to the current time from SystemUtils.getSysTime.
        startTime = addSelectionBlock(container, "发生时间", "请选择发生时间").setSelectionType(SelectionBlock.DATE_TIME).setSelectionString(SystemUtils.getSysTime());
        failureReason = addSelectionBlock(container, "故障名称", "请选择故障名称").setSelectionType(SelectionBlock.KV_SHEET);
        faultCode = addInputBlock(container, "故障码", false, "");
        urgentrepairReason = addSelectionBlock(container, getString(R.string.EmergencyReason), "请选择急修原因").setSelectionType(SelectionBlock.KV_SHEET);
        source = addSelectionBlock(container, getString(R.string.EmergencySource), "请选择急修来源").setSelectionType(SelectionBlock.KV_SHEET);
        description = addInputBlock(container, "现场描述", false, "");
        // The description is the last block; it alone gets enableEnterBlocker and shows no divider
        // line.
        description.enableEnterBlocker();
        description.enableDivideLine(false);
    }

    /**
     * 故障名称、急修原因、急修来源三个字典，每项 {"text","value"}
     */
    private void initDictData() {
        // The three requests are independent and may finish in any order; each callback writes
        // only to its own block.
        HttpHelper.getFaultName(new DictCallback(failureReason));
        HttpHelper.getRepairReason(new DictCallback(urgentrepairReason));
        HttpHelper.geturgentRepairSourceSelFromNet(new DictCallback(source));
    }

    /**
     * One callback type serves all three dictionaries. It maps each {text, value} entry to a
     * MyBaseKVEntity with name from text and id from value; for example, {"text":"A","value":"3"}
     * becomes name A, id 3.
     */
    private class DictCallback implements MyBaseHttpHelper.OnHttpFinishCallback {
        private final SelectionBlock block;

        DictCallback(SelectionBlock block) {
            this.block = block;
        }

        @Override
        public void onHttpStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(Object object) {
            List<MyBaseKVEntity> list = new ArrayList<>();
            try {
                // The result is parsed again from its string form. On a parse error, the entries
                // read so far are still handed to the block.
                JSONArray array = new JSONArray(object.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    list.add(new MyBaseKVEntity().setName(item.optString("text")).setId(item.optString("value")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            block.setKVList(list);
        }

        @Override
        public void onError(String msg) {
            showToast(msg);
        }
    }

    //从网络获取可控公司
    private void getControlledCompanyDataFromNet() {
        HttpHelper.getControlledCompanyList(new HttpCallback(this) {
            @Override
            public void onSuccess(Object object) {
                // The cache is cleared before refilling so that a second fetch does not duplicate
                // companies; each entry starts unselected.
                mControlledCompanyLists.clear();
                if (object != null) {
                    JSONArray array = (JSONArray) object;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        mControlledCompanyLists.add(new MalfunctionInfo(jsonObject.optString("id"), jsonObject.optString("name"), false));
                    }
                }
                if (mControlledCompanyLists.size() > 0) {
                    showControlledCompanySelectedDialog();
                }
            }
        });
    }

    private void showControlledCompanySelectedDialog() {
        // The dialog is built once over the shared company list and then reused. The isShowing
        // check stops the first creation from calling show twice.
        if (mControlledCompanySelectedDialog == null) {
            mControlledCompanySelectedDialog = new ControlledCompanySelectedDialog(this, mControlledCompanyLists, new ControlledCompanySelectedDialog.OnClickListener() {
                @Override
                public void cancel() {
                    mControlledCompanySelectedDialog.cancel();
                }

                @Override
                public void confirm(String companyName, String companyId) {
                    mControlledCompanySelectedDialog.cancel();
                    // 换了分公司，电梯和急修负责人要重新选
                    mCompaniesid = companyId;
                    mInfo.setCompaniesId(companyId);
                    controlledCompany.setSelectionString(companyName);
                    elevator.setSelectionString("");
                    urgentrepairManager.setSelectionString("");
                    // Dropping the staff ids also means the next manager dialog opens with nobody
                    // pre-ticked.
                    mInfo.setStaffIdList(null);
                }
            });
            mControlledCompanySelectedDialog.show();
            mControlledCompanySelectedDialog.hideResetBtn(true);
        }
        if (!mControlledCompanySelectedDialog.isShowing()) {
            mControlledCompanySelectedDialog.show();
        }
    }

    //根据分公司获取急修负责人
    private void getUrgentrepairManagerFromNet() {
        HttpHelper.getUrgentrepairmanagerPersonnel(mCompaniesid, 1, new HttpCallback(this) {
            @Override
            public void onSuccess(Object object) {
                List<MalfunctionInfo> list = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(object.toString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // Managers already chosen are pre-ticked by matching their ids against
                        // mInfo's staff list. That list is null before any choice and after a
                        // company change.
                        boolean selected = mInfo.getStaffIdList() != null && mInfo.getStaffIdList().contains(item.optString("id"));
                        list.add(new MalfunctionInfo(item.optString("id"), item.optString("name"), selected));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showManagerDialog(list);
            }
        });
    }

    private void showManagerDialog(List<MalfunctionInfo> list) {
        // A new dialog is made every time the pickers open; it receives the freshly fetched list
        // after its callbacks are set.
        mManagerDialog = new MaintenancePersonnelSelectionDialog(this);
        mManagerDialog.show();
        mManagerDialog.setCallBackClickListener(new MaintenancePersonnelSelectionDialog.OnCallBackClick() {
            @Override
            public void onCallBackUnSelectedName() {
                showToast(urgentrepairManager.getNotFillHintStr());
            }

            @Override
            public void onCallBackSelectedName(String name) {
                urgentrepairManager.setSelectionString(name);
            }

            @Override
            public void onCallBackSelectedId(String id) {
                // The dialog returns the chosen ids joined by commas, so "12,15" becomes the staff
                // list [12, 15]. Wrapping the result in ArrayList makes it resizable, unlike the
                // fixed-size list from Arrays.asList.
                mInfo.setStaffIdList(new ArrayList<>(Arrays.asList(id.split(","))));
            }
        });
        mManagerDialog.setData(list, true);
    }

    //提示是否选择分公司
    private boolean lacksControlledCompany() {
        // Shows the select-company hint and returns true when no company is chosen, so callers can
        // stop early.
        if (TextUtils.isEmpty(mCompaniesid)) {
            showToast(R.string.PleaseSelectControlledCompany);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful elevator pick that carries data is used, and cancelling keeps the
        // earlier choice. The block shows the building and lift names joined by a space, so Tower
        // A and Lift 2 give "Tower A Lift 2". mInfo keeps the building id, elevator id and device
        // number.
        if (requestCode == SELECT_ELEVATOR && resultCode == RESULT_OK && data != null) {
            mInfo.setBuildingsId(data.getStringExtra("buildAreaID"));
            mInfo.setElevatorsId(data.getStringExtra("elevatorsID"));
            mInfo.setDeviceno(data.getStringExtra("liftNo"));
            elevator.setSelectionString(data.getStringExtra("buildArea") + " " + data.getStringExtra("liftName"));
        }
    }

    @Event(R.id.btn_submit)
    private void click_btn_submit(View view) {
        // 按页面顺序检查必填项，提示第一个没填的
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            // Only BaseBlock children take part. The first required block with empty fill text
            // shows its own hint and stops the submit.
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                BaseBlock block = (BaseBlock) container_PLL.getChildAt(i);
                if (block.isRequire() && TextUtils.isEmpty(block.getFillStr())) {
                    showToast(block.getNotFillHintStr());
                    return;
                }
            }
        }
        // Text values are copied into mInfo only here, after validation, so any edits made up to
        // the tap are sent.
        mInfo.setStation(station.getInputString());
        mInfo.setRepairMan(repairMan.getInputString());
        mInfo.setRepairPhone(repairPhone.getInputString());
        mInfo.setStartTime(startTime.getSelectionString());
        mInfo.setFailureReason(failureReason.getSelectionString());
        mInfo.setFaultCode(faultCode.getInputString());
        mInfo.setUrgentrepairReason(urgentrepairReason.getSelectionString());
        // Source is read from the input view's tag, whereas the failure name and repair reason use
        // their displayed selection strings.
        mInfo.setSource((String) source.getInput().getTag());
        mInfo.setDescription(description.getInputString());
        HttpHelper.submitCreateEmergency(mInfo, new HttpCallback(this) {
            @Override
            public void onSuccess(Object object) {
                // On success the loading frame is hidden, maskOperation(true) is applied, the
                // server's message is shown as a toast, and the form closes 2000 ms later.
                showLoadingFrame(false);
                maskOperation(true);
                showToast(object.toString());
                getHandler().postDelayed(() -> finish(), 2000);
            }
        });
    }
}
