package com.gitonway.lee.niftymodaldialogeffects.lib.effects;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * An entrance effect of a dialog: animators played together on the dialog's view.
 */
public abstract class BaseEffects {

    /**
     * In milliseconds.
     */
    private long mDuration = 700;

    /**
     * The animators of this effect on view, each from its start state to the view at rest.
     */
    protected abstract Animator[] animators(View view);

    public BaseEffects setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public void start(View view) {
        AnimatorSet set = new AnimatorSet();
        // The animators are built on each start, from the view's size at that moment.
        set.playTogether(animators(view));
        // Applied to every animator in the set, replacing their own durations.
        set.setDuration(mDuration);
        set.start();
    }
}
