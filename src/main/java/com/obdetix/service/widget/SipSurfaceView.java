/*
 * A PortSIP video renderer that, when both measure specs are EXACTLY, sizes itself to a 16:9
 * frame; in every other case it measures as the parent class does.
 */
package com.obdetix.service.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.me.support.utils.LogUtils;
import com.portsip.PortSIPVideoRenderer;

public class SipSurfaceView extends PortSIPVideoRenderer {

    public SipSurfaceView(Context context) {
        super(context);
    }

    public SipSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // Portrait slot: the full width is kept and the height becomes width*9/16, for example
            // 1080x1920 gives 1080*9/16 = 607.5, truncated to 607.
            if (heightSize > widthSize) {
                int maxHeight = (int) ((widthSize * 9.0f) / (float) 16);
                LogUtils.e("onMeasure-->maxHeight==" + maxHeight);

                super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec
                        .makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));

                // Overrides the size the renderer picked under the AT_MOST spec, so the view is
                // exactly widthSize by maxHeight.
                setMeasuredDimension(widthSize, maxHeight);

            } else {
                float defaultAspect = 16.0f / 9.0f;
                int reqWidth;
                int reqHeight;

                // Landscape slot: width = height*16/9, rounded. For example height 600 gives 1067;
                // if the display is only 1000 wide, the width becomes 1000 and the height
                // 1000/(16/9)+0.5 = 563.
                reqWidth = (int) (heightSize * defaultAspect + 0.5f);
                if (reqWidth > getDisplay().getWidth()) {
                    reqWidth = getDisplay().getWidth();
                    reqHeight = (int) (reqWidth / defaultAspect + 0.5f);
                } else {
                    reqHeight = heightSize;
                }

                // Makes sure the height never exceeds the width.
                if (reqHeight > reqWidth) {
                    reqHeight = reqWidth;
                }

                LogUtils.e("onMeasure-->defaultAspect==" + defaultAspect);

                super.onMeasure(MeasureSpec.makeMeasureSpec(reqWidth, widthMode), MeasureSpec
                        .makeMeasureSpec(reqHeight, heightMode));

                setMeasuredDimension(reqWidth, reqHeight);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
