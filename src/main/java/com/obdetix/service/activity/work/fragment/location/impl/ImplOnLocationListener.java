/*
 * A no-op OnLocationListener whose three methods do nothing, so a subclass can override only the
 * callbacks it needs.
 */
package com.obdetix.service.activity.work.fragment.location.impl;

import com.amap.api.location.AMapLocation;

public class ImplOnLocationListener implements OnLocationListener {


    @Override
    public void onAddressCallBack(String address,AMapLocation aMapLocation) {

    }

    @Override
    public void onAMapLocationCallBack(AMapLocation aMapLocation) {

    }

    @Override
    public void onLatitudeAndLongitudeCallBack(double latitude, double longitude) {

    }
}
