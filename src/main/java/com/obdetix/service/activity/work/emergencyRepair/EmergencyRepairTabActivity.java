/*
 * Hosts four emergency repair order lists in a ViewPager linked to a tab strip. onCreate builds
 * the titles, then the tabs and fragments in the same order, so tab, title and fragment indexes
 * line up. currentSelectedPostion follows the selected tab. On each resume, a preference flag set
 * elsewhere triggers a single refresh of the current fragment and is then cleared. The handler,
 * loading frame and toast are reachable through public methods.
 */
package com.obdetix.service.activity.work.emergencyRepair;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.fragment.UnFinished_Finished_Closed_Fragment;
import com.google.android.material.tabs.TabLayout;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.EnhanceTabLayout;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 急修主界面
 */
public class EmergencyRepairTabActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.enhance_tab_layout)
    private EnhanceTabLayout enhance_tab_layout;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    private String[] sTitle;

    /**
     * Order must match sTitle. The pager adapter serves pages straight from this list.
     */
    private ArrayList<UnFinished_Finished_Closed_Fragment> mFragments;

    /**
     * Written only by the tab-selected listener and used to index mFragments in onResume.
     */
    private int currentSelectedPostion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_repair_tab);
        x.view().inject(this);

        enableEMobMessage(false);

        initTitleBar();
        initTabData();
        initTabLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read and then cleared, so each time it is set it causes exactly one refresh
        // of the page being shown.
        if (SystemUtils.getPreferenceBoolean(this, "WhetherRefreshEmergencyOrderData")) {
            SystemUtils.setPreferenceBoolean(this, "WhetherRefreshEmergencyOrderData", false);
            mFragments.get(currentSelectedPostion).refresh();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.EmergencyRepair);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_search);
        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
    }

    /**
     * 搜索按钮
     */
    @Event(R.id.iv_right_action_bar)
    private void click_Search(View v) {
        // Bound by x.view().inject through @Event. The number passed as "type" is sent to
        // SearchActivity unchanged.
        startActivityForResult(new Intent(EmergencyRepairTabActivity.this, SearchActivity.class).putExtra("hint", getString(R.string.SearchLiftHint)).putExtra("type", 5), 0);
    }

    private void initTabData() {
        sTitle = new String[]{getResources().getString(R.string.unfinished), getResources().getString(R.string.finished), getResources().getString(R.string.noSign), getResources().getString(R.string.closed)};
    }

    private void initTabLayout() {
        enhance_tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentSelectedPostion = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        for (int i = 0; i < sTitle.length; i++) {
            enhance_tab_layout.addTab(sTitle[i]);
        }

        mFragments = new ArrayList<>();
        // After the activity is recreated, the FragmentManager may already hold the pager's
        // fragments. Reusing them keeps mFragments pointing at the instances actually on screen,
        // so refresh() reaches a live fragment.
        mFragments.add(restoredOrNew(0, getResources().getString(R.string.unfinished)));
        mFragments.add(restoredOrNew(1, getResources().getString(R.string.finished)));
        mFragments.add(restoredOrNew(2, getResources().getString(R.string.noSign)));
        mFragments.add(restoredOrNew(3, getResources().getString(R.string.closed)));

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });

        // Passes page swipes to the inner TabLayout so the selected tab follows the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(enhance_tab_layout.getTabLayout()));
        // With four pages, a limit of 3 keeps every page alive beside the current one, so
        // switching tabs does not destroy their fragments.
        viewPager.setOffscreenPageLimit(3);
        enhance_tab_layout.setupWithViewPager(viewPager);
    }

    /**
     * Returns the fragment the pager restored for this position, or a new one if there is none.
     */
    private UnFinished_Finished_Closed_Fragment restoredOrNew(int position, String type) {
        // Builds the tag FragmentPagerAdapter gives its fragments when item ids equal positions.
        // For example, pager id 123 at position 2 gives "android:switcher:123:2". This needs
        // viewPager to be injected already.
        Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        // A missing fragment, or one of another type, gets a new instance built from the title
        // string.
        return f instanceof UnFinished_Finished_Closed_Fragment ? (UnFinished_Finished_Closed_Fragment) f : UnFinished_Finished_Closed_Fragment.newInstance(type);
    }

    /**
     * 获取Handler
     */
    public Handler get_Hanlder() {
        // Exposes the base class's handler through a public method.
        return getHandler();
    }

    @Override
    public void showLoadingFrame(boolean visable) {
        // Only delegates to the base implementation; it is public so code holding this activity
        // can call it.
        super.showLoadingFrame(visable);
    }

    @Override
    public void showToast(String message) {
        // Only delegates to the base implementation; it is public so code holding this activity
        // can call it.
        super.showToast(message);
    }
}
