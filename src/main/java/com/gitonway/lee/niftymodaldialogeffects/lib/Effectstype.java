/*
 * Lists the dialog entrance effects; each constant builds its own BaseEffects subclass. An
 * effect's animators move a view from a start state to its resting state and are played together
 * by BaseEffects.start. Since getAnimator returns a new object on each call, a duration set on one
 * effect does not affect another.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.gitonway.lee.niftymodaldialogeffects.lib.effects.BaseEffects;

/**
 * The entrance effects of the nifty dialogs; getAnimator gives a fresh effect each time.
 */
public enum Effectstype {

    /** Drops in from above while fading in. */
    Slidetop {
        @Override
        public BaseEffects getAnimator() {
            return new BaseEffects() {
                @Override
                protected Animator[] animators(View view) {
                    // Starts one view height above its place; if the view has not been laid out
                    // its height is 0, so only the fade shows.
                    return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0),
                            ObjectAnimator.ofFloat(view, "alpha", 0, 1)};
                }
            };
        }
    },
    /** Rises from below while fading in. */
    SlideBottom {
        @Override
        public BaseEffects getAnimator() {
            return new BaseEffects() {
                @Override
                protected Animator[] animators(View view) {
                    // Starts one view height below its place and moves up to rest.
                    return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0),
                            ObjectAnimator.ofFloat(view, "alpha", 0, 1)};
                }
            };
        }
    },
    /**
     * Fades in from transparent without any movement.
     */
    Fadein {
        @Override
        public BaseEffects getAnimator() {
            return new BaseEffects() {
                @Override
                protected Animator[] animators(View view) {
                    return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0, 1)};
                }
            };
        }
    };

    /**
     * Each call returns a new object, so setDuration changes only the effect it is called on.
     */
    public abstract BaseEffects getAnimator();
}
