/*
 * Callback that receives the file path of a picture as a String.
 */
package com.obdetix.service.activity.work.fragment.takePicture;

public interface OnPictureDataComeBackListener {
    void onPictureDataCallBack(String picturePath);
}
