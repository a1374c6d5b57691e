/*
 * Shows project notifications, each with a small form of detail lines, as a paged, pull-to-refresh
 * list with an empty-state view. Tapping a row reports it as read and passes the item's JSON data
 * to a push-message strategy chosen by its redirectStep, which may return an Intent to open.
 * Refresh and load-more state is kept in the isRefresh and isLoadMore fields rather than passed as
 * arguments. The listeners must therefore set both fields before calling getMessages, whose
 * callbacks read them when they run. A screen opened with request code 200 that returns RESULT_OK
 * triggers an automatic refresh, which reloads page one.
 */
package com.obdetix.service.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.entity.FormLineItem;
import com.obdetix.service.entity.WorkNotificationItem;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MessageHelper;
import com.obdetix.service.utils.TimeUtils;
import com.obdetix.service.widget.FormLineView;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.push.strategy.AbstractPushMessageStrategy;
import com.me.support.push.strategy.PushMessageStrategyHandlerFactory;
import com.me.support.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProjectNotificationActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView)
    private View emptyView;

    /**
     * Page number sent as pageNum. Load-more raises it before the request and refresh sets it back
     * to 1.
     */
    private int pageNum = 1;
    /**
     * Both start false, so the load from onCreate counts as the first load and shows the loading
     * frame. The fields keep their last values until the next pull changes them.
     */
    private boolean isRefresh = false, isLoadMore = false;
    /**
     * Handed to CommonRecyclerViewAdapter at construction, so getMessages changes this same list
     * in place and then notifies the adapter.
     */
    List<WorkNotificationItem> mWorkNotificationItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_project_notification);
        x.view().inject(this);

        initTitleBar();
        initRecyclerView();
        initRefreshView();

        getMessages();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.ProjectNotification);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<WorkNotificationItem>(mWorkNotificationItems,
                R.layout.worknotification_item) {

            @Override
            public void convert(MyViewHolder holder, WorkNotificationItem notificationItem, int position) {
                View contentView = holder.itemView.findViewById(R.id.content);
                TextView title = holder.itemView.findViewById(R.id.title);
                TextView time = holder.itemView.findViewById(R.id.time);
                TextView description = holder.itemView.findViewById(R.id.description);
                ViewGroup llDetailForm = holder.itemView.findViewById(R.id.detailForm);
                View space = holder.itemView.findViewById(R.id.space);
                ImageView stepInDetail = holder.itemView.findViewById(R.id.stepInDetail);

                MessageHelper.markReadTitle(title, notificationItem.isRead());
                time.setText(TimeUtils.getElapsedString(ProjectNotificationActivity.this, notificationItem.getTimeStamp()));
                title.setText(notificationItem.getTitle());
                // Overdue items show both title and description in the highlight color. Others use
                // the normal input and light text colors, which must be set each time because rows
                // are recycled.
                title.setTextColor(notificationItem.isOverdue() ? getResColor(R.color.highLightColor) : getResColor(R.color.textInputColor));
                description.setVisibility(notificationItem.getDescription().isEmpty() ? View.GONE : View.VISIBLE);
                description.setText(notificationItem.getDescription());
                description.setTextColor(notificationItem.isOverdue() ? getResColor(R.color.highLightColor) : getResColor(R.color.textLightColor));
                // The detail form is rebuilt from scratch on each bind. Without clearing it first,
                // a recycled row would keep the lines of its previous item.
                llDetailForm.removeAllViews();
                // A deposit-cause or refusal-cause line with empty content is skipped. Any other
                // head is shown even when its content is empty.
                for (FormLineItem formLineItem : notificationItem.getDetails()) {
                    //测试不填写的特殊原因
                    if (formLineItem.getHead().equals(getString(R.string.DepositCause)) ||
                            formLineItem.getHead().equals(getString(R.string.RefusalCause))) {
                        if (TextUtils.isEmpty(formLineItem.getContent())) {
                            continue;
                        }
                    }
                    FormLineView formLine = new FormLineView(llDetailForm.getContext());
                    llDetailForm.addView(formLine);
                    // Width is set after addView, since getLayoutParams is only filled in once the
                    // line has a parent.
                    formLine.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    formLine.setAutoHeight();
                    // Head column width and text size come from DensityUtils percentage helpers
                    // with fixed fractions, 0.14 and 0.0325, so they scale with the screen rather
                    // than using fixed sizes.
                    formLine.setFormHeadWidth(DensityUtils.widthPercentToPix(0.14));
                    // setPadding takes raw pixels, so the 4 above and below is not scaled by
                    // screen density.
                    formLine.setPadding(0, 4, 0, 4);
                    formLine.getFormHead().setText(formLineItem.getHead());
                    formLine.getFormHead().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0325f));
                    // Content is cut to two lines with a trailing ellipsis, so long values cannot
                    // stretch the card.
                    formLine.getFormContent().setMaxLines(2);
                    formLine.getFormContent().setEllipsize(TextUtils.TruncateAt.END);
                    formLine.getFormContent().setText(formLineItem.getContent());
                    formLine.getFormContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0325f));
                    // Cause lines that passed the empty check above are drawn in the highlight
                    // color, both head and content.
                    if (formLineItem.getHead().equals(getString(R.string.DepositCause)) ||
                            formLineItem.getHead().equals(getString(R.string.RefusalCause))) {
                        formLine.getFormHead().setTextColor(getResColor(R.color.highLightColor));
                        formLine.getFormContent().setTextColor(getResColor(R.color.highLightColor));
                    }
                }
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reported read only while unread. The title is restyled only on success,
                        // so a failed report leaves the item unread for the next tap.
                        if (!notificationItem.isRead()) {
                            HttpHelper.notifyReadMessage(notificationItem.getId(), new MyBaseHttpHelper.OnHttpFinishCallback() {
                                @Override
                                public void onHttpStart() {

                                }

                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onSuccess(Object response) {
                                    notificationItem.setRead(true);
                                    MessageHelper.markReadTitle(title, notificationItem.isRead());
                                }

                                @Override
                                public void onError(String errMsg) {

                                }
                            });
                        }
                        try {
                            // The item's data is turned into a string and parsed again. If it is
                            // not a valid JSON object, the exception is printed and no screen
                            // opens, though the read report above has already been sent.
                            JSONObject data = new JSONObject(notificationItem.getData().toString());
                            // optInt gives 0 when redirectStep is missing or not a number, and the
                            // factory picks the strategy from that value.
                            AbstractPushMessageStrategy strategy =
                                    PushMessageStrategyHandlerFactory.getPushMessageStrategyByInstallStep(data.optInt("redirectStep"));
                            strategy.setOnIntentCallback(new AbstractPushMessageStrategy.OnIntentCallback() {
                                @Override
                                public void intentCallback(Intent intent) {
                                    // The strategy can return null, in which case the tap does
                                    // nothing beyond the read report.
                                    if (intent != null) {
                                        // Request code 200 is the one onActivityResult looks for
                                        // to trigger a refresh.
                                        startActivityForResult(intent, 200);
                                    }
                                }
                            });
                            strategy.generateIntent(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Rows are measured again after rebinding because the number of detail lines
                // changes their height.
                holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                holder.itemView.requestLayout();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(ProjectNotificationActivity.this));
        // Same default footer as elsewhere, cast to ClassicsFooter so its drawable size can be set
        // to 20.
        refreshLayout.setRefreshFooter(((ClassicsFooter) RefreshLayoutHelper.defaultFooter(ProjectNotificationActivity.this)).setDrawableSize(20f));
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Both flags are set before the call because getMessages and its callbacks read
                // the fields, not arguments.
                isRefresh = false;
                isLoadMore = true;
                pageNum++;
                getMessages();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                isLoadMore = false;
                pageNum = 1;
                getMessages();
            }
        });
    }

    /**
     * Builds fixed query params (page size 10, type 4, tableFlag 6) plus the current page. It
     * applies the result according to the isRefresh and isLoadMore fields as they stand when each
     * callback runs.
     */
    private void getMessages() {
        List<KeyValue> urlParams = new ArrayList<>();
        urlParams.add(new KeyValue("pageNum", pageNum));
        urlParams.add(new KeyValue("pageSize", "10"));
        urlParams.add(new KeyValue("type", "" + 4));
        urlParams.add(new KeyValue("tableFlag", 6));
        HttpHelper.getAppMessageList(urlParams,
                new MyBaseHttpHelper.OnHttpFinishCallback() {
                    @Override
                    public void onHttpStart() {
                        if (!isRefresh && !isLoadMore) {
                            showLoadingFrame(true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!isRefresh && !isLoadMore) {
                            showLoadingFrame(false);
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        }
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(Object body) {
                        // This is true for refresh and for the first load. The list is cleared,
                        // scrolled to the top, and load-more is re-enabled for the new first page.
                        if (isRefresh || !isLoadMore) {
                            mWorkNotificationItems.clear();
                            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                            refreshLayout.setEnableLoadMore(true);
                        }
                        List<WorkNotificationItem> data = (List<WorkNotificationItem>) body;
                        // An empty page turns off load-more. The toast says "no more" after a
                        // footer pull and "no data" otherwise.
                        if (data.size() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                            if (isLoadMore) {
                                showToast(getString(R.string.NoMoreResult));
                            } else {
                                showToast(getString(R.string.NoDataNow));
                            }
                        } else {
                            // Fewer than 10 items is taken as the last page: they are appended,
                            // but the footer is disabled.
                            if (data.size() < 10) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            mWorkNotificationItems.addAll(data);
                            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                        }
                        // The empty view follows the whole list, not the last page. An empty
                        // load-more page keeps earlier items visible and the empty view hidden.
                        emptyView.setVisibility(mWorkNotificationItems.size() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // After an error, load-more stays off until a successful refresh or first
                        // load. A failed load-more leaves pageNum already increased.
                        showToast(errMsg);
                        refreshLayout.setEnableLoadMore(false);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    // autoRefresh plays the header animation and calls onRefresh, which resets the
                    // flags and the page and reloads from page one.
                    refreshLayout.autoRefresh();
                }
                break;
        }
    }
}
