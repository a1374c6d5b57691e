/*
 * Loads one installation's quality inspection record, groups its items by category into one tab
 * and fragment per category, and lets the user save a draft or submit it. onCreate reads the
 * intent extras, sets the buttons, and fetches the record; the fetch callback replaces the bean,
 * fills mHashMap and sTitle, then builds the tabs and fragments. Fragment edits flow back through
 * DataChangeListener into mHashMap. Save and submit flatten mHashMap into the bean's items,
 * serialize it with Gson and post it. Submit first runs a fixed chain of checks, the last being
 * mEnableSign, which only setEnableSign changes.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.activity.work.myProject.fragment.InstallFormFragment;
import com.obdetix.service.entity.InspectionWorkBean;
import com.obdetix.service.entity.InstallQualityInspectionBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.utils.LogUtils;
import com.me.support.widget.EnhanceTabLayout;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InstallationQualityFormActivity extends MyBaseActivity {

    @ViewInject(R.id.enhance_tab_layout)
    private EnhanceTabLayout enhance_tab_layout;
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Starts empty except for the installation id and is replaced whole by each successful fetch,
     * so other code should read it through getInstallQualityInspectionBean rather than keep a
     * reference.
     */
    private InstallQualityInspectionBean mInstallQualityInspectionBean = new InstallQualityInspectionBean();
    private String mInstallationId;
    /**
     * A LinkedHashMap keeps categories in first-seen order, so tab order follows the server's item
     * order. Items A1, B1, A2 give keys [A, B] and flatten back as A1, A2, B1.
     */
    private LinkedHashMap<String, ArrayList<InstallQualityInspectionBean.ItemsBean>> mHashMap = new LinkedHashMap<>();
    /**
     * Index i here is also the index of the tab, the fragment in fragments and the pager position.
     */
    private String[] sTitle;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Each loop pass in initTabLayout overwrites this, so afterwards it holds the last tab's
     * fragment, the one built with the last-tab flag true.
     */
    private InstallFormFragment mInstallFormFragment;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;
    /**
     * 1 makes the form read-only; a missing extra defaults to 0, which leaves the buttons active.
     */
    private int mFinishStatus;
    /**
     * Set by any fragment edit; getInstallQualityInspectionBean(callback) checks it to decide
     * whether to save before answering.
     */
    private boolean mIsDataChange = false;
    /**
     * False until setEnableSign(true) is called, and submit is refused while it stays false.
     */
    private boolean mEnableSign = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation_quality_form);
        x.view().inject(this);
        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        mInstallQualityInspectionBean.setInstallationId(mInstallationId);
        // Runs before the fetch, so a finished form is locked even if loading fails.
        initBtnStatus(mFinishStatus);
        initTitleBar();
        // false and null select the full tab build instead of the reload-for-callback path.
        getInstallQualityInspectionData(mInstallationId, false, null);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("安装质量表");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InstallationQualityFormActivity.this, ProjectDetailsActivity.class)
                        .putExtra("extra_installationId", mInstallationId));
            }
        });
    }

    /**
     * With status 1 both buttons are disabled and their shared parent layout is hidden; any other
     * value leaves them as inflated.
     */
    private void initBtnStatus(int finishStatus) {
        if (finishStatus == 1) {
            btn_save.setEnabled(false);
            btn_submit.setEnabled(false);
        }
        if (finishStatus == 1) {
            ((ViewGroup) btn_save.getParent()).setVisibility(View.GONE);
        }
    }

    private void getInstallQualityInspectionData(String installationId, boolean isUpdateBadItem, MyBaseHttpHelper.OnHttpFinishCallback onHttpFinishCallback) {
        LogUtils.e("installationId-->" + installationId);
        // The HttpCallback is bound to whatever activity SoulPermission reports as top, which is
        // not necessarily this instance.
        HttpHelper.getInstallQualityInspectionData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object data) {
                // A null or empty response leaves the current bean and tabs untouched.
                if (data != null && !TextUtils.isEmpty(data.toString())) {
                    mInstallQualityInspectionBean = (InstallQualityInspectionBean) data;
                    // The fetched bean replaces the local one, so the installation id from the
                    // intent is written onto it again.
                    mInstallQualityInspectionBean.setInstallationId(InstallationQualityFormActivity.this.mInstallationId);
                    if (isUpdateBadItem) {
                        if (onHttpFinishCallback != null) {
                            onHttpFinishCallback.onSuccess(mInstallQualityInspectionBean);
                        }
                    }
                    // The reload path stops here because the tab build appends to mHashMap, the
                    // tab layout and fragments instead of replacing them.
                    if (isUpdateBadItem) return;
                    initTabData();
                    initTabLayout();
                    handleBadItemListVisibility();
                }
            }
        });
    }

    /**
     * Hides the bad item list first, then shows it if any item in any category has checkResult 0
     * (fail).
     */
    private void handleBadItemListVisibility() {
        if (mInstallFormFragment == null) return;
        ArrayList<InstallQualityInspectionBean.ItemsBean> fragmentDataList = getFragmentDataList();
        mInstallFormFragment.setBadItemListisGone(true);
        for (int i = 0; i < fragmentDataList.size(); i++) {
            if (fragmentDataList.get(i).getCheckResult() == 0) {
                mInstallFormFragment.setBadItemListIsVisibility(true);
                break;
            }
        }
    }


    private void initTabData() {
        // Null items become an empty list, which yields zero categories, an empty sTitle and no
        // tabs.
        if (mInstallQualityInspectionBean.getItems() == null) {
            mInstallQualityInspectionBean.setItems(new ArrayList<>());
        }
        int size = mInstallQualityInspectionBean.getItems().size();
        LogUtils.e("itemSize-->" + size);
        int j = 0;
        for (int i = 0; i < size; i++) {
            String key = mInstallQualityInspectionBean.getItems().get(i).getCategory();
            ArrayList<InstallQualityInspectionBean.ItemsBean> categoryItems = mHashMap.get(key);
            if (categoryItems == null) categoryItems = new ArrayList<>();
            categoryItems.add(mInstallQualityInspectionBean.getItems().get(i));
            mHashMap.put(key, categoryItems);
        }
        // The keys are copied into an array so positions stay fixed for the pager and the
        // listeners.
        sTitle = new String[mHashMap.size()];
        for (String tabName : mHashMap.keySet()) {
            sTitle[j++] = tabName;
        }
    }

    private void initTabLayout() {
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
        for (int i = 0; i < sTitle.length; i++) {
            enhance_tab_layout.addTab(sTitle[i]);
            // Each fragment gets only its category's items. The last argument is true only for the
            // final tab, e.g. i == 2 when there are three tabs.
            mInstallFormFragment = InstallFormFragment.newInstance(mHashMap.get(sTitle[i]),
                    mFinishStatus, 1, getKVList(), i == sTitle.length - 1);
            // Captured so each listener writes back to its own category key.
            final int finalI = i;
            mInstallFormFragment.setDataChangeListener(new InstallFormFragment.DataChangeListener<InstallQualityInspectionBean.ItemsBean>() {
                @Override
                public void onDataChange(List<InstallQualityInspectionBean.ItemsBean> items) {
                    // The fragment's list replaces the category's entry; the cast requires the
                    // fragment to pass an ArrayList.
                    mHashMap.put(sTitle[finalI], (ArrayList<InstallQualityInspectionBean.ItemsBean>) items);
                    mIsDataChange = true;
                    // Pass and fail are recomputed across all categories, not just the edited one,
                    // because a fail on any tab shows the list.
                    ArrayList<InstallQualityInspectionBean.ItemsBean> fragmentDataList = getFragmentDataList();
                    // the last tab's fragment hosts the bad item list
                    mInstallFormFragment.setBadItemListisGone(true);
                    for (int j = 0; j < fragmentDataList.size(); j++) {
                        if (fragmentDataList.get(j).getCheckResult() == 0) {
                            mInstallFormFragment.setBadItemListisGone(false);
                            break;
                        }
                    }
                }

                @Override
                public void onDataChange(InspectionWorkBean.RecordsBean data, int valueIndex) {

                }
            });
            fragments.add(mInstallFormFragment);
        }
        // The adapter serves the prebuilt fragments by position, in sTitle order.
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
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(enhance_tab_layout.getTabLayout()));
        // A limit of tab count minus one keeps every page in memory, so fragments not on screen
        // still hold their edits.
        viewPager.setOffscreenPageLimit(sTitle.length - 1);
        enhance_tab_layout.setupWithViewPager(viewPager);
    }

    /**
     * Concatenates the category lists in key order; this order is what gets saved.
     */
    private ArrayList<InstallQualityInspectionBean.ItemsBean> getFragmentDataList() {
        ArrayList<InstallQualityInspectionBean.ItemsBean> result = new ArrayList<>();
        for (Map.Entry<String, ArrayList<InstallQualityInspectionBean.ItemsBean>> entry : mHashMap.entrySet()) {
            result.addAll(entry.getValue());
        }
        return result;
    }

    @Event(R.id.btn_save)
    private void click_save(View view) {
        // commitResult 0 marks a draft save; submit uses 1.
        mInstallQualityInspectionBean.setCommitResult(0);
        mInstallQualityInspectionBean.setItems(getFragmentDataList());
        saveInstallQualityInspectionData(new Gson().toJson(mInstallQualityInspectionBean), R.id.btn_save, false, null);
    }

    @Event(R.id.btn_submit)
    private void click_submit(View view) {
        // An item with isPicture 1 needs a non-empty picture. The first offender's category is
        // named in the message and stops submission.
        for (int i = 0; i < mInstallQualityInspectionBean.getItems().size(); i++) {
            InstallQualityInspectionBean.ItemsBean itemsBean = mInstallQualityInspectionBean.getItems().get(i);
            if (itemsBean.getIsPicture() == 1 && TextUtils.isEmpty(itemsBean.getPicture())) {
                showToast("请先上传安装质量表" + itemsBean.getCategory() + "的图片");
                return;
            }
        }

        // Signature problems are reported against the last tab's title, e.g. tabs [A, B] give
        // "(B)"; with no tabs the suffix is empty.
        String signTab = "";
        if (sTitle.length >= 1) {
            signTab = "(" + sTitle[sTitle.length - 1] + ")";
        }
        if (TextUtils.isEmpty(mInstallQualityInspectionBean.getInspectorSignatureSt())) {
            showToast("安装班组尚未签名" + signTab);
            return;
        }
        if (TextUtils.isEmpty(mInstallQualityInspectionBean.getSignatureDateSt())) {
            showToast("请先选择日期" + signTab);
            return;
        }

        // Any item with checkResult 0 makes the bad item record mandatory.
        boolean hasFailedItem = false;
        ArrayList<InstallQualityInspectionBean.ItemsBean> fragmentDataList = getFragmentDataList();
        for (int i = 0; i < fragmentDataList.size(); i++) {
            if (fragmentDataList.get(i).getCheckResult() == 0) {
                hasFailedItem = true;
                break;
            }
        }

        // The record must exist, be marked rectified (1) and qualified (1), and have a
        // rectification picture, a signature and a date. These checks run in that order, and only
        // the first failure is shown.
        if (hasFailedItem) {
            if (mInstallQualityInspectionBean.getBadness() == null) {
                showToast("请先填写不良项目记录表");
                return;
            } else {
                if (mInstallQualityInspectionBean.getBadness().getIsRectifyFinish() != 1) {
                    showToast("现场整改尚未完毕" + "(不良项目记录表)");
                    return;
                }
                if (mInstallQualityInspectionBean.getBadness().getIsQualified() != 1) {
                    showToast("结论不能为不合格" + "(不良项目记录表)");
                    return;
                }
                if (TextUtils.isEmpty(mInstallQualityInspectionBean.getBadness().getRectifyPic())) {
                    showToast(getResources().getString(R.string.PleaseUploadRectificationPictures) + "(不良项目记录表)");
                    return;
                }
                if (TextUtils.isEmpty(mInstallQualityInspectionBean.getBadness().getInspectorSignatureNd())) {
                    showToast("安装班组尚未签名" + "(不良项目记录表)");
                    return;
                }
                if (TextUtils.isEmpty(mInstallQualityInspectionBean.getBadness().getSignatureDateNd())) {
                    showToast("请先选择日期" + "(不良项目记录表)");
                    return;
                }
            }
        }

        // This runs only after every form check passes, so form errors are reported before the
        // location message.
        if (!mEnableSign) {
            showToast("你现在不在电子围栏范围内，无法提交！");
            return;
        }
        mInstallQualityInspectionBean.setCommitResult(1);
        mInstallQualityInspectionBean.setItems(getFragmentDataList());
        saveInstallQualityInspectionData(new Gson().toJson(mInstallQualityInspectionBean), R.id.btn_submit, false, null);
    }

    /**
     * viewId picks the outcome. Submit shows a message, masks the screen, sets RESULT_OK and
     * finishes after 2000 ms. A plain save only shows a message. A save with isUpdateBadItem
     * refetches and passes the fresh bean to onHttpFinishCallback.
     */
    private void saveInstallQualityInspectionData(String installQualityInspectionBean, int viewId, boolean isUpdateBadItem, MyBaseHttpHelper.OnHttpFinishCallback onHttpFinishCallback) {
        HttpHelper.saveInstallQualityInspectionData(installQualityInspectionBean, new HttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                showLoadingFrame(false);
                if (viewId == R.id.btn_submit) {
                    showToast(R.string.SubmitSuccessfully);
                    maskOperation(true);
                    setResult(RESULT_OK);
                    getHandler().postDelayed(() -> finish(), 2000);
                } else {
                    if (!isUpdateBadItem) {
                        showToast(R.string.SaveSuccess);
                    } else {
                        getInstallQualityInspectionData(mInstallationId, isUpdateBadItem, onHttpFinishCallback);
                    }
                }
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                // A failed post resets commitResult to 0, so a failed submit leaves the bean
                // marked as a draft.
                mInstallQualityInspectionBean.setCommitResult(0);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    /**
     * The option ids "1" and "0" match the checkResult values that the fail checks elsewhere
     * compare against 0.
     */
    private ArrayList<MyBaseKVEntity> getKVList() {
        ArrayList<MyBaseKVEntity> list = new ArrayList<>();
        list.add(new MyBaseKVEntity().setName("合格").setId("1").setColor(getResources().getColor(R.color.PassColor)));
        list.add(new MyBaseKVEntity().setName("不合格").setId("0").setColor(getResources().getColor(R.color.red_app)));
        return list;
    }

    // Saves pending edits first, then hands the reloaded bean to the callback
    public void getInstallQualityInspectionBean(MyBaseHttpHelper.OnHttpFinishCallback onHttpFinishCallback) {
        // With no edits the callback gets the current bean at once. Otherwise it is called only
        // after both the save and the refetch succeed, and not at all if either fails.
        if (!mIsDataChange) onHttpFinishCallback.onSuccess(mInstallQualityInspectionBean);
        else {
            mInstallQualityInspectionBean.setCommitResult(0);
            mInstallQualityInspectionBean.setItems(getFragmentDataList());
            saveInstallQualityInspectionData(new Gson().toJson(mInstallQualityInspectionBean), R.id.btn_save, true, onHttpFinishCallback);
        }
    }

    /**
     * Returns the live bean, so a caller's changes, such as the bad item record, are seen by the
     * submit checks.
     */
    public InstallQualityInspectionBean getInstallQualityInspectionBean() {
        return mInstallQualityInspectionBean;
    }

    public void setInstallQualityInspectionBean(InstallQualityInspectionBean bean) {
        // Replaces the bean without rebuilding tabs; the next save still overwrites its items with
        // the flattened mHashMap.
        mInstallQualityInspectionBean = bean;
    }

    public void setEnableSign(boolean enableSign) {
        // Gates only submit; saving a draft ignores it.
        mEnableSign = enableSign;
    }
}
