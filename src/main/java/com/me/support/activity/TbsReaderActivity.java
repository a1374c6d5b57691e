/*
 * Shows a document in a SuperFileView, either a local file or one fetched by OSS object name
 * through a temporary URL. show() packs path, title and isFromNet into the intent, and initData
 * reads them back, fills the title bar, sets filePath and calls mSuperFileView.show(). The path
 * listener either displays the local file or calls downLoadFromNet. downLoadFromNet serves a
 * cached copy from the cache directory or downloads to a .part file. The DownloadFile.Listener
 * callbacks rename the finished file, display it and hide the loading frame.
 */
package com.me.support.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.helper.OssHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.LogUtils;
import com.me.support.widget.SuperFileView;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;

import java.io.File;

public class TbsReaderActivity extends MyBaseActivity implements DownloadFile.Listener {

    private SuperFileView mSuperFileView;
    private boolean mIsFromNet;

    private ViewGroup titleBar;

    private String filePath;

    /**
     * Marks unfinished downloads, so a file under the final cache name comes from a finished
     * download.
     */
    private static final String PART_SUFFIX = ".part";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbs_reader);
        mSuperFileView = findViewById(R.id.superFileView);
        titleBar = findViewById(R.id.titleBar);
        initData();
    }

    private void initData() {
        mSuperFileView.setOnGetFilePathListener(this::getFilePathAndShowFile);
        Intent intent = getIntent();
        // The extras were stored with putSerializable in show(), which is why they are read back
        // as serializables and cast.
        String filePath = (String) intent.getSerializableExtra("path");
        String title = (String) intent.getSerializableExtra("title");
        // If the flag is missing, the path is treated as a network file.
        mIsFromNet = intent.getBooleanExtra("isFromNet", true);
        ((TextView) titleBar.findViewById(R.id.title)).setText(title);
        ((TextView) titleBar.findViewById(R.id.title)).setLines(1);
        ((TextView) titleBar.findViewById(R.id.title)).setEllipsize(TextUtils.TruncateAt.END);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        // With an empty or missing path, filePath stays null.
        if (!TextUtils.isEmpty(filePath)) {
            LogUtils.e("文件path:" + filePath);
            setFilePath(filePath);
        }
        mSuperFileView.show();
    }

    private void getFilePathAndShowFile(SuperFileView superFileView) {
        if (!mIsFromNet && !getFilePath().contains("http")) {
            superFileView.displayFile(new File(getFilePath()));
        } else {
            downLoadFromNet(getFilePath());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("FileDisplayActivity-->onDestroy");
        if (mSuperFileView != null) {
            mSuperFileView.onStopDisplay();
        }
    }

    /**
     * @param context
     * @param path       文件路径
     * @param title      标题
     * @param isFromNet  如果传true path则为oss文件存储名称，false为本地路径
     */
    public static void show(Context context, String path,String title,boolean isFromNet) {
        Intent intent = new Intent(context, TbsReaderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("path", path);
        bundle.putSerializable("title", title);
        bundle.putBoolean("isFromNet", isFromNet);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 设置文件路径
     *
     * @param filePath
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 获取文件路径
     */
    private String getFilePath() {
        return filePath;
    }

    /**
     * 下载文件
     */
    private void downLoadFromNet(String fimeName) {
        //1.网络下载、存储路径、
        File cacheFile = new File(getCacheDir().getAbsolutePath(), "viewFile/" + fimeName);
        // The object name may contain slashes, so every directory above the cache file is created
        // first.
        if (!cacheFile.getParentFile().exists())
            cacheFile.getParentFile().mkdirs();

        // A file under the final name is reused with no network call, since unfinished downloads
        // keep the .part name.
        if (cacheFile.exists()) {  //如果文件存在
            mSuperFileView.displayFile(new File(cacheFile.getAbsolutePath()));
            return;
        }
        // The loading frame stays up until onSuccess, onFailure or the OssHelper onFailed branch
        // hides it.
        showLoadingFrame(true);
        // OssHelper turns the object name into a temporary download URL and reports back through
        // this callback.
        OssHelper.getTempUrl(fimeName, new OssHelper.UrlCallback() {
            @Override
            public void onSuccess(String url) {
                LogUtils.e("getTempUrl--onSuccess-->"+url);
                DownloadFile.Listener listener = TbsReaderActivity.this;
                // The temporary URL from OssHelper is downloaded into a partial file beside cacheFile,
                // which is renamed to cacheFile on success; results arrive through this activity's
                // DownloadFile.Listener methods.
                new DownloadFileUrlConnectionImpl(TbsReaderActivity.this, new Handler(), listener)
                        .download(url, cacheFile.getAbsolutePath() + PART_SUFFIX);
            }

            @Override
            public void onFailed(String errorMsg) {
                LogUtils.e("getTempUrl--onFailed-->"+errorMsg);
                showLoadingFrame(false);
                showToast(errorMsg);
            }
        });
    }


    @Override
    public void onSuccess(String url, String destinationPath) {
        File downloaded = new File(destinationPath);
        // For example, .../viewFile/a.pdf.part is renamed to .../viewFile/a.pdf; if the rename
        // fails, the .part file itself is displayed.
        if (destinationPath.endsWith(PART_SUFFIX)) {
            File done = new File(destinationPath.substring(0, destinationPath.length() - PART_SUFFIX.length()));
            if (downloaded.renameTo(done)) {
                downloaded = done;
            }
        }
        mSuperFileView.displayFile(downloaded);
        showLoadingFrame(false);
    }

    @Override
    public void onFailure(Exception e) {
        showLoadingFrame(false);
        showToast(e.getMessage());
    }

    /**
     * Progress is ignored, so the loading frame shows no percentage.
     */
    @Override
    public void onProgressUpdate(int progress, int total) {   }
}
