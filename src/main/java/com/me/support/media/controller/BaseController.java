/*
 * Holds the state a media action needs: a source path or URL, a file extension and an optional
 * Glide listener. It also declares the download and share actions that each subclass implements.
 * getSavePath builds a new destination under the external storage root, in a GR_downLoad folder,
 * named by SystemUtils.getSysTime() followed by mFileType.
 */
package com.me.support.media.controller;

import android.os.Environment;

import com.bumptech.glide.request.RequestListener;
import com.me.support.utils.SystemUtils;

import java.io.File;
import java.io.IOException;

public abstract class BaseController {

    /**
     * Source location: the path given to the image and video controllers, or in FileController the
     * temporary URL once fetched.
     */
    protected String mDownLoadPath;

    protected String mFileType;

    protected RequestListener<File> requestListener;

    public String getDownLoadPath() {
        return mDownLoadPath;
    }

    public void setDownLoadPath(String mDownLoadPath) {
        this.mDownLoadPath = mDownLoadPath;
    }

    public String getFileType() {
        return mFileType;
    }

    public void setFileType(String mFileType) {
        this.mFileType = mFileType;
    }

    public RequestListener<File> getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(RequestListener<File> requestListener) {
        this.requestListener = requestListener;
    }

    public abstract void downLoad();

    public abstract void shareFile();

    protected String getSavePath(){
        try {
            // mFileType carries its leading dot, as every subclass sets it, e.g. time value T with
            // ".png" gives GR_downLoad/T.png. Two calls that get the same time value reuse one
            // file.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "GR_downLoad" + File.separator + SystemUtils.getSysTime() + mFileType);
            File directory = file.getParentFile();
            if (!directory.exists()){
                directory.mkdirs();
            }
            if (!file.exists()){
                file.createNewFile();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
