/*
 * Builds and submits a form for creating an elevator maintenance order: the user picks a branch
 * company, then a building, then elevators, a date, start and end times, a maintenance item and
 * the staff. Each choice is written into one shared CreateMaintenanceBean, which the submit button
 * sends as JSON. Choices depend on each other in a fixed order. Picking a company resets the
 * building, elevators and staff. Picking a building resets the elevators and reloads the staff
 * list from the server. After each change that matters, setBottomBtnStatus decides whether
 * submitting is allowed.
 */
package com.obdetix.service.activity.work.maintenance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.createEmergencyRepair.SelectElevatorActivity;
import com.obdetix.service.activity.work.createEmergencyRepair.dialog.ControlledCompanySelectedDialog;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.CreateMaintenanceBean;
import com.obdetix.service.entity.MalfunctionInfo;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.malfunction.CommonItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Form screen for one new maintenance order; fields are injected by xUtils in onCreate, and the
 * rows are built in code by addViewItem.
 */
public class CreateMaintenanceOrderActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup       titleBar;
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;

    //选择分公司
    private SelectionBlock controlledCompany;
    //选择楼盘
    private SelectionBlock buildingsName;
    //电梯工号
    private SelectionBlock elevatorNo;
    //保养日期
    private SelectionBlock maintenanceDate;
    //开始时间
    private SelectionBlock maintenanceStartTime;
    //结束时间
    private SelectionBlock maintenanceEndTime;
    //保养项
    private SelectionBlock maintenanceType;
    //保养人员
    private TitleBlock maintenancerTitle;
    /**
     * Grid of selectable staff chips backed by malfunctionInfos; it has no layout entry and is
     * created inside addViewItem.
     */
    private RecyclerView maintenancerRecyclerView;
    //分公司id
    private String mCompaniesid;

    //可控分公司
    private             ControlledCompanySelectedDialog mControlledCompanySelectedDialog;
    /**
     * Companies loaded from the server once; when non-empty, later taps on the company row open
     * the dialog without fetching again.
     */
    private             List<MalfunctionInfo>           mControlledCompanyLists         = new ArrayList<>();
    /**
     * Request body sent on submit; every selection callback writes into this single instance, so
     * it always reflects the latest choices.
     */
    private CreateMaintenanceBean mCreateMaintenanceBean = new CreateMaintenanceBean();

    /**
     * Staff shown in the grid, refilled per building in onActivityResult; each entry's value holds
     * the staff id and its selected flag drives the staffIdList.
     */
    private List<MalfunctionInfo> malfunctionInfos = new ArrayList<>();
    /**
     * Cache of maintenance items from the dictionary request; once filled,
     * getMyBaseKVEntityDataByType returns it directly instead of fetching.
     */
    List<MyBaseKVEntity>         maintenanceList         = new ArrayList<>();
    /**
     * Id of the chosen building, reset to empty when the company changes; used to load the staff
     * for that building.
     */
    private String mBuildingsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_maintenance_order);
        // Injection must run right after setContentView, because initTitleBar and addViewItem use
        // the injected titleBar and container_PLL.
        x.view().inject(this);
        initTitleBar();
        // Submit starts disabled, because no elevators, item or staff are chosen yet; only
        // setBottomBtnStatus enables it.
        btn_submit.setEnabled(false);
        addViewItem(container_PLL);
    }
    /**
     * Sets the screen title and makes the back button call onBackPressed.
     */
    private void initTitleBar() {
        TextView textView = titleBar.findViewById(R.id.title);
        textView.setText("创建维保");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Adds the form rows to the container in display order and wires each row's callback into
     * mCreateMaintenanceBean. At the end it seeds the plan start and end times from today's date
     * and the default clock times, so those fields are filled even if the user never touches them.
     */
    private void addViewItem(PercentLinearLayout container) {
        //分公司
        InstallStageHelper.addDevideView(container);
        container.addView(controlledCompany = new SelectionBlock(container.getContext()).enableStar(true).setTitleColor(getResources().getColor(R.color.textColor)).setTitle("分公司"));
        controlledCompany.setBackgroundColor(Color.WHITE);
        controlledCompany.setRequire(true);
        controlledCompany.setNotFillHintStr("请先选择");
        controlledCompany.enableDivideLine(true);
        // Tapping the company row reuses the cached list if there is one; otherwise it fetches,
        // and the dialog opens from the success callback.
        controlledCompany.setmItemClickListener(new SelectionBlock.ItemClickListener() {
            @Override
            public void onItemClickListener() {
                if (mControlledCompanyLists.size() > 0) {
                    showControlledCompanySelectedDialog(mControlledCompanyLists);
                } else {
                    getControlledCompanyDataFromNet();
                }
            }
        });
        //楼盘
        container.addView(buildingsName = new SelectionBlock(container.getContext()).enableStar(true).setTitleColor(getResources().getColor(R.color.textColor)).setTitle("楼盘名称"));
        buildingsName.setBackgroundColor(Color.WHITE);
        buildingsName.setRequire(true);
        buildingsName.setNotFillHintStr("请先选择");
        buildingsName.enableDivideLine(true);
        buildingsName.setmItemClickListener(new SelectionBlock.ItemClickListener() {
            @Override
            public void onItemClickListener() {
                // A building can only be chosen after a company, because the company id is passed
                // to the building picker.
                if (lacksControlledCompany()) {
                    return;
                }
                Intent intent = new Intent(CreateMaintenanceOrderActivity.this, SelectElevatorActivity.class)
                        .putExtra("batchSign", true)
                        .putExtra("createEmergencyComeIn",true)
                        .putExtra("companiesid",mCompaniesid);
                // Request code 2 is matched in onActivityResult, which reads the chosen building's
                // name and id from the result.
                startActivityForResult(intent, 2);
            }
        });
        //电梯工号
        container.addView(elevatorNo = new SelectionBlock(container.getContext()).setSelectionType(SelectionBlock.CHOOSE_ELEVATOR_NO).enableStar(true).setTitleColor(getResColor(R.color.textColor)).setTitle("电梯工号"));
        elevatorNo.enableDivideLine(true);
        elevatorNo.setBackgroundColor(Color.WHITE);
        elevatorNo.autoBlockSize();
        elevatorNo.setNotFillHintStr("请先选择楼盘名称");
        // Receives the picked elevators as a list of key-value entries; the names are joined for
        // display and the ids are stored in the bean.
        elevatorNo.setmOnSelectedWithObjectListener(new BaseBlock.OnSelectedWithObjectListener() {
            @Override
            public void onSelectedCallBack(Object object) {
                // Unchecked cast; the row is expected to deliver an ArrayList of MyBaseKVEntity
                // for the CHOOSE_ELEVATOR_NO type.
                ArrayList<MyBaseKVEntity> objectArrayList = (ArrayList<MyBaseKVEntity>) object;
                ArrayList<String> idList = new ArrayList<>(objectArrayList.size());
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < objectArrayList.size(); i++) {
                    stringBuilder.append(objectArrayList.get(i).getName()).append(",");
                    idList.add(objectArrayList.get(i).getId());
                }
                String names = "";
                // Each name is appended with a trailing comma, so the last one is cut off:
                // elevators "A" and "B" build "A,B," and show "A,B". An empty pick leaves names as
                // "".
                if (stringBuilder.toString().length() != 0) {
                    names = (String) stringBuilder.toString().subSequence(0, stringBuilder.toString().length() - 1);
                }
                LogUtils.e("result-->" + names);

                elevatorNo.setSelectionString(names);
                mCreateMaintenanceBean.setElevatorsIdList(idList);
                // The elevator ids are one of the three conditions for enabling submit.
                setBottomBtnStatus();
            }
        }, null);
        //保养日期
        container.addView(maintenanceDate = new SelectionBlock(this).setSelectionType(SelectionBlock.DATE).enableStar(true).setTitleColor(getResColor(R.color.textColor)).setSelectionString(SystemUtils.getSysDate()).setTitle("保养日期"));
        // The date row starts at today's date from SystemUtils.getSysDate.
        maintenanceDate.setBackgroundColor(Color.WHITE);
        maintenanceDate.enableDivideLine(true);
        maintenanceDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                // Changing the date rebuilds both plan times, since each joins date, time and
                // ":00". For example, start "08:30" on a chosen date D gives "D 08:30:00", and end
                // "23:30" gives "D 23:30:00".
                mCreateMaintenanceBean.setPlanStartTime(str + " " + maintenanceStartTime.getSelectionString() + ":00");
                mCreateMaintenanceBean.setPlanEndTime(str + " " + maintenanceEndTime.getSelectionString() + ":00");
            }
        });
        //保养时间-开始时间
        container.addView(maintenanceStartTime = new SelectionBlock(container.getContext()).setSelectionType(SelectionBlock.TIME).enableStar(true).setTitleColor(getResources().getColor(R.color.textColor)).setTitle("保养时间(开始)"));
        maintenanceStartTime.setBackgroundColor(Color.WHITE);
        maintenanceStartTime.setRequire(true);
        // The default start is 08:30; the seeding at the end of addViewItem reads this value, so
        // it has to be set before that point.
        maintenanceStartTime.setSelectionString("08:30");
        maintenanceStartTime.enableDivideLine(true);
        maintenanceStartTime.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                // Only the start time changes here; the date comes from the current date row text,
                // so an earlier date choice is kept.
                mCreateMaintenanceBean.setPlanStartTime(maintenanceDate.getSelectionString() + " " + str + ":00");//更新开始时间
            }
        });
        //保养时间-结束时间
        container.addView(maintenanceEndTime = new SelectionBlock(container.getContext()).setSelectionType(SelectionBlock.TIME).enableStar(true).setTitleColor(getResources().getColor(R.color.textColor)).setTitle("保养时间(结束)"));
        maintenanceEndTime.setBackgroundColor(Color.WHITE);
        maintenanceEndTime.setRequire(true);
        // The default end is 23:30, used in the same way when the end time is first seeded.
        maintenanceEndTime.setSelectionString("23:30");
        maintenanceEndTime.enableDivideLine(true);
        maintenanceEndTime.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                mCreateMaintenanceBean.setPlanEndTime(maintenanceDate.getSelectionString() + " " + str + ":00");//更新结束时间
            }
        });
        //保养项
        container.addView(maintenanceType = new SelectionBlock(container.getContext()).enableStar(true).setSelectionType(SelectionBlock.KV_SHEET).setTitleColor(getResources().getColor(R.color.textColor)).setTitle("保养项"));
        // Gets back a built-in list right away; if the dictionary request succeeds later, its
        // callback replaces the sheet's options.
        maintenanceType.setKVList(getMyBaseKVEntityDataByType(MyBaseKVEntity.DATATYPE.MAINTENANCE_TYPE));
        maintenanceType.setBackgroundColor(Color.WHITE);
        maintenanceType.setRequire(true);
        maintenanceType.setNotFillHintStr("请先选择");
        maintenanceType.enableDivideLine(false);
        maintenanceType.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                // The chosen item's id is read from the input view's tag, not from the displayed
                // text, and stored as the maintenance type.
                mCreateMaintenanceBean.setMaintenanceType((String) maintenanceType.getInput().getTag());
                setBottomBtnStatus();
            }
        });
        //维保人员
        InstallStageHelper.addDevideView(container);
        // Title row for the staff grid; the grid itself is added right after it.
        container.addView(maintenancerTitle = new TitleBlock(this).setTitleColor(getResColor(R.color.textColor)).enableStar(true).setTitle("保养人员"));
        maintenancerTitle.setBackgroundColor(Color.WHITE);
        // Layout params are only read after addView, because the container assigns them when the
        // view is added.
        container.addView(maintenancerRecyclerView = new RecyclerView(this));
        maintenancerRecyclerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        maintenancerRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        maintenancerRecyclerView.setPadding(DensityUtils.widthPercentToPix(0.03), DensityUtils.widthPercentToPix(0.03), DensityUtils.widthPercentToPix(0.03), DensityUtils.widthPercentToPix(0.03));
        maintenancerRecyclerView.setBackgroundColor(getResColor(R.color.white));
        // Three staff chips per row, with spacing from CommonItemDecoration given as fractions of
        // the screen width.
        maintenancerRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        int width = DensityUtils.widthPercentToPix(0.05);
        int devideW = DensityUtils.widthPercentToPix(0.0267);
        maintenancerRecyclerView.addItemDecoration(new CommonItemDecoration(this, getResources().getColor(R.color.white), width, devideW, devideW));
        // The adapter holds the malfunctionInfos list itself, so clearing or refilling that list
        // followed by notifyDataSetChanged updates the grid.
        maintenancerRecyclerView.setAdapter(new CommonRecyclerViewAdapter<MalfunctionInfo>(malfunctionInfos, R.layout.item_maintenance_personnel_selection_layout) {
            @Override
            public void convert(MyViewHolder holder, final MalfunctionInfo malfunctionInfo, int index) {
                //姓名
                holder.setText(R.id.nameTv, malfunctionInfo.getName());
                //选中状态
                holder.getView(R.id.selectedIV).setVisibility(malfunctionInfo.isSelected() ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips this person's selection and updates its check mark at once, before
                        // the full refresh below.
                        malfunctionInfo.setSelected(!malfunctionInfo.isSelected());
                        holder.getView(R.id.selectedIV).setVisibility(malfunctionInfo.isSelected() ? View.VISIBLE : View.GONE);
                        //遍历数据 获取选中状态的数据
                        List<String> list = new ArrayList<>();
                        // Rebuilds the staff id list from scratch from every selected entry, so
                        // the bean always matches the visible checks with no duplicates.
                        for (int i = 0; i < malfunctionInfos.size(); i++) {
                            if (malfunctionInfos.get(i).isSelected()) {
                                list.add(malfunctionInfos.get(i).getValue());
                            }
                        }
                        mCreateMaintenanceBean.setStaffIdList(list);
                        maintenancerRecyclerView.getAdapter().notifyDataSetChanged();
                        setBottomBtnStatus();
                    }
                });
                // Measures the item with unspecified sizes and requests a new layout, so its size
                // is worked out again after rebinding.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }
        });
        // Seeds both plan times with today's date, so a form submitted without touching date or
        // time still carries values.
        mCreateMaintenanceBean.setPlanStartTime(SystemUtils.getSysDate() + " " + maintenanceStartTime.getSelectionString() + ":00");
        mCreateMaintenanceBean.setPlanEndTime(SystemUtils.getSysDate() + " " + maintenanceEndTime.getSelectionString() + ":00");
    }

    /**
     * Enables submit only when at least one elevator, a maintenance type and at least one staff id
     * are set. The date and times are not checked because they always have defaults. The first
     * missing field disables the button and stops the checks; the log text only marks which check
     * failed.
     */
    private void setBottomBtnStatus() {
        if (mCreateMaintenanceBean.getElevatorsIdList() == null || mCreateMaintenanceBean.getElevatorsIdList().size() == 0) {
            btn_submit.setEnabled(false);
            LogUtils.e("setBottomBtnStatus-->290");
            return;
        } else if (TextUtils.isEmpty(mCreateMaintenanceBean.getMaintenanceType())) {
            btn_submit.setEnabled(false);
            LogUtils.e("setBottomBtnStatus-->296");
            return;
        } else if (mCreateMaintenanceBean.getStaffIdList() == null || mCreateMaintenanceBean.getStaffIdList().size() == 0) {
            btn_submit.setEnabled(false);
            LogUtils.e("setBottomBtnStatus-->302");
            return;
        } else {
            btn_submit.setEnabled(true);
            return;
        }
    }

    //从网络获取可控公司
    private void getControlledCompanyDataFromNet() {
        // Loads the companies with a loading overlay; the dialog opens automatically when the
        // result has at least one entry.
        HttpHelper.getControlledCompanyList(new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                // Clears first, so a repeated fetch replaces the cache instead of adding to it.
                mControlledCompanyLists.clear();
                if (object != null) {
                    for (int i = 0; i < ((JSONArray) object).length(); i++) {
                        try {
                            // Each array element is parsed on its own; an element that fails to
                            // parse is skipped and the rest are still loaded.
                            JSONObject jsonObject = new JSONObject(((JSONArray) object).optString(i));
                            // Each company is stored with its id, name and an unselected flag.
                            mControlledCompanyLists.add(new MalfunctionInfo(jsonObject.optString("id"), jsonObject.optString("name"), false));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // With an empty result the dialog stays closed, and the next tap will fetch again.
                if (mControlledCompanyLists.size() > 0) {
                    showControlledCompanySelectedDialog(mControlledCompanyLists);
                }
                showLoadingFrame(false);
            }

            @Override
            public void onError(String msg) {
                showLoadingFrame(false);
                showToast(msg);
            }
        });
    }

    //显示可控公司对话框
    private void showControlledCompanySelectedDialog(List<MalfunctionInfo> companyList) {
        // The dialog is built only on the first call, with the list passed at that point, and is
        // reused after that.
        if (mControlledCompanySelectedDialog == null) {
            mControlledCompanySelectedDialog = new ControlledCompanySelectedDialog(this, companyList, new ControlledCompanySelectedDialog.OnClickListener() {
                @Override
                public void cancel() {
                    mControlledCompanySelectedDialog.cancel();
                }

                @Override
                public void confirm(String companyName, String companyId) {
                    // Confirming a company clears everything that depends on it: the building, the
                    // elevators, the staff and the building id. The old choices came from the
                    // previous company.
                    mControlledCompanySelectedDialog.cancel();
                    mCompaniesid = companyId;
                    controlledCompany.setSelectionString(companyName);
                    buildingsName.setSelectionString("");
                    elevatorNo.setSelectionString("");
                    // The elevator list is cleared in place rather than replaced; it can be null
                    // if no elevators were ever picked.
                    if (mCreateMaintenanceBean.getElevatorsIdList() != null) {
                        mCreateMaintenanceBean.getElevatorsIdList().clear();
                    }
                    malfunctionInfos.clear();//清空维保人员列表
                    // A new empty list, not null, so setBottomBtnStatus sees zero staff and
                    // disables submit.
                    mCreateMaintenanceBean.setStaffIdList(new ArrayList<>());
                    mBuildingsId = "";
                    elevatorNo.setBuildingId("");
                    maintenancerRecyclerView.getAdapter().notifyDataSetChanged();
                    setBottomBtnStatus();
                    LogUtils.e("companyName-->" + companyName);
                }
            });
            mControlledCompanySelectedDialog.show();
        }
        // Covers reopening the reused dialog after it was cancelled; a freshly built dialog is
        // already showing and is skipped here.
        if (!mControlledCompanySelectedDialog.isShowing()) {
            mControlledCompanySelectedDialog.show();
        }
    }

    //提示是否选择分公司
    private boolean lacksControlledCompany() {
        // Shows a prompt and returns true when no company id is set yet; callers stop on true.
        if (TextUtils.isEmpty(mCompaniesid)) {
            showToast(R.string.PleaseSelectControlledCompany);
            return true;
        }
        return false;
    }

    /**
     * Returns the maintenance items for a given type. A cached list is returned as is. Otherwise
     * it starts a dictionary request and at once returns a built-in list of four items. When the
     * request succeeds, its data is cached and pushed into the maintenanceType row, replacing the
     * built-in list.
     */
    private List<MyBaseKVEntity> getMyBaseKVEntityDataByType(MyBaseKVEntity.DATATYPE dataType) {
        String dictCode = "";
        switch (dataType) {
            case MAINTENANCE_TYPE://保养类型
                // Cache hit: no request is made.
                if (maintenanceList.size() > 0) {
                    return maintenanceList;
                }
                dictCode = "MaintenanceType";
                break;
        }
        HttpHelper.getMyBaseKVEntityDataByDictCode(dictCode, new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                LogUtils.e("data-->" + object);
                // A null result leaves the built-in list in place.
                if (object != null) {
                    switch (dataType) {
                        case MAINTENANCE_TYPE://保养类型
                            // The cache is cleared and refilled in place, then given to the row,
                            // so later calls return this same list.
                            maintenanceList.clear();
                            maintenanceList.addAll((List<MyBaseKVEntity>) object);
                            maintenanceType.setKVList(maintenanceList);
                            break;
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showLoadingFrame(false);
                showToast(msg);
            }
        });
        // This fallback list is returned synchronously, before the request above completes, so the
        // row has options right away.
        List<MyBaseKVEntity> list = new ArrayList<>();
        switch (dataType) {
            case MAINTENANCE_TYPE://保养类型
                list.add(new MyBaseKVEntity().setId("halfMoon").setName("半月维保"));
                list.add(new MyBaseKVEntity().setId("year").setName("年度维保"));
                list.add(new MyBaseKVEntity().setId("quarterly").setName("季度维保"));
                list.add(new MyBaseKVEntity().setId("halfYeah").setName("半年维保"));
                break;
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the building picker's result; a cancelled pick or missing data changes
        // nothing.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            String buildingName = data.getStringExtra("buildArea");   //楼盘名
            String buildingId = data.getStringExtra("buildAreaID");    //楼盘id

            // A new building makes the old elevators and staff invalid, so they are cleared before
            // the new staff list is loaded.
            buildingsName.setSelectionString(buildingName);
            mBuildingsId = buildingId;
            elevatorNo.setBuildingId(buildingId);
            elevatorNo.setSelectionString("");
            if (mCreateMaintenanceBean.getElevatorsIdList() != null) {
                mCreateMaintenanceBean.getElevatorsIdList().clear();
            }
            malfunctionInfos.clear();
            mCreateMaintenanceBean.setStaffIdList(new ArrayList<>());
            maintenancerRecyclerView.getAdapter().notifyDataSetChanged();
            setBottomBtnStatus();
            // Loads the building's staff; they arrive already selected, so by default everyone
            // listed is sent.
            HttpHelper.getMaintenanceByBuildingsId(mBuildingsId, new HttpCallback(this) {
                @Override
                public void onSuccess(Object object) {
                    List<MyBaseKVEntity> data = (ArrayList<MyBaseKVEntity>) object;
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        // Each staff entry keeps its display name, carries its id in value and
                        // starts selected, matching the id list built alongside it.
                        malfunctionInfos.add(new MalfunctionInfo(data.get(i).getName()).setValue(data.get(i).getId()).setSelected(true));
                        list.add(data.get(i).getId());
                    }
                    maintenancerRecyclerView.getAdapter().notifyDataSetChanged();
                    mCreateMaintenanceBean.setStaffIdList(list);
                    //获取维保班组ID
                    if (data.size() >0){
                        // The team id is taken only from the first staff entry; an empty result
                        // leaves any earlier team id unchanged.
                        mCreateMaintenanceBean.setMaintenanceTeamId(data.get(0).getMaintenanceTeamId());
                    }
                    setBottomBtnStatus();
                }
            });
        }
    }

    @Event(R.id.btn_submit)
    private void click_btn_submit(View view) {
        // Sends the whole bean as Gson JSON; the button is only enabled once setBottomBtnStatus
        // has passed.
        HttpHelper.submitCreateMaintenance(new Gson().toJson(mCreateMaintenanceBean), new HttpCallback(this) {
            @Override
            public void onSuccess(Object object) {
                LogUtils.e("onCall==onSuccess===" + object.toString());
                showLoadingFrame(false);
                maskOperation(true);
                showToast(object.toString());
                // Closes the screen two seconds after success, giving time for the toast with the
                // server message to be seen.
                getHandler().postDelayed(() -> finish(), 2000);
            }
        });
    }

}
