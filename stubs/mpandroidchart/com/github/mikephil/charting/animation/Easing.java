// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting): the easing curves a chart animation runs through.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /** Maps the elapsed fraction of an animation (0..1) to the drawn fraction. */
    public interface EasingFunction extends TimeInterpolator {
    }

    /** Quadratic ease-in for the first half, ease-out for the second. */
    public static final EasingFunction EaseInOutQuad = t -> t < 0.5f ? 2f * t * t : 1f - (2f - 2f * t) * (2f - 2f * t) / 2f;
}
