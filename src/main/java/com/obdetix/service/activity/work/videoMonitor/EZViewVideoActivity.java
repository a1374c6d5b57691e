/*
 * Shows one elevator's camera feed with its details and offers full-screen toggling, snapshots and
 * push-to-talk voice. onCreate fills the views from the serialized elevator record and gives the
 * camera serial, channel and key to the EZSurfaceView. It then shows a loading frame until status
 * codes arrive through onHanlderMessage. Playback, capture and talk calls all go through the EZ
 * backend of CLTalkBackManager. A successful talk start opens a popup below the video whose button
 * streams voice only while pressed. Talk end or failure restores sound and re-enables the talk
 * controls.
 */
package com.obdetix.service.activity.work.videoMonitor;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.widget.CapturePictureContainer;
import com.obdetix.service.widget.EZSurfaceView;
import com.obdetix.service.widget.VideoErrorLayout;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.StatusBarUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.PercentRelativeLayout;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.RingView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import service.CLTalkBackManager;

/**
 * The surface view reports connection and talk results to this activity as integer codes through
 * the HanlderMessage callback.
 */
public class EZViewVideoActivity extends MyBaseActivity implements EZSurfaceView.HanlderMessage {
    private static final String TAG = EZViewVideoActivity.class.getSimpleName();

    public static final String ELEVATORINFO = "elevatorInfo";
    
    /**
     * This value is both the wait time and the code that onHanlderMessage matches for a timeout,
     * so the surface view must post the same number.
     */
    public static final int CONNECT_VIDEO_TIME_OUT = 5 * 1000;//启动取流等待超时时间

    @ViewInject(R.id.rootView)
    private PercentRelativeLayout rootView;

    @ViewInject(R.id.contentPrl)
    private PercentRelativeLayout contentPrl;

    @ViewInject(R.id.liftNumber)
    private TextView liftNumber;

    @ViewInject(R.id.liftRegisterCode)
    private TextView liftRegisterCode;

    @ViewInject(R.id.liftType)
    private TextView liftType;

    @ViewInject(R.id.liftBuildingGroupName)
    private TextView liftBuildingGroupName;

    @ViewInject(R.id.liftName)
    private TextView liftName;

    @ViewInject(R.id.captureTV)
    private TextView captureTV;

    @ViewInject(R.id.talkingBackTV)
    private TextView talkingBackTV;

    @ViewInject(R.id.videoTalkTV)
    private TextView videoTalkTV;

    @ViewInject(R.id.talkingBackPLL)
    private PercentLinearLayout talkingBackPLL;

    @ViewInject(R.id.berthStatusName)
    private TextView berthStatusName;

    @ViewInject(R.id.terminalStatusName)
    private TextView terminalStatusName;

    @ViewInject(R.id.listStatusName)
    private TextView listStatusName;

    @ViewInject(R.id.expandContractionIV)
    private ImageView expandContractionIV;

    @ViewInject(R.id.surfaceView)
    private EZSurfaceView surfaceView;

