/*
 * Shows the operations of one maintenance or annual-inspection module as rows, lets the user
 * choose an outcome and write a remark for each, and for key operations attach a before and an
 * after photo. Rows are built from MaintenanceTempHelper.popOutCurrentOps, or from
 * HttpHelper.getModuleOps when that list is empty, and each row keeps its MaintenanceOp as its
 * view tag so the click handlers change that object in place. A photo tap records the row in
 * opView plus a step tag, checks permissions and opens the camera or a chooser; onActivityResult
 * writes a scaled JPEG to the cache directory and handlePhoto stores its key and path in the
 * recorded op. Saving starts one OssHelper upload per pending photo, and every upload callback
 * calls saveModuleOp, which posts the JSON of all ops only after all uploads have returned, none
 * has failed and the timeout has not fired. hasModifiedThing is set by each edit and makes back
 * ask before leaving.
 */
package com.obdetix.service.activity.work.maintenance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.brinotia.pickerview.popwindow.BtnSelectorPopWin;
import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.entity.MaintenanceOp;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MaintenanceTempHelper;
import com.obdetix.service.helper.OssHelper;
import com.obdetix.service.widget.MyPercentLinearLayout;
import com.jalratia.lottiealertdialoglibrary.ClickInputListener;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.jalratia.lottiealertdialoglibrary.LottieInputDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.me.support.R;
import com.me.support.app.MyApplication;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.FileUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.utils.PopWinUtils;
import com.me.support.utils.RandomUtils;
import com.me.support.utils.SystemUtils;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 保养详细
 */
public class MaintenanceOpListActivity extends MyBaseActivity {
    /**
     * Holds the title text, the back button and the right-hand action button that initTitleBar
     * labels Save; injected by x.view().inject in onCreate.
     */
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    /**
     * Receives one inflated row per operation, in list order; initOpList sets its padding and each
     * row adds its own top margin.
     */
    @ViewInject(R.id.opContainer)
    private ViewGroup opContainer;

    /**
     * Row whose photo step was tapped last. It must stay set across the permission request and the
     * camera or picker round trip, because handlePhoto reads the op and the step from its tags and
     * then sets it back to null.
     */
    private View        opView                  = null;
    // 操作列表
    private List<MaintenanceOp>    maintenanceOpList = new ArrayList<>();
    // 是否是年检
    private boolean     isAnnuallyCheck; //  年检
    // 是否有照片水印
    private boolean     mIsAddWater             = false;
    /**
     * When true, a photo step tap and a granted permission open the system camera directly instead
     * of the picture-choice pop-up.
     */
    private boolean     mIsOnlyShowCamera       = false;
    /**
     * Address text passed to the watermark save when mIsAddWater is true; stays empty when the
     * intent has no waterAddress extra.
     */
    private String      mWaterAddress           = "";
    // 假如在进行操作时,点击返回有东西的时候,就弹窗提示
    boolean             hasModifiedThing;
    /**
     * Number of photo uploads started by the current save; it is also the multiplier for the
     * upload timeout, 5000 ms per upload.
     */
    private int         needUploadCount;
    /**
     * Raised by both the success and the failure callback of each upload, so saveModuleOp knows
     * all uploads have returned when it equals needUploadCount.
     */
    private int         finishedUploadCount;
    /**
     * Counts successful uploads only. The post goes ahead only when it equals needUploadCount.
     */
    private int         successUploadCount;
    /**
     * Set by timeoutRunnable and reset at the start of every save; while true, saveModuleOp
     * ignores upload callbacks that arrive late.
     */
    private boolean     isTimeout;
    /**
     * Posted by saveModuleOpPics only when uploads are pending and removed by saveModuleOp once
     * all have returned in time; with three pending photos it fires after 15000 ms, hides the
     * loading frame and shows the timeout toast.
     */
    private Runnable    timeoutRunnable         = () -> {
        isTimeout = true;
        showLoadingFrame(false);
        showToast(R.string.PicUploadTimeout);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_op_list);
        // Fills the @ViewInject fields; it must run after setContentView and before initTitleBar
        // and initOpList, which both use titleBar or opContainer.
        x.view().inject(this);

