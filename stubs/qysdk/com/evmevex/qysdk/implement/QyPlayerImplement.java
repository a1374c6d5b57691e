// Stand-in for the QY video SDK's player (com.evmevex.qysdk.implement.QyPlayerImplement), which
// opens a camera channel ("gbcode:channel") on the QY video cloud for live video and voice talk.
// The cloud can't be reached here: opening a preview or a talk reports the failure to the listener
// on the main thread, and no frame or audio packet is ever delivered.
package com.evmevex.qysdk.implement;

import android.os.Handler;
import android.os.Looper;

public class QyPlayerImplement {

    /** No connection to the QY video cloud. */
    public static final int ERROR_NOT_CONNECTED = -1;

    public interface Listener {
        /** The channel is open; frames and audio packets follow. */
        void onOpened();

        void onFailed(int errorCode, String message);

        void onVideoFrame(int width, int height, byte[] y, byte[] u, byte[] v);

        /** One audio packet, in the layout AudioPlay and AudioPlayTalk read. */
        void onAudioPacket(byte[] packet);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void startPreview(String chanId, Listener listener) {
        fail(listener, "视频服务器连接失败");
    }

    public void stopPreview() {
    }

    public void startTalk(Listener listener) {
        fail(listener, "对讲连接失败");
    }

    public void stopTalk() {
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void fail(Listener listener, String message) {
        if (listener != null) {
            mainHandler.post(() -> listener.onFailed(ERROR_NOT_CONNECTED, message));
        }
    }
}
