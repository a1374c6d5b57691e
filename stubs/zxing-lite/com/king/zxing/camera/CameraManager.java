// Stand-in for ZXingLite 1.x (com.king.zxing.camera): the scanner's camera, reduced to its torch,
// which it switches through the system's camera service on the first camera that has a flash.
// Without such a camera nothing changes and the listener is not called.
package com.king.zxing.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;

public class CameraManager {
    private final Context context;
    private OnTorchListener onTorchListener;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void setTorch(boolean on) {
        android.hardware.camera2.CameraManager cameras =
                (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameras.getCameraIdList()) {
                Boolean flash = cameras.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    cameras.setTorchMode(id, on);
                    if (onTorchListener != null) {
                        onTorchListener.onTorchChanged(on);
                    }
                    return;
                }
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            Log.w("CameraManager", "torch not switched: " + e.getMessage());
        }
    }

    public void setOnTorchListener(OnTorchListener listener) {
        onTorchListener = listener;
    }

    public interface OnTorchListener {
        void onTorchChanged(boolean torch);
    }
}
