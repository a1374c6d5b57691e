/*
 * Builds a full-screen modal with a message, an optional sub-message, up to two buttons and a
 * close icon, drawn over a window background set from a fixed color string. Unlike builders that
 * fall back to a default effect, it animates only when withEffect has set one; otherwise the panel
 * just appears. It is configured by chained calls on the dialog that getInstance shares per
 * context, so settings persist between shows. The close icon, the outer-layout tap and the
 * caller's button listeners all reach dismiss, which hides both buttons and fires the cancel
 * callback unless dismissWithoutCallback suppressed it once.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.effects.BaseEffects;
import com.me.support.R;

public class NiftyDialogBuilderDW extends Dialog implements DialogInterface {

    /**
     * Gates only the tap on the outer layout; the close icon dismisses regardless of it.
     */
    private boolean isCancelable = true;
    /**
     * Entrance effect; while null, shows run without any animation, and it stays as set across
     * shows of the shared instance.
     */
    private Effectstype type = null;
    private LinearLayout mLinearLayoutView;
    private RelativeLayout mRelativeLayoutView;
    private LinearLayout mLinearLayoutMsgView;
    private TextView mMessage;
    private TextView mButton1;
    private TextView mButton2;
    private TextView sub_message;
    private View mDialogView;
    private ImageView close;
    /**
     * -1 means keep the animator's own duration; any other value is used as its absolute value, so
     * -400 and 400 both give 400.
     */
    private int mDuration = -1;
    private static int mOrientation = 1;

    public NiftyDialogBuilderDW(Context context) {
        super(context);
        init(context);
    }

    public NiftyDialogBuilderDW(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretching the window to match parent in both directions makes the outer layout cover
        // the screen, so taps around the panel reach its dismiss listener.
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    private static NiftyDialogBuilderDW instance;
    private static Context tmpContext;

    public static NiftyDialogBuilderDW getInstance(Context context) {
        // Reuses the cached dialog while the context equals the last one passed, and builds a new
        // one otherwise; on the first call instance is null, so tmpContext is not read. The check
        // is repeated under the class lock before building.
        if (instance == null || !tmpContext.equals(context)) {
            synchronized (NiftyDialogBuilderDW.class) {
                if (instance == null || !tmpContext.equals(context)) {
                    instance = new NiftyDialogBuilderDW(context, R.style.dialog_tran);
                }
            }
        }
        tmpContext = context;
        return instance;
    }

    private void init(Context context) {
        mDialogView = View.inflate(context, R.layout.dialog_layout_dw, null);
        mLinearLayoutView = mDialogView.findViewById(com.king.zxing.R.id.parentPanel);
        // consume clicks on the panel so they don't reach the outer cancel area
        mLinearLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mRelativeLayoutView = mDialogView.findViewById(R.id.main);
        mLinearLayoutMsgView = mDialogView.findViewById(com.king.zxing.R.id.contentPanel);
        mMessage = mDialogView.findViewById(com.king.zxing.R.id.message);
        sub_message = mDialogView.findViewById(R.id.sub_message);
        mButton1 = mDialogView.findViewById(R.id.button1);
        mButton2 = mDialogView.findViewById(R.id.button2);
        close = mDialogView.findViewById(R.id.close);
        super.setContentView(mDialogView);
        //设置透明度
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // The sub-message starts hidden and only withSubMessage reveals it; nothing later hides it
        // again on a reused instance.
        sub_message.setVisibility(View.GONE);

        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mLinearLayoutView.setVisibility(View.VISIBLE);
                // No default effect is chosen here, so with type null start is skipped.
                if (type != null) {
                    start(type);
                }
            }
        });
        mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCancelable) dismiss();
            }
        });


        // The close icon dismisses even when isCancelable is false, and that dismiss still fires
        // the cancel callback.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Passing true hides the message with GONE, so it takes no space; passing false shows it.
     */
    public NiftyDialogBuilderDW withNoMessage(boolean visible) {
        mMessage.setVisibility(visible ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilderDW withMessage(int textResId) {
        mMessage.setText(textResId);
        return this;
    }

    public NiftyDialogBuilderDW withMessage(CharSequence msg) {
        mMessage.setText(msg);
        return this;
    }

    /**
     * Setting the text also reveals the sub-message, so there is no separate call to show it.
     */
    public NiftyDialogBuilderDW withSubMessage(int textResId) {

        sub_message.setText(textResId);
        sub_message.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilderDW withSubMessage(CharSequence msg) {

        sub_message.setText(msg);
        sub_message.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilderDW withMessageColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse.
        mMessage.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public NiftyDialogBuilderDW withMessageColor(int color) {
        mMessage.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilderDW withSubMessageColor(String colorString) {
        sub_message.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public NiftyDialogBuilderDW withSubMessageColor(int color) {
        sub_message.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilderDW withDialogColor(int color) {
        mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(color));
        return this;
    }

    public NiftyDialogBuilderDW withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public NiftyDialogBuilderDW withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    /**
     * Puts the same background resource on both buttons; the text setters here leave backgrounds
     * alone, so the order of calls does not matter.
     */
    public NiftyDialogBuilderDW withButtonDrawable(int resid) {
        mButton1.setBackgroundResource(resid);
        mButton2.setBackgroundResource(resid);
        return this;
    }

    /**
     * Buttons are hidden on every dismiss, so the text has to be set again before each show for
     * the button to appear.
     */
    public NiftyDialogBuilderDW withButton1Text(CharSequence text) {
        mButton1.setVisibility(View.VISIBLE);
        mButton1.setText(text);
        return this;
    }

    public NiftyDialogBuilderDW withButton2Text(CharSequence text) {
        mButton2.setVisibility(View.VISIBLE);
        mButton2.setText(text);
        return this;
    }

    public NiftyDialogBuilderDW withButton1TextColor(int color) {
        mButton1.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilderDW withButton2TextColor(int color) {
        mButton2.setTextColor(color);
        return this;
    }

    /**
     * Only hides button2; button1's visibility and background stay as they were set.
     */
    public NiftyDialogBuilderDW withOnlyButton1() {
        mButton2.setVisibility(View.GONE);

        return this;
    }

    /**
     * Replaces any earlier listener; clicking does not dismiss unless the listener calls dismiss
     * or dismissWithoutCallback.
     */
    public NiftyDialogBuilderDW setButton1Click(View.OnClickListener click) {
        mButton1.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilderDW setButton2Click(View.OnClickListener click) {
        mButton2.setOnClickListener(click);
        return this;
    }


    /**
     * Sets both the outer-layout flag and the Dialog's outside-touch flag; isCancelable writes the
     * same field, so the last of the two calls decides the outer-layout tap.
     */
    public NiftyDialogBuilderDW isCancelableOnTouchOutside(boolean cancelable) {
        isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilderDW isCancelable(boolean cancelable) {
        isCancelable = cancelable;
        this.setCancelable(cancelable);
        // Turning cancelable off also turns off outside-touch cancel; turning it on leaves the
        // outside-touch setting as it was.
        if (cancelable == false) {
            this.setCanceledOnTouchOutside(cancelable);
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Gets the animator for the effect, applies mDuration unless it is -1, and runs it on the
     * whole outer layout.
     */
    private void start(Effectstype type) {
        BaseEffects be = type.getAnimator();
        if (mDuration != -1) {
            be.setDuration(Math.abs(mDuration));
        }
        be.start(mRelativeLayoutView);
    }

    private OnCancelCallback mOnCancelCallback;
    /**
     * One-shot flag: dismissWithoutCallback clears it, and dismiss sets it back to true after each
     * use.
     */
    private boolean needCancelCallback = true;

    public interface OnCancelCallback {
        public void onCanceled();
    }

    public NiftyDialogBuilderDW setCancelCallback(OnCancelCallback onCancelCallback) {
        mOnCancelCallback = onCancelCallback;
        return this;
    }

    // dismisses without invoking the cancel callback
    public void dismissWithoutCallback() {
        needCancelCallback = false;
        dismiss();
    }

    @Override
    public void dismiss() {
        // Every path that calls dismiss runs this, including the close icon, the outer-layout tap
        // and button listeners, so the callback fires for each of them unless suppressed.
        super.dismiss();
        // Resetting visibility here lets the shared instance start its next use with no buttons
        // shown.
        mButton1.setVisibility(View.GONE);
        mButton2.setVisibility(View.GONE);
        if (needCancelCallback) if (mOnCancelCallback != null) mOnCancelCallback.onCanceled();
        needCancelCallback = true;
    }
}
