/*
 * Shows a list of City records in a wheel, with each City's name as the item text; mList is public
 * and held by reference, so the count follows it.
 */
package com.me.support.adapter;

import android.content.Context;

import com.me.support.db.City;

import java.util.List;

public class CitysAdapter extends AbstractWheelTextAdapter {
    public List<City> mList;
    private Context mContext;

    public CitysAdapter(Context context, List<City> list) {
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
