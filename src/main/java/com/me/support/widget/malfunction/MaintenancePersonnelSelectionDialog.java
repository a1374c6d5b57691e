/*
 * Shows a centred dialog with a three-column grid of selectable MalfunctionInfo entries and
 * reports the picked names and ids as comma-joined strings. onCreate builds the views, creates the
 * adapter over the dialog's own list and wires the buttons. setData then copies entries into that
 * same list and refreshes it, so it works only once onCreate has run, typically after show(). On
 * confirm the dialog scans the list for selected flags. It then either reports that nothing is
 * selected and stays open, or sends the names and ids and dismisses.
 */
package com.me.support.widget.malfunction;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.entity.MalfunctionInfo;
import com.me.support.R;
import com.me.support.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MaintenancePersonnelSelectionDialog extends Dialog {

    private TextView tv_title;

    private RecyclerView recyclerView;

    private Button btn_cancel;
    private Button btn_confirm;

    private MaintenancePersonnelSelectionAadpter functionAadpter;


    /**
     * Set by setData alongside the title, recording which of the two title strings was chosen.
     */
    boolean mUrgentrepairmanager = false;

    private Context mContext;

    private OnCallBackClick mOnCallBackClick;


    private List<MalfunctionInfo> malfunctionInfos = new ArrayList<>();

    public MaintenancePersonnelSelectionDialog(@NonNull Context context) {
        super(context);

        this.mContext = context;
    }

    public MaintenancePersonnelSelectionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.maintenance_personnel_selection_dialog_layout);

        // 视图初始化
        initView();
        // 数据初始化
        initData();
        // 视图监听
        initListener();

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setWindowAnimations(R.style.Animation_InputMethod);
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_confirm = findViewById(R.id.btn_confirm);
    }

    /**
     * 数据的初始化
     */
    private void initData() {
        // The list is replaced here and this new instance goes to the adapter; setData later
        // clears and refills it instead of reassigning, so the adapter keeps seeing the same
        // object.
        malfunctionInfos = new ArrayList<>();

        functionAadpter = new MaintenancePersonnelSelectionAadpter(mContext, malfunctionInfos);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Divider height and side insets come from fractions of the screen width via DensityUtils;
        // the colour is resolved to a value first, as CommonItemDecoration passes it straight to
        // the Paint.
        recyclerView.addItemDecoration(new CommonItemDecoration(mContext, mContext.getResources().getColor(R.color.white), DensityUtils.widthPercentToPix(0.05), DensityUtils.widthPercentToPix(0.0267), DensityUtils.widthPercentToPix(0.0267)));
        recyclerView.setAdapter(functionAadpter);

    }

    private void initListener() {

        // 取消，进行自己的取消操作
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 进行条目的确认操作
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Names and ids are collected in list order, each followed by a comma, so the two
                // strings stay aligned position by position.
                StringBuilder nameSb = new StringBuilder();
                StringBuilder idSb = new StringBuilder();
                for (MalfunctionInfo info:malfunctionInfos){
                    if (info.isSelected()){
                        nameSb.append(info.getName()).append(",");
                        idSb.append(info.getId()).append(",");
                    }
                }

                // With no callback registered, the click does nothing and the dialog stays open.
                if (mOnCallBackClick != null){
                    // Any selected entry appends at least a comma, so an empty builder means
                    // nothing is selected; the dialog then stays open for another try.
                    if (TextUtils.isEmpty(nameSb.toString())){
                        mOnCallBackClick.onCallBackUnSelectedName();
                        return;
                    }

                    // Drops the trailing comma; e.g. selected entries A (id 3) and B (id 7) give
                    // "A,B" and "3,7".
                    String s = nameSb.toString().substring(0, nameSb.toString().length() - 1);
                    String ids = idSb.toString().substring(0, idSb.toString().length() - 1);

                    // The name callback fires before the id callback, and the dialog closes only
                    // after both.
                    mOnCallBackClick.onCallBackSelectedName(s);
                    mOnCallBackClick.onCallBackSelectedId(ids);
                    dismiss();
                }

            }
        });

    }


    /**
     * 设置回调监听
     *
     * @param onCallBackClick
     */
    public void setCallBackClickListener(OnCallBackClick onCallBackClick) {
        this.mOnCallBackClick = onCallBackClick;
    }


    /**
     * 设置原始数据
     *
     * @param malfunctionInfoList
     */
    public void setData(List<MalfunctionInfo> malfunctionInfoList, boolean maintenance) {
        // tv_title and functionAadpter are assigned in onCreate, so this must follow it. Entries
        // are copied by reference into the shared list: later changes to the caller's list are not
        // seen, but selected flags toggled in the dialog land on the caller's objects.
        malfunctionInfos.clear();
        malfunctionInfos.addAll(malfunctionInfoList);

        this.mUrgentrepairmanager = maintenance;

        tv_title.setText(maintenance ? R.string.EmergencyManager : R.string.MG_Worker);

        functionAadpter.notifyDataSetChanged();
    }


    public interface OnCallBackClick {

        /**
         * 没有选择的时候，进行回调
         */
        void onCallBackUnSelectedName();

        /**
         * 选择条目的回调
         *
         * @param name
         */
        void onCallBackSelectedName(String name);

        /**
         * 选择条目的回调
         *
         * @param id
         */
        void onCallBackSelectedId(String id);
    }

}
