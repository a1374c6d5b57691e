/*
 * Shows a list of County records in a wheel, with each County's name as the item text; the list is
 * held by reference, so the count follows the caller's list.
 */
package com.me.support.adapter;

import android.content.Context;

import com.me.support.db.County;

import java.util.List;

public class AreaAdapter extends AbstractWheelTextAdapter {
    private List<County> mList;
    private Context mContext;

    public AreaAdapter(Context context, List<County> list) {
        super(context);
        this.mList = list;
        mContext = context;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mList.get(index).getName();
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }
}
