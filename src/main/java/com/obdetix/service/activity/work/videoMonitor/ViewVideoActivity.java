/*
 * Shows live video from one elevator's camera, either as a two-way SIP video call or as an RTSP
 * stream played through a VLC helper, and lists the elevator's details under the picture. onCreate
 * reads the intent extras, then picks one VideoSDK subclass that hides the other video views,
 * shows the loading frame and starts the connection once layout has run. Call-state broadcasts,
 * VLC playback events and a 5-second handler timeout then decide between the live picture and the
 * error layout with its reload button. The flag isShowExitDialog is shared by all these paths and
 * controls whether back asks for confirmation. A fullscreen toggle switches between a portrait
 * layout with details and a landscape layout with only the video.
 */
package com.obdetix.service.activity.work.videoMonitor;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.helper.NetCamHelper;
import com.obdetix.service.helper.VlcPlayHelper;
import com.obdetix.service.widget.NetCameraView;
import com.obdetix.service.widget.VideoErrorLayout;
import com.obdetix.service.widget.VlcSurfaceView;
import com.google.gson.Gson;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.entity.AMapLocationBean;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.LocationHelper;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.PercentRelativeLayout;
import com.portsip.PortSIPVideoRenderer;
import com.portsip.PortSipSdk;

import org.videolan.libvlc.MediaPlayer;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import receiver.PortMessageReceiver;

import service.CLTalkBackManager;

import util.CallManager;
import util.Ring;
import util.Session;

/**
 * Receives call-state changes from PortMessageReceiver through onBroadcastReceiver, but only after
 * SipSDK.initSDK has created and registered the receiver.
 */
public class ViewVideoActivity extends MyBaseActivity implements PortMessageReceiver.BroadcastListener {
    /**
     * Intent extra key for the serialized VideoElevatorInfo.RecordsBean; it is read in both
     * onCreate and onNewIntent.
     */
    public static final String ELEVATORINFO = "elevatorInfo";
    /**
     * Used both as the Message.what of the timeout message and as its delay in milliseconds, so
     * each connect attempt allows 5000 ms before the error layout appears.
     */
    public static final int CONNECT_VIDEO_TIME_OUT = 5000;


    @ViewInject(R.id.vlcSurfaceView)
    private VlcSurfaceView mVlcSurfaceView;

    @ViewInject(R.id.netCameraView)
    private NetCameraView mNetCameraView;

    @ViewInject(R.id.sipSurfaceView)
    private PortSIPVideoRenderer mSipSurfaceView;

