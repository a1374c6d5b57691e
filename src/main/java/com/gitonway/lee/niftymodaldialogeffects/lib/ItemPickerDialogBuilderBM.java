/*
 * Presents a full-screen wheel picker for a list of strings, with one or two styled buttons and a
 * close icon. getInstance keeps a single dialog per context, and chained with… and set… calls
 * configure it before show. On each show the listener reveals the panel and animates it with the
 * stored effect. Wheel changes update mCurrentItem, which getItem and getItemIndex report. The
 * close icon always dismisses. Backdrop taps dismiss only while isCancelable is true. dismiss
 * hides both buttons, so their text must be set again for each reuse.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.effects.BaseEffects;
import com.me.support.R;
import com.me.support.adapter.ItemAdapter;
import com.me.support.utils.DensityUtils;
import com.me.support.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ItemPickerDialogBuilderBM extends Dialog implements DialogInterface,WheelView.OnWheelChangedListener {

    private TextView mButton1;
    private TextView mButton2;
    private ImageView close;
    private FrameLayout mFrameLayoutCustomView;
    private LinearLayout mLinearLayoutView;
    private RelativeLayout mRelativeLayoutView;
    private View mDialogView;
    /**
     * Entrance effect. The first show stores Slidetop if none was set, and later shows keep it.
     */
    private Effectstype type = null;
    /**
     * -1 means the animator keeps its own duration. Otherwise Math.abs applies, so -500 runs as
     * 500.
     */
    private int mDuration = -1;
    private static int mOrientation = 1;
    /**
     * Cached dialog, plus the context of the last request. A call with a non-equal context
     * replaces the cached dialog.
     */
    private static ItemPickerDialogBuilderBM instance = null;
    private static Context tmpContext;
    /**
     * Decides whether a backdrop tap dismisses. The close icon ignores it.
     */
    private boolean isCancelable = true;
    private WheelView itemView;
    private ItemAdapter itemAdapter;
    /**
     * Source for the adapter, the change callback and getItemIndex. The list overload stores the
     * caller's list without copying.
     */
    private List<String> itemData = new ArrayList<>();
    private String mCurrentItem="";
    private int textSize = DensityUtils.widthPercentToPix(0.0225);

    public ItemPickerDialogBuilderBM(Context context) {
        super(context);
        this.init(context);
    }

    public ItemPickerDialogBuilderBM(Context context, int themeResId) {
        super(context, themeResId);
        this.init(context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.view.WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // MATCH_PARENT, so the window fills the screen and the backdrop receives taps around
        // the panel.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Rebuilds only when no instance exists or the context differs by equals, so configuration
     * left on the cached dialog persists into the next use.
     */
    public static ItemPickerDialogBuilderBM getInstance(Context context) {
        if (instance == null || !tmpContext.equals(context)) {
            synchronized (ItemPickerDialogBuilderBM.class) {
                if (instance == null || !tmpContext.equals(context)) {
                    instance = new ItemPickerDialogBuilderBM(context, R.style.dialog_untran);
                }
            }
        }

        // Stored after the comparison, so the next call checks against this context.
        tmpContext = context;
        return instance;
    }

    /**
     * Called by both constructors, so view fields and listeners exist before any builder call. The
     * wheel starts with an empty adapter and an empty selection.
     */
    private void init(Context context) {
        mDialogView = View.inflate(context, R.layout.item_picker_layout_bm, null);
        mLinearLayoutView = mDialogView.findViewById(com.king.zxing.R.id.parentPanel);
        // Making the panel clickable with a no-op listener consumes its taps, so they do not
        // bubble to the dismissing backdrop.
        mLinearLayoutView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        mRelativeLayoutView = mDialogView.findViewById(R.id.main);
        mFrameLayoutCustomView = mDialogView.findViewById(R.id.customPanel);
        itemView = mDialogView.findViewById(R.id.itemView);
        mButton1 = mDialogView.findViewById(R.id.button1);
        mButton2 = mDialogView.findViewById(R.id.button2);
        close = mDialogView.findViewById(R.id.close);
        this.setContentView(mDialogView);

        itemView.setVisibleItems(7);
        itemView.addChangingListener(this);
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                mLinearLayoutView.setVisibility(View.VISIBLE);
                if (type == null) {
                    type = Effectstype.Slidetop;
                }
                start(type);
            }
        });
        // The window is full screen, so taps around the panel reach this view.
        mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelable) {
                    dismiss();
                }
            }
        });
        // Dismisses even when cancelling is off. isCancelable(false) hides this icon instead.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //适配器
        itemAdapter = new ItemAdapter(getContext(), itemData);
        itemAdapter.setTextSize(textSize);
        itemView.setViewAdapter(itemAdapter);
        mCurrentItem = "";
    }

    private List<String> createList(String[]itemStr){
        List<String>itemData=new ArrayList<>();
        for (int i=0;i<itemStr.length;i++){
            itemData.add(itemStr[i]);
        }
        return itemData;
    }

    /**
     * Rebinds the wheel to a new adapter and moves it to position. get throws
     * IndexOutOfBoundsException if position is outside the list, including any position on an
     * empty list. For example, (["X","Y"], 0) selects "X".
     */
    public ItemPickerDialogBuilderBM withItemList(List<String> itemData, int position){
        this.itemData = itemData;
        itemAdapter = new ItemAdapter(getContext(), this.itemData);
        itemAdapter.setTextSize(textSize);
        itemView.setViewAdapter(itemAdapter);
        itemView.setCurrentItem(position);
        mCurrentItem = this.itemData.get(position);
        return this;
    }
    /**
     * Copies the array into a fresh ArrayList before binding, then behaves like the list overload.
     */
    public ItemPickerDialogBuilderBM withItemList(String[] itemStr,int position){
        this.itemData =createList(itemStr);
        itemAdapter = new ItemAdapter(getContext(), itemData);
        itemAdapter.setTextSize(textSize);
        itemView.setViewAdapter(itemAdapter);
        itemView.setCurrentItem(position);
        mCurrentItem = itemData.get(position);
        return this;
    }

    /**
     * Set Dialog color
     *
     * @param colorString
     */
    public ItemPickerDialogBuilderBM withDialogColor(String colorString) {
        // parseColor throws IllegalArgumentException on an unparseable string. The filter tints
        // the panel background.
        mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(Color.parseColor(colorString)));
        return this;
    }

    public ItemPickerDialogBuilderBM withDialogColor(int colorString) {
        mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(colorString));
        return this;
    }

    /**
     * Set Dialog Duration
     *
     * @param duration
     */
    public ItemPickerDialogBuilderBM withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * Set Dialog Animation Effect
     *
     * @param type
     */
    public ItemPickerDialogBuilderBM withEffect(Effectstype type) {
        this.type = type;
        return this;
    }


    /**
     * Sets both backgrounds at once. The text methods and withOnlyButton1 overwrite these
     * backgrounds with fixed drawables, so call this last.
     */
    public ItemPickerDialogBuilderBM withButtonDrawable(int resid) {

        mButton1.setBackgroundResource(resid);
        mButton2.setBackgroundResource(resid);
        return this;
    }

    /**
     * Makes button1 visible again after a dismiss and applies a fixed background and text colour.
     * A later withButton1TextColor overrides the colour.
     */
    public ItemPickerDialogBuilderBM withButton1Text(CharSequence text) {

        mButton1.setVisibility(View.VISIBLE);
        mButton1.setText(text);
        mButton1.setBackgroundResource(R.drawable.v240_dialog_negative_btn_bg);
        mButton1.setTextColor(Color.parseColor("#FFBC76FB"));
        return this;
    }

    /**
     * Restores button2's visibility and gives it the positive drawable with white text.
     */
    public ItemPickerDialogBuilderBM withButton2Text(CharSequence text) {
        mButton2.setVisibility(View.VISIBLE);
        mButton2.setText(text);
        mButton2.setBackgroundResource(R.drawable.v240_dialog_positive_btn_bg);
        mButton2.setTextColor(Color.WHITE);
        return this;
    }

    public ItemPickerDialogBuilderBM withButton1TextColor(int color) {
        mButton1.setTextColor(color);
        return this;
    }

    public ItemPickerDialogBuilderBM withButton2TextColor(int color) {
        mButton2.setTextColor(color);
        return this;
    }

    /**
     * Hides button2 and restyles button1 with button2's positive look, a drawable and white text.
     * Call it after withButton1Text, which resets both.
     */
    public ItemPickerDialogBuilderBM withOnlyButton1() {
        mButton2.setVisibility(View.GONE);
        mButton1.setBackgroundResource(R.drawable.v240_dialog_positive_btn_bg);
        mButton1.setTextColor(Color.WHITE);
        return this;
    }

    public ItemPickerDialogBuilderBM setButton1Click(View.OnClickListener click) {
        mButton1.setOnClickListener(click);
        return this;
    }

    public String getItem(){
        return mCurrentItem;
    }

    /**
     * Returns the first index equal to mCurrentItem. With duplicates such as ["A","A"], selecting
     * the second row still yields 0. If the text is absent, it returns -1.
     */
    public int getItemIndex(){
        return itemData.indexOf(mCurrentItem);
    }
    public ItemPickerDialogBuilderBM setButton2Click(View.OnClickListener click) {
        mButton2.setOnClickListener(click);
        return this;
    }

    /**
     * Clears any earlier child, so the custom panel holds one view. context is used only to
     * inflate resId.
     */
    public ItemPickerDialogBuilderBM setCustomView(int resId, Context context) {
        View customView = View.inflate(context, resId, null);
        if (mFrameLayoutCustomView.getChildCount() > 0) {
            mFrameLayoutCustomView.removeAllViews();
        }

        mFrameLayoutCustomView.addView(customView);
        return this;
    }

    public ItemPickerDialogBuilderBM setCustomView(View view, Context context) {
        if (mFrameLayoutCustomView.getChildCount() > 0) {
            mFrameLayoutCustomView.removeAllViews();
        }

        mFrameLayoutCustomView.addView(view);
        return this;
    }

    /**
     * The close icon is shown whatever the argument is. The flag also governs backdrop taps.
     */
    public ItemPickerDialogBuilderBM isCancelableOnTouchOutside(boolean cancelable) {
        close.setVisibility(View.VISIBLE);
        isCancelable=cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * Shows the close icon only when cancelling is allowed. The same flag covers the back key and
     * backdrop taps.
     */
    public ItemPickerDialogBuilderBM isCancelable(boolean cancelable) {
        close.setVisibility(cancelable?View.VISIBLE:View.GONE);
        isCancelable= cancelable;
        this.setCancelable(cancelable);
        // Cancelling off also turns off the window's touch-outside cancel. Cancelling on leaves
        // that setting as it was.
        if (!cancelable){
            this.setCanceledOnTouchOutside(cancelable);
        }

        return this;
    }

    public void show() {

        super.show();
    }

    /**
     * Looks up the effect's animator, applies any custom duration, and animates the backdrop view
     * that holds the panel.
     */
    private void start(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        if (mDuration != -1) {
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(mRelativeLayoutView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mButton1.setVisibility(View.GONE);
        mButton2.setVisibility(View.GONE);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == itemView) {
            mCurrentItem = itemData.get(newValue);
        }
    }
}
