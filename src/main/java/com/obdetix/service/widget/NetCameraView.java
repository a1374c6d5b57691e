package com.obdetix.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.company.NetSDK.INetSDK;
import com.obdetix.service.helper.NetCamHelper;

/**
 * The live video of the IP camera that NetCamHelper is logged in to; a failed start is reported
 * to NetCamHelper's callback as a disconnect.
 */
public class NetCameraView extends SurfaceView {

    private long mRealPlayHandle;

    public NetCameraView(Context context) {
        super(context);
    }

    public NetCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the camera's main stream (true) or its sub stream (false) on channel 0. */
    public void startPreview(boolean mainStream) {
        if (mRealPlayHandle != 0) {
            INetSDK.StopRealPlayEx(mRealPlayHandle);
        }
        mRealPlayHandle = INetSDK.RealPlayEx(NetCamHelper.getLoginHandle(), 0, mainStream ? 0 : 1);
        if (mRealPlayHandle == 0) {
            NetCamHelper.postDisconnect();
        }
    }
}
