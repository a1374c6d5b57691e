/*
 * Shows the company's members as an alphabetic contact list grouped by the first upper-case pinyin
 * letter of each name, with a floating group title, a letter side bar and a search entry. When the
 * screen resumes with no groups, loadMemberData fetches the members over HTTP. handleMemberData
 * filters the JSON and turns it into Worker objects, then sorts them into workerGroups and rebinds
 * the side bar. The success callback then installs a fresh adapter built by geneAdapter. A scroll
 * listener keeps flowGroupTitle in step with the headers near the top. Tapping the search bar
 * hands allWorkers to SearchActivity by reference.
 */
package com.obdetix.service.activity.tab;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.entity.WorkerGroup;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.utils.PinYinUtil;
import com.obdetix.service.widget.NameGroupViewHolder;
import com.obdetix.service.widget.NameItemViewHolder;
import com.obdetix.service.widget.WaveSideBarView;
import com.githang.groundrecycleradapter.GroupRecyclerAdapter;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.PermissionChecker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Runs as a tab inside MainActivity: fatherActivity, inherited from MyBaseActivity, is used for
 * the registration in onCreate and as the source of the search transition.
 */
public class ContactBookTab extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.cancel)
    private View cancel;

    @ViewInject(R.id.flowGroupTitle)
    private TextView flowGroupTitle;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.sideBar)
    private WaveSideBarView sideBarView;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    /**
     * Set in initRecyclerView to keep at most one swipe row open; closeLayout is called with
     * openedId when a group header is touched or the side bar letter changes.
     */
    private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    private String openedId = "";//当前打开项的id

    private List<String> data = new ArrayList<>();
    /**
     * Filtered and sorted workers from the last successful load; the same list is passed to the
     * side bar's setData and assigned to SearchActivity.workerList.
     */
    private List<Worker> allWorkers = new ArrayList<>();
    /**
     * One WorkerGroup per distinct first pinyin letter, in sorted order; while it is empty,
     * onResume loads again.
     */
    private List<WorkerGroup> workerGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this tab in MainActivity.contactTab; the cast assumes the parent is a
        // MainActivity.
        if (fatherActivity != null)
            ((MainActivity) fatherActivity).contactTab = this;
        // The layout must be set before x.view().inject fills the @ViewInject fields, and the init
        // calls below use those fields.
        setContentView(R.layout.activity_contact_book);
        x.view().inject(this);

        initTitleBar();
        initRecyclerView();
        initRefreshView();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.ContactBook);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewBinderHelper.setOpenOnlyOne(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The two topmost attached children decide the floating title: group headers are
                // bound as TextViews, member rows are not.
                View child1 = recyclerView.getChildAt(0);
                View child2 = recyclerView.getChildAt(1);
                if (child1 instanceof TextView) {
                    flowGroupTitle.setText(((TextView) child1).getText());
                    ((RelativeLayout.LayoutParams) flowGroupTitle.getLayoutParams()).topMargin = 0;
                    flowGroupTitle.requestLayout();
                } else if (child2 instanceof TextView) {
                    // When the second child is a header, the floating title shows the letter
                    // before it in the side bar's list; index 0 (the first letter) or -1 (not
                    // listed) leaves the text unchanged.
                    int index = sideBarView.getLetters().indexOf(((TextView) child2).getText().toString());
                    if (index > 0)
                        flowGroupTitle.setText(sideBarView.getLetters().get(index - 1));
                    ((RelativeLayout.LayoutParams) flowGroupTitle.getLayoutParams()).topMargin = Math.min(child2.getTop() - DensityUtils.transDPtoPIX(48), 0);
                    flowGroupTitle.requestLayout();
                } else {
                    ((RelativeLayout.LayoutParams) flowGroupTitle.getLayoutParams()).topMargin = 0;
                    flowGroupTitle.requestLayout();
                }
            }
        });
    }

    /**
     * Builds a fresh two-level adapter over the given groups: group rows use
     * contactbook_item_title and member rows use class_member_item. loadMemberData calls this
     * after every successful load instead of updating an old adapter.
     */
    private GroupRecyclerAdapter<WorkerGroup, NameGroupViewHolder, NameItemViewHolder> geneAdapter(List<WorkerGroup> workerGroups) {
        return new GroupRecyclerAdapter<WorkerGroup, NameGroupViewHolder, NameItemViewHolder>(workerGroups) {
            @Override
            protected NameGroupViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new NameGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contactbook_item_title, parent, false)) {};
            }

            @Override
            protected NameItemViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new NameItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.class_member_item, parent, false)) {};
            }

            @Override
            protected void onBindGroupViewHolder(NameGroupViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(workerGroups.get(position).getName());
                holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN closes the open row, and returning false lets the touch
                        // go on to the header's normal handling.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (!openedId.isEmpty()) {
                                viewBinderHelper.closeLayout(openedId);
                                openedId = "";
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            protected void onBindChildViewHolder(NameItemViewHolder holder, int groupPosition, int childPosition) {
                // Tags the row with its group and child index, e.g. "2-0" for the first worker of
                // the third group.
                holder.itemView.setTag(groupPosition + "-" + childPosition);
                Worker worker = workerGroups.get(groupPosition).getWorkerList().get(childPosition);

                SwipeRevealLayout swipeView = holder.itemView.findViewById(R.id.SwipeRevealLayout);
                TextView name = holder.itemView.findViewById(R.id.name);
                TextView description = holder.itemView.findViewById(R.id.description);
                View topLayout = holder.itemView.findViewById(R.id.topLayout);
                View delete = holder.itemView.findViewById(R.id.delete);
                ImageView headImg = holder.itemView.findViewById(R.id.headImg);
                ImageView ic_opCert = holder.itemView.findViewById(R.id.ic_opCert);
                TextView operationCertState = holder.itemView.findViewById(R.id.operationCertState);
                ImageView ic_qaInspector = holder.itemView.findViewById(R.id.ic_qaInspector);
                TextView qualityInspectorCertState = holder.itemView.findViewById(R.id.qualityInspectorCertState);
                View call = holder.itemView.findViewById(R.id.call);
                View selectIcon = holder.itemView.findViewById(R.id.selectIcon);
                ((ViewGroup.MarginLayoutParams) call.getLayoutParams()).rightMargin = DensityUtils.widthPercentToPix(0.1);
                call.setVisibility(View.VISIBLE);
                selectIcon.setVisibility(View.GONE);
                // Green for an operation certificate or blue for a quality inspection marks one
                // that is held, and gray marks one that is missing, each with matching Qualified
                // or Unqualified text.
                ic_opCert.setColorFilter(Color.parseColor(worker.hasOpCert() ? "#17D548" : "#999999"));
                operationCertState.setText(worker.hasOpCert() ? R.string.Qualified : R.string.Unqualified);
                ic_qaInspector.setColorFilter(Color.parseColor(worker.hasQaInspection() ? "#1296DB" : "#999999"));
                qualityInspectorCertState.setText(worker.hasQaInspection() ? R.string.Qualified : R.string.Unqualified);
                FrameLayout divideFL = holder.itemView.findViewById(R.id.divideFL);
                // Hides the divider under the last member of a group; in a group of 3,
                // childPosition 2 has none.
                if (childPosition == workerGroups.get(groupPosition).getWorkerList().size() - 1) {
                    divideFL.setVisibility(View.GONE);
                } else {
                    divideFL.setVisibility(View.VISIBLE);
                }
                x.image().bind(headImg, worker.getAvatar(), BitmapUtils.getUserHeadImageOptions(true));
                name.setText(worker.getName());
                description.setText(worker.getPost());
                topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps only act while the row is closed, so a tap on a swiped-open row
                        // does nothing here.
                        if (swipeView.isClosed()) {
                            showToastWithIcon(name.getText().toString(), R.drawable.ic_info_yellow);
                        }
                    }
                });
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (swipeView.isClosed()) {
                            // Without the CALL_PHONE permission, the tap asks for it with request
                            // code REQUEST_CALL_PHONE_PERMISSION and does not show the dialog. The
                            // user has to tap again after granting it.
                            if (PermissionChecker.getInstance(ContactBookTab.this).checkPermission(Manifest.permission.CALL_PHONE)) {
                                CommonDialogUtils.showCallPhoneDialog(ContactBookTab.this, worker.getTel());
                            } else {
                                ActivityCompat.requestPermissions(ContactBookTab.this, new String[]{Manifest.permission.CALL_PHONE}, ActivityHelper.REQUEST_CALL_PHONE_PERMISSION);
                            }
                        }
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the row with animation is all this button does here.
                        swipeView.close(true);
                    }
                });
                swipeView.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
                    @Override
                    public void onOpened(SwipeRevealLayout view) {
                        super.onOpened(view);
                    }
                });
                // Dragging is locked, so rows do not open by a swipe gesture.
                swipeView.setLockDrag(true);
            }

            @Override
            protected int getChildCount(WorkerGroup group) {
                return group.getWorkerList().size();
            }
        };
    }

    private void initRefreshView() {
        // Pull-down shows the default header up to twice its height; the listener ends the refresh
        // 3000 ms later through the activity handler and does not reload members.
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.white, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getHandler().postDelayed(refreshLayout::finishRefresh, 3000);
            }
        });
    }

    /**
     * Hooks the side bar to the list and passes it allWorkers with Worker::getName as the name
     * reader. handleMemberData calls this after each rebuild so the bar is rebound to the new
     * data.
     */
    private void initSideBarView() {
        sideBarView.setRecyclerView(recyclerView);
        sideBarView.setOffsetGroupSize(true);
        sideBarView.setData(allWorkers, Worker::getName, 0);
        // Touching a new letter on the side bar closes any open swipe row first.
        sideBarView.setOnTouchLetterChangeListener(letter -> {
            if (!openedId.isEmpty()) {
                viewBinderHelper.closeLayout(openedId);
                openedId = "";
            }
        });
    }

    @Event({R.id.searchBar})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.searchBar:
                // Hands the list to the search screen through a static field before starting it.
                SearchActivity.workerList = allWorkers;
                // Shared-element transition from fatherActivity: the search bar's first child and
                // the cancel view are matched to the names "searchBar" and "cancelSearch".
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        fatherActivity, Pair.create(searchBar.getChildAt(0), "searchBar"),
                        Pair.create(cancel, "cancelSearch"));
                startActivity(new Intent(this, SearchActivity.class)
                                .putExtra("hint", getString(R.string.Search))
                                .putExtra("type", 0),
                        options.toBundle());
                break;
        }
    }

    public void loadMemberData() {
        // The loading frame shows on start and hides in onFinish; on error only a toast appears
        // and the current list stays as it is.
        HttpHelper.getAllCompanyMembers(new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object result) {
                // The data is rebuilt first, then a new adapter is installed over the rebuilt
                // workerGroups; the result is cast to a JSONArray.
                handleMemberData((JSONArray) result);
                recyclerView.setAdapter(geneAdapter(workerGroups));
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onError(String result) {
                showToast(result);
            }
        });
    }

    private void handleMemberData(JSONArray membersData) {
        // Clearing both lists makes each load replace the old data rather than add to it.
        allWorkers.clear();
        workerGroups.clear();
        for (int i = 0; i < membersData.length(); i++) {
            // On Android, optString returns "" for a missing key and "null" for a JSON null, which
            // is why the name is checked for both.
            JSONObject memberData = membersData.optJSONObject(i);
            if (memberData.optString("mobile").equals(UserHelper.getUserTelephone()) || memberData.optString("name") == null
                    || memberData.optString("name").equals("null") || memberData.optString("name").isEmpty()) //过滤自己及无名成员
                continue;
            // optInt falls back to 0, so a missing leader or certificate field reads as false.
            allWorkers.add(new Worker(memberData.optString("id"))
                    .setName(memberData.optString("name"))
                    .setTel(memberData.optString("mobile"))
                    .setLeader(memberData.optInt("isLeader") > 0)
                    .setAvatar(memberData.optString("icon"))
                    .setPost(memberData.optString("category_dictText"))
                    .setHasOpCert(memberData.optInt("operationCertificateStatus") > 0)
                    .setHasQaInspection(memberData.optInt("qualityInspectionStatus") > 0));
        }

        // Sorts by the first upper-case pinyin character only; Collections.sort is stable, so
        // members that share a letter keep the server's order.
        Collections.sort(allWorkers, (o1, o2) ->
                Character.compare(PinYinUtil.getPinyin(o1.getName()).toUpperCase().charAt(0),
                        PinYinUtil.getPinyin(o2.getName()).toUpperCase().charAt(0)));

        // '\0' starts the scan so that the first worker opens a new group. Example: pinyin
        // initials A, A, B give group "A" with two workers and group "B" with one.
        char pin = '\0';
        for (Worker worker : allWorkers) {
            String pinyin = PinYinUtil.getPinyin(worker.getName()).toUpperCase();
            if (pin != pinyin.charAt(0)) {
                pin = pinyin.charAt(0);
                workerGroups.add(new WorkerGroup(String.valueOf(pin)).setName(String.valueOf(pin)));
            }
            // The last group added belongs to the current letter, because the list is sorted by
            // that letter.
            workerGroups.get(workerGroups.size() - 1).addWorker(worker);
        }
        initSideBarView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only when no groups exist, so returning to the tab keeps the list; a load that
        // kept no members is retried on each resume.
        if (workerGroups.size() <= 0) {
            loadMemberData();
        }
    }
}
