/*
 * Abstract RelativeLayout base for the blocks in this package. It holds a required flag, the hint
 * text for a missing value, two selection-listener slots with an attached object, and an optional
 * bottom divider. Subclasses build their own children and implement getFillStr; the subclasses
 * shown here all return null. The setters return the block for chaining, typed as BaseBlock.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.me.support.R;

/**
 * 统一的父类
 */
public abstract class BaseBlock extends RelativeLayout {

    protected OnSelectedListener mOnSelectedListener;
    protected OnSelectedWithObjectListener mOnSelectedWithObjectListener;
    protected boolean isRequire = false;//是否必填
    protected String notFillHintStr = "";//没有填写时候的提示文字
    protected boolean enableClick = false;//是否可以点击
    /**
     * Set together with mOnSelectedWithObjectListener by the same setter, so the two are always
     * replaced as a pair.
     */
    protected Object mObject;
    private View divideLine;

    public BaseBlock(Context context) {
        super(context);
    }

    public BaseBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否使用默认的分隔线
     */
    public void enableDivideLine(boolean b){
        // The divider is created on the first call only. Later calls just switch its visibility,
        // so it is never added twice.
        if(divideLine==null){
            // Added after whatever children exist at that moment, so it is drawn on top of them.
            addView(divideLine = new View(getContext()));
            divideLine.getLayoutParams().height = 1;
            // The params this RelativeLayout assigned in addView are RelativeLayout.LayoutParams,
            // which is why the cast below holds. ALIGN_PARENT_BOTTOM then pins the one-pixel line
            // to the block's bottom edge.
            divideLine.setBackgroundColor(getResources().getColor(R.color.DarkDivideLineColor));
            ((LayoutParams)divideLine.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);
        }
        // false uses GONE, so the hidden line takes no space in the layout.
        divideLine.setVisibility(b?VISIBLE:GONE);
    }

    /**
     * 选择完成之后的回调
     */
    public interface OnSelectedListener {
        void onSelectedCallBack(String str);
    }

    /**
     * 选择完成之后的回调
     */
    public interface OnSelectedWithObjectListener {
        void onSelectedCallBack(Object result);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mOnSelectedListener = listener;
    }

    public BaseBlock setmOnSelectedWithObjectListener(OnSelectedWithObjectListener mOnSelectedWithObjectListener, Object mObject) {
        this.mOnSelectedWithObjectListener = mOnSelectedWithObjectListener;
        this.mObject = mObject;
        return this;
    }

    public boolean isRequire() {
        return isRequire;
    }

    public BaseBlock setRequire(boolean require) {
        isRequire = require;
        return this;
    }

    public String getNotFillHintStr() {
        return notFillHintStr;
    }

    public BaseBlock setNotFillHintStr(String notFillHintStr) {
        this.notFillHintStr = notFillHintStr;
        return this;
    }

    /**
     * 判断是否填写完成
     */
    public abstract String getFillStr();
}
