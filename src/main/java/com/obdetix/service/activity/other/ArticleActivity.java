/*
 * Shows one article whose heading, time, body and image reference all come from intent extras,
 * with the screen title taken from a separate "title" extra. onCreate binds the views, sets up the
 * title bar and pull-to-refresh header, then fills the content through loadArticle.
 * Pull-to-refresh waits three seconds, runs loadArticle again on the same intent, and closes the
 * header. The image is shown only after OssHelper resolves a temporary URL for it, and tapping it
 * opens the app-wide image preview.
 */
package com.obdetix.service.activity.other;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.helper.OssHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.BitmapUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// 查看新闻
public class ArticleActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar) private ViewGroup titleBar;
    @ViewInject(R.id.refreshLayout) private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.titleContent) private TextView titleContent;
    @ViewInject(R.id.timeContent) private TextView timeContent;
    @ViewInject(R.id.textContent) private TextView textContent;
    @ViewInject(R.id.imgContent) private ImageView imgContent;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // Injection must follow setContentView and come before the init calls, because the
        // annotated view fields stay null until it runs.
        x.view().inject(this);

        initTitleBar();

        initRefreshView();

        loadArticle();
    }

    private void initTitleBar() {
        TextView title = titleBar.findViewById(androidx.media.R.id.title);
        title.setText(getIntent().getStringExtra("title"));
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The delay runs on the activity handler for 3000 ms and then reads the same
                // intent extras again; finishRefresh then ends the header animation.
                getHandler().postDelayed(()->{
                    loadArticle();
                    refreshLayout.finishRefresh();
                }, 3000);
            }
        });
    }

    private void loadArticle() {
        if(getIntent().hasExtra("c_title")) {// 标题
            titleContent.setText(getIntent().getStringExtra("c_title"));
        }
        if(getIntent().hasExtra("c_time")) {// 时间
            timeContent.setText(getIntent().getStringExtra("c_time"));
        }
        if(getIntent().hasExtra("c_text")) {// 内容
            textContent.setText(getIntent().getStringExtra("c_text"));
        }
        // The image view is hidden in three cases: no "c_img" extra, an empty value, or a failed
        // URL lookup. It becomes visible only in onSuccess.
        if(getIntent().hasExtra("c_img")) {
            // 多张图片时获取第一张
            String imgs = getIntent().getStringExtra("c_img");
            if(!imgs.isEmpty()) {
                // Only the first comma-separated entry is used, so "a.jpg,b.jpg" requests a URL
                // for "a.jpg". The callback arrives asynchronously, after the text fields are
                // already set.
                OssHelper.getTempUrl(imgs.split("[,]")[0], new OssHelper.UrlCallback() {
                    @Override
                    public void onSuccess(String url) {
                        x.image().bind(imgContent, url, BitmapUtils.getBannerImageOptions());
                        imgContent.setVisibility(View.VISIBLE);
                        // 图片预览
                        imgContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The preview receives the drawable currently bound to the view,
                                // so it shows whatever image has finished loading.
                                DorvaDexApp.getInstance().previewImage(view, ((ImageView)view).getDrawable(), ArticleActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String err) {
                        imgContent.setVisibility(View.GONE);
                    }
                });
            } else {
                imgContent.setVisibility(View.GONE);
            }
        } else {
            imgContent.setVisibility(View.GONE);
        }
    }

}
