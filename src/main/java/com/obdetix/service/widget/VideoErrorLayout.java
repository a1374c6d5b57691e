/*
 * Pins an inflated reload panel 80 dp below the top of the layout and, when both measure specs are
 * EXACTLY, sizes itself to a 16:9 frame in the same way as the video renderer. The children are
 * measured first against the original specs, and only this layout's own size is replaced
 * afterwards.
 */
package com.obdetix.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;

public class VideoErrorLayout extends RelativeLayout {

    /**
     * Public so callers can reach the reload panel directly.
     */
    public View reloadingView;

    public VideoErrorLayout(Context context) {
        this(context, null);
    }

    public VideoErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Inflated with a null parent, so its params are built here: full width, content height,
        // aligned to the top.
        reloadingView = LayoutInflater.from(getContext()).inflate(R.layout.reloading_view_layout, null);
        LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // 80 dp converted to pixels by DensityUtils.dip2px.
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 80);

        reloadingView.setLayoutParams(layoutParams);
        addView(reloadingView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured here against the incoming specs and are not measured again after
        // the size is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // Portrait slot: the width is kept and the height becomes width*9/16, for example 720
            // wide gives 405.
            if (heightSize > widthSize) {
                int maxHeight = (int) ((widthSize * 9.0f) / (float) 16);
                LogUtils.e("onMeasure-->maxHeight==" + maxHeight);

                setMeasuredDimension(widthSize, maxHeight);

            } else {
                float defaultAspect = 16.0f / 9.0f;
                int reqWidth;
                int reqHeight;

                // Landscape slot: for example height 400 gives 400*16/9+0.5 = 711.6, truncated to
                // 711; a wider result is capped at the display width and the height is recomputed
                // from it.
                reqWidth = (int) (heightSize * defaultAspect + 0.5f);
                if (reqWidth > getDisplay().getWidth()) {
                    reqWidth = getDisplay().getWidth();
                    reqHeight = (int) (reqWidth / defaultAspect + 0.5f);
                } else {
                    reqHeight = heightSize;
                }

                // Keeps the height no larger than the width; with non-exact specs the size from
                // super.onMeasure is kept.
                if (reqHeight > reqWidth) {
                    reqHeight = reqWidth;
                }

                LogUtils.e("onMeasure-->defaultAspect==" + defaultAspect);

                setMeasuredDimension(reqWidth, reqHeight);
            }
        }
    }
}
