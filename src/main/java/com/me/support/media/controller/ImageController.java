package com.me.support.media.controller;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.me.support.base.MyBaseActivity;
import com.me.support.media.MediaFile;
import com.qw.soul.permission.SoulPermission;

import java.io.File;

public class ImageController extends BaseController {

    public ImageController(String imagePath){
        super();
        this.mDownLoadPath = imagePath;
        setFileType(".png");
    }

    @Override
    public void shareFile() {
        MediaFile.shareFile(mDownLoadPath, "image/*");
    }

    @Override
    public void downLoad() {
        MediaFile.downLoad(mDownLoadPath, getSavePath(), new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                // MediaFile has already shown the error and called onFinish, so nothing more is
                // done here.
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError("下载成功");
                return false;
            }
        });
    }
}
