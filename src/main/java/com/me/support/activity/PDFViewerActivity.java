/*
 * Shows a remote PDF whose URL and title come from the intent extras keyed by PDF_URL and
 * PDF_TITLE. onCreate shows a loading frame and constructs a RemotePDFViewPager with this activity
 * as its DownloadFile.Listener. The pager is attached to the layout only in onSuccess, once the
 * download has finished. A failure hides the loading frame and toasts the exception message.
 * Progress is only logged.
 */
package com.me.support.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PDFViewerActivity extends MyBaseActivity implements DownloadFile.Listener {
    public static final String PDF_URL = "pdf_url";
    public static final String PDF_TITLE = "pdf_title";

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.pll)
    private PercentLinearLayout pll;

    private RemotePDFViewPager remotePDFViewPager;

    private PDFPagerAdapter adapter;
    private String mPdfUrl;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_d_f_viewer);
        x.view().inject(this);
        mTitle = getIntent().getStringExtra(PDF_TITLE);
        mPdfUrl = getIntent().getStringExtra(PDF_URL);
        initTitleBar();
        initPdfViewer();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(mTitle);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    private void initPdfViewer() {
        showLoadingFrame(true);
        remotePDFViewPager = new RemotePDFViewPager(PDFViewerActivity.this, mPdfUrl, this);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        LogUtils.e("onSuccess-->" + destinationPath);
        LogUtils.e("onSuccess-->" + url);
        showLoadingFrame(false);
        // The adapter is built from the file name taken from the downloaded path. onDestroy closes
        // it if it was ever created.
        adapter = new PDFPagerAdapter(PDFViewerActivity.this, FileUtil.extractFileNameFromURL(destinationPath));
        remotePDFViewPager.setAdapter(adapter);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        pll.addView(remotePDFViewPager, -1, -2);
    }

    @Override
    public void onFailure(Exception e) {

        LogUtils.e("onFailure-->" + e.toString());
        showLoadingFrame(false);
        showToast(e.getMessage());
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        LogUtils.e("onProgressUpdate-->progress--" + progress + "--->total-->" + total);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.close();
        }
    }
}
