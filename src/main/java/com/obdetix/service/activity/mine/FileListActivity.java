/*
 * Lists the entries of one directory, passed in the "fileDir" extra, in a swipe-to-delete list,
 * and opens a tapped entry in an external PDF viewer. onCreate reads the extras, then sets up the
 * title, the list, the first load and pull-to-refresh in that order. The adapter must exist before
 * initDataFromLocal runs, because getPdfFiles notifies it. fileList is the data source shared by
 * the adapter, the delete handler and the reload, and each reload rebuilds it from disk. Only the
 * "Download" type fills the list.
 */
package com.obdetix.service.activity.mine;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.obdetix.service.entity.FileItem;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.SystemUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FileListActivity extends MyBaseActivity {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    // data
    private String listType, mFilePath;
    private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Rows in adapter order. getPdfFiles clears and refills it, so an index a row captured at bind
     * time points into whatever the latest reload produced.
     */
    private List<FileItem> fileList = new ArrayList<>();

    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filelist);
        x.view().inject(this);

        // mFilePath stays empty unless the caller passes "fileDir". listType falls back to "File",
        // which takes the default branches in initTitleBar and initDataFromLocal.
        mFilePath = "";
        if (getIntent().hasExtra("fileDir")) mFilePath = getIntent().getStringExtra("fileDir");
        if (getIntent().hasExtra("type")) {
            listType = getIntent().getStringExtra("type");
        } else listType = "File";

        initTitleBar();
        initRecyclerView();
        initDataFromLocal();
        initRefreshView();
    }

    private void initTitleBar() {
        String mTitle;
        // "Collection" and "Download" have their own titles. Any other type, including the default
        // "File", shows the generic file list title.
        switch (listType) {
            case "Collection":
                mTitle = getString(R.string.MyCollection);
                break;
            case "Download":
                mTitle = getString(R.string.MyDownload);
                break;
            default:
                mTitle = getString(R.string.FileList);
        }
        ((TextView) titleBar.findViewById(R.id.title)).setText(mTitle);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListActivity.this.onBackPressed();
            }
        });

        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_search);
        // The right action icon gets the search image and an empty click handler, but it is
        // hidden, so it has no effect on screen.
        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.GONE);
        titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        viewBinderHelper.setOpenOnlyOne(true);
        // The adapter reads fileList directly. It keeps its own swipe helper and openedId, the
        // string id of the row last reported open, and both live only as long as this adapter.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
            // Empty means no row is known to be open. onOpened sets it from a row's tag, and it is
            // cleared when a different row is touched.
            private String openedId = "";

            {   // 设置第一个参数为true时，每次只有一个条目被打开。
                viewBinderHelper.setOpenOnlyOne(true);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filelist_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
                View topLayout = viewHolder.itemView.findViewById(R.id.topLayout);
                // The divider is hidden only on the last row. With three files, position 2 gives 2
                // + 1 == 3, so that row's line is GONE.
                viewHolder.itemView.findViewById(R.id.divideLine)
                        .setVisibility(position + 1 == fileList.size() ? View.GONE : View.VISIBLE);

                ((ImageView) viewHolder.itemView.findViewById(R.id.icon)).setImageResource(R.drawable.icon_pdf);
                ((TextView) viewHolder.itemView.findViewById(R.id.name)).setText(fileList.get(position).getName());

                // 删除
                viewHolder.itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SwipeRevealLayout swipeRevealLayout = viewHolder.itemView.findViewById(R.id.swipeRevealLayout);
                        swipeRevealLayout.close(true);

                        // Removes the file at the captured position's path. It then reloads the
                        // whole list from the directory instead of dropping one entry, so the list
                        // shows whatever remains on disk.
                        new File(fileList.get(position).getUrl()).delete();
                        initDataFromLocal();
                    }
                });

                // Each row's id is its position as a string, e.g. "4". The same string is passed
                // to bind below and stored in openedId, and all three must match for closeLayout
                // to find the row.
                viewHolder.itemView.findViewById(R.id.swipeRevealLayout).setTag("" + position);

                viewHolder.itemView.findViewById(R.id.content).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On the first touch of a row's content, any different row recorded as
                        // open is closed and forgotten. Returning false leaves the touch
                        // unconsumed, so swipes and clicks still reach the row.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                if (!openedId.isEmpty() && !openedId.equals(viewHolder.itemView.getTag())) {
                                    viewBinderHelper.closeLayout(openedId);
                                    openedId = "";
                                }
                            }
                        }

                        return false;
                    }
                });

                SwipeRevealLayout swipeRevealLayout = viewHolder.itemView.findViewById(R.id.swipeRevealLayout);
                swipeRevealLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
                    @Override
                    public void onOpened(SwipeRevealLayout view) {
                        super.onOpened(view);
                        // Remembers which row is now open, by the tag set above, so the touch
                        // handler can close it later.
                        openedId = (String) view.getTag();
                    }

                    @Override
                    public void onClosed(SwipeRevealLayout view) {
                        super.onClosed(view);
                    }
                });

                topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SwipeRevealLayout swipeRevealLayout = viewHolder.itemView.findViewById(R.id.swipeRevealLayout);
                        // Tapping an opened row only closes it; the PDF opens only when the row
                        // was already closed. The viewer gets the file through the app's
                        // FileProvider, as a file:// Uri handed to another app throws from
                        // Android 7 on.
                        if (swipeRevealLayout.isClosed()) {
                            Uri uri = FileProvider.getUriForFile(FileListActivity.this, SystemUtils.getPackageName() + ".fileprovider", new File(fileList.get(position).getUrl()));
                            openPdf(uri);
                        }
                    }
                });

                // Binding by the position id lets the helper restore each row's open or closed
                // state when its view is recycled, and apply the one-open-row rule set above.
                viewBinderHelper.bind((SwipeRevealLayout) viewHolder.itemView.findViewById(R.id.swipeRevealLayout), "" + position);

                // measure(0, 0) passes an unspecified spec, so the row sizes itself to its content
                // before a new layout pass is requested.
                viewHolder.itemView.measure(0, 0);
                viewHolder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return fileList.size();
            }
        });
    }

    /**
     * Only "Download" loads data. For "Collection", "File" or any other type the switch does
     * nothing, and fileList keeps its current contents.
     */
    private void initDataFromLocal() {
        switch (listType) {
            case "Download":
                getPdfFiles();
        }
    }

    private void getPdfFiles() {
        // listFiles returns null when the path is not a directory or cannot be read. The list is
        // still cleared and the adapter notified, so no rows show. Every entry is added with its
        // name for display and its absolute path for opening and deleting, in the order listFiles
        // returns, which the platform does not fix.
        File fileAll = new File(mFilePath);
        File[] files = fileAll.listFiles();

        fileList.clear();
        if (files != null)
            for (int i = 0; i < files.length; i++) {
                File mFile = files[i];
                fileList.add(new FileItem()
                        .setName(mFile.getName())
                        .setUrl(mFile.getAbsolutePath())
                );
            }
        // requireNonNull turns a missing adapter into an immediate exception. initRecyclerView
        // runs before the first load, so the adapter is set by then.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.white, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // The reload runs one second after the pull, on the activity's handler.
                // finishRefresh is called only after the reload, so the refresh header stays
                // visible for at least that long.
                getHandler().postDelayed(() -> {
                    initDataFromLocal();
                    layout.finishRefresh();
                }, 1000);
            }
        });
    }

    private void openPdf(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // The read grant lets the viewer open the FileProvider content Uri. If no app handles
        // application/pdf, startActivity throws and a toast asks the user to install a PDF app
        // instead.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("请先安装相关PDF程序");
        }
    }

}
