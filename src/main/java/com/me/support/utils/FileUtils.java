package com.me.support.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Files and folders: path of a content Uri, files in the app's own storage, copies between the
 * app and shared storage, and the kind of a file by its extension.
 */
public class FileUtils {

    private static final String[] IMAGE_EXT = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO_EXT = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb"};

    /**
     * The file path behind a file://, content:// or documents Uri, or null when none is known.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris are checked before plain content ones, because their ids have to be
        // decoded per provider.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:rest"; split[0] is the volume or media type.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Volumes other than the primary one are mapped under /storage/ by their
                    // volume id.
                    if (!"primary".equalsIgnoreCase(split[0]))
                        return "/storage/" + split[0] + "/" + (split.length > 1 ? split[1] : "");
                    return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
                case "com.android.providers.downloads.documents":
                    // Some download documents carry the full path after "raw:"; the 4 characters
                    // of that prefix are dropped.
                    if (docId.startsWith("raw:"))
                        return docId.substring(4);
                    try {
                        // Only numeric ids are looked up among public downloads; any other id
                        // gives null.
                        return getDataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    // Any type other than video or audio is looked up as an image.
                    Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // Expects an id of the form type:id; split[1] is the row id in that media
                    // table.
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            // Documents from other providers give null.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // A failed query or a missing data column is logged and gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty file fileName in the folder dirName of the app's external files (internal files
     * when there is no external storage); folders are made as needed.
     */
    public static File createFile(Context context, String dirName, String fileName) {
        // getExternalFilesDir returns null when shared storage is not available.
        File base = context.getExternalFilesDir(null);
        if (base == null)
            base = context.getFilesDir();
        File dir = new File(base, dirName);
        makeDir(dir.getAbsolutePath());
        File file = new File(dir, fileName);
        try {
            // A file that already exists is left as it is, content included.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static boolean makeDir(String path) {
        File dir = new File(path);
        // True when the folder already existed or was made now.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isExist(String path) {
        return new File(path).exists();
    }

    /**
     * Copies what src (in shared storage) holds into dst (a file in the app's storage).
     */
    public static boolean copyExternalFileToAppPackage(Uri src, Uri dst, Context context) {
        // Both streams are closed on every path; a failure is logged and gives false.
        try (InputStream in = context.getContentResolver().openInputStream(src);
             OutputStream out = context.getContentResolver().openOutputStream(dst)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the app's file at srcPath into dst (e.g. a file in shared storage).
     */
    public static boolean copyAppFileToExternalFile(String srcPath, Uri dst, Context context) {
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = context.getContentResolver().openOutputStream(dst)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Flushed before the try closes the streams.
        out.flush();
    }

    /**
     * 1 for an image, 2 for a video, 0 for anything else, by the name's extension.
     */
    public static int checkFileType(String name) {
        // The last dot counts, so "a.tar.mp4" is a video; a name ending in a dot gives 0.
        int dot = name.lastIndexOf('.');
        if (dot < 0)
            return 0;
        // Locale.US lower-cases the same everywhere; in a Turkish locale "GIF" would not become
        // "gif".
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        for (String e : IMAGE_EXT) {
            if (e.equals(ext))
                return 1;
        }
        for (String e : VIDEO_EXT) {
            if (e.equals(ext))
                return 2;
        }
        return 0;
    }
}
