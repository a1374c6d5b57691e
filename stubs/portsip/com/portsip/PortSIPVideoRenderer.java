// Stand-in for the PortSIP VoIP SDK for Android (com.portsip): the view a call's video is drawn
// into. No call carries video here, so it stays an empty surface.
package com.portsip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class PortSIPVideoRenderer extends SurfaceView {

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    private ScalingType scalingType = ScalingType.SCALE_ASPECT_FIT;
    private boolean hardwareScaler;

    public PortSIPVideoRenderer(Context context) {
        super(context);
    }

    public PortSIPVideoRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScalingType(ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        hardwareScaler = enabled;
    }

    /** Frees the renderer's decoder; this one holds none. */
    public void release() {
    }
}
