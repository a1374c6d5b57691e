/*
 * Turns push payloads into system notifications whose tap opens the screen that matches the pushed
 * item's current state. handleEMobMsg and handlePushMsg parse the JSON payload. For maintenance,
 * inspection, emergency repair, fault and installation notices they fetch the record through
 * HttpHelper, pick the target activity from its state in the success callback, and hand the built
 * Intent to a showNotification overload. All three overloads share the static requestCode and
 * notifyId counters, so each posted notification gets its own PendingIntent and its own id. The
 * class also cancels posted notifications, checks whether notifications are enabled and opens the
 * system settings page for the app.
 */
package com.me.support.helper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.tab.MessageTab;
import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairDetailsActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairElevatorInformationActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairTabActivity;
import com.obdetix.service.activity.work.errorHistory.ErrorHistoryInfoActivity;
import com.obdetix.service.activity.work.maintenance.DailyMaintenanceActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceDetailActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceLiftInfoActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceModuleListActivity;
import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.entity.ErrorHistoryBean;
import com.obdetix.service.entity.MaintenanceTask;
import com.obdetix.service.entity.RepairByInfo;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MessageHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.entity.PushMessageBean;
import com.me.support.push.strategy.AbstractPushMessageStrategy;
import com.me.support.push.strategy.PushMessageStrategyHandlerFactory;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;

import org.json.JSONObject;

import service.TalkBackService;

public class NotificationHelper {

    /**
     * Value of messageType that marks a work notice; only payloads with this value go through the
     * optType switch in either handler.
     */
    private static final String MSG_TYPE_NOTICE = "notice";
    private static final String OPT_TYPE_MAINTENANCE = "maintenance";
    private static final String OPT_TYPE_ANNUALLY_CHECK = "inspection";
    /**
     * Handled only by handlePushMsg; the switch in handleEMobMsg has no case for it, so a fault
     * notice arriving there posts nothing.
     */
    private static final String OPT_TYPE_FAULT = "fault";
    /**
     * Used both as messageType and as optType: handlePushMsg refreshes the message lists only when
     * both fields equal this value.
     */
    private static final String OPT_TYPE_ON_NEW_MSG = "message";
    private static final String OPT_TYPE_EMERGENCY_REPAIR = "urgentrepair";//紧急维修
    /**
     * Like fault, this optType is handled only in handlePushMsg, where a strategy chosen by
     * install step builds the intent.
     */
    private static final String OPT_TYPE_INSTALLTION = "installation";//安装维保通知
    /**
     * One channel id for everything posted here, so on Android 8.0 and later all these
     * notifications sit in a single high-importance channel named after the app.
     */
    private static final String CHANNEL_ID_STRING = "NotificationHelper";

    /**
     * Pre-incremented before every PendingIntent, so the first one gets 1001. Separate request
     * codes keep pending intents for the same activity apart; with a shared code,
     * FLAG_CANCEL_CURRENT would cancel the earlier notification's pending intent along with its
     * extras.
     */
    private static int requestCode = 1000;
    /**
     * Starts at 0 and is pre-incremented, so ids run 1, 2, 3 and so on; a fresh id per post makes
     * notifications stack instead of replacing one another.
     */
    private static int notifyId;

    /**
     * 发送通知
     *
     * @param text
     */
    public static void showNotification(Intent intent, String title, String text) {
        // This overload takes its context from SystemUtils.currentActivity for the pending intent,
        // the channel name and the builder, so a current activity must be set when it is called.
        PendingIntent pIntent = PendingIntent.getActivity(SystemUtils.currentActivity, ++requestCode,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager;
        // The NotificationManager comes from the application instance, so it does not depend on
        // which activity is current.
        notificationManager = (NotificationManager) DorvaDexApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 (O) every notification needs a channel. Creating a channel whose id
        // already exists does not add a duplicate, so running this on every post is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_STRING, SystemUtils.currentActivity.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(SystemUtils.currentActivity, CHANNEL_ID_STRING)
                    .setSmallIcon(R.mipmap.ic_guangri)
                    .setTicker(SystemUtils.currentActivity.getString(R.string.app_name))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(++notifyId, notification);
        } else {
            // Before Android 8.0 the builder takes no channel id; icon, ticker, texts, tap intent
            // and auto-cancel are the same as in the branch above.
            Notification notification = new Notification.Builder(SystemUtils.currentActivity)
                    .setSmallIcon(R.mipmap.ic_guangri)
                    .setTicker(SystemUtils.currentActivity.getString(R.string.app_name))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(++notifyId, notification);
        }
    }

