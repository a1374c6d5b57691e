/*
 * Callback that receives the path of a chosen media file as a String.
 */
package com.obdetix.service.activity.work.fragment.takePicture;

public interface OnMediaDataComeBackListener {
    void onMediaDataCallBack(String mediaPath);
}
