/*
 * Each conversion copies only latitude and longitude into a new object of the target type, and two
 * map points can also be turned into the bounds that hold them.
 */
package com.me.support.utils;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the map SDK's LatLng, the search SDK's LatLonPoint and android Location.
 */
public class AMapLLUtil {

    public static LatLng transLLPointToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Converts each point in order into a new list, so an empty list gives an empty list and a
     * null list throws.
     */
    public static List<LatLng> transLLPointToLatLng(List<LatLonPoint> points) {
        List<LatLng> result = new ArrayList<>();
        for (LatLonPoint point : points) {
            result.add(transLLPointToLatLng(point));
        }
        return result;
    }

    public static LatLonPoint transLatLngToLLPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLonPoint transLocationToLLPoint(Location location) {
        return new LatLonPoint(location.getLatitude(), location.getLongitude());
    }

    /**
     * The bounds holding both points, whichever corner each one is.
     */
    public static LatLngBounds buildLatLngBounds(LatLng p1, LatLng p2) {
        // The builder grows its box to take in each point, so p1 (30, 120) and p2 (31, 121) give
        // south-west (30, 120) and north-east (31, 121) in either order.
        return new LatLngBounds.Builder().include(p1).include(p2).build();
    }
}
