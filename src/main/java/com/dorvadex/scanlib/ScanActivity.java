/*
 * Runs the back camera preview on a SurfaceView and decodes frames one at a time with ZXing until
 * one yields text. The camera opens only when three things hold together: the decode thread exists
 * from onResume, the surface exists, and camera permission is granted. Each of onResume,
 * surfaceCreated and a granted permission result calls openCamera, and whichever comes last
 * actually opens it. Frames are requested one by one with a one-shot callback. Each frame is
 * decoded on the decode thread and the result is handled on the UI thread, which either finishes
 * with the text or asks for the next frame. Pausing or losing the surface releases the camera.
 */
package com.dorvadex.scanlib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

/**
 * QR and bar code scan screen: the back camera's preview fills the screen and its frames are
 * decoded one at a time; the first code read is returned as RESULT_OK with its text in the extra
 * SCAN_RESULT. Back returns RESULT_CANCELED.
 */
public class ScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String SCAN_RESULT = "SCAN_RESULT";
    /**
     * Matched in onRequestPermissionsResult to recognise the camera request.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; openCamera refuses to run without
     * it.
     */
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    /**
     * Used only on the decode thread, one frame at a time, and reset after each frame.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
        // From Android M on, camera access must be granted at run time; until it is, openCamera
        // returns early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // An empty result, as when the request is interrupted, counts as a denial; finish then
            // leaves the default RESULT_CANCELED.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread each time, since onPause quits the previous one and a quit thread cannot be
        // restarted.
        mDecodeThread = new HandlerThread("scan-decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        openCamera();
    }

    @Override
    protected void onPause() {
        // The camera is closed before the thread quits, so no further frames are handed to the
        // handler.
        closeCamera();
        mDecodeThread.quit();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so that a later openCamera waits for a new surface instead of using this
        // one.
        mHolder = null;
        closeCamera();
    }

    private void openCamera() {
        // Also returns when a camera is already open, which keeps the several callers from opening
        // it twice.
        if (mCamera != null || mHolder == null || mDecodeHandler == null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null on a device
            // without one.
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only where the camera lists it; otherwise the default focus
            // mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // Rotates only the on-screen preview for portrait; the frame bytes handed to
            // onPreviewFrame keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            // A one-shot callback delivers a single frame, so a new frame is requested only once
            // the previous one has been decoded.
            mCamera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            // Any failure while opening or starting releases the camera again, leaving mCamera
            // null.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared before release so that no frame arrives for a released
            // camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The size is read here on the UI thread while the camera is still open, since the decode
        // runs later, after a possible release.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        mDecodeHandler.post(() -> {
            final String text = decode(data, size.width, size.height);
            // Back on the UI thread; mCamera is checked because onPause or surfaceDestroyed may
            // have released it while the frame was decoding.
            runOnUiThread(() -> {
                if (text != null) {
                    setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
                    finish();
                } else if (mCamera != null) {
                    mCamera.setOneShotPreviewCallback(this);
                }
            });
        });
    }

    /**
     * The text of the code in a preview frame (NV21), or null when none is read.
     */
    protected String decode(byte[] data, int width, int height) {
        // Only the luminance plane is used: the first width times height bytes of an NV21 frame,
        // taken whole with no crop and not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // ReaderException covers every failure to read a code in the frame, so a frame with no
            // code simply returns null.
            return null;
        } finally {
            // Runs on success and failure alike, so no state from one frame carries into the next.
            mReader.reset();
        }
    }
}