    /**
     * Variant that tolerates missing pieces. It chooses a context when no activity is current,
     * returns on a null text, and posts without a tap action when the intent is null. The extra is
     * stored under "notificationExtra" for the opened activity to read.
     */
    public static void showNotification(Intent intent, String title, String text, String extra) {
        Context context;
        // The context is chosen first so this overload still works when
        // SystemUtils.currentActivity is null, using the TalkBackService context; the other two
        // overloads read currentActivity directly.
        if (SystemUtils.currentActivity == null) {
            context = TalkBackService.getServiceContext();
        } else {
            context = SystemUtils.currentActivity;
        }
        // A null text posts nothing and leaves both counters unchanged; an empty string still
        // posts.
        if (text == null) {
            return;
        }
        PendingIntent pIntent = null;
        if (intent != null) {
            // The extra must be added before PendingIntent.getActivity, because the pending intent
            // captures the intent's extras when it is created. handlePushMsg passes the text
            // "null" here, while the handleEMobMsg maintenance path passes a real null.
            intent.putExtra("notificationExtra", extra);
            pIntent = PendingIntent.getActivity(context, ++requestCode,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        NotificationManager notificationManager = (NotificationManager) DorvaDexApp.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_STRING, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID_STRING)
                    .setSmallIcon(R.mipmap.ic_guangri)
                    .setTicker(context.getString(R.string.app_name))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true);
            // Without a content intent the notification has no tap action and only shows title and
            // text.
            if (pIntent != null) {
                builder.setContentIntent(pIntent);
            }
            Notification notification = builder.build();
            notificationManager.notify(++notifyId, notification);
        } else {
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_guangri)
                    .setTicker(context.getString(R.string.app_name))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true);
            if (pIntent != null) {
                builder.setContentIntent(pIntent);
            }
            Notification notification = builder.build();
            notificationManager.notify(++notifyId, notification);
        }
    }


    /**
     * Builds a launcher-style intent for MainActivity (MAIN action, LAUNCHER category, NEW_TASK
     * with RESET_TASK_IF_NEEDED), so a tap behaves like opening the app from the home screen.
     * handleEMobMsg uses it for every non-notice message.
     */
    public static void showNotification(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(SystemUtils.currentActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pIntent = PendingIntent.getActivity(SystemUtils.currentActivity, ++requestCode,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager = (NotificationManager) DorvaDexApp.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_STRING, SystemUtils.currentActivity.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(SystemUtils.currentActivity, CHANNEL_ID_STRING)
                    .setSmallIcon(R.mipmap.ic_guangri)
                    .setTicker(SystemUtils.currentActivity.getString(R.string.app_name))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(++notifyId, notification);
        } else {
            Notification notification = new Notification.Builder(SystemUtils.currentActivity)
                    .setSmallIcon(R.mipmap.ic_guangri)
                    .setTicker(SystemUtils.currentActivity.getString(R.string.app_name))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(++notifyId, notification);
        }
    }

    /**
     * Removes every notification this app has posted, including those from other code. Any
     * exception from the service lookup or the cancel is printed and ignored.
     */
    public static void cancelAllNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) DorvaDexApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 处理环信推送消息
     *
     * @param context
     * @param eMobMsg
     */
    public static void handleEMobMsg(final Activity context, String eMobMsg) {
        // Expects a JSON string with messageType, optType, title, text and, for notices, a data
        // object holding the record id. A parse error is printed and nothing is posted. A notice
        // whose optType is unrecognised, including fault and installation, also posts nothing.
        try {
            JSONObject json = new JSONObject(eMobMsg);
            // optString returns an empty string for a missing key, so the equals calls never see
            // null; a payload without messageType takes the plain-notification branch.
            String msgType = json.optString("messageType");
            if (msgType.equals(MSG_TYPE_NOTICE)) {
                String optType = json.optString("optType");
                switch (optType) {
                    case OPT_TYPE_MAINTENANCE:
                    case OPT_TYPE_ANNUALLY_CHECK:
                        // Passes true for inspection notices and false for maintenance ones. Here
                        // the id sits inside the data object, whereas handlePushMsg treats data
                        // itself as the id.
                        HttpHelper.getMaintenanceTaskById(json.optString("optType").equals(OPT_TYPE_ANNUALLY_CHECK),
                                json.optJSONObject("data").optString("id"), new MyBaseHttpHelper.OnHttpFinishCallback() {
                                    @Override
                                    public void onHttpStart() {

                                    }

                                    @Override
                                    public void onSuccess(Object response) {
                                        MaintenanceTask maintenanceTask = (MaintenanceTask) response;
                                        Class cls;
                                        // Maps the task state to the screen that continues the
                                        // task: 10 opens sign-in, 15 and 20 the module list, 35 to
                                        // 55 in steps of five the detail page, and any other
                                        // state, for example 25, 30 or 60, the lift information
                                        // page.
                                        switch (maintenanceTask.getTaskState()) {
                                            case 10:
                                                cls = SignInActivity.class;
                                                break;
                                            case 15:
                                            case 20:
                                                cls = MaintenanceModuleListActivity.class;
                                                break;
                                            case 35:
                                            case 40:
                                            case 45:
                                            case 50:
                                            case 55:
                                                cls = MaintenanceDetailActivity.class;
                                                break;
                                            default:
                                                cls = MaintenanceLiftInfoActivity.class;
                                                break;
                                        }
                                        // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target
                                        // already in the back stack and finishes the activities
                                        // above it. The task and the inspection flag travel as
                                        // extras, so the screen knows which kind of task it got.
                                        Intent intent = new Intent(context, cls).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                .putExtra("task", maintenanceTask)
                                                .putExtra("isAnnuallyCheck", json.optString("optType").equals(OPT_TYPE_ANNUALLY_CHECK));
                                        // This uses the overload that can fall back to the service
                                        // context. This callback path carries no extra.
                                        NotificationHelper.showNotification(intent, json.optString("title"), json.optString("text"), null);
                                    }

                                    @Override
                                    public void onError(String errorInfo) {

                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                });
                        break;
                    case OPT_TYPE_EMERGENCY_REPAIR:
                        // Emergency repair notices also carry their record id as data.id.
                        JSONObject data = json.optJSONObject("data");
                        HttpHelper.getEmergencyRepairListInfoById(data.optString("id"), new MyBaseHttpHelper.OnHttpFinishCallback() {
                            @Override
                            public void onHttpStart() {

                            }

                            @Override
                            public void onSuccess(Object response) {
                                // A null or empty response posts nothing. Otherwise the body is
                                // parsed with Gson into RepairByInfo and converted into the record
                                // info that every target screen receives.
                                if (response != null && !TextUtils.isEmpty(response.toString())) {
                                    EmergencyRepairRecordInfo recordInfo = EmergencyRepairDataHelper.getEmergencyRepairRecordInfo(new Gson().fromJson(response.toString(), RepairByInfo.class));
                                    Intent intent;
                                    // Picks the screen from the status string. "0" and any unknown
                                    // status open the tab list, "10" elevator information, "20"
                                    // sign-in and "30" details. "40" opens elevator information
                                    // with whetherPausedComein set, "50" details with
                                    // finishedComeIn, and "60" details with both finishedComeIn
                                    // and finishedSignedComeIn.
                                    if (recordInfo.getStatus().equals("0")) {
                                        intent = new Intent(context, EmergencyRepairTabActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                    } else if (recordInfo.getStatus().equals("10")) {
                                        intent = new Intent(context, EmergencyRepairElevatorInformationActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                    } else if (recordInfo.getStatus().equals("20")) {
                                        intent = new Intent(context, SignInActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                    } else if (recordInfo.getStatus().equals("30")) {
                                        intent = new Intent(context, EmergencyRepairDetailsActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                    } else if (recordInfo.getStatus().equals("40")) {
                                        intent = new Intent(context, EmergencyRepairElevatorInformationActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                        intent.putExtra("whetherPausedComein", true);
                                    } else if (recordInfo.getStatus().equals("50")) {
                                        intent = new Intent(context, EmergencyRepairDetailsActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                        intent.putExtra("finishedComeIn", true);
                                    } else if (recordInfo.getStatus().equals("60")) {
                                        intent = new Intent(context, EmergencyRepairDetailsActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                        intent.putExtra("finishedComeIn", true);
                                        intent.putExtra("finishedSignedComeIn", true);
                                    } else {
                                        intent = new Intent(context, EmergencyRepairTabActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                    }
                                    // Uses the three-argument overload, which reads
                                    // SystemUtils.currentActivity and attaches no
                                    // notificationExtra.
                                    NotificationHelper.showNotification(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), json.optString("title"), json.optString("text"));
                                }
                            }

                            @Override
                            public void onError(String errorInfo) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                        break;
                }
            } else {
                // Any non-notice payload, for example one with messageType "message", gets only a
                // generic notification built from the payload's title and text.
                showNotification(json.optString("title"), json.optString("text"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理混合推送
     *
     * @param context
     * @param pushMessageBean
     */
    public static void handlePushMsg(Context context, PushMessageBean pushMessageBean) {
        // The custom content is a JSON string. Its data field is a plain id for maintenance,
        // inspection, emergency and fault notices, and a nested JSON string for installation.
        // Notification title and text come from the PushMessageBean, not from the JSON. Exceptions
        // thrown while parsing or dispatching in this method are printed and swallowed.
        try {
            JSONObject json = new JSONObject(pushMessageBean.getCustomContent());
            LogUtils.e("Message-->" + pushMessageBean.getCustomContent());
            String msgType = json.optString("messageType");
            if (msgType.equals(MSG_TYPE_NOTICE)) {
                switch (json.optString("optType")) {
                    case OPT_TYPE_MAINTENANCE:
                    case OPT_TYPE_ANNUALLY_CHECK:
                        // Computed once and captured by the callback; the anonymous class can read
                        // it because it is final.
                        final boolean isAnnuallyCheck = json.optString("optType").equals(OPT_TYPE_ANNUALLY_CHECK);
                        // If the daily maintenance screen is current, its task list is reloaded at
                        // once, before the task fetch starts and whether or not the user taps the
                        // notification.
                        if (SystemUtils.currentActivity instanceof DailyMaintenanceActivity) {
                            ((DailyMaintenanceActivity) SystemUtils.currentActivity).refreshTaskAtSelectedDate(isAnnuallyCheck);
                        }

                        HttpHelper.getMaintenanceTaskById(isAnnuallyCheck,
                                json.optString("data"), new MyBaseHttpHelper.OnHttpFinishCallback() {
                                    @Override
                                    public void onHttpStart() {

                                    }

                                    @Override
                                    public void onSuccess(Object response) {
                                        MaintenanceTask maintenanceTask = (MaintenanceTask) response;
                                        Class cls;
                                        // Same state-to-screen mapping as in handleEMobMsg (10,
                                        // 15/20, 35 to 55, anything else), so a change to one
                                        // belongs in the other as well.
                                        switch (maintenanceTask.getTaskState()) {
                                            case 10:
                                                cls = SignInActivity.class;
                                                break;
                                            case 15:
                                            case 20:
                                                cls = MaintenanceModuleListActivity.class;
                                                break;
                                            case 35:
                                            case 40:
                                            case 45:
                                            case 50:
                                            case 55:
                                                cls = MaintenanceDetailActivity.class;
                                                break;
                                            default:
                                                cls = MaintenanceLiftInfoActivity.class;
                                                break;
                                        }
                                        Intent intent = new Intent(context, cls).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                .putExtra("task", maintenanceTask)
                                                .putExtra("isAnnuallyCheck", isAnnuallyCheck);
                                        // Passes the literal text "null", so the opened activity
                                        // finds that string under notificationExtra rather than a
                                        // missing extra.
                                        NotificationHelper.showNotification(intent, pushMessageBean.getTitle(), pushMessageBean.getContent(), "null");
                                    }

                                    @Override
                                    public void onError(String errorInfo) {

                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                });
                        break;
                    case OPT_TYPE_EMERGENCY_REPAIR:
                        // Here the data field itself is the repair id, with no nested object.
                        HttpHelper.getEmergencyRepairListInfoById(json.optString("data"), new MyBaseHttpHelper.OnHttpFinishCallback() {
                            @Override
                            public void onHttpStart() {
                                LogUtils.e("getEmergency-->onStart()");
                            }

                            @Override
                            public void onSuccess(Object response) {
                                if (response != null && !TextUtils.isEmpty(response.toString())) {
                                    EmergencyRepairRecordInfo recordInfo = EmergencyRepairDataHelper.getEmergencyRepairRecordInfo(new Gson().fromJson(response.toString(), RepairByInfo.class));
                                    Intent intent;
                                    // Same status-to-screen mapping as the handleEMobMsg path;
                                    // only the source of title and text and the showNotification
                                    // overload differ.
                                    if (recordInfo.getStatus().equals("0")) {
                                        intent = new Intent(context, EmergencyRepairTabActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                    } else if (recordInfo.getStatus().equals("10")) {
                                        intent = new Intent(context, EmergencyRepairElevatorInformationActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                    } else if (recordInfo.getStatus().equals("20")) {
                                        intent = new Intent(context, SignInActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                    } else if (recordInfo.getStatus().equals("30")) {
                                        intent = new Intent(context, EmergencyRepairDetailsActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                    } else if (recordInfo.getStatus().equals("40")) {
                                        intent = new Intent(context, EmergencyRepairElevatorInformationActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                        intent.putExtra("whetherPausedComein", true);
                                    } else if (recordInfo.getStatus().equals("50")) {
                                        intent = new Intent(context, EmergencyRepairDetailsActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                        intent.putExtra("finishedComeIn", true);
                                    } else if (recordInfo.getStatus().equals("60")) {
                                        intent = new Intent(context, EmergencyRepairDetailsActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                        intent.putExtra("finishedComeIn", true);
                                        intent.putExtra("finishedSignedComeIn", true);
                                    } else {
                                        intent = new Intent(context, EmergencyRepairTabActivity.class)
                                                .putExtra("EmergencyRepairRecordInfo", recordInfo);
                                    }
                                    NotificationHelper.showNotification(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), pushMessageBean.getTitle(),
                                            pushMessageBean.getContent(), "null");
                                }
                            }

                            @Override
                            public void onError(String errorInfo) {

                            }

                            @Override
                            public void onFinish() {
                                LogUtils.e("getEmergency-->onFinish()");
                            }
                        });
                        break;
                    case OPT_TYPE_FAULT:
                        HttpHelper.getErrorHistoryInfoById(json.optString("data"), new MyBaseHttpHelper.OnHttpFinishCallback() {
                            @Override
                            public void onHttpStart() {

                            }

                            @Override
                            public void onSuccess(Object response) {
                                Intent intent = null;
                                // Fault notices open the error history page with the fetched
                                // record under the "data" key; the response is cast straight to
                                // ErrorHistoryBean.
                                intent = new Intent(context, ErrorHistoryInfoActivity.class)
                                        .putExtra("data", (ErrorHistoryBean) response).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                NotificationHelper.showNotification(intent, pushMessageBean.getTitle(), pushMessageBean.getContent(), "null");
                            }

                            @Override
                            public void onError(String errorInfo) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                        break;
                    case OPT_TYPE_INSTALLTION:
                        // data holds a JSON string that is parsed a second time. Its redirectStep,
                        // 0 when missing, selects the strategy that builds the intent for that
                        // installation step.
                        JSONObject object = new JSONObject(json.optString("data"));
                        // The callback is registered before generateIntent runs, so it is already
                        // in place when the strategy hands over its intent.
                        PushMessageStrategyHandlerFactory
                                .getPushMessageStrategyByInstallStep(object.optInt("redirectStep"))
                                .setOnIntentCallback(new AbstractPushMessageStrategy.OnIntentCallback() {
                                    @Override
                                    public void intentCallback(Intent intent) {
                                        // A strategy may deliver a null intent, in which case
                                        // nothing is posted.
                                        if (intent != null) {
                                            NotificationHelper.showNotification(intent, pushMessageBean.getTitle(), pushMessageBean.getContent(), "null");
                                        }
                                    }
                                })
                                .generateIntent(object);
                        break;
                }
            } else if (msgType.equals(OPT_TYPE_ON_NEW_MSG) && json.optString("optType").equals(OPT_TYPE_ON_NEW_MSG)) {
                // New-message pushes post no notification. The message tab reloads its groups if
                // it is current, otherwise the main screen refreshes its message tab if it is
                // current; with neither in front, only MessageHelper.needRefreshMsgTab is set.
                if (SystemUtils.currentActivity instanceof MessageTab) {
                    ((MessageTab) SystemUtils.currentActivity).refreshMessageGroups();
                } else if (SystemUtils.currentActivity instanceof MainActivity) {
                    ((MainActivity) SystemUtils.currentActivity).refreshMessageTab();
                } else {
                    MessageHelper.needRefreshMsgTab = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports the app-wide notification switch as seen through NotificationManagerCompat;
     * per-channel settings are not checked here.
     */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }


    /**
     * 去设置页
     *
     * @param activity
     */
    public static void goSettingPage(Activity activity) {
        // Builds the settings intent for the running Android version. On 8.0 and later and on API
        // 9 to 20 it targets the app details page for this package. On 5.0 to 7.1 it targets the
        // app notification settings page with app_package and app_uid extras, and on API 8 and
        // lower an explicit settings component.
        Intent localIntent = new Intent();
        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", SystemUtils.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT >= 21) {
            // android 5.0-7.0
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("app_package", SystemUtils.getPackageName());
            localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT >= 9) {
            // android 2.3(9)以上，使用SDK提供的接口
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", SystemUtils.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            //2.3以下，使用非公开的接口（查看InstalledAppDetails）
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", SystemUtils.getPackageName());
        }

        // Started for a result, so the calling activity's onActivityResult receives
        // NOTIFICATION_PERMISSION_REQ_CODE when the user returns and can check
        // isNotificationEnabled again.
        activity.startActivityForResult(localIntent, ActivityHelper.NOTIFICATION_PERMISSION_REQ_CODE);
    }
}
