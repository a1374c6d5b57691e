package com.obdetix.service.activity.work.videoMonitor;

import android.os.Bundle;

import com.obdetix.service.entity.VideoElevatorInfo;
import com.me.support.R;
import com.me.support.activity.WebViewActivity;

/**
 * The web page of a lift's camera (call option 3), served by the camera at its address and port.
 */
public class VideoMonitorWebViewActivity extends WebViewActivity {

    public static final String ELEVATORINFO = "elevatorInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is required; without it elevatorInfo is null and this throws.
        VideoElevatorInfo.RecordsBean elevatorInfo = (VideoElevatorInfo.RecordsBean) getIntent().getSerializableExtra(ELEVATORINFO);
        getIntent().putExtra(TITLE, getString(R.string.Vidicon));
        getIntent().putExtra(URL, "http://" + elevatorInfo.getVzenithip() + ":" + elevatorInfo.getVzenithport());
        super.onCreate(savedInstanceState);
    }
}
