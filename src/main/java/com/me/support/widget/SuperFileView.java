/*
 * Shows a local document inside this frame through a TbsReaderView, which is created on the first
 * valid file and then reused. A caller sets the listener and calls show(); the listener passes a
 * File back through displayFile. displayFile rejects a missing file, derives the lowercase
 * extension and prepares a cache folder for the reader's temp files. It then opens the file only
 * if the reader's preOpen accepts that extension. onStopDisplay passes a stop to the reader once
 * one exists, and reader callback actions are ignored.
 */
package com.me.support.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.me.support.utils.LogUtils;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Document view on the TBS reader: show() asks the listener for the file, which it hands back
 * through displayFile.
 */
public class SuperFileView extends FrameLayout implements TbsReaderView.ReaderCallback {

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView superFileView);
    }

    /**
     * Null until the first file that exists reaches displayFile; from then on it is the single
     * full-size child, reused for every later file.
     */
    private TbsReaderView mTbsReaderView;
    private OnGetFilePathListener mOnGetFilePathListener;

    public SuperFileView(Context context) {
        this(context, null);
    }

    public SuperFileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        mOnGetFilePathListener = listener;
    }

    /**
     * With no listener set this does nothing, so displayFile must then be called directly.
     */
    public void show() {
        if (mOnGetFilePathListener != null) {
            mOnGetFilePathListener.onGetFilePath(this);
        }
    }

    /**
     * Opens the file in the reader, which picks its viewer by the file's extension.
     */
    public void displayFile(File file) {
        // A null or missing file is only logged, and this check runs before the reader is built,
        // so no empty reader view is added.
        if (file == null || !file.exists()) {
            LogUtils.e("SuperFileView: no file " + file);
            return;
        }
        if (mTbsReaderView == null) {
            mTbsReaderView = new TbsReaderView(getContext(), this);
            addView(mTbsReaderView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        String name = file.getName();
        // Takes the text after the last dot, lowercased: "Report.PDF" gives "pdf", "a.tar.gz"
        // gives "gz", and a name with no dot or ending in a dot gives "".
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        // The mkdirs result is not checked, so a folder left by an earlier call is simply reused.
        File temp = new File(getContext().getCacheDir(), "TbsReaderTemp");
        temp.mkdirs();
        // When preOpen refuses the extension, openFile is never called and the view keeps whatever
        // the reader showed before.
        if (mTbsReaderView.preOpen(ext, false)) {
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getAbsolutePath());
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, temp.getAbsolutePath());
            mTbsReaderView.openFile(bundle);
        } else {
            LogUtils.e("SuperFileView: cannot open ." + ext);
        }
    }

    public void onStopDisplay() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    /**
     * Reader actions such as its own menu or page events are received here and dropped.
     */
    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }
}
