/*
 * Receiver for a location result as an address with its AMapLocation, the AMapLocation alone, or
 * latitude and longitude.
 */
package com.obdetix.service.activity.work.fragment.location.impl;

import com.amap.api.location.AMapLocation;

public interface OnLocationListener {
    void onAddressCallBack(String address,AMapLocation aMapLocation);
    void onAMapLocationCallBack(AMapLocation aMapLocation);
    void onLatitudeAndLongitudeCallBack(double latitude,double longitude);
}
