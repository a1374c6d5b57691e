package com.me.support.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * View tree helpers.
 */
public class ViewUtils {

    /**
     * The first VideoView in the tree under group (depth first), or null.
     */
    public static VideoView findVideoView(ViewGroup group) {
        // Each child's subtree is searched before its next sibling, so a VideoView nested in an
        // early child wins over a later direct child.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof VideoView)
                return (VideoView) child;
            if (child instanceof ViewGroup) {
                VideoView found = findVideoView((ViewGroup) child);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
