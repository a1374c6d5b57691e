/*
 * Handles the temporary URL that OssHelper resolves for SignatureBlock.handlerUrlFromNet. On
 * success it appends a fixed-size ImageView to the block's image area and loads the URL into it
 * with xUtils. It also makes a tap reload the drawable for ImagePreviewCallback and switches the
 * block to image mode.
 */
package com.me.support.widget.commonBlock;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdetix.service.helper.OssHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;

import org.xutils.x;

class SignatureUrlCallback implements OssHelper.UrlCallback {
    final SignatureBlock signatureBlock;

    SignatureUrlCallback(SignatureBlock block) {
        this.signatureBlock = block;
    }

    @Override
    public void onSuccess(String url) {
        ImageView imageView = new ImageView(signatureBlock.getContext());
        // Each success appends another view; only clickDeleteSign clears the area.
        signatureBlock.signViewLL.addView(imageView);
        imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.3);
        imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.8);
        ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).setMargins(
                0,
                DensityUtils.widthPercentToPix(0.08),
                DensityUtils.widthPercentToPix(0.02),
                0
        );

        x.image().bind(imageView, url, BitmapUtils.getImageOptions(ImageView.ScaleType.CENTER_INSIDE));

        imageView.setOnClickListener(imgView -> x.image().loadDrawable(url, BitmapUtils.getBgImageOption(), new ImagePreviewCallback(this, imgView)));

        signatureBlock.switchSignNameImgView(true);
    }

    @Override
    public void onFailed(String pathOrBusinessRequestId) {

    }
}
