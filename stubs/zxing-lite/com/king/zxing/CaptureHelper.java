// Stand-in for ZXingLite 1.x (com.king.zxing): holds the scanner's camera.
package com.king.zxing;

import android.app.Activity;

import com.king.zxing.camera.CameraManager;

public class CaptureHelper {
    private final CameraManager cameraManager;

    public CaptureHelper(Activity activity) {
        cameraManager = new CameraManager(activity);
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }
}
