/*
 * Serves a fixed list of prepared views to a ViewPager, with a parallel list of titles. The titles
 * list needs an entry for every page position that is asked for. Each view doubles as its page's
 * key object, so pages are added to and removed from the container as they are and are never
 * rebuilt.
 */
package com.obdetix.service.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over a fixed set of views with a title each, which tab strips show.
 */
public class MyPagerAdapter extends PagerAdapter {
    private final List<View> pages;
    private final List<String> titles;

    public MyPagerAdapter(List<View> pages, List<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
