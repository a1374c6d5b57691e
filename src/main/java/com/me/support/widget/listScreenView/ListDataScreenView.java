/*
 * Drop-down filter bar: a row of equal-width tabs above a container in which a dimming shadow lies
 * under a white menu frame. setAdapter() pulls one tab view and one menu view per position from
 * BaseListDataScreenAdapter, and tab taps go through executeAnimatorTask(), which shows the tapped
 * position's menu and then opens, closes or just switches. Opening slides the menu frame from
 * translationY -mMenuViewHeight to 0 while the shadow fades in; closing reverses this, and each
 * takes 200 ms. isExPand and mCurrentPosition carry the state between calls, and the adapter can
 * request a close itself through a MenuViewObserver.
 */
package com.me.support.widget.listScreenView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.me.support.utils.LogUtils;

public class ListDataScreenView extends LinearLayout {
    private LinearLayout mMenuTabView;//tab块的布局View
    private FrameLayout mContainerView;
    private FrameLayout mMenuView;//下拉框View
    private View mShadowView;//阴影View
    private BaseListDataScreenAdapter mAdapter;
    private int mHeight;//控件高度
    /**
     * Menu frame height in pixels, recomputed in each onMeasure() unless fixed by
     * setmMenuViewHeight().
     */
    private int mMenuViewHeight;

    private AnimatorSet mExPandAnimatorSet;
    private AnimatorSet mCloseAnimatorSet;
    /**
     * True from the start of an open until closeAnimator() begins.
     */
    private boolean isExPand = false;
    //meunView的观察者
    private MenuViewObserver mMenuViewObserver;

    /**
     * Menu views keyed by adapter position; positions whose getMenuView() returned null are
     * absent.
     */
    private SparseArray<View> mViews = new SparseArray<>();
    private float mMenuViewPercentOfHeight = 0;//为 0 时使用控件高度的一半
    private int mCurrentPosition = -1;//当前选中的tab位置,-1表示未选中
    /**
     * Set by setmMenuViewHeight() to stop onMeasure() from recomputing the height.
     */
    private boolean mIsSetMenuViewHeight = false;

    public ListDataScreenView(Context context) {
        this(context, null);
    }

