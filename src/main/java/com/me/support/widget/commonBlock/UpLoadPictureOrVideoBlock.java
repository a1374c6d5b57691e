/*
 * Shows a sideways-scrolling row of picture and video items with a trailing add button, uploads
 * newly picked or captured media through OssHelper, and turns the row back into a comma-joined key
 * string. Tapping the add button requests storage and camera permissions and then, by OpenType,
 * opens the camera, a picker or a choice dialog; each returned file is uploaded and appended to
 * the row in a posted runnable. mLinearLayout is the shared state: media containers carry their
 * MyLocalMedia as tag, and while editable the add button container carries a String tag and stays
 * last, which getMediaOssKeyStr, the delete icons and both add methods rely on. Saved keys come
 * back through handlerUrlFromNet, which requests a temporary URL per key and adds an image or
 * video by file suffix. setEnableClick switches between an editable row and a read-only one.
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
 * 上传图片或视频的Block，横向展示已上传的图片和视频，末尾为添加按钮
 */
public class UpLoadPictureOrVideoBlock extends BaseBlock implements IDisenableClick {


    /**
     * When true, the choice dialog gets a third item that is passed to mItemClickListener; it is
     * read on each tap of the add button.
     */
    private boolean isShowOnLineGenerateReport = false;

    /**
     * The first two flags only choose the add button's label; the two watermark flags, with
     * mAddress, are handed to the picture fragment each time getSelectMediaFileFragment builds
     * one.
     */
    private boolean mSelectPictureWithCamera = false, mOnlyOpenCamera = false, mIsAddAddressWater = false, mIsAddTimeWater = false;
    private String mAddress = "";

    /**
     * Told the name of every dialog item the user taps, before the block acts on it.
     */
    private DialogItemClickListener mDialogItemClickListener;

    private HorizontalScrollView mHorizontalScrollView;


    /**
     * The add button container most recently built by addPlusView; setEnableClick empties or
     * removes it through this reference.
     */
    private PercentRelativeLayout mPlusRelativeLayout;

    private String[] urlArr = new String[0];

    public UpLoadPictureOrVideoBlock(Context context) {
        this(context, null);
    }

    public UpLoadPictureOrVideoBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The minimum height matches the 0.35 width-percent height of the scroll view. initView must
     * run before addPlusView, because addPlusView appends to mLinearLayout, which initView
     * creates.
     */
    public UpLoadPictureOrVideoBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setMinimumHeight(DensityUtils.widthPercentToPix(0.35f));
        initView();
        addPlusView();
    }

    @Override
    public String getFillStr() {
        // The block counts as filled when any media item is shown, whether or not the plus
        // button is present. A non-empty mUrlStr also counts as filled.
        if (!TextUtils.isEmpty(getMediaOssKeyStr()) || !TextUtils.isEmpty(mUrlStr)) {
            return "已添加";
        }
        return "";
    }

    /**
     * Counts every row child, the add button included, so two media items with the button shown
     * give "3".
     */
    public String getFillStr1() {
        return mLinearLayout.getChildCount() + "";
    }

    /**
     * Returns the key string last given to handlerUrlFromNet with spaces removed, or an empty
     * string after a successful storage delete.
     */
    public String getFillStr2() {
        return mUrlStr;
    }

    //只初始化一次View
    private void initView() {
        // The scroll view holds mLinearLayout as its only child, so the row can grow wider than
        // the block and scroll sideways.
        mHorizontalScrollView = new HorizontalScrollView(getContext());
        mHorizontalScrollView.setHorizontalScrollBarEnabled(false);//滚动条不显示

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.height = DensityUtils.widthPercentToPix(0.35f);
        addView(mHorizontalScrollView, layoutParams);

        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams children = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLinearLayout.setLayoutParams(children);
        mHorizontalScrollView.addView(mLinearLayout);

    }

    /**
     * Each child is a PercentRelativeLayout; media ones carry their MyLocalMedia as tag and the
     * add button carries a String tag, which getMediaOssKeyStr and the delete handler use to tell
     * them apart.
     */
    LinearLayout mLinearLayout;//横向水平的容器，装载着Addpicture以及video和image

    /**
     * Appends the add button as the row's last child, and does nothing in read-only mode. The icon
     * is 0.25 width percent square with 0.03 margins, and the label sits below it.
     */
    final void addPlusView() {
        if (!mEnableClick) return;
        mPlusRelativeLayout = new PercentRelativeLayout(getContext());

        ImageView imageView = new ImageView(getContext());
        imageView.setId(View.generateViewId());

        mPlusRelativeLayout.addView(imageView);
        // The String tag marks this container as the add button; getMediaOssKeyStr skips any child
        // whose tag is a String.
        mPlusRelativeLayout.setTag("plus");

        textView = new TextView(getContext());
        textView.setTextSize(DensityUtils.widthPercentToPix(0.012));
        textView.setTextColor(getContext().getResources().getColor(R.color.cancel_btn_bg));
        setBottomText(textView);
        mPlusRelativeLayout.addView(textView);
        // The params are read only after addView, since a view created without params gets them
        // from its parent when added; before that the call returns null.
        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addRule(RelativeLayout.BELOW, imageView.getId());
        relativeLayout.setMargins(0, DensityUtils.widthPercentToPix(0.01), 0, 0);

        mLinearLayout.addView(mPlusRelativeLayout);
        imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.25);
        imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.25);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        marginLayoutParams.setMargins(DensityUtils.widthPercentToPix(0.03), DensityUtils.widthPercentToPix(0.03), DensityUtils.widthPercentToPix(0.03), 0);

        imageView.setBackgroundResource(R.drawable.feedback_add_shape);
        imageView.setImageResource(R.drawable.feedback_add);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setOnClickListener(new OnClickListener() {//添加添加照片无按钮，点击时候去选择
            @Override
            public void onClick(View view) {
                // The listener stays attached after a later setEnableClick(false), so the flag is
                // checked again at tap time.
                if (!mEnableClick) return;
                //判断权限
                requestPermission(isShowOnLineGenerateReport);
            }
        });
    }

    /**
     * Sets the cap on row children checked after each add and in setEnableClick; it takes effect
     * on the next add, not on items already shown.
     */
    public UpLoadPictureOrVideoBlock setUpLoadedNum(int upLoadedNum) {
        this.upLoadedNum = upLoadedNum;
        return this;
    }

    public int getUpLoadedNum() {
        return upLoadedNum;
    }

    /**
     * Cap on row children, add button included. With 5, after the fourth media item the count is 4
     * < 5, so the button returns; after the fifth the count is 5, so the row holds five items and
     * no button.
     */
    private int upLoadedNum = 5;

    /**
     * @Description OnlyOpenCamera的Type
     **/
    private OpenType mOpenType = OpenType.ONLY_OPEN_CAMERA;

    /**
     * Chooses what a tap on the add button opens once permissions are granted; the default is
     * ONLY_OPEN_CAMERA.
     */
    public UpLoadPictureOrVideoBlock setmOpenType(OpenType mOpenType) {
        this.mOpenType = mOpenType;
        return this;
    }

    /**
     * Label of the most recent add button; the two flag setters below rewrite its text directly.
     */
    private TextView textView;

    /**
     * mOnlyOpenCamera takes priority and asks for a photo; otherwise mSelectPictureWithCamera
     * chooses between the picture-only and the picture-or-video prompt.
     */
    private void setBottomText(TextView textView) {
        String string = mSelectPictureWithCamera ? "请上传图片" : "请上传图片或视频";
        textView.setText(mOnlyOpenCamera ? "请拍照" : string);
    }


    //添加横向imageView
    private void addImageView(final MyLocalMedia myLocalMedia, boolean isNewAdd) {
        // In editable mode the last child is taken to be the add button and removed, so the
        // picture can be appended and the button re-added after it.
        if (mEnableClick) {
            mLinearLayout.removeViewAt(mLinearLayout.getChildCount() - 1);
        }
        PercentRelativeLayout picture = new PercentRelativeLayout(getContext());
        myLocalMedia.setDuration(-1L);
        // The media object becomes the container tag, which getMediaOssKeyStr and the delete icon
        // later read back.
        picture.setTag(myLocalMedia);

        final ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.width = DensityUtils.widthPercentToPix(0.31);
        layoutParams.height = DensityUtils.widthPercentToPix(0.31);
        picture.addView(imageView, layoutParams);
        mLinearLayout.addView(picture);
        // The final thumbnail is 0.28 width percent square with 0.03 margins on every side, so
        // each item takes 0.34 of the width; the delete icon and duration label are placed against
        // these numbers.
        imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.28);
        imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.28);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        marginLayoutParams.setMargins(DensityUtils.widthPercentToPix(0.03), DensityUtils.widthPercentToPix(0.03), DensityUtils.widthPercentToPix(0.03), DensityUtils.widthPercentToPix(0.03));
        // A tap loads the full drawable through xUtils and opens the preview only when loading
        // succeeds; errors and cancels show nothing.
        imageView.setOnClickListener(v -> x.image().loadDrawable(myLocalMedia.getPath(), BitmapUtils.getBgImageOption(), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                MyApplication.instance.previewImage(v, drawable, SoulPermission.getInstance().getTopActivity());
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
        }));
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                MediaHandler.showMediaSelectDialog(new ImageController(myLocalMedia.getPath()));
                return true;
            }
        });
        // Loads the thumbnail from the path, which is a local file for new uploads or a temporary
        // URL for restored keys.
        x.image().bind(imageView, myLocalMedia.getPath(), BitmapUtils.getImageOptions(ImageView.ScaleType.CENTER_CROP));
        addDeleteImg(picture);

        //这里一定要放在后面
        if (mLinearLayout.getChildCount() < upLoadedNum) {
            addPlusView();
        }

        // Only items the user just picked scroll into view; restored items leave the scroll
        // position alone.
        if (isNewAdd)
            scrollToEnd();

    }

    private void addVideoImageView(final MyLocalMedia localMedia, boolean isAddPlus) {
        // Same row bookkeeping as addImageView: drop the trailing add button in editable mode,
        // append this item, then re-add the button while under upLoadedNum.
        if (mEnableClick) {
            mLinearLayout.removeViewAt(mLinearLayout.getChildCount() - 1);
        }

        PercentRelativeLayout percentRelativeLayout = new PercentRelativeLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        percentRelativeLayout.addView(imageView);
        percentRelativeLayout.setTag(localMedia);
        mLinearLayout.addView(percentRelativeLayout);
        imageView.setId(R.id.iv_location);
        imageView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.28);
        imageView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.28);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        marginLayoutParams.setMargins(DensityUtils.widthPercentToPix(0.03), DensityUtils.widthPercentToPix(0.03), DensityUtils.widthPercentToPix(0.03), DensityUtils.widthPercentToPix(0.03));
        // A tap hands the path to the app's video player with the top activity.
        imageView.setOnClickListener(view -> MyApplication.instance.playVideo(localMedia.getPath(), SoulPermission.getInstance().getTopActivity()));
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                MediaHandler.showMediaSelectDialog(new VideoController(localMedia.getPath()));
                return true;
            }
        });
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // isAddPlus is true for fresh uploads, whose thumbnail loads at once from the local path;
        // restored items first request a temporary URL for the thumbnail key derived from the OSS
        // key and load the image from the path only if that request succeeds.
        if (isAddPlus)
            showImageWithLoading(localMedia, imageView);
        else
            OssHelper.getTempUrl(OssHelper.transVideoKeyToThumbKey(localMedia.getOssKey()), new OssHelper.UrlCallback() {
                @Override
                public void onSuccess(String url) {
                    LogUtils.e("localMedia.getPath()-->" + localMedia.getPath());
                    if (TextUtils.isEmpty(url)) {
                        showImageWithLoading(localMedia, imageView);
                    } else
                        showImageWithLoading(localMedia, imageView);
                }

                @Override
                public void onFailed(String errorMsg) {

                }
            });

        // The label and delete icon are added after the thumbnail so they are drawn on top of it.
        addVideoTotalLength(percentRelativeLayout, localMedia.getDuration());
        addDeleteImg(percentRelativeLayout);

        if (mLinearLayout.getChildCount() < upLoadedNum) {
            addPlusView();
        }
        if (isAddPlus)
            scrollToEnd();

    }

    /**
     * Glide shows the video placeholder while loading and on error, and skips the memory cache so
     * a repeated path is not served from memory.
     */
    private void showImageWithLoading(MyLocalMedia localMedia, ImageView imageView) {
        RequestOptions options =
                new RequestOptions()
                        .placeholder(R.drawable.icon_placeholder_video)
                        .error(R.drawable.icon_placeholder_video)
                        .skipMemoryCache(true);
        Glide.with(SoulPermission.getInstance().getTopActivity())
                .load(localMedia.getPath())
                .apply(options) //占位符
                .listener(new RequestListener<Drawable>() {
                    // Both listener methods return false, so Glide still applies the error
                    // drawable or the loaded image itself; they only log.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        LogUtils.e("resource-->" + "--onLoadFailed-->" + e.toString());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        LogUtils.e("resource-->" + "--onResourceReady-->" + resource);
                        return false;
                    }
                })
                .into(imageView);
    }

    private void addVideoTotalLength(PercentRelativeLayout percentRelativeLayout, long duration){
        TextView videoLengthTextView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.height = DensityUtils.widthPercentToPix(0.06);
        layoutParams.width = DensityUtils.widthPercentToPix(0.28);
        percentRelativeLayout.addView(videoLengthTextView, layoutParams);

        videoLengthTextView.setBackground(getContext().getResources().getDrawable(R.drawable.buybuybuy));
        // A duration of 0, which restored videos always pass, leaves the text empty; any other
        // value is formatted by DateUtils.timeParse.
        videoLengthTextView.setText(duration == 0 ? "" : DateUtils.timeParse(duration));
        videoLengthTextView.setTextColor(getContext().getResources().getColor(R.color.white));
        videoLengthTextView.setTextSize(DensityUtils.widthPercentToPix(0.012));
        videoLengthTextView.setGravity(Gravity.CENTER_VERTICAL);

        StringUtils.modifyTextViewDrawable(videoLengthTextView, getContext().getResources().getDrawable(R.drawable.video_icon), 0);
        videoLengthTextView.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 8.0f));
        // Places the label as a strip across the thumbnail's bottom: top margin 0.25 plus height
        // 0.06 ends at 0.31, the same as the thumbnail's 0.03 top margin plus its 0.28 height.
        layoutParams.setMargins(DensityUtils.widthPercentToPix(0.03), DensityUtils.widthPercentToPix(0.25), DensityUtils.widthPercentToPix(0.03), DensityUtils.widthPercentToPix(0.03));

        // Reassigning the params makes the view pick up the margins changed after it was added.
        videoLengthTextView.setLayoutParams(layoutParams);
    }

    private void requestPermission(boolean isShowOnLineGenerateReport) {
        // Storage read, storage write and camera are requested together; all three must be granted
        // to continue.
        Permissions permissions = Permissions.build(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {

                // Four of the six OpenType values have a branch here; with ONLY_OPEN_VIDEO or
                // CHOOSE_VIDEO_WITH_CAMERA nothing opens after the grant.
                if (mOpenType == OpenType.ONLY_OPEN_CAMERA) {
                    onlyOpenCamera();
                } else if (mOpenType == OpenType.CHOOSE_PICTURE_WITH_CAMERA) {
                    choosePictureWithCamera();
                } else if (mOpenType == OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA) {
                    // The titles passed here must match the strings tested in the dialog's click
                    // handler, or a tap only reaches mDialogItemClickListener.
                    showBottomPopWindow("选择图片", "选择视频", isShowOnLineGenerateReport);
                } else if (mOpenType == OpenType.OPEN_CAMERA_AND_VIDEO) {
                    showBottomPopWindow("拍照片", "拍视频", isShowOnLineGenerateReport);
                }

            }

            // On denial the top activity is cast to MyBaseActivity to show the error, so the block
            // expects to sit inside one.
            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError(getResources().getString(R.string.UserDeniedPermission));
            }
        });
    }

    /**
     * Built on first use and kept for the block's lifetime.
     */
    private MalfunctionFunctionDialog mPictureOrVideoDialog;

    private void showBottomPopWindow(String title1, String title2, boolean isShowOnLineGenerateReport) {
        // Titles and the report flag are fixed when the dialog is first built; later calls with
        // other titles or flags reuse the old items and only re-show it.
        if (mPictureOrVideoDialog == null) {
            mPictureOrVideoDialog = new MalfunctionFunctionDialog(getContext());
            mPictureOrVideoDialog.show();

            //顺序不能乱
            List<MalfunctionInfo> info = new ArrayList<>();
            info.add(new MalfunctionInfo(title1));
            info.add(new MalfunctionInfo(title2));
            if (isShowOnLineGenerateReport)
                info.add(new MalfunctionInfo("在线填写出货表单"));

            mPictureOrVideoDialog.setData(info);
            mPictureOrVideoDialog.setOnMoreFunctionClickListener(new MalfunctionFunctionDialog.OnMalFunctionClick() {
                @Override
                public void onMalFunctionClick(String functionName) {
                    // The external listener sees every tap first, the report item included.
                    if (mDialogItemClickListener != null)
                        mDialogItemClickListener.onDialogItemClickListener(functionName);

                    if (functionName.equals("选择图片") || functionName.equals("拍照片")) {
                        // The picture item opens the bare camera in OPEN_CAMERA_AND_VIDEO and the
                        // picker with camera otherwise; the video item below follows the same
                        // split.
                        if (mOpenType == OpenType.OPEN_CAMERA_AND_VIDEO)
                            onlyOpenCamera();
                        else
                            choosePictureWithCamera();
                    } else if (functionName.equals("选择视频") || functionName.equals("拍视频")) {
                        if (mOpenType == OpenType.OPEN_CAMERA_AND_VIDEO)
                            onlyOpenVideo();
                        else
                            chooseVideoWithCamera();
                    } else if (functionName.equals("在线填写出货表单")) {
                        if (mItemClickListener != null)
                            mItemClickListener.onItemClickListener("在线填写出货表单");
                    }
                }
            });
        }
        if (!mPictureOrVideoDialog.isShowing())
            mPictureOrVideoDialog.show();
    }

    private void onlyOpenVideo() {
        // Both video paths pass mSecond as the recording limit before opening.
        SelectMediaFileFragment videoSelectMediaFileFragment = getVideoSelectMediaFileFragment();
        videoSelectMediaFileFragment.setVideoMaxSecond(mSecond);
        videoSelectMediaFileFragment.openVideoByPictureSelector();
    }

    private void chooseVideoWithCamera() {
        SelectMediaFileFragment videoSelectMediaFileFragment = getVideoSelectMediaFileFragment();
        videoSelectMediaFileFragment.setVideoMaxSecond(mSecond);
        videoSelectMediaFileFragment.chooseVideoWithCamera();
    }

    /**
     * Builds a fragment whose callback handles videos only; picture results are ignored. Each
     * video is uploaded under a fresh key and added to the row when the upload succeeds, with
     * onHttpStart, onSuccess and onFinish reported around it.
     */
    private SelectMediaFileFragment getVideoSelectMediaFileFragment() {
        return (SelectMediaFileFragment) FragmentHelper.createSelectMediaFileFragment(SoulPermission.getInstance().getTopActivity(), new OnVideoDataComeBackListener() {
            @Override
            public void onMediaDataCallBack(String picturePath) {

            }

            @Override
            public void onVideoDataCallBack(final MyLocalMedia localMedia) {
                if (localMedia != null && localMedia.getPath() != null) {
                    String name = new File(localMedia.getPath()).getName();
                    // Commas become full-width commas because keys are joined and split on ',' in
                    // getMediaOssKeyStr and handlerUrlFromNet; "a,b.mp4" becomes "a，b.mp4".
                    if (name.contains(",")) {
                        name = name.replaceAll(",", "，");
                    }
                    // The key is a random prefix generated from the user's phone number, a slash,
                    // then the cleaned file name.
                    String key = RandomUtils.genRandomKey(UserHelper.getUserTelephone()) + "/" + name;
                    if (mOnHttpFinishCallback != null)
                        mOnHttpFinishCallback.onHttpStart();
                    OssHelper.putObject(key, localMedia.getPath(), new OssHelper.PutObjCallback() {
                        @Override
                        public void onSuccess(String objKey) {

                            // The view changes and listener calls are posted so they run on the UI
                            // thread.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // The key is stored before the view is built, so
                                    // getMediaOssKeyStr includes this video in the string sent to
                                    // mOnSelectedListener.
                                    localMedia.setOssKey(objKey);
                                    addVideoImageView(localMedia, true);
                                    if (mOnHttpFinishCallback != null) {
                                        mOnHttpFinishCallback.onSuccess(objKey);
                                        mOnHttpFinishCallback.onFinish();
                                    }
                                    if (mOnSelectedListener != null) {
                                        mOnSelectedListener.onSelectedCallBack(getMediaOssKeyStr());
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            if (mOnHttpFinishCallback != null) {
                                mOnHttpFinishCallback.onSuccess(R.string.Uploading_Failed);
                                mOnHttpFinishCallback.onFinish();
                            }
                        }
                    });
                }
            }
        });
    }

    private void onlyOpenCamera() {
        // Uses the picture fragment, so its watermark settings apply, and still sets the video
        // limit.
        SelectMediaFileFragment selectMediaFileFragment = getSelectMediaFileFragment();
        selectMediaFileFragment.setVideoMaxSecond(mSecond);
        selectMediaFileFragment.openCameraByPictureSelector();
    }

    /**
     * Picture counterpart of getVideoSelectMediaFileFragment: an empty path is ignored, otherwise
     * the file is uploaded and a new MyLocalMedia with path and key is added once the upload
     * succeeds.
     */
    private SelectMediaFileFragment getSelectMediaFileFragment() {
        SelectMediaFileFragment selectMediaFileFragment = (SelectMediaFileFragment) FragmentHelper.createSelectMediaFileFragment(SoulPermission.getInstance().getTopActivity(), new OnMediaDataComeBackListener() {
            @Override
            public void onMediaDataCallBack(final String picturePath) {
                if (TextUtils.isEmpty(picturePath)) return;
                File picture = new File(picturePath);
                String name = picture.getName();
                // Same comma replacement as for videos, which keeps the joined key string
                // splittable.
                if (name.contains(",")) {
                    name = name.replaceAll(",", "，");
                }
                String key = RandomUtils.genRandomKey(UserHelper.getUserTelephone()) + "/" + name;

                if (mOnHttpFinishCallback != null)
                    mOnHttpFinishCallback.onHttpStart();
                OssHelper.putObject(key, picturePath, new OssHelper.PutObjCallback() {
                    @Override
                    public void onSuccess(String objKey) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e("key-->" + objKey);
                                MyLocalMedia myLocalMedia = new MyLocalMedia();
                                myLocalMedia.setPath(picturePath);
                                myLocalMedia.setOssKey(objKey);
                                addImageView(myLocalMedia, true);
                                if (mOnHttpFinishCallback != null) {
                                    mOnHttpFinishCallback.onSuccess(objKey);
                                    mOnHttpFinishCallback.onFinish();
                                }
                                if (mOnSelectedListener != null) {
                                    LogUtils.e("getMediaOssKeyStr-->" + getMediaOssKeyStr());
                                    mOnSelectedListener.onSelectedCallBack(getMediaOssKeyStr());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        if (mOnHttpFinishCallback != null) {
                            mOnHttpFinishCallback.onSuccess(errorMsg);
                            mOnHttpFinishCallback.onFinish();
                        }
                    }
                });

            }
        });

        // Watermark flags and address are read here, at fragment creation, so setters called later
        // affect the next pick only.
        selectMediaFileFragment.isAddWater(mIsAddAddressWater, mAddress, mIsAddTimeWater);
        return selectMediaFileFragment;
    }

    /**
     * 拍照或选择图片
     */
    private void choosePictureWithCamera() {

        // No video limit is set on this path.
        SelectMediaFileFragment selectMediaFileFragment = getSelectMediaFileFragment();
        selectMediaFileFragment.choosePictureWithCamera();

    }

    /**
     * Adds a delete icon to the item's top, only in editable mode. Its 0.28 left margin puts it
     * from 0.28 to 0.34, across the thumbnail's right edge at 0.31.
     */
    private void addDeleteImg(final PercentRelativeLayout imageView) {
        if (!mEnableClick) return;

        ImageView deleteImg = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.widthPercentToPix(0.28);
        deleteImg.setLayoutParams(layoutParams);
        deleteImg.getLayoutParams().height = DensityUtils.widthPercentToPix(0.06);
        deleteImg.getLayoutParams().width = DensityUtils.widthPercentToPix(0.06);
        imageView.addView(deleteImg);
        deleteImg.setImageResource(R.drawable.pictures_delete);
        deleteImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        deleteImg.setOnClickListener(v -> {
            MyLocalMedia myLocalMedia = (MyLocalMedia) imageView.getTag();

            // Items with a key are removed from storage first and from the row only after that
            // succeeds; a failed delete leaves the item in place and reports onError.
            if (myLocalMedia != null && myLocalMedia.getOssKey() != null) {
                //删除oss上的数据
                OssHelper.deleteObject(myLocalMedia.getOssKey(), new OssHelper.DeleteObjCallback() {
                    @Override
                    public void onSuccess(String objKey) {
                        // A successful delete clears mUrlStr. After that, getFillStr depends only
                        // on the media items shown.
                        mUrlStr = "";
                        // When checkFileType returns 2, the thumbnail key derived from the object
                        // key is deleted too, with no callback.
                        if (FileUtils.checkFileType(objKey) == 2)
                            OssHelper.deleteObject(OssHelper.transVideoKeyToThumbKey(objKey), null);

                        post(new Runnable() {
                            @Override
                            public void run() {

                                mLinearLayout.removeView(imageView);
                                // If the row is now empty or ends in a media item, no button was
                                // shown, as when the row had reached upLoadedNum, so it is added
                                // back.
                                View lastChild = mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1);
                                if (lastChild == null || lastChild.getTag() instanceof MyLocalMedia) {
                                    addPlusView();
                                }
                                if (mOnSelectedListener != null) {
                                    mOnSelectedListener.onSelectedCallBack(getMediaOssKeyStr());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        if (mOnHttpFinishCallback != null) {
                            mOnHttpFinishCallback.onError(errorMsg);
                        }
                    }
                });
            } else {
                // Items without a key are only removed from the view; no storage call is made and
                // mOnSelectedListener is not told.
                mLinearLayout.removeView(imageView);
                PercentRelativeLayout percentRelativeLayout = (PercentRelativeLayout) mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1);
                if (percentRelativeLayout == null || percentRelativeLayout.getTag() instanceof MyLocalMedia) {
                    addPlusView();
                }
            }
        });
    }

    /**
     * Recording limit in seconds passed to the fragments, 5 unless setVideoMaxSecond changes it.
     */
    private int mSecond = 5;

    /**
     * @Description 设置视频最大录制时间
     **/
    public UpLoadPictureOrVideoBlock setVideoMaxSecond(int second) {
        this.mSecond = second;
        return this;
    }


    /**
     * @return java.lang.String
     * @Description 提交时候将图片转换成String
     **/
    public String getMediaOssKeyStr() {
        // Walks the row in display order, skips the String-tagged add button and joins each key
        // with ','. Items "u/a.jpg" and "u/b.mp4" plus the button give "u/a.jpg,u/b.mp4"; an empty
        // row gives "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            PercentRelativeLayout percentRelativeLayout = (PercentRelativeLayout) mLinearLayout.getChildAt(i);
            if (!(percentRelativeLayout.getTag() instanceof String)) {
                MyLocalMedia myLocalMedia = (MyLocalMedia) percentRelativeLayout.getTag();
                stringBuilder.append(myLocalMedia.getOssKey());
                stringBuilder.append(",");
            }
        }
        String s = stringBuilder.toString();
        // Only the single trailing comma is cut, by slicing at the last comma.
        if (!TextUtils.isEmpty(s) && s.endsWith(",")) {
            return s.substring(0, s.lastIndexOf(","));
        }
        return s;
    }

    /**
     * Sets the isRequire flag inherited from BaseBlock.
     */
    public UpLoadPictureOrVideoBlock enableStar(boolean b) {
        this.isRequire = b;
        return this;
    }


    /**
     * Set through setOnOssCallback; uploads report onHttpStart, onSuccess and onFinish to it, and
     * failed deletes report onError.
     */
    MyBaseHttpHelper.OnHttpFinishCallback mOnHttpFinishCallback;

    /**
     * @return void
     * @Description 用于界面初始化，已有oss objKey push此视频缩略图
     **/
    public void addVideoImageByOssKey(final String ossKey, final long duration) {
        // The temporary URL becomes the media path, so playback and the thumbnail read from
        // storage; if the URL request fails nothing is added.
        OssHelper.getTempUrl(ossKey, new OssHelper.UrlCallback() {
            @Override
            public void onSuccess(String url) {
                MyLocalMedia myLocalMedia = new MyLocalMedia();
                myLocalMedia.setOssKey(ossKey);
                myLocalMedia.setPath(url);
                myLocalMedia.setDuration(duration);
                addVideoImageView(myLocalMedia, false);
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * @return void
     * @Description 用于界面初始化，已有oss objKey push此图片
     **/
    public void addImageViewByOssKey(final String ossKey) {

        // As for videos, the URL becomes the path, and a failed request only logs and adds
        // nothing.
        OssHelper.getTempUrl(ossKey, new OssHelper.UrlCallback() {
            @Override
            public void onSuccess(String url) {

                LogUtils.e("getTempUrl--onSuccess-->" + url);
                MyLocalMedia myLocalMedia = new MyLocalMedia();
                myLocalMedia.setOssKey(ossKey);
                myLocalMedia.setPath(url);
                addImageView(myLocalMedia, false);
            }

            @Override
            public void onFailed(String errorMsg) {
                LogUtils.e("getTempUrl--onFailed-->" + errorMsg);
            }
        });
    }

    /**
     * Space-stripped copy of the last non-empty key string, kept so setEnableClick can add the
     * items again.
     */
    private String mHandleUrlStr;

    //解析逗号分隔的oss key，逐个添加图片或视频
    public void handlerUrlFromNet(String urls) {
        // An empty or null input leaves the stored strings unchanged.
        if (!TextUtils.isEmpty(urls)) {
            mHandleUrlStr = com.me.support.utils.TextUtils.deleteSpecifiedCharacter(urls, ' ');
            mUrlStr = mHandleUrlStr;
        }
        if (urls == null)
            return;

        // Without a comma the whole input is one key. split with limit -1 keeps empty pieces, so
        // "a.jpg,b.mp4," gives three entries and the empty last one is skipped below.
        String[] split = new String[1];
        split[0] = urls;
        if (urls.contains(",")) {
            split = urls.split(",", -1);
        }
        if (split == null)
            return;
        // Marked as handled so the next setEnableClick(true) does not replay the same keys.
        mIsHandledUrl = true;
        for (int i = 0; i < split.length; i++) {
            //跳过空的或只含空格的key
            if (TextUtils.isEmpty(split[i]) || TextUtils.isEmpty(com.me.support.utils.TextUtils.deleteSpecifiedCharacter(split[i], ' '))) continue;

            // The suffix decides the kind; anything not matched as an image is added as a video
            // with duration 0. Each item is appended only when its URL request returns.
            if (isImage(split[i])) {
                addImageViewByOssKey(split[i]);
            } else {
                addVideoImageByOssKey(split[i],0L);
            }
        }
    }

    //判断是否是图片
    private boolean isImage(String objectKey) {
        // The match is case-sensitive and covers only the listed spellings, so "x.JPG" counts as
        // an image but "x.Png" or "x.Jpeg" goes down the video path.
        if (objectKey.endsWith(".png")) {
            return true;
        } else if (objectKey.endsWith(".PNG")) {
            return true;
        } else if (objectKey.endsWith(".jpeg")) {
            return true;
        } else if (objectKey.endsWith(".JPEG")) {
            return true;
        } else if (objectKey.endsWith(".webp")) {
            return true;
        } else if (objectKey.endsWith(".gif")) {
            return true;
        } else if (objectKey.endsWith(".bmp")) {
            return true;
        } else if (objectKey.endsWith(".GIF")) {
            return true;
        } else if (objectKey.endsWith(".imagex-ms-bmp")) {
            return true;
        } else if (objectKey.endsWith(".jpg")) {
            return true;
        } else if (objectKey.endsWith(".JPG")) {
            return true;
        }

        return false;
    }


    /**
     * Posting runs the scroll after the new child has been laid out. It moves right by 0.33 width
     * percent, about one item, and HorizontalScrollView clamps the offset at the row's end.
     */
    private void scrollToEnd() {
        mHorizontalScrollView.post(new Runnable() {
            public void run() {
                mHorizontalScrollView.scrollBy(DensityUtils.widthPercentToPix(0.33), 0);
            }
        });
    }

    /**
     * Read when the add button, delete icons and row bookkeeping are built, so besides what
     * setEnableClick does itself, a change affects only items added afterwards.
     */
    private boolean mEnableClick = true;

    /**
     * @return void
     * @Description 实现IDisenableClick接口，设置是否可点击
     **/
    @Override
    public void setEnableClick(boolean enableClick) {
        this.mEnableClick = enableClick;

        // Disabling clicks empties the plus button's content but leaves its container in the row,
        // and resets the handled flag. Re-enabling later replays the stored keys when no media is
        // shown, or otherwise rebuilds the plus button in place of the old container.
        if (!enableClick && mPlusRelativeLayout != null) {
            mIsHandledUrl = false;
            mPlusRelativeLayout.removeAllViews();
        } else if (!mIsHandledUrl) {
            if (TextUtils.isEmpty(getMediaOssKeyStr()) && !TextUtils.isEmpty(mHandleUrlStr) && !TextUtils.isEmpty(com.me.support.utils.TextUtils.deleteSpecifiedCharacter(mHandleUrlStr, ' '))) {
                handlerUrlFromNet(mHandleUrlStr);
            } else {
                mLinearLayout.removeView(mPlusRelativeLayout);
                if (mLinearLayout.getChildCount() < upLoadedNum) {
                    addPlusView();
                }
            }
            mIsHandledUrl = true;
        }

    }

    /**
     * True after handlerUrlFromNet splits its input or setEnableClick rebuilds the row; reset to
     * false when clicks are disabled.
     */
    private boolean mIsHandledUrl;

    public void setOnOssCallback(MyBaseHttpHelper.OnHttpFinishCallback callback) {
        mOnHttpFinishCallback = callback;
    }

    private ItemClickListener mItemClickListener;
    /**
     * Set by handlerUrlFromNet, cleared by a successful storage delete, and counted by getFillStr.
     */
    String mUrlStr = "";

    /**
     * Receives the report item's name when it is tapped in the dialog.
     */
    public interface ItemClickListener {
        void onItemClickListener(String itemName);
    }

    public interface DialogItemClickListener {
        void onDialogItemClickListener(String itemName);
    }

    public UpLoadPictureOrVideoBlock setItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
        return this;
    }

    public boolean isShowOnLineGenerateReport() {
        return isShowOnLineGenerateReport;
    }

    /**
     * Read on each tap of the add button, but only the first dialog built takes it into its items.
     */
    public UpLoadPictureOrVideoBlock setShowOnLineGenerateReport(boolean isShowOnLineGenerateReport) {
        this.isShowOnLineGenerateReport = isShowOnLineGenerateReport;
        return this;
    }

    public DialogItemClickListener getmDialogItemClickListener() {
        return mDialogItemClickListener;
    }

    public UpLoadPictureOrVideoBlock setmDialogItemClickListener(DialogItemClickListener listener) {
        this.mDialogItemClickListener = listener;
        return this;
    }

    /**
     * Picked through setmOpenType; requestPermission and the dialog handler branch on it.
     */
    public enum OpenType {
        ONLY_OPEN_CAMERA, CHOOSE_PICTURE_WITH_CAMERA, ONLY_OPEN_VIDEO, CHOOSE_VIDEO_WITH_CAMERA,
        CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA, OPEN_CAMERA_AND_VIDEO
    }

    /**
     * Re-labels the current add button at once; buttons built later read the flag as well.
     */
    public UpLoadPictureOrVideoBlock setSelectPictureWithCamera(boolean selectPictureWithCamera) {
        this.mSelectPictureWithCamera = selectPictureWithCamera;
        setBottomText(textView);
        return this;
    }

    public UpLoadPictureOrVideoBlock setOnlyOpenCamera(boolean onlyOpenCamera) {
        this.mOnlyOpenCamera = onlyOpenCamera;
        setBottomText(textView);
        return this;
    }

    /**
     * Both overloads turn the time watermark on and then set the address flag; this one passes an
     * empty address.
     */
    public UpLoadPictureOrVideoBlock isAddAddressAndTimeWater(boolean isAddAddressWater){
        this.mIsAddTimeWater = true;

        return isAddAddressAndTimeWater(isAddAddressWater, "");
    }
    public UpLoadPictureOrVideoBlock isAddAddressAndTimeWater(boolean isAddAddressWater, String addrss){
        this.mIsAddTimeWater = true;
        return isAddAddressWater(isAddAddressWater, addrss);
    }

    public UpLoadPictureOrVideoBlock isAddAddressWater(boolean isAddAddressWater) {
        return isAddAddressWater(isAddAddressWater, "");
    }

    /**
     * Stores the address watermark settings that the next picture fragment reads.
     */
    public UpLoadPictureOrVideoBlock isAddAddressWater(boolean isAddAddressWater, String addrss) {
        this.mIsAddAddressWater = isAddAddressWater;
        this.mAddress = addrss;
        return this;
    }

    public UpLoadPictureOrVideoBlock isAddTimeWater(boolean isAddTimeWater) {
        this.mIsAddTimeWater = isAddTimeWater;
        return this;
    }


}
