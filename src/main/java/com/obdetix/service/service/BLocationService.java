/*
 * Runs as a foreground service that records the device's path during a maintenance, repair or
 * inspection job and uploads it. Starting or binding reads the job ID and two flags from the
 * intent into workType. It then restarts AMap location updates and re-posts the foreground
 * notification, whose title names the job type. Each successful fix is buffered unless it repeats
 * the previous point, and the buffer is uploaded once it holds more than five points. When the top
 * activity is no longer SignInActivity, the remaining points are uploaded and the service stops
 * itself; onDestroy also uploads anything still buffered.
 */
package com.obdetix.service.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.utils.LogUtils;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BLocationService extends Service {

    private static final String CHANNEL_ID_STRING = "BLocationService";
    /**
     * ID of the current job, sent with every point under a key chosen by workType.
     */
    private String maintenanceId = "";
    private boolean isRepair = false;
    private boolean isAnnuallyCheck;
    private int workType;// 0-保养，1-维修，2-年检
    private AMapLocationClient locationClient;
    /**
     * Distinct fixes waiting for upload; each uploadPath call empties it.
     */
    private List<LatLonPoint> movingPath = new ArrayList<>();
    private ActivityManager activityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("BLocationService.onCreate");
        init();
        // Posted before any intent is read, so the first notification shows the maintenance title
        // (workType 0); startLocate later re-posts under the same ID to update it. The process ID
        // serves as the notification ID, which must be non-zero.
        startForeground(android.os.Process.myPid(), geneNotification());
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.e("BLocationService.onBind");
        // Binding updates the job only when a maintenanceId extra is present; otherwise the
        // previous job and workType stay. Locating restarts either way.
        if (intent.hasExtra("maintenanceId")) {
            maintenanceId = intent.getStringExtra("maintenanceId");
            isRepair = intent.getBooleanExtra("isRePair", false);
            isAnnuallyCheck = intent.getBooleanExtra("isAnnuallyCheck", false);
            if (isRepair) {
                workType = 1;
            } else if (isAnnuallyCheck) {
                workType = 2;
            } else {
                workType = 0;
            }
        }
        startLocate();
        return new BLocationBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e("BLocationService.onStartCommand");
        // Without an intent there is no job data, so the service stops instead of tracking.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (intent.hasExtra("maintenanceId")) {
            maintenanceId = intent.getStringExtra("maintenanceId");
        }
        // Unlike onBind, the flags are always read here. A start intent without them resets
        // workType to 0 but keeps the old maintenanceId. Repair takes priority: isRePair true
        // gives 1, and isAnnuallyCheck alone gives 2.
        isRepair = intent.getBooleanExtra("isRePair", false);
        isAnnuallyCheck = intent.getBooleanExtra("isAnnuallyCheck", false);
        if (isRepair) {
            workType = 1;
        } else if (isAnnuallyCheck) {
            workType = 2;
        } else {
            workType = 0;
        }
        startLocate();
        // REDELIVER_INTENT makes the system resend this intent if the process is killed, which
        // restores the job ID and type.
        return START_REDELIVER_INTENT;
    }

    public class BLocationBinder extends Binder {
        public BLocationService getService() {
            return BLocationService.this;
        }
    }

    private void init() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Requests high-accuracy fixes every 5 seconds, bypassing the location cache and skipping
        // address lookup.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setLocationCacheEnable(false);
        option.setInterval(5 * 1000);
        option.setNeedAddress(false);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Fixes with a non-zero error code are dropped.
                if (aMapLocation.getErrorCode() == 0) {
                    // Tracking continues only while SignInActivity is on top. Once another
                    // activity is on top, the buffer is flushed and the service stops.
                    if (!"SignInActivity".equals(SoulPermission.getInstance().getTopActivity().getClass().getSimpleName())) {
                        uploadPath();
                        stopSelf();
                    } else if (movingPath.size() > 0
                            && movingPath.get(movingPath.size() - 1).getLatitude() == aMapLocation.getLatitude()
                            && movingPath.get(movingPath.size() - 1).getLongitude() == aMapLocation.getLongitude()) {
                    } else {
                        // Reached when the buffer is empty, or when the fix differs from the last
                        // buffered point in latitude or longitude (compared exactly).
                        LogUtils.e("BLocationService.onLocationChanged:(" + aMapLocation.getLatitude() + "," + aMapLocation.getLongitude() + ")");
                        movingPath.add(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                        // The upload happens at the sixth buffered point: five distinct fixes
                        // accumulate, and the sixth makes the size 6 and flushes all six.
                        if (movingPath.size() > 5) {
                            uploadPath();
                        }
                    }
                }
            }
        });
    }

    private void startLocate() {
        if (locationClient != null) {
            // Stopping before starting lets repeated start or bind calls restart updates. The
            // notification is re-posted so its title reflects the current workType.
            locationClient.stopLocation();
            locationClient.startLocation();
            startForeground(android.os.Process.myPid(), geneNotification());
        }
    }

    private String getWorkTypeString() {
        // 1 gives the emergency repair title, 2 the annual task title, and any other value the
        // maintenance title.
        switch (workType) {
            case 1:
                return getString(R.string.EmergencyRepair);
            case 2:
                return getString(R.string.AnnuallyTask);
            default:
                return getString(R.string.MaintenanceTask);
        }
    }

    private Notification geneNotification() {
        Intent messageIntent;
        PendingIntent messagePendingIntent;
        Notification notification;
        messageIntent = new Intent(Intent.ACTION_MAIN);
        messageIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        messageIntent.setClass(this, MainActivity.class);
        // Tapping the notification launches MainActivity as the launcher entry and brings the
        // existing task forward when one exists.
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        messagePendingIntent = PendingIntent.getActivity(this, 0,
                messageIntent, 0);
        LogUtils.e("isRepair===" + isRepair);
        LogUtils.e("isRepair===" + getString(isRepair ? R.string.EmergencyRepair : R.string.MaintenanceTask));
        // Android 8.0 and later require a channel for the notification, so one is created before
        // building it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID_STRING, getString(com.pedro.vlc.R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING)
                    .setSmallIcon(R.mipmap.ic_guangri)
                    .setTicker(getString(com.pedro.vlc.R.string.app_name))
                    .setContentTitle(getWorkTypeString())
                    .setContentText(getString(R.string.ForwardDestination))
                    .setContentIntent(messagePendingIntent).build();

        } else {
            notification = new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.ic_guangri)
                    .setTicker(getString(com.pedro.vlc.R.string.app_name))
                    .setContentTitle(getWorkTypeString())
                    .setContentText(getString(R.string.ForwardDestination))
                    .setContentIntent(messagePendingIntent).build();
        }
        return notification;
    }

    private void uploadPath() {
        if (movingPath.size() > 0) {
            LogUtils.e("BLocationService.uploadPath:" + movingPath.size());
            try {
                // The buffer is copied and cleared before the request is built, so these fixes are
                // not kept for a resend if building the JSON or sending it fails.
                List<LatLonPoint> list = new ArrayList<>(movingPath);
                movingPath.clear();
                JSONArray jsonArray = new JSONArray();
                for (LatLonPoint latLonPoint : list) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", "");
                    jsonObject.put("latitude", latLonPoint.getLatitude());
                    jsonObject.put("longitude", latLonPoint.getLongitude());
                    // The ID key depends on workType: 1 uses urgentrepairId, 2 uses inspectionId,
                    // and anything else uses maintenanceId. A repair job, for example, sends id
                    // "", latitude, longitude and urgentrepairId.
                    switch (workType) {
                        case 1:
                            jsonObject.put("urgentrepairId", maintenanceId);
                            break;
                        case 2:
                            jsonObject.put("inspectionId", maintenanceId);
                            break;
                        default:
                            jsonObject.put("maintenanceId", maintenanceId);
                            break;
                    }
                    jsonArray.put(jsonObject);
                }
                LogUtils.e(jsonArray.toString());
                // workType is sent along with the array, and the callback is null, so the result
                // of the upload is not observed here.
                HttpHelper.postWorkCoordinate(jsonArray, workType, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public BLocationService() {
    }

    private boolean checkAppAlive() {
        if (activityManager == null) {
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            for (ActivityManager.AppTask appTask : appTasks) {
                if (appTask.getTaskInfo().topActivity.getClassName().equals(getPackageName() + ".activity.work.SignInActivity")) {
                    return true;
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(32);
            for (ActivityManager.RunningTaskInfo appTask : appTasks) {
                if (appTask.topActivity.getClassName().equals(getPackageName() + ".activity.work.SignInActivity")) {
                    return true;
                }

            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Buffered points are uploaded before the location client is stopped and destroyed, so
        // stopping partway through a batch still sends them.
        uploadPath();
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        if (activityManager != null) {
            activityManager = null;
        }
        stopSelf();
    }
}
