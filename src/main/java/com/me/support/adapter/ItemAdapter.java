/*
 * Shows a list of strings in a wheel as they are, one item per string; the count and texts come
 * straight from the list, held by reference.
 */
package com.me.support.adapter;

import android.content.Context;

import java.util.List;

public class ItemAdapter extends AbstractWheelTextAdapter {
    private List<String> mList;
    private Context mContext;

    public ItemAdapter(Context context, List<String> list) {
        super(context);
        this.mList = list;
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
