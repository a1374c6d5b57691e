/*
 * Runs one of three member screens, chosen in onCreate from the intent. It reads the title, the
 * hint for an empty pick, the operationType and the companiesId, then sets the list adapter up
 * before starting the load. loadMembers asks one of three server queries and fills the single
 * workers list that the adapter, the search screen and the confirm button all read. A pick is
 * stored on the Worker objects themselves, so it stays on recycled rows and on rows handled
 * through search. Confirm then collects the selected workers into the result.
 */
package com.obdetix.service.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.PermissionChecker;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.fragment.takePicture.ChooseContacterFragment;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 班组信息 / 人员选择. Opened with "name" it lists the members of the user's team. Opened with
 * "chooseTaskMember" it picks whom a maintenance order ("isEmergencyComein": a repair, "isErpComeIn":
 * an ERP order) is transferred to; with "chooseSendTaskMember" whom installation work of
 * "operationType" (1 install, 2 debug, 3 inspection, 4 spot check) is dispatched to, its options
 * as extras or as one JSON string under ChooseContacterFragment.EXTRA_PARAMSJSON. The picked
 * workers go back as "members" (a Worker list) and "memberIds" (their ids joined by commas).
 */
public class ClassInfoActivity extends MyBaseActivity {

    /**
     * Indexed by operationType when its label is built; index 0 repeats index 1's name and serves
     * as the fallback, so operationType 7 shows the same name as 1, while 3 uses TASK_NAMES[3].
     */
    private static final String[] TASK_NAMES = {"安装", "安装", "调试", "检验", "抽查"};

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView)
    private View emptyView;
    @ViewInject(R.id.btn_confirm)
    private View btn_confirm;

    /**
     * The only copy of the loaded members; its elements carry the selection flags that the confirm
     * button reads.
     */
    private final List<Worker> workers = new ArrayList<>();
    /**
     * Set by the mere presence of the extra, whatever its value, while chooseSendTaskMember needs
     * the boolean extra to be true.
     */
    private boolean chooseTaskMember;
    private boolean chooseSendTaskMember;
    /**
     * Stays 1 unless the extras or the JSON give another value; it goes to the dispatch query, the
     * row label and the search screen.
     */
    private int operationType = 1;
    /**
     * Empty unless the JSON options supply it; only the dispatch query uses it.
     */
    private String companiesId = "";
    /**
     * Null in plain list mode, where the confirm button that would show it is hidden.
     */
    private String hintByNotChoosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_info);
        // Must run before any use of the @ViewInject fields below; until then they are null.
        x.view().inject(this);

        chooseTaskMember = getIntent().hasExtra("chooseTaskMember");
        chooseSendTaskMember = getIntent().getBooleanExtra("chooseSendTaskMember", false);
        String title = getIntent().getStringExtra("name");
        // Dispatch mode is checked first, so when both picking extras are present the dispatch
        // title, hint and query win.
        if (chooseSendTaskMember) {
            // The title comes from the "titile" key and replaces any "name" extra.
            title = getIntent().getStringExtra("titile");
            hintByNotChoosed = getIntent().getStringExtra("hintByNotChoosed");
            operationType = getIntent().getIntExtra("operationType", 1);
            // When the JSON string is present its values replace the extras, and optString turns
            // missing keys into "". A string that fails to parse throws in the JSONObject
            // constructor, so none of its values are applied and those from the extras stay.
            if (getIntent().hasExtra(ChooseContacterFragment.EXTRA_PARAMSJSON)) {
                try {
                    JSONObject params = new JSONObject(getIntent().getStringExtra(ChooseContacterFragment.EXTRA_PARAMSJSON));
                    operationType = params.optInt("operationType", 1);
                    title = params.optString("titile");
                    hintByNotChoosed = params.optString("hintByNotChoosed");
                    companiesId = params.optString("companiesId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (chooseTaskMember) {
            // Transfer mode ignores any "name" extra and uses fixed strings.
            title = getString(R.string.ChooseTransferMember);
            hintByNotChoosed = getString(R.string.PleaseChooseMember);
        }
        // A null or "" title, including one left empty by the JSON, falls back to the team members
        // title.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.TeamMembers);
        }

        ((TextView) titleBar.findViewById(R.id.title)).setText(title);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        // The confirm button appears only in the two picking modes.
        btn_confirm.setVisibility(chooseTaskMember || chooseSendTaskMember ? View.VISIBLE : View.GONE);

        // The adapter has to exist before loading starts, since onSuccess calls
        // notifyDataSetChanged on recyclerView.getAdapter().
        initRecyclerView();
        loadMembers();
    }

    private void loadMembers() {
        MyBaseHttpHelper.OnHttpFinishCallback callback = new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object data) {
                // Each successful load replaces the earlier list, so selections made before a
                // reload are lost.
                workers.clear();
                // Each array element becomes a Worker, with opt defaults of "", false or 0 for
                // missing keys. Any other non-null data is taken as an already built Worker list,
                // and null leaves the list empty.
                if (data instanceof JSONArray) {
                    JSONArray array = (JSONArray) data;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        workers.add(new Worker(item.optString("id"))
                                .setName(item.optString("name"))
                                .setTel(item.optString("tel"))
                                .setAvatar(item.optString("avatar"))
                                .setPost(item.optString("post"))
                                .setLeader(item.optBoolean("isLeader"))
                                .setHasOpCert(item.optBoolean("hasOpCert"))
                                .setHasQaInspection(item.optBoolean("hasQaInspection"))
                                .setPrincipalTotal(item.optInt("principalTotal"))
                                .setWaitAcceptTotal(item.optInt("waitAcceptTotal")));
                    }
                } else if (data != null) {
                    workers.addAll((List<Worker>) data);
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                // The empty view is shown exactly when no workers are loaded.
                emptyView.setVisibility(workers.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
                // An error leaves the previous list as it was, and the empty view follows that
                // list.
                emptyView.setVisibility(workers.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        // Queries are tried in the order dispatch, transfer, team, matching the order of the title
        // choice in onCreate.
        if (chooseSendTaskMember) {
            HttpHelper.getProjectLeaderByOperationType(String.valueOf(operationType), companiesId, callback);
        } else if (chooseTaskMember) {
            // A maintenance order goes to someone of the user's team, a repair or an ERP order to
            // anyone of the company.
            HttpHelper.getMaintenancePersonnelByTransferType(getIntent().getBooleanExtra("isEmergencyComein", false)
                    || getIntent().getBooleanExtra("isErpComeIn", false), callback);
        } else {
            // Plain list mode shows the team of the logged-in user.
            HttpHelper.getTeamMembersByTeamId(UserHelper.getUserWorkTeamId(), callback);
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The holder keeps no view references, so every bind looks its views up by id
                // again.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.class_member_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Worker worker = workers.get(position);
                View item = holder.itemView;
                ((SwipeRevealLayout) item.findViewById(R.id.SwipeRevealLayout)).setLockDrag(true);
                x.image().bind((ImageView) item.findViewById(R.id.headImg), worker.getAvatar(), BitmapUtils.getUserHeadImageOptions(true));
                ((TextView) item.findViewById(R.id.name)).setText(worker.getName());
                ((TextView) item.findViewById(R.id.description)).setText(worker.getPost());
                TextView opCertState = item.findViewById(R.id.operationCertState);
                TextView qaState = item.findViewById(R.id.qualityInspectorCertState);
                ImageView icOpCert = item.findViewById(R.id.ic_opCert);
                ImageView icQa = item.findViewById(R.id.ic_qaInspector);
                // Dispatch mode reuses both certificate text views: the first holds the label for
                // this work type, the second the worker's principalTotal in red.
                if (chooseSendTaskMember) {
                    // The dispatch picker shows how much work of this type each worker already has.
                    icOpCert.setVisibility(View.GONE);
                    icQa.setVisibility(View.GONE);
                    // With operationType 2 this reads "当前" + TASK_NAMES[2] + "任务(台)"; a value past
                    // the table uses TASK_NAMES[0].
                    opCertState.setText("当前" + TASK_NAMES[operationType < TASK_NAMES.length ? operationType : 0] + "任务(台)");
                    qaState.setText(String.valueOf(worker.getPrincipalTotal()));
                    qaState.setTextColor(getResColor(R.color.red_app));
                } else {
                    // Each icon is tinted with its own colour when the worker holds that
                    // certificate and grey when not, with the matching qualified or unqualified
                    // text.
                    icOpCert.setColorFilter(Color.parseColor(worker.hasOpCert() ? "#17D548" : "#999999"));
                    opCertState.setText(worker.hasOpCert() ? R.string.Qualified : R.string.Unqualified);
                    icQa.setColorFilter(Color.parseColor(worker.hasQaInspection() ? "#1296DB" : "#999999"));
                    qaState.setText(worker.hasQaInspection() ? R.string.Qualified : R.string.Unqualified);
                }

                boolean choosing = chooseTaskMember || chooseSendTaskMember;
                View call = item.findViewById(R.id.call);
                View selectIcon = item.findViewById(R.id.selectIcon);
                call.setVisibility(choosing ? View.GONE : View.VISIBLE);
                selectIcon.setVisibility(choosing ? View.VISIBLE : View.GONE);
                // The check state comes from the Worker each time, so a recycled row shows the
                // right state for its new position.
                selectIcon.setSelected(worker.isSelected());
                // Outside the picking modes a tap on the row does nothing.
                item.findViewById(R.id.topLayout).setOnClickListener(v -> {
                    if (choosing) {
                        worker.setSelected(!worker.isSelected());
                        selectIcon.setSelected(worker.isSelected());
                    }
                });
                call.setOnClickListener(v -> {
                    // Without CALL_PHONE the tap only requests the permission and no call dialog
                    // opens.
                    if (PermissionChecker.getInstance(ClassInfoActivity.this).checkPermission(Manifest.permission.CALL_PHONE)) {
                        CommonDialogUtils.showCallPhoneDialog(ClassInfoActivity.this, worker.getTel());
                    } else {
                        ActivityCompat.requestPermissions(ClassInfoActivity.this, new String[]{Manifest.permission.CALL_PHONE}, ActivityHelper.REQUEST_CALL_PHONE_PERMISSION);
                    }
                });
                // The divider is hidden only on the last row.
                item.findViewById(R.id.divideFL).setVisibility(position + 1 == workers.size() ? View.GONE : View.VISIBLE);
            }

            @Override
            public int getItemCount() {
                return workers.size();
            }
        });
    }

    /**
     * Both clicks reach this method through the xUtils injection done in onCreate.
     */
    @Event({R.id.searchBar, R.id.btn_confirm})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchBar:
                // SearchActivity searches the list this screen holds, by name or pinyin initials.
                SearchActivity.workerList = workers;
                // SearchActivity.workerList now refers to this same list, not a copy, and the mode
                // and operationType go along as extras.
                startActivity(new Intent(this, SearchActivity.class)
                        .putExtra("hint", getString(R.string.Search))
                        .putExtra("type", 0)
                        .putExtra("operationType", operationType)
                        .putExtra("chooseSendTaskMember", chooseSendTaskMember));
                break;
            case R.id.btn_confirm:
                // Collects the selected workers in list order. With workers "12" and "7" selected,
                // memberIds becomes "12,7", since the first id gets no comma.
                ArrayList<Worker> members = new ArrayList<>();
                StringBuilder memberIds = new StringBuilder();
                for (Worker worker : workers) {
                    if (worker.isSelected()) {
                        members.add(worker);
                        memberIds.append(memberIds.length() == 0 ? "" : ",").append(worker.getId());
                    }
                }
                // With nothing picked, the screen shows the hint and stays open.
                if (members.isEmpty()) {
                    showToast(hintByNotChoosed);
                    return;
                }
                // The workers go back as a parcelable list and their ids as one string, then
                // finish returns the result to the caller.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("members", members)
                        .putExtra("memberIds", memberIds.toString()));
                finish();
                break;
        }
    }
}
