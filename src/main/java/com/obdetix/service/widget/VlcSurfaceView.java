/*
 * Sizes a SurfaceView to a 16:9 box when both measure specs are exact, and forwards surface size
 * changes to an optional listener. Each constructor chains to init, which registers the view as
 * its own holder callback. surfaceChanged passes the new width and height on, while create and
 * destroy only log.
 */
package com.obdetix.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.me.support.utils.LogUtils;

public class VlcSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

    private static final float defaultAspect =16f/9f;

    public OnSurfaceChangedLinstener mOnSurfaceChangedLinstener;

    public VlcSurfaceView(Context context) {
        this(context,null);
    }

    public VlcSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VlcSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getHolder().addCallback(this);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        // The size is replaced only when both specs are exact; otherwise the size measured by
        // super stands.
        if (widthSpecMode== MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            // Taller than wide: keep the width and make the height 9/16 of it, truncated, e.g.
            // 1080 gives 607.
            if(heightSpecSize>widthSpecSize){
                width = widthSpecSize;
                int maxHeight = (int)(width*9f/16f );
                LogUtils.e("onMeasure-->maxHeight=="+maxHeight);
                setMeasuredDimension(widthSpecSize, maxHeight);
            }else{
                // Width comes from height with rounding, e.g. 720 gives 1280; if that exceeds a
                // display width of 1024, width is clamped to 1024 and height recomputed as 576.
                width = (int)(heightSpecSize*defaultAspect+0.5f);
                if(width>getDisplay().getWidth()){
                    width = getDisplay().getWidth();
                    heightSpecSize = (int)(width/defaultAspect+0.5f);
                }
                // The height is kept no larger than the final width.
                height = heightSpecSize>width?width:heightSpecSize;
                LogUtils.e("onMeasure-->defaultAspect=="+defaultAspect);
                setMeasuredDimension(width,height);
            }


        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.e("surface-->surfaceCreated==");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.e("surface-->surfaceChanged==");
        // With no listener set, the change is only logged.
        if(mOnSurfaceChangedLinstener!=null){
            mOnSurfaceChangedLinstener.onSurfaceChanged(width,height);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.e("surface-->surfaceDestroyed==");
    }


    public interface OnSurfaceChangedLinstener{
        void onSurfaceChanged(int width,int height);
    }

    /**
     * Writes the same public field; passing null stops forwarding.
     */
    public void setmOnSurfaceChangedLinstener(OnSurfaceChangedLinstener mOnSurfaceChangedLinstener) {
        this.mOnSurfaceChangedLinstener = mOnSurfaceChangedLinstener;
    }
}
