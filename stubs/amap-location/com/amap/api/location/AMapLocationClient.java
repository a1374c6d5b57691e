// Stand-in for AMapLocationClient of the AMap location SDK 5.5.0 (com.amap.api.location): the
// served client binds its positioning service and asks the AMap cloud for network fixes and
// addresses, and under Robolectric it reports nothing at all. This one takes fixes from Android's
// LocationManager (the GPS provider, else the network provider; Device_Sensors: GPS only) and, when
// the option asks for an address, asks the back-end stand-in's stand-in of the map cloud's reverse
// geocoding: GET <app.server>/amap-api/v3/geocode/regeo?location=lng,lat, answering {status,
// regeocode:{formatted_address, addressComponent:{country, province, city, district, street},
// aois:[{name}]}}
// (app.server is the setting the app's AppConfig uses). The rest of the SDK (AMapLocation,
// AMapLocationClientOption, the listener) is the served jar's; the 3D map's "my location" uses this
// client too. Results reach the listener on the main thread.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * startLocation picks a provider and either posts a cached last fix or asks for updates. A fix
 * that arrives after stopLocation is dropped by report, and in once mode the first fix stops the
 * client. When an address is asked for, the fix is reverse-geocoded on a background thread before
 * deliver hands it to the listener on the main thread.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors
                && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider == null) {
            fail(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "定位失败，GPS和网络定位均不可用");
            return;
        }
        Location last = manager.getLastKnownLocation(provider);
        if (last != null && option.isLocationCacheEnable()) {
            final Location cached = last;
            main.post(() -> report(cached));
            if (option.isOnceLocation()) {
                return;
            }
        }
        manager.requestLocationUpdates(provider, Math.max(1000, option.getInterval()), 0, updates, Looper.getMainLooper());
    }

    public void stopLocation() {
        started = false;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(Location location) {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        AMapLocation fix = new AMapLocation(location);
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        // Any fix that is not from GPS is labelled a Wi-Fi fix in this stub. The AMap SDK instead
        // tells apart the sources it used, for example cell-based fixes.
        fix.setLocationType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        if (!option.isNeedAddress()) {
            deliver(fix);
            return;
        }
        new Thread(() -> {
            try {
                address(fix);
            } catch (IOException | JSONException e) {
                fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
                fix.setErrorInfo("逆地理编码失败：" + e.getMessage());
            }
            main.post(() -> deliver(fix));
        }, "amap-regeo").start();
    }

    private void deliver(AMapLocation fix) {
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }

    private static void address(AMapLocation fix) throws IOException, JSONException {
        URL url = new URL(System.getProperty("app.server", "http://127.0.0.1:18080") + "/amap-api/v3/geocode/regeo?location="
                + fix.getLongitude() + "," + fix.getLatitude());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject regeocode = new JSONObject(out.toString("UTF-8")).getJSONObject("regeocode");
            JSONObject part = regeocode.optJSONObject("addressComponent");
            fix.setAddress(regeocode.optString("formatted_address"));
            JSONArray aois = regeocode.optJSONArray("aois");
            if (aois != null && aois.length() > 0) {
                fix.setAoiName(aois.getJSONObject(0).optString("name"));
            }
            if (part != null) {
                fix.setCountry(part.optString("country"));
                fix.setProvince(part.optString("province"));
                fix.setCity(part.optString("city"));
                fix.setDistrict(part.optString("district"));
                fix.setStreet(part.optString("street"));
                fix.setRoad(part.optString("street"));
            }
        } finally {
            connection.disconnect();
        }
    }

    private void fail(int code, String info) {
        started = false;
        AMapLocation error = new AMapLocation("");
        error.setErrorCode(code);
        error.setErrorInfo(info);
        main.post(() -> deliver(error));
    }
}
