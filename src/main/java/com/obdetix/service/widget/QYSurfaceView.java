/*
 * Surface view that changes only measurement: when both dimensions are exact, it replaces the size
 * measured by GLFrameSurface with a 16:9 box. If the height is greater than the width, the height
 * is derived from the width. Otherwise the width is derived from the height and limited to the
 * display width.
 */
package com.obdetix.service.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.me.support.utils.LogUtils;
import com.evmevex.yuv.GLFrameSurface;

public class QYSurfaceView extends GLFrameSurface {

    static public final String TAG = QYSurfaceView.class.getSimpleName();

    public QYSurfaceView(Context context) {

        this(context, null);
    }

    public QYSurfaceView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpeSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpeSize = MeasureSpec.getSize(heightMeasureSpec);

        // If either spec is not EXACTLY, the size from super.onMeasure is kept unchanged.
        if (widthMode == MeasureSpec.EXACTLY && (heightMode == MeasureSpec.EXACTLY) ) {

            if (heightSpeSize > widthSpeSize) {
                //竖屏模式下 以宽为基准
                int nativeHeight = (int)(widthSpeSize*9.0f/16.0f);
                LogUtils.e("onMeasure-->maxHeight=="+nativeHeight);
                LogUtils.e("onMeasure-->maxWidth=="+widthSpeSize);
                //竖屏模式
                setMeasuredDimension(widthSpeSize, nativeHeight);

            }else{
                //横屏模式 以高为基准
                final float defaultAspect = 1.7777778f;//16:9视频的默认比例
                // Adding 0.5 rounds to nearest; a height of 720 gives 1280.5, so the width is
                // 1280.
                int viewWidth = (int) (heightSpeSize * defaultAspect + 0.5f);

                //设置处理后的宽高信息
                if (viewWidth>getDisplay().getWidth()){

                    viewWidth = getDisplay().getWidth();
                    heightSpeSize = (int) (viewWidth/defaultAspect+0.5f);


                }

                // Keeps the height from exceeding the width.
                if (heightSpeSize > viewWidth) {
                    heightSpeSize = viewWidth;
                }

                LogUtils.e("onMeasure-->defaultAspect=="+defaultAspect);

                setMeasuredDimension(viewWidth, heightSpeSize);
            }
        }
    }
}
