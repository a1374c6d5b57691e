/*
 * Shows a captured frame in a rounded card and animates it down into a small thumbnail.
 * addCapturePicture makes the card visible and posts the insertion of the image. startAnimatorSet
 * then shrinks and shifts the card for one second while it plays a shutter sound and saves the
 * bitmap as a PNG. 1.5 seconds after the animation ends, the card hides itself, and hiding removes
 * the image views. onMeasure stores the card size that the thumbnail math reads later.
 */
package com.obdetix.service.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.me.support.R;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;

public class CapturePictureContainer extends CardView {
    private Handler mHandler;

    private int mMaxWidth, mMaxHeight;

    private MediaPlayer mMediaplayer;

    private AnimatorSet mAnimatorSet;

    /**
     * These initializers run after the CardView constructor, so getContext() is already available.
     * mFinalW is the thumbnail width, and mFinalH is derived from it on each capture.
     */
    private int mFinalW = DensityUtils.dip2px(getContext(),90),
            mFinalH,
            thumbMargin = DensityUtils.dip2px(getContext(),10),
            radius = DensityUtils.dip2px(getContext(),8);

    public CapturePictureContainer(Context context) {
        this(context,null);
    }

    public CapturePictureContainer(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CapturePictureContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mHandler = new Handler(Looper.getMainLooper());

        //圆角
        setRadius(radius);
        setElevation(radius);
        setContentPadding(radius,radius,radius,2 * radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The raw spec sizes are stored even when a mode is not EXACTLY; in that case the size
        // measured by CardView is kept unchanged.
        mMaxWidth = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        mMaxHeight = MeasureSpec.getSize(heightMeasureSpec);

        //16比9的比率
        float defaultAspect = 16f / 9f;

        // The size is overridden only when both dimensions are exact. A spec taller than it is
        // wide gets a 4:3 height, so 1080x1920 becomes 1080x810. Otherwise the width follows 16:9
        // from the height, so a height of 600 gives 1067, clamped to the display width with the
        // height recomputed.
        if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY){
            if (mMaxHeight > mMaxWidth) {
                mMaxHeight = (int) (mMaxWidth * 0.75);
                LogUtils.e("onMeasure-->maxHeight=="+mMaxHeight);
            }else{
                mMaxWidth = (int) (mMaxHeight * defaultAspect + 0.5f);
                if (mMaxWidth > getDisplay().getWidth()) {
                    mMaxWidth = getDisplay().getWidth();
                    mMaxHeight = (int) (mMaxWidth / defaultAspect + 0.5f);
                }
                mMaxHeight = mMaxHeight > mMaxWidth ? mMaxWidth : mMaxHeight;
                LogUtils.e("onMeasure-->defaultAspect=="+defaultAspect);
            }
            setMeasuredDimension(mMaxWidth,mMaxHeight);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == View.GONE){
            // Hiding drops the image views that addCapturePicture added, so the next capture does
            // not stack on top of an old one.
            removeAllViews();
        }
    }

    public void addCapturePicture(Bitmap bitmap,View clickView){
        setVisibility(View.VISIBLE);

        post(new Runnable() {
            @Override
            public void run() {
                // Keeps the thumbnail at the card's aspect ratio: a width of 270 px on a 1067x600
                // card gives 270*600/1067 = 151 px. mMaxWidth must be nonzero here, so onMeasure
                // has to have run first.
                mFinalH = mFinalW * mMaxHeight / mMaxWidth;

                ImageView ivBitMap = new ImageView(getContext());
                ivBitMap.setScaleType(ImageView.ScaleType.FIT_XY);
                ivBitMap.setImageBitmap(bitmap);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                params.setMargins(thumbMargin,thumbMargin,thumbMargin,thumbMargin);
                ivBitMap.setLayoutParams(params);
                addView(ivBitMap);

                startAnimatorSet(bitmap,clickView);
            }
        });

    }

    private void startAnimatorSet(Bitmap bitmap, View clickView){
        mAnimatorSet = new AnimatorSet();
        // The scale animators shrink the card around its default centre pivot to mFinalW by
        // mFinalH. The translations move its centre right by half the screen width and down by
        // half the card height, each less thumbMargin and half the thumbnail size.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "ScaleX", 1, (float) mFinalW / mMaxWidth);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "ScaleY", 1, (float) mFinalH / mMaxHeight);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(this, "TranslationX", 0, DensityUtils.getScreenWidth() / 2 - thumbMargin - mFinalW / 2);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(this, "TranslationY", 0, mMaxHeight / 2 - thumbMargin - mFinalH / 2);
        mAnimatorSet.playTogether(animator1, animator2, animator3, animator4);
        mAnimatorSet.setDuration(1000);
        mAnimatorSet.setInterpolator(new AccelerateInterpolator());
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopAnimatorSet();
                        setVisibility(View.GONE);
                        clickView.setEnabled(true);
                    }
                },1500);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if(mMediaplayer!=null){
                    // The previous capture's player is released before a new one is created;
                    // onDetachedFromWindow releases the latest one.
                    mMediaplayer.release();
                }
                mMediaplayer = MediaPlayer.create(getContext(), com.me.support.R.raw.paizhao);
                mMediaplayer.start();
                // Each capture is written as a new PNG, named by the current milliseconds, in the
                // Capture folder of the external cache.
                String path = getContext().getExternalCacheDir().getAbsolutePath()+"/Capture";
                String filename = System.currentTimeMillis()+".png";
                BitmapUtils.saveBitmap(bitmap,path,filename);
            }
        });
        mAnimatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if(mMediaplayer!=null){
            // The reference is dropped after release so that a later onAnimationStart does not
            // release the same player again.
            mMediaplayer.reset();
            mMediaplayer.release();
            mMediaplayer = null;
        }

        stopAnimatorSet();
        setVisibility(View.GONE);
    }

    private void stopAnimatorSet(){
        if (mAnimatorSet != null) {
            // Listeners are removed before cancel because cancel reports onAnimationEnd to them,
            // which would schedule another delayed hide.
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }

}
