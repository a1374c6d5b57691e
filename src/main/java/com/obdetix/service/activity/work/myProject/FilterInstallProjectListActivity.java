/*
 * Shows one pager page per installation-step tab passed in the launching intent, each page a
 * FilterInstallProjectListFragment built from that tab's value and the contract id. The title is
 * the project name when a contract id extra is present, and otherwise the first tab's item title.
 * The search icon appears only with a contract id and opens SearchActivity for a result. When
 * filtering is on, a drop-down menu lists the same tab titles and moves the pager to the chosen
 * one. mIsOpenMenuView follows the menu adapter's expand and close callbacks, so search, tab
 * changes and destroy can close an open menu first. When search returns RESULT_OK, the old
 * fragments are removed and the tabs and pages are rebuilt.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.myProject.fragment.FilterInstallProjectListFragment;
import com.obdetix.service.entity.InstallationStepTabBean;
import com.google.android.material.tabs.TabLayout;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.MyBaseActivity;
import com.me.support.widget.EnhanceTabLayout;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.listScreenView.BaseListDataScreenAdapter;
import com.me.support.widget.listScreenView.ListDataScreenView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FilterInstallProjectListActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.tabPLL)
    private PercentLinearLayout tabPLL;
    @ViewInject(R.id.enhance_tab_layout)
    private EnhanceTabLayout enhance_tab_layout;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.listDataScreenView)
    private ListDataScreenView listDataScreenView;
    @ViewInject(R.id.filterIV)
    private ImageView filterIV;

    /**
     * onActivityResult acts only on this code, and only when the result is RESULT_OK.
     */
    public static final int REQUEST_CODE = 100;//从搜索界面返回过来

    /**
     * Must hold a parcelable ArrayList, which is read without a null check; without a contract id
     * it must also be non-empty, because initTitleBar reads element 0.
     */
    public static final String EXTRA_INSTALLATION_TAB = "extra_installation_tab";
    public static final String EXTRA_ISSHOW_FILTER = "extra_isshow_filter";
    public static final String EXTRA_DEBUT_STAGE = "extra_debut_stage";//调试中
    public static final String EXTRA_CONTRACT_ID = "extra_contract_id";
    public static final String EXTRA_PROJECT_NAME = "extra_project_name";
    public static final String EXTRA_INSTALLATION_STEP = "extra_installation_step";

    /**
     * Comes from hasExtra, so the extra counts as present even if its value is null.
     */
    private boolean mHasContractId = false;//有合同ID时显示搜索按钮
    /**
     * Replaced in onCreate by getStringExtra, which gives null when the extra is absent.
     */
    private String mContractId = "";
    private String mTitle = "";

    /**
     * Index i here lines up with list element i, tab i, fragment i and menu row i, which is why
     * the menu row position can be used as a pager index.
     */
    private List<String> sTitle = new ArrayList<>();
    private ArrayList<InstallationStepTabBean> installationStepTabBeanArrayList = new ArrayList<>();
    /**
     * Recreated on every initTabLayout call; clearFragmentCache removes the set from the previous
     * build.
     */
    private ArrayList<Fragment> mFragments;
    private boolean mIsOpenMenuView = false;
    private boolean mIsShowFilter = false;
    private boolean mIsDebugStage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_install_project_list);
        x.view().inject(this);

        // The extras must be read before the init calls below, which all depend on them.
        installationStepTabBeanArrayList = getIntent().getParcelableArrayListExtra(EXTRA_INSTALLATION_TAB);
        mIsShowFilter = getIntent().getBooleanExtra(EXTRA_ISSHOW_FILTER, false);
        mIsDebugStage = getIntent().getBooleanExtra(EXTRA_DEBUT_STAGE, false);
        mContractId = getIntent().getStringExtra(EXTRA_CONTRACT_ID);
        mHasContractId = getIntent().hasExtra(EXTRA_CONTRACT_ID);
        mTitle = getIntent().getStringExtra(EXTRA_PROJECT_NAME);

        // initTabData fills sTitle, so it has to run before initTabLayout and
        // initListDataScreenView, which both read it.
        initTitleBar();
        initTabData();
        initTabLayout();
        initListDataScreenView();
    }


    private void initTitleBar() {
        TextView titleTV = titleBar.findViewById(R.id.title);
        titleTV.setText((mHasContractId ? mTitle : installationStepTabBeanArrayList.get(0).getItemTitle()));
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        ((TextView) titleBar.findViewById(R.id.title)).setLines(1);
        ((TextView) titleBar.findViewById(R.id.title)).setEllipsize(TextUtils.TruncateAt.END);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_search);
        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(mHasContractId ? View.VISIBLE : View.GONE);
        titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes an open menu before leaving for the search screen; the adapter is null
                // when filtering is off.
                if (mIsOpenMenuView && listDataScreenView.getmAdapter() != null) {//自行关闭
                    listDataScreenView.getmAdapter().closeMenuView();
                }
                // The result comes back to onActivityResult under REQUEST_CODE.
                startActivityForResult(
                        new Intent(FilterInstallProjectListActivity.this, SearchActivity.class)
                                .putExtra("hint", getString(R.string.LiftNumber))
                                .putExtra("forward", "")
                                .putExtra("contractId", mContractId)
                                .putExtra("type", SearchActivity.SEARCH_LIFT_NO_LIST), REQUEST_CODE);//跳转搜索页面
            }
        });
    }


    @Event(value = R.id.filterIV)
    private void click_filterIV(View view) {
        // Toggles the menu; the adapter is set only when filtering is on, and filterIV is hidden
        // otherwise.
        if (mIsOpenMenuView) {
            listDataScreenView.getmAdapter().closeMenuView();
        } else {
            // Index 0 matches the single menu that the adapter's getCount reports.
            listDataScreenView.executeAnimatorTask(0);
        }
    }


    private void initTabData() {
        // Collects tab texts in the same order as the installation-step list.
        for (int i = 0; i < installationStepTabBeanArrayList.size(); i++) {
            sTitle.add(installationStepTabBeanArrayList.get(i).getText());
        }
    }

    private void initTabLayout() {
        // Clears old tabs so a rebuild after search does not stack new tabs on top of existing
        // ones.
        enhance_tab_layout.removeAllTab();
        // For example, 4 titles make the strip scrollable, while 3 or fewer share a fixed width.
        if (sTitle.size() > 3) {//超过3个tab时可滚动
            enhance_tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            enhance_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }

        enhance_tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Changing tabs closes the filter menu if it is open.
                if (mIsOpenMenuView && listDataScreenView.getmAdapter() != null) {
                    listDataScreenView.getmAdapter().closeMenuView();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        mFragments = new ArrayList<>();
        for (int i = 0; i < sTitle.size(); i++) {
            enhance_tab_layout.addTab(sTitle.get(i));
            // Fragment i is built from element i's value together with the current contract id.
            mFragments.add(FilterInstallProjectListFragment.newInstance(installationStepTabBeanArrayList.get(i).getValue(),
                    mContractId));
        }

        // With one tab or none the strip is hidden, but the pager still holds any page.
        if (sTitle.size() <= 1) {
            enhance_tab_layout.setVisibility(View.GONE);
        }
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
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(enhance_tab_layout.getTabLayout()));
        // Keeps every page alive; for example, 4 tabs give a limit of 3. With one tab the value is
        // 0, which ViewPager raises to its default of 1.
        viewPager.setOffscreenPageLimit(sTitle.size() - 1);
        enhance_tab_layout.setupWithViewPager(viewPager);
    }

    private void initListDataScreenView() {
        // Without filtering, the icon is hidden and no adapter is set, which is why other code
        // null-checks getmAdapter.
        if (!mIsShowFilter) {
            filterIV.setVisibility(View.GONE);
            return;
        }
        // A separate copy of the titles backs the menu rows, so menu position equals tab index.
        final List<String> menuTitleList = new ArrayList<>();
        menuTitleList.addAll(sTitle);
        // Limits the menu to 0.75 of the available height before the layout listener below shrinks
        // it.
        listDataScreenView.setmMenuViewPercentOfHeight(0.75f);
        listDataScreenView.setAdapter(new BaseListDataScreenAdapter() {
            @Override
            public int getCount() {
                // A single menu with no tab view of its own; filterIV is the trigger instead.
                return 1;
            }

            @Override
            public View getTabView(int position, ViewGroup parent) {
                return null;
            }

            @Override
            public View getMenuView(int position, ViewGroup parent) {
                View contentView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.installtion_menu_view_item, parent, false);
                RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(FilterInstallProjectListActivity.this));
                recyclerView.setAdapter(new CommonRecyclerViewAdapter<String>(menuTitleList, R.layout.item_installtion_filter) {
                    @Override
                    public void convert(MyViewHolder holder, String t, int position) {
                        holder.setText(R.id.titleTV, t);
                        holder.setOnItemClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closes the menu before switching pages; position is the tab
                                // index, because the rows copy sTitle.
                                closeMenuView();
                                viewPager.setCurrentItem(position);//跳转到哪一页
                            }
                        });

                        //计算最大高度
                        holder.itemView.measure(0, 0);
                        holder.itemView.requestLayout();//请求重新布局
                    }
                });

                // Shrinks the menu to fit short lists. For example, with a 900px menu cap and a
                // 300px list, the menu height becomes 300; a taller list keeps the cap.
                recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {//监听recyclerView的layout变化
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        int recyclerViewHeight = v.getHeight();
                        if (recyclerViewHeight < listDataScreenView.getmMenuViewHeight()) {//小于，则以此高度为准
                            listDataScreenView.setmMenuViewHeight(recyclerViewHeight);//设置新的高度
                        }
                    }
                });
                return contentView;
            }

            @Override
            public void expandMenuView(final int position, LinearLayout parent) {
                // These two callbacks are the only places that change mIsOpenMenuView.
                mIsOpenMenuView = true;
            }

            @Override
            public void exChangeMenuView(int position, LinearLayout parent) {

            }

            @Override
            public void closeMenuView(int position, LinearLayout parent) {
                mIsOpenMenuView = false;
            }

        });

        listDataScreenView.showMenuViewByPositon(0);

    }

    /**
     * When isShow is false, the tab area is hidden and the touch listener consumes every event, so
     * the pager cannot be swiped. When it is true, events pass through. Each call replaces the
     * previous listener.
     */
    public void showTabPLL(final boolean isShow) {
        tabPLL.setVisibility(isShow ? View.VISIBLE : View.GONE);
        //控制viewpager能否滑动
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !isShow;//拦截事件
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE://合同搜索结果返回
                if (resultCode == RESULT_OK) {
                    // FragmentPagerAdapter reuses fragments it finds by tag in the fragment
                    // manager, so the old ones are removed first; otherwise the rebuilt pages
                    // would not show the new fragments.
                    clearFragmentCache();
                    initTabLayout();
                }
                break;
        }
    }

    private void clearFragmentCache() {//清除fragment的缓存
        try {
            if (viewPager == null) return;
            FragmentTransaction mCurTransaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < mFragments.size(); i++) {
                if (mFragments.get(i) != null) {
                    mCurTransaction.remove(mFragments.get(i));
                }
            }
            // Commits synchronously, so the removals finish before initTabLayout sets the new
            // adapter. Any exception is only printed.
            mCurTransaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes an open menu before the activity is torn down.
        if (listDataScreenView.getmAdapter() != null) {
            listDataScreenView.getmAdapter().closeMenuView();
        }
        super.onDestroy();
    }
}
