package com.me.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.me.support.R;

/**
 * A tab strip of text tabs (a TabLayout inside) that follows a ViewPager without taking its tabs
 * from the pager's adapter: the tabs are the ones added here.
 */
public class EnhanceTabLayout extends FrameLayout {

    private final TabLayout mTabLayout;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Tabs come only from addTab, so the caller keeps their number and order in step with the
        // pager's pages.
        mTabLayout = new TabLayout(context);
        // Unselected tabs use textColor; the selected tab's text and underline use common_bg_blue.
        int selected = getResources().getColor(R.color.common_bg_blue);
        mTabLayout.setTabTextColors(getResources().getColor(R.color.textColor), selected);
        mTabLayout.setSelectedTabIndicatorColor(selected);
        // Fixed mode gives every tab an equal share of the width; many or long titles need
        // MODE_SCROLLABLE through setTabMode.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        addView(mTabLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public void addTab(String title) {
        mTabLayout.addTab(mTabLayout.newTab().setText(title));
    }

    public void removeAllTab() {
        mTabLayout.removeAllTabs();
    }

    /**
     * TabLayout.MODE_FIXED or TabLayout.MODE_SCROLLABLE.
     */
    public void setTabMode(int mode) {
        mTabLayout.setTabMode(mode);
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * Selecting a tab turns the pager to that page, and turning the pager selects its tab.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Each call adds a new pair of listeners without removing earlier ones, and removeAllTab
        // leaves them in place.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
    }
}
