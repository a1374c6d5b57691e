/*
 * Base class of the picker pop-windows. It inflates one full-screen layout holding a sheet with
 * three wheels, a cancel button and a confirm button. Subclasses fill the wheels through fill and
 * numbers, and turn the wheel positions back into a value in onConfirm. showPopWin slides the
 * sheet up from the bottom. Cancel, confirm and a tap on the background all lead to dismissPopWin,
 * which slides the sheet down and dismisses the window only when that animation ends. The
 * dismissed flag is shared by both animations and blocks a second dismiss.
 */
package com.brinotia.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.adapter.ItemAdapter;
import com.me.support.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Bottom sheet of up to three wheels between a cancel and a confirm button, shared by the date and
 * the time pop-windows: it slides in and out like the other pop-windows here, and a tap on the
 * dimmed background or on cancel closes it.
 */
public abstract class PickerPopWin extends PopupWindow implements View.OnClickListener {

    protected final Context mContext;
    public View contentView;
    public View pickerContainerV;
    public TextView cancelBtn;
    public TextView confirmBtn;
    /**
     * Always holds the three wheels of the layout; each subclass decides which slot means what and
     * may hide one.
     */
    protected final WheelView[] wheels = new WheelView[3];
    /**
     * Wheel text size in sp, kept for every later call to fill.
     */
    private final int viewTextSize;

    /**
     * True while the show animation runs and once a dismiss has begun, so taps then start no second
     * dismiss.
     */
    private boolean dismissed = false;

    /**
     * Package-private, so only the picker subclasses in this package can build one, each through
     * its Builder.
     */
    PickerPopWin(Builder<?> builder) {
        mContext = builder.context;
        viewTextSize = builder.viewTextSize;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.date_picker_pop_win, null);
        pickerContainerV = contentView.findViewById(R.id.container_picker);
        cancelBtn = contentView.findViewById(R.id.btn_cancel);
        confirmBtn = contentView.findViewById(R.id.btn_confirm);
        wheels[0] = contentView.findViewById(R.id.picker_pop_first);
        wheels[1] = contentView.findViewById(R.id.picker_pop_second);
        wheels[2] = contentView.findViewById(R.id.picker_pop_third);
        cancelBtn.setText(builder.textCancel);
        confirmBtn.setText(builder.textConfirm);
        cancelBtn.setTextColor(builder.colorCancel);
        confirmBtn.setTextColor(builder.colorConfirm);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        // Each wheel shows five rows at a time.
        for (WheelView wheel : wheels) {
            wheel.setVisibleItems(5);
        }

        // contentView fills the whole screen, so a click on it is a tap on the background around
        // the sheet.
        contentView.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // the sheet itself swallows taps, so only the background around it closes the window
        pickerContainerV.setOnClickListener(this);

        setTouchable(true);
        setFocusable(true);
        // a background lets taps outside and the back key reach the window
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.FadeInPopWin);
        setContentView(contentView);
        // Width and height both match the parent, so the window covers the screen and contentView
        // catches taps outside the sheet.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows items on wheel, starting on item current.
     */
    protected void fill(WheelView wheel, List<String> items, int current) {
        ItemAdapter adapter = new ItemAdapter(mContext, items);
        // The size is converted from sp to pixels for this display; with a scaled density of 2.0,
        // 20 sp gives 40, and the int cast truncates any fraction.
        adapter.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, viewTextSize, mContext.getResources().getDisplayMetrics()));
        wheel.setViewAdapter(adapter);
        // The index is clamped into range: 40 on a 30-item list gives 29, -3 gives 0, and an empty
        // list also gives 0.
        wheel.setCurrentItem(Math.max(0, Math.min(items.size() - 1, current)));
    }

    /**
     * The numbers from from to to, both included, two digits each.
     */
    protected static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        // %02d is a minimum width: numbers(1, 12) gives "01" to "12", years stay four digits, and
        // from greater than to gives an empty list.
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.getDefault(), "%02d", i));
        }
        return list;
    }

    /**
     * Hands the picked value to the listener.
     */
    protected abstract void onConfirm();

    @Override
    public void onClick(View v) {
        // A click on pickerContainerV matches no branch here and is swallowed. Confirm hands over
        // the value first and closes second, so onConfirm reads the wheels as the user left them.
        if (v == contentView || v == cancelBtn) {
            dismissPopWin();
        } else if (v == confirmBtn) {
            onConfirm();
            dismissPopWin();
        }
    }

    /**
     * Returns without showing if activity is null.
     */
    public void showPopWin(Activity activity) {
        if (activity == null) {
            return;
        }
        // Set before showing, so a tap landing before the slide-in animation starts cannot begin a
        // dismiss; the animation listener clears it at the end.
        dismissed = true;
        // Moves the sheet from one own height below its place (Y 1) to its place (Y 0), so it
        // slides up from the bottom edge.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        // The window is placed first and the sheet is animated after, so the animation runs on a
        // view that is already showing.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        trans.setDuration(200);
        trans.setInterpolator(new AccelerateDecelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                dismissed = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissed = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pickerContainerV.startAnimation(trans);
    }

    /**
     * Ignored while the show animation runs and after a dismiss has started, so double taps
     * dismiss once.
     */
    public void dismissPopWin() {
        if (dismissed) {
            return;
        }
        // The reverse of the show animation: from its place to one own height below, accelerating
        // out over 200 ms.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        trans.setDuration(200);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window is dismissed only after the sheet has slid out, so the slide stays
                // visible.
                dismiss();
            }
        });
        pickerContainerV.startAnimation(trans);
        // Stays true after the window closes; only the end of a later showPopWin animation clears
        // it again.
        dismissed = true;
    }

    /**
     * Options of both pop-windows: button texts, colours and sizes (sp) and the wheels' text size
     * (sp).
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        /**
         * Needed by the window constructor to inflate the layout and to convert sizes.
         */
        protected final Context context;
        /**
         * Buttons have no text unless textConfirm and textCancel are set.
         */
        private String textConfirm = "", textCancel = "";
        private int btnTextSize = 16, viewTextSize = 20;
        /**
         * Colours are ARGB ints with full alpha: grey for cancel and a dark blue for confirm.
         */
        private int colorCancel = 0xFF999999, colorConfirm = 0xFF303F9F;

        Builder(Context context) {
            this.context = context;
        }

        public B textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            // B is the concrete builder, so chained calls such as textConfirm(...).minYear(...)
            // keep the subclass type and compile.
            return (B) this;
        }

        public B textCancel(String textCancel) {
            this.textCancel = textCancel;
            return (B) this;
        }

        public B btnTextSize(int btnTextSize) {
            this.btnTextSize = btnTextSize;
            return (B) this;
        }

        public B viewTextSize(int viewTextSize) {
            this.viewTextSize = viewTextSize;
            return (B) this;
        }

        public B colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return (B) this;
        }

        public B colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return (B) this;
        }
    }
}