        // Each extra is read only when present, so a missing extra keeps the field default of
        // false, false, false and an empty address.
        if (getIntent().hasExtra("isAnnuallyCheck")) {// 年检走的页面和保养一样
            isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);
        }
        if (getIntent().hasExtra("isAddWater")) {
            mIsAddWater = getIntent().getBooleanExtra("isAddWater",false);
        }
        if (getIntent().hasExtra("isOnlyShowCamera")) {
            mIsOnlyShowCamera = getIntent().getBooleanExtra("isOnlyShowCamera",false);
        }
        if (getIntent().hasExtra("waterAddress")) {
            mWaterAddress = getIntent().getStringExtra("waterAddress");
        }
        // The title bar is set before the rows are built, and initOpList may start a network load
        // whose rows are added later from its callback.
        initTitleBar();
        initOpList();
        enableEMobMessage(false);
    }

    /**
     * Sets the title from the "title" extra, shows the back button and turns the right-hand button
     * into Save.
     */
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(getIntent().getStringExtra("title"));
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // Routing through onBackPressed gives the title-bar back button the same unsaved-change
        // prompt as the system back key.
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText(R.string.Save);
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        // Save starts the upload-then-post sequence in saveModuleOpPics; nothing stops a second
        // tap while a save is running, and a second tap resets the counters.
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(view -> saveModuleOpPics());
    }

    /**
     * Builds the rows from the locally held ops when there are any, otherwise loads them from the
     * server using the maintenanceId and moduleId extras.
     */
    private void initOpList() {

        // 暂时保存
        maintenanceOpList = MaintenanceTempHelper.popOutCurrentOps();
        // Left, right and bottom padding are 4% of the screen width; the top is zero because every
        // row sets a 4% top margin of its own.
        opContainer.setPadding(DensityUtils.widthPercentToPix(.04f),
                0,
                DensityUtils.widthPercentToPix(.04f),
                DensityUtils.widthPercentToPix(.04f));
        // A non-empty held list is shown as it is and the method returns, so no server request is
        // made; key ops get the three-step row, the rest the plain row.
        if (maintenanceOpList.size() > 0) {
            for (MaintenanceOp maintenanceOp:maintenanceOpList
                 ) {
                if (maintenanceOp.isKeyOp()) {
                    addOpItem2(maintenanceOp);
                } else {
                    addOpItem1(maintenanceOp);
                }
            }
            return;
        }
        // Without both extras and with no held ops the container stays empty and no request is
        // sent.
        if (getIntent().hasExtra("maintenanceId") && getIntent().hasExtra("moduleId")) {
            // The loading frame is shown when the request starts and hidden when it finishes;
            // isAnnuallyCheck is passed through to the request.
            HttpHelper.getModuleOps(isAnnuallyCheck, getIntent().getStringExtra("maintenanceId"), getIntent().getStringExtra("moduleId"), new MyBaseHttpHelper.OnHttpFinishCallback() {
                @Override
                public void onHttpStart() {
                    showLoadingFrame(true);
                }

                @Override
                public void onFinish() {
                    showLoadingFrame(false);
                }

                @Override
                public void onSuccess(Object json) {
                    // Clearing empties the list object held so far before the field is pointed at
                    // the server's list; the unchecked cast relies on the callback delivering a
                    // List of MaintenanceOp.
                    maintenanceOpList.clear();
                    maintenanceOpList = (List<MaintenanceOp>) json;
                    // Same row choice as for held ops: addOpItem2 for key ops, addOpItem1 for the
                    // rest.
                    for (MaintenanceOp maintenanceOp:maintenanceOpList
                         ) {
                        if (maintenanceOp.isKeyOp()) {
                            addOpItem2(maintenanceOp);
                        } else {
                            addOpItem1(maintenanceOp);
                        }
                    }
                }

                // An error is not reported to the user, and the container keeps whatever rows it
                // had, which is none at this point.
                @Override
                public void onError(String msg) {

                }
            });
        }
    }

    /**
     * Builds a plain row with title, description, an outcome button and a remark area; the op
     * becomes the row's tag and both handlers write straight into it, so a later save sees the
     * changes without reading the views.
     */
    private void addOpItem1(final MaintenanceOp maintenanceOp) {
        // Inflated with no parent, so the row has no layout params until addView supplies them;
        // the width and margin lines below depend on that order.
        View item1 = LayoutInflater.from(this).inflate(R.layout.maintenance_op_item1, null);
        opContainer.addView(item1);
        item1.setTag(maintenanceOp);
        // The margin cast assumes the container hands out MarginLayoutParams, which holds for the
        // common ViewGroup subclasses.
        item1.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((ViewGroup.MarginLayoutParams) item1.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(.04f);

        ((TextView) item1.findViewById(androidx.media.R.id.title)).setText(maintenanceOp.getTitle());
        ((TextView) item1.findViewById(R.id.description)).setText(maintenanceOp.getDesc());

        // Opens a selector filled from the op's getOpItems; a chosen string is shown on the
        // button, restyled with a transparent background and highlight colour, and stored as the
        // op's operation.
        final TextView opBtn = item1.findViewById(R.id.opBtn);
        opBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BtnSelectorPopWin.Builder(MaintenanceOpListActivity.this, new BtnSelectorPopWin.OnBtnListener() {
                    @Override
                    public void onBtnClick(Object btn) {
                        opBtn.setText((String) btn);
                        opBtn.setBackgroundResource(R.drawable.transparent_bg);
                        opBtn.setTextColor(getResColor(R.color.highLightColor));
                        maintenanceOp.setOperation((String) btn);
                        hasModifiedThing=true;
                    }
                })
                        .addBtn(maintenanceOp.getOpItems())
                        .build()
                        .showPopWin(MaintenanceOpListActivity.this);
            }
        });

        // The click target is the remark's parent, so a tap anywhere in the remark area opens the
        // input dialog.
        final TextView remark = item1.findViewById(R.id.remark);
        ((View) remark.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog and stores the text only when it is non-empty, so
                // confirming an empty field keeps the previous remark; cancel only closes it.
                LottieInputDialog dialog = new LottieInputDialog.Builder(MaintenanceOpListActivity.this,
                        6,
                        "write_animate.json")
                        .setCustomScale(1.3f)
                        .setTitle(getString(R.string.PleaseInput))
                        .setPositiveText(getString(R.string.Confirm))
                        .setNegativeText(getString(R.string.Cancel))
                        .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                        .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                        .setPositiveTextColor(Color.WHITE)
                        .setNegativeTextColor(Color.WHITE)
                        .setPositiveListener(new ClickInputListener() {
                            @Override
                            public void onClick(LottieInputDialog dialog) {
                                dialog.dismiss();
                                if (!dialog.getInputString().isEmpty()) {
                                    remark.setText(dialog.getInputString());
                                    maintenanceOp.setRemarks(dialog.getInputString());
                                    hasModifiedThing=true;
                                }
                            }
                        })
                        .setNegativeListener(new ClickInputListener() {
                            @Override
                            public void onClick(LottieInputDialog dialog) {
                                dialog.dismiss();
                            }
                        }).build();
                dialog.setCanceledOnTouchOutside(false); // 点击外部不可消失
                dialog.show();
                // The current remark text is written into the input after show(), so editing
                // starts from what the row already shows.
                dialog.setPreWriteStringWithSelection(remark.getText().toString());
            }
        });
        // Restores a previously chosen outcome with the same answered styling a fresh choice gets;
        // getOperation and getRemarks are expected to return non-null strings here.
        if (!maintenanceOp.getOperation().isEmpty()) {
            opBtn.setText(maintenanceOp.getOperation());
            opBtn.setBackgroundResource(R.drawable.transparent_bg);
            opBtn.setTextColor(getResColor(R.color.highLightColor));
        }
        // An empty remark leaves the layout's default remark text in place.
        if (!maintenanceOp.getRemarks().isEmpty()) {
            remark.setText(maintenanceOp.getRemarks());
        }
    }

    /**
     * Builds the three-step row for a key op: step1 takes the before photo, step2 and the outcome
     * button choose the operation, step3 takes the after photo, plus a remark area that works as
     * in addOpItem1.
     */
    private void addOpItem2(final MaintenanceOp maintenanceOp) {
        final View item = LayoutInflater.from(this).inflate(R.layout.maintenance_op_item3, null);
        opContainer.addView(item);
        item.setTag(maintenanceOp);
        item.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((ViewGroup.MarginLayoutParams) item.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(.04f);

        ((TextView) item.findViewById(androidx.media.R.id.title)).setText(maintenanceOp.getTitle());
        ((TextView) item.findViewById(R.id.description)).setText(maintenanceOp.getDesc());

        // A tap recreates the app directories, then records this row in opView and tags it
        // "step1", so the photo result later lands in this row's before slot.
        final MyPercentLinearLayout step1 = item.findViewById(R.id.step1);
        step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DorvaDexApp.getInstance().initAppDirs();
                MaintenanceOpListActivity.this.opView = item;
                MaintenanceOpListActivity.this.opView.setTag(R.id.op_step, "step1");
                // Both storage and camera are needed before capture. The request code must match
                // onRequestPermissionsResult, which opens the picker once access is granted.
                if (PermissionChecker.getInstance(MaintenanceOpListActivity.this)
                        .lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(MaintenanceOpListActivity.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }, ActivityHelper.REQUEST_PERMISSIONS);
                } else {
                    // With both permissions already held, the photo source is opened at once;
                    // otherwise onRequestPermissionsResult opens it after the grant, with opView
                    // still pointing at this row.
                    if (mIsOnlyShowCamera) {
                        SystemUtils.openSysCamera(MaintenanceOpListActivity.this);
                    } else {
                        PopWinUtils.showPictureChoosePopWin(MaintenanceOpListActivity.this);
                    }
                }
            }
        });

        // Fills the before slot from the op's stored before key, if any.
        addImageView(maintenanceOp, (ImageView) item.findViewById(R.id.prePhoneIV),
                (ImageView) item.findViewById(R.id.preDeleteIV), true, item);

        // step2 and the outcome button do the same thing: store the chosen string in the op, show
        // it on the button with answered styling, and mark step2 selected with the Operated text.
        final View step2 = item.findViewById(R.id.step2);
        step2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BtnSelectorPopWin.Builder(MaintenanceOpListActivity.this,
                        new BtnSelectorPopWin.OnBtnListener()
                        {
                    @Override
                    public void onBtnClick(Object btn) {
                        // The button is looked up again inside the listener; it is the same view
                        // that the outcome-button handler further down holds in opBtn.
                        TextView opBtn = item.findViewById(R.id.opBtn);
                        opBtn.setText((String) btn);
                        ((TextView) item.findViewById(R.id.opBtn)).setBackgroundResource(R.drawable.transparent_bg);
                        ((TextView) item.findViewById(R.id.opBtn)).setTextColor(getResColor(R.color.highLightColor));
                        maintenanceOp.setOperation((String) btn);

                        step2.setSelected(true);
                        ((TextView) step2.findViewById(R.id.step2_text)).setText(R.string.Operated);
                        hasModifiedThing=true;
                    }
                })
                        .addBtn(maintenanceOp.getOpItems())
                        .build()
                        .showPopWin(MaintenanceOpListActivity.this);
            }
        });

        // Same flow as step1, but the "step3" tag sends the photo to the after slot.
        final MyPercentLinearLayout step3 = item.findViewById(R.id.step3);
        step3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DorvaDexApp.getInstance().initAppDirs();
                MaintenanceOpListActivity.this.opView = item;
                MaintenanceOpListActivity.this.opView.setTag(R.id.op_step, "step3");
                if (PermissionChecker.getInstance(MaintenanceOpListActivity.this)
                        .lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(MaintenanceOpListActivity.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }, ActivityHelper.REQUEST_PERMISSIONS);
                } else {
                    if (mIsOnlyShowCamera) {
                        SystemUtils.openSysCamera(MaintenanceOpListActivity.this);
                    } else {
                        PopWinUtils.showPictureChoosePopWin(MaintenanceOpListActivity.this);
                    }
                }
            }
        });

        // Fills the after slot from the op's stored after key, if any.
        addImageView(maintenanceOp, (ImageView) item.findViewById(R.id.afterPhoneIV),
                (ImageView) item.findViewById(R.id.afterDeleteIV), false, item);

        step3.setEnabled(true);

        // Shares its effect with the step2 handler, so a choice made from either marks step2 done.
        final TextView opBtn = item.findViewById(R.id.opBtn);
        opBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BtnSelectorPopWin.Builder(MaintenanceOpListActivity.this,
                        new BtnSelectorPopWin.OnBtnListener() {
                            @Override
                            public void onBtnClick(Object btn) {
                                opBtn.setText((String) btn);
                                opBtn.setBackgroundResource(R.drawable.transparent_bg);
                                opBtn.setTextColor(getResColor(R.color.highLightColor));
                                maintenanceOp.setOperation((String) btn);

                                step2.setSelected(true);
                                ((TextView) step2.findViewById(R.id.step2_text)).setText(R.string.Operated);
                                hasModifiedThing=true;
                            }
                        }).addBtn(maintenanceOp.getOpItems()).build().showPopWin(MaintenanceOpListActivity.this);
            }
        });
        opBtn.setEnabled(true);

        // Same remark dialog as in the plain row, writing to this row's op and remark view.
        final TextView remark = item.findViewById(R.id.remark);
        ((View) remark.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LottieInputDialog dialog = new LottieInputDialog.Builder(MaintenanceOpListActivity.this,
                        6,
                        "write_animate.json")
                        .setCustomScale(1.3f)
                        .setTitle(getString(R.string.PleaseInput))
                        .setPositiveText(getString(R.string.Confirm))
                        .setNegativeText(getString(R.string.Cancel))
                        .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                        .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                        .setPositiveTextColor(Color.WHITE)
                        .setNegativeTextColor(Color.WHITE)
                        .setPositiveListener(new ClickInputListener() {
                            @Override
                            public void onClick(LottieInputDialog dialog) {
                                dialog.dismiss();
                                if (!dialog.getInputString().isEmpty()) {
                                    remark.setText(dialog.getInputString());
                                    maintenanceOp.setRemarks(dialog.getInputString());
                                    hasModifiedThing=true;
                                }
                            }
                        })
                        .setNegativeListener(new ClickInputListener() {
                            @Override
                            public void onClick(LottieInputDialog dialog) {
                                dialog.dismiss();
                            }
                        }).build();
                dialog.setCanceledOnTouchOutside(false); // 点击外部不可消失
                dialog.show();
                dialog.setPreWriteStringWithSelection(remark.getText().toString());
            }
        });
        // Syncs the step indicators with the op's state: step1 is selected when a before key
        // exists, step2 when an operation exists, step3 when an after key exists; these texts are
        // set at once while the stored images load later in addImageView's callbacks.
        step1.setSelected(!maintenanceOp.getBeforeImgKey().isEmpty());
        if (!maintenanceOp.getBeforeImgKey().isEmpty()) {
            ((TextView) step1.findViewById(R.id.step1_text)).setText(R.string.AlreadyPhoto);
        }
        // A stored operation is shown on the button with the answered styling and step2 reads
        // Operated.
        step2.setSelected(!maintenanceOp.getOperation().isEmpty());
        if (!maintenanceOp.getOperation().isEmpty()) {
            opBtn.setText(maintenanceOp.getOperation());
            opBtn.setBackgroundResource(R.drawable.transparent_bg);
            opBtn.setTextColor(getResColor(R.color.highLightColor));
            ((TextView) step2.findViewById(R.id.step2_text)).setText(R.string.Operated);
        }
        // Mirrors the step1 check, using the after key.
        step3.setSelected(!maintenanceOp.getAfterImgKey().isEmpty());
        if (!maintenanceOp.getAfterImgKey().isEmpty()) {
            ((TextView) step3.findViewById(R.id.step3_text)).setText(R.string.AlreadyPhoto);
        }
        if (!maintenanceOp.getRemarks().isEmpty()) {
            remark.setText(maintenanceOp.getRemarks());
        }
    }

    /**
     * Fills one photo slot from the op's stored key. isBefore selects the before fields and step1,
     * otherwise the after fields and step3.
     */
    private void addImageView(final MaintenanceOp maintenanceOp,
                              final ImageView imageView,
                              final ImageView deleteView,
                              boolean isBefore,
                              final View item) {
        // Both branches do the same work, one on the before key, step1 and the before prompt, the
        // other on the after key, step3 and the after prompt.
        if (isBefore) {
            String imgPathKey = maintenanceOp.getBeforeImgKey();
            final MyPercentLinearLayout step1 = item.findViewById(R.id.step1);
            final TextView stepText = item.findViewById(R.id.step1_text);
            // Intercept is turned on first and turned off only once a stored photo's URL has
            // loaded; delete turns it back on.
            step1.setIntercept(true);
            // 不存在照片
            if (imgPathKey.isEmpty()) {
                // With no stored key, the slot shows the add placeholder, centred inside, and the
                // step text goes back to the before prompt.
                imageView.setBackgroundResource(R.drawable.feedback_add_shape);
                imageView.setImageResource(R.drawable.feedback_add);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                stepText.setSelected(false);
                stepText.setText(R.string.PhotoBeforeMaintenance);
            } else {
                // The stored key is turned into a temporary URL; all the image, text and delete
                // setup happens in the success callback, so it runs after this method returns.
                OssHelper.getTempUrl(imgPathKey, new OssHelper.UrlCallback() {
                    @Override
                    public void onSuccess(String url) {
                        LogUtils.e("getTempUrl--onSuccess-->" + url);
                        // The thumbnail is bound centre-cropped, and a tap loads the full drawable
                        // and shows it in a preview over the top activity; load errors and cancels
                        // are ignored, so a failed load makes the tap do nothing.
                        x.image().bind(imageView, url, BitmapUtils.getImageOptions(ImageView.ScaleType.CENTER_CROP));
                        imageView.setOnClickListener(view -> {
                            x.image().loadDrawable(url, BitmapUtils.getBgImageOption(), new Callback.CommonCallback<Drawable>() {
                                @Override
                                public void onSuccess(Drawable result) {
                                    MyApplication.instance.previewImage(view, result, SoulPermission.getInstance().getTopActivity());
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {

                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        });
                        // Once the photo is shown, intercept is off, the step text reads
                        // AlreadyPhoto and the delete button appears.
                        step1.setIntercept(false);
                        stepText.setSelected(true);
                        stepText.setText(R.string.AlreadyPhoto);
                        deleteView.setVisibility(View.VISIBLE);
                        // Delete restores the placeholder and the prompt, empties the op's before
                        // key and path so a later save uploads nothing for this slot, and counts
                        // as a change.
                        deleteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deleting counts as a change, so back still prompts after a
                                // delete.
                                hasModifiedThing=true;
                                deleteView.setVisibility(View.GONE);
                                imageView.setBackgroundResource(R.drawable.feedback_add_shape);
                                imageView.setImageResource(R.drawable.feedback_add);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                stepText.setSelected(false);
                                stepText.setText(R.string.PhotoBeforeMaintenance);

                                maintenanceOp.setBeforeImgKey("");
                                maintenanceOp.setBeforeImgPath("");
                                step1.setIntercept(true);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String result) {
                        // A URL failure is only logged, so the slot stays without the stored
                        // image, intercept stays on and no delete handler is set.
                        LogUtils.e("getTempUrl--onFailed-->" + result);
                    }
                });
            }
        } else {
            // After-photo branch: the same steps as above, using the after key, step3 and the
            // after prompt.
            String imgPathKey = maintenanceOp.getAfterImgKey();
            final MyPercentLinearLayout step3 = item.findViewById(R.id.step3);
            final TextView stepText = item.findViewById(R.id.step3_text);
            step3.setIntercept(true);
            // 不存在照片
            if (imgPathKey.isEmpty()) {
                imageView.setBackgroundResource(R.drawable.feedback_add_shape);
                imageView.setImageResource(R.drawable.feedback_add);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                stepText.setSelected(false);
                stepText.setText(R.string.PhotoAfterMaintenance);
            } else {
                // As in the before branch, the image, the texts and the delete button are set only
                // in the success callback.
                OssHelper.getTempUrl(imgPathKey, new OssHelper.UrlCallback() {
                    @Override
                    public void onSuccess(String url) {
                        LogUtils.e("getTempUrl--onSuccess-->" + url);
                        x.image().bind(imageView, url, BitmapUtils.getImageOptions(ImageView.ScaleType.CENTER_CROP));
                        imageView.setOnClickListener(view -> {
                            x.image().loadDrawable(url, BitmapUtils.getBgImageOption(), new Callback.CommonCallback<Drawable>() {
                                @Override
                                public void onSuccess(Drawable result) {
                                    MyApplication.instance.previewImage(view, result, SoulPermission.getInstance().getTopActivity());
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {

                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        });
                        // Same state change as for the before photo, applied to step3.
                        step3.setIntercept(false);
                        stepText.setSelected(true);
                        stepText.setText(R.string.AlreadyPhoto);
                        deleteView.setVisibility(View.VISIBLE);
                        // Clears the after key and path, so a later save skips this slot, and
                        // restores the placeholder and the after prompt.
                        deleteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hasModifiedThing=true;
                                deleteView.setVisibility(View.GONE);
                                imageView.setBackgroundResource(R.drawable.feedback_add_shape);
                                imageView.setImageResource(R.drawable.feedback_add);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                stepText.setSelected(false);
                                stepText.setText(R.string.PhotoAfterMaintenance);

                                maintenanceOp.setAfterImgKey("");
                                maintenanceOp.setAfterImgPath("");
                                step3.setIntercept(true);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String result) {
                        // A failure is only logged, as in the before branch.
                        LogUtils.e("getTempUrl--onFailed-->" + result);
                    }
                });
            }
        }
    }

    /**
     * Puts a newly saved local photo into the slot recorded by the last step tap. It returns when
     * no tap is pending, and it always clears opView so a later result with no new tap is dropped.
     */
    private void handlePhoto(String picPath) {
        if (opView == null) {
            return;
        }
        // With no step tag nothing is changed, but opView is still cleared below.
        if (opView.getTag(R.id.op_step) != null) {

            final String imgURI = picPath;

            // The null check above matters here, since a switch on a null String throws a
            // NullPointerException.
            switch ((String) opView.getTag(R.id.op_step)) {
                case "step1": // Before
                    // The row's tag is the op that addOpItem2 stored on it.
                    final MaintenanceOp maintenanceOp = (MaintenanceOp) opView.getTag();

                    // 生成维保前照片的随机键
                    maintenanceOp.setBeforeImgKey(RandomUtils.genRandomKey(getIntent()
                            .getStringExtra(
                            "maintenanceId")
                            .substring(0, 6)));
                    // The key set just above is built from the first six characters of the
                    // maintenanceId extra, so that extra must be present and at least six
                    // characters long or substring throws; the path is the local file. Having both
                    // non-empty is what makes saveModuleOpPics upload this slot.
                    maintenanceOp.setBeforeImgPath(imgURI);

                    final MyPercentLinearLayout step1 = opView.findViewById(R.id.step1);
                    // Same state as a stored photo: intercept off, AlreadyPhoto text, delete
                    // visible, and the local file bound centre-cropped.
                    step1.setIntercept(false);

                    final TextView step1_text = opView.findViewById(R.id.step1_text);
                    step1_text.setText(R.string.AlreadyPhoto);
                    step1_text.setSelected(true);

                    final ImageView prePhoneIV = opView.findViewById(R.id.prePhoneIV);
                    final ImageView preDeleteIV = opView.findViewById(R.id.preDeleteIV);
                    preDeleteIV.setVisibility(View.VISIBLE);
                    x.image().bind(prePhoneIV, imgURI, BitmapUtils.getImageOptions(ImageView.ScaleType.CENTER_CROP));
                    // Unlike the stored-photo delete, this one also deselects step1.
                    preDeleteIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same delete behaviour as for stored photos. Key and path are emptied
                            // and the delete counts as a change.
                            hasModifiedThing=true;
                            preDeleteIV.setVisibility(View.GONE);
                            prePhoneIV.setBackgroundResource(R.drawable.feedback_add_shape);
                            prePhoneIV.setImageResource(R.drawable.feedback_add);
                            prePhoneIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                            step1.setSelected(false);
                            step1_text.setText(R.string.PhotoBeforeMaintenance);
                            step1_text.setSelected(false);
                            maintenanceOp.setBeforeImgKey("");
                            maintenanceOp.setBeforeImgPath("");
                            step1.setIntercept(true);
                        }
                    });
                    // The preview loads from the local file path instead of a temporary URL.
                    prePhoneIV.setOnClickListener(view -> {
                        x.image().loadDrawable(imgURI, BitmapUtils.getBgImageOption(), new Callback.CommonCallback<Drawable>() {
                            @Override
                            public void onSuccess(Drawable result) {
                                MyApplication.instance.previewImage(view, result, SoulPermission.getInstance().getTopActivity());
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    });
                    // A new photo counts as a change for the back prompt.
                    hasModifiedThing=true;
                    break;
                // Mirrors the step1 branch, using the after fields and step3.
                case "step3": // After
                    final MaintenanceOp maintenanceOp2 = (MaintenanceOp) opView.getTag();

                    // The key uses the same six-character maintenanceId prefix as the before
                    // photo; the path is the new local file.
                    maintenanceOp2.setAfterImgKey(RandomUtils.genRandomKey(getIntent().getStringExtra("maintenanceId").substring(0, 6)));
                    maintenanceOp2.setAfterImgPath(imgURI);

                    final MyPercentLinearLayout step3 = opView.findViewById(R.id.step3);
                    step3.setIntercept(false);

                    final TextView step3_text = opView.findViewById(R.id.step3_text);
                    step3_text.setText(R.string.AlreadyPhoto);
                    step3_text.setSelected(true);

                    final ImageView afterPhoneIV = opView.findViewById(R.id.afterPhoneIV);
                    final ImageView afterDeleteIV = opView.findViewById(R.id.afterDeleteIV);
                    afterDeleteIV.setVisibility(View.VISIBLE);
                    x.image().bind(afterPhoneIV, imgURI, BitmapUtils.getImageOptions(ImageView.ScaleType.CENTER_CROP));
                    // Resets the after slot and empties the after key and path; step3's selected
                    // state is left as it is.
                    afterDeleteIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hasModifiedThing=true;
                            afterDeleteIV.setVisibility(View.GONE);
                            afterPhoneIV.setBackgroundResource(R.drawable.feedback_add_shape);
                            afterPhoneIV.setImageResource(R.drawable.feedback_add);
                            afterPhoneIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                            step3_text.setText(R.string.PhotoAfterMaintenance);
                            step3_text.setSelected(false);

                            maintenanceOp2.setAfterImgKey("");
                            maintenanceOp2.setAfterImgPath("");

                            step3.setIntercept(true);
                        }
                    });
                    // Previews the local after photo on tap.
                    afterPhoneIV.setOnClickListener(view -> {
                        x.image().loadDrawable(imgURI, BitmapUtils.getBgImageOption(), new Callback.CommonCallback<Drawable>() {
                            @Override
                            public void onSuccess(Drawable result) {
                                MyApplication.instance.previewImage(view, result, SoulPermission.getInstance().getTopActivity());
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    });
                    // A new after photo counts as a change for the back prompt.
                    hasModifiedThing=true;
                    break;
            }
            // The step tag is cleared so the next result cannot reuse this step without a new tap.
            opView.setTag(R.id.op_step, null);
        }
        // opView is cleared even when no step tag was found.
        opView = null;
    }


    /**
     * Starts a save: resets the counters, shows the loading frame, passes the list to
     * MaintenanceTempHelper.addUnsavedOps, starts one upload per pending photo, and builds the
     * JSON array that saveModuleOp posts.
     */
    private void saveModuleOpPics() {
        // Resetting all four values lets a repeated save start fresh instead of adding to the
        // counts of an earlier attempt.
        isTimeout = false;
        needUploadCount = 0;
        finishedUploadCount = 0;
        successUploadCount = 0;

        showLoadingFrame(true);
        // The list is handed over before any network work begins, so this call happens whether the
        // uploads and the post later succeed or fail.
        MaintenanceTempHelper.addUnsavedOps(maintenanceOpList);
        final JSONArray opJArray = new JSONArray();
        // Every op, key or not, adds its JSON to the array in list order, and this happens in the
        // same pass that starts the uploads.
        for (final MaintenanceOp maintenanceOp :  maintenanceOpList) {
            // 仅关键操作才需要上传图片数据
            if (maintenanceOp.isKeyOp()) {
                // Only a slot with both key and path is uploaded: handlePhoto sets both, while a
                // slot whose path was emptied by an earlier successful upload, or that was
                // deleted, is skipped.
                if (!maintenanceOp.getBeforeImgKey().isEmpty() &&
                        !maintenanceOp.getBeforeImgPath().isEmpty()) {
                    needUploadCount++;
                    OssHelper.putObject(maintenanceOp.getBeforeImgKey(),
                            maintenanceOp.getBeforeImgPath(),
                            new OssHelper.PutObjCallback()
                            {
                        @Override
                        public void onSuccess(String imgPath) {
                            // Emptying the path after success means a repeated save does not
                            // upload the same photo again.
                            maintenanceOp.setBeforeImgPath("");

                            LogUtils.e("uploadFile.success:" + imgPath);
                            successUploadCount++;
                            finishedUploadCount++;
                            // Every callback tries to post; saveModuleOp lets only the one that
                            // completes the count go on.
                            saveModuleOp(opJArray);
                        }

                        @Override
                        public void onFailed(String imgPath) {
                            LogUtils.e("uploadFile.failed:" + imgPath);
                            // A failed upload still counts as finished, so the save ends once
                            // all uploads have returned.
                            finishedUploadCount++;
                            // With a failure counted, the last callback still reaches the branch
                            // that stops with the save-locally message instead of posting.
                            saveModuleOp(opJArray);
                        }
                    });
                }

                // After-photo upload, handled exactly like the before photo.
                if (!maintenanceOp.getAfterImgKey().isEmpty() && !maintenanceOp.getAfterImgPath().isEmpty()) {
                    needUploadCount++;
                    OssHelper.putObject(maintenanceOp.getAfterImgKey(), maintenanceOp.getAfterImgPath(), new OssHelper.PutObjCallback() {
                        @Override
                        public void onSuccess(String imgPath) {
                            // Emptying the after path on success stops a repeated save from
                            // uploading this photo again.
                            maintenanceOp.setAfterImgPath("");

                            LogUtils.e("uploadFile.success:" + imgPath);
                            successUploadCount++;
                            finishedUploadCount++;
                            saveModuleOp(opJArray);
                        }

                        @Override
                        public void onFailed(String imgPath) {
                            LogUtils.e("uploadFile.failed:" + imgPath);
                            finishedUploadCount++;
                            // A failed after upload is counted as finished, as for the before
                            // photo.
                            saveModuleOp(opJArray);
                        }
                    });
                }
            }
            // 将数据格式化到JSON Post给服务器
            opJArray.put(maintenanceOp.toPostJson());
        }

        // With nothing to upload, the post goes out at once; otherwise the timeout is 5000 ms per
        // upload, so one key op with both photos waits up to 10000 ms.
        if (needUploadCount == 0) {
            saveModuleOp(opJArray);
        } else {
            getHandler().postDelayed(timeoutRunnable, needUploadCount * 5000);
        }
    }

    /**
     * Runs once per upload callback and once directly when there are no uploads. With two uploads,
     * the call after the first returns early; after the second, one success gives the save-locally
     * message and two successes start the post.
     */
    private void saveModuleOp(JSONArray opJArray) {
        // Also stops any callback arriving after the timeout, since timeoutRunnable has already
        // hidden the loading frame and shown its message.
        if (needUploadCount != finishedUploadCount || isTimeout) {
            return;
        }
        // Removed before the post so the timeout cannot fire while the post is running.
        getHandler().removeCallbacks(timeoutRunnable);
        if (successUploadCount != needUploadCount) {
            showLoadingFrame(false);
            showToast(getString(R.string.NetError_SaveLocally));
            return;
        }
        // The post receives isAnnuallyCheck, as getModuleOps did, and the JSON array of every op
        // built in saveModuleOpPics.
        HttpHelper.postModuleOps(isAnnuallyCheck, opJArray, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            // onFinish does nothing, so the loading frame is hidden only in onSuccess or onError.
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object json) {
                showLoadingFrame(false);

                maskOperation(true);
                showToast(getString(R.string.SaveSuccess));
                // After 2000 ms the activity returns RESULT_OK with the moduleId extra and an
                // empty "success" extra, then finishes.
                getHandler().postDelayed(() -> {
                        setResult(RESULT_OK, new Intent()
                                .putExtra("moduleId", getIntent().getStringExtra("moduleId"))
                                .putExtra("success", ""));
                        finish();
                }, 2000);

            }

            @Override
            public void onError(String err) {
                // A failed post hides the loading frame and shows the same save-locally message as
                // a failed upload.
                showLoadingFrame(false);
                showToast(getString(R.string.NetError_SaveLocally));
            }
        });
    }

    /**
     * Turns a camera shot or a picked image into a new JPEG named photo_ plus a timestamp in the
     * app cache directory, then hands that path to handlePhoto, directly or from the watermark
     * save's success callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // 拍照返回
        if ((requestCode == ActivityHelper.OPEN_CAMERA || requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA) && resultCode == RESULT_OK) {
            // The camera writes to the fixed CameraPic.jpg; the output name has a
            // seconds-resolution yyyyMMddHHmmss stamp.
            String saveFileName = SystemUtils.APP_CACHE_DIR + "CameraPic.jpg";
            final String afterFileName = SystemUtils.APP_CACHE_DIR + "photo_" + SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmss") + ".jpg";
            // Only the system-camera result is rotated by the degree read from the shot; the
            // OPEN_CAMERA result is saved without rotation.
            if (requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA) {
                int degree = BitmapUtils.getRotateDegree(saveFileName);
                if (mIsAddWater) {
                    // Camera shots are loaded with a scale from getNeedScaleX using 1280, while
                    // picked images use 640.
                    BitmapUtils.saveBitmapWithTimeAndPreAddressWater(
                            BitmapUtils.rotateBitmap(
                                    BitmapUtils.loadOuterImageByScale(
                                            saveFileName, BitmapUtils.getNeedScaleX(saveFileName, 1280)), degree, false),
                            afterFileName,
                            mWaterAddress,
                            Bitmap.CompressFormat.JPEG,
                            new MyBaseHttpHelper.OnHttpFinishCallback() {
                        @Override
                        public void onHttpStart() {
                            showLoadingFrame(true);
                        }

                        @Override
                        public void onFinish() {
                            showLoadingFrame(false);
                        }

                        @Override
                        public void onSuccess(Object json) {
                            handlePhoto(afterFileName);
                        }

                        @Override
                        public void onError(String msg) {
                            showToast(msg);
                        }
                    });
                } else {
                    // Without a watermark the file is saved and handlePhoto is called straight
                    // after.
                    BitmapUtils.saveBitmap(
                            BitmapUtils.rotateBitmap(
                                    BitmapUtils.loadOuterImageByScale(
                                            saveFileName, BitmapUtils.getNeedScaleX(saveFileName, 1280)), degree, false),
                            afterFileName, Bitmap.CompressFormat.JPEG);
                    handlePhoto(afterFileName);
                }
            } else {
                // OPEN_CAMERA result: the same two save paths, without the rotation step.
                if (mIsAddWater) {
                    BitmapUtils.saveBitmapWithTimeAndPreAddressWater(
                            BitmapUtils.loadOuterImageByScale(
                                    saveFileName, BitmapUtils.getNeedScaleX(saveFileName, 1280)),
                            afterFileName,
                            mWaterAddress,
                            Bitmap.CompressFormat.JPEG,
                            new MyBaseHttpHelper.OnHttpFinishCallback() {
                                @Override
                                public void onHttpStart() {
                                    showLoadingFrame(true);
                                }

                                @Override
                                public void onFinish() {
                                    showLoadingFrame(false);
                                }

                                @Override
                                public void onSuccess(Object json) {
                                    handlePhoto(afterFileName);
                                }

                                @Override
                                public void onError(String msg) {
                                    showToast(msg);
                                }
                            });
                } else {
                    BitmapUtils.saveBitmap(
                            BitmapUtils.loadOuterImageByScale(
                                    saveFileName, BitmapUtils.getNeedScaleX(saveFileName, 1280)), afterFileName,
                            Bitmap.CompressFormat.JPEG);
                    handlePhoto(afterFileName);
                }
            }
        } else if (requestCode == ActivityHelper.OPEN_IMAGE && resultCode == RESULT_OK) {
            // 从本地相册选择
            String saveFileName = null;
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            // The gallery URI is queried for its DATA column; a null value falls back to
            // FileUtils.getPath, and a cursor with no row leaves the source path null.
            Cursor cursor = this.getContentResolver().query(result.getData(), filePathColumn, null, null, null);
            final String afterFileName = SystemUtils.APP_CACHE_DIR + "photo_" + SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmss") + ".jpg";
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                saveFileName = cursor.getString(columnIndex);
                if (saveFileName == null) {
                    saveFileName = FileUtils.getPath(getApplicationContext(), result.getData());
                }
            }
            // The cursor is closed before decoding, since only the path string is needed
            // afterwards.
            cursor.close();
            // Picked gallery images go through the same watermark-or-plain save, with the 640
            // scale target.
            if (mIsAddWater) {
                BitmapUtils.saveBitmapWithTimeAndPreAddressWater(
                        BitmapUtils.loadOuterImageByScale(saveFileName, BitmapUtils.getNeedScaleX(saveFileName, 640)),
                        afterFileName,
                        mWaterAddress,
                        Bitmap.CompressFormat.JPEG,
                        new MyBaseHttpHelper.OnHttpFinishCallback() {
                            @Override
                            public void onHttpStart() {
                                showLoadingFrame(true);
                            }

                            @Override
                            public void onFinish() {
                                showLoadingFrame(false);
                            }

                            @Override
                            public void onSuccess(Object json) {
                                handlePhoto(afterFileName);
                            }

                            @Override
                            public void onError(String msg) {
                                showToast(msg);
                            }
                        });
            } else {
                BitmapUtils.saveBitmap(
                        BitmapUtils.loadOuterImageByScale(saveFileName, BitmapUtils.getNeedScaleX(saveFileName,640)), afterFileName,
                        Bitmap.CompressFormat.JPEG);
                handlePhoto(afterFileName);
            }

        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // Only the first selected item is used, and its cut path is preferred over the
            // original path when it is non-empty.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result);
            String saveFileName = null;
            final String afterFileName = SystemUtils.APP_CACHE_DIR + "photo_" + SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmss") + ".jpg";
            // An empty selection leaves the source path null, and that null is still passed to the
            // load.
            if (selectList.size() > 0) {
                saveFileName = selectList.get(0).getCutPath();
                if (saveFileName == null || saveFileName.isEmpty()) {
                    saveFileName = selectList.get(0).getPath();
                }
            }

            // Same watermark-or-plain save as for gallery images.
            if (mIsAddWater) {
                BitmapUtils.saveBitmapWithTimeAndPreAddressWater(
                        BitmapUtils.loadOuterImageByScale(saveFileName, BitmapUtils.getNeedScaleX(saveFileName, 640)),
                        afterFileName,
                        mWaterAddress,
                        Bitmap.CompressFormat.JPEG,
                        new MyBaseHttpHelper.OnHttpFinishCallback() {
                            @Override
                            public void onHttpStart() {
                                showLoadingFrame(true);
                            }

                            @Override
                            public void onFinish() {
                                showLoadingFrame(false);
                            }

                            @Override
                            public void onSuccess(Object json) {
                                handlePhoto(afterFileName);
                            }

                            @Override
                            public void onError(String msg) {
                                showToast(msg);
                            }
                        });
            } else {
                BitmapUtils.saveBitmap(
                        BitmapUtils.loadOuterImageByScale(saveFileName, BitmapUtils.getNeedScaleX(saveFileName,640)), afterFileName,
                        Bitmap.CompressFormat.JPEG);
                handlePhoto(afterFileName);
            }
        }
    }

    /**
     * Handles the request made by a photo step tap: empty results or any denied permission show
     * the denial toast and stop; when all are granted the app directories are recreated and the
     * camera or chooser opens for the row still held in opView.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ActivityHelper.REQUEST_PERMISSIONS) {
            // An empty result array, which Android returns when the request is cancelled, is
            // treated as a denial.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        showToast(getString(R.string.UserDeniedPermission));
                        return;
                    }
                }
                DorvaDexApp.getInstance().initAppDirs(); // 重建应用目录
                if (mIsOnlyShowCamera) {
                    SystemUtils.openSysCamera(MaintenanceOpListActivity.this);
                } else {
                    PopWinUtils.showPictureChoosePopWin(MaintenanceOpListActivity.this);
                }
            } else {
                showToast(getString(R.string.UserDeniedPermission));
            }
        }
    }


    /**
     * With unsaved changes, back asks first: confirm finishes without saving and without setting a
     * result, cancel keeps the screen open; with no changes the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (hasModifiedThing){
            LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "avatar_animate.json")
                    .setCustomScale(2.f)
                    .setTitle(getString(R.string.LostMaintenanceOpHint))
                    .setPositiveText(getString(R.string.Confirm))
                    .setNegativeText(getString(R.string.Cancel))
                    .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                    .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                    .setPositiveTextColor(Color.WHITE)
                    .setNegativeTextColor(Color.WHITE)
                    .setPositiveListener(new ClickListener() {
                        @Override
                        public void onClick(LottieAlertDialog dialog) {
                            dialog.dismiss();
                            // finish is called directly rather than through super.onBackPressed,
                            // so the prompt does not open again.
                            MaintenanceOpListActivity.this.finish();
                        }
                    })
                    .setNegativeListener(new ClickListener() {
                        @Override
                        public void onClick(LottieAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    }).build();
            dialog.setCanceledOnTouchOutside(true); // 点击外部可消失
            dialog.show();
        }else {
            super.onBackPressed();
        }
    }
}
