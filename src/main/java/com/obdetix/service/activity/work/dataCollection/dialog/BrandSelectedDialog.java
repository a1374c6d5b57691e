/*
 * Shows a brand picker dialog with a wheel over a list of brands and passes the chosen brand's
 * name and id to a listener supplied by the caller. onCreate inflates the layout, wires the
 * buttons in initView, then binds the adapter and reads the first selection in initData. onStart
 * centres the window and sets its width. Wheel changes update the stored name and id, which the
 * confirm button hands on. The brand list must be set before the dialog is first shown, because it
 * is bound to the adapter only once, in onCreate.
 */
package com.obdetix.service.activity.work.dataCollection.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdetix.service.entity.Brand;
import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 品牌选择对话框
 */
public class BrandSelectedDialog extends Dialog implements WheelView.OnWheelChangedListener, View.OnClickListener {
    /**
     * 确定按钮
     **/
    private TextView mConfirmTV;
    /**
     * 取消按钮
     **/
    private TextView mCancelTV;
    /**
     * 上下文
     **/
    private Context mContext;
    /**
     * 品牌列表
     **/
    private WheelView mCompanyWV;
    /**
     * 适配器实例
     **/
    private BrandSelectedAdapter mBrandSelectedAdapter;
    /**
     * 当前选择的品牌名
     **/
    private String mCurSelectedName = "";
    /**
     * 监听实例
     **/
    private OnClickListener mOnClickListener;
    /**
     * 品牌列表
     */
    private List<Brand> mLists = new ArrayList<>();
    /**
     * 当前id
     */
    private String mId = "";
    private float mDim;


    /**
     * 构造函数
     *
     * @param context
     * @param themeResId
     */
    public BrandSelectedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The context is kept because onStart casts it to an Activity, so it must be one.
        this.mContext = context;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param cancelable
     * @param cancelListener
     */
    protected BrandSelectedDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * 构造函数
     *
     * @param mContext         上下文
     * @param mLists           品牌列表
     * @param mOnClickListener 监听实例
     */
    public BrandSelectedDialog(Context mContext, List<Brand> mLists, OnClickListener mOnClickListener) {
        // The listener may be null, in which case the buttons do nothing.
        super(mContext);
        this.mContext = mContext;
        this.mLists = mLists;
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_controlled_company_selected);
        // With cancelling turned off, the dialog stays open until code dismisses it, and the
        // button handlers here only call the listener.
        setCancelable(false);
        // initView must run first because initData uses the wheel that initView finds.
        initView();
        initData();

    }

    @Override
    protected void onStart() {
        super.onStart();
        //获得窗口对象以及布局参数属性
        Activity activity = (Activity) mContext;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        //显示位于中间
        layoutParams.gravity = Gravity.CENTER;
        //占屏幕80%
        layoutParams.width = (int) (display.getWidth() * 0.8);
        //设置背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable());
        // Writes the changed parameters back so the window is laid out with the new gravity and
        // width.
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        //获取控件实例
        mCancelTV = findViewById(R.id.CancelTV);
        mConfirmTV = findViewById(R.id.ConfirmTV);
        mCompanyWV = findViewById(R.id.CompanyWV);

        //重新调整品牌列表高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCompanyWV.getLayoutParams();
        // The integer division runs first. On a 1920-pixel screen, 1920 / 6 = 320, and 320 * 2 =
        // 640, a third of the height. Any remainder from dividing by 6 is dropped before the
        // doubling.
        layoutParams.height = getScreenHeight(mContext) / 6 * 2;
        layoutParams.bottomMargin = DensityUtils.dip2px(mContext, 10);
        mCompanyWV.setLayoutParams(layoutParams);

        //创建监听
        mCancelTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //监听品牌列表滑动
        mCompanyWV.addChangingListener(this);
        //设置适配器
        mBrandSelectedAdapter = new BrandSelectedAdapter(getContext(), mLists);
        mBrandSelectedAdapter.setItemResource(R.layout.item_controlled_company);
        //设置选中字体大小
        mCompanyWV.setFontScale(true);
        // With font scaling on, the centred row is drawn larger than the rows around it.
        mCompanyWV.setSelectedFontSize(DensityUtils.sp2px(getContext(), 6));
        mCompanyWV.setUnSelectedFontSize(DensityUtils.sp2px(getContext(), 5));
        mCompanyWV.setViewAdapter(mBrandSelectedAdapter);

        //获取选中信息
        mCurSelectedName = mLists.get(mCompanyWV.getCurrentItem()).getName();
        mId = mLists.get(mCompanyWV.getCurrentItem()).getId();
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
        // 更新当前选择的品牌名
        mCurSelectedName = mLists.get(newIndex).getName();
        mId = mLists.get(mCompanyWV.getCurrentItem()).getId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //取消按钮
            case R.id.CancelTV:
                // Neither handler dismisses the dialog, so closing it is up to the listener.
                if (mOnClickListener != null) {
                    mOnClickListener.cancel();
                }
                break;
            //确定按钮
            case R.id.ConfirmTV:
                if (mOnClickListener != null) {
                    // Sends the name and id from the last wheel change, or from initData if the
                    // wheel never moved.
                    mOnClickListener.comfirm(mCurSelectedName, mId);
                }
                break;
        }
    }

    public interface OnClickListener {
        /**
         * 确定监听
         *
         * @param controlledCompanyName 品牌名称
         * @param controlledCompanyId   品牌ID
         */
        void comfirm(String controlledCompanyName, String controlledCompanyId);

        /**
         * 取消监听
         */
        void cancel();
    }

    public void setmOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setData(List<Brand> mLists) {
        // This only takes effect if called before onCreate, since initData builds the adapter from
        // mLists once.
        this.mLists = mLists;
    }
}
