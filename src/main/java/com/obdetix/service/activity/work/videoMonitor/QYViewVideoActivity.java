/*
 * Plays the live video of one elevator channel and lets the user toggle fullscreen, take a
 * snapshot and run push-to-talk. onCreate reads the elevator record from the intent and builds the
 * channel id from it. It then attaches a GLFrameRenderer to the surface view and, once storage and
 * audio permissions are granted, starts the QyHelper preview into that renderer. The first YUV
 * frame enables videoTalkTV, and that enabled state then acts as the ready flag the fullscreen
 * toggle checks. A successful QyHelper call opens a popup whose button opens talking on press and
 * closes it on release; onDestroy notifies the shared QyHelper.
 */
package com.obdetix.service.activity.work.videoMonitor;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.obdetix.service.activity.work.videoMonitor.Qy.QyHelper;
import com.obdetix.service.activity.work.videoMonitor.Qy.listener.QyPreViewCallBack;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.widget.CapturePictureContainer;
import com.obdetix.service.widget.QYSurfaceView;
import com.obdetix.service.widget.VideoErrorLayout;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.StatusBarUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.PercentRelativeLayout;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.RingView;
import com.evmevex.yuv.GLFrameRenderer;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import service.CLTalkBackManager;

public class QYViewVideoActivity extends MyBaseActivity {

    private static final String TAG = QYViewVideoActivity.class.getSimpleName();

    /**
     * Five seconds expressed in milliseconds (1000 * 5 = 5000).
     */
    public static final int CONNECT_VIDEO_TIME_OUT = 1000 * 5;

    /**
     * Intent extra key under which callers pass the serializable elevator record that onCreate
     * reads.
     */
    public static final String ELEVATORINFO = "elevatorInfo";

    /**
     * While false, a back press in portrait closes the screen directly instead of asking for
     * confirmation.
     */
    private boolean isShowExitDialog = false;

    private VideoElevatorInfo.RecordsBean mElevatorInfo = null;

    @ViewInject(R.id.rootView)
    private PercentRelativeLayout rootView;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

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

    @ViewInject(R.id.listStatusName)
    private TextView listStatusName;

    @ViewInject(R.id.terminalStatusName)
    private TextView terminalStatusName;

    @ViewInject(R.id.berthStatusName)
    private TextView berthStatusName;

    @ViewInject(R.id.content_bottom)
    private PercentLinearLayout content_bottom;

    @ViewInject(R.id.surfaceView)
    private QYSurfaceView surfaceView;

    @ViewInject(R.id.captureTV)
    private TextView captureTV;

    @ViewInject(R.id.videoTalkTV)
    private TextView videoTalkTV;

    @ViewInject(R.id.expandContractionIV)
    private ImageView expandContractionIV;

    @ViewInject(R.id.contentPrl)
    private PercentRelativeLayout contentPrl;

    @ViewInject(R.id.videoErrorLayout)
    private VideoErrorLayout videoErrorLayout;

    @ViewInject(R.id.talkingBackPLL)
    private PercentLinearLayout talkingBackPLL;

    @ViewInject(R.id.talkingBackTV)
    private TextView talkingBackTV;

    @ViewInject(R.id.capturePictureContainer)
    private CapturePictureContainer capturePictureContainer;

    private GLFrameRenderer glFrameRenderer;

    /**
     * Static, so every instance of this activity shares it and each onCreate overwrites it; it
     * holds the gbcode and channel number joined by a colon.
     */
    private static String chanId = "";

