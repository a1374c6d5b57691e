/*
 * Merges two asynchronous results, the fence fetched over HTTP and a fix repeated every five
 * seconds, into one redraw, showOnMap. Each result is stored in a field before showOnMap runs, so
 * whichever arrives second sees both. The listener setters and both starters return the view so
 * they can be chained. stopLocation ends the updates and destroys the map, so it belongs in the
 * owner's teardown.
 */
package com.me.support.widget;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.LocationHelper;
import com.me.support.utils.DensityUtils;
import com.obdetix.service.activity.work.fragment.location.impl.OnLocationListener;
import com.obdetix.service.entity.ElectronicFenceBean;
import com.obdetix.service.helper.HttpHelper;

/**
 * The signer's current address over a map of where they are and of the installation's electronic
 * fence. Signing is allowed inside the fence only; with no fence stored for the installation it is
 * allowed anywhere, and it is not before the fence and a location are known.
 */
public class ShowCurrentLocationMapView extends LinearLayout {

    public interface IEnableSignListener {
        void enableSignCallback(boolean isEnableSign);
    }

    /** Interval of the location updates, ms. */
    private static final long LOCATE_INTERVAL = 5000;

    private final MyBaseActivity mActivity;
    private final TextView mAddressView;
    private final MapView mMapView;
    private final AMap mAMap;
    private OnLocationListener mOnLocationListener;
    private IEnableSignListener mEnableSignListener;
    /**
     * Kept apart from mFence because a successful fetch may deliver null, meaning no fence; the
     * flag tells that case apart from a fetch that has not finished.
     */
    private boolean mFenceLoaded = false;
    private ElectronicFenceBean mFence;
    /**
     * Latest fix; null until the first one arrives.
     */
    private LatLng mLatLng;

    public ShowCurrentLocationMapView(MyBaseActivity activity) {
        super(activity);
        mActivity = activity;
        setOrientation(VERTICAL);
        mAddressView = new TextView(activity);
        mAddressView.setTextColor(getResources().getColor(R.color.textColor));
        mAddressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = DensityUtils.widthPercentToPix(0.04);
        mAddressView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(mAddressView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mMapView = new MapView(activity);
        addView(mMapView, LayoutParams.MATCH_PARENT, DensityUtils.widthPercentToPix(0.6));
        // The map's onCreate runs here with no saved state, and onDestroy runs in stopLocation.
        mMapView.onCreate(null);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
    }

    public ShowCurrentLocationMapView setOnLocationListener(OnLocationListener listener) {
        mOnLocationListener = listener;
        return this;
    }

    public ShowCurrentLocationMapView setEnableSignListener(IEnableSignListener listener) {
        mEnableSignListener = listener;
        return this;
    }

    /**
     * Fetches the electronic fence of the installation.
     */
    public ShowCurrentLocationMapView setIsAcquireElectronicFenceData(String installationId) {
        HttpHelper.getElectronicFenceData(installationId, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Object data) {
                // A null result leaves mFence null, which showOnMap treats as no fence, so signing
                // is allowed anywhere once a fix exists.
                mFence = (ElectronicFenceBean) data;
                mFenceLoaded = true;
                showOnMap();
            }

            @Override
            public void onError(String errorMessage) {
                // mFenceLoaded stays false here, so no enable-sign callback is made until a later
                // fetch succeeds.
                mActivity.onError(errorMessage);
            }
        });
        return this;
    }

    /**
     * Starts locating; every fix updates the address, the map and whether signing is allowed.
     */
    public ShowCurrentLocationMapView locationCurrentPosition() {
        LocationHelper.alwaysLocate(mActivity, LOCATE_INTERVAL, new LocationHelper.OnLocationCallback() {
            @Override
            public void onSuccess(double lat, double lng, String address, AMapLocation location) {
                mLatLng = new LatLng(lat, lng);
                mAddressView.setText(address);
                // The listener gets the raw location first, then the address, then the bare
                // coordinates, on every fix.
                if (mOnLocationListener != null) {
                    mOnLocationListener.onAMapLocationCallBack(location);
                    mOnLocationListener.onAddressCallBack(address, location);
                    mOnLocationListener.onLatitudeAndLongitudeCallBack(lat, lng);
                }
                // Redraws the marker and camera and decides again whether signing is allowed,
                // since moving can take the signer into or out of the fence.
                showOnMap();
            }

            @Override
            public void onError(int errorCode) {
                // A failed fix keeps the previous mLatLng and does not redraw, so the marker and
                // the last sign decision stay as they were.
                mAddressView.setText(R.string.LocateFailed);
            }
        });
        return this;
    }

    public void stopLocation() {
        LocationHelper.stopLocation();
        // The map cannot be used after this, so the view must not be shown again.
        mMapView.onDestroy();
    }

    private void showOnMap() {
        // The whole overlay is redrawn on each call, so old circles and markers are removed first.
        mAMap.clear(true);
        LatLng center = mFence == null ? null : new LatLng(mFence.getLatitude(), mFence.getLongitude());
        if (center != null) {
            // The radius is in metres, the same unit as calculateLineDistance below, so the circle
            // drawn and the distance test use the same scope.
            mAMap.addCircle(new CircleOptions().center(center).radius(mFence.getScope())
                    .fillColor(0x332D7CF6).strokeColor(0xFF2D7CF6).strokeWidth(2));
        }
        if (mLatLng != null) {
            mAMap.addMarker(new MarkerOptions().position(mLatLng));
            // The camera follows the signer at zoom 16, or shows the fence centre when there is no
            // fix yet.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 16));
        } else if (center != null) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 16));
        }
        // Example: with scope 200, a fix 150 m from the centre allows signing and one 250 m away
        // does not; with no fence stored, every fix allows it.
        if (mEnableSignListener != null && mFenceLoaded && mLatLng != null) {
            mEnableSignListener.enableSignCallback(center == null
                    || AMapUtils.calculateLineDistance(mLatLng, center) <= mFence.getScope());
        }
    }
}
