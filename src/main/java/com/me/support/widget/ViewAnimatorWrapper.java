/*
 * Exposes a view's width, height and rotation as getter/setter pairs for property animation; sizes
 * are set as percentages of stored maxima.
 */
package com.me.support.widget;

import android.view.View;

public class ViewAnimatorWrapper {
    private View target;
    private int maxWidth, maxHeight;

    public ViewAnimatorWrapper(View target, int maxWidth, int maxHeight) {
        this.target = target;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public ViewAnimatorWrapper(View target) {
        this.target = target;
    }

    public int getWidth() {
        return target.getLayoutParams().width;
    }

    public void setWidth(int width) {
        // maxWidth 600 and width 50 give 300 px; getWidth returns pixels, and the one-argument
        // constructor leaves maxima 0.
        target.getLayoutParams().width = maxWidth * width / 100;
        target.requestLayout();
    }

    public int getHeight() {
        return target.getLayoutParams().height;
    }

    public void setHeight(int height) {
        target.getLayoutParams().height = maxHeight * height / 100;
        target.requestLayout();
    }

    public float getRotation() {
        return target.getRotation();
    }

    public void setRotation(float rotation) {
        target.setRotation(rotation);
    }
}
