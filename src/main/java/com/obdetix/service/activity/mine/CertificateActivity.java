/*
 * Lets the user view and edit one of two certificate records, an operation certificate or a
 * quality-inspector certificate, together with the pictures attached to it; the "title" intent
 * extra chooses which record. onCreate fills the text rows from that record's cached JSON and
 * builds a row of square image tiles, one per comma-separated picture key, plus a trailing empty
 * tile that acts as the add button. A picked or photographed image is scaled, written to one temp
 * file and uploaded, and the returned key is appended to certPicKeys and shown in the tile at the
 * same index. Save sends both records to the server, taking the other record from its cache, then
 * rewrites the edited record's cache and deletes removed pictures. certPicKeys, delKeys and
 * savedKeys track which stored objects are on screen, removed but still pending, and referenced by
 * the last saved record.
 */
package com.obdetix.service.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.brinotia.pickerview.popwindow.DatePickerPopWin;
import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.OssHelper;
import com.jalratia.lottiealertdialoglibrary.ClickInputListener;
import com.jalratia.lottiealertdialoglibrary.LottieInputDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.FileUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.utils.PopWinUtils;
import com.me.support.utils.RandomUtils;
import com.me.support.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CertificateActivity extends MyBaseActivity {

    /**
     * Every import path writes its processed image here before upload, so each new pick overwrites
     * the last one; updateCertOriginFile uploads only when the file exists and deletes it after a
     * successful upload.
     */
    private String localPath = SystemUtils.APP_CACHE_DIR + "temp_certificate.jpg";
    @ViewInject(R.id.titleContainer)
    private ViewGroup titleContainer;
    @ViewInject(R.id.certNumber)
    private TextView certNumber;
    @ViewInject(R.id.approvalDate)
    private TextView approvalDate;
    @ViewInject(R.id.operatingItem)
    private TextView operatingItem;
    @ViewInject(R.id.validDate)
    private TextView validDate;
    @ViewInject(R.id.imgList)
    private ViewGroup imgList;

    /**
     * Keys shown on screen, in tile order: a key's index in this list equals its tile's child
     * index in imgList, because tiles are appended in the same order, the empty add tile always
     * stays last, and deletion removes the key and its tile together.
     */
    private List<String> certPicKeys = new ArrayList<String>();
    /**
     * Keys the user removed but whose objects have not been deleted yet. They are deleted after a
     * save succeeds, or when the screen is destroyed if the saved record does not reference them.
     */
    private List<String> delKeys = new ArrayList<>();
    /**
     * Keys referenced by the last record known to be on the server: filled from the cache in
     * initCertData and replaced by a copy of certPicKeys after each successful save, so onDestroy
     * never deletes an object the saved record still points to.
     */
    private List<String> savedKeys = new ArrayList<>();
    /**
     * True when the "title" extra equals the QualityInspectorCert string id; it selects which JSON
     * field names every read and write uses and whether the work-item row is shown.
     */
    private boolean isInspectCard = false;
    @ViewInject(R.id.operatingItemFrame)
    private View operatingItemFrame;
    @ViewInject(R.id.divideLineAboveOperatingItem)
    private View divideLineAboveOperatingItem;
    @ViewInject(R.id.certTitle)
    private TextView certTitle;

    @Override
    protected void onDestroy() {
        // Removed pictures are deleted on leave only if the saved record does not reference them.
        for (String key : delKeys) {
            // Example: a picture loaded from the saved record and then removed is in both delKeys
            // and savedKeys and is kept, while one uploaded during this visit and then removed is
            // only in delKeys and is deleted here.
            if (!savedKeys.contains(key)) OssHelper.deleteObject(key, null);
        }
        delKeys.clear();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        x.view().inject(this);
        // The extra holds a string resource id and defaults to OperationCert, so a missing extra
        // opens the operation certificate.
        isInspectCard = getIntent().getIntExtra("title", R.string.OperationCert) == R.string.QualityInspectorCert;
        // isInspectCard must be set before these calls because initViews and initCertData branch
        // on it, and initCertData must run before initImgList, which builds its tiles from
        // certPicKeys.
        initViews();
        initCertData();
        initImgList();
    }

    private void initCertData() {
        String certString = isInspectCard ? UserHelper.getQualityInspectionInfo() : UserHelper.getOperationCertificateInfo();
        LogUtils.e(certString);
        try {
            // If the cached string is not valid JSON, the exception is printed, the rows stay
            // empty and certPicKeys keeps its empty list; a missing path field yields "" from
            // optString, which parsePicKeys turns into an empty list.
            JSONObject certJson = new JSONObject(certString);
            if (isInspectCard) {
                certNumber.setText(certJson.optString("qualityInspectionNo"));
                approvalDate.setText(certJson.optString("qualityInspectionStartTime"));
                validDate.setText(certJson.optString("qualityInspectionEndTime"));
                certPicKeys = parsePicKeys(certJson.optString("qualityInspectionPath"));
            } else {
                certNumber.setText(certJson.optString("operationCertificateNo"));
                approvalDate.setText(certJson.optString("operationCertificateStartTime"));
                validDate.setText(certJson.optString("operationCertificateEndTime"));
                operatingItem.setText(certJson.optString("workItems"));
                certPicKeys = parsePicKeys(certJson.optString("operationCertificatePath"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // savedKeys starts as a copy of the loaded keys, so leaving without saving keeps every
        // picture the cached record references.
        savedKeys.addAll(certPicKeys);
    }

    private void initViews() {
        // setElevation exists only from API 21, so older devices get no title shadow; the size is
        // 0.5% of screen width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            titleContainer.setElevation(DensityUtils.widthPercentToPix(0.005));
        }

        ((TextView) titleContainer.findViewById(R.id.title)).setText(getIntent().getIntExtra("title", R.string.OperationCert));

        // The quality-inspector record has no work items, so its row and divider are hidden, and
        // packParams and packJson write no workItems from the screen in that branch.
        if (isInspectCard) {
            operatingItemFrame.setVisibility(View.GONE);
            divideLineAboveOperatingItem.setVisibility(View.GONE);
            certTitle.setText(R.string.QualityInspectorCertOriginFile);
        }

        titleContainer.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleContainer.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((TextView) titleContainer.findViewById(R.id.btn_right_action_bar)).setText(R.string.Save);
        titleContainer.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleContainer.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries both records: the edited one from the screen and the other
                // one from its cache, as built by packParams.
                HttpHelper.updateUserInfo(packParams(), new MyBaseHttpHelper.OnHttpFinishCallback() {

                    @Override
                    public void onHttpStart() {
                        showLoadingFrame(true);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The cloud refresh is started with a null callback and is not awaited;
                        // the edited record's cache is rewritten right after from the current
                        // screen values.
                        UserHelper.getUserInfoFromCloud(null);

                        // 同步更新本地缓存的证书信息
                        if (isInspectCard) {
                            UserHelper.setQualityInspectionInfo(packJson().toString());
                        } else {
                            UserHelper.setOperationCertificateInfo(packJson().toString());
                        }
                        showLoadingFrame(false);
                        showToast(getString(R.string.SaveSuccess));

                        // 清理本次更新中被移除的图片
                        for (String key : delKeys) {
                            OssHelper.deleteObject(key, null);
                        }
                        delKeys.clear();
                        savedKeys = new ArrayList<>(certPicKeys);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // On failure delKeys is kept, so removed pictures stay pending until a
                        // later successful save or onDestroy.
                        showLoadingFrame(false);
                        showToast(errMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
    }

    @Event({R.id.certNumberFrame, R.id.approvalDateFrame, R.id.validDateFrame, R.id.operatingItemFrame})
    private void click_items(View view) {
        switch (view.getId()) {
            case R.id.certNumberFrame:
                LottieInputDialog lottieInputDialog = new LottieInputDialog.Builder(this, 6, "write_animate.json")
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
                                certNumber.setText(dialog.getInputString());
                            }
                        })
                        .setNegativeListener(new ClickInputListener() {
                            @Override
                            public void onClick(LottieInputDialog dialog) {
                                dialog.dismiss();
                            }
                        }).build();
                lottieInputDialog.setCanceledOnTouchOutside(false);
                lottieInputDialog.show();
                // The current number is put into the input after show(), so editing starts from
                // the existing value; Confirm replaces the row text with whatever was typed.
                lottieInputDialog.setPreWriteStringWithSelection(certNumber.getText().toString());
                break;
            case R.id.approvalDateFrame:
                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // The date is stored as year-MM-DD with zero-padded month and day, e.g.
                        // 2021, 3, 7 gives "2021-03-07"; Locale.US keeps ASCII digits, and
                        // dateChose preselects the row's current text.
                        approvalDate.setText(year + "-" + String.format(Locale.US, "%02d", month) + "-" + String.format(Locale.US, "%02d", day));
                    }
                }).textConfirm(getString(R.string.Sure)).textCancel(getString(R.string.Cancel))
                        .btnTextSize(16).viewTextSize(20)
                        .colorCancel(Color.parseColor("#999999")).colorConfirm(getResColor(R.color.warnColor))
                        .minYear(1900).maxYear(2100)
                        .showDayMonthYear(false).dateChose(approvalDate.getText().toString()).build();
                pickerPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                pickerPopWin.showPopWin(this);
                break;
            case R.id.validDateFrame:
                DatePickerPopWin pickerPopWin2 = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // Same year-MM-DD format as the approval date, so both dates are stored
                        // and sent in one shape.
                        validDate.setText(year + "-" + String.format(Locale.US, "%02d", month) + "-" + String.format(Locale.US, "%02d", day));
                    }
                }).textConfirm(getString(R.string.Sure)).textCancel(getString(R.string.Cancel))
                        .btnTextSize(16).viewTextSize(20)
                        .colorCancel(Color.parseColor("#999999")).colorConfirm(getResColor(R.color.warnColor))
                        .minYear(1900).maxYear(2100)
                        .showDayMonthYear(false).dateChose(validDate.getText().toString()).build();
                pickerPopWin2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                pickerPopWin2.showPopWin(this);
                break;
            case R.id.operatingItemFrame:
                // The work item is chosen from three fixed labels, with the row's current text as
                // the preselection; the picked label replaces it.
                PopWinUtils.showItemPickerPopWin(this, new String[]{"T1电梯机械", "T2电梯电气安装维修", "T3电梯司机"}, operatingItem.getText().toString(), (pickedContent, position) -> operatingItem.setText(pickedContent));
                break;
        }
    }

    private void initImgList() {
        imgList.setPadding(DensityUtils.widthPercentToPix(0.010), 0, DensityUtils.widthPercentToPix(0.010), 0);
        // One tile per stored key, then the empty-key tile that serves as the add button and must
        // stay last for the index mapping in updateCertOriginFile.
        for (String picKey : certPicKeys) {
            addImgItem(picKey);
        }
        addImgItem("");
    }

    /**
     * The tile's tag links the view to its key: an empty tag marks the add tile, whose add button
     * starts the picture choice, and a non-empty tag loads that picture through attachImgTo.
     */
    private void addImgItem(String picKey) {
        View imgItem = mLayoutInflater.inflate(R.layout.item_upload_image, null);
        imgList.addView(imgItem);
        imgItem.setTag(picKey);
        // The layout params are set after addView because a view inflated with a null root has
        // none until its parent assigns defaults; the tile is a square 30% of screen width.
        imgItem.getLayoutParams().height = DensityUtils.widthPercentToPix(0.300);
        imgItem.getLayoutParams().width = DensityUtils.widthPercentToPix(0.300);
        if (picKey.isEmpty()) {
            imgItem.findViewById(R.id.addImg).setOnClickListener(view -> {
                // With every permission present this runs the same two steps as
                // onRequestPermissionsResult after a grant; otherwise it asks for all three at
                // once.
                if (PermissionChecker.getInstance(this).lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    // Request code REQUEST_PERMISSIONS is handled in onRequestPermissionsResult,
                    // which opens the chooser once every permission is granted.
                    ActivityCompat.requestPermissions(CertificateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, ActivityHelper.REQUEST_PERMISSIONS);
                } else {
                    DorvaDexApp.getInstance().initAppDirs();
                    PopWinUtils.showPictureChoosePopWin(this);
                }
            });
        } else {
            attachImgTo(imgItem, picKey);
        }
        // Tapping a shown picture previews the drawable currently bound to that tile.
        imgItem.findViewById(R.id.showImg).setOnClickListener(view -> DorvaDexApp.getInstance().previewImage(view, ((ImageView) view).getDrawable(), this));
        imgItem.findViewById(R.id.del).setOnClickListener(view -> {
            // The add tile's tag is empty, so its delete does nothing; for a picture, List.remove
            // drops the first matching key, the key is queued for deletion, and the tile is
            // removed, keeping key and tile indices aligned.
            if (imgItem.getTag() != null && !((String) imgItem.getTag()).isEmpty()) {
                certPicKeys.remove(imgItem.getTag());
                delKeys.add((String) imgItem.getTag());
                imgList.removeView(imgItem);
            }
        });
    }

    /**
     * Fetches a temporary URL for the key; on success the tile switches from the add button to the
     * picture with its delete button, and either outcome hides the loading frame that
     * updateCertOriginFile may have shown.
     */
    private void attachImgTo(View imgItem, String picKey) {
        // The tag is set before the URL request, so a former add tile already carries the uploaded
        // key and its delete button acts on it even if loading fails.
        imgItem.setTag(picKey);
        OssHelper.getTempUrl(picKey, new OssHelper.UrlCallback() {
            @Override
            public void onSuccess(String url) {
                imgItem.findViewById(R.id.addImg).setVisibility(View.GONE);
                imgItem.findViewById(R.id.showImg).setVisibility(View.VISIBLE);
                x.image().bind(((ImageView) imgItem.findViewById(R.id.showImg)), url, BitmapUtils.getBannerImageOptions());
                imgItem.findViewById(R.id.del).setVisibility(View.VISIBLE);
                showLoadingFrame(false);
            }

            @Override
            public void onFailed(String errMsg) {
                showLoadingFrame(false);
            }
        });
    }

    /**
     * Uploads localPath under a random key derived from the user's phone number; on success the
     * key is appended and attached to the tile at its index, which is the current add tile, and
     * then a new add tile is appended on the UI thread.
     */
    private void updateCertOriginFile() {
        // Without a temp file, e.g. after a failed bitmap save, nothing happens and no loading
        // frame or message is shown.
        if (new File(localPath).exists()) {
            showLoadingFrame(true);
            OssHelper.putObject(RandomUtils.genRandomKey(UserHelper.getUserTelephone()), localPath, new OssHelper.PutObjCallback() {
                @Override
                public void onSuccess(String picKey) {
                    certPicKeys.add(picKey);
                    // Example: with keys [a, b], tiles 0 and 1 show pictures and tile 2 is the add
                    // tile; the new key c gets index 2, so tile 2 becomes its picture and the next
                    // add tile is appended as tile 3.
                    attachImgTo(imgList.getChildAt(certPicKeys.indexOf(picKey)), picKey);
                    new File(localPath).delete();
                    runOnUiThread(() -> addImgItem(""));
                }

                @Override
                public void onFailed(String reason) {
                    // On failure the temp file is left in place; the next import overwrites it.
                    showLoadingFrame(false);
                    showToast(R.string.FileUploadFailed);
                }
            });
        }
    }

    /**
     * The empty check matters because "".split returns one empty element, which would become a
     * tile with a blank key; e.g. "a,b" gives [a, b], and split drops trailing empty parts.
     */
    private List<String> parsePicKeys(String keys) {
        if (keys.isEmpty()) return new ArrayList<>();
        String[] array = keys.split("[,]");
        List<String> list = new ArrayList<>();
        Collections.addAll(list, array);
        return list;
    }

    /**
     * Inverse of parsePicKeys: a comma is placed before each key and the first character dropped,
     * so [a, b] becomes ",a,b" and then "a,b"; an empty list gives "".
     */
    private String picKeysToStr() {
        String picPaths = "";
        if (certPicKeys.isEmpty()) return picPaths;
        StringBuilder sb = new StringBuilder();
        for (String item : certPicKeys) {
            sb.append(",");
            sb.append(item);
        }
        picPaths = sb.toString().substring(1);
        return picPaths;
    }

    /**
     * The edited record's fields are added first, from the screen, and the other record's fields
     * follow from its cache; if that cache is not valid JSON, the exception is printed and the
     * list is returned holding only the edited record's fields.
     */
    private List<KeyValue> packParams() {
        List<KeyValue> paramsList = new ArrayList<>();
        try {
            String certNumber = this.certNumber.getText().toString();
            String startDate = this.approvalDate.getText().toString();
            String endDate = this.validDate.getText().toString();
            if (isInspectCard) {
                paramsList.add(new KeyValue("qualityInspectionNo", certNumber));
                paramsList.add(new KeyValue("qualityInspectionStartTime", startDate));
                paramsList.add(new KeyValue("qualityInspectionEndTime", endDate));
                paramsList.add(new KeyValue("qualityInspectionPath", picKeysToStr()));
                JSONObject opCertJson = new JSONObject(UserHelper.getOperationCertificateInfo());
                paramsList.add(new KeyValue("operationCertificateNo", opCertJson.optString("operationCertificateNo")));
                paramsList.add(new KeyValue("operationCertificateStartTime", opCertJson.optString("operationCertificateStartTime")));
                paramsList.add(new KeyValue("operationCertificateEndTime", opCertJson.optString("operationCertificateEndTime")));
                paramsList.add(new KeyValue("operationCertificatePath", opCertJson.optString("operationCertificatePath")));
                paramsList.add(new KeyValue("workItems", opCertJson.optString("workItems")));
            } else {
                String workItems = this.operatingItem.getText().toString();
                paramsList.add(new KeyValue("operationCertificateNo", certNumber));
                paramsList.add(new KeyValue("operationCertificateStartTime", startDate));
                paramsList.add(new KeyValue("operationCertificateEndTime", endDate));
                paramsList.add(new KeyValue("operationCertificatePath", picKeysToStr()));
                paramsList.add(new KeyValue("workItems", workItems));
                JSONObject qualInsJson = new JSONObject(UserHelper.getQualityInspectionInfo());
                paramsList.add(new KeyValue("qualityInspectionNo", qualInsJson.optString("qualityInspectionNo")));
                paramsList.add(new KeyValue("qualityInspectionStartTime", qualInsJson.optString("qualityInspectionStartTime")));
                paramsList.add(new KeyValue("qualityInspectionEndTime", qualInsJson.optString("qualityInspectionEndTime")));
                paramsList.add(new KeyValue("qualityInspectionPath", qualInsJson.optString("qualityInspectionPath")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsList;
    }

    /**
     * Holds only the edited record's fields, under the same names packParams uses for it; it is
     * written to that record's cache after a successful save.
     */
    private JSONObject packJson() {
        JSONObject json = new JSONObject();
        String certNumber = this.certNumber.getText().toString();
        String startDate = this.approvalDate.getText().toString();
        String endDate = this.validDate.getText().toString();
        try {
            if (isInspectCard) {
                json.put("qualityInspectionNo", certNumber);
                json.put("qualityInspectionStartTime", startDate);
                json.put("qualityInspectionEndTime", endDate);
                json.put("qualityInspectionPath", picKeysToStr());
            } else {
                String workItems = this.operatingItem.getText().toString();
                json.put("operationCertificateNo", certNumber);
                json.put("operationCertificateStartTime", startDate);
                json.put("operationCertificateEndTime", endDate);
                json.put("operationCertificatePath", picKeysToStr());
                json.put("workItems", workItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code OPEN_IMAGE is a content Uri from the gallery. The DATA column may be null, in which
        // case the path is resolved from the Uri instead.
        if (requestCode == ActivityHelper.OPEN_IMAGE && resultCode == Activity.RESULT_OK) {
            String picturePath = null;
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                picturePath = cursor.getString(columnIndex);  //获取照片路径
                if (picturePath == null) {
                    picturePath = FileUtils.getPath(getApplicationContext(), data.getData());
                }
            }
            cursor.close();
            // Gallery images get a time watermark before being saved to localPath.
            Bitmap bitmap1 = BitmapUtils.loadOuterImageByScale(picturePath, BitmapUtils.getNeedScaleX(picturePath, 1280));
            bitmap1 = BitmapUtils.addTimeWatermark(bitmap1);
            BitmapUtils.saveBitmap(bitmap1, localPath, Bitmap.CompressFormat.JPEG);
            updateCertOriginFile();
        } else if (requestCode == ActivityHelper.OPEN_CAMERA && resultCode == Activity.RESULT_OK || requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA && resultCode == Activity.RESULT_OK) {
            // Both camera codes read from the fixed CameraPic.jpg in the app cache directory.
            String picturePath = SystemUtils.APP_CACHE_DIR + "CameraPic.jpg";
            // Only OPEN_SYSTEM_CAMERA images are rotated by the degree BitmapUtils reads from the
            // file and watermarked; OPEN_CAMERA images are just scaled and saved.
            if (requestCode == ActivityHelper.OPEN_SYSTEM_CAMERA) {
                int imgDegree = BitmapUtils.getRotateDegree(picturePath);
                Bitmap originBitmap = BitmapUtils.loadOuterImageByScale(picturePath, BitmapUtils.getNeedScaleX(picturePath, 1280));
                originBitmap = BitmapUtils.rotateBitmap(originBitmap, imgDegree, false);
                originBitmap = BitmapUtils.addTimeWatermark(originBitmap);
                BitmapUtils.saveBitmap(originBitmap, localPath, Bitmap.CompressFormat.JPEG);
            } else {
                Bitmap bitmap1 = BitmapUtils.loadOuterImageByScale(picturePath, BitmapUtils.getNeedScaleX(picturePath, 1280));
                BitmapUtils.saveBitmap(bitmap1, localPath, Bitmap.CompressFormat.JPEG);
            }
            updateCertOriginFile();
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // Only the first selected item is used; its crop path is preferred when non-empty,
            // otherwise the original path.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String path = null;
            if (selectList.size() > 0) {
                if (selectList.get(0).getCutPath() != null && !selectList.get(0).getCutPath().isEmpty()) {
                    path = selectList.get(0).getCutPath();
                } else {
                    path = selectList.get(0).getPath();
                }
            }
            Bitmap bitmap = BitmapUtils.loadOuterImageByScale(path, BitmapUtils.getNeedScaleX(path, 1280));
            bitmap = BitmapUtils.addTimeWatermark(bitmap);
            BitmapUtils.saveBitmap(bitmap, localPath, Bitmap.CompressFormat.JPEG);
            updateCertOriginFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ActivityHelper.REQUEST_PERMISSIONS) {
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        showToast(getString(R.string.UserDeniedPermission));
                        return;
                    }
                }
                DorvaDexApp.getInstance().initAppDirs();
                PopWinUtils.showPictureChoosePopWin(this);
            } else {
                showToast(getString(R.string.UserDeniedPermission));
            }
        }
    }
}
