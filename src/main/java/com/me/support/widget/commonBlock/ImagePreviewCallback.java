/*
 * Receives the result of an xUtils drawable load, started by a tap on a signature image, and on
 * success passes the drawable, the tapped view and the current top activity to
 * MyApplication.previewImage.
 */
package com.me.support.widget.commonBlock;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.me.support.app.MyApplication;
import com.qw.soul.permission.SoulPermission;

import org.xutils.common.Callback;

class ImagePreviewCallback implements Callback.CommonCallback<Drawable> {
    final View view;
    final SignatureUrlCallback urlCallback;

    ImagePreviewCallback(SignatureUrlCallback callback, View view) {
        this.urlCallback = callback;
        this.view = view;
    }

    @Override
    public void onSuccess(Drawable result) {
        MyApplication.instance.previewImage(view, result, SoulPermission.getInstance().getTopActivity());
    }

    /**
     * Errors, cancellation and completion are ignored, so a failed load opens no preview.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
