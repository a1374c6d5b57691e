/*
 * Shows a full-width list of MalfunctionInfo entries anchored to the bottom of the screen, and
 * hands the tapped entry to a caller callback before closing. onCreate builds the views, seeds
 * three entries from string resources and wires the adapter's two listeners into this dialog's own
 * callbacks. setData replaces those entries and so needs onCreate to have run first.
 * showBottomDialog wraps the whole sequence: it creates the dialog on the current top activity,
 * shows it, loads the data and installs the item callback.
 */
package com.me.support.widget.malfunction;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.entity.MalfunctionInfo;
import com.me.support.R;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

public class MalfunctionFunctionDialog extends Dialog {

    private OnMalFunctionClick mOnMalFunctionClick;

    private OnItemClick mOnItemClick;


    private List<MalfunctionInfo> malfunctionInfos = new ArrayList<>();

    private Context mContext;

    /**
     * Holds the dialog created by the latest showBottomDialog call; each call overwrites it.
     */
    private static MalfunctionFunctionDialog mMalfunctionDialog;

    private RecyclerView recycler_view_function1;

    private MalFunctionAadpter functionAadpter;

    private Button btn_cancel;


    public MalfunctionFunctionDialog(@NonNull Context context) {
        super(context);

        this.mContext = context;
    }

    public MalfunctionFunctionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_dialog_morefunction_layout);

        // 视图初始化
        initView();
        // 数据初始化
        initData();
        // 监听
        initListener();

        // BOTTOM gravity pins the dialog to the bottom of the screen, and a ColorDrawable with no
        // colour gives the window a transparent background.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setWindowAnimations(R.style.Animation_InputMethod);

    }


    private void initView() {
        recycler_view_function1 = findViewById(R.id.recycler_view_function1);
        btn_cancel = findViewById(R.id.btn_cancel);
    }

    /**
     * 数据的初始化
     */
    private void initData() {

        // Default entries shown until setData runs; the adapter gets this new list, which setData
        // later mutates in place.
        malfunctionInfos = new ArrayList<>();

        MalfunctionInfo malfunctionInfo = new MalfunctionInfo(mContext.getResources().getString(R.string.common));
        malfunctionInfos.add(malfunctionInfo);

        MalfunctionInfo stopList = new MalfunctionInfo(mContext.getResources().getString(R.string.stopList));
        malfunctionInfos.add(stopList);
        MalfunctionInfo tiring = new MalfunctionInfo(mContext.getResources().getString(R.string.tiring));
        malfunctionInfos.add(tiring);

        functionAadpter = new MalFunctionAadpter(mContext, malfunctionInfos);

        recycler_view_function1.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_view_function1.setAdapter(functionAadpter);
        btn_cancel.setText(mContext.getResources().getString(R.string.Cancel));

    }

    private void initListener() {

        // 取消，进行自己的取消操作
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 进行条目的点击回调
        functionAadpter.setmOnMalFunctionItemClickListener(new MalFunctionAadpter.OnMalFunctionItemClickListener() {
            @Override
            public void onMalFunctionItem(String function) {
                // Forwards to the caller only if one is registered; dismissal happens either way.
                if (mOnMalFunctionClick != null) {
                    mOnMalFunctionClick.onMalFunctionClick(function);
                }
                dismiss();
            }
        });

        // 进行条目的点击回调
        functionAadpter.setmOnItemClick(new MalFunctionAadpter.OnItemClick() {
            @Override
            public void onItemClick(MalfunctionInfo malfunctionInfo) {
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(malfunctionInfo);
                }
                dismiss();
            }
        });




    }

    /**
     * 设置条目的回调监听
     *
     * @param onItemClick
     */
    public MalfunctionFunctionDialog setmOnItemClick(OnItemClick onItemClick) {
        // Returns this so setters and setData can be chained.
        this.mOnItemClick = onItemClick;
        return this;
    }



    public interface OnMalFunctionClick {
        /**
         * 条目点击的回调
         *
         * @param function 条目对应的名字
         */
        void onMalFunctionClick(String function);
    }


    /**
     * 设置回调监听
     *
     * @param onMoreFunctionClick
     */
    public MalfunctionFunctionDialog setOnMoreFunctionClickListener(OnMalFunctionClick onMoreFunctionClick) {
        this.mOnMalFunctionClick = onMoreFunctionClick;
        return this;
    }


    /**
     * 设置原始数据
     *
     * @param functions
     */
    public MalfunctionFunctionDialog setData(List<MalfunctionInfo> functions) {
        // Copies the caller's entries into the list the adapter already holds; functionAadpter is
        // created in onCreate, so this must come after show().
        malfunctionInfos.clear();
        malfunctionInfos.addAll(functions);
        functionAadpter.notifyDataSetChanged();
        return this;
    }


    public static void showBottomDialog(List<MalfunctionInfo> functions, final OnItemClick itemClick) {
        // The dialog's context is whichever activity SoulPermission reports as topmost at this
        // moment.
        mMalfunctionDialog = new MalfunctionFunctionDialog(SoulPermission.getInstance().getTopActivity());
        // show() triggers onCreate, which creates the adapter that setData needs, so it has to run
        // before setData.
        mMalfunctionDialog.show();
        mMalfunctionDialog.setData(functions);
        // A null itemClick is tolerated: the tap still dismisses the dialog but reports nothing.
        mMalfunctionDialog.setmOnItemClick(new OnItemClick() {
            @Override
            public void onItemClick(MalfunctionInfo malfunctionInfo) {
                if (itemClick != null) {
                    itemClick.onItemClick(malfunctionInfo);
                }
            }
        });
    }


    public interface OnItemClick {
        void onItemClick(MalfunctionInfo malfunctionInfo);
    }
}
