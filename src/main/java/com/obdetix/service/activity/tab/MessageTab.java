/*
 * Shows the user's message groups in a pull-to-refresh list and opens the notification screen that
 * matches a tapped group's type. refreshMessageGroups fetches the groups through HttpHelper,
 * refills the shared messageGroupItems list and notifies the adapter, which reads rows from that
 * same list. The refreshing flag stops overlapping requests and is cleared one second after a
 * request finishes, together with ending the refresh animation. onResume either redraws the cached
 * rows or fetches again, and the title bar's right button marks all messages read after
 * confirmation, then fetches again.
 */
package com.obdetix.service.activity.tab;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.message.CompanyNotificationActivity;
import com.obdetix.service.activity.message.ProjectNotificationActivity;
import com.obdetix.service.activity.message.SystemNotificationActivity;
import com.obdetix.service.activity.message.WorkNotificationActivity;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.entity.MessageGroupItem;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MessageHelper;
import com.obdetix.service.utils.TimeUtils;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.widget.PercentRelativeLayoutParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MessageTab extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;

    @ViewInject(R.id.cancel)
    private View cancel;

    private List<MessageGroupItem> messageGroupItems = new ArrayList<>();

    private boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in MainActivity's messageTab field gives the parent a reference through
        // which it can call the public clearMsgList and refreshMessageGroups.
        if (fatherActivity != null) {
            ((MainActivity) fatherActivity).messageTab = this;
        }
        setContentView(R.layout.activity_message);
        // Injection needs the content view set first, and the three init calls below use the
        // injected fields, so this order is required.
        x.view().inject(this);

        initTitleBar();
        initRecyclerView();
        initRefreshView();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.Message);

        ((ImageView)titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_read_all_msg);
        ((PercentRelativeLayoutParam) titleBar.findViewById(R.id.iv_right_action_bar).getLayoutParams()).setAllPaddingPercent(0.0375f);
        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
        // The right title-bar button only opens a confirmation dialog; the read-all request is
        // sent from that dialog's positive button.
        titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(view -> {
            showReadAllMsgDialog();
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            // Rows are keyed by their position as a string, and setOpenOnlyOne makes opening one
            // row's swipe panel close any other; openedId keeps the key of the open row, with ""
            // meaning none.
            private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
            private String openedId = "";

            {
                viewBinderHelper.setOpenOnlyOne(true);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps each inflated
                // message_item view.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
                MessageGroupItem messageGroupItem = messageGroupItems.get(position);
                // The delete button closes this row's swipe panel with animation.
                viewHolder.itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SwipeRevealLayout) viewHolder.itemView.findViewById(R.id.swipeRevealLayout)).close(true);
                    }
                });
                // Views are recycled, so both branches are needed; setting only GONE would leave a
                // reused row without its divider.
                if (position == messageGroupItems.size() - 1) {//最后一个item，没有分割线
                    viewHolder.itemView.findViewById(R.id.divideFL).setVisibility(View.GONE);
                } else {
                    viewHolder.itemView.findViewById(R.id.divideFL).setVisibility(View.VISIBLE);
                }
                // getIconUrl must not be null. A non-empty URL is loaded by xUtils, otherwise the
                // item's local icon resource is used.
                if (!messageGroupItem.getIconUrl().isEmpty()) {
                    x.image().bind((ImageView) viewHolder.itemView.findViewById(R.id.messageIcon), messageGroupItem.getIconUrl(), BitmapUtils.getUserHeadImageOptions(true));
                } else {
                    ((ImageView)viewHolder.itemView.findViewById(R.id.messageIcon)).setImageResource(messageGroupItem.getIconResId());
                }
                ((TextView) viewHolder.itemView.findViewById(R.id.messageTitle)).setText(messageGroupItem.getTitle());
                ((TextView) viewHolder.itemView.findViewById(R.id.messageContent)).setText(messageGroupItem.getMessage());
                ((TextView) viewHolder.itemView.findViewById(R.id.messageDate)).setText(TimeUtils.getElapsedString(fatherActivity, messageGroupItem.getTimeStamp()));
                TextView badgeView = viewHolder.itemView.findViewById(R.id.messageBadge);
                // Badge text is capped: a count of 150 shows "99+", 7 shows "7"; at 0 or below the
                // text is left as it was, but the badge is made INVISIBLE, so it keeps its space
                // in the layout.
                if (messageGroupItem.getBadgeCount() > 99) {
                    badgeView.setText("99+");
                } else if (messageGroupItem.getBadgeCount() > 0) {
                    badgeView.setText(messageGroupItem.getBadgeCount() + "");
                }
                badgeView.setVisibility(messageGroupItem.getBadgeCount() > 0 ? View.VISIBLE : View.INVISIBLE);

                // This position string is the same key passed to viewBinderHelper.bind below and
                // stored in openedId when the row opens.
                viewHolder.itemView.findViewById(R.id.swipeRevealLayout).setTag("" + position);
                viewHolder.itemView.findViewById(com.king.zxing.R.id.content).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On touch-down over a row's content, a recorded open row whose key
                        // differs from this item view's tag is closed by key and forgotten;
                        // returning false lets the touch continue to the normal click and swipe
                        // handling.
                        if (event.getAction() == MotionEvent.ACTION_DOWN && !openedId.isEmpty() && !openedId.equals(viewHolder.itemView.getTag())) {
                            viewBinderHelper.closeLayout(openedId);
                            openedId = "";
                        }
                        return false;
                    }
                });
                ((SwipeRevealLayout) viewHolder.itemView.findViewById(R.id.swipeRevealLayout)).setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
                    @Override
                    public void onOpened(SwipeRevealLayout view) {
                        super.onOpened(view);
                        // Records the opened layout's tag, the position string set above, so a
                        // later touch on another row can close it.
                        openedId = (String) view.getTag();
                    }
                });

                viewHolder.itemView.findViewById(R.id.topLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap acts only while this row's swipe panel is closed, and only the
                        // four listed group types open a screen; any other type does nothing.
                        if (((SwipeRevealLayout) viewHolder.itemView.findViewById(R.id.swipeRevealLayout)).isClosed()) {
                            switch (messageGroupItem.getType()) {
                                case MessageGroupItem.SYSTEM:     //系统通知
                                    startActivity(new Intent(fatherActivity, SystemNotificationActivity.class));
                                    break;
                                case MessageGroupItem.WORK:     //工作通知
                                    startActivity(new Intent(fatherActivity, WorkNotificationActivity.class));
                                    break;
                                case MessageGroupItem.COMPANY:     //公司通知
                                    startActivity(new Intent(fatherActivity, CompanyNotificationActivity.class));
                                    break;
                                case MessageGroupItem.PROJECT:     //工程通知
                                    startActivity(new Intent(fatherActivity, ProjectNotificationActivity.class));
                                    break;
                            }
                        }
                    }
                });
                // Binding by key lets ViewBinderHelper restore each row's open or closed state on
                // recycled views, and setLockDrag(true) stops the user from dragging the panel
                // open.
                viewBinderHelper.bind((SwipeRevealLayout) viewHolder.itemView.findViewById(R.id.swipeRevealLayout), "" + position);
                ((SwipeRevealLayout) viewHolder.itemView.findViewById(R.id.swipeRevealLayout)).setLockDrag(true);
                // The row is measured again with no size constraint and a layout is requested, so
                // it is laid out anew after its content changed.
                viewHolder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                viewHolder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return messageGroupItems.size();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        // The header can be pulled to twice its height, and pulling it runs the same fetch as
        // onResume.
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshMessageGroups();
            }
        });
    }

    /**
     * Clears the data and notifies the adapter, so the rows on screen are removed at once.
     */
    public void clearMsgList() {
        if (messageGroupItems != null) {
            messageGroupItems.clear();
            // requireNonNull throws if the adapter is not set yet, that is, if this runs before
            // initRecyclerView in onCreate.
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }
    }

    public void refreshMessageGroups() {
        // The flag is set before the request, so autoRefresh in onHttpStart, which also fires the
        // onRefresh listener, re-enters here and returns at once.
        if (refreshing) {
            return;
        }
        refreshing = true;
        HttpHelper.getAppMessageGroups(new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // The refresh animation is started only when no rows are shown; with cached rows
                // the list refreshes without a spinner.
                if (messageGroupItems.size() <= 0) {
                    refreshLayout.autoRefresh();
                }
            }

            @Override
            public void onFinish() {
                // Clearing the flag and ending the animation 1000 ms after finish means any
                // refresh asked for in that second is ignored.
                getHandler().postDelayed(() -> {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }, 1000);
            }

            @Override
            public void onSuccess(Object data) {
                messageGroupItems.clear();
                // data must be a List of MessageGroupItem; the list is cleared and refilled in
                // place, and the adapter then redraws every row.
                messageGroupItems.addAll((List) data);
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    private void showReadAllMsgDialog() {
        // Confirm dismisses the dialog and then sends the read-all request; cancel, or a tap
        // outside, only dismisses it.
        LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle(getString(R.string.Tips))
                .setDescription(getString(R.string.ReadAllMsgHint))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(lottieAlertDialog -> {
                    lottieAlertDialog.dismiss();
                    readAllMsg();
                })
                .setNegativeListener(lottieAlertDialog -> {
                    lottieAlertDialog.dismiss();
                })
                .build();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private void readAllMsg() {
        HttpHelper.notifyReadAllMessage(new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // A loading frame covers the screen for the length of the request.
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object data) {
                // On success the groups are fetched again, so the badge counts come from the
                // server.
                refreshMessageGroups();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cached rows without the refresh flag are only redrawn, which recomputes each
        // elapsed-time label. An empty list or a set MessageHelper.needRefreshMsgTab triggers a
        // fetch instead; that flag is not cleared here.
        if (messageGroupItems.size() > 0 && !MessageHelper.needRefreshMsgTab) {
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        } else {
            refreshMessageGroups();
        }
    }

    @Event(2131362859)
    private void click(View view) {
        // The search screen opens with a shared-element transition from the search bar's first
        // child and the cancel view.
        if (view.getId() == R.id.searchBar) {
            Intent searchIntent = new Intent(fatherActivity, SearchActivity.class);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    fatherActivity,
                    Pair.create(searchBar.getChildAt(0), "searchBar"),
                    Pair.create(cancel, "cancelSearch")
            );
            // "type" tells the search screen what kind of content to search, and the
            // paired shared-element names have to match those in that screen.
            startActivity(searchIntent.putExtra("type", SearchActivity.SEARCH_MESSAGE), options.toBundle());
        }
    }
}
