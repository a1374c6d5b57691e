// Stand-in for PictureSelector 2.x (com.luck.picture.lib): instead of the library's own grid, crop
// and camera screens it starts the system's: the gallery is the system picker (ACTION_GET_CONTENT
// with image/* or video/*), the camera the system camera (MediaStore.ACTION_IMAGE_CAPTURE /
// ACTION_VIDEO_CAPTURE writing to a file in the app's cache, shared through the app's FileProvider
// "<package>.fileprovider"). obtainMultipleResult turns the result into LocalMedia: picked content
// is copied into the app's cache (so the app gets a plain file it may change or delete), a capture
// is the file the camera wrote.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static Context appContext;
    /** The file the camera started last writes to, until its result is read. */
    static File pendingCapture;
    static String pendingCaptureType;
    /** "image/*" or "video/*": what was asked for last. */
    static String requestedType;

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireActivity(), fragment);
    }

    /**
     * The system picker for the kind of media (PictureMimeType.ofImage() / ofVideo()).
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    /**
     * The system camera for the kind of media.
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /**
     * The media of a result Intent: every picked item, or the capture when the camera answered
     * (camera apps often answer with no Intent at all). Empty when there is neither.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        File capture = pendingCapture;
        String captureType = pendingCaptureType;
        pendingCapture = null;
        List<Uri> picked = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            picked.add(data.getData());
        }
        for (Uri uri : picked) {
            LocalMedia media = copyToCache(uri);
            if (media != null) {
                result.add(media);
            }
        }
        if (picked.isEmpty() && capture != null && capture.length() > 0) {
            result.add(describe(capture, captureType));
        }
        return result;
    }

    static File cacheDir() {
        File dir = appContext.getExternalCacheDir();
        return dir != null ? dir : appContext.getCacheDir();
    }

    private static LocalMedia copyToCache(Uri uri) {
        ContentResolver resolver = appContext.getContentResolver();
        String name = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
        String extension = MimeTypeMap.getFileExtensionFromUrl(name);
        String type = resolver.getType(uri);
        if (type == null && !extension.isEmpty()) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        if (type == null) {
            type = requestedType;
        }
        File copy = new File(cacheDir(), "picked_" + System.currentTimeMillis() + "_" + Integer.toHexString(uri.hashCode())
                + (extension.isEmpty() ? "" : "." + extension));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            Log.w("PictureSelector", "cannot read " + uri + ": " + e.getMessage());
            copy.delete();
            return null;
        }
        return describe(copy, type);
    }

    private static LocalMedia describe(File file, String type) {
        long duration = 0;
        if (type != null && type.startsWith("video")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = millis == null ? 0 : Long.parseLong(millis);
            } catch (RuntimeException e) {
                Log.w("PictureSelector", "no duration for " + file + ": " + e.getMessage());
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return new LocalMedia(file.getAbsolutePath(), file.length(), duration);
    }
}
