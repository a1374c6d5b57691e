/*
 * Shows a list of Zone records in a wheel, with each Zone's name as the item text; the public list
 * is held by reference, so the count follows it.
 */
package com.me.support.adapter;

import android.content.Context;

import com.me.support.db.Zone;

import java.util.List;

public class ProvinceAdapter extends AbstractWheelTextAdapter {
    public List<Zone> mList;
    private Context mContext;

    public ProvinceAdapter(Context context, List<Zone> list) {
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
