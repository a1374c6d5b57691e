/*
 * Shows a single picture slot that the user can fill, preview or clear, and that callers can
 * pre-fill from a stored path. Tapping the photo either opens a media picker, after the storage
 * and camera permissions are granted, or previews the current drawable; the flag
 * isShowSelectPicturePopWin chooses which. A picked path or a preset URL goes through
 * showPictrueByPath, which loads the image, switches the view to preview mode and can add a delete
 * badge. The badge puts back the placeholder, clears mPicturePath and returns the view to picking
 * mode. The two-argument setCacheUrlPath first turns a stored key into a temporary URL through
 * OssHelper.
 */
package com.obdetix.service.widget;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnMediaDataComeBackListener;
import com.obdetix.service.activity.work.fragment.takePicture.SelectMediaFileFragment;
import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.helper.OssHelper;
import com.me.support.R;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentRelativeLayout;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import org.xutils.x;

/**
 * 简单的照片选择框
 */
public class SimplifyPictureSelectHelperView extends LinearLayout {

    /**
     * The inflated layout, added as this view's child in initData.
     */
    private View pictureSelectView;
    private PercentRelativeLayout photoPRL;
    private ImageView photoIV;
    /**
     * Path that getPicturePath returns, empty when no picture is set; after the two-argument
     * setCacheUrlPath it holds the stored key, not the temporary URL that is displayed.
     */
    private String mPicturePath = "";
    /**
     * True means a tap opens the picker and false means a tap previews the picture;
     * showPictrueByPath sets it false, while the delete badge and a non-zero flow node set it
     * true.
     */
    private boolean isShowSelectPicturePopWin = true;

    public SimplifyPictureSelectHelperView(Context context) {
        this(context, null);
    }

    public SimplifyPictureSelectHelperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplifyPictureSelectHelperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initData();
    }

    private void initData() {
        setOrientation(VERTICAL);
        // Inflated with a null parent, so the layout params are set by hand before addView.
        pictureSelectView = LayoutInflater.from(getContext()).inflate(R.layout.simplify_picture_select_view_layout, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        photoPRL = pictureSelectView.findViewById(R.id.photoPRL);
        photoIV = pictureSelectView.findViewById(R.id.photoIV);
        photoIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowSelectPicturePopWin) {
                    requestPermission();
                } else {
                    // The preview gets the current drawable and the top activity tracked by
                    // SoulPermission, so no Activity reference is stored here.
                    DorvaDexApp.getInstance().previewImage(photoIV, photoIV.getDrawable(), SoulPermission.getInstance().getTopActivity());
                }
            }
        });

        pictureSelectView.setLayoutParams(layoutParams);
        addView(pictureSelectView);
    }

    private void requestPermission() {
        Permissions permissions = Permissions.build(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // The picker opens only when all three permissions are granted; a denial is ignored and
        // the slot stays as it was.
        SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                SelectMediaFileFragment fragment = (SelectMediaFileFragment) FragmentHelper.createSelectMediaFileFragment(
                        SoulPermission.getInstance().getTopActivity(), new OnMediaDataComeBackListener() {
                            @Override
                            public void onMediaDataCallBack(String path) {
                                // An empty path leaves the current picture, path and mode
                                // unchanged.
                                if(TextUtils.isEmpty(path)) {
                                    return;
                                }

                                mPicturePath = path;
                                showPictrueByPath(path, true);
                            }
                        });
                fragment.showPictureChoosePopWin(SoulPermission.getInstance().getTopActivity());

            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {

            }
        });
    }

    private void showPictrueByPath(String path, boolean addDelete) {
        // Resets the 1.8x enlargement that the delete badge applies to the placeholder, so the
        // loaded photo fills the slot at normal size.
        photoIV.setScaleY(1f);
        photoIV.setScaleX(1f);
        // The image loads asynchronously through xUtils with center-crop; the mode flag flips
        // right away, not when loading finishes.
        x.image().bind(photoIV, path, BitmapUtils.getImageOptions(ImageView.ScaleType.CENTER_CROP));
        isShowSelectPicturePopWin = false;

        if (addDelete) {
            addDeleteImg(photoPRL);
        }

        LogUtils.e("OnPictureDataComeBackListener---->" + path);
        LogUtils.e("photoIV--width---->" + photoIV.getWidth());
        LogUtils.e("photoIV--height---->" + photoIV.getHeight());
    }

    /**
     * @return 返回当前照片的路径
     */
    public String getPicturePath() {
        return mPicturePath;
    }

    /**
     * 添加删除图片的按钮，同时添加删除点击事件
     */
    private void addDeleteImg(PercentRelativeLayout percentRelativeLayout) {
        final ImageView deleteImgView = new ImageView(getContext());
        percentRelativeLayout.addView(deleteImgView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteImgView.setLayoutParams(layoutParams);
        // setLayoutParams keeps this same params object, so changing its height and width here
        // resizes the badge.
        deleteImgView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.06);
        deleteImgView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.06);
        deleteImgView.setImageResource(R.drawable.pictures_delete);
        deleteImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        deleteImgView.setOnClickListener(view -> {
            photoPRL.removeView(deleteImgView);
            photoIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoIV.setScaleY(1.8f);
            photoIV.setScaleX(1.8f);
            photoIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_simplify_take_picture));
            isShowSelectPicturePopWin = true;
            mPicturePath = "";
        });
    }


    /**
     * Shows the given URL directly, with no OssHelper lookup, and adds a delete badge; an empty
     * URL is ignored and the current state is kept.
     */
    public void setCacheUrlPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        mPicturePath = url;
        showPictrueByPath(mPicturePath, true);
    }

    /**
     * The key is stored even when it is empty. Node 0 makes the slot view-only: an empty key
     * removes the tap listener, otherwise the picture is shown without a delete badge. Any other
     * node keeps picking enabled and adds the badge.
     */
    public void setCacheUrlPath(String cacheUrlPath, int flowNodeNum) {
        mPicturePath = cacheUrlPath;

        if (flowNodeNum == 0) {
            isShowSelectPicturePopWin = false;
            if(TextUtils.isEmpty(cacheUrlPath)) {
                photoIV.setOnClickListener(null);
                return;
            }
            getImageUrlByTencentId(cacheUrlPath, false);
        } else {
            isShowSelectPicturePopWin = true;
            if(TextUtils.isEmpty(cacheUrlPath)) {
                return;
            }
            getImageUrlByTencentId(cacheUrlPath, true);
        }
    }

    /**
     * Resolves the key to a temporary URL before showing it; on failure nothing is shown, so the
     * placeholder stays while mPicturePath still holds the key.
     */
    private void getImageUrlByTencentId(String cacheUrlPath, boolean isAddDeleteImg) {
        OssHelper.getTempUrl(cacheUrlPath, new OssHelper.UrlCallback() {
            @Override
            public void onSuccess(String url) {
                // 显示图片
                LogUtils.e("tempUrl===" + url);
                showPictrueByPath(url, isAddDeleteImg);
            }

            @Override
            public void onFailed(String failed) {
            }
        });
    }
}
