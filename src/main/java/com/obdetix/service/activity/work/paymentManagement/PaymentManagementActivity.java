/*
 * Shows a two-tab list of contract payments (tab 0 unfinished, tab 1 finished) inside one shared
 * pull-to-refresh layout, fetching each tab's rows page by page from the server. Each tab owns a
 * RecyclerView in pages, a row list in paymentGroups, a page number in dataPage and a load-more
 * flag in loadMoreEnabled, all indexed by the ViewPager position. getPayments is the single fetch
 * path: refresh, load-more, tab switching, payment confirmation and returning results from other
 * screens all reset or advance dataPage and then call it. Rows open a billing detail screen, a
 * delay screen, or a confirm dialog that posts the confirmation and reloads the current tab.
 */
package com.obdetix.service.activity.work.paymentManagement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.entity.FormLineItem;
import com.obdetix.service.entity.PaymentBean;
import com.obdetix.service.helper.ContractPaymentHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.widget.FormLineView;
import com.obdetix.service.widget.adapter.MyPagerAdapter;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PaymentManagementActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.navigationBar)
    private SmartTabLayout smartTabLayout;

    /**
     * Index-aligned with paymentGroups and with the pager positions; each entry is a RecyclerView,
     * which getPayments relies on when it casts it to notify its adapter.
     */
    private List<View> pages = new ArrayList<>();
    /**
     * Row data per tab; the adapter built in geneRecyclerView reads the list for its tab directly,
     * so every change here must be followed by notifyDataSetChanged on the matching page.
     */
    private List<List<PaymentBean>> paymentGroups = new ArrayList<>();

    /**
     * One-based page number sent as pageNum, kept separately for each tab so paging one tab does
     * not move the other.
     */
    private int[] dataPage = {1, 1};
    /**
     * Per-tab load-more state, kept because the refresh footer is shared and must be switched back
     * to the selected tab's state when the page changes.
     */
    private boolean[] loadMoreEnabled = {true, true};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_management);
        // xUtils fills the @ViewInject fields here, so this must run before the init methods,
        // which all dereference those views.
        x.view().inject(this);

        initTitleBar();
        initViewPager();
        initSmartTabLayout();
        initRefreshView();

        // First load of the visible tab (position 0 at this point) with the full-screen loading
        // frame, since both flags are false.
        getPayments(viewPager.getCurrentItem(), false, false);
    }

    private void test() {
        paymentGroups.get(0).add(new PaymentBean().setId("0").setTitle("广州市碧桂园")
                .addContent(new FormLineItem("未确认金额", "￥1000.00"))
                .addContent(new FormLineItem("未入账金额", "￥1000.00"))
        );
        paymentGroups.get(1).add(new PaymentBean().setId("0").setTitle("广州市碧桂园")
                .addContent(new FormLineItem("未确认金额", "￥1000.00"))
                .addContent(new FormLineItem("未入账金额", "￥1000.00"))
        );

        Objects.requireNonNull(((RecyclerView) pages.get(0)).getAdapter()).notifyDataSetChanged();
        Objects.requireNonNull(((RecyclerView) pages.get(1)).getAdapter()).notifyDataSetChanged();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.PaymentManagement);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_search);
        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is one of the two codes onActivityResult answers by reloading the
                // current tab.
                startActivityForResult(new Intent(PaymentManagementActivity.this, SearchActivity.class)
                        .putExtra("hint", getString(R.string.BuildingGroupName))
                        .putExtra("type", 13), 0);
            }
        });
    }

    private void initViewPager() {
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A limit of 2 keeps both pages alive, so a tab's RecyclerView is never destroyed while
        // its list is being filled in the background.
        viewPager.setOffscreenPageLimit(2);
        pages = new ArrayList<>();
        paymentGroups = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        pages.add(geneRecyclerView(0));
        titles.add(getString(R.string.UnFinishedPayment));
        paymentGroups.add(new ArrayList<>());

        pages.add(geneRecyclerView(1));
        titles.add(getString(R.string.FinishedPayment));
        paymentGroups.add(new ArrayList<>());

        viewPager.setAdapter(new MyPagerAdapter(pages, titles));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The footer is shared by both pages, so it takes the stored flag of the page just
                // selected.
                refreshLayout.setEnableLoadMore(loadMoreEnabled[i]);
                // Loads a tab only when its list is empty, which covers its first display and also
                // retries a tab whose last load returned nothing.
                if (paymentGroups.get(i).size() <= 0) {
                    getPayments(i, false, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initSmartTabLayout() {

        // Prevent several tabs from receiving touches at the same time
        try {
            // SmartTabLayout keeps its tab row in a private field, so it is reached by reflection;
            // if the field is missing or inaccessible the tabs still work and only the trace is
            // printed.
            Field tabStrip = SmartTabLayout.class.getDeclaredField("tabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll = (LinearLayout) tabStrip.get(smartTabLayout);
            ll.setMotionEventSplittingEnabled(false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        smartTabLayout.setCustomTabView((container, position, adapter) -> {
            TextView tv = new TextView(container.getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(adapter.getPageTitle(position));
            tv.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_4));
            // Text size is 3.75% of the screen width scaled by the font setting, and each tab
            // below is a quarter of the screen width wide.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0375d));
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setMaxLines(1);
            tv.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.widthPercentToPix(0.25d), ViewGroup.LayoutParams.MATCH_PARENT));

            TypedValue outValue = new TypedValue();
            // Resolving selectableItemBackground from the theme gives each tab the platform's
            // standard touch ripple or highlight.
            container.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            tv.setBackgroundResource(outValue.resourceId);

            //大写
            tv.setAllCaps(true);
            return tv;
        });

        // Must follow setCustomTabView so the tabs are created with the custom view provider.
        smartTabLayout.setViewPager(viewPager);
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // With auto load-more off, the next page is fetched only when the user drags the footer,
        // never by simply scrolling to the end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent
                , R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the call, so getPayments sends the next page;
                // for example page 1 becomes 2 and the result is appended.
                dataPage[viewPager.getCurrentItem()]++;
                getPayments(viewPager.getCurrentItem(), false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 plus showNothing true makes getPayments replace the list without
                // the loading frame and close the refresh header when done.
                dataPage[viewPager.getCurrentItem()] = 1;
                getPayments(viewPager.getCurrentItem(), true, false);
            }
        });
    }

    /**
     * Builds the page for one tab; the adapter captures pageIndex, so each RecyclerView only ever
     * binds rows of its own tab.
     */
    private View geneRecyclerView(int pageIndex) {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPadding(0, 2, 0, 0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_item, parent, false)) {
                };
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final PaymentBean paymentBean = paymentGroups.get(pageIndex).get(position);

                // The finished tab hides the divider and the confirm and delay buttons; because a
                // holder only ever belongs to this one adapter, these views never need to be made
                // visible again.
                if (pageIndex == 1) {
                    holder.itemView.findViewById(R.id.divideLine).setVisibility(View.INVISIBLE);
                    holder.itemView.findViewById(R.id.btnFrame).setVisibility(View.GONE);
                }

                TextView title = holder.itemView.findViewById(androidx.media.R.id.title);
                View space = holder.itemView.findViewById(R.id.space);
                ViewGroup detailForm = holder.itemView.findViewById(R.id.detailForm);
                View content = holder.itemView.findViewById(com.king.zxing.R.id.content);
                View confirmButton = holder.itemView.findViewById(R.id.confirm_button);
                View delayButton = holder.itemView.findViewById(R.id.delay_button);

                title.setText(paymentBean.getTitle());
                // The bottom spacer is shown only under the last row; with 3 rows, position 2
                // gives 2 + 1 == 3 and is the only one that shows it.
                space.setVisibility(position + 1 == paymentGroups.get(pageIndex).size() ? View.VISIBLE : View.GONE);
                // Holders are recycled, so the form lines of the previous row are removed before
                // this row's lines are added, otherwise lines would pile up.
                detailForm.removeAllViews();
                for (FormLineItem item : paymentBean.getContents()) {
                    FormLineView flv = new FormLineView(detailForm.getContext());
                    // The view is added to detailForm before its layout params are touched, since
                    // getLayoutParams is only non-null once it has a parent.
                    detailForm.addView(flv);
                    flv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    flv.setAutoHeight();
                    flv.setFormHeadWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    flv.setPadding(0, 4, 0, 4);
                    flv.getFormHead().setText(item.getHead());
                    flv.getFormHead().setTextColor(getResColor(R.color.textLightColor));
                    flv.getFormHead().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0325f));
                    flv.getFormContent().setMaxLines(2);
                    flv.getFormContent().setTextColor(getResColor(R.color.textColor));
                    flv.getFormContent().setGravity(Gravity.END);
                    flv.getFormContent().setEllipsize(TextUtils.TruncateAt.END);
                    flv.getFormContent().setText(item.getContent());
                    flv.getFormContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0325f));
                    // Only the line whose head equals "合同总金额" gets the highlight colour, replacing
                    // the normal text colour set above.
                    if (item.getHead().equals("合同总金额")) {
                        flv.getFormContent().setTextColor(getResColor(R.color.highLightColor));
                    }
                }

                content.setOnClickListener(v -> {
                    // The selected payment is handed to the detail screen through a static field
                    // in ContractPaymentHelper rather than through the Intent.
                    ContractPaymentHelper.tempPayment = paymentBean;
                    startActivity(new Intent(PaymentManagementActivity.this, BillingDetailActivity.class));
                });

                delayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 988 is answered in onActivityResult by reloading the
                        // current tab when the delay screen returns RESULT_OK.
                        startActivityForResult(new Intent(PaymentManagementActivity.this, PaymentDelayActivity.class)
                                .putExtra("id", paymentBean.getId())
                                , 988);
                    }
                });

                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmPaymentDialog(paymentBean.getId(), paymentBean.getCurAmount());
                    }
                });

                // Measures the item with unspecified size and asks for a new layout so its height
                // follows the number of form lines just added.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return paymentGroups.get(pageIndex).size();
            }
        });
        return recyclerView;
    }

    private void showConfirmPaymentDialog(String id, double amount) {
        // Example: with amount 1000.0 the text ends in "\n￥1000.0?"; the span below starts one
        // character before "￥" (the newline) and stops before the trailing "?", so only the
        // newline, symbol and amount are coloured.
        SpannableString spannableString = new SpannableString(getString(R.string.ConfirmPaymentHint_1) + "\n￥" + amount + "?");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.highLightColor)), spannableString.toString().indexOf("￥") - 1, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                .setDescription(spannableString.toString())
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();

                        HttpHelper.postContractPaymentConfirm(id, new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                                showToast(getString(R.string.ConfirmedReceive));
                                // After a successful confirm, the current tab is reloaded as a
                                // silent refresh from the first page.
                                dataPage[viewPager.getCurrentItem()] = 1;
                                // showNothing true reloads page 1 of the current tab without the
                                // loading frame.
                                getPayments(viewPager.getCurrentItem(), true, false);
                            }

                            @Override
                            public void onError(String msg) {
                                showToast(msg);
                            }
                        });
                    }
                })
                .setNegativeListener(lottieAlertDialog -> lottieAlertDialog.dismiss())
                .build();
        dialog.setCanceledOnTouchOutside(true);
        // The span is applied after show(), when the dialog's description view exists, overriding
        // the plain string set in the builder.
        dialog.show();

        dialog.setDescriptionColor(getResColor(R.color.textColor));
        dialog.setDescriptionSpan(spannableString);
    }

    /**
     * showNothing true is a silent reload that closes the refresh header; isLoadingMore true
     * appends and closes the footer; both false is a foreground load with the loading frame.
     * Callers set dataPage[pageIndex] before calling, since it supplies pageNum.
     */
    private void getPayments(int pageIndex, boolean showNothing, boolean isLoadingMore) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("pageNum", dataPage[pageIndex]));
        params.add(new KeyValue("pageSize", "10"));
        // The tab position is sent directly as the status filter: 0 for the unfinished tab, 1 for
        // the finished one.
        params.add(new KeyValue("receiveStatus", pageIndex));

        HttpHelper.getContractList(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                if (!showNothing && !isLoadingMore) {
                    showLoadingFrame(true);
                }
            }

            @Override
            public void onFinish() {
                if (!showNothing && !isLoadingMore) {
                    showLoadingFrame(false);
                }

                if (showNothing) {
                    refreshLayout.finishRefresh();
                }

                if (isLoadingMore) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(Object o) {
                // Any call other than load-more replaces the tab's rows: the list is cleared, the
                // view is scrolled to the top and load-more is turned back on before the new rows
                // are added.
                if (showNothing || !isLoadingMore) {
                    paymentGroups.get(pageIndex).clear();
                    Objects.requireNonNull(((RecyclerView) pages.get(pageIndex)).getAdapter()).notifyDataSetChanged();
                    ((RecyclerView) pages.get(pageIndex)).scrollToPosition(0);
                    setLoadMoreEnabled(pageIndex, true);
                }

                // The callback's payload is cast unchecked; the code assumes
                // HttpHelper.getContractList delivers a list of PaymentBean.
                List<PaymentBean> data = (List<PaymentBean>) o;
                // An empty page turns off load-more. A load-more gets a "no more" toast, a fresh
                // load gets a "no data" toast.
                if (data.size() == 0) {
                    setLoadMoreEnabled(pageIndex, false);
                    if (isLoadingMore) {
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    // A page shorter than the requested size of 10 is taken as the last one; for
                    // example 7 rows on page 2 are appended and load-more is then turned off.
                    if (data.size() < 10) {
                        setLoadMoreEnabled(pageIndex, false);
                    }
                    paymentGroups.get(pageIndex).addAll(data);
                    Objects.requireNonNull(((RecyclerView) pages.get(pageIndex)).getAdapter()).notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                // A failed request also disables load-more for the tab, so the user must pull to
                // refresh before paging again.
                setLoadMoreEnabled(pageIndex, false);
            }
        });
    }

    /**
     * Always records the flag for the tab, but only changes the shared footer when that tab is the
     * one shown, so a background load on the other tab cannot alter the visible footer.
     */
    private void setLoadMoreEnabled(int pageIndex, boolean enabled) {
        loadMoreEnabled[pageIndex] = enabled;
        if (pageIndex == viewPager.getCurrentItem()) {
            refreshLayout.setEnableLoadMore(enabled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the search screen (code 0) and the delay screen (code 988) cause a silent reload of
        // the current tab from page 1 when they finish with RESULT_OK; other results are ignored.
        if ((requestCode == 988 || requestCode == 0) && resultCode == RESULT_OK) {
            dataPage[viewPager.getCurrentItem()] = 1;
            getPayments(viewPager.getCurrentItem(), true, false);
        }
    }
}
