/*
 * A SurfaceView that plays a network camera's live video on channel 0 through the camera SDK,
 * using the login handle kept by NetCamHelper. startPreview stops any running play before it opens
 * a new one, so a view has at most one stream open. The stored handle is cleared by stopPreview,
 * which also runs when the surface is destroyed.
 */
package com.obdetix.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.company.NetSDK.INetSDK;
import com.me.support.utils.LogUtils;
import com.obdetix.service.helper.NetCamHelper;

/**
 * Surface of an IP camera's live stream on channel 0, through the camera login that NetCamHelper
 * holds.
 */
public class NetCameraView extends SurfaceView implements SurfaceHolder.Callback {

    private static final int STREAM_MAIN = 0;
    private static final int STREAM_SUB = 3;

    /**
     * A value of 0 means no stream is open, and stopPreview relies on it to skip the SDK call.
     */
    private long mRealHandle = 0;

    public NetCameraView(Context context) {
        this(context, null);
    }

    public NetCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    /**
     * Plays the main stream, or the lighter sub stream when mainStream is false.
     */
    public void startPreview(boolean mainStream) {
        // Without this step the previous play handle would be overwritten and its stream would
        // never be stopped.
        stopPreview();
        mRealHandle = INetSDK.RealPlayEx(NetCamHelper.getLoginHandle(), 0, mainStream ? STREAM_MAIN : STREAM_SUB);
        if (mRealHandle == 0) {
            LogUtils.e("NetCameraView-->realPlay failed: " + INetSDK.GetLastError());
        }
    }

    public void stopPreview() {
        if (mRealHandle != 0) {
            INetSDK.StopRealPlayEx(mRealHandle);
            mRealHandle = 0;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
    }
}
