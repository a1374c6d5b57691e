package com.obdetix.service.activity.work.videoMonitor.Qy;

import android.content.Context;

import com.obdetix.service.activity.work.videoMonitor.Qy.listener.QyPreViewCallBack;
import com.evmevex.audio.AudioPlay;
import com.evmevex.audio.AudioPlayTalk;
import com.evmevex.qysdk.implement.QyPlayerImplement;
import com.evmevex.yuv.GLFrameRenderer;

/**
 * The QY camera on screen: one player for the live video of a channel ("gbcode:channel"), whose
 * frames go to the renderer and whose sound to AudioPlay, and the voice talk with the camera,
 * whose sound goes to AudioPlayTalk.
 */
public class QyHelper {

    /**
     * One helper per process. The player and the last channel are shared by every screen that uses
     * it.
     */
    private static QyHelper instance;

    private QyPlayerImplement mPlayer;
    private Context mContext;
    private String mChanId;
    private GLFrameRenderer mRenderer;
    private QyPreViewCallBack mPreViewCallBack;

    private QyHelper() {
    }

    public static synchronized QyHelper getInstance() {
        if (instance == null) {
            instance = new QyHelper();
        }
        return instance;
    }

    /** Opens the channel's live video; the channel and callback are kept for rePreView. */
    public void preview(Context context, String chanId, GLFrameRenderer renderer, QyPreViewCallBack callBack) {
        mContext = context;
        mChanId = chanId;
        mRenderer = renderer;
        mPreViewCallBack = callBack;
        // Preview and talk share one player; whichever starts first creates it.
        if (mPlayer == null) {
            mPlayer = new QyPlayerImplement();
        }
        // The audio output is bound to the current player before the preview starts. The player
        // can be new after onDestroy.
        AudioPlay.getInstance().setHandlers(mPlayer);
        mPlayer.startPreview(chanId, new QyPlayerImplement.Listener() {
            @Override
            public void onOpened() {
                AudioPlay.getInstance().start();
                callBack.onSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                callBack.onFailed(message);
            }

            @Override
            public void onVideoFrame(int width, int height, byte[] y, byte[] u, byte[] v) {
                // The size is passed with every frame, ahead of its planes, so a change of
                // resolution reaches the renderer before the new data.
                renderer.update(width, height);
                renderer.update(y, u, v);
                callBack.onYuvDataCallBack();
            }

            @Override
            public void onAudioPacket(byte[] packet) {
                AudioPlay.getInstance().play(packet);
            }
        });
    }

    /** Opens the last previewed channel again. */
    public void rePreView() {
        // Does nothing until a first preview has set the channel.
        if (mChanId != null) {
            preview(mContext, mChanId, mRenderer, mPreViewCallBack);
        }
    }

    /** Opens the voice talk with the camera on screen. */
    public void Call(QyPreViewCallBack callBack) {
        // A talk can start without a preview, in which case it creates the player.
        if (mPlayer == null) {
            mPlayer = new QyPlayerImplement();
        }
        AudioPlayTalk.getInstance().setHandlers(mPlayer);
        mPlayer.startTalk(new QyPlayerImplement.Listener() {
            @Override
            public void onOpened() {
                callBack.onSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                callBack.onFailed(message);
            }

            @Override
            public void onVideoFrame(int width, int height, byte[] y, byte[] u, byte[] v) {
            }

            @Override
            public void onAudioPacket(byte[] packet) {
                AudioPlayTalk.getInstance().play(packet);
            }
        });
    }

    /** While the talk button is held: the camera's answer is played. */
    public void openTalking() {
        // Only starts playback; Call must already have opened the talk.
        AudioPlayTalk.getInstance().start();
    }

    /** The talk button is released: the talk ends. */
    public void closeTalking() {
        // Playback stops first and its queue is cleared, then the talk on the player ends. Without
        // a player, only the audio is stopped.
        AudioPlayTalk.getInstance().stop();
        AudioPlayTalk.getInstance().clearAudio();
        if (mPlayer != null) {
            mPlayer.stopTalk();
        }
    }

    /** Ends the video and the talk and frees the player. */
    public void onDestroy() {
        AudioPlay.getInstance().stop();
        AudioPlay.getInstance().clearAudio();
        // A talk still open is ended together with the video.
        closeTalking();
        if (mPlayer != null) {
            mPlayer.stopPreview();
            mPlayer.release();
            // Set to null so the next preview or talk builds a fresh player. mChanId is kept.
            mPlayer = null;
        }
        mPreViewCallBack = null;
    }
}
