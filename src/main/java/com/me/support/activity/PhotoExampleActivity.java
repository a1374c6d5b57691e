/*
 * Shows a tip rendered from HTML above a column of zoomable images, both passed in as intent
 * extras. For each URL, a PhotoView is inserted at its index in mImagePLL and Glide preloads the
 * image. When the image is ready, the view is resized to the screen width, keeping the image's
 * aspect ratio, and the URL is loaded again into the view. A null URL array shows no images.
 */
package com.me.support.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.tools.ScreenUtils;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.widget.PercentLinearLayout;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import uk.co.senab.photoview.PhotoView;

public class PhotoExampleActivity extends MyBaseActivity {
    public static final String PICTURE_TIP = "picture_tip";
    public static final String PICTURE_URL_ARRAY = "picture_url_array";

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.btn_back)
    private ImageView mBtnBack;

    @ViewInject(R.id.btn_right_action_bar)
    private TextView mBtnRightActionBar;

    @ViewInject(R.id.iv_right_action_bar)
    private ImageView mIvRightActionBar;

    @ViewInject(R.id.tipTV)
    private TextView mTipTV;

    @ViewInject(R.id.imagePLL)
    private PercentLinearLayout mImagePLL;


    private String mTip;
    private String[] mUrlArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_example);
        x.view().inject(this);
        mTip = getIntent().getStringExtra(PICTURE_TIP);
        mUrlArray = getIntent().getStringArrayExtra(PICTURE_URL_ARRAY);
        initTitleBar();
        initTip();
        addImageView(mUrlArray);
    }

    private void initTip() {
        // The extra is parsed as HTML, so markup in the tip text is rendered as styled text.
        Spanned fromHtml = Html.fromHtml(mTip);
        mTipTV.setText(fromHtml);
    }

    private void addImageView(String[] urlArray) {
        if (urlArray == null) {
            return;
        }
        for (int i = 0; i < urlArray.length; i++) {
            PhotoView photoView = new PhotoView(this);
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Inserting at index i keeps the views in array order even though loads may finish in
            // any order. Each view gets its size later in its own listener.
            mImagePLL.addView(photoView, i);
            // An effectively final copy of the index, for use inside the listener.
            int finalI = i;
            Glide.with(this)
                    .load(urlArray[i])
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            int intrinsicWidth = resource.getIntrinsicWidth();
                            int intrinsicHeight = resource.getIntrinsicHeight();
                            int screenWidth = ScreenUtils.getScreenWidth(PhotoExampleActivity.this);
                            // Height scales by screen width over image width, multiplying first to
                            // keep integer precision. For example, a 1000x500 image on a 1080-wide
                            // screen gives 500*1080/1000 = 540.
                            int needHeight = intrinsicHeight * screenWidth / intrinsicWidth;
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoView.getLayoutParams();
                            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            layoutParams.height = needHeight;
                            // Top and bottom margins are 2% of the screen width, for example
                            // (int)(1080*0.02) = 21.
                            layoutParams.topMargin = layoutParams.bottomMargin = (int) (screenWidth * 0.02f);
                            photoView.setLayoutParams(layoutParams);

                            // The preload only fetched the image so its size is known; this second
                            // request draws it into the view.
                            Glide.with(PhotoExampleActivity.this)
                                    .load(urlArray[finalI])
                                    .into(photoView);
                            // Returning false in both callbacks lets Glide carry on with its
                            // normal handling of the request.
                            return false;

                        }
                    })
                    .preload();
        }
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText("拍照示例");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

}
