/*
 * Process-wide singleton that turns system location-provider change broadcasts into a GPS on/off
 * flag and passes it to keyed listeners. Callers add listeners under a key and call
 * registerGpsMonitor. The receiver stays registered until unRegisterGpsMonitor finds the listener
 * map empty.
 */
package com.obdetix.service.activity.work.fragment.takePicture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GPS开关监听：系统定位开关变化时，把GPS是否开启告诉各个监听者（按key保存，同一key只保留最后一个）
 */
public class GpsMonitor {

    public interface onGpsMonitorChangedListener {
        void onMonitorChanged(boolean gpsStatus);
    }

    private static GpsMonitor instance;

    /**
     * LinkedHashMap calls listeners in first-insertion order. Putting an existing key replaces its
     * listener but keeps its place.
     */
    private final Map<String, onGpsMonitorChangedListener> listeners = new LinkedHashMap<>();
    private Context registeredContext;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A missing LocationManager is reported as GPS off.
            boolean gpsStatus = lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            List<onGpsMonitorChangedListener> list;
            synchronized (listeners) {
                // Listeners are copied under the lock and called outside it, so a listener may add
                // or remove keys from its own callback.
                list = new ArrayList<>(listeners.values());
            }
            for (onGpsMonitorChangedListener l : list) {
                l.onMonitorChanged(gpsStatus);
            }
        }
    };

    public static synchronized GpsMonitor getInstance() {
        if (instance == null) {
            instance = new GpsMonitor();
        }
        return instance;
    }

    public GpsMonitor addListener(String key, onGpsMonitorChangedListener listener) {
        synchronized (listeners) {
            listeners.put(key, listener);
        }
        return this;
    }

    public GpsMonitor removeListener(String key) {
        synchronized (listeners) {
            listeners.remove(key);
        }
        return this;
    }

    public void registerGpsMonitor(Context context) {
        if (registeredContext != null) {
            return;
        }
        // Only the application context is stored, so the receiver is not tied to the activity that
        // registered it. A second call is ignored until unregistering.
        registeredContext = context.getApplicationContext();
        registeredContext.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    /**
     * 没有监听者时才真正注销
     */
    public void unRegisterGpsMonitor(Context context) {
        synchronized (listeners) {
            // Callers must remove their listeners first, or this returns without unregistering.
            if (registeredContext == null || !listeners.isEmpty()) {
                return;
            }
        }
        registeredContext.unregisterReceiver(receiver);
        registeredContext = null;
    }
}
