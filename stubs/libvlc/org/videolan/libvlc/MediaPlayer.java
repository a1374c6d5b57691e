// Stand-in for LibVLC for Android 3.x (org.videolan.libvlc): the player. There is no decoder here:
// play() opens the stream's address (an RTSP OPTIONS request to its host and port) on a worker
// thread and reports Playing when the server answers 200, then PositionChanged every 250 ms while it
// plays, EncounteredError when it can't be reached or refuses; no picture is drawn. Events reach the
// listener on the main thread.
package org.videolan.libvlc;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class MediaPlayer {

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Playing = 0x104;
        public static final int Stopped = 0x106;
        public static final int EncounteredError = 0x10a;
        public static final int PositionChanged = 0x10c;

        public final int type;

        protected Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private static final int CONNECT_TIMEOUT_MS = 2000;
    private static final int POSITION_PERIOD_MS = 250;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Media media;
    private EventListener listener;
    private volatile boolean playing;
    private boolean released;
    private final Runnable positionChanged = new Runnable() {
        @Override
        public void run() {
            if (playing && listener != null) {
                listener.onEvent(new Event(Event.PositionChanged));
                mainHandler.postDelayed(this, POSITION_PERIOD_MS);
            }
        }
    };

    /**
     * Every method here does nothing, so no surface is ever set or attached. In LibVLC these calls
     * hand over the views or surface the video is drawn on.
     */
    private final IVLCVout vout = new IVLCVout() {
        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void setVideoView(TextureView videoTextureView) {
        }

        @Override
        public void setVideoSurface(Surface videoSurface, SurfaceHolder surfaceHolder) {
        }

        @Override
        public void setVideoSurface(SurfaceTexture videoSurfaceTexture) {
        }

        @Override
        public void setWindowSize(int width, int height) {
        }

        @Override
        public void attachViews() {
        }
    };

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public boolean setVideoTrackEnabled(boolean enabled) {
        return true;
    }

    /**
     * The aspect ratio is ignored here, whereas LibVLC applies it to the drawn video.
     */
    public void setAspectRatio(String aspect) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isReleased() {
        return released;
    }

    public void play() {
        final Uri uri = media.uri;
        post(Event.Opening);
        new Thread(() -> {
            post(open(uri) ? Event.Playing : Event.EncounteredError);
            mainHandler.removeCallbacks(positionChanged);
            mainHandler.postDelayed(positionChanged, POSITION_PERIOD_MS);
        }).start();
    }

    /**
     * This only clears the flag, which also ends the PositionChanged ticks. No event is posted,
     * unlike LibVLC, which reports a Paused event.
     */
    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        post(Event.Stopped);
    }

    public void release() {
        released = true;
        listener = null;
    }

    /** Whether the stream's server answers an RTSP OPTIONS request with 200. */
    private boolean open(Uri uri) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 554 : uri.getPort()), CONNECT_TIMEOUT_MS);
            socket.setSoTimeout(CONNECT_TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            out.write(("OPTIONS " + uri + " RTSP/1.0\r\nCSeq: 1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            String status = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine();
            playing = status != null && status.startsWith("RTSP/1.0 200");
            return playing;
        } catch (Exception e) {
            return false;
        }
    }

    private void post(int type) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onEvent(new Event(type));
            }
        });
    }
}
