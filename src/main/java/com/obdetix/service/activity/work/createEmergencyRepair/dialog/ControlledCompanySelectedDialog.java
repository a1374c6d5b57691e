/*
 * Shows a centered, non-cancelable dialog holding a wheel of MalfunctionInfo names and reports the
 * pick through OnClickListener. The list arrives by constructor or setData and must be in place
 * before the dialog is first shown, because onCreate builds the adapter from it in initData. Wheel
 * scrolls update the remembered name and id in onChanged. Confirm passes them to the listener,
 * Reset passes two empty strings, and Cancel calls cancel. No button dismisses the dialog itself,
 * so the listener has to.
 */
package com.obdetix.service.activity.work.createEmergencyRepair.dialog;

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

import com.obdetix.service.entity.MalfunctionInfo;
import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ControlledCompanySelectedDialog extends Dialog implements WheelView.OnWheelChangedListener, View.OnClickListener {

    private Context mContext;
    private float mDim;
    private TextView mCancelTV;
    private TextView mConfirmTV;
    private WheelView mCompanyWV;
    private CompanySelectedAdapter mCompanySelectedAdapter;
    private TextView mResetTV;

    /**
     * Callback for the three buttons; confirm receives the selected entry's name and id, or empty
     * strings after Reset or when the list was empty.
     */
    public interface OnClickListener {
        void confirm(String name, String id);

        void cancel();
    }

    private OnClickListener mOnClickListener;
    /**
     * Name and id of the current wheel entry, kept in step by initData and onChanged; both stay
     * empty until a non-empty list is shown.
     */
    private String mCurSelectedName = "";

    private List<MalfunctionInfo> mLists = new ArrayList<>();
    private String mId = "";

    /**
     * Swaps in a new list; it only reaches the wheel if called before onCreate, since the adapter
     * is built once from the list held at that moment.
     */
    public void setData(List<MalfunctionInfo> data) {
        mLists = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_controlled_company_selected);
        // With cancelable off, the back key does not close the dialog, leaving closing to the
        // listener's code.
        setCancelable(false);

        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The cast needs mContext to be an Activity. Every constructor sets mContext.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        // For example, a 1080 px wide display gives 864 px; the window height is left as the
        // layout defines it.
        wl.width = (int) (display.getWidth() * 0.8); // 设置宽度

        // A ColorDrawable built without a color is transparent, so only the layout's own
        // background shows around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setAttributes(wl);
    }

    private void initView() {
        mCancelTV = findViewById(R.id.CancelTV);
        mConfirmTV = findViewById(R.id.ConfirmTV);
        mCompanyWV = findViewById(R.id.CompanyWV);
        mResetTV = findViewById(R.id.ResetTV);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCompanyWV.getLayoutParams();
        // Wheel height is a third of the screen height with integer division done first: 1920 px
        // gives 1920 / 6 = 320, times 2 = 640 px; 1000 px gives 166 * 2 = 332.
        layoutParams.height = (getScreenHeight(mContext)) / 6 * 2;
        layoutParams.bottomMargin = DensityUtils.dip2px(mContext, 10);
        mCompanyWV.setLayoutParams(layoutParams);

        mCancelTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);
        mResetTV.setOnClickListener(this);
    }

    private void initData() {
        mCompanyWV.addChangingListener(this);

        mCompanySelectedAdapter = new CompanySelectedAdapter(getContext(), mLists);
        mCompanySelectedAdapter.setItemResource(R.layout.item_controlled_company);
        mCompanyWV.setFontScale(true);
        mCompanyWV.setSelectedFontSize(DensityUtils.sp2px(getContext(), 6));
        mCompanyWV.setUnSelectedFontSize(DensityUtils.sp2px(getContext(), 5));
        mCompanyWV.setViewAdapter(mCompanySelectedAdapter);

        // Seeds the selection from the wheel's starting item so Confirm without scrolling still
        // returns a value. With an empty list the name and id stay empty.
        if (!mLists.isEmpty()) {
            mCurSelectedName = mLists.get(mCompanyWV.getCurrentItem()).getName();
            mId = mLists.get(mCompanyWV.getCurrentItem()).getId();
        }
    }

    /**
     * Reads the default display's height in pixels through the WindowManager of the given context.
     */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();

    }

    /**
     * Only valid after onCreate, because mResetTV is found in initView and is null before that.
     */
    public void hideResetBtn(boolean hide) {
        mResetTV.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * The only constructor that takes the list and listener; the other two leave mLists empty and
     * mOnClickListener null until setData and setmOnClickListener are called.
     */
    public ControlledCompanySelectedDialog(Context context, List<MalfunctionInfo> lists, OnClickListener listener) {
        super(context);

        mContext = context;
        mLists = lists;
        mOnClickListener = listener;
    }

    public ControlledCompanySelectedDialog(Context context, int style) {
        super(context, style);
        mContext = context;
    }

    protected ControlledCompanySelectedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is used as an index into mLists, matching the adapter's rows as long as mLists
        // is the list the adapter was built with.
        mCurSelectedName = mLists.get(newValue).getName();
        mId = mLists.get(mCompanyWV.getCurrentItem()).getId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CancelTV: {
                if (null != mOnClickListener) {
                    mOnClickListener.cancel();
                }
                break;
            }
            case R.id.ConfirmTV: {
                if (null != mOnClickListener) {
                    mOnClickListener.confirm(mCurSelectedName,mId);

                }
                break;
            }

            case R.id.ResetTV: {
                if (null != mOnClickListener) {
                    mOnClickListener.confirm("", "");
                }
                break;
            }
            default:
                break;
        }
    }

    public void setmOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
}
