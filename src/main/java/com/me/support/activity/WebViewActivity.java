/*
 * Shows a web page in a WebView under a title bar, with the title and address taken from the
 * intent extras named by TITLE and URL. Links open inside the same WebView, and the back key walks
 * back through its history before leaving the screen. onDestroy blanks, detaches and destroys the
 * WebView before the activity is torn down.
 */
package com.me.support.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.widget.PercentLinearLayout;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WebViewActivity extends MyBaseActivity {
    /**
     * Intent extra keys read in onCreate; callers put the page title and address under them.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";
    @ViewInject(R.id.webView)
    private WebView mWebView;
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.pll)
    private PercentLinearLayout pll;

    private String mTitle;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        x.view().inject(this);
        mTitle = getIntent().getStringExtra(TITLE);
        mUrl = getIntent().getStringExtra(URL);

        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(mTitle);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        mWebView.loadUrl(mUrl);
        // 设置是否允许执行JS代码
        webSettings.setJavaScriptEnabled(true);
        // 设置 使用缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pinch zoom is enabled along with the built-in zoom controls.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        // 设置Web视图
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link loads in this WebView instead of being handed to another app;
                // returning true marks the load as handled here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back steps through page history first and closes the screen only when no history
                // is left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            //释放内存资源
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            // destroy comes after removal from the parent, since a WebView should be detached
            // before it is destroyed. The field is then set to null, so the check above skips a
            // second cleanup.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

}
