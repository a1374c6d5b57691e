/*
 * Lets the user pick a picture and then shows it, inside a vertical LinearLayout that wraps one
 * inflated layout. Tapping the image does one of two things, chosen by isShowSelectPicturePopWin:
 * it asks for storage and camera permissions and opens a chooser on the top activity, or it
 * previews the bound picture. A picture arrives from the chooser, from setCacheUrlPath with a
 * path, or from the two-argument overload, which first trades an id for a temporary URL. A delete
 * button placed over the photo resets the view to its empty state, and mPicturePath holds what
 * getPicturePath returns.
 */
package com.obdetix.service.widget;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * 类描述：选取照片视图
 */

public class PictureSelectHelperView extends LinearLayout {

    /**
     * Root of the inflated layout; the title, frame, photo and tip views below are all looked up
     * inside it.
     */
    private View pictureSelectView;
    // 拍摄照片标题
    private TextView takePhotoTitleTV;
    // 照片框
    private PercentRelativeLayout photoPRL;
    // 照片
    private ImageView photoIV;
    // 拍照提示
    private TextView takePhotoTipTV;
    // 相片路径
    private String mPicturePath = "";
    // 选择照片的弹出窗口
    private boolean isShowSelectPicturePopWin = true;

    public PictureSelectHelperView(Context context){
        this(context, null);
    }

