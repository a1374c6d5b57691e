/*
 * Lets the user pick a document, uploads it to OSS and keeps a grid of uploaded files, each with a
 * delete icon and a name that opens a preview. Tapping the upload text requests storage
 * permissions, opens the media-file chooser fragment, filters the returned path by extension, and
 * on upload success appends an id/name entry on the UI thread. selectedFileList is the state
 * shared by the grid adapter, deletion and the callbacks. After each add or delete the parent
 * receives all ids and all names as two comma-joined strings, and setSelectedStr splits such
 * strings back into entries, so the comma is the separator in both directions.
 */
package com.me.support.widget;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnMediaDataComeBackListener;
import com.obdetix.service.activity.work.fragment.takePicture.SelectMediaFileFragment;
import com.obdetix.service.helper.OssHelper;
import com.me.support.R;
import com.me.support.activity.TbsReaderActivity;
import com.me.support.app.MyApplication;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.helper.UserHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.RandomUtils;
import com.me.support.utils.TextUtils;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadMultipleFileView extends PercentRelativeLayout implements IDisenableClick {

    private View placeHoldView;
    private TextView star;
    private TextView titleTV;
    private TextView selectFileTV;
    private MyGridView gridView;

    /**
     * Each entry holds the OSS key as id plus the display name; list order is the order of the
     * joined strings given to SelectFileCallback.
     */
    private List<MyBaseKVEntity> selectedFileList = new ArrayList<>();// OssId->文件名

    /**
     * Fraction passed to DensityUtils.widthPercentToPix to size the placeholder's height.
     */
    private float originHeight = 0.4f;
    private String mSelectedFileName;//选择的文件名
    private SelectFileCallback mSelectFileCallback;// 父容器回调
    private MyBaseHttpHelper.OnHttpFinishCallback mOnHttpFinishCallback;// oss 上传/删除状态回调
    /**
     * Kept so deleteFile can reopen the chooser for an entry without a key; it stays null until
     * permissions have been granted once.
     */
    private SelectMediaFileFragment mSelectMediaFileFragment;
    private boolean mEnableClick = true;

    public UploadMultipleFileView(Context context) {
        this(context, null);
    }

    public UploadMultipleFileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadMultipleFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.synchronize_other_ids_item, null);
        addView(view);

        // 桩控件，提供高度的功能
        placeHoldView = view.findViewById(R.id.placeHoldView);
        // The placeholder gives the inflated layout its height; setOriginHeight changes it later.
        placeHoldView.getLayoutParams().height = DensityUtils.widthPercentToPix(originHeight);

        titleTV = view.findViewById(R.id.titleTV);
        selectFileTV = view.findViewById(R.id.selectLiftTV);
        titleTV.setText("上传文档");
        String hintStr = MyApplication.instance.getResources().getString(R.string.SupportFileInputHint);
        // Appends the hint after the title, highlighted in common_bg_blue across its whole length.
        titleTV.append(TextUtils.highlightSpan(hintStr, getResources().getColor(R.color.common_bg_blue), 0, hintStr.length()));
        selectFileTV.setText("点击上传");
        gridView = view.findViewById(R.id.gridView);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return selectedFileList.size();
            }

            @Override
            public Object getItem(int position) {
                return selectedFileList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every call inflates a fresh row and ignores convertView, so each row's listeners
                // capture the current position.
                View view = View.inflate(getContext(), R.layout.item_file_grideview_layout, null);
                ImageView delIV = view.findViewById(R.id.delIV);
                // Deletion goes through deleteFile with the entry's key; an entry without a key
                // reopens the chooser instead.
                delIV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 删除方法
                        deleteFile(selectedFileList.get(position).getId());
                    }
                });
                // Visibility is read at bind time, so a change of mEnableClick reaches a row only
                // when the grid binds it again.
                delIV.setVisibility(mEnableClick ? VISIBLE : GONE);

                TextView fileNameTV = view.findViewById(R.id.fileNameTV);
                fileNameTV.setText(selectedFileList.get(position).getName());
                // Preview opens only for entries with a non-empty key, passing key and name to
                // TbsReaderActivity from the top activity SoulPermission reports.
                fileNameTV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 进入预览
                        if (!android.text.TextUtils.isEmpty(selectedFileList.get(position).getId())) {
                            TbsReaderActivity.show(SoulPermission.getInstance().getTopActivity(), selectedFileList.get(position).getId(), selectedFileList.get(position).getName(), true);
                        }
                    }
                });
                // A spec value of 0 is UNSPECIFIED, so the row is measured without constraints
                // before it is returned.
                view.measure(0, 0);
                view.requestLayout();
                return view;
            }
        });
        selectFileTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage permissions must be granted before the chooser opens; a refusal is
                // reported through the top activity instead.
                Permissions permissions = Permissions.build(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        // The fragment is created against the current top activity and delivers
                        // the chosen file path to onMediaDataCallBack.
                        mSelectMediaFileFragment = (SelectMediaFileFragment) FragmentHelper.createSelectMediaFileFragment(SoulPermission.getInstance().getTopActivity(), new OnMediaDataComeBackListener() {
                            @Override
                            public void onMediaDataCallBack(String mediaFilePath) {
                                // Only exact all-lower or all-upper endings pass: "a.pdf" and
                                // "A.PDF" are accepted, while "a.Pdf", "a.docx" (which does not
                                // end with ".doc") and an empty path are rejected with an error
                                // only.
                                if (!android.text.TextUtils.isEmpty(mediaFilePath) && (mediaFilePath.endsWith(".doc")
                                        || mediaFilePath.endsWith(".pdf")
                                        || mediaFilePath.endsWith(".xlsx")
                                        || mediaFilePath.endsWith(".xls")
                                        || mediaFilePath.endsWith(".DOC")
                                        || mediaFilePath.endsWith(".PDF")
                                        || mediaFilePath.endsWith(".XLSX")
                                        || mediaFilePath.endsWith(".XLS"))) {
                                    mSelectedFileName = new File(mediaFilePath).getName();
                                    String fixPutString = mSelectedFileName;
                                    // Names are joined and split on ",", so "a,b.pdf" kept as is
                                    // would come back from setSelectedStr as two names, "a" and
                                    // "b.pdf"; the full-width comma avoids that.
                                    if (fixPutString.contains(",")) {
                                        fixPutString = fixPutString.replaceAll(",", "，");
                                    }
                                    // 上传 OSS，将 key 传入成功回调中
                                    String key = RandomUtils.genRandomKey(UserHelper.getUserTelephone()) + "/" + fixPutString;
                                    // onHttpStart fires before putObject; both the success and the
                                    // failure branch below end with onFinish.
                                    if (mOnHttpFinishCallback != null) {
                                        mOnHttpFinishCallback.onHttpStart();
                                    }
                                    // An effectively final copy lets the anonymous callback
                                    // capture the adjusted name.
                                    String finalReplaceFileName = fixPutString;
                                    // The object key is the RandomUtils prefix, "/", then the
                                    // adjusted name; the key reported back on success becomes the
                                    // entry id.
                                    OssHelper.putObject(key, mediaFilePath, new OssHelper.PutObjCallback() {
                                        @Override
                                        public void onSuccess(String key) {
                                            // post() moves the list change, callbacks and grid
                                            // refresh onto the UI thread through the view's
                                            // message queue, whatever thread delivers the OSS
                                            // result.
                                            post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 获取 OSSId 回调
                                                    selectedFileList.add(new MyBaseKVEntity().setId(key).setName(finalReplaceFileName));
                                                    // The parent receives the whole list re-joined, e.g.
                                                    // after adding b.pdf to a list holding a.pdf it gets
                                                    // "k1,k2" and "a.pdf,b.pdf".
                                                    if (mSelectFileCallback != null) {
                                                        mSelectFileCallback.onUploadFileCallback(getKeyStrBySelectedFileList(selectedFileList), getFileNameStrBySelectedFileList(selectedFileList));
                                                    }
                                                    if (mOnHttpFinishCallback != null) {
                                                        mOnHttpFinishCallback.onFinish();
                                                    }
                                                    ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailed(String key) {
                                            // A failed upload adds no entry; the message comes
                                            // from the Uploading_Failed string resource.
                                            if (mOnHttpFinishCallback != null) {
                                                mOnHttpFinishCallback.onError(getContext().getResources().getString(R.string.Uploading_Failed));
                                                mOnHttpFinishCallback.onFinish();
                                            }
                                        }
                                    });
                                } else {
                                    if (mOnHttpFinishCallback != null) {
                                        mOnHttpFinishCallback.onError("所选文件不符");
                                    }
                                }
                            }
                        });
                        mSelectMediaFileFragment.chooseFile();
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        // The refusal text is shown through the top activity, cast to
                        // MyBaseActivity.
                        MyBaseActivity activity = ((MyBaseActivity) SoulPermission.getInstance().getTopActivity());
                        activity.onError(getResources().getString(R.string.UserDeniedPermission));
                    }
                });
            }
        });

        // The star is added beside the inflated layout and stays hidden until enableStar(true);
        // its size and top margin come from percentToPixWithFontScale in raw pixels.
        addView(star = new TextView(getContext()));
        star.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        star.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        star.setGravity(Gravity.CENTER_VERTICAL);
        ((MarginLayoutParams) star.getLayoutParams()).topMargin = DensityUtils.percentToPixWithFontScale(0.0224);
        star.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        star.setPadding(DensityUtils.widthPercentToPix(0.02f), 0, DensityUtils.widthPercentToPix(0.02f), 0);
        star.setText("*");
        star.setTextColor(getContext().getResources().getColor(R.color.highLightColor));
        star.setVisibility(View.GONE);
    }

    private void processSelectedData(String selectedFileIds, String selectedFileNames) {
        // The incoming strings replace the list rather than merging with it.
        selectedFileList.clear();
        // Without a comma both strings form one entry; with a comma both are split, so
        // selectedFileNames must then be non-null.
        if (!selectedFileIds.contains(",")) {
            selectedFileList.add(new MyBaseKVEntity().setId(selectedFileIds).setName(selectedFileNames));
        } else {
            // Limit -1 keeps trailing empty fields: "k1,k2," yields three ids, the last empty, and
            // tapping that entry's delete icon reopens the chooser.
            String[] fileIdArray = selectedFileIds.split(",", -1);
            String[] fileNameArray = selectedFileNames.split(",", -1);
            for (int i = 0; i < fileIdArray.length; i++) {
                // Missing names become "": ids "k1,k2,k3" with names "a.pdf,b.pdf" give a third
                // entry named "". Names beyond the id count are dropped.
                selectedFileList.add(new MyBaseKVEntity().setId(fileIdArray[i]).setName(fileNameArray.length > i ? fileNameArray[i] : ""));
            }
        }
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    public UploadMultipleFileView setOriginHeight(float percent) {
        // Stores the new fraction and resizes the placeholder from it.
        placeHoldView.getLayoutParams().height = DensityUtils.widthPercentToPix(this.originHeight = percent);
        return this;
    }

    public UploadMultipleFileView setSelectedStr(String selectedFileIds, String selectedFileNames) {
        // An empty or null id string leaves the current list untouched instead of clearing it.
        if (!android.text.TextUtils.isEmpty(selectedFileIds))
            processSelectedData(selectedFileIds, selectedFileNames);
        return this;
    }

    public UploadMultipleFileView setTitle(String title) {
        titleTV.setText(title);
        return this;
    }

    public UploadMultipleFileView enableStar(boolean enableStar) {
        star.setVisibility(enableStar ? View.VISIBLE : View.GONE);
        // The title gets a left padding of 2% width only while the star is shown.
        titleTV.setPadding(enableStar ? DensityUtils.widthPercentToPix(0.02f) : 0, 0, 0, 0);
        return this;
    }

    @Override
    public void setEnableClick(boolean enableClick) {
        mEnableClick = enableClick;
        // Only the upload text is disabled here; the grid is not refreshed.
        selectFileTV.setEnabled(enableClick);
    }

    /**
     * 删除文件
     *
     * @param selectedFileKey
     */
    private void deleteFile(final String selectedFileKey) {
        // An entry without a key is not sent to OSS; the chooser is reopened instead, if one has
        // been created.
        if (android.text.TextUtils.isEmpty(selectedFileKey)) {
            if (mSelectMediaFileFragment != null) {
                mSelectMediaFileFragment.chooseFile();
            }
            return;
        }
        // The entry leaves the list only after OSS confirms; a failure passes the key to onError
        // and leaves the list as it is.
        OssHelper.deleteObject(selectedFileKey, new OssHelper.DeleteObjCallback() {
            @Override
            public void onSuccess(String key) {
                post(new Runnable() {
                    @Override
                    public void run() {

                        // Only the first entry with this key is removed; breaking right after
                        // remove ends the for-each before its iterator sees the change, which
                        // would otherwise throw ConcurrentModificationException.
                        for (MyBaseKVEntity selectedFile : selectedFileList) {
                            if (selectedFile.getId().equals(selectedFileKey)) {
                                selectedFileList.remove(selectedFile);
                                break;
                            }
                        }
                        // 获取 OSSId 回调
                        if (mSelectFileCallback != null) {
                            // Same re-joined strings as after an upload, so deleting the only file
                            // sends two empty strings.
                            mSelectFileCallback.onUploadFileCallback(getKeyStrBySelectedFileList(selectedFileList), getFileNameStrBySelectedFileList(selectedFileList));
                        }
                        // A delete reports onSuccess with an empty message, whereas an upload
                        // reports onFinish.
                        if (mOnHttpFinishCallback != null)
                            mOnHttpFinishCallback.onSuccess("");
                        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailed(String key) {
                if (mOnHttpFinishCallback != null)
                    mOnHttpFinishCallback.onError(key);
            }
        });
    }

    private String getKeyStrBySelectedFileList(List<MyBaseKVEntity> selectedFileList) {
        // Joins ids with "," and no trailing separator: k1, k2, k3 give "k1,k2,k3"; an empty list
        // gives "".
        StringBuilder keySB = new StringBuilder();
        for (int i = 0; i < selectedFileList.size(); i++) {
            if (i != 0) keySB.append(",");
            keySB.append(selectedFileList.get(i).getId());
        }
        return keySB.toString();
    }

    private String getFileNameStrBySelectedFileList(List<MyBaseKVEntity> selectedFileList) {
        // Joins names the same way, so its fields line up index by index with
        // getKeyStrBySelectedFileList.
        StringBuilder keySB = new StringBuilder();
        for (int i = 0; i < selectedFileList.size(); i++) {
            if (i != 0) keySB.append(",");
            keySB.append(selectedFileList.get(i).getName());
        }
        return keySB.toString();
    }

    /**
     * Receives start, finish, success and error events from the OSS upload and delete calls.
     */
    public void setOnOssCallback(MyBaseHttpHelper.OnHttpFinishCallback onOssCallback) {
        this.mOnHttpFinishCallback = onOssCallback;
    }

    public UploadMultipleFileView setSelectFileCallback(SelectFileCallback selectFileCallback) {
        mSelectFileCallback = selectFileCallback;
        return this;
    }

    /**
     * Called after every successful upload or delete with the comma-joined ids and names of the
     * whole list.
     */
    public interface SelectFileCallback {
        void onUploadFileCallback(String fileOssIds, String fileNames);
    }
}
