/*
 * Builds a full-screen popup that lists text buttons in a bottom container and reports the tapped
 * button's entry text to an OnBtnListener. Builder collects the entries, an optional title and a
 * suffix, and build hands itself to the constructor, which copies them and lays out the views once
 * in initView. The top fixed button shows either the title or the first entry, the bottom fixed
 * button shows the last entry, and any others become generated middle buttons. showPopWin and
 * dismissPopWin slide the container in and out, and the shared dismissed flag makes clicks and
 * dismiss calls return early while an animation runs.
 */
package com.brinotia.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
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
import com.me.support.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BtnSelectorPopWin extends PopupWindow implements View.OnClickListener {

    private List<String> btnTextList;
    private OnBtnListener mListener;
    private Context mContext;// 上下文
    public View contentView;// 整个弹出框的view对象
    public View pickerContainerV;
    public TextView cancelBtn;
    public TextView btn_first;//第一个btn
    public TextView btn_last;//最后一个btn
    private ViewGroup btnList;//中间的btn

    private String mTitle = "";
    private String mAppendStr = "";

    private boolean mIsShowTitle = false;

    /**
     * True from showPopWin until its slide-in ends, and from dismissPopWin onward; onClick and
     * dismissPopWin both return early while it is set.
     */
    private boolean dismissed = false;//防止动画执行时重复点击

    public BtnSelectorPopWin(Builder builder) {
        this.mListener = builder.listener;
        this.mContext = builder.context;
        this.mTitle = builder.title;
        this.btnTextList = builder.btnTextList;
        this.mIsShowTitle = builder.isShowTitle;
        this.mAppendStr = builder.appendStr;
        // Lets the full-screen window extend past the screen edges instead of being clipped to
        // them.
        setClippingEnabled(false);
        initView();
    }

    /**
     * Reads the platform dimen navigation_bar_height in pixels; it is only called after
     * isNavigationBarExist reports a bar.
     */
    private int getNavigationBarHeight() {
        Resources resources = mContext.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private boolean isNavigationBarExist() {
        // mContext must be an Activity or this cast fails; only the decor view's direct children
        // are searched for the navigation bar background view.
        ViewGroup vp = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        for (int i = 0; i < vp.getChildCount(); i++) {
            vp.getChildAt(i).getContext().getPackageName();
            // The framework's resource entry name for the navigation bar background view is
            // checked; views without an id (View.NO_ID) are skipped.
            if (vp.getChildAt(i).getId() != View.NO_ID && "navigationBarBackground".equals(mContext.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化按钮视图
     */
    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_btn_selector, null);
        cancelBtn = contentView.findViewById(R.id.btn_cancel);
        btn_first = contentView.findViewById(R.id.btn_first);
        btn_last = contentView.findViewById(R.id.btn_last);
        btnList = contentView.findViewById(R.id.btnList);
        pickerContainerV = contentView.findViewById(R.id.container_picker);

        // Half the bar's height becomes bottom padding so the buttons sit above the bar.
        if (isNavigationBarExist()) {
            pickerContainerV.setPadding(0, 0, 0, getNavigationBarHeight() / 2);
        }

        contentView.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // With a title the top button shows the title and gets no click listener, so it can never
        // reach onBtnClick.
        if (!mIsShowTitle) {
            btn_first.setOnClickListener(this);
        }
        btn_last.setOnClickListener(this);

        // Example without a title, entries A, B, C: top shows A, one middle button B, bottom C.
        // With a title the same list gives the title on top, middle buttons A and B, and C at the
        // bottom, because startIndex stays 0.
        if (btnTextList.size() >= 2) {
            if (mIsShowTitle) {
                btn_first.setText(mTitle);
                btn_first.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                btn_first.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                btn_first.setText(btnTextList.get(0));
                if (!TextUtils.isEmpty(mAppendStr)) {
                    btn_first.append(mAppendStr);
                }
            }
            btn_last.setText(btnTextList.get(btnTextList.size() - 1));
            if (!TextUtils.isEmpty(mAppendStr)) {
                btn_last.append(mAppendStr);
            }
            // Tags hold the raw entries without mAppendStr, and onClick passes the tag, not the
            // shown text. With a title the top button still gets entry 0 as its tag though it has
            // no listener.
            btn_first.setTag(btnTextList.get(0));
            btn_last.setTag(btnTextList.get(btnTextList.size() - 1));
            // Any children already in the inflated btnList are removed before the middle buttons
            // are added.
            btnList.removeAllViews();
            int startIndex = 0;
            if (!mIsShowTitle) {
                startIndex = 1;
            }
            for (int i = startIndex; i < btnTextList.size() - 1; i++) {
                addMidBtn(btnTextList.get(i));
            }
        } else if (btnTextList.size() == 1) {
            if (mIsShowTitle) {
                btn_first.setText(mTitle);
                btn_first.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                btn_first.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                btn_last.setText(btnTextList.get(0));
                if (!TextUtils.isEmpty(mAppendStr)) {
                    btn_last.append(mAppendStr);
                }
                btn_last.setTag(btnTextList.get(0));
                btn_last.setBackgroundResource(R.drawable.white_rd_lb_rb_12px_selector);
                contentView.findViewById(R.id.divideLine).setVisibility(View.GONE);
            } else {
                btn_first.setText(btnTextList.get(0));
                if (!TextUtils.isEmpty(mAppendStr)) {
                    btn_first.append(mAppendStr);
                }
                btn_first.setTag(btnTextList.get(0));
                btn_first.setBackgroundResource(R.drawable.white_rd_12px_selector);
                contentView.findViewById(R.id.divideLine).setVisibility(View.GONE);
                btn_last.setVisibility(View.GONE);
            }
        }

        setTouchable(true);
        // Focusable lets the popup receive key input such as the back key.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体的动画效果
        setAnimationStyle(R.style.FadeInPopWin);
        setContentView(contentView);
        // ----------设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // ----------设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * 添加中间的按钮
     */
    private void addMidBtn(final String btnText) {
        // Each call appends two children to btnList, the button and then a 1-pixel divider, which
        // is why getBtnView finds middle button k at child (k-1)*2.
        final TextView btn = new TextView(mContext);
        btn.setTag(btnText);
        btnList.addView(btn);
        // Layout params are read only after addView, since a TextView created in code has none
        // until its parent assigns defaults.
        btn.getLayoutParams().height = DensityUtils.transDPtoPIX(45);
        btn.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        btn.setGravity(Gravity.CENTER);
        btn.setText(btnText);
        if (!TextUtils.isEmpty(mAppendStr)) {
            btn.append(mAppendStr);
        }
        btn.setTextColor(mContext.getResources().getColor(R.color.textColor));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btn.setBackgroundResource(R.drawable.white_btn);
        btn.setOnClickListener(this);
        //添加Line
        View line = new View(mContext);
        btnList.addView(line);
        line.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        line.getLayoutParams().height = 1;
        line.setBackgroundColor(mContext.getResources().getColor(R.color.DivideLineColor));
    }

    /**
     * 显示PopupWindow
     */
    public void showPopWin(Activity activity) {
        // Nothing is shown for an empty list, as initView set up no buttons for it.
        if (btnTextList.size() < 1) {
            return;
        }
        if (null != activity) {
            // Set before the slide-in so taps and dismiss calls are ignored until onAnimationEnd
            // clears it.
            dismissed = true;
            // Y moves from one container height below its place (1) to its laid-out position (0),
            // so the container slides up from the bottom over 200 ms.
            TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,
                    0, 0);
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
    }

    /**
     * 隐藏PopupWindow
     */
    public void dismissPopWin() {
        // Returns while the show animation runs or once a dismiss has started, so repeated taps
        // start only one slide-out.
        if (dismissed) {
            return;
        }
        // Y goes from 0 to one container height down, and the window is dismissed only in
        // onAnimationEnd, after the slide has finished.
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
                dismiss();
            }
        });
        pickerContainerV.startAnimation(trans);
        // Not cleared afterwards, so this instance ignores further dismissPopWin calls until the
        // next showPopWin's slide-in ends.
        dismissed = true;
    }

    @Override
    public void onClick(View v) {
        if (v == contentView || v == cancelBtn) {
            dismissPopWin();
        } else {
            // Taps are ignored while the show animation runs or a dismiss is already in progress.
            if (dismissed) {
                return;
            }
            // mListener is called without a null check, so the Builder must be given a listener;
            // the popup then starts its slide-out.
            mListener.onBtnClick(v.getTag());
            dismissPopWin();
        }
    }

    /**
     * 0 or below returns the first button; size-1 or above returns the last (size or above with a
     * title, whose callers count its entries from 1, as its middle buttons start at index 0);
     * anything else maps to middle button k at child (k-1)*2.
     */
    public TextView getBtnView(int popNumber) {
        // Example without a title and entries A, B, C, D: 0 gives A, 1 gives child 0 (B), 2 gives
        // child 2 (C), and 3 or more give D since the bound is size-1 = 3.
        if (popNumber <= 0) {
            return btn_first;
        } else if (popNumber >= btnTextList.size() - (mIsShowTitle ? 0 : 1)) {
            return btn_last;
        } else {
            return (TextView) btnList.getChildAt((popNumber - 1) * 2);
        }
    }

    public interface OnBtnListener {
        void onBtnClick(Object data);
    }

    /**
     * Entries must all be added before build, because the popup lays out its buttons only once, in
     * its constructor.
     */
    public static class Builder {
        private Context context;
        private BtnSelectorPopWin.OnBtnListener listener;
        private String title;
        private boolean isShowTitle = false;
        private String appendStr = "";
        private List<String> btnTextList = new ArrayList<String>();

        public Builder(Context context, BtnSelectorPopWin.OnBtnListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder addBtn(String btnText) {
            // Null and empty strings are dropped here, while the list overload adds its items
            // unfiltered.
            if (btnText != null && !btnText.isEmpty()) {
                btnTextList.add(btnText);
            }
            return this;
        }

        public Builder addBtn(List<String> btnTextList) {
            // The given list must not be null; its items are copied into this builder's own list.
            this.btnTextList.addAll(btnTextList);
            return this;
        }

        public Builder addTitle(String title) {
            // Any call, even with a null title, switches the popup into title mode, which changes
            // how entries are split among the buttons.
            this.title = title;
            this.isShowTitle = true;
            return this;
        }

        public Builder addAppendStr(String appendStr) {
            this.appendStr = appendStr;
            return this;
        }

        public BtnSelectorPopWin build() {
            return new BtnSelectorPopWin(this);
        }
    }
}
