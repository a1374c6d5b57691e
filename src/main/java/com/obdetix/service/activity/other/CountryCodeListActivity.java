/*
 * Lists the dial codes stored in the local database, marks the code passed in as "prevCode"
 * (default "86"), and returns the current code as "newCode" when the screen closes. onCreate
 * builds the RecyclerView and its adapter first, and initData then loads the list, locates the
 * marked row and scrolls to it. The adapter and the click handler share countryCodeList, prevCode
 * and prevIndex. A tap on an unmarked row moves the mark, blocks input for 200 ms, and then leaves
 * through onBackPressed.
 */
package com.obdetix.service.activity.other;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.app.DorvaDexApp;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.db.DialCode;
import com.me.support.utils.DBUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// 国家区号列表
public class CountryCodeListActivity extends MyBaseActivity {
    @ViewInject(R.id.recyclerView) private RecyclerView recyclerView;

    /**
     * The adapter reads this list directly. getItemCount treats null as 0, because findAll may
     * replace the initial empty list with null.
     */
    private List<DialCode> countryCodeList = new ArrayList<>();

    // 选中、新选中
    private String prevCode = "86";
    /**
     * The row index of prevCode. It stays at its old value, 0 at start, when no row matches.
     */
    private int prevIndex = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countrycodelist);
        x.view().inject(this);

        initViews();

        initData();
    }

    /**
     * The search stops at the first row whose dial code equals prevCode. For duplicate codes, the
     * earliest row wins.
     */
    private void findPrevIndex() {
        if(countryCodeList == null) {// 列表数据可能未初始化
            return;
        }
        for(int i=0; i<countryCodeList.size(); i++) {
            if(countryCodeList.get(i).getDialCode().equals(prevCode)) {
                prevIndex = i;
                break;
            }
        }
    }

    private void initData() {
        if(getIntent().hasExtra("prevCode")) {
            prevCode = getIntent().getStringExtra("prevCode");
        }

        try {
            // When the first query returns nothing, the table is initialised once more and queried
            // again. If it is still empty, nothing is refreshed or scrolled.
            countryCodeList = DBUtils.getDbManager().findAll(DialCode.class);
            if(countryCodeList == null || countryCodeList.size() == 0) {
                // 数据库没有读取到数据
                DorvaDexApp.getInstance().initCountryCodeDatabase();// 再次初始化数据库表
                countryCodeList = DBUtils.getDbManager().findAll(DialCode.class);// 再次查询
                if (countryCodeList != null && countryCodeList.size() > 0) {
                    findPrevIndex();
                    // The adapter is already set here only because initViews runs before initData
                    // in onCreate.
                    recyclerView.getAdapter().notifyDataSetChanged();
                    recyclerView.scrollToPosition(prevIndex);
                }
            } else {
                findPrevIndex();
                recyclerView.getAdapter().notifyDataSetChanged();
                recyclerView.scrollToPosition(prevIndex);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            findViewById(R.id.titleContainer).setElevation(DensityUtils.widthPercentToPix(0.005));// 标题投影
        }

        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(CountryCodeListActivity.this).inflate(R.layout.choice_item_layout, null);
                return new RecyclerView.ViewHolder(inflate) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                final DialCode country = countryCodeList.get(position);

                ((ViewGroup)holder.itemView).getChildAt(1).setVisibility(View.GONE);
                holder.itemView.findViewById(androidx.media.R.id.icon).setVisibility(View.GONE);
                ((TextView)holder.itemView.findViewById(R.id.name)).setText(
                                (LanguageUtils.getCurrentAPILanguage().equals("zh-cn") ? country.getName_cn() : country.getCountryName())
                                + "(" + country.getDialCode() + ")");
                // A disabled indicator marks the selected row. Clicks on that row return early, so
                // picking the current code again does nothing.
                holder.itemView.findViewById(R.id.indicator).setEnabled(!prevCode.equals(country.getDialCode()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!holder.itemView.findViewById(R.id.indicator).isEnabled()) {
                            return;
                        }

                        prevCode = country.getDialCode();
                        // The old row is refreshed using the previous prevIndex before
                        // findPrevIndex moves it to the new row, which clears the old mark.
                        recyclerView.getAdapter().notifyItemChanged(prevIndex);// 更新上次选中
                        holder.itemView.findViewById(R.id.indicator).setEnabled(false);
                        findPrevIndex();

                        // maskOperation(true) is held through the 200 ms delay and released just
                        // before leaving.
                        maskOperation(true);
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                maskOperation(false);
                                onBackPressed();
                            }
                        }, 200);
                    }
                });

                // The row is measured with unspecified sizes, passed as 0 and 0.
                holder.itemView.measure(0, 0);
            }

            @Override
            public int getItemCount() {
                return countryCodeList == null ? 0 : countryCodeList.size();
            }
        });
    }

    /********************************** UI操作 **********************************************/
    @Event(R.id.btn_back)
    private void click_back_iv(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Every exit runs through here: the back button, system back and the post-selection delay.
        // Each returns RESULT_OK with the current prevCode, which is the original code if nothing
        // was picked.
        setResult(RESULT_OK, new Intent().putExtra("newCode", prevCode));
        super.onBackPressed();
    }


}
