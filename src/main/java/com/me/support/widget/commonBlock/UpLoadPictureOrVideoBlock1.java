/*
 * Shows a horizontally scrolling row of picture and video tiles followed by a plus tile, and keeps
 * that row in step with objects stored through OssHelper. Tapping the plus tile asks for storage
 * and camera permissions. It then opens a camera, a picker or a two-item dialog, depending on
 * mOpenType. A chosen file is uploaded under a random key prefix, and on success a tile is added
 * on the view's thread and listeners receive the comma-joined key string. Each tile's tag holds
 * its MyLocalMedia, and getMediaOssKeyStr, getFillStr, the delete icons and the plus-tile limit
 * all read from mMediaContainer's children. handlerUrlFromNet rebuilds tiles from a saved key
 * string by fetching temporary URLs.
 */
package com.me.support.widget.commonBlock;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnMediaDataComeBackListener;
import com.obdetix.service.activity.work.fragment.takePicture.OnVideoDataComeBackListener;
import com.obdetix.service.activity.work.fragment.takePicture.SelectMediaFileFragment;
import com.obdetix.service.entity.MalfunctionInfo;
import com.obdetix.service.helper.OssHelper;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.me.support.R;
import com.me.support.app.MyApplication;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.entity.MyLocalMedia;
import com.me.support.helper.UserHelper;
import com.me.support.media.MediaHandler;
import com.me.support.media.controller.ImageController;
import com.me.support.media.controller.VideoController;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.FileUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.RandomUtils;
import com.me.support.widget.PercentRelativeLayout;
import com.me.support.widget.malfunction.MalfunctionFunctionDialog;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Media tiles live in mMediaContainer, while the plus tile sits beside that container inside
 * mLinearLayout, so it is never counted or tagged as media.
 */
public class UpLoadPictureOrVideoBlock1 extends BaseBlock implements IDisenableClick{
    private String mHandleUrlStr;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLinearLayout;
    private MalfunctionFunctionDialog mPictureOrVideoDialog;
    private DialogItemClickListener mDialogItemClickListener;
    private ItemClickListener mItemClickListener;
    /**
     * Only changes the hint text under the plus tile through setBottomText; it does not change
     * what a tap opens.
     */
    private boolean mSelectPictureWithCamera = false;
    private boolean mOnlyOpenCamera = false;
    private TextView textView;
    /**
     * The three watermark fields are handed to the picture fragment in getSelectMediaFileFragment;
     * the video flow does not use them.
     */
    private boolean mIsAddAddressWater = false;
    private boolean mIsAddTimeWater = false;
    private String mAddress = "";
    /**
     * Gates the plus tile's click and decides whether delete icons are shown.
     */
    private boolean mEnableClick = true;
    /**
     * Maximum video length handed to the picker fragment; default 5.
     */
    private int mSecond = 5;
    /**
     * Last comma-joined key string, set after a restore, after a picture upload when a selection
     * listener is present, and after a delete.
     */
    String mUrlStr = "";
    private String[] urlArr = {};
    private boolean mIsHandledUrl = false;

    /**
     * The plus tile stays visible only while the tile count is below this value. With the default
     * 5, adding the fifth tile makes the count 5, and 5 < 5 is false, so the plus tile hides.
     * handlerUrlFromNet does not check this cap before adding tiles.
     */
    int upLoadedNum = 5;
    /**
     * Read by requestPermission when the plus tile is tapped, and by the dialog handler at click
     * time.
     */
    private OpenType mOpenType = OpenType.ONLY_OPEN_CAMERA;
    public enum OpenType{
        ONLY_OPEN_CAMERA,//只需拍照
        CHOOSE_PICTURE_WITH_CAMERA,//从图库选择图片还可以拍照
        ONLY_OPEN_VIDEO,//只需录制视频
        CHOOSE_VIDEO_WITH_CAMERA,//从视频库选择视频还可以拍摄视频
        CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA,//从图库选择图片还可以拍照,也可从视频库选择视频还可以拍摄视频
        OPEN_CAMERA_AND_VIDEO,//拍照和录制视频都要
    }
    /**
     * When true, the bottom dialog gets a third entry whose tap is forwarded to
     * mItemClickListener.
     */
    private boolean isShowOnLineGenerateReport = false;

    /**
     * Only stores the cap; plus-tile visibility is re-evaluated at the next add, delete or
     * setEnableClick.
     */
    public UpLoadPictureOrVideoBlock1 setUpLoadedNum(int upLoadedNum) {
        this.upLoadedNum = upLoadedNum;
        return this;
    }

    public int getUpLoadedNum() {
        return upLoadedNum;
    }

    /**
     * 提供给各个页面实现
     */
    public interface DialogItemClickListener{
        /**
         * Receives the label of every dialog entry tapped, before this block runs its own handling
         * of that entry.
         */
        void onDialogItemClickListener(String str);
    }

    public UpLoadPictureOrVideoBlock1(Context context) {
        this(context, null);
    }