    @ViewInject(R.id.rootView)
    private PercentRelativeLayout rootView;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.expandContractionIV)
    private ImageView expandContractionIV;

    @ViewInject(R.id.contentPrl)
    private PercentRelativeLayout contentPrl;

    @ViewInject(R.id.content_bottom)
    private PercentLinearLayout content_bottom;

    @ViewInject(R.id.liftNumber)
    private TextView liftNumber;

    @ViewInject(R.id.liftRegisterCode)
    private TextView liftRegisterCode;

    @ViewInject(R.id.liftBuildingGroupName)
    private TextView liftBuildingGroupName;

    @ViewInject(R.id.liftBuildingNumber)
    private TextView liftBuildingNumber;

    @ViewInject(R.id.liftType)
    private TextView liftType;

    @ViewInject(R.id.terminalStatusName)
    private TextView terminalStatusName;

    @ViewInject(R.id.berthStatusName)
    private TextView berthStatusName;

    @ViewInject(R.id.listStatusName)
    private TextView listStatusName;

    @ViewInject(R.id.videoErrorLayout)
    private VideoErrorLayout videoErrorLayout;


    /**
     * Call session id from the "SessionID" extra, or -1 when the extra is absent; stopCallBySip
     * uses it to reject a call that is still ringing.
     */
    private long mSessionid;
    private PortSIPVideoRenderer.ScalingType scalingType;
    private PortMessageReceiver receiver;

    private VlcPlayHelper vlcPlayHelper;
    private String mVlcUrl;
    /**
     * True only while a stream is live, so onBackPressed asks before leaving; it is set to false
     * whenever the error layout is shown.
     */
    private boolean isShowExitDialog = false;

    /**
     * Chooses the VLC path in onCreate instead of SIP, and makes the reload button replay the RTSP
     * URL instead of dialling.
     */
    private boolean mIsZhenFangCunComeIn = false;
    private VideoElevatorInfo.RecordsBean mElevatorInfo = null;
    private IntentFilter mFilter;
    private boolean mIsVideoMonitorListComein = false;
    /**
     * The video view picked by createVideoSDK; the fullscreen toggle re-anchors this view together
     * with the error layout.
     */
    private View mVisibleSurfaceView = null;

    /**
     * Runs on the main looper, so the timeout message can change views directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CONNECT_VIDEO_TIME_OUT) {
                // If the loading frame is no longer showing, the stream has already started or
                // failed, and the timeout does nothing.
                if (isShowingLoadingFrame()) {
                    // Both stop calls run, but each one acts only if its own video view is
                    // visible, so only the active path is torn down.
                    stopCallBySip();
                    stopCallByVlc();
                    showLoadingFrame(false);
                    videoErrorLayout.setVisibility(View.VISIBLE);
                    isShowExitDialog = false;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("ViewVideo-->onCreate");

        setContentView(R.layout.activity_view_video);

        // xUtils fills in the @ViewInject fields and binds @Event methods here, so every view
        // field is null until this call.
        x.view().inject(this);

        initTitleBar();

        mSessionid = getIntent().getLongExtra("SessionID", -1);
        mIsZhenFangCunComeIn = getIntent().getBooleanExtra("CALLOPTION_ZHEN_FANG_CUN", false);
        mElevatorInfo = (VideoElevatorInfo.RecordsBean) getIntent().getSerializableExtra(ELEVATORINFO);
        mIsVideoMonitorListComein = getIntent().getBooleanExtra("ISVIDEOMONITORLISTCOMEIN", false);
        // Reconnects after a failure or timeout: SIP mode checks the device number and SIP
        // registration and then dials with video, and VLC mode replays the stored URL. Each
        // attempt schedules a new timeout.
        videoErrorLayout.reloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsZhenFangCunComeIn) {
                    // mElevatorInfo comes from the intent and is dereferenced without a null
                    // check, so SIP mode expects the ELEVATORINFO extra to be present.
                    if (TextUtils.isEmpty(mElevatorInfo.getDeviceno())) {
                        showToast("UserName为空");
                        return;
                    }
                    if (CLTalkBackManager.getInstance().registerFail()) {
                        showToast(getResources().getString(R.string.SipRegisterFail));
                        return;
                    }
                    CLTalkBackManager.getInstance().dial(mElevatorInfo.getDeviceno(), true, true);
                } else {
                    vlcPlayHelper.play(mVlcUrl);
                }
                videoErrorLayout.setVisibility(View.GONE);
                showLoadingFrame(true);
                mHandler.sendEmptyMessageDelayed(CONNECT_VIDEO_TIME_OUT, CONNECT_VIDEO_TIME_OUT);
            }
        });

        // The ZhenFangCun flag picks the VLC player, and any other launch goes through the SIP
        // call path.
        VideoSDK videoSDK = null;
        if (mIsZhenFangCunComeIn) {
            videoSDK = createVideoSDK(VIDEOTYPE.VLCSDK);
        } else {
            videoSDK = createVideoSDK(VIDEOTYPE.SIPSDK);
        }
        if (videoSDK != null) {
            videoSDK.initSDK();
        }
        // Runs after the SDK has been set up, and does nothing if the extra was missing.
        initElevatorInfo(mElevatorInfo);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // receiver exists only in SIP mode, so in VLC mode there is nothing to unregister.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-registers with the filter saved by SipSDK, so call-state broadcasts pause while
        // stopped and resume when the activity comes back.
        if (receiver != null && mFilter != null) {
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(receiver, mFilter);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the stream before the base class tears down, and clears pending messages so the
        // timeout cannot run against a destroyed activity.
        stopCallBySip();
        stopCallByVlc();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first goes through the fullscreen toggle to return to portrait, and
        // only a second press leaves the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            expandContractionIV.performClick();
        } else if (isShowExitDialog) {
            CommonDialogUtils.showExitDialog(getResources().getString(R.string.OnlineExitTip), this, new ClickListener() {
                @Override
                public void onClick(LottieAlertDialog lottieAlertDialog) {
                    lottieAlertDialog.dismiss();
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("ViewVideo-->onNewIntent");
        // Reverses the landscape fullscreen state by hand, in the same way as the portrait branch
        // of click_expandContractionIV, so the new elevator's details are visible.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            expandContractionIV.setImageResource(R.drawable.video_expand);
            rootView.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
            contentPrl.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
            titleBar.setVisibility(View.VISIBLE);
            content_bottom.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // getIntent() still returns the intent the activity was first started with unless
        // setIntent is called, so the new intent is stored first and these reads see its extras.
        setIntent(intent);
        mSessionid = getIntent().getLongExtra("SessionID", -1);
        mElevatorInfo = (VideoElevatorInfo.RecordsBean) getIntent().getSerializableExtra(ELEVATORINFO);
        // mIsZhenFangCunComeIn and the SDK choice are not read again, so a new intent changes only
        // the session id and the details shown.
        initElevatorInfo(mElevatorInfo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // This matches the request code used in sendLoactionTosipAuto. The location is only
            // sent when every requested permission was granted. A single denial shows a toast and
            // stops.
            case ActivityHelper.REQUEST_LOCATION_PERMISSION: {
                // An empty result array, which Android returns when the request is interrupted, is
                // treated as a denial.
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            showToast(getString(R.string.UserDeniedPermission));
                            return;
                        }
                    }
                    if (LocationHelper.isOpenGPS(this)) {
                        LocationHelper.locate(this, new LocationHelper.OnLocationCallback() {
                            @Override
                            public void onSuccess(double latitude, double longitude, String address, AMapLocation aMapLocation) {

                                LogUtils.e("sendLoactionTosipAuto-->LocationHelper.locate--564");
                                // mDeviceNo holds the device number saved by sendLoactionTosipAuto
                                // before it asked for permissions, and it is null if that method
                                // never ran.
                                if (mDeviceNo == null) return;

                                AMapLocationBean locationBean = new AMapLocationBean(latitude, longitude, address);
                                String message = new Gson().toJson(locationBean);
                                CLTalkBackManager.getInstance().sendMessage(mDeviceNo, message);
                            }

                            @Override
                            public void onError(int errCode) {
                                showLoadingFrame(false);
                                showToast(getString(R.string.LocateFailed));
                            }
                        });
                    } else {
                        CommonDialogUtils.showAskLocateFunctionDialog(ViewVideoActivity.this);
                    }
                } else {
                    showToast(getString(R.string.UserDeniedPermission));
                }
            }
            break;
        }
    }

    @Override
    public void onBroadcastReceiver(Intent event) {
        // A null event becomes an empty action, which matches neither branch and is ignored.
        String action = event == null ? "" : event.getAction();
        LogUtils.e("onBroadcastReceiver-->action" + action);
        if ("CallStatusChagnge".equals(action)) {
            // Session.INVALID_SESSION_ID is the fallback for a missing extra;
            // findSessionBySessionID then gives null and nothing changes.
            long sessionId = event.getLongExtra("SessionID", Session.INVALID_SESSION_ID);
            LogUtils.e("session-->.sessionId-->" + sessionId);
            //显示视频画面
            Session session = CallManager.Instance().findSessionBySessionID(sessionId);
            LogUtils.e("session-->.state-->" + (session == null ? null : session.state));
            if (session != null) {
                LogUtils.e("session-->.state-->" + session.state);
                switch (session.state) {
                    // Another incoming call hides any error and rebinds the video windows, and
                    // counts as live for the exit prompt.
                    case INCOMING://呼叫进入
                        if (videoErrorLayout.getVisibility() == View.VISIBLE) {
                            videoErrorLayout.setVisibility(View.GONE);
                        }
                        updateVideo(CLTalkBackManager.getInstance().getSDK(PortSipSdk.class));
                        isShowExitDialog = true;
                        showLoadingFrame(false);
                        break;
                    case CONNECTED: //呼叫已经接听
                    case FAILED: //呼叫失败
                    case CLOSED: {//呼叫中断
                        // One case block serves three states: FAILED and CLOSED show a toast and
                        // the error layout, and CONNECTED hides the error and sends the phone's
                        // location to the elevator's device number.
                        if (session.state.equals(Session.CALL_STATE_FLAG.FAILED)) {
                            showToast(getResources().getString(R.string.NET_LOGIN_ERROR_NETWORK));
                            videoErrorLayout.setVisibility(View.VISIBLE);
                            isShowExitDialog = false;
                        } else if (session.state.equals(Session.CALL_STATE_FLAG.CLOSED)) {
                            showToast(getResources().getString(R.string.NET_DISCONNECT));
                            videoErrorLayout.setVisibility(View.VISIBLE);
                            isShowExitDialog = false;
                        } else {
                            if (videoErrorLayout.getVisibility() == View.VISIBLE) {
                                videoErrorLayout.setVisibility(View.GONE);
                            }
                            isShowExitDialog = true;
                            LogUtils.e("sendLoactionTosipAuto-->sendLoactionTosipAuto");
                            sendLoactionTosipAuto(mElevatorInfo.getDeviceno());
                        }
                        // Runs for all three states; for a session that is no longer active,
                        // updateVideo unbinds the video windows instead of binding them.
                        updateVideo(CLTalkBackManager.getInstance().getSDK(PortSipSdk.class));
                        showLoadingFrame(false);
                        break;
                    }
                    default:
                        break;
                }

            }
        } else if ("networkChange".equals(action)) {
            showToast(getResources().getString(R.string.NET_LOGIN_ERROR_NETWORK));
        }
    }

    @Event(R.id.expandContractionIV)
    private void click_expandContractionIV(View view) {
        // In portrait, this goes fullscreen: black background, title and details hidden, video
        // centred, and the orientation follows the landscape sensor. In landscape, it restores the
        // portrait layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            expandContractionIV.setImageResource(R.drawable.video_contraction);
            rootView.setBackgroundColor(getResources().getColor(R.color.BLACK));
            contentPrl.setBackgroundColor(getResources().getColor(R.color.BLACK));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.GONE);
            content_bottom.setVisibility(View.GONE);
            // mVisibleSurfaceView was set by createVideoSDK in onCreate, so it is not null here.
            setLayoutParams(RelativeLayout.CENTER_IN_PARENT, mVisibleSurfaceView, videoErrorLayout);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            expandContractionIV.setImageResource(R.drawable.video_expand);
            rootView.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
            contentPrl.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.VISIBLE);
            content_bottom.setVisibility(View.VISIBLE);
            setLayoutParams(RelativeLayout.ALIGN_PARENT_TOP, mVisibleSurfaceView, videoErrorLayout);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /*******************************************************************************************************************
     * private methods                                                                                                 *
     *******************************************************************************************************************/

    private void initTitleBar() {
        // The title view is looked up by androidx.media.R.id.title, so the title bar layout must
        // use that id.
        TextView titleText = titleBar.findViewById(androidx.media.R.id.title);
        titleText.setText(R.string.Vidicon);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // Goes through onBackPressed, so the title back button also gets the landscape and
        // exit-prompt handling.
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
    }

    private void initElevatorInfo(VideoElevatorInfo.RecordsBean elevatorInfo) {
        if (elevatorInfo == null) {
            return;
        }
        liftNumber.setText(elevatorInfo.getDeviceno());
        liftRegisterCode.setText(elevatorInfo.getRegisterno());
        liftType.setText(elevatorInfo.getElevatorstype());

        liftBuildingGroupName.setTextColor(getResources().getColor(R.color.textColor));
        liftBuildingGroupName.setText(EmergencyRepairDataHelper.getSpannableString(elevatorInfo));

        liftBuildingNumber.setText(elevatorInfo.getTentname());


        // Normal is the default, so a general status other than 0, 1 or 2 also shows Normal.
        String listStatus = getResources().getString(R.string.Normal);
        switch (elevatorInfo.getGeneralStatus()) {
            case 0:
                listStatus = getResources().getString(R.string.Normal);
                break;
            case 1:
                listStatus = getResources().getString(R.string.Overhauling);
                break;
            case 2:
                listStatus = getResources().getString(R.string.BreakDown);
                break;
        }
        listStatusName.setText(listStatus);

        // getOnlineFlag is passed to setText as it comes back; an int would be taken as a string
        // resource id, so this expects a text value.
        terminalStatusName.setText(elevatorInfo.getOnlineFlag());
    }

    /**
     * Adds the rule to each view's current RelativeLayout params, so every view passed must be a
     * direct child of a RelativeLayout or the cast fails.
     */
    private void setLayoutParams(int verb, View... views) {
        for (View view : views) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.addRule(verb);
            view.setLayoutParams(layoutParams);
        }
    }

    private void addVlcView(SurfaceView surfaceView) {
        // Completion stretches the video to the surface's current size, errors only hide the
        // loading frame, and the first PositionChanged event marks the stream as playing.
        vlcPlayHelper = new VlcPlayHelper(this, new VlcPlayHelper.VlcCallback() {
            @Override
            public void onComplete() {
                LogUtils.e("vlc.onComplete");
                vlcPlayHelper.fillUpView(mVlcSurfaceView.getWidth(), mVlcSurfaceView.getHeight());
            }

            @Override
            public void onError() {
                LogUtils.e("vlc.onError");
                showLoadingFrame(false);
            }

            @Override
            public void onEvent(int eventType) {
                LogUtils.e("eventCode=============" + eventType);
                // PositionChanged arrives once playback has started, so the first one clears the
                // loading frame before the 5-second timeout.
                if (eventType == MediaPlayer.Event.PositionChanged) {
                    isShowExitDialog = true;
                    showLoadingFrame(false);
                }
            }
        }, surfaceView);

        mVlcUrl = "rtsp://" + mElevatorInfo.getVzenithip() + ":" + mElevatorInfo.getVzenithport();
        LogUtils.e("vlc.url-->" + mVlcUrl);
        vlcPlayHelper.play(mVlcUrl);
    }

    private void stopCallByVlc() {
        // VlcSDK leaves the VLC view visible and SipSDK hides it, so this stops the player only in
        // VLC mode.
        if (mVlcSurfaceView.getVisibility() == View.VISIBLE) {
            if (vlcPlayHelper != null) {
                vlcPlayHelper.stop();
            }
        }
    }

    private void stopCallBySip() {
        // Runs only in SIP mode, because the VLC path hides the SIP renderer.
        if (mSipSurfaceView.getVisibility() == View.VISIBLE) {
            //结束通话
            CLTalkBackManager.getInstance().hangup();
            stopVideo(CLTalkBackManager.getInstance().getSDK(PortSipSdk.class));

            mSipSurfaceView.release();
            Ring.getInstance(this).stop();
            // If the call was still ringing and was never answered, it is rejected with code 486,
            // and the local session is reset so it can be used again.
            Session session = CallManager.Instance().findSessionBySessionID(mSessionid);
            if (session != null) {
                if (session.state == Session.CALL_STATE_FLAG.INCOMING) {
                    PortSipSdk sipSdk = CLTalkBackManager.getInstance().getSDK(PortSipSdk.class);
                    sipSdk.rejectCall(session.sessionID, 486);
                    session.Reset();
                }
            }
        }
    }

    private void sendLoactionTosipAuto(String displayName) {
        // Location is sent only when AppConfig.isCL() is true; otherwise the call has no effect.
        if (!AppConfig.isCL()) return;

        // Saved for the onRequestPermissionsResult callback, which runs later and no longer has
        // this argument.
        mDeviceNo = displayName;
        LogUtils.e("sendLoaction-->displayName==" + displayName);
        // If any of the six permissions is missing, all six are requested, and the location step
        // continues in onRequestPermissionsResult under REQUEST_LOCATION_PERMISSION.
        if (PermissionChecker.getInstance(this).lacksPermissions(Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.ACCESS_WIFI_STATE)) {
            ActivityCompat.requestPermissions(this
                    , new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                            , Manifest.permission.ACCESS_COARSE_LOCATION
                            , Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.READ_PHONE_STATE
                            , Manifest.permission.ACCESS_WIFI_STATE}
                    , ActivityHelper.REQUEST_LOCATION_PERMISSION);
        } else {
            // With GPS off, the user is shown a dialog about turning location on instead of
            // starting a location request.
            if (LocationHelper.isOpenGPS(this)) {
                showLoadingFrame(true);
                LocationHelper.locate(this, new LocationHelper.OnLocationCallback() {
                    @Override
                    public void onSuccess(double latitude, double longitude, String address, AMapLocation aMapLocation) {
                        LogUtils.e("sendLoaction-->latitude==" + latitude);
                        AMapLocationBean locationBean = new AMapLocationBean(latitude, longitude, address);
                        String message = new Gson().toJson(locationBean);
                        // The location goes as a JSON AMapLocationBean in a SIP text message to
                        // the given name.
                        CLTalkBackManager.getInstance().sendMessage(displayName, message);
                    }

                    @Override
                    public void onError(int errCode) {
                        showLoadingFrame(false);
                        showToast(getString(R.string.LocateFailed));
                    }
                });
            } else {
                CommonDialogUtils.showAskLocateFunctionDialog(ViewVideoActivity.this);
            }
        }
    }


    /**
     * Written by sendLoactionTosipAuto and read only in the permission-result location callback.
     */
    private String mDeviceNo = null;

    // 更新视频画面
    private void updateVideo(PortSipSdk sdk) {
        CallManager callManager = CallManager.Instance();
        Session currentSession = CallManager.Instance().getCurrentSession();

        if (currentSession != null) {
            // Video is bound only for an active session with a real id and video media: remote
            // frames go to mSipSurfaceView, the local preview is shown, and outgoing video starts.
            if (!currentSession.IsIdle() && currentSession.sessionID != -1L) {
                if (currentSession.hasVideo) {
                    callManager.setRemoteVideoWindow(sdk, currentSession.sessionID, mSipSurfaceView);
                    sdk.displayLocalVideo(true, true, null);
                    sdk.sendVideo(currentSession.sessionID, true);
                    return;
                }
            }
        }
        // Otherwise the local preview is turned off and the remote window is detached, which reads
        // currentSession.sessionID, so a current session is expected here.
        sdk.displayLocalVideo(false, false, null);
        callManager.setRemoteVideoWindow(sdk, currentSession.sessionID, null);
    }

    private void stopVideo(PortSipSdk sdk) {
        Session currentSession = CallManager.Instance().getCurrentSession();
        if (sdk != null) {
            // Turns off the local preview and detaches both the remote and conference windows, so
            // the SDK stops drawing into views that are being released.
            sdk.displayLocalVideo(false, false, mSipSurfaceView);
            CallManager.Instance().setRemoteVideoWindow(sdk, currentSession.sessionID, null);
            CallManager.Instance().setConferenceVideoWindow(sdk, null);
        }
    }

    /**
     * Returns a new handler for the type and stores the matching view in mVisibleSurfaceView; any
     * type other than VLCSDK or NETSDK falls back to SIP.
     */
    private VideoSDK createVideoSDK(VIDEOTYPE type) {
        VideoSDK videoSDK = null;
        if (type == VIDEOTYPE.VLCSDK) {
            videoSDK = new VlcSDK();
            mVisibleSurfaceView = mVlcSurfaceView;
        } else if (type == VIDEOTYPE.NETSDK) {
            videoSDK = new NetSDK();
            mVisibleSurfaceView = mNetCameraView;
        } else {
            videoSDK = new SipSDK();
            mVisibleSurfaceView = mSipSurfaceView;
        }
        return videoSDK;
    }
    /*******************************************************************************************************************
     * inner classes                                                                                                   *
     *******************************************************************************************************************/

    private abstract class VideoSDK {
        /**
         * Called once from onCreate; each implementation hides the other video views and starts
         * its own connection.
         */
        abstract void initSDK();
    }

    public enum VIDEOTYPE {
        SIPSDK, NETSDK, VLCSDK
    }

    private class VlcSDK extends VideoSDK {
        @Override
        void initSDK() {
            mNetCameraView.setVisibility(View.GONE);
            mSipSurfaceView.setVisibility(View.GONE);
            // The loading frame starts the countdown that ends when VLC reports PositionChanged or
            // when it reports an error.
            showLoadingFrame(true);

            // Deferred until after layout, so the expand icon is anchored to the rendered video
            // and the helper is created when the view has a real size.
            mVlcSurfaceView.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) expandContractionIV.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.contentPrl);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.vlcSurfaceView);
                    // Uses px2dip on 8 as written and applies the result as pixel margins on the
                    // right and bottom of the icon.
                    layoutParams.rightMargin = layoutParams.bottomMargin = DensityUtils.px2dip(ViewVideoActivity.this, 8);
                    expandContractionIV.setLayoutParams(layoutParams);
                    expandContractionIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addVlcView(mVlcSurfaceView);
                }
            });
            // Keeps the picture filling the surface after size changes such as the fullscreen
            // toggle; the check covers changes reported before addVlcView has run.
            mVlcSurfaceView.setmOnSurfaceChangedLinstener(new VlcSurfaceView.OnSurfaceChangedLinstener() {
                @Override
                public void onSurfaceChanged(int width, int height) {
                    if (vlcPlayHelper != null) {
                        vlcPlayHelper.fillUpView(width, height);
                    }
                }
            });
        }
    }

    private class SipSDK extends VideoSDK {
        @Override
        void initSDK() {
            mNetCameraView.setVisibility(View.GONE);
            mVlcSurfaceView.setVisibility(View.GONE);
            // The activity is the receiver's listener; only "CallStatusChagnge" is registered, and
            // the filter is kept so onRestart can register again.
            receiver = new PortMessageReceiver();
            receiver.broadcastReceiver = ViewVideoActivity.this;
            mFilter = new IntentFilter();
            mFilter.addAction("CallStatusChagnge");
            LocalBroadcastManager.getInstance(ViewVideoActivity.this)
                    .registerReceiver(receiver, mFilter);


            // Aspect-fit keeps the whole remote frame visible, with borders where the aspect
            // ratios differ.
            scalingType = PortSIPVideoRenderer.ScalingType.SCALE_ASPECT_FIT;
            mSipSurfaceView.setScalingType(scalingType);
            mSipSurfaceView.setEnableHardwareScaler(true);

            // If SIP registration has failed there is no call to wait for, so the loading frame is
            // not shown.
            if (!CLTalkBackManager.getInstance().registerFail()) {
                showLoadingFrame(true);
            }

            // Runs after layout: it anchors the expand icon to the SIP renderer, binds video for
            // the current session, and then either answers an existing session or dials a new one.
            mSipSurfaceView.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) expandContractionIV.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.contentPrl);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.sipSurfaceView);
                    layoutParams.rightMargin = layoutParams.bottomMargin = DensityUtils.px2dip(ViewVideoActivity.this, 8);
                    expandContractionIV.setLayoutParams(layoutParams);
                    expandContractionIV.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    updateVideo(CLTalkBackManager.getInstance().getSDK(PortSipSdk.class));
                    if (mSessionid != -1) {
                        Session acceptSession = CallManager.Instance().findSessionBySessionID(mSessionid);
                        if (acceptSession == null) return;

                        String displayName;
                        // Keeps only the text before the first colon, for example "1001:lobby"
                        // becomes "1001"; a name without a colon or a null name is passed on
                        // unchanged.
                        if (acceptSession.displayName != null && acceptSession.displayName.contains(":")) {
                            displayName = acceptSession.displayName.substring(0, acceptSession.displayName.indexOf(":"));
                        } else {
                            displayName = acceptSession.displayName;
                        }

                        sendLoactionTosipAuto(displayName);
                    }
                    // From the monitoring list, any existing call is hung up and the elevator's
                    // device number is dialled with video, with the timeout armed. Otherwise, the
                    // call passed in is treated as already live.
                    if (mIsVideoMonitorListComein) {
                        CLTalkBackManager.getInstance().hangup();
                        if (!mIsVideoMonitorListComein) return;

                        if (TextUtils.isEmpty(mElevatorInfo.getDeviceno())) {
                            showToast("UserName为空");
                            return;
                        }
                        if (CLTalkBackManager.getInstance().registerFail()) {
                            showToast(getResources().getString(R.string.SipRegisterFail));
                            return;
                        }
                        CLTalkBackManager.getInstance().dial(mElevatorInfo.getDeviceno(), true, true);
                        mHandler.sendEmptyMessageDelayed(CONNECT_VIDEO_TIME_OUT, CONNECT_VIDEO_TIME_OUT);
                    } else {
                        showLoadingFrame(false);
                        isShowExitDialog = true;
                    }
                }
            });
        }
    }

    private class NetSDK extends VideoSDK {

        @Override
        void initSDK() {
            mVlcSurfaceView.setVisibility(View.GONE);
            mSipSurfaceView.setVisibility(View.GONE);
            // The callbacks are set before ipLogin, so a fast result is not lost. Success starts
            // the preview, and errors or disconnects only hide the loading frame and show a toast.
            NetCamHelper.setIpLoginCallback(new NetCamHelper.IpLoginCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.e("IPLongin-->onSuccess()==");
                    showLoadingFrame(false);
                    mNetCameraView.startPreview(true);
                }

                @Override
                public void onError(int errCode) {
                    LogUtils.e("IPLongin-->errCode==" + errCode);
                    showLoadingFrame(false);
                    showToast(NetCamHelper.getErrorCode(getResources(), errCode));
                }

                @Override
                public void onDisconnect() {
                    LogUtils.e("IPLongin-->onDisconnect()==");
                    showLoadingFrame(false);
                    showToast(getResources().getString(R.string.NET_DISCONNECT));
                }
            });
            String ip = System.getProperty("camera.host", "127.0.0.1");
            String port = "9001";
            String user = "admin";
            String password = "<PASSWORD>";

            NetCamHelper.ipLogin(ip, port, user, password);
            // The loading frame is shown after login is started, so a callback that runs during
            // ipLogin would have its hide undone; these callbacks expect to run later.
            showLoadingFrame(true);
        }
    }
}
