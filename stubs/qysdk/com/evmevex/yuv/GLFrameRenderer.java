// Stand-in for the QY video SDK's frame renderer (com.evmevex.yuv.GLFrameRenderer): a plain
// renderer that clears its surface to black and draws no picture (no frame arrives here: the QY
// player never connects).
package com.evmevex.yuv;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {

    private final GLSurfaceView surface;

    public GLFrameRenderer(GLSurfaceView surface, Context context) {
        this.surface = surface;
    }

    /** Sets the size of the frames that follow. */
    public void update(int width, int height) {
    }

    /** Takes one frame's Y, U and V planes and asks the surface to redraw. */
    public void update(byte[] y, byte[] u, byte[] v) {
        surface.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
