/*
 * Shows a paged list of elevators that have video, loaded ten at a time through HttpHelper, and
 * opens a talk-back or video screen for a tapped row. onCreate sets up the list and
 * pull-to-refresh, asks EZOpenSDKHelper for its token, then loads page 1. Refresh resets dataPage
 * to 1 and replaces the list, while load-more appends the next page. A tap stores the record and
 * its call option in mSelectedId and mSelectedItem and checks four runtime permissions. It then
 * launches at once or waits for the permission callback, starting TalkBackService when needed, and
 * getClsByCalloption picks the target screen from mSelectedId.
 */
package com.obdetix.service.activity.work.videoMonitor;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.helper.EZOpenSDKHelper;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.TalkBackHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import service.CLTalkBackManager;
import service.TalkBackService;

public class VideoMonitorListActivity extends MyBaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.cancel)
    private View cancel;
    @ViewInject(R.id.search_text)
    private TextView search_text;
    @ViewInject(R.id.emptyText)
    private TextView emptyText;

    /**
     * These four values are compared with a record's calloptions to choose both the row icon and
     * the screen a tap opens.
     */
    private final int CALLOPTION_QY = 4;
    private final int CALLOPTION_ZHEN_FANG_CUN = 3;
    private final int CALLOPTIONVIDEO_YING_SHI = 2;    // 萤石
    private final int CALLOPTION_SIP = 1;
    /**
     * 1-based page index sent as pageNum; page 1 replaces mElevatorInfos, any later page appends
     * to it.
     */
    private int dataPage = 1;
    private List<VideoElevatorInfo.RecordsBean> mElevatorInfos = new ArrayList<>();
    /**
     * Tells closeRefreshAnimator which animation to end and tells onError whether to roll dataPage
     * back; set only by the two refresh listener callbacks.
     */
    private boolean isRefresh = false;
    /**
     * Holds -1 until the first tap; getClsByCalloption reads it, so it must be set before a
     * launch.
     */
    private int mSelectedId = -1;
    /**
     * The last tapped row, kept across the permission dialog so the callback opens the same record.
     */
    private VideoElevatorInfo.RecordsBean mSelectedItem;
    /**
     * Set only in getClsByCalloption's CALLOPTION_ZHEN_FANG_CUN branch and passed to the launched
     * screen as an extra.
     */
    private boolean mIsZhenFangCun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_monitor_list);
        x.view().inject(this);

        initRecyclerView();
        initRefreshView();
        EZOpenSDKHelper.getEZOpenSdkToken();
        getDataFromNet();
    }

    /**
     * buildingid and name are sent empty, so the request is not narrowed by building or name; only
     * the page changes between calls.
     */
    private void getDataFromNet() {
        List<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("buildingid", ""));
        keyValues.add(new KeyValue("name", ""));
        keyValues.add(new KeyValue("pageNum", dataPage));
        keyValues.add(new KeyValue("pageSize", 10));
        HttpHelper.getHasVideoElevatorLists(keyValues, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
                closeRefreshAnimator();
            }

            @Override
            public void onSuccess(Object result) {
                LogUtils.e("VideoElevatorInfo-->"+result.toString());
                // An empty body leaves the list and dataPage as they were. Only the loading frame
                // and refresh animation are closed.
                if (!TextUtils.isEmpty(result.toString())) {
                    VideoElevatorInfo videoElevatorInfo = new Gson().fromJson(result.toString(), VideoElevatorInfo.class);

                    // For example, a load-more that asked for page 3 appends its records after the
                    // 20 already shown, while a refresh clears them first.
                    if(dataPage==1){
                        mElevatorInfos.clear();
                    }
                    mElevatorInfos.addAll(videoElevatorInfo.getRecords());
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                showLoadingFrame(false);
                closeRefreshAnimator();
            }

            @Override
            public void onError(String error) {
                // A failed refresh leaves dataPage at 1, and page 1 is never decremented.
                if (!isRefresh && dataPage > 1) dataPage--;
                showToast(error);
                showLoadingFrame(false);
                closeRefreshAnimator();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_monitor, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The listener below captures this record, so a tap acts on the row as bound, not
                // on the position at tap time.
                VideoElevatorInfo.RecordsBean record=mElevatorInfos.get(position);
                ((TextView) holder.itemView.findViewById(R.id.liftNumber)).setText(record.getDeviceno());
                ((TextView) holder.itemView.findViewById(R.id.liftRegisterCode)).setText(record.getRegisterno());
                ((TextView) holder.itemView.findViewById(R.id.liftType)).setText(record.getElevatorstype());
                ((TextView) holder.itemView.findViewById(R.id.liftName)).setText(record.getTentname());
                ((ImageView) holder.itemView.findViewById(R.id.callOptionsIV)).setImageDrawable(getDrawableByCalloptions(record));
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setTextColor(getResources().getColor(R.color.textColor));
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(EmergencyRepairDataHelper.getSpannableString(record));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSelectedId = record.getCalloptions();
                        // When the camera brand equals that literal, the record's own calloptions
                        // is overridden so the tap opens QYViewVideoActivity.
                        if (!TextUtils.isEmpty(record.getCamerabrand()) && record.getCamerabrand().equals("拾联")) {
                            mSelectedId = CALLOPTION_QY;
                        }
                        mSelectedItem = record;
                        // User info is saved before the permission check, so it is in place on
                        // both the direct launch path and the callback path.
                        TalkBackHelper.SaveUserInfo(VideoMonitorListActivity.this);
                        requestTalkBackPermissions(record);
                    }
                });
                // measure(0, 0) measures with an UNSPECIFIED spec of size 0, so the row takes the
                // size its content needs before the layout request.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return mElevatorInfos.size();
            }
        });
    }

    /**
     * Reads the record's own calloptions, not mSelectedId, so the icon ignores the brand override
     * made on tap. An unknown value returns null and clears the icon.
     */
    private Drawable getDrawableByCalloptions(VideoElevatorInfo.RecordsBean item) {
        Drawable videoDrawable = null;
        switch (item.getCalloptions()) {
            case CALLOPTION_SIP:
                // Only a SIP record with conncamera equal to 1 gets the video icon; any other SIP
                // record gets the audio icon.
                if (item.getConncamera() == 1) {
                    videoDrawable = getResources().getDrawable(R.drawable.sport_video);
                } else {
                    videoDrawable = getResources().getDrawable(R.drawable.sport_audio);
                }
                break;
            case CALLOPTIONVIDEO_YING_SHI:
            case CALLOPTION_ZHEN_FANG_CUN:
            case CALLOPTION_QY:
                videoDrawable = getResources().getDrawable(R.drawable.sport_video);
                break;
        }

        return videoDrawable;
    }

    private void launcherTalkBackOrViewVideoActivity(VideoElevatorInfo.RecordsBean item) {
        // getClsByCalloption runs inside this constructor, before mIsZhenFangCun is put as an
        // extra, so the flag it may set is already included.
        Intent intent = new Intent(this, getClsByCalloption(item));
        intent.putExtra("elevatorInfo", item);
        intent.putExtra("ISVIDEOMONITORLISTCOMEIN", true);
        intent.putExtra("CALLOPTION_ZHEN_FANG_CUN", mIsZhenFangCun);
        startActivity(intent);
    }

    private Class<?> getClsByCalloption(VideoElevatorInfo.RecordsBean item) {

        Class<?> cls;
        // Switches on the value stored at tap time; item is only read for conncamera in the SIP
        // case.
        switch (mSelectedId) {
            case CALLOPTION_SIP:
                if (item.getConncamera() == 1) {
                    cls = ViewVideoActivity.class;
                } else {
                    cls = SipTalkBackActivity.class;
                }
                break;
            case CALLOPTIONVIDEO_YING_SHI:
                cls = EZViewVideoActivity.class;
                break;
            case CALLOPTION_ZHEN_FANG_CUN:
                cls = VideoMonitorWebViewActivity.class;
                mIsZhenFangCun = true;
                break;
            case CALLOPTION_QY:
                cls = QYViewVideoActivity.class;
                break;
            // Any value outside 1 to 4, including -1, falls back to SipTalkBackActivity.
            default:
                cls = SipTalkBackActivity.class;
                break;
        }
        return cls;
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // With auto load-more off, the next page loads only when the user pulls the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // dataPage is increased before the request. A failed load-more decreases it again,
                // so the next attempt asks for that page.
                dataPage++;
                isRefresh = false;
                getDataFromNet();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Setting isRefresh here makes onSuccess clear the list and makes
                // closeRefreshAnimator end the header animation.
                dataPage = 1;
                isRefresh = true;
                getDataFromNet();
            }
        });
    }

    @Event(R.id.btn_back)
    private void click_btn_back(View view) {
        onBackPressed();
    }

    @Event(R.id.searchBar)
    private void click_searchBar(View view) {
        // The search bar's first child and the cancel view are shared with SearchActivity under
        // the names "searchBar" and "cancelSearch" for the transition.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(searchBar.getChildAt(0), "searchBar"), Pair.create(cancel, "cancelSearch"));
        // Starts the search with request code 0 and type 10, along with the lift search hint.
        startActivityForResult(new Intent(this, SearchActivity.class).putExtra("hint", getString(R.string.SearchLiftHint)).putExtra("type", 10), 0, optionsCompat.toBundle());
    }

    private void closeRefreshAnimator() {
        // isRefresh is cleared here, so any later call without a new refresh ends the load-more
        // footer instead. Both paths wait 200 ms before finishing.
        if (isRefresh) {
            getHandler().postDelayed(() -> refreshLayout.finishRefresh(), 200);
            isRefresh = false;
        } else {
            getHandler().postDelayed(() -> refreshLayout.finishLoadMore(), 200);
        }
    }

    private void requestTalkBackPermissions(VideoElevatorInfo.RecordsBean item) {
        // The notification launch activity is set on every tap, before either path can start the
        // service.
        CLTalkBackManager.setNotificationLaunchActivity(MainActivity.class);
        // All four permissions are requested together. The launch resumes in
        // onRequestPermissionsResult under REQUEST_TALKBACK_PERMISSION.
        if (PermissionChecker.getInstance(VideoMonitorListActivity.this).lacksPermissions(WRITE_EXTERNAL_STORAGE, CAMERA, RECORD_AUDIO, CALL_PHONE)) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, CAMERA, RECORD_AUDIO, CALL_PHONE}, ActivityHelper.REQUEST_TALKBACK_PERMISSION);
        } else {
            // On the direct path the service is started again when the manager is absent or its
            // registration failed. The screen is launched right after, without waiting for
            // registration.
            if (CLTalkBackManager.getInstance() == null || CLTalkBackManager.getInstance().registerFail()) {
                startTalkBackService();
            }
            launcherTalkBackOrViewVideoActivity(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ActivityHelper.REQUEST_TALKBACK_PERMISSION) {
            LogUtils.e("startSevice===353");
            // An empty result array, which Android returns when the request is cancelled, is
            // treated the same as a denial.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    // One denied permission among the four stops the launch; nothing is retried.
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        showToast(getString(R.string.UserDeniedPermission));
                        return;
                    }
                }
                // This path checks the service context rather than the manager state used in
                // requestTalkBackPermissions.
                if (TalkBackService.getServiceContext() == null) {
                    startTalkBackService();
                }
                // Uses the item saved at the tap, as noted at mSelectedItem.
                launcherTalkBackOrViewVideoActivity(mSelectedItem);
            } else {
                showToast(getString(R.string.UserDeniedPermission));
            }
        }
    }

    private void startTalkBackService() {
        Intent intent = new Intent(VideoMonitorListActivity.this, TalkBackService.class);
        intent.setAction("PortSip.AndroidSample.Test.REGIEST");
        // From Android O on, the service must be started as a foreground service, which must then
        // call startForeground within the system time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }
}
