// Stand-in for the QY video SDK's video surface (com.evmevex.yuv.GLFrameSurface): a plain OpenGL
// surface that a GLFrameRenderer draws into.
package com.evmevex.yuv;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLFrameSurface extends GLSurfaceView {

    public GLFrameSurface(Context context) {
        super(context);
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
