// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the options of one picker start. With the
// system picker and camera, only the selection mode, the camera entry and the recording limit take
// effect; the library's own grid, preview, crop and compress screens do not exist here.
package com.luck.picture.lib;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final boolean video;
    private final boolean camera;
    private int selectionMode = PictureConfig.SINGLE;
    private boolean cameraEntry;
    private int recordVideoSecond;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.video = mimeType == PictureMimeType.ofVideo();
        this.camera = camera;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /**
     * Offers the camera beside the picker.
     */
    public PictureSelectionModel isCamera(boolean cameraEntry) {
        this.cameraEntry = cameraEntry;
        return this;
    }

    /**
     * Longest recording in seconds (0: no limit).
     */
    public PictureSelectionModel recordVideoSecond(int seconds) {
        recordVideoSecond = seconds;
        return this;
    }

    // Options of the library's own screens, which the system picker and camera do not have.
    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    /**
     * Ignored here, so no LocalMedia ever gets a cut path; in the library, its crop screen sets
     * one after cropping.
     */
    public PictureSelectionModel enableCrop(boolean crop) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyle) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean grid) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    /**
     * Ignored here: the library leaves longer videos out of its grid, but the system picker offers
     * videos of any length.
     */
    public PictureSelectionModel videoMaxSecond(int seconds) {
        return this;
    }

    /**
     * Starts the picker or camera; its answer comes to onActivityResult with this request code.
     */
    public void forResult(int requestCode) {
        PictureSelector.requestedType = video ? "video/*" : "image/*";
        PictureSelector.pendingCapture = null;
        Intent intent;
        if (camera) {
            intent = captureIntent();
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(PictureSelector.requestedType)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode != PictureConfig.SINGLE);
            if (cameraEntry) {
                intent = Intent.createChooser(intent, null)
                        .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent()});
            }
        }
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }

    private Intent captureIntent() {
        File file = new File(PictureSelector.cacheDir(),
                (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        Uri uri = FileProvider.getUriForFile(PictureSelector.appContext,
                PictureSelector.appContext.getPackageName() + ".fileprovider", file);
        PictureSelector.pendingCapture = file;
        PictureSelector.pendingCaptureType = video ? "video/mp4" : "image/jpeg";
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (video && recordVideoSecond > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
        }
        return intent;
    }
}
