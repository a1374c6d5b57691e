/*
 * Shows a contract list split across three tabs, each page being its own
 * ElevatorReportContractListFragment created with a different install-type constant: all, direct
 * issue and debug. onCreate injects the views and fills the tab titles, then builds the tabs,
 * fragments and pager. The pager and the tab layout are wired so that swiping or tapping keeps
 * both on the same index. Tapping the search area opens SearchActivity in its contract-list search
 * mode, with a shared-element transition.
 */
package com.obdetix.service.activity.work.myProject.elevatorReport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.myProject.elevatorReport.fragment.ElevatorReportContractListFragment;
import com.google.android.material.tabs.TabLayout;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.widget.EnhanceTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ElevatorReportContractListActivity extends MyBaseActivity {

    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.cancel)
    private View cancel;
    @ViewInject(R.id.enhance_tab_layout)
    private EnhanceTabLayout enhance_tab_layout;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Tab titles, by index; title j must describe fragment j, because the tabs and the pager pages
     * are paired by position.
     */
    private String[] sTitle;//Tab的标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevator_report_contract_list);
        // Must run before initTabLayout: the annotated view fields stay null until injection fills
        // them.
        x.view().inject(this);

        // initTabData has to come first, because the tab loop reads sTitle.length.
        initTabData();
        initTabLayout();
    }

    private void initTabData() {

        sTitle = new String[]{
                "全部",
                "直签",
                "调试",
        };
    }

    private void initTabLayout() {
        //监听tab选中状态
        enhance_tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        for (int j = 0; j < sTitle.length; j++) {
            enhance_tab_layout.addTab(sTitle[j]);

        }


        // Same order as sTitle: all, direct issue, debug; adding or removing a tab means changing
        // both lists together.
        final List<Fragment> fragments = new ArrayList<>();

        fragments.add(ElevatorReportContractListFragment.newInstance(ElevatorReportContractListFragment.INSTALL_TYPE_ALL));
        fragments.add(ElevatorReportContractListFragment.newInstance(ElevatorReportContractListFragment.INSTALL_TYPE_DIRECT_ISSUE));
        fragments.add(ElevatorReportContractListFragment.newInstance(ElevatorReportContractListFragment.INSTALL_TYPE_DEBUG));


        //适配器，VP里面填充fragment
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        //监听器，viewpager切换时同步TabLayout
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(enhance_tab_layout.getTabLayout()));
        // A limit of 2 with three pages keeps every fragment attached from any position, so
        // switching tabs does not rebuild a list or lose its loaded pages.
        viewPager.setOffscreenPageLimit(2);
        //tablayout和viewpager进行绑定
        enhance_tab_layout.setupWithViewPager(viewPager);
    }


    @Event({R.id.btn_back})
    private void click_btn_back(View view) {
        onBackPressed();
    }


    @Event({R.id.searchTextArea})
    private void click_searchTextArea(View view) {
        // The first child of searchBar and the cancel view are shared under the names "searchBar"
        // and "cancelSearch"; the target layout must use matching transitionName values for the
        // animation to link them.
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(this,
                        Pair.create(searchBar.getChildAt(0), "searchBar"),
                        Pair.create(cancel, "cancelSearch"));
        //需要用share动画的布局，在下面要加上固定属性android:transitionName="searchBar"
        startActivityForResult(new Intent(this, SearchActivity.class)
                .putExtra("hint", getString(R.string.InputContractNumberOrProjectNameHint)/*"输入合同编号或项目名称"*/)
                .putExtra("forward", "")
                .putExtra("type", SearchActivity.SEARCH_ELEVATOR_REPORT_CONTRACT_LIST), 0, options.toBundle());

    }


}
