/*
 * Feeds a wheel picker from a MalfunctionInfo list: the row count is the list size and each row
 * shows the entry's name.
 */
package com.obdetix.service.activity.work.createEmergencyRepair.dialog;

import android.content.Context;

import com.obdetix.service.entity.MalfunctionInfo;
import com.me.support.adapter.AbstractWheelTextAdapter;

import java.util.List;

public class CompanySelectedAdapter extends AbstractWheelTextAdapter {
    public List<MalfunctionInfo> mList;

    /**
     * Stores the caller's list itself, not a copy, so it must be non-null before the wheel asks
     * for the count.
     */
    protected CompanySelectedAdapter(Context context, List<MalfunctionInfo> lists) {
        super(context);

        mContext = context;
        mList = lists;
    }

    private Context mContext;

    @Override
    protected CharSequence getItemText(int index) {
        return mList.get(index).getName();
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }
}
