/*
 * Hosts video playback on a SurfaceView through the CLTalkBackManager EZ player.
 * setDeviceSerialAndCameraNo has to come before the surface is created, because surfaceCreated
 * passes those values to createPlayer and setPlayerParameter, starts playback and schedules a
 * delayed message. Status messages are handled on the main-thread handler: they go to the
 * HanlderMessage listener and then trigger sound or logging. surfaceDestroyed tears the player
 * down and drops any pending messages.
 */
package com.obdetix.service.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.me.support.utils.LogUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.util.LogUtil;

import service.CLTalkBackManager;

public class EZSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

    public static final String TAG = EZSurfaceView.class.getSimpleName();

    public OnSurfaceChangedLinstener mOnSurfaceChangedLinstener;

    /**
     * Every message's what value goes to mHanlderMessage first, so the listener also sees codes
     * the switch ignores, such as 5000 from startCountConnectTime.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            LogUtil.i("EZViewVideoActivity","handleMessage:"+msg.what);
            LogUtil.i(TAG,"handleMessage:"+msg.what);
            if (mHanlderMessage!=null) {
                mHanlderMessage.onHanlderMessage(msg.what);
            }
            switch (msg.what) {
                case 102: // 播放成功
                {
                    // Sound is opened only in the success branch.
                    CLTalkBackManager.getInstance().withEZ().openSound();
                    break;
                }
                case 103: // 播放失败
                {
                    handlePlayFail(msg.obj);
                    break;
                }
                case 134: // 视频尺寸变化
                {
                    LogUtil.d(TAG, "MSG_VIDEO_SIZE_CHANGED");
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    };

    private void handlePlayFail(Object obj){
        if(obj!=null){
            // The payload of a failure message is cast to ErrorInfo, and only its error code is
            // logged.
            ErrorInfo errorInfo = (ErrorInfo) obj;
            LogUtil.d(TAG, "handlePlayFail:"+errorInfo.errorCode);
        }
    }


    protected SurfaceHolder mHolder;
    public EZSurfaceView(Context context) {
        this(context, null);
    }

    public EZSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EZSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mHolder = this.getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

        //16比9的比率
        float defaultAspect = 16f / 9f;

        // Without two exact specs, the size from super.onMeasure stays. A spec taller than it is
        // wide gets a 16:9 height here, so 1080x1920 becomes 1080x607.
        if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY){
            if (maxHeight > maxWidth) {
                maxHeight = (int) (maxWidth * 9.0f / 16.0f);
                LogUtils.e("onMeasure-->maxHeight=="+maxHeight);
                LogUtils.e("onMeasure-->maxWidth=="+maxWidth);
                setMeasuredDimension(maxWidth,maxHeight);
            }else{
                // Example: an exact 1920x720 spec gives a width of (int)(720*16/9 + 0.5) = 1280.
                maxWidth = (int) (maxHeight * defaultAspect + 0.5f);
                if (maxWidth > getDisplay().getWidth()) {
                    maxWidth = getDisplay().getWidth();
                    maxHeight = (int) (maxWidth / defaultAspect + 0.5f);
                }
                maxHeight = maxHeight > maxWidth ? maxWidth : maxHeight;
                LogUtils.e("onMeasure-->defaultAspect=="+defaultAspect);
                setMeasuredDimension(maxWidth,maxHeight);
            }
        }
    }

    public interface OnSurfaceChangedLinstener{
        void onSurfaceChanged(int width, int height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        // The serial, camera number and code come from setDeviceSerialAndCameraNo. The handler
        // passed here is the one whose switch handles 102, 103 and 134.
        CLTalkBackManager.getInstance().withEZ().createPlayer(mDeviceSerial, mCameraNo);
        CLTalkBackManager.getInstance().withEZ().setPlayerParameter(mCode, mHandler, mHolder);
        CLTalkBackManager.getInstance().withEZ().playVideo();
        startCountConnectTime();
    }

    public interface HanlderMessage{
        void onHanlderMessage(int msg);
    }
    private HanlderMessage mHanlderMessage;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mHolder = holder;
        CLTalkBackManager.getInstance().withEZ().setPlayerParameter(null, null, mHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder =holder;
        // Destroying the player here pairs with createPlayer in surfaceCreated. Clearing the
        // handler also cancels the 5000 message if it has not fired yet.
        CLTalkBackManager.getInstance().withEZ().onDestroy();
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设备序列号
     */
    private String mDeviceSerial;
    /**
     * 设备通道号
     */
    private int mCameraNo;

    private String mCode;

    public void setDeviceSerialAndCameraNo(String serial, int cameraNo,String code){
        mDeviceSerial = serial;
        mCameraNo = cameraNo;
        mCode = code;
    }

    public void setmOnSurfaceChangedLinstener(OnSurfaceChangedLinstener linstener){
        mOnSurfaceChangedLinstener = linstener;
    }

    public void startCountConnectTime(){
        // Sends what = 5000 after 5000 ms; only the listener acts on it, since the switch has no
        // case for that value.
        mHandler.sendEmptyMessageDelayed(5000,5000);
    }

    public void addHandlerMessageListener(HanlderMessage mHanlderMessage){
        this.mHanlderMessage=mHanlderMessage;
    }
}