    @ViewInject(R.id.content_bottom)
    private PercentLinearLayout content_bottom;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.capturePictureContainer)
    private CapturePictureContainer capturePictureContainer;

    @ViewInject(R.id.videoErrorLayout)
    private VideoErrorLayout videoErrorLayout;

    /**
     * Set only once the video reports ready (102) and cleared on connection failure (103), so Back
     * asks for confirmation only while a stream is running.
     */
    private boolean isShowExitDialog = false;

    /**
     *  接收电梯信息
     */
    private VideoElevatorInfo.RecordsBean mElevatorInfo = null;

    /**
     * 是否从视频列表进入
     */
    private boolean mIsVideoMonitorListComein;

    // 录音Ring View
    private RingView mTalkRingView;
    // 录音按钮
    private Button mTalkBackControlBtn;
    // 对讲Popup window, 提升至最外层显示
    private PopupWindow mTalkPopupWindow;
    /**
     * True from a talk-start success until any stop, and it blocks the orientation toggle in the
     * meantime.
     */
    private boolean isOpenTalking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_z_view_video);
        // The injected views are null until this runs, so initTitleBar and every later view access
        // must come after it.
        x.view().inject(this);

        initTitleBar();

        mElevatorInfo = (VideoElevatorInfo.RecordsBean)getIntent().getSerializableExtra(ELEVATORINFO);
        mIsVideoMonitorListComein = getIntent().getBooleanExtra("ISVIDEOMONITORLISTCOMEIN", false);

        // An empty encryption key on the record is replaced with a fixed default string so the
        // surface view always gets a non-empty key.
        surfaceView.setDeviceSerialAndCameraNo(mElevatorInfo.getCameraserialnum(),mElevatorInfo.getCamerachannelnum(),
                (TextUtils.isEmpty(mElevatorInfo.getCameraencpwd())? "ABCDEF":mElevatorInfo.getCameraencpwd()));

        initElevatorInfo(mElevatorInfo);

        // The loading frame stays up until message 102, 103 or the timeout code hides it.
        showLoadingFrame(true);

        surfaceView.addHandlerMessageListener(this);

        //重新加载
        videoErrorLayout.reloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replays through the manager and restarts the connect-time count, so a new
                // timeout can fire if this attempt also stalls.
                CLTalkBackManager.getInstance().withEZ().playVideo();
                surfaceView.startCountConnectTime();
                videoErrorLayout.setVisibility(View.GONE);
                showLoadingFrame(true);
            }
        });
    }

    /**
     * Toggles between portrait and full-screen landscape, but is refused with a toast while a
     * voice talk is open.
     */
    @Event(R.id.expandContractionIV)
    private void click_expandContractionIV(View view){
        if(isOpenTalking){
            showToast(getResources().getString(R.string.TalkingCannotSwitchLandscape));
            return;
        }
        // Decides by the current configuration, not by a saved flag, so it stays right after the
        // system rotates the screen.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            //横屏

            expandContractionIV.setImageResource(R.drawable.video_contraction);

            //背景
            rootView.setBackgroundColor(getResources().getColor(R.color.BLACK));
            contentPrl.setBackgroundColor(getResources().getColor(R.color.BLACK));

            //全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.GONE);
            content_bottom.setVisibility(View.GONE);
            setLayoutParams(RelativeLayout.CENTER_IN_PARENT, surfaceView,videoErrorLayout);
            // Uses sensor landscape so either landscape direction is allowed.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            //竖屏

            expandContractionIV.setImageResource(R.drawable.video_expand);

            //背景
            rootView.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
            contentPrl.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));

            //退出全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.VISIBLE);
            content_bottom.setVisibility(View.VISIBLE);

            // Going back to portrait pins the video and error overlay to the top again.
            setLayoutParams(RelativeLayout.ALIGN_PARENT_TOP, surfaceView,videoErrorLayout);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    @Event(R.id.talkingBackPLL)
    private void click_talkingBackPLL(View view){
        // The button stays disabled until a talk result arrives; only the start-failed and
        // talk-ended messages re-enable the talk text view and this layout.
        view.setEnabled(false);
        showToast(getResources().getString(R.string.StartVoiceTalk));
        //关闭音频
        CLTalkBackManager.getInstance().withEZ().closeSound();
        // Sound is reopened in handleVoiceTalkStoped when the talk fails, ends or is closed.
        CLTalkBackManager.getInstance().withEZ().startVoiceTalk();
    }

    /**
     * Disables the button before capturing; only the failure branch re-enables it here, and on
     * success the button is passed to the container with the bitmap.
     */
    @Event(R.id.captureTV)
    private void click_captureTV(View view){
        view.setEnabled(false);
        Bitmap localCapturePicture = CLTalkBackManager.getInstance().withEZ().capturePicture();

        if (localCapturePicture != null)
            capturePictureContainer.addCapturePicture(localCapturePicture,view);
        else {
            showToast(getResources().getString(R.string.CaptureFail));
            view.setEnabled(true);
        }
    }

    /**
     * Adds one RelativeLayout rule to each view and reapplies the params, so every view passed
     * must sit inside a RelativeLayout or the cast fails.
     */
    private void setLayoutParams(int ruleVertical, View... views) {
        for (View view : views) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.addRule(ruleVertical);
            view.setLayoutParams(layoutParams);
        }
    }

    private void initTitleBar() {
        ((TextView)titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.Vidicon);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    private void initElevatorInfo(VideoElevatorInfo.RecordsBean elevatorInfo){
        if(elevatorInfo == null){
            return;
        }

        liftNumber.setText(elevatorInfo.getDeviceno());
        liftRegisterCode.setText(elevatorInfo.getRegisterno());
        liftType.setText(elevatorInfo.getElevatorstype());
        liftBuildingGroupName.setTextColor(getResources().getColor(R.color.textColor));
        liftBuildingGroupName.setText(EmergencyRepairDataHelper.getSpannableString(elevatorInfo));
        liftName.setText(elevatorInfo.getTentname());

        String generalStatus = getResources().getString(R.string.Normal);
        // Codes 0, 1 and 2 map to normal, overhauling and breakdown; any other value keeps the
        // Normal default set above.
        switch (elevatorInfo.getGeneralStatus()){
            case 0:
                generalStatus = getResources().getString(R.string.Normal);
                break;
            case 1:
                generalStatus = getResources().getString(R.string.Overhauling);
                break;
            case 2:
                generalStatus = getResources().getString(R.string.BreakDown);
                break;
        }

        listStatusName.setText(generalStatus);
        terminalStatusName.setText(elevatorInfo.getOnlineFlag());
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back only simulates the toggle tap to return to portrait; when a talk is
        // open, that tap shows a toast and stays in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            expandContractionIV.performClick();
        } else if (isShowExitDialog) {
            //退出
            CommonDialogUtils.showExitDialog(
                    getResources().getString(R.string.OnlineExitTip),
                    this,
                    new ClickListener() {
                        @Override
                        public void onClick(LottieAlertDialog dialog) {
                            dialog.dismiss();
                            // Closes the talk popup and stops the voice talk before finishing, so
                            // the SDK talk does not outlive the screen.
                            if (mTalkPopupWindow != null) {
                                closeTalkPopupWindow(true, false);
                            }
                            EZViewVideoActivity.this.finish();
                        }
                    });

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onHanlderMessage(int what) {
        LogUtils.e("code-->" + what);
        // Codes 102, 103, 113, 114 and 115 come from the surface view; any other code is only
        // logged.
        switch (what) {

            case 102://完成准备
                isShowExitDialog = true;
                showLoadingFrame(false);
                videoErrorLayout.setVisibility(View.GONE);
                break;
            case 103://连接失败
                isShowExitDialog = false;
                showLoadingFrame(false);
                videoErrorLayout.setVisibility(View.VISIBLE);

                break;
            case CONNECT_VIDEO_TIME_OUT://连接超时
                // The timeout is acted on only while the loading frame still shows, so a timeout
                // that arrives after 102 or 103 does nothing.
                if (isShowingLoadingFrame()) {
                    CLTalkBackManager.getInstance().withEZ().stopVideo();
                    showLoadingFrame(false);
                    videoErrorLayout.setVisibility(View.VISIBLE);
                }

                break;
            case 113://开始通话成功
                handleVoiceTalkSucceed();
                break;

            case 114://开始通话失败
                handleVoiceTalkStoped();
                showToast(getResources().getString(R.string.StartVoiceTalkFail));
                break;

            case 115://结束通话

                handleVoiceTalkStoped();
                break;
            default:
                break;
        }
    }

    /**
     * Called on code 113; sets the talk flag before showing the popup so rotation is already
     * blocked.
     */
    private void handleVoiceTalkSucceed() {
        isOpenTalking = true;
        openTalkPopupWindow(true);
    }

    private void openTalkPopupWindow(boolean handleTalkStatus) {
        // Without an EZOpenSDK instance no popup is shown, although the talk flag stays set.
        if (CLTalkBackManager.getInstance().withEZ().getSDK(EZOpenSDK.class) == null) {
            return;
        }

        // Removes any earlier popup without stopping the talk, so opening twice never stacks
        // windows.
        closeTalkPopupWindow(false, false);

        ViewGroup parent = (ViewGroup) LayoutInflater.from(EZViewVideoActivity.this).inflate(R.layout.realplay_talkback_wnd,null,true);
        parent.setFocusable(true);
        parent.setFocusableInTouchMode(true);
        parent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil.i(TAG, "KEYCODE_BACK DOWN");
                    closeTalkPopupWindow(true, false);
                }
                // Returning false lets the back key event continue after the popup and talk are
                // closed.
                return false;
            }

        });
        ImageButton closeImgBtn = parent.findViewById(R.id.talkback_close_btn);
        closeImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoTalkTV.setEnabled(true);
                closeTalkPopupWindow(true, false);
            }
        });
        mTalkRingView = parent.findViewById(R.id.talkback_rv);
        mTalkBackControlBtn = parent.findViewById(R.id.talkback_control_btn);
        mTalkBackControlBtn.setOnTouchListener(mOnTouchListener);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(EZViewVideoActivity.this);
        // The popup fills the screen below a video band of 0.87 times the width and the status
        // bar; for example, 2340 - (int)(1080 × 0.87 = 939.6 → 939) - 72 = 1329 pixels.
        int popWindowHeight = DensityUtils.getScreenHeight() - (int) ((DensityUtils.getScreenWidth()) * (0.87)) - statusBarHeight;

        mTalkPopupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, popWindowHeight, true);
        if(handleTalkStatus)
            mTalkPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);

        // The popup ends up unfocusable and ignores outside touches, so the activity keeps key and
        // touch input while it shows.
        mTalkPopupWindow.setFocusable(false);
        mTalkPopupWindow.setOutsideTouchable(false);
        mTalkPopupWindow.showAsDropDown(surfaceView);
        mTalkPopupWindow.update();

        // Posted so that it runs after layout, when the button height is known; the null check
        // covers a popup that was closed before the post ran.
        mTalkRingView.post(new Runnable() {
            @Override
            public void run() {
                if (mTalkRingView != null) {
                    mTalkRingView.setMinRadiusAndDistance((float)mTalkBackControlBtn.getHeight() / 2.0F, Utils.dip2px(EZViewVideoActivity.this, 22));
                }
            }
        });
    }

    /**
     * Can be called when no popup is open; it then only clears the ring view and, if asked, stops
     * the talk.
     */
    private void closeTalkPopupWindow(boolean handleTalkStatus, boolean handleCaptureRecord) {
        //关闭弹窗
        if (mTalkPopupWindow != null) {
            LogUtil.i(TAG, "closeTalkPopupWindow");
            dismissPopWindow(mTalkPopupWindow);
            mTalkPopupWindow = null;
        }
        // Clearing this makes the posted ring-size runnable skip its work once the popup is gone.
        mTalkRingView = null;

        if (handleTalkStatus) {
            stopVoiceTalk();
        }
    }

    private void dismissPopWindow(PopupWindow popWnd) {
        // Dismissal is skipped while finishing, and any exception it throws is ignored so closing
        // never crashes the screen.
        if ((popWnd != null) && !isFinishing()) {
            try {
                popWnd.dismiss();
            } catch (Exception e) {
            }
        }
    }

    //按住对讲按钮说话，松开停止
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        // Press-and-hold: ACTION_DOWN shows the ring and turns voice sending on, and ACTION_UP
        // hides it and turns it off; returning false leaves the event to the button itself.
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    if (view.getId() == R.id.talkback_control_btn) {
                        CLTalkBackManager.getInstance().withEZ().setVoiceTalkStatus(false);
                        mTalkRingView.setVisibility(View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if(view.getId() == R.id.talkback_control_btn){
                        mTalkRingView.setVisibility(View.VISIBLE);
                        CLTalkBackManager.getInstance().withEZ().setVoiceTalkStatus(true);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Stops the talk in the SDK and then runs the same reset as a reported end, so local state
     * does not wait for code 115.
     */
    private void stopVoiceTalk() {
        CLTalkBackManager.getInstance().withEZ().stopVoiceTalk();
        handleVoiceTalkStoped();
    }

    /**
     * Shared by talk failure, talk end and manual stop; it clears the talk flag, reopens sound and
     * re-enables both talk controls.
     */
    private void handleVoiceTalkStoped() {
        isOpenTalking = false;
        CLTalkBackManager.getInstance().withEZ().openSound();
        videoTalkTV.setEnabled(true);
        talkingBackPLL.setEnabled(true);
    }
}
