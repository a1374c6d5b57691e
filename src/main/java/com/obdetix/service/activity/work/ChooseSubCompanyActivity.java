/*
 * Picker screen that loads the companies the user may manage and returns the tapped one's id to
 * the caller. mCompanyList is shared by reference with the adapter, so the network callback
 * refills that same list and then notifies the adapter. The empty view is shown only after a load
 * that yields no rows. Choosing a row sets RESULT_OK with the id under choose_sub_company_result
 * and closes the screen.
 */
package com.obdetix.service.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.obdetix.service.helper.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分公司：列出可管辖的企业，点选一个后把它的ID（choose_sub_company_result）带回。
 */
public class ChooseSubCompanyActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView)
    private View emptyView;

    /**
     * Backing list for the adapter. It must be changed in place and never replaced, or the adapter
     * keeps showing the old list.
     */
    private List<JSONObject> mCompanyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sub_company);
        x.view().inject(this);

        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("选择分公司");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<JSONObject>(mCompanyList, R.layout.item_controlled_company) {
            @Override
            public void convert(MyViewHolder holder, JSONObject company, int position) {
                ((TextView) holder.itemView).setText(company.optString("name"));
                // Each bind installs a listener that captures this row's company. The returned id
                // is that row's "id" field, or an empty string when the field is absent.
                holder.setOnItemClickListener(v -> {
                    setResult(RESULT_OK, new Intent().putExtra("choose_sub_company_result", company.optString("id")));
                    finish();
                });
            }
        });

        HttpHelper.getControlledCompanyList(new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                // Clearing first makes a repeated load replace the rows instead of appending to
                // them. A null result leaves the list empty and shows the empty view.
                mCompanyList.clear();
                JSONArray data = (JSONArray) result;
                for (int i = 0; data != null && i < data.length(); i++) {
                    mCompanyList.add(data.optJSONObject(i));
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                emptyView.setVisibility(mCompanyList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