    private boolean isOpenTalking = false;
    private PopupWindow mTalkPopupWindow;
    private boolean mIsVideoMonitorListComein;
    private RingView mTalkRingView;
    private Button mTalkBackControlBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_y_view_video);
        x.view().inject(this);
        initTitleBar();

        // The record is dereferenced on the following lines, so callers must supply it under
        // ELEVATORINFO.
        mElevatorInfo = (VideoElevatorInfo.RecordsBean) getIntent().getSerializableExtra(ELEVATORINFO);
        // Defaults to false when the extra is absent.
        mIsVideoMonitorListComein = getIntent().getBooleanExtra("ISVIDEOMONITORLISTCOMEIN", false);
        // Example: gbcode "G01" and channel number 3 give "G01:3".
        chanId = String.format("%s:%s", mElevatorInfo.getGbcode(), mElevatorInfo.getWholeallychannelnum());
        // Stays disabled until the first decoded frame arrives, which also blocks the fullscreen
        // toggle until video is showing.
        videoTalkTV.setEnabled(false);

        // Selects an OpenGL ES 2 context, which has to happen before setRenderer is called.
        surfaceView.setEGLContextClientVersion(2);
        // The renderer is kept in glFrameRenderer so the preview started below can push decoded
        // frames into it.
        surfaceView.setRenderer(glFrameRenderer = new GLFrameRenderer(surfaceView, this));
        initElevatorInfo(mElevatorInfo);

        // Preview starts only when all three permissions are granted; on denial the screen shows a
        // toast and no video is requested.
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        showLoadingFrame(true);
                        // The loading frame stays up until either the first YUV frame or a failure
                        // callback hides it; onSuccess changes nothing on screen.
                        QyHelper.getInstance().preview(QYViewVideoActivity.this, chanId, glFrameRenderer, new QyPreViewCallBack() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailed(String msg) {
                                showToast(msg);
                                showLoadingFrame(false);
                                // Shows the retry overlay whose reloadingView click handler is set
                                // at the end of onCreate.
                                videoErrorLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onYuvDataCallBack() {
                                // Enabling videoTalkTV here marks the video as ready for the
                                // fullscreen toggle.
                                videoTalkTV.setEnabled(true);
                                showLoadingFrame(false);
                                videoErrorLayout.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        showToast(getResources().getString(R.string.UserDeniedPermission));
                    }
                });

        videoErrorLayout.reloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoErrorLayout.setVisibility(View.GONE);
                // Hides the overlay and asks QyHelper to preview again; the loading frame is not
                // shown for this retry.
                QyHelper.getInstance().rePreView();
            }
        });
    }

    @Event(R.id.expandContractionIV)
    private void click_expandContractionIV(View view) {
        // Ignored until the first frame has enabled videoTalkTV.
        if (!videoTalkTV.isEnabled()) {
            return;
        }
        // Toggles by current orientation: portrait switches to a black fullscreen landscape view
        // without the title bar and details, and landscape restores the portrait layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            expandContractionIV.setImageResource(R.drawable.video_contraction);
            rootView.setBackgroundColor(getResources().getColor(R.color.BLACK));
            contentPrl.setBackgroundColor(getResources().getColor(R.color.BLACK));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.GONE);
            content_bottom.setVisibility(View.GONE);
            // Centers the video and its error overlay in the fullscreen layout.
            setLayoutParams(RelativeLayout.CENTER_IN_PARENT, surfaceView, videoErrorLayout);
            // Sensor landscape lets the device choose either landscape direction.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            expandContractionIV.setImageResource(R.drawable.video_expand);
            rootView.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
            contentPrl.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.VISIBLE);
            content_bottom.setVisibility(View.VISIBLE);
            setLayoutParams(RelativeLayout.ALIGN_PARENT_TOP, surfaceView, videoErrorLayout);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * After a successful call the button stays disabled until the talk popup closes; a failure
     * turns it back on here.
     */
    @Event(R.id.talkingBackPLL)
    private void click_talkingBackPLL(View view) {
        // Disabled at once so repeated taps cannot start a second call while one is pending.
        view.setEnabled(false);
        showToast(getResources().getString(R.string.StartVoiceTalk));
        QyHelper.getInstance().Call(new QyPreViewCallBack() {
            @Override
            public void onFailed(String msg) {
                showToast(msg);
                view.setEnabled(true);
            }

            @Override
            public void onSuccess() {
                handleVoiceTalkSucceed();
            }

            @Override
            public void onYuvDataCallBack() {

            }


        });
    }

    @Event(R.id.captureTV)
    private void click_captureTV(View view) {
        // Disabled during capture to block repeat taps; on success the button is handed to
        // capturePictureContainer with the bitmap, and on a null bitmap it is re-enabled here.
        view.setEnabled(false);
        // The snapshot comes from CLTalkBackManager's withEZ() player, not from QyHelper.
        Bitmap bitmap = CLTalkBackManager.getInstance().withEZ().capturePicture();
        if (null != bitmap) {
            capturePictureContainer.addCapturePicture(bitmap, view);
        } else {
            showToast(getResources().getString(R.string.CaptureFail));
            view.setEnabled(true);
        }
    }

    /**
     * Adds the rule to each view's current RelativeLayout params and reapplies them. Rules added
     * earlier stay in place, and every view must sit in a RelativeLayout or the cast throws
     * ClassCastException.
     */
    private void setLayoutParams(int rule, View... views) {
        for (View view : views) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.addRule(rule);
            view.setLayoutParams(layoutParams);
        }
    }


    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.Vidicon);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    private void initElevatorInfo(VideoElevatorInfo.RecordsBean elevatorInfo) {
        // A null record leaves every field with its layout default.
        if (elevatorInfo == null) return;
        liftNumber.setText(elevatorInfo.getDeviceno());
        liftRegisterCode.setText(elevatorInfo.getRegisterno());
        liftType.setText(elevatorInfo.getElevatorstype());
        liftBuildingGroupName.setTextColor(getResources().getColor(R.color.textColor));
        liftBuildingGroupName.setText(EmergencyRepairDataHelper.getSpannableString(elevatorInfo));
        liftName.setText(elevatorInfo.getTentname());
        // Status codes map 0 to Normal, 1 to Overhauling and 2 to BreakDown; any other code keeps
        // the Normal default set here.
        String statusText = getResources().getString(R.string.Normal);
        switch (elevatorInfo.getGeneralStatus()) {
            case 0:
                statusText = getResources().getString(R.string.Normal);
                break;
            case 1:
                statusText = getResources().getString(R.string.Overhauling);
                break;
            case 2:
                statusText = getResources().getString(R.string.BreakDown);
                break;
        }
        listStatusName.setText(statusText);
        terminalStatusName.setText(elevatorInfo.getOnlineFlag());
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only leaves fullscreen and returns to portrait instead of closing the
        // screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            expandContractionIV.setImageResource(R.drawable.video_expand);
            rootView.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
            contentPrl.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
            titleBar.setVisibility(View.VISIBLE);
            content_bottom.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // In portrait, back either asks for confirmation before finishing or closes at once,
            // depending on isShowExitDialog.
            if (isShowExitDialog) {
                CommonDialogUtils.showExitDialog(getResources().getString(R.string.OnlineExitTip), this, new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        dialog.dismiss();
                        QYViewVideoActivity.this.finish();
                    }
                });
            } else {
                super.onBackPressed();
            }
        }
    }

    //语音对讲成功
    private void handleVoiceTalkSucceed() {
        openTalkPopupWindow(true);
    }

    /**
     * Drives push-to-talk on the popup's control button. Pressing shows the ring and opens
     * talking; releasing closes talking, dismisses the popup and re-enables the talk button, so
     * each talk session lasts one press.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (v.getId() == R.id.talkback_control_btn) {
                        mTalkRingView.setVisibility(View.VISIBLE);
                        QyHelper.getInstance().openTalking();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (v.getId() == R.id.talkback_control_btn) {
                        QyHelper.getInstance().closeTalking();
                        mTalkRingView.setVisibility(View.GONE);
                        closeTalkPopupWindow(true, false);
                        talkingBackPLL.setEnabled(true);
                    }
                    break;
            }

            // Returning false leaves the event unconsumed, so the button still gets its normal
            // touch handling.
            return false;
        }
    };

    private void openTalkPopupWindow(boolean useAnimation) {
        // Dismisses any popup left over from an earlier call so only one exists at a time.
        closeTalkPopupWindow(false, false);

        ViewGroup talkPopView = (ViewGroup) LayoutInflater.from(QYViewVideoActivity.this).inflate(
                R.layout.realplay_talkback_wnd, null, true);

        talkPopView.setFocusable(true);
        talkPopView.setFocusableInTouchMode(true);
        // Back pressed while the popup view has focus dismisses the popup; returning false leaves
        // the key event unconsumed.
        talkPopView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil.i(TAG, "KEYCODE_BACK DOWN");
                    closeTalkPopupWindow(true, false);
                }
                return false;
            }
        });

        ImageButton talkbackCloseBtn = talkPopView.findViewById(R.id.talkback_close_btn);
        talkbackCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same teardown as releasing the talk button: stop talking, hide the ring, dismiss
                // the popup and allow a new call.
                QyHelper.getInstance().closeTalking();
                mTalkRingView.setVisibility(View.GONE);
                closeTalkPopupWindow(true, false);
                talkingBackPLL.setEnabled(true);
            }
        });

        // Both views are held in fields so the touch listener and the radius runnable can reach
        // them.
        mTalkRingView = talkPopView.findViewById(R.id.talkback_rv);

        mTalkBackControlBtn = talkPopView.findViewById(R.id.talkback_control_btn);
        mTalkBackControlBtn.setOnTouchListener(mOnTouchListener);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(QYViewVideoActivity.this);

        // Example: a 1080 x 1920 screen with a 60 px status bar gives 1920 - (int) 939.6 - 60 =
        // 921 px of height.
        int popWindowHeight = DensityUtils.getScreenHeight() - (int) (0.87 * DensityUtils.getScreenWidth()) - statusBarHeight;

        // Created focusable here, but setFocusable(false) below overrides this before the popup is
        // shown.
        mTalkPopupWindow = new PopupWindow(talkPopView, ViewGroup.LayoutParams.MATCH_PARENT, popWindowHeight, true);

        // 需要动画
        if (useAnimation) {
            mTalkPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        }
        mTalkPopupWindow.setFocusable(false);
        mTalkPopupWindow.setOutsideTouchable(false);
        // Anchored directly below the video surface.
        mTalkPopupWindow.showAsDropDown(surfaceView);
        mTalkPopupWindow.update();

        // 按对讲按钮大小设置波纹半径
        mTalkRingView.post(new Runnable() {
            @Override
            public void run() {
                // The post waits until after layout so the button height is known, and the null
                // check covers the popup closing and clearing mTalkRingView before this runs.
                // Example: a 120 px button gives a 60 px minimum radius, with a 22 dp ring spacing
                // converted to pixels.
                if (null != mTalkRingView)
                    mTalkRingView.setMinRadiusAndDistance(mTalkBackControlBtn.getHeight() / 2.0F,
                            Utils.dip2px(QYViewVideoActivity.this, 22));
            }
        });

    }

    /**
     * Dismisses and drops the current popup if there is one, and always clears mTalkRingView,
     * which the posted radius runnable checks.
     */
    private void closeTalkPopupWindow(boolean isMediaThreadAlive, boolean isMediaThreadNeedReopen) {
        if (mTalkPopupWindow != null) {
            LogUtil.i(TAG, "closeTalkPopupWindow");
            dismissPopWindow(mTalkPopupWindow);

            mTalkPopupWindow = null;
        }
        mTalkRingView = null;
    }

    private void dismissPopWindow(PopupWindow window) {
        // Skipped while the activity is finishing; any exception thrown by dismiss is swallowed so
        // closing the popup cannot break the caller.
        if (window != null && !isFinishing()) {
            try {
                window.dismiss();
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Tells the shared QyHelper singleton that this screen is going away, before the base
        // class teardown.
        QyHelper.getInstance().onDestroy();
        super.onDestroy();
    }
}
