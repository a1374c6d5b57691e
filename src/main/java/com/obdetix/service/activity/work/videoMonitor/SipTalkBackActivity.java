/*
 * Runs a SIP voice call to one elevator device on top of BaseTalkBackActivity, driving the
 * handler, animator and wave views it inherits. onCreate registers a local receiver for the
 * "CallStatusChagnge" action. Each such broadcast reads the current CallManager session and either
 * starts the talking timer or stops with a failure or disconnect toast. The start button dials
 * when no call animation is running and otherwise tears the current session down. onPause clears
 * mIsplayAudio, so broadcasts are ignored while paused, and onDestroy rejects a pending incoming
 * call, hangs up and unregisters the receiver.
 */
package com.obdetix.service.activity.work.videoMonitor;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.widget.TalkBackAnimatorView;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.LogUtils;
import com.portsip.PortSipSdk;

import org.xutils.view.annotation.Event;

import receiver.PortMessageReceiver;

import service.CLTalkBackManager;

import util.CallManager;
import util.Ring;
import util.Session;

public class SipTalkBackActivity extends BaseTalkBackActivity implements
        PortMessageReceiver.BroadcastListener {

    /**
     * Forwards received broadcasts to onBroadcastReceiver through its broadcastReceiver field,
     * which onCreate sets to this activity.
     */
    private PortMessageReceiver receiver;

    private LocalBroadcastManager localBroadcastManager;

    private IntentFilter mFilter;

    public static final String ELEVATORINFO = "elevatorInfo";

    /**
     * Starts true; while false, call-status broadcasts are dropped.
     */
    private boolean mIsplayAudio = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("SipTalkBack-->onCreate()");
        receiver = new PortMessageReceiver();
        receiver.broadcastReceiver = this;
        mFilter = new IntentFilter();
        // Only this action is delivered, so the string has to match the senders' action exactly.
        mFilter.addAction("CallStatusChagnge");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(receiver, mFilter);
    }

    @Event(R.id.startCallTV)
    private void startCall(View view) {
        // A failed SIP registration blocks dialing entirely.
        if (CLTalkBackManager.getInstance().registerFail()) {
            showToast(getResources().getString(R.string.SipRegisterFail));
            return;
        }
        // Any animator status other than drawing-start or talking counts as idle, so the tap
        // dials; otherwise the tap ends the call.
        if (animatorView.getCurrentStatus() != TalkBackAnimatorView.STATUS_STARTDRAW &&
                animatorView.getCurrentStatus() != TalkBackAnimatorView.STATUS_TALKINGDRAW) {
            LogUtils.e("startCall-->startDraw()");
            animatorView.startDraw();
            CLTalkBackManager.getInstance().dial(mElevatorInfo.getDeviceno(), true, false);
        } else {
            // Pending handler messages are cleared before FAILEDORCLOSE and UPDATEDATETIME are
            // sent, so no queued timer tick runs after the stop.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(FAILEDORCLOSE);
            mHandler.sendEmptyMessage(UPDATEDATETIME);
            LogUtils.e("startCall-->stopDraw()");
            Session currentSession = CallManager.Instance().getCurrentSession();
            Ring.getInstance(this).stop();
            // A TRYING or CONNECTED call is hung up, and an INCOMING one is rejected with SIP
            // status 486 (Busy Here); the session is reset in every case.
            switch (currentSession.state) {
                case TRYING:
                case CONNECTED:
                    CLTalkBackManager.getInstance().getSDK(PortSipSdk.class)
                            .hangUp(currentSession.sessionID);
                    break;
                case INCOMING:
                    CLTalkBackManager.getInstance().getSDK(PortSipSdk.class)
                            .rejectCall(currentSession.sessionID, 486);
                    break;
                default:
                    break;
            }
            currentSession.Reset();
        }
    }

    @Override
    public void onBackPressed() {
        Session currentSession = CallManager.Instance().getCurrentSession();
        // A missing session counts as no active call.
        boolean hasActiveCall = null != currentSession ? !currentSession.IsIdle() : false;
        if (hasActiveCall) {
            CommonDialogUtils.showExitDialog(getResources().getString(R.string.OnlineExitTip), this, new ClickListener() {
                @Override
                public void onClick(LottieAlertDialog dialog) {
                    dialog.dismiss();
                    SipTalkBackActivity.this.finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsplayAudio = false;
    }

    @Override
    public void onBroadcastReceiver(Intent intent) {
        // Broadcasts that arrive between onPause and onResume are ignored.
        if (!mIsplayAudio)
            return;
        // A null intent yields an empty action, which matches nothing.
        String action = null == intent ? "" : intent.getAction();
        LogUtils.e("onBroadcastReceiver-->action" + action);
        if ("CallStatusChagnge".equals(action)) {

            // mute() is called on every status broadcast before the session state is read.
            CLTalkBackManager.getInstance().mute();
            Session session = CallManager.Instance().getCurrentSession();
            if (null != session) {
                LogUtils.e("onBroadcastReceiver-->session" + session.state);
                switch (session.state) {

                    case CONNECTED:
                    case FAILED:
                    case CLOSED:
                        // FAILED and CLOSED stop the call view, each with its own toast, while
                        // CONNECTED starts the talking timer; every branch first clears queued
                        // handler messages.
                        if (session.state.equals(Session.CALL_STATE_FLAG.FAILED)) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessage(FAILEDORCLOSE);
                            mHandler.sendEmptyMessage(UPDATEDATETIME);
                            showToast(getResources().getString(R.string.NET_LOGIN_ERROR_NETWORK));
                        } else if (session.state.equals(Session.CALL_STATE_FLAG.CLOSED)) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessage(FAILEDORCLOSE);
                            mHandler.sendEmptyMessage(UPDATEDATETIME);
                            showToast(getResources().getString(R.string.NET_DISCONNECT));
                        } else {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessage(UPDATETALKINGTIME);
                            mHandler.sendEmptyMessage(UPDATEDATETIME);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsplayAudio = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Re-arms broadcast handling for a call delivered to the already running activity.
        mIsplayAudio = true;
        // Reads getIntent(), which holds the new intent once setIntent(intent) has run above.
        mSessionid = getIntent().getLongExtra("SessionID", -1);
        mElevatorInfo = (VideoElevatorInfo.RecordsBean) getIntent().getSerializableExtra(ELEVATORINFO);
        initElevatorInfo(mElevatorInfo);
    }

    @Override
    protected void onDestroy() {
        // Queued messages are cleared first so none runs against views being destroyed.
        mHandler.removeCallbacksAndMessages(null);
        Ring.getInstance(this).stop();
        Session session = CallManager.Instance().getCurrentSession();
        // An unanswered incoming call is rejected with 486 and reset before the general hang-up
        // below.
        if (null != session && session.state == Session.CALL_STATE_FLAG.INCOMING) {
            CLTalkBackManager.getInstance().getSDK(PortSipSdk.class)
                    .rejectCall(session.sessionID, 486);
            session.Reset();
        }
        CLTalkBackManager.getInstance().hangup();
        animatorView.removeAllAnimatorUpdateListeners();
        soundWaveView.stopWave();
        // Unregisters the receiver registered in onCreate, guarded against a null manager.
        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
