package controller;

import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import org.xutils.x;

/**
 * Drives the EZ cloud cameras: the SDK with the account's access token and the player of the
 * camera channel on screen, which reports its states to the handler it is given.
 */
public class EZController {

    private static final String APP_KEY = "YOUR_APP_KEY";

    private EZPlayer mPlayer;

    public EZController(Context context, Service service) {
        // The library is initialised once per process, and later controllers reuse that instance.
        if (EZOpenSDK.getInstance() == null) {
            EZOpenSDK.initLib(x.app(), APP_KEY);
        }
    }

    public <T> T getSDK(Class<T> tClass) {
        // Unchecked cast: tClass must be EZOpenSDK or a supertype of it, or the failure shows only
        // where the result is used.
        return (T) EZOpenSDK.getInstance();
    }

    public void setAccessToken(String accessToken) {
        // Needs the library initialised, which the constructor ensures.
        EZOpenSDK.getInstance().setAccessToken(accessToken);
    }

    /** Opens the player of one camera channel in place of the previous one. */
    public void createPlayer(String deviceSerial, int cameraNo) {
        // Frees the current player first, so each controller holds at most one player.
        onDestroy();
        mPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraNo);
    }

    /** Sets the parts that are given: the video's verify code, the state handler and the surface. */
    public void setPlayerParameter(String verifyCode, Handler handler, SurfaceHolder surfaceHolder) {
        // Does nothing before createPlayer has been called.
        if (mPlayer == null) {
            return;
        }
        // A null argument keeps the player's current setting, so the parts can be given in
        // separate calls.
        if (verifyCode != null) {
            mPlayer.setPlayVerifyCode(verifyCode);
        }
        if (handler != null) {
            mPlayer.setHandler(handler);
        }
        if (surfaceHolder != null) {
            mPlayer.setSurfaceHold(surfaceHolder);
        }
    }

    public void playVideo() {
        if (mPlayer != null) {
            mPlayer.startRealPlay();
        }
    }

    public void stopVideo() {
        if (mPlayer != null) {
            mPlayer.stopRealPlay();
        }
    }

    public void openSound() {
        if (mPlayer != null) {
            mPlayer.openSound();
        }
    }

    public void closeSound() {
        if (mPlayer != null) {
            mPlayer.closeSound();
        }
    }

    public void startVoiceTalk() {
        if (mPlayer != null) {
            mPlayer.startVoiceTalk();
        }
    }

    public void stopVoiceTalk() {
        if (mPlayer != null) {
            mPlayer.stopVoiceTalk();
        }
    }

    /** Pressed: the phone speaks to the camera; released: it listens. */
    public void setVoiceTalkStatus(boolean pressed) {
        if (mPlayer != null) {
            mPlayer.setVoiceTalkStatus(pressed);
        }
    }

    /** The picture on screen, or null when there is none. */
    public Bitmap capturePicture() {
        // Null when there is no player, as well as when the player has no picture.
        return mPlayer == null ? null : mPlayer.capturePicture();
    }

    /** Stops the video and frees the player. */
    public void onDestroy() {
        if (mPlayer != null) {
            // Stop before release, because the player is not used after releasePlayer.
            mPlayer.stopRealPlay();
            EZOpenSDK.getInstance().releasePlayer(mPlayer);
            // Cleared so the controls do nothing until createPlayer is called again.
            mPlayer = null;
        }
    }
}
