/*
 * Downloads a remote URL through Glide's download-only pipeline, then either copies the cached
 * file to a chosen path or shares it. Both public operations follow one pattern. They call
 * onHttpStart on the current top activity, cast to MyBaseActivity, and start a preload request.
 * When Glide calls back, they report through onError and onFinish on that activity. A caller's
 * RequestListener is told of failure and success first; the two-argument overloads pass null, so
 * only the built-in behaviour runs. Every callback looks up the top activity again instead of
 * keeping a reference.
 */
package com.me.support.media;

import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.FileUtils;
import com.me.support.utils.ShareUtils;
import com.qw.soul.permission.SoulPermission;

import java.io.File;
import java.io.IOException;

public class MediaFile {

    /**
     * 下载文件并将文件复制到外部存储空间
     *
     * @param url 下载链接
     * @param saveFilePath 文件保存的路径
     * @param requestListener 回调
     */
    public static void downLoad(String url, final String saveFilePath, final RequestListener<File> requestListener) {
        ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onHttpStart();
        // The request is scoped to whatever activity SoulPermission reports as top at call time.
        // preload() runs the download with no view target, so the file reaches code only through
        // this listener.
        Glide.with(SoulPermission.getInstance().getTopActivity())
                .downloadOnly().load(url).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                if (requestListener != null){
                    requestListener.onLoadFailed(e, model, target, isFirstResource);
                }
                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError(e.getMessage());
                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onFinish();
                // Returning false leaves Glide's own failure handling in place. onFinish here
                // pairs with the onHttpStart made before the request.
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                try {

                    File file = new File(saveFilePath);
                    File directory = file.getParentFile();
                    if (!directory.exists()){
                        directory.mkdirs();
                    }
                    if (!file.exists()){
                        file.createNewFile();
                    }
                    Uri uri = Uri.fromFile(file);
                    FileUtils.copyAppFileToExternalFile(resource.getAbsolutePath(), uri, SoulPermission.getInstance().getTopActivity());
                    // The caller is given the saved destination file, not Glide's cache file.
                    if (requestListener != null){
                        requestListener.onResourceReady(file, model, target, dataSource, isFirstResource);
                    }
                } catch (IOException e) {
                    // An IOException, such as from createNewFile, skips the caller's success
                    // callback and is shown through onError. The finally block still calls
                    // onFinish, so the start is matched on both outcomes.
                    e.printStackTrace();
                    ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError(e.getMessage());
                } finally {
                    ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onFinish();
                }
                // Returning false keeps Glide's default handling of the ready resource.
                return false;
            }
        }).preload();
    }

    /**
     * Without a caller listener, failures are shown only through onError, and both outcomes end
     * with onFinish.
     */
    public static void downLoad(String url, final String saveFilePath) {
        downLoad(url, saveFilePath, null);
    }

    /**
     * 分享文件
     *
     * @param url 分享链接
     * @param shareType 分享类型
     * @param requestListener 回调
     */
    public static void shareFile(String url, String shareType, final RequestListener<File> requestListener) {
        ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onHttpStart();
        Glide.with(SoulPermission.getInstance().getTopActivity())
                .downloadOnly().load(url).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                if (requestListener != null){
                    requestListener.onLoadFailed(e, model, target, isFirstResource);
                }
                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError(e.getMessage());
                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onFinish();
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                // A caller listener replaces the default share entirely: it gets the raw cached
                // file and must share it itself. onFinish is still called here in both branches.
                if (requestListener != null){
                    requestListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                } else {
                    ShareUtils.shareFile(SoulPermission.getInstance().getTopActivity(), resource, shareType);
                }
                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onFinish();
                return false;
            }
        }).preload();
    }

    /**
     * Passes no listener, so the ShareUtils share in MediaFile runs.
     */
    public static void shareFile(String url, String shareType){
        shareFile(url, shareType, null);
    }

}
