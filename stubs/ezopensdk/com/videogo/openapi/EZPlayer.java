// Stand-in for the EZOpenSDK (com.videogo): the player of one camera channel, which answers through
// the Handler it is given. The camera cloud can't be reached here, so starting play or voice talk
// sends the failure message (103 play failed, 114 talk failed) with an ErrorInfo.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

public class EZPlayer {

    private static final int MSG_PLAY_FAIL = 103;
    private static final int MSG_TALK_FAIL = 114;
    /** The code both failures carry: no connection to the camera cloud. */
    private static final int ERROR_NOT_CONNECTED = -1;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean setSurfaceHold(SurfaceHolder surfaceHolder) {
        return true;
    }

    /**
     * Ignored here, unlike EZOpenSDK, which uses the verify code to decrypt an encrypted camera's
     * stream.
     */
    public void setPlayVerifyCode(String verifyCode) {
    }

    public boolean startRealPlay() {
        report(MSG_PLAY_FAIL, "cannot reach camera " + deviceSerial + "/" + cameraNo);
        return true;
    }

    public boolean stopRealPlay() {
        return true;
    }

    public boolean openSound() {
        return true;
    }

    public boolean closeSound() {
        return true;
    }

    public boolean startVoiceTalk() {
        report(MSG_TALK_FAIL, "cannot reach camera " + deviceSerial + "/" + cameraNo);
        return true;
    }

    public boolean stopVoiceTalk() {
        return true;
    }

    public void setVoiceTalkStatus(boolean pressed) {
    }

    /** Null: no frame has been received to capture. */
    public Bitmap capturePicture() {
        return null;
    }

    public void release() {
        handler = null;
    }

    private void report(int what, String description) {
        if (handler != null) {
            handler.obtainMessage(what, new ErrorInfo(ERROR_NOT_CONNECTED, description)).sendToTarget();
        }
    }
}
