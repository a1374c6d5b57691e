/*
 * Launches photo, video and file pickers from a fragment and turns each result into a local file
 * path for a listener. The capture and selection methods start another activity with a request
 * code, and onActivityResult branches on that code. Photo results are loaded at a reduced scale,
 * optionally rotated, and saved as a new JPEG in the app cache, with a time watermark, an address
 * watermark, both, or neither. When an address watermark is wanted but no address is set, delivery
 * waits for locationCallBack instead of happening inline. The watermark flags, address and video
 * limit must be set before a capture starts, because the result handler reads them when the result
 * arrives.
 */
package com.obdetix.service.activity.work.fragment.takePicture;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.brinotia.pickerview.popwindow.PicPickerPopWin;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.entity.MyLocalMedia;
import com.me.support.helper.ActivityHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.FileUtils;
import com.me.support.utils.SystemUtils;
import com.qw.soul.permission.PermissionTools;
import com.qw.soul.permission.SoulPermission;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 从拍摄或相册选择图片时带地址水印
 */
public class SelectMediaFileFragment extends Fragment {
    private static final String TAG = SelectMediaFileFragment.class.getSimpleName();

    /**
     * The listener is static, so it is shared by every instance: each newInstance or setter call
     * replaces it for all of them, and onDestroy clears it only while it is this instance's.
     */
    private static OnMediaDataComeBackListener mOnMediaDataComeBackListener;
    /**
     * The listener this instance registered; onDestroy compares it with the shared static one to
     * decide whether clearing is this instance's job.
     */
    private OnMediaDataComeBackListener mOwnListener;

    /**
     * Fixed target file for system camera photos; openCamera deletes it before each capture and
     * onActivityResult reads it back, so each capture overwrites the last.
     */
    private String originPath = SystemUtils.APP_CACHE_DIR + "CameraPic.jpg";

    /**
     * Fixed target file for system camera video, reused the same way as originPath.
     */
    private String videoOriginPath = SystemUtils.APP_CACHE_DIR + "video.mp4";

    /**
     * Path of the most recent processed photo; kept in a field because locationCallBack's
     * onSuccess reads it after onActivityResult has already returned.
     */
    private String finalPath = "";
    private boolean mIsAddAddressWater = false;
    private boolean mIsAddTimeWater = false;
    /**
     * An empty address makes the address branches use the save variants that take
     * locationCallBack; a non-empty one is drawn directly and the path is delivered at once.
     */
    private String mAddress = "";
    /**
     * Last action passed to openCamera; it chooses both the target file and the request code.
     */
    private String mAction = MediaStore.ACTION_IMAGE_CAPTURE;

    private int mSecond = 60;//视频最大拍摄时长，单位秒

    public SelectMediaFileFragment() {
    }