    public ListDataScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListDataScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayOut();
    }


    private void initLayOut() {
        setOrientation(LinearLayout.VERTICAL);

        //初始化MenuTabView
        mMenuTabView = new LinearLayout(getContext());
        LinearLayout.LayoutParams menuTabParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mMenuTabView.setLayoutParams(menuTabParams);
        mMenuTabView.setBackgroundColor(Color.parseColor("#33000000"));
        addView(mMenuTabView);

        //阴影+menu
        mContainerView = new FrameLayout(getContext());
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContainerView.setLayoutParams(containerParams);
        addView(mContainerView);

        //先添加阴影,再添加menu 介于阴影和menuView的点击事件
        mShadowView = new View(getContext());
        FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mShadowView.setLayoutParams(shadowParams);
        mShadowView.setBackgroundColor(Color.parseColor("#33000000"));
        //初始化时,透明度0
        mShadowView.setAlpha(0);
        //GONE
        mShadowView.setVisibility(View.GONE);

        mContainerView.addView(mShadowView);//添加阴影
        // Tapping the dimmed area closes the menu; the shadow is GONE while the menu is closed, so
        // it catches no taps then.
        mShadowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAnimator();//关闭MeunView
            }
        });
        //添加菜单容器
        mMenuView = new FrameLayout(getContext());
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mMenuView.setLayoutParams(menuParams);
        mMenuView.setBackgroundColor(Color.parseColor("#ffffff"));
        mContainerView.addView(mMenuView);
        //拦截点击,防止传到阴影上
        mMenuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        FrameLayout.LayoutParams relativeParams = (FrameLayout.LayoutParams) mMenuView.getLayoutParams();
        //高度控制
        //mIsSetMenuViewHeight 是否自选菜单View的高度
        if (!mIsSetMenuViewHeight) {
            // This is the size from this whole view's height spec, tab row included. Example: 1200
            // px with percent 0 gives 600; with percent 0.3 it gives 360, the cast truncating any
            // fraction.
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
            //mMenuViewPercentOfHeight 默认设置0
            if (mMenuViewPercentOfHeight == 0) {
                mMenuViewHeight = mHeight * 50 / 100;
            } else {
                mMenuViewHeight = (int) (mHeight * mMenuViewPercentOfHeight);
            }
        }
        relativeParams.height = mMenuViewHeight;
        LogUtils.e("addOnLayoutChangeListener-->onMeasure");
        mMenuView.setLayoutParams(relativeParams);

        // While closed, the frame is kept exactly its own height above the container's top edge,
        // so a new height also moves the hidden offset; while open, the translation is left to the
        // animators.
        if (!isExPand) {
            mMenuView.setTranslationY(-mMenuViewHeight);
        }
    }

    public void setAdapter(BaseListDataScreenAdapter baseListAdapter) {

        if (baseListAdapter == null) {
            // A null adapter is rejected with a RuntimeException.
            throw new RuntimeException("adapter 不能设置为null");
        }
        mAdapter = baseListAdapter;
        if (mMenuViewObserver != null) {
            mAdapter.unRegisterMenuViewSetChange();
            mMenuViewObserver = null;
        }
        // A fresh observer is registered so the adapter's no-argument closeMenuView() reaches
        // closeAnimator().
        mMenuViewObserver = new MenuViewObserver();
        mAdapter.registerMenuViewSetChange(mMenuViewObserver);
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View tabView = baseListAdapter.getTabView(i, mMenuTabView);
            if (tabView != null) {
                // The cast requires getTabView() to return a view that already has
                // LinearLayout.LayoutParams, such as one inflated against the tab row without
                // attaching; null params would throw here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                //weight 处理
                layoutParams.width = 0;
                // Width 0 with weight 1 splits the row equally: four tabs each get a quarter.
                layoutParams.weight = 1;
                tabView.setLayoutParams(layoutParams);
                // The index is copied into a final local so the click listener can capture it.
                final int finalI = i;
                tabView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executeAnimatorTask(finalI);//继续进行动画操作
                    }
                });
                //添加TabView
                mMenuTabView.addView(tabView);
            }
            View menuView = mAdapter.getMenuView(i, mMenuView);
            if (menuView != null) {
                // Menu views start GONE; showMenuViewByPositon() makes one visible at a time.
                menuView.setVisibility(GONE);
                mViews.put(i, menuView);
                mMenuView.addView(menuView);
            }
        }
    }

    public void executeAnimatorTask(int position) {
        // showMenuViewByPositon() runs before mCurrentPosition is updated, because it compares
        // against the previous position. Example: closed with position -1, tap 2 shows menu 2,
        // opens and sets the position to 2; tapping 2 again closes; tapping 0 while open swaps
        // menu 0 in for menu 2 with no animation.
        showMenuViewByPositon(position);
        if (!isExPand) {
            // A close still running is ended first; end() jumps it to its final state and fires
            // onAnimationEnd, which reports the old position to the adapter before
            // mCurrentPosition changes below.
            if (mCloseAnimatorSet != null && mCloseAnimatorSet.isRunning()) {
                mCloseAnimatorSet.end();
            }
            isExPand = true;
            mCurrentPosition = position;
            exPandAnimator();//打开
        } else if (isExPand == true && mCurrentPosition == position) {
            closeAnimator();//数据不变,关闭
        } else {//切换
            mCurrentPosition = position;
        }
    }

    public void showMenuViewByPositon(int position) {

        // Nothing changes when the position matches the current one; since closing leaves
        // mCurrentPosition set, reopening the same tab finds its menu already visible and skips
        // exChangeMenuView().
        if (mCurrentPosition == position) {
            return;
        } else {

            for (int i = 0; i < mViews.size(); i++) {
                mViews.valueAt(i).setVisibility(GONE);
            }
            if (mViews.get(position) != null) {
                mViews.get(position).setVisibility(VISIBLE);
            }
            // The adapter is notified with the tab row as parentLayout, as in the expand and close
            // callbacks.
            mAdapter.exChangeMenuView(position, mMenuTabView);
        }
    }

    private void exPandAnimator() {
        Log.e("TAG-->", "startAnimator()===");
        // A new set is built for each open, and mExPandAnimatorSet refers to the latest one for
        // cancleAllAnimator().
        mExPandAnimatorSet = new AnimatorSet();
        //设置阴影,和menuView一起进行动画
        ObjectAnimator shadowView = ObjectAnimator.ofFloat(mShadowView, "Alpha", 0f, 1f);
        // Starting from -mMenuViewHeight matches the offset onMeasure() applies while closed, so
        // the frame moves without a jump.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mMenuView, "TranslationY", -mMenuViewHeight, 0);
        mExPandAnimatorSet.playTogether(shadowView, translationY);
        mExPandAnimatorSet.setDuration(200);
        mExPandAnimatorSet.setInterpolator(new LinearInterpolator());
        mExPandAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The shadow becomes visible at the start so it can catch taps during and after
                // the fade-in; the adapter's expand callback gets the position just set by
                // executeAnimatorTask().
                mShadowView.setVisibility(VISIBLE);
                mAdapter.expandMenuView(mCurrentPosition, mMenuTabView);
            }
        });
        mExPandAnimatorSet.start();
    }


    public void closeAnimator() {

        Log.e("TAG-->", "closeAnimator()");

        // Returns early when no menu is open, for example on a second close request from the
        // adapter.
        if (!isExPand) {
            return;
        }
        //关闭过程中,不再重复调用
        isExPand = false;

        mCloseAnimatorSet = new AnimatorSet();
        ObjectAnimator shadowView = ObjectAnimator.ofFloat(mShadowView, "Alpha", 1f, 0f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mMenuView, "TranslationY", 0, -mMenuViewHeight);
        mCloseAnimatorSet.playTogether(shadowView, translationY);
        mCloseAnimatorSet.setDuration(200);
        mCloseAnimatorSet.setInterpolator(new LinearInterpolator());
        mCloseAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The shadow is made GONE only at the end, after its alpha reaches 0, and the
                // adapter gets the position whose menu was open.
                mShadowView.setVisibility(View.GONE);
                mAdapter.closeMenuView(mCurrentPosition, mMenuTabView);
            }
        });
        mCloseAnimatorSet.start();
    }

    /**
     * 取消所有动画
     */
    public void cancleAllAnimator() {

        // Listeners are removed before cancel() because cancelling an AnimatorSet also fires
        // onAnimationEnd, which would hide the shadow and call the adapter's close callback.
        if (mExPandAnimatorSet != null) {
            mExPandAnimatorSet.removeAllListeners();
            mExPandAnimatorSet.cancel();
            mExPandAnimatorSet = null;
        }
        if (mCloseAnimatorSet != null) {
            mCloseAnimatorSet.removeAllListeners();
            mCloseAnimatorSet.cancel();
            mCloseAnimatorSet = null;
        }
    }

    public BaseListDataScreenAdapter getmAdapter() {
        return mAdapter;
    }

    public float getmMenuViewPercentOfHeight() {
        return mMenuViewPercentOfHeight;
    }

    public ListDataScreenView setmMenuViewPercentOfHeight(float mMenuViewPercentOfHeight) {
        // Takes effect on the next measure pass and only while no fixed height is set; 0 restores
        // the half-height default.
        this.mMenuViewPercentOfHeight = mMenuViewPercentOfHeight;
        return this;
    }

    public int getmMenuViewHeight() {
        return mMenuViewHeight;
    }

    public ListDataScreenView setmMenuViewHeight(int mMenuViewHeight) {
        this.mMenuViewHeight = mMenuViewHeight;
        this.mIsSetMenuViewHeight = true;
        // measure(0, 0) passes UNSPECIFIED specs; since the height is now fixed, onMeasure() just
        // applies it to the menu frame and to its closed offset.
        measure(0, 0);
        return this;
    }

    /**
     * Bridges the adapter's close request to this view's closeAnimator().
     */
    private class MenuViewObserver extends MenuViewSetChange {

        @Override//关闭MenuView
        public void closeMenuView() {
            closeAnimator();
        }
    }


}
