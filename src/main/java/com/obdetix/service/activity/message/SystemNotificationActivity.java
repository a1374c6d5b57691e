/*
 * Shows a paged list of system notifications fetched from the server, with pull-to-refresh and
 * pull-up load-more. onCreate injects the views, builds the title bar, adapter and refresh
 * listeners, then loads the first page behind the full-screen loading frame. getMessages is the
 * only fetch path: its two flags decide whether a page replaces or extends notificationItems,
 * which loading indicator is shown, and which refresh animation is finished. The adapter binds
 * rows straight from notificationItems. Tapping a row marks it read on the server and opens either
 * an article screen or payment management, depending on the item type.
 */
package com.obdetix.service.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.ArticleActivity;
import com.obdetix.service.activity.work.paymentManagement.PaymentManagementActivity;
import com.obdetix.service.entity.FormLineItem;
import com.obdetix.service.entity.SystemNotificationItem;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MessageHelper;
import com.obdetix.service.helper.OssHelper;
import com.obdetix.service.utils.TimeUtils;
import com.obdetix.service.widget.FormLineView;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SystemNotificationActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Backing list shared by the adapter and getMessages: cleared on the first load and on
     * refresh, appended on load-more.
     */
    private List<SystemNotificationItem> notificationItems = new ArrayList<>();
    /**
     * One-based page number sent as pageNum; onLoadMore increments it before fetching and
     * onRefresh resets it to 1.
     */
    private int dataPage = 1;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notification);
        // Must run after setContentView so the @ViewInject fields resolve before the init methods
        // below use them.
        x.view().inject(this);

        initTitleBar();
        initRecyclerView();
        initRefreshView();

        // The (false, false) mode is the initial load: it shows the loading frame instead of a
        // refresh animation and replaces the list on success.
        getMessages(false, false);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.SystemNotification);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row;
                // every child view is looked up again in each bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.systemnotification_item, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final SystemNotificationItem notificationItem = notificationItems.get(position);

                View content = holder.itemView.findViewById(com.king.zxing.R.id.content);
                TextView title = holder.itemView.findViewById(androidx.media.R.id.title);
                TextView time = holder.itemView.findViewById(androidx.media.R.id.time);
                TextView desc = holder.itemView.findViewById(R.id.description);
                final ImageView thumb = holder.itemView.findViewById(R.id.thumb);
                View divider = holder.itemView.findViewById(R.id.space);
                View stepInDetail = holder.itemView.findViewById(R.id.stepInDetail);

                //	款项信息
                ViewGroup detailForm = holder.itemView.findViewById(R.id.detailForm);

                // Only the last row shows the spacer; with 10 items, only position 9 gets it.
                divider.setVisibility(position + 1 == notificationItems.size() ? View.VISIBLE : View.GONE);
                // Type 4 items carry payment detail lines that are rendered into detailForm; every
                // other type hides the form.
                detailForm.setVisibility(notificationItem.getType() == 4 ? View.VISIBLE : View.GONE);

                MessageHelper.markReadTitle(title, notificationItem.isRead());
                time.setText(TimeUtils.getElapsedString(SystemNotificationActivity.this, notificationItem.getTimeStamp()));
                title.setText(notificationItem.getTitle());
                desc.setText(notificationItem.getDescription());
                // getDescription and getThumb must not return null here, because isEmpty is called
                // on them directly.
                desc.setVisibility(notificationItem.getDescription().isEmpty() ? View.GONE : View.VISIBLE);
                thumb.setVisibility(notificationItem.getThumb().isEmpty() ? View.GONE : View.VISIBLE);
                // The tag records which item this recycled view currently shows, so the
                // asynchronous URL callback can tell whether the view still belongs to the same
                // item.
                thumb.setTag(R.id.thumb, notificationItem);
                // The thumb field may hold several comma-separated keys; only the first is loaded
                // here, so "a.jpg,b.jpg" loads "a.jpg".
                OssHelper.getTempUrl(notificationItem.getThumb().split("[,]")[0], new OssHelper.UrlCallback() {
                    @Override
                    public void onSuccess(String url) {
                        // Reference comparison: if the view was rebound to another item before the
                        // URL arrived, the late image is dropped instead of overwriting the newer
                        // row.
                        if (thumb.getTag(R.id.thumb) == notificationItem) {
                            x.image().bind(thumb, url, BitmapUtils.getBannerImageOptions());
                        }
                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });

                if (notificationItem.getType() == 4) {
                    // A reused holder may still hold lines from an earlier type 4 item, so old
                    // rows are cleared before the new ones are added.
                    detailForm.removeAllViews();

                    for (FormLineItem detail : notificationItem.getDetails()) {
                        FormLineView formLineView = new FormLineView(detailForm.getContext());
                        detailForm.addView(formLineView);
                        // The layout params only exist once the view has been added to its parent,
                        // so the width is set after addView.
                        formLineView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                        formLineView.setAutoHeight();
                        // The head column takes 14% of the screen width, and both texts use 3.25%
                        // sizing scaled by the font scale.
                        formLineView.setFormHeadWidth(DensityUtils.widthPercentToPix(0.14));
                        formLineView.setPadding(0, 4, 0, 4);

                        formLineView.getFormHead().setText(detail.getHead());
                        formLineView.getFormHead().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0325f));
                        formLineView.getFormContent().setMaxLines(2);
                        formLineView.getFormContent().setEllipsize(TextUtils.TruncateAt.END);
                        formLineView.getFormContent().setText(detail.getContent());
                        formLineView.getFormContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0325f));
                    }
                }

                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only unread items send the read request; on success the local flag and
                        // title style are updated without rebinding the row.
                        if (!notificationItem.isRead()) {
                            HttpHelper.notifyReadMessage(notificationItem.getId(), new MyBaseHttpHelper.OnHttpFinishCallback() {
                                @Override
                                public void onHttpStart() {

                                }

                                @Override
                                public void onSuccess(Object data) {
                                    notificationItem.setRead(true);
                                    MessageHelper.markReadTitle(title, notificationItem.isRead());
                                }

                                @Override
                                public void onError(String errorMsg) {

                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                        }

                        // The alreadyClicked flag is set before navigating, so repeated taps start
                        // at most one screen while it stays true.
                        if (!alreadyClicked) {
                            alreadyClicked = true;

                            if (notificationItem.getType() != 4) {
                                // The article screen receives the full thumb string, including any
                                // comma-separated extras, along with the formatted time and the
                                // content.
                                startActivity(new Intent(SystemNotificationActivity.this, ArticleActivity.class)
                                        .putExtra("title", getString(R.string.SystemNotification))
                                        .putExtra("c_title", notificationItem.getTitle())
                                        .putExtra("c_time", TimeUtils.parseMillisToDateStr(notificationItem.getTimeStamp()))
                                        .putExtra("c_img", notificationItem.getThumb())
                                        .putExtra("c_text", notificationItem.getContent()));
                            } else {
                                // Any exception thrown while starting payment management is
                                // printed and swallowed, so the tap simply has no visible effect.
                                try {
                                    startActivity(new Intent(SystemNotificationActivity.this, PaymentManagementActivity.class));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

                // Measuring with unspecified (0) specs and then requesting layout makes the row
                // re-evaluate its height after the detail form and texts have changed.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return notificationItems.size();
            }
        });
        // The list is still empty at this point; this only makes the RecyclerView pick up the
        // fresh adapter.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // Load-more never fires on its own while scrolling; the user has to pull up to fetch the
        // next page.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so getMessages sends the next pageNum.
                dataPage++;
                getMessages(false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again from page 1; the list itself is only cleared once the
                // response arrives.
                dataPage = 1;
                getMessages(true, false);
            }

        });
    }

    /**
     * Modes: (false, false) is the initial load, (true, false) a refresh, and (false, true) a
     * load-more. Page size is fixed at 10 and type at 1.
     */
    private void getMessages(boolean isRefresh, boolean isLoadMore) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("pageNum", dataPage));
        params.add(new KeyValue("pageSize", "10"));
        params.add(new KeyValue("type", String.valueOf(1)));
        HttpHelper.getAppMessageList(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // Only the initial load uses the full-screen frame; the refresh and load-more
                // modes rely on the layout's own header or footer animation.
                if (!(isRefresh || isLoadMore)) {
                    showLoadingFrame(true);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Every mode except load-more replaces the list, and load-more is re-enabled
                // because an earlier short or empty page may have disabled it.
                if (isRefresh || !isLoadMore) {
                    notificationItems.clear();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }

                // Unchecked cast: the helper is expected to deliver a List of
                // SystemNotificationItem for this request.
                List<SystemNotificationItem> items = (List<SystemNotificationItem>) data;

                // An empty page ends paging. On load-more the toast says there are no more
                // results. Otherwise it says there is no data. The adapter is notified so that a
                // cleared list is shown as empty.
                if (items.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    return;
                }

                // A short page means the last page. For example, 7 items disables load-more, while
                // exactly 10 keeps it on, and the next empty page then shows NoMoreResult.
                if (items.size() < 10) {
                    refreshLayout.setEnableLoadMore(false);
                }

                notificationItems.addAll(items);
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
                // After a failure, load-more stays off until a refresh or initial load succeeds
                // and re-enables it.
                refreshLayout.setEnableLoadMore(false);
            }

            @Override
            public void onFinish() {
                // onFinish undoes exactly the indicator that this mode started, whether the
                // request succeeded or failed.
                if (!(isRefresh || isLoadMore)) {
                    showLoadingFrame(false);
                }

                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }

                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on return lets changes made while the screen was hidden, such as read flags,
        // show up.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }
}
