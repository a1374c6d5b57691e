/*
 * Adds, on top of the media-path callback, a callback that receives a MyLocalMedia entry for a
 * video.
 */
package com.obdetix.service.activity.work.fragment.takePicture;

import com.me.support.entity.MyLocalMedia;

public interface OnVideoDataComeBackListener extends OnMediaDataComeBackListener{
    void onVideoDataCallBack(MyLocalMedia myLocalMedia);
}