    public UpLoadPictureOrVideoBlock1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpLoadPictureOrVideoBlock1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the same 0.35 width fraction as the scroll area's height, so the block keeps its
        // height while it has no tiles.
        setMinimumHeight(DensityUtils.widthPercentToPix(0.35f));
        initView();
    }


    @Override
    public String getFillStr() {
        // The logging walks the tiles without changing any state.
        LogUtils.e("mUrlStr22-->"+mUrlStr);
        LogUtils.e("mUrlStr22-->"+mMediaContainer.getChildCount());
        for (int i = 0; i < mMediaContainer.getChildCount(); i++) {
            LogUtils.e("name22-->" + mMediaContainer.getChildAt(i).getClass().getSimpleName());
        }
        // Any tile counts, including one whose temporary URL is still loading or has failed; no
        // tiles gives an empty string.
        return mMediaContainer.getChildCount() > 0 ? "已添加" : "";
    }

    /**
     * Builds scroll view → mLinearLayout → [mMediaContainer, plus tile]. The plus tile is added
     * last, so new tiles appended to mMediaContainer appear before it and it stays at the end of
     * the row.
     */
    private void initView() {
        mHorizontalScrollView = new HorizontalScrollView(getContext());
        mHorizontalScrollView.setHorizontalScrollBarEnabled(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.height = DensityUtils.widthPercentToPix(0.35f);
        addView(mHorizontalScrollView, layoutParams);

        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLinearLayout.setLayoutParams(linearLayoutParams);
        mHorizontalScrollView.addView(mLinearLayout);

        mMediaContainer = new LinearLayout(getContext());
        mMediaContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mediaContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mMediaContainer.setLayoutParams(mediaContainerParams);
        mLinearLayout.addView(mMediaContainer);

        mLinearLayout.addView(addPlusView());
    }
    /**
     * 将+号作为一个View，不作为数据添加
     */
    PercentRelativeLayout mPlusRelativeLayout;
    private View addPlusView() {
        // Stored in a field because every add, delete and setEnableClick toggles its visibility.
        mPlusRelativeLayout = new PercentRelativeLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setId(View.generateViewId());
        mPlusRelativeLayout.addView(imageView);
        // Tagged "plus"; getMediaOssKeyStr skips String tags, so a child like this is never read
        // as media.
        mPlusRelativeLayout.setTag("plus");

        textView = new TextView(getContext());
        textView.setTextSize(DensityUtils.widthPercentToPix(0.012));
        textView.setTextColor(getContext().getResources().getColor(R.color.cancel_btn_bg));
        setBottomText(textView);
        mPlusRelativeLayout.addView(textView);

        // The params are read only after addView, because the parent assigns them during addView;
        // the cast relies on them being RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, imageView.getId());
        layoutParams.setMargins(0, DensityUtils.widthPercentToPix(0.01), 0, 0);
        imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.25f);
        imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.25f);
        ((ViewGroup.MarginLayoutParams)imageView.getLayoutParams()).setMargins(DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03),0);
        imageView.setBackgroundResource(R.drawable.feedback_add_shape);
        imageView.setImageResource(R.drawable.feedback_add);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Ignored while clicks are disabled; otherwise permissions are checked before anything
        // opens.
        imageView.setOnClickListener(view -> {
            if (!mEnableClick)return;
            requestPermission(isShowOnLineGenerateReport);
        });

        return mPlusRelativeLayout;
    }

    private void setBottomText(TextView textView) {
        // mOnlyOpenCamera takes precedence. Otherwise mSelectPictureWithCamera picks the
        // picture-only hint over the picture-or-video hint.
        String str = mSelectPictureWithCamera ? "请上传图片" : "请上传图片或视频";
        textView.setText(mOnlyOpenCamera ? "请拍照" : str);
    }



    /**
     * 添加一张图片；本地路径为空时通过 OSS key 获取临时地址加载
     */
    private void addImageView(MyLocalMedia myLocalMedia, boolean isScrollToEnd) {
        // Each image tile is a wrapper 0.31 wide and high holding a 0.28 image with 0.03 margins,
        // and later a delete icon.
        PercentRelativeLayout percentRelativeLayout = new PercentRelativeLayout(getContext());
        // The duration is set on the passed media itself before it becomes the tile's tag.
        myLocalMedia.setDuration(-1);
        percentRelativeLayout.setTag(myLocalMedia);
        ImageView imageView = new ImageView(getContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DensityUtils.widthPercentToPix(0.31);
        layoutParams.height = DensityUtils.widthPercentToPix(0.31);
        percentRelativeLayout.addView(imageView, layoutParams);
        // The tile joins the container right away, before any remote load, so the tile count and
        // plus visibility already include it while a temporary URL is pending.
        mMediaContainer.addView(percentRelativeLayout);

        imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.28);
        imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.28);
        ((ViewGroup.MarginLayoutParams)imageView.getLayoutParams()).setMargins(DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03));
        // An empty path means the tile is being restored from a key, so the image comes from a
        // temporary URL. If both the path and the key are empty, the tile stays blank with no
        // listeners and no delete icon.
        if (TextUtils.isEmpty(myLocalMedia.getPath())){
            if (!TextUtils.isEmpty(myLocalMedia.getOssKey())){
                OssHelper.getTempUrl(myLocalMedia.getOssKey(), new OssHelper.UrlCallback() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e("getTempUrl--onSuccess-->"+s);
                        // Used only for display and preview; the tile's tag keeps the original
                        // media, so getMediaOssKeyStr still returns the object key and not the
                        // URL.
                        MyLocalMedia tempUrlMedia = new MyLocalMedia();
                        tempUrlMedia.setPath(s);
                        // A tap loads the full drawable through xUtils and previews it over the
                        // top activity; load errors and cancellation are ignored, so the tap then
                        // does nothing visible.
                        imageView.setOnClickListener(view -> {
                            x.image().loadDrawable(tempUrlMedia.getPath(), BitmapUtils.getBgImageOption(), new Callback.CommonCallback<Drawable>() {

                                @Override
                                public void onSuccess(Drawable drawable) {
                                    MyApplication.instance.previewImage(view, drawable, SoulPermission.getInstance().getTopActivity());
                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {

                                }

                                @Override
                                public void onCancelled(Callback.CancelledException e) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });

                        });
                        imageView.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // A long press hands the image address to MediaHandler's selection
                                // dialog.
                                MediaHandler.showMediaSelectDialog(new ImageController(tempUrlMedia.getPath()));
                                return true;
                            }
                        });

                        x.image().bind(imageView, tempUrlMedia.getPath(), BitmapUtils.getImageOptions(ImageView.ScaleType.CENTER_CROP));
                        // The delete icon arrives only with the URL, so the tile's child count
                        // goes from 1 to 2 later; setEnableClick depends on these counts.
                        addDeleteImg(percentRelativeLayout);
                        if (isScrollToEnd){
                            scrollToEnd();
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        // On failure the blank tile stays and still counts toward the cap and
                        // getFillStr.
                        LogUtils.e("getTempUrl--onFailed-->"+s);

                    }
                });
            }
        }else {
            // Local branch: the same click, long-press and bind behaviour, but using the file path
            // directly and without waiting.
            imageView.setOnClickListener(view -> {
                x.image().loadDrawable(myLocalMedia.getPath(), BitmapUtils.getBgImageOption(), new Callback.CommonCallback<Drawable>() {

                    @Override
                    public void onSuccess(Drawable drawable) {
                        MyApplication.instance.previewImage(view, drawable, SoulPermission.getInstance().getTopActivity());
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            });
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MediaHandler.showMediaSelectDialog(new ImageController(myLocalMedia.getPath()));
                    return true;
                }
            });

            x.image().bind(imageView, myLocalMedia.getPath(), BitmapUtils.getImageOptions(ImageView.ScaleType.CENTER_CROP));
            addDeleteImg(percentRelativeLayout);
            if (isScrollToEnd){
                scrollToEnd();
            }
        }

        // Recomputed after each add so that the plus tile disappears once the cap is reached.
        mPlusRelativeLayout.setVisibility((mMediaContainer.getChildCount()< upLoadedNum) ? VISIBLE : GONE);
    }

    /**
     * Each video tile ends up with three children in this order: thumbnail, duration bar, delete
     * icon. setEnableClick relies on index 2 being the delete icon.
     */
    private void addVideoImageView(MyLocalMedia myLocalMedia, boolean isScrollToEnd) {
        PercentRelativeLayout percentRelativeLayout = new PercentRelativeLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        percentRelativeLayout.addView(imageView);
        percentRelativeLayout.setTag(myLocalMedia);
        // As with images, the tile is counted before the remote thumbnail arrives.
        mMediaContainer.addView(percentRelativeLayout);

        if (TextUtils.isEmpty(myLocalMedia.getPath())){
            if (!TextUtils.isEmpty(myLocalMedia.getOssKey())){
                OssHelper.getTempUrl(myLocalMedia.getOssKey(), new OssHelper.UrlCallback() {
                    @Override
                    public void onSuccess(String s) {
                        MyLocalMedia tempUrlMedia = new MyLocalMedia();
                        tempUrlMedia.setPath(s);
                        // A duration of 0 makes addVideoTotalLength show an empty label, since a
                        // restored key carries no length.
                        tempUrlMedia.setDuration(0);
                        imageView.setId(R.id.iv_location);
                        // Sizing happens only once the URL is known, so a tile whose URL fetch
                        // fails keeps the default params of a bare child.
                        imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.28);
                        imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.28);
                        ((ViewGroup.MarginLayoutParams)imageView.getLayoutParams()).setMargins(DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03));

                        imageView.setOnClickListener(view -> MyApplication.instance.playVideo(tempUrlMedia.getPath(), SoulPermission.getInstance().getTopActivity()));
                        imageView.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                MediaHandler.showMediaSelectDialog(new VideoController(tempUrlMedia.getPath()));
                                return true;
                            }
                        });
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The thumbnail is drawn by Glide from the remote URL or local file.
                        showImageWithLoading(tempUrlMedia, imageView);

                        addVideoTotalLength(percentRelativeLayout,tempUrlMedia.getDuration());
                        addDeleteImg(percentRelativeLayout);
                        if (isScrollToEnd){
                            scrollToEnd();
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        // The tile stays with just its thumbnail view, so its child count remains
                        // 1 and setEnableClick leaves it alone.
                        LogUtils.e("localMedia.errorStr-->--347-->"+s);
                    }
                });
            }
        }else {
            imageView.setId(R.id.iv_location);
            imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.28);
            imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.28);
            ((ViewGroup.MarginLayoutParams)imageView.getLayoutParams()).setMargins(DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03));

            imageView.setOnClickListener(view -> MyApplication.instance.playVideo(myLocalMedia.getPath(), SoulPermission.getInstance().getTopActivity()));
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    MediaHandler.showMediaSelectDialog(new VideoController(myLocalMedia.getPath()));
                    return true;
                }
            });
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            showImageWithLoading(myLocalMedia, imageView);

            // A local recording shows the duration stored on its media.
            addVideoTotalLength(percentRelativeLayout,myLocalMedia.getDuration());
            addDeleteImg(percentRelativeLayout);
            if (isScrollToEnd){
                scrollToEnd();
            }
        }

        mPlusRelativeLayout.setVisibility((mMediaContainer.getChildCount()< upLoadedNum) ? VISIBLE : GONE);
    }

    private void showImageWithLoading(MyLocalMedia myLocalMedia, ImageView imageView) {
        // The request is tied to the top activity's lifecycle and skips the memory cache. The same
        // placeholder is used while loading and on error.
        Glide.with(SoulPermission.getInstance().getTopActivity()).load(myLocalMedia.getPath())
                .apply(new RequestOptions().placeholder(R.drawable.icon_placeholder_video).error(R.drawable.icon_placeholder_video).skipMemoryCache(true))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtils.e("resource-->--onLoadFailed-->" + e.toString());
                        // Returning false from both callbacks lets Glide carry on with its normal
                        // handling: it sets the error drawable or the loaded image on the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtils.e("resource-->--onResourceReady-->" + drawable);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Builds the bar drawn over the bottom of the thumbnail. The thumbnail spans 0.03 to 0.31
     * vertically, and the bar's 0.25 top margin plus its 0.06 height puts it at 0.25 to 0.31.
     */
    private void addVideoTotalLength(PercentRelativeLayout percentRelativeLayout, long s) {
        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DensityUtils.widthPercentToPix(0.06);
        layoutParams.width = DensityUtils.widthPercentToPix(0.28);

        percentRelativeLayout.addView(textView, layoutParams);
        textView.setBackground((getContext().getResources().getDrawable(R.drawable.buybuybuy)));
        // A value of 0 leaves the text blank; any other value is formatted by DateUtils.timeParse.
        textView.setText(s==0?"":DateUtils.timeParse(s));
        textView.setTextColor(getContext().getResources().getColor(R.color.white));
        textView.setTextSize(DensityUtils.widthPercentToPix(0.012));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        StringUtils.modifyTextViewDrawable(textView, getContext().getResources().getDrawable(R.drawable.video_icon), 0);
        textView.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 8f));
        layoutParams.setMargins(DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.25f),DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03));
        textView.setLayoutParams(layoutParams);
    }

    private void requestPermission(boolean isShowOnLineGenerateReport) {

        // Read storage, write storage and camera must all be granted before any picker opens.
        Permissions permissions = Permissions.build(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {

                // The branch depends on mOpenType at the moment permissions come back.
                if (mOpenType == OpenType.ONLY_OPEN_CAMERA){
                    UpLoadPictureOrVideoBlock1.this.onlyOpenCamera();
                }else if (mOpenType == OpenType.CHOOSE_PICTURE_WITH_CAMERA){
                    UpLoadPictureOrVideoBlock1.this.choosePictureWithCamera();
                } else if (mOpenType == OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA){
                    UpLoadPictureOrVideoBlock1.this.showBottomPopWindow("选择图片", "选择视频", isShowOnLineGenerateReport);
                } else if (mOpenType == OpenType.OPEN_CAMERA_AND_VIDEO){
                    UpLoadPictureOrVideoBlock1.this.showBottomPopWindow("拍照片", "拍视频", isShowOnLineGenerateReport);
                }
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError(getResources().getString(R.string.UserDeniedPermission));
            }
        });
    }


    /**
     *  弹出popWindow,可以 选择图片或者视频
     */
    private void showBottomPopWindow(String title1, String title2, boolean isShowOnLineGenerateReport) {
        // The dialog and its entries are built only on the first call. Later calls reuse them, so
        // the labels and the optional third entry are fixed by the first open. For example, after
        // a first open as CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA, switching to OPEN_CAMERA_AND_VIDEO
        // still shows the picker labels. The handler reads mOpenType at click time, so a tap would
        // then call onlyOpenCamera.
        if (mPictureOrVideoDialog ==null){
            mPictureOrVideoDialog = new MalfunctionFunctionDialog(getContext());
            mPictureOrVideoDialog.show();
            List<MalfunctionInfo> list = new ArrayList<>();
            list.add(new MalfunctionInfo(title1));
            list.add(new MalfunctionInfo(title2));
            if (isShowOnLineGenerateReport){
                list.add(new MalfunctionInfo("在线填写出货表单"));
            }
            mPictureOrVideoDialog.setData(list);
            mPictureOrVideoDialog.setOnMoreFunctionClickListener(new MalfunctionFunctionDialog.OnMalFunctionClick() {
                @Override
                public void onMalFunctionClick(String functionName) {
                    // The outside listener sees the label before the block acts on it.
                    if (mDialogItemClickListener != null){
                        mDialogItemClickListener.onDialogItemClickListener(functionName);
                    }

                    // Both picture labels lead here; mOpenType then picks direct camera capture or
                    // picker-with-camera.
                    if (functionName.equals("选择图片") || functionName.equals("拍照片")){

                        if (mOpenType == OpenType.OPEN_CAMERA_AND_VIDEO){
                            onlyOpenCamera();
                        }else {
                            choosePictureWithCamera();
                        }

                    }else if (functionName.equals("选择视频") || functionName.equals("拍视频")){

                        // Both video labels lead here, choosing between direct recording and
                        // picker-with-recording in the same way.
                        if (mOpenType == OpenType.OPEN_CAMERA_AND_VIDEO){
                            onlyOpenVideo();
                        }else {
                            chooseVideoWithCamera();
                        }
                    }else if (functionName.equals("在线填写出货表单")){
                        // The third entry opens nothing here and is only forwarded.
                        if (mItemClickListener!=null){
                            mItemClickListener.onItemClickListener("在线填写出货表单");
                        }
                    }
                }
            });
        }
        if (!mPictureOrVideoDialog.isShowing()){
            mPictureOrVideoDialog.show();
        }

    }

    /**
     * Sets the length limit before opening, so the recorder starts with it.
     */
    private void onlyOpenVideo() {

        SelectMediaFileFragment selectMediaFileFragment = getVideoSelectMediaFileFragment();
        selectMediaFileFragment.setVideoMaxSecond(mSecond);
        selectMediaFileFragment.openVideoByPictureSelector();
    }

    private void chooseVideoWithCamera() {
        SelectMediaFileFragment selectMediaFileFragment = getVideoSelectMediaFileFragment();
        selectMediaFileFragment.setVideoMaxSecond(mSecond);
        selectMediaFileFragment.chooseVideoWithCamera();
    }

    private SelectMediaFileFragment getVideoSelectMediaFileFragment() {
        // Creates a picker fragment on the top activity. Its callback uploads the returned video
        // and adds a tile when the upload succeeds.
        SelectMediaFileFragment selectMediaFileFragment = (SelectMediaFileFragment) FragmentHelper.createSelectMediaFileFragment(SoulPermission.getInstance().getTopActivity(), new OnVideoDataComeBackListener(){
            @Override
            public void onVideoDataCallBack(MyLocalMedia localMedia) {
                // A missing media or path is dropped before onHttpStart, so no start or finish
                // callbacks fire.
                if (localMedia ==null || localMedia.getPath()==null){
                    return;
                }
                File file = new File(localMedia.getPath());
                String str = file.getName();
                // When the file name contains a dot, any commas in it become full-width commas.
                if (str.contains(".")){
                    str = str.replaceAll(",", "，");
                }
                // The key is a random prefix derived from the user's phone plus the file name, for
                // example prefix/clip.mp4.
                String objectKey = RandomUtils.genRandomKey(UserHelper.getUserTelephone()) + "/" + str;
                if (mOnHttpFinishCallback != null){
                    mOnHttpFinishCallback.onHttpStart();
                }
                // Upload order: onHttpStart, then putObject, then success or failure, each
                // followed by onFinish.
                OssHelper.putObject(objectKey, localMedia.getPath(), new OssHelper.PutObjCallback() {
                    @Override
                    public void onSuccess(String key) {

                        // Posted so that the views and listeners are touched on this view's thread
                        // whatever thread the upload callback runs on.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // The picked media itself becomes the tag. Its path is set, so
                                // addVideoImageView takes the local branch and shows it at once.
                                localMedia.setOssKey(key);
                                UpLoadPictureOrVideoBlock1.this.addVideoImageView(localMedia, true);
                                if (mOnHttpFinishCallback != null){
                                    mOnHttpFinishCallback.onSuccess(key);
                                    mOnHttpFinishCallback.onFinish();
                                }
                                if (mOnSelectedListener != null){
                                    mOnSelectedListener.onSelectedCallBack(getMediaOssKeyStr());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        // On failure no tile is added; the string resource id goes through
                        // onSuccess, followed by onFinish.
                        if (mOnHttpFinishCallback != null){
                            mOnHttpFinishCallback.onSuccess(R.string.Uploading_Failed);
                            mOnHttpFinishCallback.onFinish();
                        }

                    }
                });
            }

            @Override
            public void onMediaDataCallBack(String path) {

            }
        });
        return selectMediaFileFragment;
    }

    /**
     * Applies the video limit to the picture fragment as well, then opens the camera directly.
     */
    private void onlyOpenCamera() {

        SelectMediaFileFragment selectMediaFileFragment = getSelectMediaFileFragment();
        selectMediaFileFragment.setVideoMaxSecond(mSecond);
        selectMediaFileFragment.openCameraByPictureSelector();
    }

    private SelectMediaFileFragment getSelectMediaFileFragment() {
        // Creates a picker fragment on the top activity. Its callback uploads the returned picture
        // path and adds an image tile when the upload succeeds.
        SelectMediaFileFragment selectMediaFileFragment = (SelectMediaFileFragment) FragmentHelper.createSelectMediaFileFragment(SoulPermission.getInstance().getTopActivity(), new OnMediaDataComeBackListener(){
            @Override
            public void onMediaDataCallBack(String picturePath) {
                // An empty path is dropped before onHttpStart.
                if (TextUtils.isEmpty(picturePath)){
                    return;
                }
                File file = new File(picturePath);
                String str = file.getName();
                // Commas in the file name become full-width commas, so the comma-joined key string
                // can be split back into the same keys by handlerUrlFromNet.
                if (str.contains(",")){
                    str = str.replaceAll(",", "，");
                }
                String objectKey = RandomUtils.genRandomKey(UserHelper.getUserTelephone()) + "/" + str;
                if (mOnHttpFinishCallback != null){
                    mOnHttpFinishCallback.onHttpStart();
                }
                OssHelper.putObject(objectKey, picturePath, new OssHelper.PutObjCallback() {
                    @Override
                    public void onSuccess(String key) {

                        post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e("key-->"+key);
                                // A fresh media with the local path set makes addImageView bind
                                // the local file without requesting a temporary URL.
                                MyLocalMedia myLocalMedia = new MyLocalMedia();
                                myLocalMedia.setPath(picturePath);
                                myLocalMedia.setOssKey(key);
                                UpLoadPictureOrVideoBlock1.this.addImageView(myLocalMedia, true);
                                if (mOnHttpFinishCallback != null){
                                    mOnHttpFinishCallback.onSuccess(key);
                                    mOnHttpFinishCallback.onFinish();
                                }
                                if (mOnSelectedListener != null){
                                    LogUtils.e("getMediaOssKeyStr-->"+getMediaOssKeyStr());
                                    mOnSelectedListener.onSelectedCallBack(getMediaOssKeyStr());
                                    // Refreshed only inside the listener check, after the listener
                                    // has been told.
                                    mUrlStr = getMediaOssKeyStr();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (mOnHttpFinishCallback != null){
                            // The failure message travels through onSuccess, then onFinish; no
                            // tile is added.
                            mOnHttpFinishCallback.onSuccess(msg);
                            mOnHttpFinishCallback.onFinish();
                        }

                    }
                });
            }
        });
        // Watermark settings are applied before the fragment is returned, so they are in place
        // before the caller opens the camera or picker.
        selectMediaFileFragment.isAddWater(mIsAddAddressWater, mAddress, mIsAddTimeWater);
        return selectMediaFileFragment;
    }

    /**
     * Unlike onlyOpenCamera, no video limit is set here.
     */
    private void choosePictureWithCamera() {
        SelectMediaFileFragment selectMediaFileFragment = getSelectMediaFileFragment();
        selectMediaFileFragment.choosePictureWithCamera();
    }

    /**
     * Adds the delete icon at a 0.28 left margin, which places it near the top-right corner of the
     * image. The tag is read only at click time, so the icon always acts on its own tile.
     */
    final void addDeleteImg(PercentRelativeLayout mDeleteRelativeLayout) {
        ImageView deleteImg = new ImageView(getContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.widthPercentToPix(0.28);
        deleteImg.setLayoutParams(layoutParams);
        deleteImg.getLayoutParams().height = DensityUtils.widthPercentToPix(0.06);
        deleteImg.getLayoutParams().width = DensityUtils.widthPercentToPix(0.06);
        mDeleteRelativeLayout.addView(deleteImg);

        deleteImg.setImageResource(R.drawable.pictures_delete);
        deleteImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        deleteImg.setOnClickListener(view -> {

            MyLocalMedia myLocalMedia = (MyLocalMedia) mDeleteRelativeLayout.getTag();

            // A tile with a key deletes the remote object first and removes the tile only after
            // the store confirms.
            if (myLocalMedia!=null && myLocalMedia.getOssKey() !=null){
                OssHelper.deleteObject(myLocalMedia.getOssKey(), new OssHelper.DeleteObjCallback() {
                    @Override
                    public void onSuccess(String objectKey) {
                        mUrlStr = "";
                        // File type 2 marks a video, whose derived thumbnail key is deleted too,
                        // with no callback.
                        int fileType = FileUtils.checkFileType(objectKey);
                        // 视频还需删除对应的缩略图
                        if (fileType == 2){
                            OssHelper.deleteObject(OssHelper.transVideoKeyToThumbKey(objectKey), null);

                        }
                        // Removal, plus-tile update and listener notification run on this view's
                        // thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mMediaContainer.removeView(mDeleteRelativeLayout);
                                mPlusRelativeLayout.setVisibility((mMediaContainer.getChildCount()< upLoadedNum) ? VISIBLE : GONE);
                                if (mOnSelectedListener != null){
                                    mOnSelectedListener.onSelectedCallBack(getMediaOssKeyStr());
                                    mUrlStr = getMediaOssKeyStr();
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailed(String msg) {
                        // On failure the tile stays and the error goes to onError.
                        if (mOnHttpFinishCallback != null){
                            mOnHttpFinishCallback.onError(msg);
                        }
                    }
                });
            }else {
                // A tile without a key, or without a tag, is removed locally with no remote call.
                mMediaContainer.removeView(mDeleteRelativeLayout);

            }

        });
        // Uses mEnableClick as it is now; setEnableClick later toggles these icons by child
        // position.
        deleteImg.setVisibility(mEnableClick?VISIBLE:GONE);
    }


    public UpLoadPictureOrVideoBlock1 enableStar(boolean isRequire) {
        // Stores the required flag in the inherited isRequire field.
        this.isRequire = isRequire;
        return this;
    }

    public UpLoadPictureOrVideoBlock1 setVideoMaxSecond(int second) {
        // Read when a picker fragment is opened, so a change affects only later opens.
        this.mSecond = second;
        return this;
    }


    /**
     * Children are tile wrappers whose tags hold MyLocalMedia; getMediaOssKeyStr casts each
     * non-String tag to that type.
     */
    LinearLayout mMediaContainer;

    /**
     * 以逗号拼接所有媒体的 OSS key
     */
    public String getMediaOssKeyStr(){
        // Joins each tile's key with a comma and strips the trailing comma. For example, keys
        // a/1.jpg and b/2.mp4 give "a/1.jpg,b/2.mp4,", which becomes "a/1.jpg,b/2.mp4". No tiles
        // give an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0; i< mMediaContainer.getChildCount(); i++){
            if (((PercentRelativeLayout) mMediaContainer.getChildAt(i)).getTag() instanceof String){
                continue;
            }
            stringBuilder.append(((MyLocalMedia) ((PercentRelativeLayout) mMediaContainer.getChildAt(i)).getTag()).getOssKey());
            stringBuilder.append(",");
        }
        String str = stringBuilder.toString();
        if (!TextUtils.isEmpty(str)&&str.endsWith(",")){
            return str.substring(0, str.lastIndexOf(","));
        }
        return str;
    }

    /**
     * 根据逗号分隔的 OSS key 还原图片或视频
     */
    public void handlerUrlFromNet(String mHandleUrlStr) {
        // A null input is ignored. Existing tiles are not cleared, so each call appends to what is
        // already shown.
        if (mHandleUrlStr == null)return;
        this.mHandleUrlStr = mHandleUrlStr;
        String[] strings = {mHandleUrlStr };
        if (mHandleUrlStr.contains(",")){
            // The -1 limit keeps empty entries, so "a.jpg,,b.mp4" gives ["a.jpg", "", "b.mp4"]. A
            // string without a comma stays as one entry.
            strings = mHandleUrlStr.split(",", -1);
        }
        if (strings == null)return;
        mIsHandledUrl = true;
        for (int i=0; i<strings.length ; i++){
            // Entries that are empty, or that come back empty from deleteSpecifiedCharacter with a
            // space, are skipped.
            if (TextUtils.isEmpty(strings[i]))continue;
            if (!TextUtils.isEmpty(com.me.support.utils.TextUtils.deleteSpecifiedCharacter(strings[i], ' '))) {

                // Only the suffixes listed in isImage count as images; every other key is restored
                // as a video tile.
                if (isImage(strings[i])){
                    MyLocalMedia localMedia = new MyLocalMedia();
                    localMedia.setOssKey(strings[i]);
                    localMedia.setPath("");
                    // Restoring passes false, so the row does not scroll for each rebuilt tile.
                    addImageView(localMedia, false);
                } else {

                    //说明是视频
                    MyLocalMedia localMedia = new MyLocalMedia();
                    localMedia.setOssKey(strings[i]);
                    localMedia.setPath("");
                    addVideoImageView(localMedia, false);
                }

            }
        }
        // Stores the raw input, including any empty entries, not a string rebuilt from the tiles.
        mUrlStr = mHandleUrlStr;
    }




    /**
     * 判断是不是图片
     */
    private boolean isImage(String filePath)
    {
        // Suffix checks are case-sensitive and exact. For example, x.jpg and x.JPG match, but
        // x.Jpg does not, so it is treated as a video.
        if (filePath.endsWith(".png"))
        {
            return true;
        }
        else if (filePath.endsWith(".PNG"))
        {
            return true;
        }
        else if (filePath.endsWith(".jpeg"))
        {
            return true;
        }
        else if (filePath.endsWith(".JPEG"))
        {
            return true;
        }
        else if (filePath.endsWith(".webp"))
        {
            return true;
        }
        else if (filePath.endsWith(".gif"))
        {
            return true;
        }
        else if (filePath.endsWith(".bmp"))
        {
            return true;
        }
        else if (filePath.endsWith(".GIF"))
        {
            return true;
        }
        else if (filePath.endsWith(".imagex-ms-bmp"))
        {
            return true;
        }
        else if (filePath.endsWith(".jpg"))
        {
            return true;
        }
        else if (filePath.endsWith(".JPG"))
        {
            return true;
        }
        return false;
    }

    final void scrollToEnd() {
        // Posted so that the scroll happens after the new tile has been laid out. Each call
        // scrolls 0.33 of the width unit, roughly one 0.31 tile plus spacing.
        mHorizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                mHorizontalScrollView.scrollBy(DensityUtils.widthPercentToPix(0.33),0);
            }
        });

    }

    MyBaseHttpHelper.OnHttpFinishCallback mOnHttpFinishCallback;
    /**
     * Receives start, success, finish and error events for uploads, and errors for deletes.
     */
    public void setOnOssCallback(MyBaseHttpHelper.OnHttpFinishCallback onHttpFinishCallback) {
        mOnHttpFinishCallback = onHttpFinishCallback;
    }


    public DialogItemClickListener getmDialogItemClickListener() {
        return mDialogItemClickListener;
    }

    public UpLoadPictureOrVideoBlock1 setmDialogItemClickListener(DialogItemClickListener dialogItemClickListener) {
        this.mDialogItemClickListener = dialogItemClickListener;
        return this;
    }

    @Override
    public void setEnableClick(boolean enableClick) {
        // The plus tile needs both room under the cap and clicks enabled.
        mEnableClick = enableClick;

        mPlusRelativeLayout.setVisibility((mMediaContainer.getChildCount()< upLoadedNum && mEnableClick) ? VISIBLE : GONE);
        for (int i = 0; i< mMediaContainer.getChildCount(); i++){
            if (mMediaContainer.getChildAt(i) instanceof PercentRelativeLayout){
                // A child count of 2 means an image tile whose delete icon is at index 1, and 3
                // means a video tile whose delete icon is at index 2. Tiles still waiting for a
                // URL have one child and are left alone.
                if (((PercentRelativeLayout) mMediaContainer.getChildAt(i)).getChildCount() == 2){
                    ((PercentRelativeLayout) mMediaContainer.getChildAt(i)).getChildAt(1).setVisibility((mEnableClick ? VISIBLE : GONE));
                }else if (((PercentRelativeLayout) mMediaContainer.getChildAt(i)).getChildCount() == 3){
                    ((PercentRelativeLayout) mMediaContainer.getChildAt(i)).getChildAt(2).setVisibility((mEnableClick ? VISIBLE : GONE));
                }
            }

        }
    }

    public UpLoadPictureOrVideoBlock1 setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
        return this;
    }

    public UpLoadPictureOrVideoBlock1 setSelectPictureWithCamera(boolean selectPictureWithCameraStr) {
        // Updates only the hint text; what a tap opens still comes from mOpenType.
        this.mSelectPictureWithCamera = selectPictureWithCameraStr;
        setBottomText(textView);
        return this;
    }

    public UpLoadPictureOrVideoBlock1 setOnlyOpenCamera(boolean mOnlyOpenCamera) {
        // Refreshes the hint text right away; this also takes precedence over the picture-only
        // setting in setBottomText.
        this.mOnlyOpenCamera = mOnlyOpenCamera;
        setBottomText(textView);
        return this;
    }

    /**
     * 为每一张照片添加地址水印，并添加时间水印
     */
    public UpLoadPictureOrVideoBlock1 isAddAddressAndTimeWater(boolean isAddAddressWater){
        // Turns the time watermark on and sets the address watermark with a blank address.
        mIsAddTimeWater = true;
        return isAddAddressWater(isAddAddressWater, "");
    }

    public UpLoadPictureOrVideoBlock1 isAddAddressAndTimeWater(boolean isAddAddressWater, String address){
        // Same as above, but with the given address.
        mIsAddTimeWater = true;
        return isAddAddressWater(isAddAddressWater, address);
    }

    /**
     * 为每一张照片添加地址水印
     */
    public UpLoadPictureOrVideoBlock1 isAddAddressWater(boolean isAddAddressWater){
        // Leaves the time watermark as it is and clears the address.
        return isAddAddressWater(isAddAddressWater, "");
    }


    /**
     * 为每一张照片添加地址水印
     */
    public UpLoadPictureOrVideoBlock1 isAddAddressWater(boolean isAddAddressWater, String mAddress){
        // Takes effect at the next picture pick, when getSelectMediaFileFragment hands these
        // values to the fragment.
        mIsAddAddressWater = isAddAddressWater;
        this.mAddress = mAddress;
        return this;
    }

    /**
     * 为每一张照片添加当前时间水印
     */
    public UpLoadPictureOrVideoBlock1 isAddTimeWater(boolean isAddTimeWater){
        // Can turn the time watermark off after one of the AddressAndTime setters has turned it
        // on.
        mIsAddTimeWater = isAddTimeWater;
        return this;
    }

    public UpLoadPictureOrVideoBlock1 setmOpenType(OpenType mOpenType) {
        // Read when the plus tile is tapped and when a dialog entry is clicked.
        this.mOpenType = mOpenType;
        return this;
    }

    public interface ItemClickListener{
        /**
         * Called only with the label of the optional third dialog entry.
         */
        void onItemClickListener(String str);
    }

}
