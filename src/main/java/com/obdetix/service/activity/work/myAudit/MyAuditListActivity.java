/*
 * Shows the reviewer's audits as three swipeable lists under a tab bar titled 我的审批, one
 * AuditListFragment per audit type. onCreate injects the views, sets up the title bar, fills the
 * tab titles and then wires the tabs and pager. initTabData must run before initTabLayout, because
 * the tab loop reads sTitle.
 */
package com.obdetix.service.activity.work.myAudit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.activity.work.myAudit.fragment.AuditListFragment;
import com.google.android.material.tabs.TabLayout;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.widget.EnhanceTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyAuditListActivity extends MyBaseActivity
{
	@ViewInject(R.id.titleBar)
	private ViewGroup titleBar;
	@ViewInject(R.id.enhance_tab_layout)
	private EnhanceTabLayout enhance_tab_layout;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	/**
	 * Tab titles; index i must describe the fragment at index i in initTabLayout.
	 */
	private String[] sTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_audit_list);
		x.view().inject(this);

		initTitleBar();

		initTabData();
		initTabLayout();
	}

	private void initTitleBar()
	{
		((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("我的审批");
		titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
	}

	private void initTabData()
	{
		sTitle = new String[]{"调试确认", "试装抽查", "检验报告"};
	}

	private void initTabLayout()
	{

		// All three methods are empty; switching is driven by the pager link below.
		enhance_tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{

			}
		});

		for(int i = 0; i < sTitle.length; i++)
		{
			enhance_tab_layout.addTab(sTitle[i]);
		}
		// Order matches sTitle: debug confirm, test check, check report.
		List<Fragment> fragmentList = new ArrayList<>();

		fragmentList.add(AuditListFragment.newInstance(AuditListFragment.SELECTED_TITLE_DEBUG_COMFIRM));
		fragmentList.add(AuditListFragment.newInstance(AuditListFragment.SELECTED_TITLE_TEST_CHECK));
		fragmentList.add(AuditListFragment.newInstance(AuditListFragment.SELECTED_TITLE_CHECK_REPORT));
		FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
		{


			@Override
			public Fragment getItem(int position)
			{
				return fragmentList.get(position);
			}

			@Override
			public int getCount()
			{
				return fragmentList.size();
			}
		};
		viewPager.setAdapter(fragmentPagerAdapter);
		// Moves the tab indicator when the user swipes between pages.
		viewPager
				.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(enhance_tab_layout.getTabLayout()));
		// With three pages, a limit of 2 keeps every fragment alive whichever page is shown.
		viewPager.setOffscreenPageLimit(2);
		enhance_tab_layout.setupWithViewPager(viewPager);

	}

}
