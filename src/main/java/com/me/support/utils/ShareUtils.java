/*
 * Wraps the file in a content Uri from the app's FileProvider on Android N and later, or a plain
 * file Uri before that, and offers it to other apps through an ACTION_SEND chooser titled with the
 * file name.
 */
package com.me.support.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a local file with other apps through the system chooser.
 */
public class ShareUtils {

    public static void shareFile(Activity activity, File file, String mimeType) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider", the same one
            // SystemUtils.openSysCamera builds.
            uri = FileProvider.getUriForFile(activity, SystemUtils.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The receiving app needs this read grant to open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
