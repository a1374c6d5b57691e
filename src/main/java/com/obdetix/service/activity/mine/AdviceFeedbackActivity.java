/*
 * Runs a feedback form where the user picks exactly one of four categories, writes a description
 * capped at 200 characters, enters a phone number and attaches up to four photos. Photos come back
 * through onActivityResult, are scaled and saved as a JPEG at finalPath, and then fill the
 * trailing placeholder cell of imgList, which gets a delete badge while a fresh placeholder is
 * appended. On submit the inputs are checked in order. Each photo is then uploaded through
 * OssHelper under a random key. Once every upload succeeds, a FeedBackBean carrying the category
 * index and the comma-joined keys goes to HttpHelper, and the screen closes two seconds after
 * success.
 */
package com.obdetix.service.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.entity.FeedBackBean;
import com.obdetix.service.entity.FeedBackClassifyBean;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.OssHelper;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.FileUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.utils.PopWinUtils;
import com.me.support.utils.RandomUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Photo cells live in imgList: every child is a FrameLayout whose first child is an ImageView, and
 * the last child is always the add-photo placeholder, so photo count equals child count minus one.
 */
public class AdviceFeedbackActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.feedBackClassifyRecyclerView)
    private RecyclerView feedBackClassifyRecyclerView;

    @ViewInject(R.id.describeNumberTv)
    private TextView describeNumberTv;

    @ViewInject(R.id.photoNumberTv)
    private TextView photoNumberTv;

    @ViewInject(R.id.imgList)
    private ViewGroup imgList;

    @ViewInject(R.id.describeEt)
    private EditText describeEt;

    @ViewInject(R.id.editTextPhone)
    private EditText editTextPhone;

    @ViewInject(com.king.zxing.R.id.scrollView)
    private NestedScrollView scrollView;

    /**
     * List order fixes the category index sent to the server: dysfunction 0, product proposal 1,
     * safety 2, other 3.
     */
    private List<FeedBackClassifyBean> feedBackClassifyLists=new ArrayList<>();
    /**
     * Written only by click_btn_submit. Because that loop breaks on the first selected bean, it
     * ends true exactly when some category is selected.
     */
    private boolean isSelectedClassify=false;
    /**
     * Holds the position of the selected row and is written while that row is bound, not in the
     * click handler. It stays 0 until a row is selected.
     */
    private int feedbacktype = 0;
    /**
     * Comma-separated upload keys rebuilt by upDownImageList and read by the submit callback; it
     * is empty when no photo is attached.
     */
    private String upDownImageUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_feedback);
        // The @ViewInject fields are null until this injection runs, so it must come before every
        // init call.
        x.view().inject(this);
        initTitleBar();
        // The adapter must be set here before initRecyclerViewData calls getAdapter(), which would
        // otherwise return null.
        initRecyclerView();
        initAdviceViews();
        initImgList();
        initRecyclerViewData();
        initEditText();

    }



    private void initEditText() {
        describeEt.addTextChangedListener(mDescribeWatcher);
    }

    private void initRecyclerViewData() {

        feedBackClassifyLists.add(new FeedBackClassifyBean(getResources().getString(R.string.FeedBackDysfunction),false));
        feedBackClassifyLists.add(new FeedBackClassifyBean(getResources().getString(R.string.FeedBackProductProposal),false));
        feedBackClassifyLists.add(new FeedBackClassifyBean(getResources().getString(R.string.FeedBackSafetyProblem),false));
        feedBackClassifyLists.add(new FeedBackClassifyBean(getResources().getString(R.string.FeedBackOtherProblems),false));
        feedBackClassifyRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void initRecyclerView() {

        feedBackClassifyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps no data of its own; every bind and the item count read
        // feedBackClassifyLists directly, so list changes need only a notify.
        feedBackClassifyRecyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feedback_classify_item, viewGroup,false)){};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                ((TextView) viewHolder.itemView.findViewById(R.id.feedBackClassifyTV)).setText(feedBackClassifyLists.get(i).getDecribe());

                if (feedBackClassifyLists.get(i).isSelected()){
                    ((ImageView) viewHolder.itemView.findViewById(R.id.feedBackClassifyIV)).setImageResource(R.mipmap.feedback_classify_selected);
                    // Example: tapping the third row marks only that bean, the notify rebinds all
                    // rows, and binding row 2 sets feedbacktype to 2.
                    feedbacktype=i;
                } else {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.feedBackClassifyIV)).setImageResource(R.mipmap.feedback_classify_unselected);
                }

                // The divider is hidden on the last row only. It is set both ways because recycled
                // holders keep their previous visibility.
                if (i==feedBackClassifyLists.size()-1){
                    ((TextView) viewHolder.itemView.findViewById(R.id.divideLine)).setVisibility(View.GONE);
                }else {
                    ((TextView) viewHolder.itemView.findViewById(R.id.divideLine)).setVisibility(View.VISIBLE);
                }

                ((PercentRelativeLayout) viewHolder.itemView.findViewById(R.id.feedBackClassifyRL)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This gives single selection: every flag is cleared before the tapped row
                        // is marked, so at most one bean is ever selected.
                        for(FeedBackClassifyBean bean:feedBackClassifyLists){
                            bean.setSelected(false);
                        }
                        feedBackClassifyLists.get(i).setSelected(true);
                        // Clearing focus lets the EditText focus listeners hide the soft keyboard.
                        if(getCurrentFocus() != null){
                            getCurrentFocus().clearFocus();
                        }
                        // This is the adapter's own notifyDataSetChanged, which rebinds every row
                        // so the icons and feedbacktype follow the new selection.
                        notifyDataSetChanged();

                    }
                });

                // A measure spec of 0 means unspecified with size zero, so the row is measured at
                // its natural size before the layout request.
                viewHolder.itemView.measure(0,0);
                viewHolder.itemView.requestLayout();

            }

            @Override
            public int getItemCount() {
                return feedBackClassifyLists.size();
            }
        });

    }

    private void initTitleBar(){
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.AdviceAndFeedback);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText(R.string.Submit);
        // The right-hand Submit button is hidden; submission goes through btn_submit, wired by
        // @Event below.
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.GONE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    private void initAdviceViews() {
        // The focus change either moves the cursor to the end or hides the keyboard. Focus is
        // cleared on Enter, on root clicks and on category taps, so all of these rely on this
        // listener to dismiss the keyboard.
        describeEt.setOnFocusChangeListener((v, hasFocus)->{
            if(hasFocus){
                describeEt.setSelection(describeEt.getText().toString().length());//取得焦点后光标移动到末尾
            }else{
                KeyboardUtils.hideInputSoftKeyboard(v, AdviceFeedbackActivity.this);
            }
        });

        describeEt.setOnKeyListener((v, keyCode, event)->{
            // Consuming Enter keeps a hardware Enter from adding a line break. A newline that
            // reaches the text another way is removed by mDescribeWatcher.
            if(keyCode == KeyEvent.KEYCODE_ENTER){
                v.clearFocus();
                return true;
            }
            return false;
        });

        editTextPhone.setOnFocusChangeListener((v, hasFocus)->{
            if(hasFocus){
                editTextPhone.setSelection(editTextPhone.getText().toString().length());//取得焦点后光标移动到末尾
            }else{
                KeyboardUtils.hideInputSoftKeyboard(v, AdviceFeedbackActivity.this);
            }
        });

        editTextPhone.setOnKeyListener((v, keyCode, event)->{
            if(keyCode == KeyEvent.KEYCODE_ENTER){
                v.clearFocus();
                return true;
            }
            return false;
        });
    }

    private void initImgList() {

        // Horizontal padding is 2% of the screen width on each side, matching the percentage
        // sizing of the photo cells.
        imgList.setPadding(DensityUtils.widthPercentToPix(0.02),0,DensityUtils.widthPercentToPix(0.02),0);

        addImgItem();

    }

    /**
     * Appends one placeholder cell: a square ImageView 16% of the screen width with 3% margins on
     * every side. A null tag marks it as a placeholder, and a path tag marks a filled photo.
     */
    private void addImgItem() {

        FrameLayout frameLayout=new FrameLayout(this);
        ImageView pictures=new ImageView(this);
        frameLayout.addView(pictures);
        imgList.addView(frameLayout);

        // Layout params exist only after the view is added to the FrameLayout, so sizing happens
        // after addView. FrameLayout params extend MarginLayoutParams, which is why the cast below
        // holds.
        pictures.getLayoutParams().height=DensityUtils.widthPercentToPix(0.16);
        pictures.getLayoutParams().width=DensityUtils.widthPercentToPix(0.16);
        ((ViewGroup.MarginLayoutParams) pictures.getLayoutParams()).setMargins(DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03),DensityUtils.widthPercentToPix(0.03));

        pictures.setBackgroundResource(R.drawable.feedback_add_shape);
        pictures.setImageResource(R.drawable.feedback_add);
        pictures.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        pictures.setOnClickListener((v)->{
            // Focus is cleared first so the keyboard closes before the permission prompt, picker
            // or preview appears.
            click_rootView(v);
            if(v.getTag() == null){
                // A placeholder cell needs storage and camera permissions before the picker opens;
                // a filled cell opens a preview of the file named by its tag.
                if(PermissionChecker.getInstance(this).lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)){
                    // Request code REQUEST_PERMISSIONS must match the check in
                    // onRequestPermissionsResult, which opens the picker once every permission is
                    // granted.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, ActivityHelper.REQUEST_PERMISSIONS);//请求摄像头及存储权限
                }else {
                    DorvaDexApp.getInstance().initAppDirs();
                    PopWinUtils.showPictureChoosePopWin(this);
                }
            } else {
                //图片预览
                DorvaDexApp.getInstance().previewImage(v, (String) v.getTag(), this);
            }
        });

        // Example: after the fourth photo there are four photo cells plus the new placeholder,
        // which makes five children, so that placeholder is hidden. Deleting a photo shows it
        // again.
        if(imgList.getChildCount() >= 5){
            imgList.getChildAt(imgList.getChildCount() - 1).setVisibility(View.GONE);
        }

    }

    /**
     * xUtils binds this to clicks on rootview; it is also called directly from the photo cells.
     */
    @Event(R.id.rootview)
    private void click_rootView(View v){
        if(getCurrentFocus() != null){
            getCurrentFocus().clearFocus();
        }
    }

    @Event(R.id.btn_submit)
    private void click_btn_submit(View v){
        // isSelectedClassify is recomputed on every tap, so an earlier result cannot linger into a
        // later check.
        for (FeedBackClassifyBean bean:feedBackClassifyLists){
            isSelectedClassify=bean.isSelected();
            if (bean.isSelected()){
                break;
            }
        }
        // Only the first failing check is reported, in this order: category, then description,
        // then phone. Whitespace-only text counts as empty.
        if (!isSelectedClassify){
            showToast(getResources().getString(R.string.FeedBackClassifyMsg));
        } else if (TextUtils.isEmpty(describeEt.getText().toString().trim())){
            showToast(getResources().getString(R.string.InputFeedBackToast));
        } else if (TextUtils.isEmpty(editTextPhone.getText().toString().trim())){
            showToast(getResources().getString(R.string.InputContactNumHint));
        } else {
            // The bean is built inside the callback, so it is sent only after every photo has been
            // stored and upDownImageUrl holds all keys.
            upDownImageList(imgList, () -> {
                FeedBackBean bean=new FeedBackBean();
                bean.setDescription(describeEt.getText().toString().trim());
                bean.setFeedbacktype(feedbacktype);
                bean.setPhone(editTextPhone.getText().toString().trim());
                bean.setPicture(upDownImageUrl);

                HttpHelper.SubmitFeedBack(bean, new MyBaseHttpHelper.OnHttpFinishCallback() {
                    @Override
                    public void onHttpStart() {
                        showLoadingFrame(true);
                    }

                    @Override
                    public void onFinish() {
                        showLoadingFrame(false);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        showToast(getResources().getString(R.string.SubmitSuccessfully));
                        maskOperation(true);
                        //两秒后退出界面
                        getHandler().postDelayed(() -> {
                            finish();
                        }, 2000);
                    }

                    @Override
                    public void onError(String message) {
                        showToast(message);
                    }
                });
            });

        }

    }

    /**
     * 上传图片列表
     * submit, which sends the feedback naming the photos' keys, runs once every photo is stored:
     * at once without photos, else from the last upload to succeed; a failed upload sends nothing.
     */
    private void upDownImageList(ViewGroup view, Runnable submit) {
        // The reset keeps a repeated submit from appending new keys to the keys of an earlier
        // attempt.
        upDownImageUrl="";
        // The counter starts at the photo count. Upload callbacks may arrive off the main thread,
        // so an atomic decrement picks out the last success, which then posts submit to the UI
        // thread. Example: with three photos the third success brings it to 0.
        AtomicInteger pending = new AtomicInteger(view.getChildCount() - 1);
        if(view.getChildCount() > 1){
            showLoadingFrame(true);
            // The last child of imgList is always the "add" placeholder, so it is skipped; with
            // only the placeholder present (child count 1) the loop does not run, the picture
            // field stays empty and the feedback goes out at once.
            for(int i = 0;i<view.getChildCount() - 1;i++){
                // The tag holds the local JPEG path stored by updateLastAdviceImg.
                String url = (String) ((ImageView) ((FrameLayout) view.getChildAt(i)).getChildAt(0)).getTag();
                // Each photo gets its own random key derived from the user's telephone. The same
                // key names the stored object and goes into the picture field.
                String key = RandomUtils.genRandomKey(UserHelper.getUserTelephone());

                // Index count-2 is the last photo, so it gets no trailing comma. With two photos
                // the field reads "k0,k1".
                if (i==view.getChildCount()-2){
                    upDownImageUrl+=key;
                }else {
                    upDownImageUrl+=key+",";
                }

                OssHelper.putObject(key, url, new OssHelper.PutObjCallback() {
                    @Override
                    public void onSuccess(String fileUrl) {

                        LogUtils.e("uploadFile.success:" + fileUrl);
                        LogUtils.e("upDownImageUrl==="+upDownImageUrl);
                        if (pending.decrementAndGet() == 0) {
                            runOnUiThread(submit);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        LogUtils.e("uploadFile.failed:" + msg);
                        // On failure the loading frame is hidden here, since the success path that
                        // would finish the flow never runs.
                        showLoadingFrame(false);
                        showToast(R.string.FileUploadFailed);
                    }
                });
            }
        } else {
            submit.run();
        }
    }

    //添加完成图片后启动下一张提示图片
    private String finalPath;
    /**
     * Turns the trailing placeholder into a photo cell: it shows and tags the saved JPEG, adds the
     * delete badge, and then appends a new placeholder. The badge comes before the new
     * placeholder, so the count it writes is the photo count; the first photo shows "1/4".
     */
    private void updateLastAdviceImg() {
        if (imgList.getChildCount()>0){
            ImageView img = (ImageView) ((FrameLayout) imgList.getChildAt(imgList.getChildCount() - 1)).getChildAt(0);
            x.image().bind(img, finalPath, BitmapUtils.getImageOptions(ImageView.ScaleType.CENTER_CROP));
            img.setTag(finalPath);
            addDeleteImg((FrameLayout) imgList.getChildAt(imgList.getChildCount() - 1));
            addImgItem();
        }
    }

    /**
     * The delete badge sits in the top-end corner of the cell, sized 6% of the screen width.
     */
    private void addDeleteImg(FrameLayout frameLayout) {

        ImageView pictures_delete=new ImageView(this);
        frameLayout.addView(pictures_delete);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.END;
        pictures_delete.setLayoutParams(params);

        pictures_delete.getLayoutParams().height=DensityUtils.widthPercentToPix(0.06);
        pictures_delete.getLayoutParams().width=DensityUtils.widthPercentToPix(0.06);

        pictures_delete.setImageResource(R.drawable.pictures_delete);
        pictures_delete.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        pictures_delete.setOnClickListener((v)->{
            // Deleting removes the whole cell. The count subtracts one for the placeholder: three
            // photos plus the placeholder is four children, and after a delete three remain, so it
            // shows "2/4".
            imgList.removeView((FrameLayout) v.getParent());
            photoNumberTv.setText((imgList.getChildCount()-1)+"/4");
            // A placeholder hidden at the four-photo limit is shown again once a slot frees up.
            if (imgList.getChildAt(imgList.getChildCount() - 1).getVisibility()==View.GONE){
                imgList.getChildAt(imgList.getChildCount() - 1).setVisibility(View.VISIBLE);
            }
        });

        photoNumberTv.setText(imgList.getChildCount()+"/4");
    }

    /**
     * Builds a three-button dialog. Album opens PictureSelector for one croppable image, returning
     * under CHOOSE_REQUEST; Photo launches the system camera; Cancel only dismisses. A tap outside
     * also closes it.
     */
    private void showPictureChooseDialogLottie() {
        LottieAlertDialog.Builder createBuilder = new LottieAlertDialog.Builder(this, 6, "image_picture.json")
                .setCustomScale(1.1f)
                .setTitle(getString(R.string.PleaseChoose))
                .setPositiveText(getString(R.string.Album))
                .setNegativeText(getString(R.string.Photo))
                .setNoneText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNoneButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setNoneTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        dialog.dismiss();
                        PictureSelector.create(AdviceFeedbackActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.SINGLE)
                                .isCamera(false)
                                .enableCrop(true)
                                .hideBottomControls(true)
                                .previewImage(true)
                                .freeStyleCropEnabled(true)
                                .circleDimmedLayer(false)
                                .showCropGrid(false)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        dialog.dismiss();
                        SystemUtils.openSysCamera(AdviceFeedbackActivity.this);
                    }
                })
                .setNoneListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        dialog.dismiss();
                    }
                });

        LottieAlertDialog alertDialog = createBuilder.build();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imgPath = null;

       // finalPath is computed for every result, including canceled ones, but it is shown only by
       // the branches below that call updateLastAdviceImg.
       finalPath = SystemUtils.APP_CACHE_DIR + "temp_advice_img_" + SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmssSSS") + ".jpg";


        // Request codes OPEN_IMAGE, OPEN_CAMERA and OPEN_SYSTEM_CAMERA are handled as gallery and
        // camera results; OPEN_SYSTEM_CAMERA also needs its orientation corrected before saving.
        if(requestCode == ActivityHelper.OPEN_IMAGE && resultCode == RESULT_OK){
            //选择图片
            String[] proj = {MediaStore.Images.Media.DATA};
            // The gallery path is read from the DATA column. When that column is null, FileUtils
            // resolves the content URI instead.
            Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
            if(cursor.moveToFirst()){
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                imgPath = cursor.getString(columnIndex);
                if (imgPath == null) {
                    imgPath = FileUtils.getPath(getApplicationContext(), data.getData());
                }
            }
            cursor.close();

            // The image is loaded with a scale factor computed against 1280 and saved as a JPEG at
            // finalPath. Only that copy is shown and later uploaded.
            Bitmap bitmap = BitmapUtils.loadOuterImageByScale(imgPath, BitmapUtils.getNeedScaleX(imgPath, 1280));
            BitmapUtils.saveBitmap(bitmap, finalPath, Bitmap.CompressFormat.JPEG);

            updateLastAdviceImg();
        }else if((requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA || requestCode == ActivityHelper.OPEN_CAMERA)&& resultCode == RESULT_OK){
            //拍照
            imgPath = SystemUtils.APP_CACHE_DIR + "CameraPic.jpg";

            if(requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA){
                //需要调整图片方向
                int degree = BitmapUtils.getRotateDegree(imgPath);
                Bitmap bmp = BitmapUtils.loadOuterImageByScale(imgPath, BitmapUtils.getNeedScaleX(imgPath, 1280));
                Bitmap bitmap = BitmapUtils.rotateBitmap(bmp, degree, false);
                BitmapUtils.saveBitmap(bitmap, finalPath, Bitmap.CompressFormat.JPEG);

            }else{
                //原始图片
                BitmapUtils.saveBitmap(BitmapUtils.loadOuterImageByScale(imgPath, BitmapUtils.getNeedScaleX(imgPath, 1280)), finalPath, Bitmap.CompressFormat.JPEG);
            }

            updateLastAdviceImg();
        }
        else if(requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK){
            // The cropped file is preferred; the original path is used when the crop path is null
            // or empty.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size()>0){
                imgPath = selectList.get(0).getCutPath();
                if(imgPath == null || imgPath.isEmpty()){
                    imgPath = selectList.get(0).getPath();
                }
            }
            BitmapUtils.saveBitmap(BitmapUtils.loadOuterImageByScale(imgPath, BitmapUtils.getNeedScaleX(imgPath, 1280)), finalPath, Bitmap.CompressFormat.JPEG);
            updateLastAdviceImg();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == ActivityHelper.REQUEST_PERMISSIONS){
            //权限申请回调
            if(grantResults.length > 0){
                for (int grantResult : grantResults) {
                    if(grantResult != PackageManager.PERMISSION_GRANTED){
                        showToast(getString(R.string.UserDeniedPermission));
                        return;
                    }
                }
            }else{
                showToast(getString(R.string.UserDeniedPermission));
                return;
            }

            //已获取摄像头读写权限
            DorvaDexApp.getInstance().initAppDirs();
            PopWinUtils.showPictureChoosePopWin(this);
        }
    }


    /**
     * Keeps the description on one line and at most 200 characters, and updates the counter shown
     * in describeNumberTv.
     */
    private TextWatcher mDescribeWatcher = new TextWatcher() {


        private CharSequence currentText;
        private int editStart;
        private int editEnd;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if(text == null)
                return;

            //记录
            currentText = text;

            // The substring is the text just inserted. When it is a single newline, that newline
            // is removed and focus is cleared, which also hides the keyboard.
            String str = text.toString().substring(start, start + count);
            if (str.equals("\n")) {
                describeEt.setText(text.toString().replaceFirst("\n", ""));
                describeEt.clearFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //获取当前光标的位置
            editStart = describeEt.getSelectionStart();
            editEnd = describeEt.getSelectionEnd();

            //显示字符数
            describeNumberTv.setText(currentText.length() + "/200");

            // Over the limit, the character just before the cursor is deleted. Example: typing a
            // 201st character at the end deletes index 200 and leaves 200 characters.
            if (currentText.length() > 200) {
                showToast(getResources().getString(R.string.InputTextTooLong));
                //删除多余输入的字（不会显示出来）
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;

                describeEt.setText(s);
                describeEt.setSelection(tempSelection);
            }
        }
    };

}
