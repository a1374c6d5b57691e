/*
 * Builds a full-screen animated modal with a message, an optional sub-message and up to two
 * buttons. It is configured through chained calls that return the same dialog. init inflates the
 * layout once and hides the sub-message. It also makes taps on the outer layout dismiss when
 * cancelable, and starts the entrance animation on each show, defaulting to Slidetop. getInstance
 * returns one shared dialog per context, so message text, colors, effect, duration and callback
 * carry over between shows. dismiss hides both buttons and fires the cancel callback unless
 * dismissWithoutCallback suppressed it once.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.effects.BaseEffects;
import com.me.support.R;

public class NiftyDialogBuilder3 extends Dialog implements DialogInterface {

    /**
     * Gates the tap on the outer layout, which is handled by a click listener here rather than by
     * the Dialog's own cancel flags.
     */
    private boolean isCancelable = true;
    /**
     * Entrance effect; while null, the first show picks Slidetop and stores it here, so later
     * shows keep it until withEffect changes it.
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
    /**
     * -1 means keep the animator's own duration; any other value is used as its absolute value, so
     * -250 and 250 both give 250.
     */
    private int mDuration = -1;
    private static int mOrientation = 1;

    public NiftyDialogBuilder3(Context context) {
        super(context);
        init(context);
    }

    public NiftyDialogBuilder3(Context context, int theme) {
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

    private static NiftyDialogBuilder3 instance;
    private static Context tmpContext;

    public static NiftyDialogBuilder3 getInstance(Context context) {
        // Reuses the cached dialog while the context equals the last one passed, and builds a new
        // one otherwise; on the first call instance is null, so tmpContext is not read. The check
        // is repeated under the class lock before building.
        if (instance == null || !tmpContext.equals(context)) {
            synchronized (NiftyDialogBuilder3.class) {
                if (instance == null || !tmpContext.equals(context)) {
                    instance = new NiftyDialogBuilder3(context, R.style.dialog_tran);
                }
            }
        }
        tmpContext = context;
        return instance;
    }

    private void init(Context context) {
        mDialogView = View.inflate(context, R.layout.dialog_layout3, null);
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

        super.setContentView(mDialogView);
        // The sub-message starts hidden and only withSubMessage reveals it; nothing later hides it
        // again, so on a reused instance it stays visible once set.
        sub_message.setVisibility(View.GONE);

        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mLinearLayoutView.setVisibility(View.VISIBLE);
                if (type == null) {
                    type = Effectstype.Slidetop;
                }
                start(type);
            }
        });
        mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCancelable) dismiss();
            }
        });
    }

    /**
     * Passing true hides the message with GONE, so it takes no space; passing false shows it.
     */
    public NiftyDialogBuilder3 withNoMessage(boolean visible) {
        mMessage.setVisibility(visible ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder3 withMessage(int textResId) {
        mMessage.setText(textResId);
        return this;
    }

    public NiftyDialogBuilder3 withMessage(CharSequence msg) {
        mMessage.setText(msg);
        return this;
    }

    /**
     * Setting the text also reveals the sub-message, so there is no separate call to show it.
     */
    public NiftyDialogBuilder3 withSubMessage(int textResId) {

        sub_message.setText(textResId);
        sub_message.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder3 withSubMessage(CharSequence msg) {

        sub_message.setText(msg);
        sub_message.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder3 withMessageColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse.
        mMessage.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public NiftyDialogBuilder3 withMessageColor(int color) {
        mMessage.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder3 withSubMessageColor(String colorString) {
        sub_message.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public NiftyDialogBuilder3 withSubMessageColor(int color) {
        sub_message.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder3 withDialogColor(int color) {
        mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(color));
        return this;
    }

    public NiftyDialogBuilder3 withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public NiftyDialogBuilder3 withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    /**
     * withButton1Text and withButton2Text each set their own background resource, so a drawable
     * set here only survives if this is called after them.
     */
    public NiftyDialogBuilder3 withButtonDrawable(int resid) {
        mButton1.setBackgroundResource(resid);
        mButton2.setBackgroundResource(resid);
        return this;
    }

    /**
     * Makes button1 visible again after a dismiss hid it, and replaces its background with a fixed
     * drawable.
     */
    public NiftyDialogBuilder3 withButton1Text(CharSequence text) {
        mButton1.setVisibility(View.VISIBLE);
        mButton1.setBackgroundResource(R.drawable.white_btn_bg_rd_bl_30px);
        mButton1.setText(text);
        return this;
    }

    public NiftyDialogBuilder3 withButton2Text(CharSequence text) {
        mButton2.setVisibility(View.VISIBLE);
        mButton2.setBackgroundResource(R.drawable.white_btn_bg_rd_br_30px);
        mButton2.setText(text);
        return this;
    }

    public NiftyDialogBuilder3 withButton1TextColor(int color) {
        mButton1.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder3 withButton2TextColor(int color) {
        mButton2.setTextColor(color);
        return this;
    }

    /**
     * Hides button2 and gives button1 a different background resource. Call it after
     * withButton1Text, which would otherwise put its own background back. It does not make button1
     * visible by itself.
     */
    public NiftyDialogBuilder3 withOnlyButton1() {
        mButton2.setVisibility(View.GONE);
        mButton1.setBackgroundResource(R.drawable.white_btn_bg_rd_br_bl_30px);

        return this;
    }

    /**
     * Replaces any earlier listener; clicking does not dismiss unless the listener calls dismiss
     * or dismissWithoutCallback.
     */
    public NiftyDialogBuilder3 setButton1Click(View.OnClickListener click) {
        mButton1.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder3 setButton2Click(View.OnClickListener click) {
        mButton2.setOnClickListener(click);
        return this;
    }


    /**
     * Sets both the outer-layout flag and the Dialog's outside-touch flag; isCancelable writes the
     * same field, so the last of the two calls decides the outer-layout tap.
     */
    public NiftyDialogBuilder3 isCancelableOnTouchOutside(boolean cancelable) {
        isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder3 isCancelable(boolean cancelable) {
        isCancelable = cancelable;
        this.setCancelable(cancelable);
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

    public NiftyDialogBuilder3 setCancelCallback(OnCancelCallback onCancelCallback) {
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
        // Every path that calls dismiss runs this, including the outer-layout tap and button
        // listeners that dismiss, so the callback fires for each of them unless suppressed.
        super.dismiss();
        // Resetting visibility here lets the shared instance start its next use with no buttons
        // shown; the message and sub-message are left as they were.
        mButton1.setVisibility(View.GONE);
        mButton2.setVisibility(View.GONE);
        if (needCancelCallback) if (mOnCancelCallback != null) mOnCancelCallback.onCanceled();
        needCancelCallback = true;
    }
}