    public PictureSelectHelperView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so initData runs once per instance whichever
     * constructor the inflater uses.
     */
    public PictureSelectHelperView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {

        setOrientation(LinearLayout.VERTICAL);
        // Inflated with no parent, so the root's XML layout params are not applied; the
        // MATCH_PARENT by WRAP_CONTENT params built next are set on it before addView.
        pictureSelectView = LayoutInflater.from(getContext()).inflate(R.layout.picture_select_view_layout, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 拍摄照片标题
        takePhotoTitleTV = pictureSelectView.findViewById(R.id.takePhotoTitleTV);
        // 照片框
        photoPRL = pictureSelectView.findViewById(R.id.photoPRL);
        // 照片
        photoIV = pictureSelectView.findViewById(R.id.photoIV);
        // 拍照提示
        takePhotoTipTV = pictureSelectView.findViewById(R.id.takePhotoTipTV);

        photoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One ImageView serves two roles: while no picture is shown a tap starts
                // selection, once a picture is bound a tap previews the displayed picture instead.
                if (isShowSelectPicturePopWin) {

                    // 选择照片逻辑处理
                    requestPermission();

                } else{

                    // 预览照片
                    DorvaDexApp.getInstance().previewImage(photoIV, photoIV.getDrawable(), SoulPermission.getInstance().getTopActivity());

                }
            }
        });

        pictureSelectView.setLayoutParams(layoutParams);

        addView(pictureSelectView);

    }

    // 申请文件读写权限
    private void requestPermission(){

        // onAllPermissionOk fires only when all three permissions are granted, so the chooser
        // never opens with only some of them.
        Permissions permissions = Permissions.build(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {

            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {

                // The chooser attaches to whatever activity is on top, not to this view's context;
                // its callback stores the path and shows the picture with a delete button.
                SelectMediaFileFragment fragment = (SelectMediaFileFragment)FragmentHelper.createSelectMediaFileFragment(SoulPermission.getInstance().getTopActivity(), new OnMediaDataComeBackListener() {
                    @Override
                    public void onMediaDataCallBack(String path) {
                        // An empty result, such as a cancelled choice, leaves the earlier path and
                        // picture as they were.
                        if (TextUtils.isEmpty(path)){
                            return;
                        }
                        mPicturePath = path;

                        showPictrueByPath(path, true);
                    }
                });


                fragment.showPictureChoosePopWin(SoulPermission.getInstance().getTopActivity());
            }

            // Refusal does nothing, so the view stays in selection mode and the next tap asks for
            // the permissions again.
            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {

            }
        });

    }

    // 异步加载图片
    private void showPictrueByPath(String path, boolean isAddDeleteImg){
        // The bind loads asynchronously, but the flag flips at once, so a tap made before the
        // image arrives already goes to preview.
        x.image().bind(photoIV, path, BitmapUtils.getImageOptions(ImageView.ScaleType.CENTER_CROP));
        isShowSelectPicturePopWin = false;
        // Only the selection paths and the editable server path pass true; a read-only display
        // gets no delete button.
        if (isAddDeleteImg){

            // 添加删除图片按钮
            addDeleteImg(photoPRL);

        }
        // 隐藏拍照提示
        takePhotoTipTV.setVisibility(View.GONE);
        LogUtils.e("OnPictureDataComeBackListener---->"+path);
        LogUtils.e("photoIV--width---->"+ photoIV.getWidth());
        LogUtils.e("photoIV--height---->"+ photoIV.getHeight());

    }

    // 设置拍照标题
    public void setTakePhotoTitle(String tipStr){
        takePhotoTitleTV.setText(tipStr);
    }

    // 获取照片地址
    public String getPicturePath() {
        return mPicturePath;
    }

    // 添加删除图片按钮
    private void addDeleteImg(PercentRelativeLayout percentRelativeLayout) {
        // Each call adds a fresh button to the frame, and only that button's own click removes it.
        ImageView deleteImg = new ImageView(getContext());
        percentRelativeLayout.addView(deleteImg);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteImg.setLayoutParams(layoutParams);
        // Height and width come from the same call with 0.06, so the button is square and pinned
        // to the frame's right edge.
        deleteImg.getLayoutParams().height = DensityUtils.widthPercentToPix(0.06);
        deleteImg.getLayoutParams().width = DensityUtils.widthPercentToPix(0.06);
        deleteImg.setImageResource(R.drawable.pictures_delete);
        deleteImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        deleteImg.setOnClickListener(v -> {

            // Undoes showPictrueByPath step by step: placeholder icon back with CENTER_INSIDE, tip
            // shown, taps select again, and getPicturePath returns an empty string.
            photoPRL.removeView(deleteImg);
            photoIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_take_pictures));
            // 显示拍照提示
            takePhotoTipTV.setVisibility(View.VISIBLE);
            isShowSelectPicturePopWin = true;
            mPicturePath = "";

        });
    }

    // 设置照片
    public void setCacheUrlPath(String imagePath) {

        // A null or empty path is ignored, keeping whatever picture and path are already set.
        if (TextUtils.isEmpty(imagePath))
            return;
        mPicturePath = imagePath;
        // 加载图片
        showPictrueByPath(imagePath, true);

    }

    /**
     * Type 0 is a read-only display: no tip, taps preview, no delete button. Any other type shows
     * an editable view that switches to preview mode once the fetched image is shown.
     */
    public void setCacheUrlPath(String url, int type){

        // Stored before the lookup and even when empty, so getPicturePath returns this id rather
        // than the temporary URL that is displayed.
        mPicturePath = url;

        if (type == 0){
            takePhotoTipTV.setVisibility(View.GONE);
            isShowSelectPicturePopWin = false;
            if (TextUtils.isEmpty(url)){
                // With no picture there is nothing to preview, so the tap listener is dropped and
                // the image no longer reacts to taps.
                photoIV.setOnClickListener(null);
            } else{
                // 获取临时地址
                getImageUrlByTencentId(url, false);
            }
        } else{
            takePhotoTipTV.setVisibility(View.VISIBLE);
            isShowSelectPicturePopWin = true;
            if (TextUtils.isEmpty(url)){
                return;
            }
            // 获取临时地址
            getImageUrlByTencentId(url, true);

        }

    }

    // 获取图片临时地址
    private void getImageUrlByTencentId(String fileId, boolean isAddDeleteImg){

        // The temporary URL comes back through a callback; on failure nothing changes, so the
        // placeholder or the earlier picture stays.
        OssHelper.getTempUrl(fileId, new OssHelper.UrlCallback() {
            @Override
            public void onSuccess(String tempUrl) {
                LogUtils.e("tempUrl==="+tempUrl);
                showPictrueByPath(tempUrl, isAddDeleteImg);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

}
