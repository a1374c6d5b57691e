/*
 * Shows one image full screen in a zoomable PhotoView. The image comes from a "url" extra or,
 * without one, from the static previewDrawable that a caller sets before starting the screen. A
 * single tap closes the screen and a double tap switches between normal and 2× zoom.
 */
package com.me.support.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obdetix.service.utils.AssetsUtil;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import uk.co.senab.photoview.PhotoView;

public class ShowImageActivity extends MyBaseActivity {

    /**
     * Set by the caller before launch; used only when the intent has no "url" extra.
     */
    public static Drawable previewDrawable = null;

    @ViewInject(R.id.photoView)
    private PhotoView photoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        x.view().inject(this);
        initViews();
    }

    private void initViews() {

        if (getIntent().hasExtra("url")) {
            loadImage(getIntent().getStringExtra("url"));
        } else {
            loadImage();
        }

        photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onBackPressed();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1.1× counts as zoomed and goes back to 1×; otherwise it zooms to 2× around
                // the tap point, e.g. a double tap at 1.05× goes to 2×.
                if (photoView.getScale() > 1.1f) {
                    photoView.setScale(1.0f, true);
                } else {
                    photoView.setScale(2.0f, e.getX(), e.getY(), true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    private void loadImage(String url) {
        if (url.startsWith("assets://")) {
            photoView.setImageBitmap(AssetsUtil.readBmp(url));
        } else {
            photoView.setImageURI(Uri.parse(url));
        }
    }

    private void loadImage() {
        if (previewDrawable != null) {
            photoView.setImageDrawable(previewDrawable);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static drops the drawable reference, so a later launch without a "url"
        // extra shows no leftover image.
        if (previewDrawable != null) {
            previewDrawable = null;
        }
    }
}
