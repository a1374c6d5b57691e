/*
 * Writes account and server settings into the default shared preferences, stops the talk-back
 * service after a short delay, and turns an incoming call session into either an IncomingActivity
 * launch or a pending-call notification. For an incoming call, the session's display name is
 * trimmed to its prefix and sent to HttpHelper to look up lift details. The JSON reply is parsed
 * into a VideoElevatorInfo.RecordsBean and passed on with the session ID. The ringtone starts once
 * a record is parsed, whether or not the app is in the foreground.
 */
package com.obdetix.service.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.obdetix.service.activity.work.videoMonitor.IncomingActivity;
import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.google.gson.Gson;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.LogUtils;

import service.TalkBackService;

import util.ActivityUtil;
import util.NotificationUtil;
import util.Ring;
import util.Session;

public class TalkBackHelper {

    /**
     * Intent extra key, set to true when IncomingActivity is started while the app is already in
     * the foreground.
     */
    public static final String NOTLANUCHMAINACTIVITY = "notLaunchMainActivity";

    public static void SaveUserInfo(Context ctx) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean isGR = AppConfig.isGR();
        SharedPreferences.Editor ed = settings.edit();
        ed.putString("user name", UserHelper.getUserTelephone());
        ed.putString("user pwd", UserHelper.getUserTelephone());
        // The server host comes from the sip.server system property and falls back to the loopback
        // address when that property is unset.
        ed.putString("svr host", System.getProperty("sip.server", "127.0.0.1"));
        ed.putString("svr port", "5060");
        ed.putString("user dispalay", UserHelper.getUserTelephone());
        // Only the domain depends on AppConfig.isGR(); both port entries are fixed at 5060.
        ed.putString("user domain", isGR ? "sip-a.example" : "sip-b.example");
        ed.putString("user authname", "");
        ed.putString("stun host", "");
        ed.putString("stun port", "5060");
        ed.commit();
    }

    public static void singOUt(final Context ctx) {
        // Returns early when TalkBackService reports no context. The Handler binds to the calling
        // thread's Looper, so the caller's thread must have one; the service is stopped 1000 ms
        // later.
        if (TalkBackService.getServiceContext() == null) return;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ctx, TalkBackService.class);
                ctx.stopService(intent);
            }
        }, 1000);
    }

    private static void cacelNotification() {
        NotificationUtil.cancelAll();
    }

    public static void getElevatorInfoByDisplayName(Session session, final Context context, final long SessionID) {

        String displayName = "";
        // Keeps only the text before the first colon, so "1204:lobby" becomes "1204". A name
        // without a colon, or null, is passed through unchanged.
        if (session.displayName != null && session.displayName.contains(":")) {
            displayName = session.displayName.substring(0, session.displayName.indexOf(":"));
        }else {
            displayName = session.displayName;
        }

        HttpHelper.getLiftInfo(displayName, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onSuccess(Object obj) {
                LogUtils.e("ElevatorInfo-->onSuccess" + (obj == null ? "" : obj.toString()));
                // A null or empty reply is ignored: no activity, notification or ringtone follows.
                if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                    VideoElevatorInfo.RecordsBean recordsBean = new Gson().fromJson(obj.toString(),
                            VideoElevatorInfo.RecordsBean.class);

                    if(recordsBean == null) return;

                    Intent intent = new Intent(TalkBackService.getServiceContext(), IncomingActivity.class);
                    intent.putExtra("SessionID", SessionID);
                    intent.putExtra("elevatorInfo", recordsBean);
                    // NEW_TASK is needed because the activity is started from the service context
                    // rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (ActivityUtil.isForeground(context.getApplicationContext())) {
                        intent.putExtra(TalkBackHelper.NOTLANUCHMAINACTIVITY, true);
                        TalkBackService.getServiceContext().startActivity(intent);
                    } else {
                        //app在后台，app退出状态
                        NotificationUtil.showPendingCallNotification(TalkBackService.getServiceContext(),
                                session.displayName, session.remote, intent);
                    }
                    Ring.getInstance(context.getApplicationContext()).startRingTone();
                }
            }

            @Override
            public void onError(String errorStr) {
                LogUtils.e("ElevatorInfo-->errorStr" + errorStr);
            }

            @Override
            public void onFinish() {

            }

        });
    }
}
