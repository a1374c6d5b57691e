/*
 * The building id extra picks the data source: a non-empty value queries lifts by building,
 * otherwise the installation id extra is used. Both responses go through showLifts, which fills
 * lifts with an id and device number for each row and builds a matching list of names for a
 * multiple-choice ListView. On confirm, the checked positions are matched to lifts by index to
 * build the result intent.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseKVEntity;
import com.obdetix.service.helper.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择梯号：按安装单（同合同的其他电梯）或按楼盘列出电梯，多选后返回。
 * 按安装单返回以逗号连接的梯号 choose_lift_number_result，按楼盘返回 choose_lift_list（id 与梯号）
 */
public class ChooseLiftNumberActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.emptyView)
    private View emptyView;

    /**
     * Entry i is ListView row i; this index match is what lets click_confirm map checked positions
     * back to ids.
     */
    private final List<MyBaseKVEntity> lifts = new ArrayList<>();
    private String mBuildingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_lift_number);
        x.view().inject(this);
        ((TextView) titleBar.findViewById(R.id.title)).setText("选择梯号");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setEmptyView(emptyView);
        mBuildingId = getIntent().getStringExtra("extra_buildingid");
        HttpCallback callback = new HttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                showLifts((JSONArray) data);
            }
        };
        // TextUtils.isEmpty treats null and "" the same, so a missing building extra falls back to
        // the installation query.
        if (!TextUtils.isEmpty(mBuildingId)) {
            HttpHelper.getLiftNumberListByBuildingid(mBuildingId, callback);
        } else {
            HttpHelper.getLiftNumberList(getIntent().getStringExtra("extra_installationId"), callback);
        }
    }

    private void showLifts(JSONArray array) {
        // Cleared so a second response replaces the rows instead of duplicating them.
        lifts.clear();
        List<String> names = new ArrayList<>();
        // A null array leaves both lists empty, and the ListView then shows emptyView.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject lift = array.optJSONObject(i);
            lifts.add(new MyBaseKVEntity().setId(lift.optString("id")).setName(lift.optString("deviceno")));
            names.add(lift.optString("deviceno"));
        }
        // A new adapter is set on each load, which clears any earlier check marks.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    @Event(R.id.btn_confirm)
    private void click_confirm(View view) {
        ArrayList<MyBaseKVEntity> chosen = new ArrayList<>();
        for (int i = 0; i < lifts.size(); i++) {
            if (listView.isItemChecked(i)) chosen.add(lifts.get(i));
        }
        if (chosen.size() == 0) {
            showToast("请选择梯号");
            return;
        }
        Intent data = new Intent();
        // Uses the same test as onCreate, so the result format always matches the query that
        // filled the list.
        if (!TextUtils.isEmpty(mBuildingId)) {
            data.putParcelableArrayListExtra("choose_lift_list", chosen);
        } else {
            StringBuilder numbers = new StringBuilder();
            for (MyBaseKVEntity lift : chosen) {
                // A comma goes only between names, so lifts "1#" and "3#" give "1#,3#" with no
                // trailing comma.
                if (numbers.length() > 0) numbers.append(",");
                numbers.append(lift.getName());
            }
            data.putExtra("choose_lift_number_result", numbers.toString());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
