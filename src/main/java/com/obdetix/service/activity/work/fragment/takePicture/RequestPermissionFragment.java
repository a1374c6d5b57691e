/*
 * Lets a host screen get one picture or one video from the system camera, the system gallery or
 * the PictureSelector picker, and hands the result back as a file path. The public launchers
 * (showPictureChoosePopWin, choosePictureWithCamera, chooseVideoWithCamera) start an activity for
 * result from this fragment, and onActivityResult picks a branch by request code. Image results
 * are scaled, rotated where needed and re-saved as a new timestamped JPEG in the app cache. That
 * JPEG's path goes to the listener, while videos arrive as a MyLocalMedia. The listener is held
 * statically, so every instance reports to whichever listener was registered last.
 */
package com.obdetix.service.activity.work.fragment.takePicture;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.brinotia.pickerview.popwindow.PicPickerPopWin;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.me.support.entity.MyLocalMedia;
import com.me.support.helper.ActivityHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.FileUtils;
import com.me.support.utils.SystemUtils;
import com.qw.soul.permission.PermissionTools;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RequestPermissionFragment extends Fragment {

    private static final String TAG = RequestPermissionFragment.class.getSimpleName();

    /**
     * Static, so one listener is shared by all instances and outlives any single fragment;
     * newInstance and setPictureDataComeBackListener overwrite it.
     */
    private static OnPictureDataComeBackListener mOnPictureDataComeBackListener;
    /**
     * Records which instance last set the listener, so that onDestroy of an older instance does
     * not clear a newer one's listener.
     */
    private static RequestPermissionFragment sListenerOwner;
    /**
     * Fixed file that the system camera writes its full-size photo into; openCamera recreates it
     * before each shot and the camera branch of onActivityResult reads it back.
     */
    private String originPath = SystemUtils.APP_CACHE_DIR + "CameraPic.jpg";        //拍照生命的原始照片
    /**
     * Reassigned with a fresh millisecond timestamp name on every camera or crop result, so
     * earlier outputs are never overwritten.
     */
    private String finalPath = "";                                                  //最终返回的图片路径

    /**
     * The listener is stored statically rather than in the arguments Bundle, so calling this again
     * redirects results from every existing instance to the new listener.
     */
    public static RequestPermissionFragment newInstance(OnPictureDataComeBackListener listener) {
        Bundle args = new Bundle();
        RequestPermissionFragment fragment = new RequestPermissionFragment();
        fragment.setArguments(args);
        RequestPermissionFragment.mOnPictureDataComeBackListener = listener;
        sListenerOwner = fragment;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps originPath and finalPath across configuration changes while
        // another activity is in front.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive when PermissionTools reports the host activity unusable are dropped
        // without any callback.
        if (!PermissionTools.isActivityAvailable(getActivity())) {
            return;
        }
        String path = null;
        if (requestCode == ActivityHelper.OPEN_IMAGE && resultCode == Activity.RESULT_OK) {//从系统相册获取图片
            //处理系统相册选取到的数据
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            // Reads the DATA column of the returned content Uri to get a file path.
            Cursor c = getActivity().getContentResolver().query(data.getData(), filePathColumns, null, null, null);
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
                path = c.getString(columnIndex);
                // When the DATA column is empty, FileUtils.getPath resolves the Uri instead.
                if (path == null) {
                    path = FileUtils.getPath(getActivity().getApplicationContext(), data.getData());
                }
            }
            c.close();
            // The callback fires even when the cursor had no row, in which case path is still
            // null.
            if (mOnPictureDataComeBackListener != null) {
                mOnPictureDataComeBackListener.onPictureDataCallBack(path);
            }
        } else if (requestCode == ActivityHelper.OPEN_CAMERA && resultCode == Activity.RESULT_OK
                || requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA && resultCode == Activity.RESULT_OK) {
            //处理摄像头拍摄到的图片
            finalPath = SystemUtils.APP_CACHE_DIR + "device_install_" + SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmssSSS") + ".jpg";
            // Photos from the system camera are rotated by the degree read from the file, while
            // OPEN_CAMERA photos below are only scaled. Both use a scale factor computed by
            // getNeedScaleX against 1280.
            if (requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA) {
                int degree = BitmapUtils.getRotateDegree(originPath);
                Bitmap src = BitmapUtils.loadOuterImageByScale(originPath, BitmapUtils.getNeedScaleX(originPath, 1280));
                Bitmap bitmap2Rotate = BitmapUtils.rotateBitmap(src, degree, false);
                BitmapUtils.saveBitmap(bitmap2Rotate, finalPath, Bitmap.CompressFormat.JPEG);
            } else {
                int scale = BitmapUtils.getNeedScaleX(originPath, 1280);
                Bitmap bitmap = BitmapUtils.loadOuterImageByScale(originPath, scale);
                BitmapUtils.saveBitmap(bitmap, finalPath, Bitmap.CompressFormat.JPEG);
            }

            // The listener gets the new scaled copy, not originPath, so the next openCamera may
            // delete the raw photo freely.
            if (mOnPictureDataComeBackListener != null) {
                mOnPictureDataComeBackListener.onPictureDataCallBack(finalPath);
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // The crop output path is preferred. An empty or null cut path means no crop was made,
            // so the original path is used.
            if (selectList.size() > 0) {
                path = selectList.get(0).getCutPath();      // 裁剪后的图片的实际路径
                if (path == null || path.isEmpty()) {
                    path = selectList.get(0).getPath();     // 未裁剪时使用原始图片路径
                }
            }
            // An empty selection ends here with no callback at all.
            if (path == null) {
                return;
            }
            //原始图片的旋转角度
            int degree = BitmapUtils.getRotateDegree(path);
            //处理经过裁剪后的图片
            finalPath = SystemUtils.APP_CACHE_DIR + "device_install_" + SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmssSSS") + ".jpg";
            //将原始图片处理一定的缩放
            Bitmap bitmap = BitmapUtils.loadOuterImageByScale(path, BitmapUtils.getNeedScaleX(path, 1280));
            //将处理过缩放的图片依据原始图片的方向进行旋转
            Bitmap bitmap2Rotate = BitmapUtils.rotateBitmap(bitmap, degree, false);
            //保存
            BitmapUtils.saveBitmap(bitmap2Rotate, finalPath, Bitmap.CompressFormat.JPEG);
            //删除多余的裁剪图片
            File imageFile = new File(path);
            // Only the crop output is deleted; if path fell back to the user's original gallery
            // file, that file is kept.
            if (imageFile.exists() && path.equals(selectList.get(0).getCutPath())) {
                imageFile.delete();
            }
            if (mOnPictureDataComeBackListener != null) {
                mOnPictureDataComeBackListener.onPictureDataCallBack(finalPath);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // 视频选择结果回调
            List<LocalMedia> selectVideoList = PictureSelector.obtainMultipleResult(data);

            // Request code 2 is the one chooseVideoWithCamera passes to forResult, so this branch
            // handles only its results.
            if (selectVideoList == null) {
                return;
            }
            // The listener must also implement OnVideoDataComeBackListener here, otherwise the
            // cast below throws ClassCastException.
            if (mOnPictureDataComeBackListener != null && selectVideoList.size() > 0) {
                path = processCallBackData(selectVideoList.get(0).getPath());
                MyLocalMedia myLocalMedia = new MyLocalMedia();
                myLocalMedia.setPath(path);
                myLocalMedia.setDuration(selectVideoList.get(0).getDuration());

                ((OnVideoDataComeBackListener) mOnPictureDataComeBackListener).onVideoDataCallBack(myLocalMedia);
            }


        }
    }

    @Override
    public void onDestroy() {
        // Only the instance that last registered the shared static listener clears it, so a newer
        // instance that is still alive keeps receiving results.
        if (sListenerOwner == this) {
            mOnPictureDataComeBackListener = null;
            sListenerOwner = null;
        }
        super.onDestroy();
    }

    /**
     * 获取所选文件的实际路径
     * Android 10及以上时，先将文件复制到app目录下新建的文件中，再返回复制后的路径
     *
     * @param sourcePath 源文件的路径
     * @return 处理后的文件路径，获取不到路径时返回空字符串
     */

    public String processCallBackData(String sourcePath) {
        File sourceFile = new File(sourcePath);
        Uri uri = Uri.fromFile(sourceFile); // 得到文件的Uri

        String finalPath = FileUtils.getPath(getContext(), uri);
        if (finalPath == null) {
            return "";
        }

        // From API 29 the file is copied into the app's own storage and the copy's path is
        // returned. Below 29 the resolved path is returned unchanged.
        if (Build.VERSION.SDK_INT >= 29) {
            String fileName = SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmssSSS");
            String fileDir = "ChoosedVideoFile";
            // The directory name ends in a millisecond timestamp, so each chosen video gets its
            // own folder and keeps its original file name inside it.
            File finalFile = FileUtils.createFile(getContext(), fileDir + fileName, new File(finalPath).getName());
            Uri finalUri = Uri.fromFile(finalFile);
            FileUtils.copyExternalFileToAppPackage(uri, finalUri, getContext());
            finalPath = finalUri.getPath();
        }
        // 回传数据给调用方
        return finalPath;
    }

    //选择设备安装图片的弹窗，摄像头和图库拿去
    public void showPictureChoosePopWin(final Activity activity) {
        //让用户选择是使用照相机还是从系统图库中选择
        new PicPickerPopWin.Builder(activity, new PicPickerPopWin.OnPickerListener() {
            // The camera choice goes through openCamera, so its result returns under
            // OPEN_SYSTEM_CAMERA and is rotated.
            @Override
            public void onPickPicFromCamera() {
                // 调用摄像头
                openCamera(activity);
            }

            // The gallery choice uses PictureSelector with crop enabled, so its result returns
            // under CHOOSE_REQUEST.
            @Override
            public void onPickPicFromGallery() {
                //去图库
                PictureSelector.create(RequestPermissionFragment.this)
                        .openGallery(PictureMimeType.ofImage())              //同步所有图片
                        .imageSpanCount(4)                     //每行显示个数
                        .selectionMode(PictureConfig.SINGLE)        //单选
                        .isCamera(false)                                    //是否显示拍照
                        .enableCrop(true)                                   //是否裁剪
                        .hideBottomControls(true)                           //是否显示uCrop工具栏，默认不显示
                        .previewImage(true)                                //是否可预览图片
                        .freeStyleCropEnabled(true)                       //裁剪框是否可拖拽
                        .circleDimmedLayer(false)                           //是否圆形裁剪
                        .showCropGrid(false)                                 //是否显示裁剪矩形网格
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

        }).build().showPopWin(activity);
    }

    //打开系统摄像头
    private void openCamera(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File source = new File(originPath);
        // Deleting the previous capture first means a cancelled or failed shot cannot leave last
        // time's photo in place to be read.
        if (source.exists()) {
            source.delete();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                source.createNewFile();
                Uri imageUri = FileProvider.getUriForFile(activity.getApplicationContext(), SystemUtils.getPackageName() + ".fileprovider", source);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } catch (IOException e) {
                // If createNewFile or getUriForFile throws, the intent is still launched, but with
                // no EXTRA_OUTPUT.
                e.printStackTrace();
            }
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(source));
        }
        // This must be the fragment's own startActivityForResult, so that the result arrives in
        // this onActivityResult under OPEN_SYSTEM_CAMERA.
        startActivityForResult(intent, ActivityHelper.OPEN_SYSTEM_CAMERA);
    }

    /**
     * Works like the listener part of newInstance and makes this instance the owner that onDestroy
     * will clear.
     */
    public void setPictureDataComeBackListener(OnPictureDataComeBackListener onPictureDataComeBackListener) {
        RequestPermissionFragment.mOnPictureDataComeBackListener = onPictureDataComeBackListener;
        sListenerOwner = this;
    }


    /**
     * 调用PictureSelector的api选取图片，可直接拍照
     */
    public void choosePictureWithCamera() {
        // Same picker options as the gallery choice in the popup, except that the grid also offers
        // a camera tile. Results go through the CHOOSE_REQUEST crop branch.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())              //同步所有图片
                .imageSpanCount(4)                     //每行显示个数
                .selectionMode(PictureConfig.SINGLE)        //单选
                .isCamera(true)                                    //是否显示拍照
                .enableCrop(true)                                   //是否裁剪
                .hideBottomControls(true)                           //是否显示uCrop工具栏，默认不显示
                .previewImage(true)                                //是否可预览图片
                .freeStyleCropEnabled(true)                       //裁剪框是否可拖拽
                .circleDimmedLayer(false)                           //是否圆形裁剪
                .showCropGrid(false)                                 //是否显示裁剪矩形网格
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    public void chooseVideoWithCamera() {

        // Opens the picker for videos only, with a capture tile, and returns under request code 2
        // to the video branch of onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())              //同步所有视频
                .imageSpanCount(4)                     //每行显示个数
                .selectionMode(PictureConfig.SINGLE)        //单选
                .isCamera(true)                                    //是否显示拍摄
                .enableCrop(true)                                   //是否裁剪
                .hideBottomControls(true)                           //是否显示uCrop工具栏，默认不显示
                .previewImage(true)                                //是否可预览
                .freeStyleCropEnabled(true)                       //裁剪框是否可拖拽
                .circleDimmedLayer(false)                           //是否圆形裁剪
                .showCropGrid(false)                                 //是否显示裁剪矩形网格
                .forResult(2);
    }
}
