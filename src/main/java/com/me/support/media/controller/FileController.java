/*
 * Shares or downloads a stored file identified by a key. First it exchanges the key for a
 * temporary URL through OssHelper.getTempUrl, then it hands that URL to MediaFile. The extension
 * comes from the display name at construction. It is appended to the shared file's name and used
 * in the save path when downloading. Both actions call onHttpStart before the URL lookup. A lookup
 * failure shows its message and calls onFinish; after a successful lookup, MediaFile calls
 * onHttpStart again and handles its own onFinish.
 */
package com.me.support.media.controller;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdetix.service.helper.OssHelper;
import com.me.support.base.MyBaseActivity;
import com.me.support.media.MediaFile;
import com.me.support.utils.ShareUtils;
import com.qw.soul.permission.SoulPermission;

import java.io.File;

public class FileController extends BaseController {

    private final String mSelectedFileKey;

    public FileController(String selectedFileKey, String displayFileName){
        this.mSelectedFileKey = selectedFileKey;
        // The extension is the text after the last dot, e.g. "report.final.docx" splits into three
        // parts and gives ".docx". A name with no dot gets ".pdf".
        if (displayFileName.contains(".")){
            String[] mTempDisplayFileNames = displayFileName.split("\\.");
            setFileType("." + mTempDisplayFileNames[mTempDisplayFileNames.length - 1]);
        } else {
            setFileType(".pdf");
        }
    }

    @Override
    public void shareFile() {
        ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onHttpStart();
        OssHelper.getTempUrl(mSelectedFileKey, new OssHelper.UrlCallback() {
            @Override
            public void onSuccess(String url) {
                // The temporary URL replaces mDownLoadPath.
                setDownLoadPath(url);
                MediaFile.shareFile(url, "*/*", new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // MediaFile shows the error and calls onFinish after this listener
                        // returns.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        String filePath = resource.getAbsolutePath() + getFileType();
                        File file = new File(filePath);
                        resource.renameTo(file);
                        ShareUtils.shareFile(SoulPermission.getInstance().getTopActivity(), file, "*/*");
                        return false;
                    }
                });
            }

            // Only a failed URL lookup ends here. onFinish pairs with the onHttpStart above, since
            // MediaFile was never reached.
            @Override
            public void onFailed(String msg) {
                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError(msg);
                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onFinish();
            }

        });

    }

    @Override
    public void downLoad() {
        ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onHttpStart();
        OssHelper.getTempUrl(mSelectedFileKey, new OssHelper.UrlCallback() {
            @Override
            public void onSuccess(String url) {
                setDownLoadPath(url);
                // getSavePath runs when the URL arrives, so the timestamped name is taken at that
                // moment.
                MediaFile.downLoad(url, getSavePath(), new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError("下载成功");
                        return false;
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError(msg);
                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onFinish();
            }

        });
    }


}
