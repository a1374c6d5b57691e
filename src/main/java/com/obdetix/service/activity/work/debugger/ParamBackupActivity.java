/*
 * Lists the files in the user data directory whose names start with the debugger logic-parameter
 * string, newest first, in a RecyclerView. The list is rebuilt in onResume, so files written while
 * another screen was open appear on return. Tapping a row opens ParamListActivity with the file's
 * absolute path under the "paramFilePath" extra. An empty view shows when no file matches.
 */
package com.obdetix.service.activity.work.debugger;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 参数备份：参数上传时保存的参数文件（文件名以“逻辑参数”开头），新的在前，点击以只读方式查看
 */
public class ParamBackupActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.emptyView)
    private View emptyView;

    /**
     * Backing list for the adapter. Only loadBackupFiles changes it, and each change is followed
     * by notifyDataSetChanged.
     */
    private List<File> backupFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_param_backup);
        // Injection has to follow setContentView, because the annotated fields are looked up in
        // the inflated layout. Both init methods below rely on them.
        x.view().inject(this);

        initTitleBar();
        initRecyclerView();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.debugger_paramBackup);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created.
                // Rows are filled by looking up their child views on each bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_param_backup, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                File file = backupFiles.get(position);
                ((TextView) holder.itemView.findViewById(R.id.fileName)).setText(file.getName());
                ((TextView) holder.itemView.findViewById(R.id.fileTime)).setText(SystemUtils.getTimeByMillisWithFormat(file.lastModified(), "yyyy-MM-dd HH:mm:ss"));
                // The lambda captures this row's file, so a recycled row opens the file it was
                // last bound to.
                holder.itemView.setOnClickListener(v -> startActivity(new Intent(ParamBackupActivity.this, ParamListActivity.class)
                        .putExtra("paramFilePath", file.getAbsolutePath())));
            }

            @Override
            public int getItemCount() {
                return backupFiles.size();
            }
        });
    }

    /**
     * 参数文件与调试器数据文件同在用户数据目录，按文件名前缀区分
     */
    private void loadBackupFiles() {
        backupFiles.clear();
        String prefix = getString(R.string.debugger_logicParam);
        // listFiles returns null when the directory is missing or cannot be read. The list then
        // stays empty and the empty view is shown.
        File[] files = new File(SystemUtils.APP_USER_DATA_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(prefix)) {
                    backupFiles.add(file);
                }
            }
        }
        // The arguments are swapped in Long.compare, so larger lastModified values sort first;
        // files modified at 2000 ms and 1000 ms come out in that order.
        Collections.sort(backupFiles, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        emptyView.setVisibility(backupFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBackupFiles();
    }
}
