/*
 * Pages through a fixed set of ready-made views, adding each one to the pager when it is needed
 * and removing it when it is released; the view itself serves as the page key.
 */
package com.me.support.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> mData;

    public ViewPagerAdapter(ArrayList<View> data) {
        // The shallow copy keeps the page count fixed even if the caller's list changes later,
        // while the views themselves stay shared.
        mData = (ArrayList<View>) data.clone();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mData.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mData.get(position));
    }
}