    /**
     * Starts with an empty arguments bundle; the listener is stored in the static field and in
     * this instance's own field.
     */
    public static SelectMediaFileFragment newInstance(OnMediaDataComeBackListener listener) {
        Bundle args = new Bundle();
        SelectMediaFileFragment fragment = new SelectMediaFileFragment();
        fragment.setArguments(args);
        // Because the field is static, the most recently created instance's listener receives
        // results started from any instance.
        mOnMediaDataComeBackListener = listener;
        fragment.mOwnListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object alive across host recreation, so originPath, finalPath and
        // the watermark settings are still there when the camera activity returns.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while the host activity is unavailable are dropped, and no listener
        // call is made.
        if (!PermissionTools.isActivityAvailable(getActivity())) {
            return;
        }

        String picturePath = null;
        // OPEN_IMAGE is a plain gallery pick; this class never starts it, so the host must start
        // it through this fragment. The path returned here is not watermarked.
        if (requestCode == ActivityHelper.OPEN_IMAGE && resultCode == Activity.RESULT_OK) {//从相册图库中返回路径
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            if (data == null) {
                return;
            }

            // Asks the content resolver for the DATA column of the returned URI; when that column
            // gives null, FileUtils.getPath resolves the URI instead.
            Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                if (picturePath == null) {
                    picturePath = FileUtils.getPath(getActivity().getApplicationContext(), data.getData());
                }
            }
            cursor.close();

            if (mOnMediaDataComeBackListener != null) {
                mOnMediaDataComeBackListener.onMediaDataCallBack(picturePath);
            }
        } else
            if (requestCode == ActivityHelper.OPEN_CAMERA || requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA) {//从拍摄中返回路径
            if (resultCode == Activity.RESULT_OK) {
                // A new name with a millisecond timestamp for each result, so earlier outputs are
                // kept while originPath is reused.
                finalPath = SystemUtils.APP_CACHE_DIR + "selected_media_file_" + SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmssSSS") + ".jpg";//保存在缓存文件夹中时间+地址水印的图片
                if (requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA) {//按照片的旋转角度校正方向
                    // The rotation BitmapUtils reports for the captured file; it is applied after
                    // the scaled load, so the saved photo is corrected.
                    int degree = BitmapUtils.getRotateDegree(originPath);
                    if (mIsAddAddressWater && mIsAddTimeWater) {
                        if (TextUtils.isEmpty(mAddress)) {
                            // getNeedScaleX compares the file with 1280 to get a load scale, so
                            // large camera photos are decoded smaller before watermarking.
                            BitmapUtils.saveBitmapWithTimeAndAddressWater(BitmapUtils.rotateBitmap(BitmapUtils.loadOuterImageByScale(originPath, BitmapUtils.getNeedScaleX(originPath, 1280)), degree, false),//加多一个UI型的时间地址水印
                                    finalPath, Bitmap.CompressFormat.JPEG, locationCallBack());
                            // Returning skips the listener call below; the path is delivered later
                            // by locationCallBack once the save reports success.
                            return;
                        } else {
                            // The address is known, so no callback is passed and the path is
                            // delivered after this chain ends.
                            BitmapUtils.saveBitmapWithTimeAndLocatedAddressWater(BitmapUtils.rotateBitmap(BitmapUtils.loadOuterImageByScale(originPath, BitmapUtils.getNeedScaleX(originPath, 1280)), degree, false),//加多一个UI型的时间地址水印
                                    finalPath, mAddress, Bitmap.CompressFormat.JPEG, null);
                        }
                    } else if(mIsAddAddressWater) {
                        if (TextUtils.isEmpty(mAddress)) {
                            BitmapUtils.saveBitmapWithAddressWater(BitmapUtils.rotateBitmap(BitmapUtils.loadOuterImageByScale(originPath, BitmapUtils.getNeedScaleX(originPath, 1280)), degree, false),//加多一个UI型的地址水印
                                    finalPath, Bitmap.CompressFormat.JPEG, locationCallBack());
                            return;
                        } else {
                            BitmapUtils.saveBitmapPreAddressWater(BitmapUtils.rotateBitmap(BitmapUtils.loadOuterImageByScale(originPath, BitmapUtils.getNeedScaleX(originPath, 1280)), degree, false),//加多一个UI型的地址水印
                                    finalPath, mAddress, Bitmap.CompressFormat.JPEG, null);
                        }
                    } else if(mIsAddTimeWater) {
                        // Time-only watermarks need no address, so this save finishes before the
                        // listener call below.
                        BitmapUtils.saveBitmapWithTimeWater(BitmapUtils.rotateBitmap(BitmapUtils.loadOuterImageByScale(originPath, BitmapUtils.getNeedScaleX(originPath, 1280)), degree, false),//加多一个UI型的时间水印
                                finalPath, Bitmap.CompressFormat.JPEG, null);
                    } else {
                        BitmapUtils.saveBitmap(BitmapUtils.rotateBitmap(BitmapUtils.loadOuterImageByScale(originPath, BitmapUtils.getNeedScaleX(originPath, 1280)), degree, false),
                                finalPath, Bitmap.CompressFormat.JPEG);
                    }
                } else {
                    // This branch repeats the four watermark cases of OPEN_SYSTEM_CAMERA but skips
                    // rotation, so photos from OPEN_CAMERA keep whatever orientation the file
                    // has.
                    if (mIsAddAddressWater && mIsAddTimeWater) {
                        if (TextUtils.isEmpty(mAddress)) {
                            BitmapUtils.saveBitmapWithTimeAndAddressWater(BitmapUtils.loadOuterImageByScale(originPath, BitmapUtils.getNeedScaleX(originPath, 1280)),//加多一个UI型的时间地址水印
                                    finalPath, Bitmap.CompressFormat.JPEG, locationCallBack());
                            return;
                        } else {
                            BitmapUtils.saveBitmapWithTimeAndLocatedAddressWater(BitmapUtils.loadOuterImageByScale(originPath, BitmapUtils.getNeedScaleX(originPath, 1280)),//加多一个UI型的时间地址水印
                                    finalPath, mAddress, Bitmap.CompressFormat.JPEG, null);
                        }
                    } else if (mIsAddAddressWater) {
                        if (TextUtils.isEmpty(mAddress)) {
                            BitmapUtils.saveBitmapWithAddressWater(BitmapUtils.loadOuterImageByScale(originPath, BitmapUtils.getNeedScaleX(originPath, 1280)),//加多一个UI型的地址水印
                                    finalPath, Bitmap.CompressFormat.JPEG, locationCallBack());
                            return;
                        } else {
                            BitmapUtils.saveBitmapPreAddressWater(BitmapUtils.loadOuterImageByScale(originPath, BitmapUtils.getNeedScaleX(originPath, 1280)),//加多一个UI型的地址水印
                                    finalPath, mAddress, Bitmap.CompressFormat.JPEG, null);
                        }
                    } else if (mIsAddTimeWater) {
                        BitmapUtils.saveBitmapWithTimeWater(BitmapUtils.loadOuterImageByScale(originPath, BitmapUtils.getNeedScaleX(originPath, 1280)),//加多一个UI型的时间水印
                                finalPath, Bitmap.CompressFormat.JPEG, null);

                    } else {
                        BitmapUtils.saveBitmap(BitmapUtils.loadOuterImageByScale(originPath, BitmapUtils.getNeedScaleX(originPath, 1280)),
                                finalPath, Bitmap.CompressFormat.JPEG);
                    }
                }

                // Reached only by the branches that did not return early, that is, every case
                // where no address lookup is pending.
                if (mOnMediaDataComeBackListener != null) {
                    mOnMediaDataComeBackListener.onMediaDataCallBack(finalPath);
                }

            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {//从PictureSelector图片库中返回路径
            // 图片、视频、音频选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Crop is on in every PictureSelector image launch here, so the crop output is
            // preferred, and getPath is the fallback when no crop file was made.
            String path = null;
            if (selectList.size() > 0) {
                path = selectList.get(0).getCutPath();
                if (path == null || path.isEmpty()){
                    path = selectList.get(0).getPath();
                }
            }
            // An empty selection, or one with no usable path, ends without any listener call.
            if (path == null) {
                return;
            }

            // Rotation is read from the selected file itself, whether it is the crop output or the
            // original.
            int degree = BitmapUtils.getRotateDegree(path);
            finalPath = SystemUtils.APP_CACHE_DIR + "selected_media_file_" + SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmssSSS") + ".jpg";//保存在缓存文件夹中时间+地址水印的图片
            if (mIsAddAddressWater && mIsAddTimeWater) {
                if (TextUtils.isEmpty(mAddress)) {
                    BitmapUtils.saveBitmapWithTimeAndAddressWater(BitmapUtils.rotateBitmap(BitmapUtils.loadOuterImageByScale(path, BitmapUtils.getNeedScaleX(path, 1280)), degree, false),//加多一个UI型的时间地址水印
                            finalPath, Bitmap.CompressFormat.JPEG, locationCallBack());
                    return;
                } else {
                    BitmapUtils.saveBitmapWithTimeAndLocatedAddressWater(BitmapUtils.rotateBitmap(BitmapUtils.loadOuterImageByScale(path, BitmapUtils.getNeedScaleX(path, 1280)), degree, false),//加多一个UI型的时间地址水印
                            finalPath, mAddress, Bitmap.CompressFormat.JPEG, null);
                }
            } else if(mIsAddAddressWater) {
                if (TextUtils.isEmpty(mAddress)) {
                    BitmapUtils.saveBitmapWithAddressWater(BitmapUtils.rotateBitmap(BitmapUtils.loadOuterImageByScale(path, BitmapUtils.getNeedScaleX(path, 1280)), degree, false),//加多一个UI型的地址水印
                            finalPath, Bitmap.CompressFormat.JPEG, locationCallBack());
                    return;
                } else {
                    BitmapUtils.saveBitmapPreAddressWater(BitmapUtils.rotateBitmap(BitmapUtils.loadOuterImageByScale(path, BitmapUtils.getNeedScaleX(path, 1280)), degree, false),//加多一个UI型的地址水印
                            finalPath, mAddress, Bitmap.CompressFormat.JPEG, null);
                }
            } else if(mIsAddTimeWater) {
                BitmapUtils.saveBitmapWithTimeWater(BitmapUtils.rotateBitmap(BitmapUtils.loadOuterImageByScale(path, BitmapUtils.getNeedScaleX(path, 1280)), degree, false),//加多一个UI型的时间水印
                        finalPath, Bitmap.CompressFormat.JPEG, null);
            } else {
                BitmapUtils.saveBitmap(BitmapUtils.rotateBitmap(BitmapUtils.loadOuterImageByScale(path, BitmapUtils.getNeedScaleX(path, 1280)), degree, false),
                        finalPath, Bitmap.CompressFormat.JPEG);
            }

            //删除多余的裁剪图片
            File originFile = new File(path);
            // Only a crop output is deleted, since the source photo may be the user's own gallery
            // image. The early-return address branches above exit before this line, so their crop
            // file stays.
            if (originFile.exists() && path.equals(selectList.get(0).getCutPath())) {
                originFile.delete();
            }

            if (mOnMediaDataComeBackListener != null) {
                mOnMediaDataComeBackListener.onMediaDataCallBack(finalPath);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {//从PictureSelector视频返回
            // 图片、视频、音频选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Request code 2 comes from openVideoByPictureSelector and chooseVideoWithCamera. Only
            // the first item is used, and the listener must also be an OnVideoDataComeBackListener
            // for the cast below.
            if (selectList != null
                    && mOnMediaDataComeBackListener != null
                    && selectList.size() > 0) {

                // On Android 10 and later this is a copy inside the app package, not the picked
                // file.
                String filePath = processCallBackData(selectList.get(0).getPath());

                MyLocalMedia myLocalMedia = new MyLocalMedia();
                myLocalMedia.setPath(filePath);
                // Duration comes from PictureSelector's own media entry, not from reading the
                // file.
                myLocalMedia.setDuration(selectList.get(0).getDuration());
                ((OnVideoDataComeBackListener) mOnMediaDataComeBackListener).onVideoDataCallBack(myLocalMedia);
            }
        } else if (requestCode == ActivityHelper.OPEN_FILE && resultCode == Activity.RESULT_OK) {//返回文件
            if (data == null) {
                return;
            }
            // The returned content URI is resolved and, on Android 10 and later, copied; a null
            // resolution gives an empty string, which is still passed to the listener.
            String filePath = processCallBackData(data.getData());
            if (mOnMediaDataComeBackListener != null) {
                mOnMediaDataComeBackListener.onMediaDataCallBack(filePath);
            }
        } else if (requestCode == ActivityHelper.OPEN_VIDEO && resultCode == Activity.RESULT_OK) {//拍摄视频
            if (mOnMediaDataComeBackListener != null) {
                // The copy path goes to the listener, but the duration below is read from the
                // original capture file.
                String filePath = processCallBackData(videoOriginPath);

                MyLocalMedia myLocalMedia = new MyLocalMedia();
                myLocalMedia.setPath(filePath);
                myLocalMedia.setDuration(getLocalvideoDuration(videoOriginPath));
                ((OnVideoDataComeBackListener) mOnMediaDataComeBackListener).onVideoDataCallBack(myLocalMedia);
            }
        }
    }

    /**
     * 获取视频时长
     * @param filePath 文件路径，例如外置sd卡路径（filePath形式如下：mnt/external_sd/video.mp4）
     * @return 视频时长，如果获取失败，返回值 0
     */
    public long getLocalvideoDuration(String filePath){
        //1.创建媒体播放器对象
        MediaPlayer mediaPlayer = new MediaPlayer();

        // prepare runs synchronously, and getDuration gives milliseconds; finally releases the
        // player on the return path too.
        try {
            //2.将我们的视频文件设置到媒体播放器里
            mediaPlayer.setDataSource(filePath);

            //3.准备
            mediaPlayer.prepare();

            //4.通过mediaPlayer得到视频播放时长。
            return mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //释放资源
            mediaPlayer.release();
        }
        // Reached only after an IOException; other exceptions from the player pass out after the
        // release in finally.
        return 0L;
    }

    /**
     * 带有地址的拍摄完成后返回，携带地址
     */
    private MyBaseHttpHelper.OnHttpFinishCallback locationCallBack() {
        // A new callback for each pending save; it reads finalPath when it fires, not when it was
        // created.
        return new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onSuccess(Object o) {
                // Only the exact string 成功 counts as success; any other value delivers nothing.
                if ("成功".equals(o) && mOnMediaDataComeBackListener != null) {
                    mOnMediaDataComeBackListener.onMediaDataCallBack(finalPath);
                }
            }

            @Override
            public void onError(String errStr) {
                // Errors are shown through the top activity's onError only when it is a
                // MyBaseActivity; otherwise they are dropped, and the media listener is never
                // told.
                if (SoulPermission.getInstance().getTopActivity() instanceof MyBaseActivity) {
                    ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError(errStr);
                }
            }

            @Override
            public void onHttpStart() {

            }

            @Override
            public void onFinish() {

            }
        };
    }

    /**
     * 处理返回数据。
     * 1. null判断。
     * 2. 外置sd卡的情况
     * @param filePath 文件路径
     * @return 经过处理的文件路径，如果不需要处理则原路返回
     */
    public String processCallBackData(String filePath) {
        // Wraps a plain path as a file URI so both overloads share one resolution and copy step.
        return processCallBackData(Uri.fromFile(new File(filePath)));
    }

    /**
     * 处理返回数据。
     * 1. null判断。
     * 2. 外置sd卡的情况
     * @param uri 返回的数据
     * @return 经过处理的文件路径，如果不需要处理则原路返回
     */
    public String processCallBackData(Uri uri) {
        // Null yields an empty string rather than null, so listeners get a non-null path.
        if (uri == null) {
            return "";
        }

        // FileUtils.getPath turns the URI into a filesystem path; when that fails the result is
        // again an empty string.
        String filePath = FileUtils.getPath(getContext(), uri);
        if (filePath == null) {
            return "";
        }
        // API 29 is Android 10, where scoped storage applies; the file is copied into the app
        // package under a timestamped folder name, keeping its original file name.
        if (Build.VERSION.SDK_INT >= 29) {
            File dstFile = FileUtils.createFile(getContext(), "ChoosedMediaFile" + SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmssSSS"), new File(filePath).getName());
            Uri dstUri = Uri.fromFile(dstFile);
            FileUtils.copyExternalFileToAppPackage(uri, dstUri, getContext());
            // The destination was built with Uri.fromFile, so getPath yields a plain filesystem
            // path.
            filePath = dstUri.getPath();
        }

        return filePath;
    }

    /**
     * 弹出选择照片框，在拍摄照片或相册图库上选择。
     */
    public void showPictureChoosePopWin(Activity activity) {
        // Camera photos taken here go through openCamera and so come back with OPEN_SYSTEM_CAMERA.
        // Gallery picks come back through PictureConfig.CHOOSE_REQUEST, where they are watermarked
        // and the crop file, if any, is deleted.
        new PicPickerPopWin.Builder(activity, new PicPickerPopWin.OnPickerListener() {
            // Photos taken here go through the system camera flow, not PictureSelector.
            @Override
            public void onPickPicFromCamera() {
                openCamera(activity, MediaStore.ACTION_IMAGE_CAPTURE);
            }

            @Override
            public void onPickPicFromGallery() {
                // Single selection with cropping and no camera tile; the crop output is what the
                // result handler prefers.
                PictureSelector.create(SelectMediaFileFragment.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(false)// 是否显示拍照按钮
                        .enableCrop(true)// 是否裁剪
                        .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                        .previewImage(true)// 是否可预览图片
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .circleDimmedLayer(false)// 是否设置圆形裁剪。默认false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }).build().showPopWin(activity);
    }

    /**
     * 拍摄
     */
    public void openCamera(Activity activity, String action) {
        // 跳转到系统带的相机应用:
        Intent intent = new Intent();
        // mAction is saved so the target file and the request code match the action; video uses
        // OPEN_VIDEO and everything else OPEN_SYSTEM_CAMERA.
        mAction = action;
        // The action goes into the intent as it is; only video capture is special-cased below.
        intent.setAction(mAction);
        // Video writes to videoOriginPath and every other action writes to originPath.
        File file = new File(mAction.equals(MediaStore.ACTION_VIDEO_CAPTURE) ? videoOriginPath : originPath);
        // Removing the old file means the file read back after the result comes from this capture.
        if (file.exists()) {
            file.delete();
        }
        // From Android 7.0 a file URI passed to another app is rejected, so a FileProvider content
        // URI is built; the file is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                file.createNewFile();
                // The authority is the package name plus .fileprovider and has to match a provider
                // declared by the app.
                Uri imageUri = FileProvider.getUriForFile(activity.getApplicationContext(), SystemUtils.getPackageName() + ".fileprovider", file);
                // Lets the camera app write into the content URI it receives.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Before Android 7.0 a plain file URI is passed; the video limits below are set only
            // on this path.
            Uri imageUri = Uri.fromFile(file);
            if (mAction.equals(MediaStore.ACTION_VIDEO_CAPTURE)) {
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);//拍摄质量：0为低
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5491520L);//视频大小上限
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 45);//持续时间上限（秒）
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }

        // Every action other than video capture returns with request code OPEN_SYSTEM_CAMERA, which the result
        // handler treats as a photo.
        startActivityForResult(intent, mAction.equals(MediaStore.ACTION_VIDEO_CAPTURE) ? ActivityHelper.OPEN_VIDEO : ActivityHelper.OPEN_SYSTEM_CAMERA);//参数是请求码
    }

    /**
     * 拍摄视频
     */
    public void openVideo(Activity activity) {
        // Same flow as photo capture; the action makes openCamera use videoOriginPath and
        // OPEN_VIDEO.
        openCamera(activity, MediaStore.ACTION_VIDEO_CAPTURE);
    }

    /**
     * Camera
     */
    public void openCameraByPictureSelector() {
        // Its result comes back as CHOOSE_REQUEST, so the photo takes the same crop, rotate and
        // watermark path as gallery picks.
        PictureSelector.create(SelectMediaFileFragment.this)
                .openCamera(PictureMimeType.ofImage())
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(true)// 是否裁剪
                .compress(true) //是否压缩
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .previewImage(true)// 是否可预览图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否设置圆形裁剪。默认false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * video
     */
    public void openVideoByPictureSelector() {
        // Records for at most mSecond seconds, so setVideoMaxSecond must be called before this;
        // the result comes back under request code 2.
        PictureSelector.create(SelectMediaFileFragment.this)
                .openCamera(PictureMimeType.ofVideo())
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)// 是否显示拍照按钮
                .recordVideoSecond(mSecond)
                .compress(true) //是否压缩
                .enableCrop(true)// 是否裁剪
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .previewImage(true)// 是否可预览图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否设置圆形裁剪。默认false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .forResult(2);
    }

    /**
     * 从相册中选择图片
     */
    public void choosePictureWithCamera() {
        // Gallery with a camera tile; a pick or a new photo both come back as CHOOSE_REQUEST and
        // are watermarked.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(true)// 是否裁剪
                .compress(true)
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .previewImage(true)// 是否可预览图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否设置圆形裁剪。默认false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * video
     */
    public void chooseVideoWithCamera() {
        // mSecond limits both recording length and which existing videos can be picked; the result
        // comes back under request code 2.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .recordVideoSecond(mSecond)
                .videoMaxSecond(mSecond)
                .compress(true)
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(true)// 是否裁剪
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .previewImage(true)// 是否可预览图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否设置圆形裁剪。默认false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .forResult(2);//结果回调onActivityResult code
    }

    /**
     * Opens any openable content of any MIME type.
     */
    public void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // OPEN_FILE comes back without watermarking and is passed through processCallBackData.
        startActivityForResult(intent, ActivityHelper.OPEN_FILE);
    }


    @Override
    public void onDestroy() {
        // This clears the static listener shared by all instances, unless another live instance has
        // set its own since.
        if (mOnMediaDataComeBackListener != null && mOnMediaDataComeBackListener == mOwnListener) {
            // Cleared only when the shared listener is still the one this instance set.
            mOnMediaDataComeBackListener = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces the shared static listener, so it changes where results from every instance go.
     */
    public void setPictureDataComeBackListener(OnMediaDataComeBackListener onPictureDataComeBackListener) {
        SelectMediaFileFragment.mOnMediaDataComeBackListener = onPictureDataComeBackListener;
        mOwnListener = onPictureDataComeBackListener;
    }

    /**
     * Changes only the address flag and keeps any address set before.
     */
    public void isAddAddressWater(boolean isAddWater) {
        mIsAddAddressWater = isAddWater;
    }

    /**
     * With an empty address the address branches wait for locationCallBack before delivering.
     */
    public void isAddAddressWater(boolean isAddWater, String address) {
        mIsAddAddressWater = isAddWater;
        mAddress = address;
    }

    /**
     * Read only when a PictureSelector video launch is built; it does not affect openVideo.
     */
    public void setVideoMaxSecond(int second) {
        mSecond = second;
    }

    /**
     * The three values together pick one of the four save variants in onActivityResult, and an
     * empty address picks the callback variants.
     */
    public void isAddWater(boolean isAddAddress, String address, boolean isAddTime) {
        mIsAddAddressWater = isAddAddress;
        mAddress = address;
        mIsAddTimeWater = isAddTime;
    }
}
