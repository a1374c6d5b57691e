/*
 * Incoming-call screen that can show over the lock screen for a call reported by the SIP stack.
 * onCreate looks up the call named by the SessionID extra in CallManager and finishes at once
 * unless it is still incoming. Otherwise it shows the caller and elevator details and starts a
 * ringing animation. A local broadcast receiver watches call status changes and moves to the next
 * incoming call or closes. The answer and hang-up taps are guarded against repeats. Answering
 * opens the talk-back screen for an audio-only call or the video screen for a video call, and
 * after any handled tap the screen either takes the next waiting call or finishes.
 */
package com.obdetix.service.activity.work.videoMonitor;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.me.support.R;
import com.portsip.PortSipSdk;

import receiver.PortMessageReceiver;

import service.CLTalkBackManager;

import util.CallManager;
import util.NotificationUtil;
import util.Ring;
import util.Session;

public class IncomingActivity extends Activity
        implements PortMessageReceiver.BroadcastListener , View.OnClickListener {

    public PortMessageReceiver receiver = null;

    /**
     * 接收电梯信息
     */
    private VideoElevatorInfo.RecordsBean mElevatorInfo;

    /**
     * The call this screen acts on; -1 means no session was passed.
     */
    private long mSessionid;

    private TextView sendUpTV,BuildingAreaTV,BuildingNameTV,ElevatorAddressTV;

    private TextView tips;

    private LottieAnimationView animation_view;
    private ImageView mAnswerIV;
    private ImageView mHandUpIV;

    public static final String ELEVATORINFO = "elevatorInfo";

    /**
     * Blocks repeated taps while one is handled; it is set back to true only when the answer is
     * refused or another incoming call remains.
     */
    private boolean isFirstClick = true;

    /**
     * When true, hanging up does not open the notification launch activity.
     */
    private boolean notLaunchMainActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incomingview);
        // 锁屏时点亮并显示来电界面，保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Forces portrait only if the screen starts in landscape.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mElevatorInfo = (VideoElevatorInfo.RecordsBean)getIntent().getSerializableExtra(ELEVATORINFO);

        tips = findViewById(R.id.sessiontips);

        sendUpTV = findViewById(R.id.sendUpTV);
        BuildingAreaTV = findViewById(R.id.BuildingAreaTV);
        BuildingNameTV = findViewById(R.id.BuildingNameTV);
        ElevatorAddressTV = findViewById(R.id.ElevatorAddressTV);

        // The receiver forwards to onBroadcastReceiver and is unregistered in onDestroy.
        receiver = new PortMessageReceiver();
        receiver.broadcastReceiver = this;

        IntentFilter filter = new IntentFilter();
        filter.addAction("RegisterStatusChagnge");
        filter.addAction("CallStatusChagnge");
        filter.addAction("PRESENCEStatusChagnge");

        LocalBroadcastManager.getInstance(IncomingActivity.this).registerReceiver(receiver, filter);

        Intent intent = getIntent();
        animation_view = findViewById(R.id.animation_view);
        mAnswerIV = findViewById(R.id.AnswerIV);
        mHandUpIV = findViewById(R.id.HandUpIV);

        mAnswerIV.setOnClickListener(this);
        mHandUpIV.setOnClickListener(this);

        mSessionid = intent.getLongExtra("SessionID", -1);
        notLaunchMainActivity = intent.getBooleanExtra("notLaunchMainActivity", false);

        Session coming_session = CallManager.Instance().findSessionBySessionID(mSessionid);
        // A missing ID, an unknown session or a session no longer in the incoming state closes the
        // screen before any view is filled.
        if (mSessionid == -1 || coming_session == null || coming_session.state != Session.CALL_STATE_FLAG.INCOMING) {
            finish();
            return;
        } else {
            startAnimator();
        }

        String tipText = "";
        if (coming_session != null) {
            if (coming_session.hasVideo) {
               tipText = getResources().getString(R.string.Vidicon);
            } else
                tipText = getResources().getString(R.string.VideoTalkBack);
        }

        String displayName = coming_session.displayName;

        // Keeps only the part before the first colon, so a display name of "front:rest" shows as
        // "front".
        if(coming_session.displayName!=null && coming_session.displayName.contains(":")){
            displayName = coming_session.displayName.substring(0,coming_session.displayName.indexOf(":"));
        }

        sendUpTV.setText(displayName);
        BuildingAreaTV.setText(mElevatorInfo.getBuildingsName());
        BuildingNameTV.setText(mElevatorInfo.getTentname());
        ElevatorAddressTV.setText(mElevatorInfo.getAddress());
        tips.setText(tipText);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Takes a different extra key from onCreate and only switches sessions when this screen
        // already holds a valid one and the new ID is found.
        long sessionid = intent.getLongExtra("incomingSession", -1);

        Session session = CallManager.Instance().findSessionBySessionID(sessionid);
        if( mSessionid != -1 && session != null){
            mSessionid = sessionid;
            tips.setText(session.lineName + "   " +session.remote);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onBroadcastReceiver(Intent intent) {
        String action = intent.getAction();
        // Only call status changes are handled; register and presence broadcasts are ignored.
        if ("CallStatusChagnge".equals(action) )
        {
            long sessionid = intent.getLongExtra("SessionID", Session.INVALID_SESSION_ID);
            String call_state = intent.getStringExtra("Description");
            Session session = CallManager.Instance().findSessionBySessionID(sessionid);
            if (session != null) {
                switch (session.state) {
                    // When any session connects, fails or closes, the screen moves to the next
                    // incoming call or closes if none is left.
                    case CONNECTED:
                    case FAILED:
                    case CLOSED:
                        Session coming_session = CallManager.Instance().findIncomingCall();
                        if (coming_session == null) {
                            finish();
                        } else {
                            tips.setText(coming_session.lineName + "   " +coming_session.remote);
                            mSessionid = coming_session.sessionID;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private int currentClickId;
    @Override
    public void onClick(View v) {

        // Drops taps while an earlier one is still being handled.
        if (!isFirstClick){
            return;
        }

        isFirstClick = false;

        currentClickId = -1;
        PortSipSdk sdk = CLTalkBackManager.getInstance().getSDK(PortSipSdk.class);

        // With no PortSip SDK, neither answer nor hang-up runs, and only the next-call check below
        // applies.
        if (sdk != null) {

            NotificationManager notificaton_manager = (NotificationManager)
                    (getSystemService(Context.NOTIFICATION_SERVICE));
            notificaton_manager.cancel(NotificationUtil.PENDINGCALL_NOTIFICATION);

            Session currentLine = CallManager.Instance().getCurrentSession();

            stopAnimator();

            currentClickId = v.getId();

            if(currentClickId == R.id.AnswerIV) {

                // Answering is refused unless the current session is still incoming; the tap guard
                // is reset so the user can try again.
                if (currentLine.state != Session.CALL_STATE_FLAG.INCOMING) {
                    Toast.makeText(getApplicationContext(),
                            currentLine.lineName + "No incoming call on current line",
                            Toast.LENGTH_SHORT).show();
                    isFirstClick = true;
                    return;
                }

                Ring.getInstance(IncomingActivity.this).stopRingTone();

                // The session is marked connected before answerCall so that later status checks
                // see it as taken.
                currentLine.state = Session.CALL_STATE_FLAG.CONNECTED;

                sdk.answerCall(mSessionid, currentLine.hasVideo);

                if(CLTalkBackManager.getInstance().isOpenConference())
                    sdk.joinToConference(currentLine.sessionID);
            }
            else if(currentClickId == R.id.HandUpIV)
            {
                Ring.getInstance(this).stop();

                // Rejects the call only if it is still incoming, then resets the session before
                // the manager hangs up.
                if (currentLine.state == Session.CALL_STATE_FLAG.INCOMING) {

                    sdk.rejectCall(currentLine.sessionID, 486);
                    currentLine.Reset();
                }
                CLTalkBackManager.getInstance().hangup();

                if(notLaunchMainActivity == false)
                {
                    Intent intent = new Intent(this,CLTalkBackManager.mNotificationLaunchActivity);
                    startActivity(intent);
                }
            }

            // Audio-only calls open the talk-back screen and video calls open the video screen;
            // both get the session ID and elevator record.
            if(currentClickId == R.id.AnswerIV && !currentLine.hasVideo)
            {
                Intent intent = new Intent(this, SipTalkBackActivity.class);
                intent.putExtra("SessionID",mSessionid);
                intent.putExtra(ELEVATORINFO,mElevatorInfo);
                intent.putExtra("ISVIDEOMONITORLISTCOMEIN",false);
                startActivity(intent);
            }else if(currentClickId == R.id.AnswerIV && currentLine.hasVideo)
            {
                Intent intent = new Intent(this, ViewVideoActivity.class);
                intent.putExtra("SessionID",mSessionid);
                intent.putExtra(ELEVATORINFO,mElevatorInfo);
                intent.putExtra("ISVIDEOMONITORLISTCOMEIN",false);
                startActivity(intent);
            }
        }

        // After a tap, another waiting call keeps the screen open with the tap guard reset, and
        // otherwise the screen finishes.
        Session coming_session = CallManager.Instance().findIncomingCall();
        if (coming_session == null) {
            finish();
        } else {
            mSessionid = coming_session.sessionID;
            isFirstClick = true;
        }
    }

    /**
     * Does nothing while already animating; otherwise it restarts the animation from the first
     * frame.
     */
    private void startAnimator(){

        if(animation_view.isAnimating()){
            return;
        }

        animation_view.setProgress(0);
        animation_view.playAnimation();
    }

    /**
     * Cancels the animation and rewinds it to the start so it rests on its first frame.
     */
    private void stopAnimator(){
        if(animation_view!=null){
            animation_view.cancelAnimation();
            animation_view.setProgress(0);
        }
    }
}
