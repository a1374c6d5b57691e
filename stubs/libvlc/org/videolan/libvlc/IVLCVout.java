// Stand-in for LibVLC for Android 3.x (org.videolan.libvlc): the video output a player draws into.
package org.videolan.libvlc;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

public interface IVLCVout {

    void setVideoView(SurfaceView videoSurfaceView);

    void setVideoView(TextureView videoTextureView);

    void setVideoSurface(Surface videoSurface, SurfaceHolder surfaceHolder);

    void setVideoSurface(SurfaceTexture videoSurfaceTexture);

    void setWindowSize(int width, int height);

    void attachViews();
}
