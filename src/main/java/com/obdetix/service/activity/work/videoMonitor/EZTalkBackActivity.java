/*
 * EZ talk-back screen: it creates and configures the EZ player through CLTalkBackManager and turns
 * the player's status messages, received on mSubHandler, into the base class's timer states. A
 * success message starts the talk timer and turns on the exit confirmation; failure and close
 * messages stop the timer and turn it off. The talk button starts or stops voice talk depending on
 * the animator's status, and onDestroy clears pending player messages and view animations.
 */
package com.obdetix.service.activity.work.videoMonitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.obdetix.service.widget.TalkBackAnimatorView;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.LogUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.util.LogUtil;

import org.xutils.view.annotation.Event;

import service.CLTalkBackManager;

public class EZTalkBackActivity extends BaseTalkBackActivity {

    public static final String TAG = EZTalkBackActivity.class.getSimpleName();

    /**
     * Runs on the main looper, so status messages can update views. Each state change first clears
     * mHandler to stop the old timer loops, then sends UPDATEDATETIME again because clearing also
     * stopped the clock.
     */
    private Handler mSubHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            LogUtil.i(TAG,"handleMessage:"+msg.what);
            switch (msg.what) {
                case 113:
                    //播放成功
                    isShowExitDialog = true;
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessage(UPDATETALKINGTIME);
                    mHandler.sendEmptyMessage(UPDATEDATETIME);
                    break;
                case 114:
                    //播放失败
                    isShowExitDialog = false;
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessage(FAILEDORCLOSE);
                    mHandler.sendEmptyMessage(UPDATEDATETIME);
                    showToast(getResources().getString(R.string.NET_LOGIN_ERROR_NETWORK));
                    break;
                case 115:
                    //播放关闭
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessage(FAILEDORCLOSE);
                    mHandler.sendEmptyMessage(UPDATEDATETIME);
                    isShowExitDialog = false;
                    break;
                case 102:
                    // Codes 102, 103 and 134 leave the timers alone: 102 opens the sound, while
                    // 103 and 134 only write to the log.
                    CLTalkBackManager.getInstance().withEZ().openSound();
                    break;
                case 103://handlePlayFail
                    handlePlayFail(msg.obj);
                    break;
                case 134:
                    LogUtil.d(TAG, "MSG_VIDEO_SIZE_CHANGED");
                    break;
            }
        }
    };
    /**
     * True from a success message until the next failure or close message; while it is true, Back
     * asks for confirmation before leaving.
     */
    boolean isShowExitDialog = false;

    private void handlePlayFail(Object obj) {
        if (obj != null) {
            ErrorInfo errorInfo = (ErrorInfo) obj;
            LogUtil.d(TAG, "handlePlayFail:" + errorInfo.errorCode);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates the player, then registers mSubHandler as the receiver of the status messages
        // handled above.
        CLTalkBackManager.getInstance().withEZ().createPlayer("F38278210", 1);

        CLTalkBackManager.getInstance().withEZ().setPlayerParameter("ABCDEF", mSubHandler, null);
    }

    @Event(R.id.btn_talkBack)
    private void startCall(View view) {
        //对讲中则停止，否则开始对讲
        if (animatorView.getCurrentStatus() == TalkBackAnimatorView.STATUS_STARTDRAW ||
                animatorView.getCurrentStatus() == TalkBackAnimatorView.STATUS_TALKINGDRAW) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(FAILEDORCLOSE);
            mHandler.sendEmptyMessage(UPDATEDATETIME);
            LogUtils.e("player-->停止对讲");
            CLTalkBackManager.getInstance().withEZ().stopVoiceTalk();

        } else {
            LogUtils.e("player-->开始对讲");
            CLTalkBackManager.getInstance().withEZ().startVoiceTalk();
        }
    }

    @Override
    public void onBackPressed() {
        if (isShowExitDialog) {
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
    protected void onDestroy() {
        // Drops pending player messages before teardown, so none of them is handled after the
        // views are released.
        if (mSubHandler != null) {
            mSubHandler.removeCallbacksAndMessages(null);
        }
        animatorView.removeAllAnimatorUpdateListeners();
        soundWaveView.stopWave();
        super.onDestroy();
    }
}
