/*
 * Feeds an AbstractWheelTextAdapter from a list of strings: each index returns that list entry as
 * item text, and the item count is the list size.
 */
package com.jalratia.lottiealertdialoglibrary.widget;

import android.content.Context;

import java.util.List;

public class ItemAdapter extends AbstractWheelTextAdapter {

    private List<String> mList;
    private Context mContext;

    public ItemAdapter(Context context, List<String> list) {
        super(context);
        mList = list;
        mContext = context;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mList.get(index);
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }
}
