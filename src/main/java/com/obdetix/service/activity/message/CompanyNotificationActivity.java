/*
 * Shows company notifications as a paged, pull-to-refresh list and opens a tapped one in an
 * article screen. onCreate injects the views, sets up the title bar, the adapter and the refresh
 * layout, then loads the first page. The refresh and load-more listeners set dataPage and call
 * getMessages with two flags. The flags decide which spinner to stop and whether a result replaces
 * or extends notificationItems, which the anonymous adapter reads directly by position. Tapping an
 * unread row reports it to the server and restyles its title once the server confirms.
 */
package com.obdetix.service.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.ArticleActivity;
import com.obdetix.service.entity.CompanyNotificationItem;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MessageHelper;
import com.obdetix.service.helper.OssHelper;
import com.obdetix.service.utils.TimeUtils;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.BitmapUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CompanyNotificationActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * The adapter indexes straight into this list, so each change made here is followed by
     * notifyDataSetChanged to keep positions and item counts in step.
     */
    private List<CompanyNotificationItem> notificationItems = new ArrayList<>();
    /**
     * Page number sent as pageNum, starting at 1. Load-more raises it before the request and
     * refresh sets it back to 1. With a page size of 10, after two load-mores it is 3 and up to 30
     * items have been asked for.
     */
    private int dataPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_notification);
        x.view().inject(this);

        initTitleBar();
        initRecyclerView();
        initRefreshView();

        // Both flags false marks the first load. Only this path shows the full-screen loading
        // frame, and its result replaces the list.
        getMessages(false, false);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.CompanyNotification);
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
        recyclerView.setAdapter(new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row;
                // all later lookups go through holder.itemView.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.systemnotification_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                CompanyNotificationItem notificationItem = notificationItems.get(position);
                View contentView = holder.itemView.findViewById(R.id.content);
                TextView title = holder.itemView.findViewById(R.id.title);
                TextView time = holder.itemView.findViewById(R.id.time);
                TextView description = holder.itemView.findViewById(R.id.description);
                ImageView ivThumb = holder.itemView.findViewById(R.id.thumb);
                View space = holder.itemView.findViewById(R.id.space);
                ImageView stepInDetail = holder.itemView.findViewById(R.id.stepInDetail);

                // The spacer shows only under the last row. With 10 items, only position 9 gets
                // it.
                space.setVisibility(position + 1 == notificationItems.size() ? View.VISIBLE : View.GONE);

                MessageHelper.markReadTitle(title, notificationItem.isRead());
                time.setText(TimeUtils.getElapsedString(CompanyNotificationActivity.this, notificationItem.getTimeStamp()));
                title.setText(notificationItem.getTitle());
                description.setText(notificationItem.getDescription());
                // An empty image string hides the thumbnail, but the URL request below still runs
                // with that empty string.
                ivThumb.setVisibility(notificationItem.getImgUrl().isEmpty() ? View.GONE : View.VISIBLE);
                // Tags the view with the item it is bound to, so the callback below can tell
                // whether the recycled row now shows a different item.
                ivThumb.setTag(R.id.thumb, notificationItem);
                // Only the first entry of a comma-separated image list is turned into a URL;
                // "a.jpg,b.jpg" gives "a.jpg".
                OssHelper.getTempUrl(notificationItem.getImgUrl().split("[,]")[0],
                        new OssHelper.UrlCallback() {
                            @Override
                            public void onSuccess(String url) {
                                // Binds the image only if the row still holds the same item, which
                                // keeps a slow response from drawing into a row rebound to another
                                // notification.
                                if (ivThumb.getTag(R.id.thumb) == notificationItem) {
                                    x.image().bind(ivThumb, url, BitmapUtils.getBannerImageOptions());
                                }
                            }

                            @Override
                            public void onFailed(String msg) {

                            }
                        });
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unread items are reported to the server on each tap. The title is
                        // restyled only on success, so after a failure the item stays unread and
                        // the next tap tries again.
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
                        // alreadyClicked is set to true before the article screen starts, so while
                        // it stays true, further taps do not open it again.
                        if (!alreadyClicked) {
                            alreadyClicked = true;
                            // The article screen gets the item's title, formatted date, full image
                            // string and content as extras, with the list title as its header.
                            startActivity(new Intent(CompanyNotificationActivity.this, ArticleActivity.class)
                                    .putExtra("title", getString(R.string.CompanyNotification))
                                    .putExtra("c_title", notificationItem.getTitle())
                                    .putExtra("c_time", TimeUtils.parseMillisToDateStr(notificationItem.getTimeStamp()))
                                    .putExtra("c_img", notificationItem.getImgUrl())
                                    .putExtra("c_text", notificationItem.getContent()));
                        }
                    }
                });
                // Measures the row with UNSPECIFIED and requests layout, so rows whose text or
                // thumbnail changed on rebinding are measured again.
                holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return notificationItems.size();
            }
        });
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(CompanyNotificationActivity.this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(CompanyNotificationActivity.this));
        // Load-more runs only when the footer is pulled, not when the list is scrolled to the end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                dataPage++;
                getMessages(false, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                dataPage = 1;
                getMessages(true, false);
            }
        });
    }

    /**
     * isRefresh means a pull-down, isLoadMore means a footer pull, and both false means the first
     * load. Page size 10 and type 3 are fixed; only pageNum changes.
     */
    private void getMessages(boolean isRefresh, boolean isLoadMore) {
        List<KeyValue> urlParams = new ArrayList<>();
        urlParams.add(new KeyValue("pageNum", dataPage));
        urlParams.add(new KeyValue("pageSize", "10"));
        urlParams.add(new KeyValue("type", "" + 3));
        HttpHelper.getAppMessageList(urlParams,
                new MyBaseHttpHelper.OnHttpFinishCallback() {
                    @Override
                    public void onHttpStart() {
                        // Spinners for refresh and load-more are drawn by the refresh layout
                        // itself, so the loading frame is used only on the first load.
                        if (!isRefresh && !isLoadMore) {
                            showLoadingFrame(true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!isRefresh && !isLoadMore) {
                            showLoadingFrame(false);
                        }
                        // Each pull must be finished, or the header or footer stays in its loading
                        // state. This happens in onFinish, so it runs on both success and error
                        // paths.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        }
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(Object body) {
                        // Since both flags are never true together, this is true for refresh and
                        // for the first load. The list is cleared and scrolled to the top, and
                        // load-more is re-enabled because a fresh first page may have more after
                        // it.
                        if (isRefresh || !isLoadMore) {
                            notificationItems.clear();
                            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                            refreshLayout.setEnableLoadMore(true);
                        }
                        List<CompanyNotificationItem> data = (List<CompanyNotificationItem>) body;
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
                            // A short page is taken as the last one: 7 items are still appended,
                            // but the footer is disabled.
                            if (data.size() < 10) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            notificationItems.addAll(data);
                            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        // After an error, load-more stays off until a successful refresh or first
                        // load turns it back on. A failed load-more also leaves dataPage already
                        // increased.
                        showToast(errMsg);
                        refreshLayout.setEnableLoadMore(false);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding every row on return recomputes the relative time strings and applies any read
        // state changed while away.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }
}
