/*
 * Supplies the default pull-to-refresh header and load-more footer for SmartRefreshLayout lists: a
 * StoreHouseHeader and a ClassicsFooter.
 */
package com.me.support.helper;

import android.content.Context;

import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class RefreshLayoutHelper {

    public static RefreshHeader defaultHeader(Context context) {
        StoreHouseHeader header = new StoreHouseHeader(context);
        // The header animates the outline of the text it is given, here the word "refresh".
        header.initWithString("refresh");
        return header;
    }

    public static RefreshFooter defaultFooter(Context context) {
        return new ClassicsFooter(context);
    }

}
