// Stand-in for SmartRefreshLayout 1.x's StoreHouseHeader (com.scwang.smartrefresh.header): shows
// its string as plain text instead of animated line glyphs.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class StoreHouseHeader extends TextView implements RefreshHeader {

    public StoreHouseHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(20);
    }

    public StoreHouseHeader initWithString(String str) {
        setText(str);
        return this;
    }
}
