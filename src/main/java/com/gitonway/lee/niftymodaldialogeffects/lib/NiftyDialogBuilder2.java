/*
 * Builds a full-screen animated modal with a panel and two optional buttons. It is configured
 * through chained with/set calls that each return the same dialog. init inflates the layout once
 * per instance, makes a tap on the outer layout dismiss it, and registers an on-show listener that
 * runs an entrance animation over that outer layout. getInstance hands back one shared dialog per
 * context, so every setting made on it carries into later shows. dismiss hides both buttons again
 * and fires the cancel callback unless dismissWithoutCallback suppressed it for that one call.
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

public class NiftyDialogBuilder2 extends Dialog implements DialogInterface {

    /**
     * Entrance effect; while null, the first show picks SlideBottom and stores it here, so later
     * shows keep that effect until withEffect changes it.
     */
    private Effectstype type = null;
    private LinearLayout mLinearLayoutView;
    private RelativeLayout mRelativeLayoutView;
    private TextView mButton1;
    private TextView mButton2;
    private View mDialogView;
    /**
     * -1 means keep the animator's own duration; any other value is used as its absolute value, so
     * -300 and 300 both give 300.
     */
    private int mDuration = -1;
    private static int mOrientation = 1;
    /**
     * Gates the tap on the outer layout, which is handled by a click listener here rather than by
     * the Dialog's own cancel flags.
     */
    private boolean isCancelable = true;

    public NiftyDialogBuilder2(Context context) {
        super(context);
        init(context);
    }

    public NiftyDialogBuilder2(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretching the window to match parent in both directions makes the outer layout cover
        // the screen, so taps around the panel land on it and can dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    private static NiftyDialogBuilder2 instance;
    private static Context tmpContext;

    public static NiftyDialogBuilder2 getInstance(Context context) {
        // Reuses the cached dialog while the context equals the last one passed, and builds a new
        // one otherwise; on the first call instance is null, so the null tmpContext is never read.
        // The check is repeated under the class lock before building.
        if (instance == null || !tmpContext.equals(context)) {
            synchronized (NiftyDialogBuilder2.class) {
                if (instance == null || !tmpContext.equals(context)) {
                    instance = new NiftyDialogBuilder2(context, R.style.dialog_tran);
                }
            }
        }
        tmpContext = context;
        return instance;
    }

    private void init(Context context) {
        mDialogView = View.inflate(context, R.layout.dialog_layout2, null);
        mLinearLayoutView = mDialogView.findViewById(com.king.zxing.R.id.parentPanel);
        // consume clicks on the panel so they don't reach the outer cancel area
        mLinearLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mRelativeLayoutView = mDialogView.findViewById(R.id.main);
        mButton1 = mDialogView.findViewById(R.id.button1);
        mButton2 = mDialogView.findViewById(R.id.button2);

        // Content is set once here, so the with-methods only restyle these same views.
        super.setContentView(mDialogView);

        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mLinearLayoutView.setVisibility(View.VISIBLE);
                if (type == null) {
                    type = Effectstype.SlideBottom;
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

    public NiftyDialogBuilder2 withDialogColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, before the
        // background is touched.
        mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(Color.parseColor(colorString)));
        return this;
    }

    public NiftyDialogBuilder2 withDialogColor(int color) {
        mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(color));
        return this;
    }

    public NiftyDialogBuilder2 withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public NiftyDialogBuilder2 withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    /**
     * Puts the same background resource on both buttons; a later withButton1Background or
     * withButton2Background overrides it for one button.
     */
    public NiftyDialogBuilder2 withButtonDrawable(int resid) {
        mButton1.setBackgroundResource(resid);
        mButton2.setBackgroundResource(resid);
        return this;
    }

    /**
     * Buttons are hidden on every dismiss, so the text has to be set again before each show for
     * the button to appear.
     */
    public NiftyDialogBuilder2 withButton1Text(CharSequence text) {
        mButton1.setVisibility(View.VISIBLE);
        mButton1.setText(text);
        return this;
    }

    public NiftyDialogBuilder2 withButton2Text(CharSequence text) {
        mButton2.setVisibility(View.VISIBLE);
        mButton2.setText(text);
        return this;
    }
    public NiftyDialogBuilder2 withButton1TextColor(int color) {
        mButton1.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder2 withButton2TextColor(int color) {
        mButton2.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder2 withButton2Background(int resid){
        mButton2.setBackgroundResource(resid);

        return this;
    }

    public NiftyDialogBuilder2 withButton1Background(int resid){
        mButton1.setBackgroundResource(resid);

        return this;
    }

    /**
     * Replaces any earlier listener; clicking the button does not dismiss unless this listener
     * calls dismiss or dismissWithoutCallback.
     */
    public NiftyDialogBuilder2 setButton1Click(View.OnClickListener click) {
        mButton1.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder2 setButton2Click(View.OnClickListener click) {
        mButton2.setOnClickListener(click);
        return this;
    }


    /**
     * isCancelable and this method write the same field, so whichever is called last decides
     * whether the outer-layout tap dismisses.
     */
    public NiftyDialogBuilder2 isCancelableOnTouchOutside(boolean cancelable) {
        isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder2 isCancelable(boolean cancelable) {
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
     * whole outer layout, panel included.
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

    public NiftyDialogBuilder2 setCancelCallback(OnCancelCallback onCancelCallback) {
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
        // shown.
        mButton1.setVisibility(View.GONE);
        mButton2.setVisibility(View.GONE);
        if (needCancelCallback) if (mOnCancelCallback != null) mOnCancelCallback.onCanceled();
        needCancelCallback = true;
    }
}
