// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (com.scwang.smartrefresh.layout.footer): a
// loading text with a round marker drawable of the given size.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {

    private final GradientDrawable marker = new GradientDrawable();

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Fixed here; the library's footer text follows the state.
        setText("正在加载...");
        marker.setShape(GradientDrawable.OVAL);
        marker.setStroke(Math.round(2 * getResources().getDisplayMetrics().density), 0xFF999999);
        setCompoundDrawablePadding(Math.round(8 * getResources().getDisplayMetrics().density));
        setDrawableSize(20);
    }

    /** Size of the marker in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        int px = Math.round(size * getResources().getDisplayMetrics().density);
        marker.setBounds(0, 0, px, px);
        setCompoundDrawables(marker, null, null, null);
        return this;
    }
}
