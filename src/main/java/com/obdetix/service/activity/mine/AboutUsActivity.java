/*
 * Shows the app name with a fixed version string and a new-version marker, and handles taps on
 * contact support and check for updates. xUtils injects the views and routes clicks to onClick
 * through @Event, so setContentView has to come before x.view().inject.
 */
package com.obdetix.service.activity.mine;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.SoftwareHelper;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.PermissionChecker;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AboutUsActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.appInfo)
    private TextView appInfo;
    @ViewInject(R.id.hasNewVersion)
    private View hasNewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        x.view().inject(this);

        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.AboutUs);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        // Builds "name v version" from the app_name string and a literal version.
        appInfo.setText(String.format("%s v %s", getString(com.pedro.vlc.R.string.app_name), "1.3.1.4"));
        // The static SoftwareHelper.hasNewVersion flag is read only here, so a change made while
        // this screen is open is not reflected until it is created again.
        hasNewVersion.setVisibility(SoftwareHelper.hasNewVersion ? View.VISIBLE : View.GONE);
    }

    @Event({R.id.contactCustomerService, R.id.btnBack, R.id.checkUpdate})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.contactCustomerService:
                // The support dialog needs CALL_PHONE. Without it, the permission is requested
                // with request code REQUEST_CALL_PHONE_PERMISSION, and the user has to tap again
                // once it is granted.
                if (PermissionChecker.getInstance(this).checkPermission(Manifest.permission.CALL_PHONE)) {
                    CommonDialogUtils.showCallPhoneDialog(this, getString(R.string.ContactHotLineNum));
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, ActivityHelper.REQUEST_CALL_PHONE_PERMISSION);
                }
                break;

            case R.id.checkUpdate:
                SoftwareHelper.checkAppVersion(true);
                break;
        }
    }
}
