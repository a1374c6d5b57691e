/*
 * Shows a full-screen modal dialog where the user scrolls a wheel of strings and confirms with up
 * to two text buttons. getInstance hands out one shared dialog per context, and the with… and set…
 * methods configure it through chained calls. Each time the dialog is shown, the show listener
 * plays the chosen entrance effect. The wheel's change callback keeps mCurrentItem in step with
 * the selected row, so getItem and getItemIndex can read it from a button handler. Dismissing
 * hides both buttons, so a reused instance needs its button text set again before every show.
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

public class ItemPickerDialogBuilder2 extends Dialog implements DialogInterface,WheelView.OnWheelChangedListener {

    private TextView mButton1;
    private TextView mButton2;
    private FrameLayout mFrameLayoutCustomView;
    private LinearLayout mLinearLayoutView;
    private RelativeLayout mRelativeLayoutView;
    private View mDialogView;
    /**
     * Entrance effect. It stays null until withEffect or the first show, which then stores
     * Slidetop, so later shows reuse it.
     */
    private Effectstype type = null;
    /**
     * -1 keeps the animator's own duration. Any other value goes through Math.abs, so -300 is
     * applied as 300.
     */
    private int mDuration = -1;
    private static int mOrientation = 1;
    /**
     * Shared dialog, plus the context it was last requested with. getInstance compares against
     * tmpContext to decide whether to build a new one.
     */
    private static ItemPickerDialogBuilder2 instance = null;
    private static Context tmpContext;
    /**
     * Mirrors the cancel flags, so a tap on the full-screen backdrop dismisses only when
     * cancelling is allowed.
     */
    private boolean isCancelable = true;
    private WheelView itemView;
    private ItemAdapter itemAdapter;
    /**
     * Backs the adapter, the change callback and getItemIndex. The list overload of withItemList
     * stores the caller's list itself, so later changes to that list show up here.
     */
    private List<String> itemData = new ArrayList<>();
    private String mCurrentItem="";
    private int textSize = DensityUtils.widthPercentToPix(0.0225);

    public ItemPickerDialogBuilder2(Context context) {
        super(context);
        this.init(context);
    }

    public ItemPickerDialogBuilder2(Context context, int themeResId) {
        super(context, themeResId);
        this.init(context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.view.WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // MATCH_PARENT for both sides, so the window fills the screen. Taps around the panel
        // then land on mRelativeLayoutView instead of outside the window.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Returns the cached dialog while callers pass an equal context, and settings such as the
     * effect and cancel flags carry over between those calls. A different context builds a fresh
     * dialog with the dialog_untran theme.
     */
    public static ItemPickerDialogBuilder2 getInstance(Context context) {
        if (instance == null || !tmpContext.equals(context)) {
            synchronized (ItemPickerDialogBuilder2.class) {
                if (instance == null || !tmpContext.equals(context)) {
                    instance = new ItemPickerDialogBuilder2(context, R.style.dialog_untran);
                }
            }
        }

        // Recorded after the check, so the next call compares against this context.
        tmpContext = context;
        return instance;
    }

    /**
     * Called from both constructors, so every view field is set before any builder method runs. It
     * starts the wheel on an empty adapter with nothing selected.
     */
    private void init(Context context) {
        mDialogView = View.inflate(context, R.layout.item_picker_layout2, null);
        mLinearLayoutView = mDialogView.findViewById(com.king.zxing.R.id.parentPanel);
        // An empty listener makes the panel clickable, so taps on it are consumed and never reach
        // the backdrop listener that dismisses.
        mLinearLayoutView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        mRelativeLayoutView = mDialogView.findViewById(R.id.main);
        mFrameLayoutCustomView = mDialogView.findViewById(R.id.customPanel);
        itemView = mDialogView.findViewById(R.id.itemView);
        mButton1 = mDialogView.findViewById(R.id.button1);
        mButton2 = mDialogView.findViewById(R.id.button2);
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
                // The effect starts here on every show, not when the dialog is built.
                start(type);
            }
        });
        // The backdrop fills the window, so a tap outside the panel lands here.
        mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelable) {
                    dismiss();
                }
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
     * Installs a new adapter over the given list and scrolls the wheel to position. position must
     * be a valid index: an out-of-range value, or any value on an empty list, makes get throw
     * IndexOutOfBoundsException. For example, (["A","B","C"], 1) selects "B", and getItem then
     * returns "B".
     */
    public ItemPickerDialogBuilder2 withItemList(List<String> itemData, int position){
        this.itemData = itemData;
        itemAdapter = new ItemAdapter(getContext(), this.itemData);
        itemAdapter.setTextSize(textSize);
        itemView.setViewAdapter(itemAdapter);
        itemView.setCurrentItem(position);
        mCurrentItem = this.itemData.get(position);
        return this;
    }
    /**
     * Works like the list overload, but first copies the array into a new ArrayList, so later
     * writes to the array are not seen.
     */
    public ItemPickerDialogBuilder2 withItemList(String[] itemStr,int position){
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
    public ItemPickerDialogBuilder2 withDialogColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
        // filter tints the panel's background drawable.
        mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(Color.parseColor(colorString)));
        return this;
    }

    public ItemPickerDialogBuilder2 withDialogColor(int colorString) {
        mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(colorString));
        return this;
    }

    /**
     * Set Dialog Duration
     *
     * @param duration
     */
    public ItemPickerDialogBuilder2 withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * Set Dialog Animation Effect
     *
     * @param type
     */
    public ItemPickerDialogBuilder2 withEffect(Effectstype type) {
        this.type = type;
        return this;
    }


    /**
     * Sets one background on both buttons. withButton1Text, withButton2Text and withOnlyButton1
     * replace it with their own drawables, so call this after them.
     */
    public ItemPickerDialogBuilder2 withButtonDrawable(int resid) {

        mButton1.setBackgroundResource(resid);
        mButton2.setBackgroundResource(resid);
        return this;
    }

    public ItemPickerDialogBuilder2 withButton1Text(CharSequence text) {

        // Needed because dismiss hides the button.
        mButton1.setVisibility(View.VISIBLE);
        mButton1.setBackgroundResource(R.drawable.white_btn_bg_rd_bl_30px);
        mButton1.setText(text);
        return this;
    }

    public ItemPickerDialogBuilder2 withButton2Text(CharSequence text) {
        mButton2.setVisibility(View.VISIBLE);
        mButton2.setBackgroundResource(R.drawable.white_btn_bg_rd_br_30px);
        mButton2.setText(text);
        return this;
    }

    public ItemPickerDialogBuilder2 withButton1TextColor(int color) {
        mButton1.setTextColor(color);
        return this;
    }

    public ItemPickerDialogBuilder2 withButton2TextColor(int color) {
        mButton2.setTextColor(color);
        return this;
    }

    /**
     * Hides button2 and switches button1 to another background. Call it after withButton1Text,
     * which would otherwise overwrite that background.
     */
    public ItemPickerDialogBuilder2 withOnlyButton1() {
        mButton2.setVisibility(View.GONE);
        mButton1.setBackgroundResource(R.drawable.white_btn_bg_rd_br_bl_30px);
        return this;
    }

    public ItemPickerDialogBuilder2 setButton1Click(View.OnClickListener click) {
        mButton1.setOnClickListener(click);
        return this;
    }

    public String getItem(){
        return mCurrentItem;
    }

    /**
     * indexOf returns the first equal string. With ["A","B","A"] and the last "A" selected, the
     * result is 0. It returns -1 when mCurrentItem is not in the list.
     */
    public int getItemIndex(){
        return itemData.indexOf(mCurrentItem);
    }
    public ItemPickerDialogBuilder2 setButton2Click(View.OnClickListener click) {
        mButton2.setOnClickListener(click);
        return this;
    }

    /**
     * Any earlier custom child is removed first, so the panel holds at most one. The context is
     * used to inflate resId.
     */
    public ItemPickerDialogBuilder2 setCustomView(int resId, Context context) {
        View customView = View.inflate(context, resId, null);
        if (mFrameLayoutCustomView.getChildCount() > 0) {
            mFrameLayoutCustomView.removeAllViews();
        }
        mFrameLayoutCustomView.addView(customView);
        return this;
    }

    public ItemPickerDialogBuilder2 setCustomView(View view, Context context) {
        if (mFrameLayoutCustomView.getChildCount() > 0) {
            mFrameLayoutCustomView.removeAllViews();
        }
        mFrameLayoutCustomView.addView(view);
        return this;
    }

    /**
     * Also sets isCancelable, so the backdrop tap follows this value. Whichever of the two cancel
     * methods is called last wins.
     */
    public ItemPickerDialogBuilder2 isCancelableOnTouchOutside(boolean cancelable) {
        isCancelable=cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * setCancelable covers the back key, and the same flag gates the backdrop tap.
     */
    public ItemPickerDialogBuilder2 isCancelable(boolean cancelable) {
        isCancelable= cancelable;

        this.setCancelable(cancelable);
        return this;
    }

    public void show() {

        super.show();
    }

    /**
     * Runs the effect on the backdrop view, so the whole content moves, not only the panel.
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
