/*
 * Supplies brand names to a wheel picker: the wheel asks for the item count, and each row's text
 * is the name of the brand at that index in the list given to the constructor, read fresh on each
 * call.
 */
package com.obdetix.service.activity.work.dataCollection.dialog;

import android.content.Context;

import com.obdetix.service.entity.Brand;
import com.me.support.adapter.AbstractWheelTextAdapter;

import java.util.List;

/**
 * @Description: 品牌选择适配器
 */
public class BrandSelectedAdapter extends AbstractWheelTextAdapter {
    /**
     * List
     **/
    public List<Brand> mList;
    /**
     * 上下文
     */
    private Context mContext;


    /**
     * Constructor
     */
    protected BrandSelectedAdapter(Context context, List<Brand> list) {
        super(context);

        mContext = context;
        mList = list;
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
