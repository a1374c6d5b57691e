/*
 * Lists installation form records in a RecyclerView and lets each row be edited, downloaded as a
 * PDF or opened in a viewer. onCreate wires the title bar, refresh layout and adapter, then fills
 * recordsBeans through getDataFromNet, which builds at most one fixed record from the launching
 * intent's brand extras and makes no request. recordsBeans is the adapter's only data, and every
 * change to it ends in notifyDataSetChanged, so rows are rebound with current positions. isRefresh
 * and pageNum carry the refresh or load-more mode between the refresh listener, processRecordInfo
 * and closeRefreshAnimator.
 */
package com.obdetix.service.activity.work.dataCollection;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.mine.FileListActivity;
import com.obdetix.service.activity.work.installGuide.InstallationViewerActivity;
import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.entity.DeviceInstallFormRecordInfo;
import com.obdetix.service.helper.HttpHelper;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.SystemUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DataCollectionListActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    ViewGroup titleBar;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    /**
     * Page counter: starts at 1, is reset to 1 on refresh and is increased by one on each
     * load-more.
     */
    private int pageNum = 1;
    /**
     * True while a pull-to-refresh is in progress: set by onRefresh, read by processRecordInfo and
     * closeRefreshAnimator, and cleared by closeRefreshAnimator.
     */
    private boolean isRefresh = false;
    /**
     * Backing list for the adapter; getItemCount and every row's listeners read it by position.
     */
    private List<DeviceInstallFormRecordInfo.DataBean.RecordsBean> recordsBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_collection_list);
        x.view().inject(this);
        initTitleBar();
        initRefreshView();
        initRecyclerView();
        // Must follow initRecyclerView, since getDataFromNet calls requireNonNull on the adapter
        // and would throw if none were set.
        getDataFromNet();
        DorvaDexApp.getInstance().initAppDirs();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 comes from the row's edit button; any other code, or a result other
            // than RESULT_OK, leaves the list as it is.
            if (requestCode == 1 || requestCode == 2) {
                refreshLayout.autoRefresh();
            }
        }
    }

    private void getDataFromNet() {
        // Starts from an empty list each time, so calling this again never adds a second copy of
        // the fixed record.
        recordsBeans.clear();

        // brandId is checked first; brandName is only consulted when brandId is missing or not
        // "3". Either match adds the same single record holding only a project name; with neither,
        // the list stays empty.
        if (getIntent().hasExtra("brandId") && getIntent().getStringExtra("brandId").equals("3")) {
            DeviceInstallFormRecordInfo.DataBean.RecordsBean recordsBean = new DeviceInstallFormRecordInfo.DataBean.RecordsBean();
            recordsBean.setProjectName("日创电梯 - 新时达C7000系统");
            recordsBeans.add(recordsBean);
        } else if (getIntent().hasExtra("brandName") && getIntent().getStringExtra("brandName").contains("日创")) {
            DeviceInstallFormRecordInfo.DataBean.RecordsBean recordsBean = new DeviceInstallFormRecordInfo.DataBean.RecordsBean();
            recordsBean.setProjectName("日创电梯 - 新时达C7000系统");
            recordsBeans.add(recordsBean);
        }

        // Redraws all rows, including the case where the list was just emptied.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }

    private void processRecordInfo(DeviceInstallFormRecordInfo recordInfo) {
        // A refresh replaces the list, while load-more appends the new page after the rows already
        // shown, e.g. 10 existing plus 10 new records gives 20.
        if (isRefresh) {
            recordsBeans.clear();
        }
        for (int i = 0; i < recordInfo.getData().getRecords().size(); i++) {
            recordsBeans.add(recordInfo.getData().getRecords().get(i));
        }
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.InstallDetail);
        // The back button is made visible and behaves like the system back key.
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener((view) -> {
            onBackPressed();
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Anonymous adapter over recordsBeans; RecyclerView.ViewHolder is abstract, hence the
        // empty anonymous subclass in onCreateViewHolder.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.data_collection_list_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                // Listeners below capture the bind-time position and read recordsBeans with it on
                // click; this stays correct because each list change calls notifyDataSetChanged
                // and rebinds every row.
                TextView nameTv = holder.itemView.findViewById(R.id.ProjectNameTV);
                nameTv.setText(recordsBeans.get(position).getProjectName());

                // 编辑
                holder.itemView.findViewById(R.id.EditIV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the confirmation screen in mode 1 with the whole record; request
                        // code 1 lets onActivityResult refresh the list when it returns RESULT_OK.
                        Intent intent = new Intent(DataCollectionListActivity.this, DeviceInstallationConfirmationActivity.class);
                        intent.putExtra("comeIn_type", 1);
                        intent.putExtra("device_install_bills", (Serializable) recordsBeans.get(position));
                        startActivityForResult(intent, 1);

                    }
                });

                // 下载
                holder.itemView.findViewById(R.id.DownLoadIV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The PDF goes into the app's PDF folder under the project name, e.g. a
                        // project named A7 becomes APP_PDF_FILE_DIR + "A7.pdf".
                        String targetName = SystemUtils.APP_PDF_FILE_DIR + recordsBeans.get(position).getProjectName() + ".pdf";
                        HttpHelper.getPdfPathBydeviceBillsId(recordsBeans.get(position).getId(), targetName, new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                                showdownLoadSuccessDialog();
                                showLoadingFrame(false);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                showLoadingFrame(false);
                                // Errors only hide the loading frame and show a fixed toast;
                                // errorMsg itself is not shown.
                                showToast(R.string.FileDownloadFailed);
                            }
                        });
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row tap opens the viewer with no extras, so the result does not depend
                        // on which row was tapped.
                        DataCollectionListActivity.this.startActivity(new Intent(DataCollectionListActivity.this, InstallationViewerActivity.class));
                    }
                });

                // A MeasureSpec value of 0 means UNSPECIFIED with size 0, so the row is measured
                // at its natural size and then laid out again.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return recordsBeans.size();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        // The cast requires the helper's default footer to be a ClassicsFooter; otherwise this
        // throws ClassCastException.
        refreshLayout.setRefreshFooter(((ClassicsFooter) RefreshLayoutHelper.defaultFooter(this)).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        // Auto load-more, pull-to-refresh and load-more are all switched off, so the user cannot
        // start the listener below by dragging.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                // Moves to the next page and keeps existing rows, since isRefresh is false.
                pageNum += 1;
                getDataFromNet();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                // Back to the first page; closeRefreshAnimator runs after the reload and, seeing
                // isRefresh true, ends the refresh animation.
                pageNum = 1;
                getDataFromNet();
                closeRefreshAnimator();
            }
        });
    }

    private void closeRefreshAnimator() {
        // Both branches wait 200 ms before ending the animation. isRefresh is cleared here, so a
        // later call without a new refresh takes the load-more branch.
        if (isRefresh) {
            getHandler().postDelayed(() -> refreshLayout.finishRefresh(), 200);
            isRefresh = false;
        } else {
            getHandler().postDelayed(() -> refreshLayout.finishLoadMore(), 200);
        }
    }

    private void showDeleteBillsDialog(String id) {
        // Asks before deleting: Confirm dismisses and then calls deleteInstallBills with the id,
        // while Cancel or a tap outside only closes the dialog.
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle(getString(R.string.Tips))
                .setDescription(getString(R.string.DeleteInstallBills))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(@NotNull LottieAlertDialog dialog) {
                        dialog.dismiss();
                        deleteInstallBills(id);
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(@NotNull LottieAlertDialog dialog) {
                        dialog.dismiss();
                    }
                }).build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showdownLoadSuccessDialog() {
        // Confirmation after a download; Go to view opens FileListActivity in Download mode on
        // APP_PDF_FILE_DIR, the folder the file was written to.
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle(getString(R.string.FileDownloadSuccess))
                .setDescription(getString(R.string.FileDownloadSuccessGoToView))
                .setPositiveText(getString(R.string.GoToView))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(@NotNull LottieAlertDialog dialog) {
                        dialog.dismiss();
                        DataCollectionListActivity.this.startActivity(new Intent(DataCollectionListActivity.this, FileListActivity.class)
                                .putExtra("type", "Download")
                                .putExtra("fileDir", SystemUtils.APP_PDF_FILE_DIR));
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(@NotNull LottieAlertDialog dialog) {
                        dialog.dismiss();

                    }
                })
                .build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends the delete request for the given id; on success the refresh layout is asked to refresh
     * so the list reloads, and on error only the loading frame is hidden.
     */
    private void deleteInstallBills(String id) {
        HttpHelper.deleteInstallationForm(id, new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                showLoadingFrame(false);
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(String errorMsg) {
                showLoadingFrame(false);
            }
        });
    }
}
