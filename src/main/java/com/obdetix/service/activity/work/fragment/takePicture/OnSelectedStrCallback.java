/*
 * Callback that receives a selection as Object; ChooseContacterFragment passes a List of
 * Parcelable.
 */
package com.obdetix.service.activity.work.fragment.takePicture;

public interface OnSelectedStrCallback {
    void onselectedCallback(Object selectedStrOrModel);
}
