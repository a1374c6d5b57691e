/*
 * Shows a guide image from the app assets inside a scroll view and lets the user share a capture
 * of it. The share button in the title bar hands the scroll view to
 * BitmapUtils.getBitmapForScrollView. When a bitmap comes back, it shares the file at
 * AppConfig.SCREEN_SHARE_PAHT with an image MIME type.
 */
package com.obdetix.service.activity.work.installGuide;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.ClickUtils;
import com.me.support.utils.ShareUtils;
import com.obdetix.service.app.AppConfig;
import com.obdetix.service.app.DorvaDexApp;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.File;
import java.io.IOException;

/**
 * 安装指引查看：显示采集器的安装指引图，右上角把整页截成长图（AppConfig.SCREEN_SHARE_PAHT）分享出去。
 */
public class InstallationViewerActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(com.king.zxing.R.id.scrollView)
    private NestedScrollView scrollView;
    @ViewInject(R.id.guideImage)
    private ImageView guideImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation_viewer);
        x.view().inject(this);

        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.InstallationGuide);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_share);
        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(v -> shareScreen());

        x.image().bind(guideImage, "assets://pic/installation_guide.png");
    }

    private void shareScreen() {
        // Rapid repeat taps are ignored, so one tap starts one capture and share.
        if (ClickUtils.checkDoubleClick()) {
            return;
        }
        // initAppDirs runs before the capture, ahead of any use of the share path.
        DorvaDexApp.getInstance().initAppDirs();
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.getBitmapForScrollView(scrollView);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            ShareUtils.shareFile(this, new File(AppConfig.SCREEN_SHARE_PAHT), "image/*");
        }
    }
}
