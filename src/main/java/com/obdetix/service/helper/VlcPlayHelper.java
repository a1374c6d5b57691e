/*
 * Plays a stream through LibVLC onto the one render target given at construction: a SurfaceView, a
 * TextureView, a SurfaceTexture, or a Surface with an optional SurfaceHolder. Each constructor
 * creates the LibVLC instance with verbose logging and queues the :fullscreen media option. play()
 * then has setMedia build a Media and a new MediaPlayer, attach the video output and start
 * playback. stop() releases the player so that the next play() rebuilds it, and player events are
 * turned into VlcCallback calls.
 */
package com.obdetix.service.helper;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VlcPlayHelper implements MediaPlayer.EventListener {

    private LibVLC vlcInstance;
    private MediaPlayer player;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;
    private TextureView textureView;
    private SurfaceView surfaceView;
    private int width = 0, height = 0;
    /**
     * Media options applied when setMedia builds a new Media. setOptions replaces the whole list.
     */
    private List<String> options = new ArrayList<>();
    /**
     * Must be non-null, because onEvent calls it for every player event without a check.
     */
    private VlcCallback vlcListener;

    public VlcPlayHelper(Context ctx, VlcCallback vlcListener, SurfaceTexture surfaceTexture) {
        this.vlcListener = vlcListener;
        this.surfaceTexture = surfaceTexture;
        vlcInstance = new LibVLC(ctx, getDefaultOptions());
        options.add(":fullscreen");
    }

    public VlcPlayHelper(Context ctx, VlcCallback vlcListener, Surface surface) {
        this.vlcListener = vlcListener;
        this.surface = surface;
        this.surfaceHolder = null;
        vlcInstance = new LibVLC(ctx, getDefaultOptions());
        options.add(":fullscreen");
    }

    public VlcPlayHelper(Context ctx, VlcCallback vlcListener, Surface surface, int width, int height) {
        this.vlcListener = vlcListener;
        this.surface = surface;
        this.width = width;
        this.height = height;
        this.surfaceHolder = null;
        vlcInstance = new LibVLC(ctx, getDefaultOptions());
        options.add(":fullscreen");
    }

    public VlcPlayHelper(Context ctx, VlcCallback vlcListener, Surface surface, SurfaceHolder surfaceHolder) {
        this.vlcListener = vlcListener;
        this.surface = surface;
        this.surfaceHolder = surfaceHolder;
        vlcInstance = new LibVLC(ctx, getDefaultOptions());
        options.add(":fullscreen");
    }


    public VlcPlayHelper(Context ctx, VlcCallback vlcListener, Surface surface, SurfaceHolder surfaceHolder, int width, int height) {
        this.vlcListener = vlcListener;
        this.surface = surface;
        this.surfaceHolder = surfaceHolder;
        this.width = width;
        this.height = height;
        vlcInstance = new LibVLC(ctx, getDefaultOptions());
        options.add(":fullscreen");
    }

    public VlcPlayHelper(Context ctx, VlcCallback vlcListener, SurfaceView surfaceView) {
        this.vlcListener = vlcListener;
        this.surfaceView = surfaceView;
        vlcInstance = new LibVLC(ctx, getDefaultOptions());
        options.add(":fullscreen");
    }

    public VlcPlayHelper(Context ctx, VlcCallback vlcListener, TextureView textureView) {
        this.vlcListener = vlcListener;
        this.textureView = textureView;
        vlcInstance = new LibVLC(ctx, getDefaultOptions());
        options.add(":fullscreen");
    }

    public void setOptions(List<String> options) {
        // Replaces the whole list, including the constructor's :fullscreen entry; a null list
        // means no options are added. The change only affects the next Media built, that is,
        // before the first play() or after stop().
        this.options = options;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play(String path) {
        // A new player is built only when none exists or the current one was released. Otherwise a
        // paused player resumes with its current media, so a different path is ignored until
        // stop() is called.
        if (player == null || player.isReleased())
            setMedia(new Media(vlcInstance, Uri.parse(path)));
        else if (!player.isPlaying())
            player.play();
    }

    public void stop() {
        if (player != null) {
            // The player is stopped, released and then dropped, so isPlaying() and fillUpView()
            // treat it as absent.
            player.stop();
            player.release();
            player = null;
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }


    private void setMedia(Media media) {
        if (options != null)
            for (String option : options) media.addOption(option);
        // Hardware decoding is requested without being forced.
        media.setHWDecoderEnabled(true, false);
        player = new MediaPlayer(vlcInstance);
        player.setMedia(media);
        player.setEventListener(this);
        IVLCVout vout = player.getVLCVout();
        // Render targets are checked in a fixed order: SurfaceView, TextureView, SurfaceTexture,
        // then Surface. Only the first non-null one is used, and if all are null this throws.
        if (surfaceView != null) {
            vout.setVideoView(surfaceView);
            // For view targets the size is read from the view at this moment, overriding any width
            // and height from the constructor. A view that has not been laid out yet reports 0,
            // and the window size is then left unset.
            width = surfaceView.getWidth();
            height = surfaceView.getHeight();
        } else if (textureView != null) {
            vout.setVideoView(textureView);
            width = textureView.getWidth();
            height = textureView.getHeight();
        } else if (surfaceTexture != null) {
            vout.setVideoSurface(surfaceTexture);
        } else if (surface != null) {
            vout.setVideoSurface(surface, surfaceHolder);
        } else {
            throw new RuntimeException("You cant set a null render object");
        }
        if (width != 0 && height != 0)
            vout.setWindowSize(width, height);
        // The output is attached before play() is called, so playback has a surface to render
        // into.
        vout.attachViews();
        player.setVideoTrackEnabled(true);
        player.play();
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public ArrayList<String> getDefaultOptions() {
        ArrayList<String> options = new ArrayList<>();
        options.add("-vvv");
        return options;
    }

    public void fillUpView(int w, int h) {
        // stop() releases the player; a later size change has nothing to scale.
        if (player == null) return;
        // The aspect ratio is set as a "w:h" string (1280 and 720 give "1280:720"), and the output
        // window is resized to match.
        player.setAspectRatio(w + ":" + h);
        player.getVLCVout().setWindowSize(w, h);
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.Playing:
                // onComplete fires when playback reaches the Playing state, not when the media
                // ends.
                vlcListener.onComplete();
                break;
            case MediaPlayer.Event.EncounteredError:
                vlcListener.onError();
                break;
            default:
                // Every other event type, including end of media and stop, is forwarded as its raw
                // int.
                vlcListener.onEvent(event.type);
                break;
        }
    }

    public interface VlcCallback {

        void onComplete();

        void onError();

        void onEvent(int type);
    }
}
