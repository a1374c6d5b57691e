/*
 * Shows an app-update prompt as a full-screen dialog with a version label, a list of change notes
 * and a button that downloads the update while a progress ring fills. getInstance keeps one shared
 * dialog per context. Callers configure it through chained setters (URL, size, logs, version,
 * callback) and then call show or showWithoutOrder. Those two methods read the log list, so
 * setUpdateLogs must run before them. Download results reach OnDownloadFinishCallback. dismiss
 * clears the callback and the size and calls HttpHelper.cancelUpgradeSoftware, so a reused
 * instance starts from a reset state.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.helper.HttpHelper;
import com.gitonway.lee.niftymodaldialogeffects.lib.effects.BaseEffects;
import com.me.support.R;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.SoftwareHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.NumberUtils;
import com.me.support.widget.DegreeTextProgressbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class UpdateDialogBuilder extends Dialog implements DialogInterface{

    /**
     * Shared dialog handed out by getInstance. It is replaced whenever a caller passes a context
     * that is not equal to tmpContext.
     */
    private static UpdateDialogBuilder instance;
    /**
     * Context from the most recent getInstance call, compared with equals to decide whether the
     * shared dialog can be reused.
     */
    private static Context tmpContext;

    private View mDialogView;
    private LinearLayout mRelativeLayoutView;
    /**
     * -1 means start keeps the animator's default duration. Any other value is applied as its
     * absolute value, so -300 becomes 300.
     */
    private int mDuration = -1;
    /**
     * Controls only the tap-to-dismiss on the main area. Dialog's own cancelable state is set
     * separately through setCancelable.
     */
    private boolean isCancelable = true;
    private RelativeLayout mLinearLayoutView;
    private OnDownloadFinishCallback mOnDownloadFinishCallback;

    private Effectstype type = null;
    private TextView updateLog;
    private TextView versionText;
    private TextView updateNow;
    private DegreeTextProgressbar progressBar;
    /**
     * Size passed to SoftwareHelper.getPrintSize and appended to the button label by show, but
     * only when non-zero.
     */
    private long totalSize = 0;
    private String serverVersion;
    private String updateUrl;
    /**
     * Non-null only after a successful download. The button then passes this file to the callback
     * instead of downloading again. show resets it.
     */
    private File downloadedFile;
    private ArrayList<String> updateLogs;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public UpdateDialogBuilder(Context context) {
        super(context, R.style.dialog_tran);
        init(context);
    }

    public UpdateDialogBuilder(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setAttributes(params);
    }
    /**
     * Creation runs under the class lock and is checked again inside it. Calling with context A
     * twice returns the same dialog; calling next with context B builds a new one. The context is
     * recorded on every call.
     */
    public static UpdateDialogBuilder getInstance(Context context) {
        // tmpContext is cleared when a dismiss listener is set, so a null value also means a new dialog
        if (instance == null || tmpContext == null || !tmpContext.equals(context)) {
            synchronized (UpdateDialogBuilder.class) {
                if (instance == null || tmpContext == null || !tmpContext.equals(context)) {
                    instance = new UpdateDialogBuilder(context, R.style.dialog_tran);
                }
            }
        }
        tmpContext = context;
        return instance;
    }

    private void init(Context context) {
        mDialogView = View.inflate(context, R.layout.dialog_update_layout,null);

        mLinearLayoutView = mDialogView.findViewById(com.king.zxing.R.id.parentPanel);

        // A no-op listener makes the panel clickable, so taps on it are consumed there.
        mLinearLayoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        mRelativeLayoutView = mDialogView.findViewById(R.id.main);
        updateLog = mRelativeLayoutView.findViewById(R.id.updateLog);
        versionText = mRelativeLayoutView.findViewById(R.id.versionText);
        progressBar = mRelativeLayoutView.findViewById(R.id.progressBar);
        updateNow = mRelativeLayoutView.findViewById(R.id.updateNow);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(mDialogView);
        // The semi-transparent dark background fills the window, which onCreate stretches to the
        // full screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

        progressBar.setProgressBarWidth(DensityUtils.widthPercentToPix(0.0998));
        progressBar.setPaintCap(Paint.Cap.BUTT);
        progressBar.setInsideProgressBarGradient(Color.parseColor("#f46d63"),Color.parseColor("#ecb475"));
        progressBar.setProgressBarColor(Color.parseColor("#c9c9c9"));

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mLinearLayoutView.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the main area closes the dialog only while isCancelable is true;
        // isCancelableOnTouchOutside sets that flag and a started download clears it.
        mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCancelable) {
                    dismiss();
                }

            }
        });

        mRelativeLayoutView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRelativeLayoutView.findViewById(R.id.updateNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap after a finished download reuses the stored file rather than fetching it
                // again.
                if(downloadedFile != null){
                    if(mOnDownloadFinishCallback != null){
                        mOnDownloadFinishCallback.onSuccess(downloadedFile);
                    }
                }else {
                    // isCancelable(false) blocks back-key cancel, and the field assignment blocks
                    // the main-area tap. Disabling the button stops a second tap from starting
                    // another download.
                    isCancelable(false);
                    isCancelable = false;
                    v.setEnabled(false);
                    v.setBackgroundResource(R.drawable.transparent_bg);
                    progressBar.setProgress(0, 100);
                    progressBar.setVisibility(View.VISIBLE);
                    downloadUpdate();
                }
            }
        });
    }

    /**
     * Numbers each entry from 1 and joins entries with newlines, so ["Fix","Speed"] becomes
     * "1.Fix\n2.Speed". An empty list leaves the text empty, and a null list throws
     * NullPointerException.
     */
    private void initLogs(){
        updateLog.setText("");
        for (int i = 0; i < updateLogs.size(); i++) {
            if(i > 0){
                updateLog.append("\n");
            }
            updateLog.append((i + 1) + "." + updateLogs.get(i));
        }
    }

    /**
     * Same joining as initLogs but without the numeric prefixes, so ["Fix","Speed"] becomes
     * "Fix\nSpeed".
     */
    private void initLogsWithoutOrder(){
        updateLog.setText("");
        for (int i = 0; i < updateLogs.size(); i++) {
            if(i > 0){
                updateLog.append("\n");
            }
            updateLog.append(updateLogs.get(i));
        }
    }


    public UpdateDialogBuilder withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public UpdateDialogBuilder withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    /**
     * Sets both the main-area tap flag and Dialog's outside-touch cancel, so the two always agree
     * after this call.
     */
    public UpdateDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        this.isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public UpdateDialogBuilder setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
        return this;
    }

    public UpdateDialogBuilder setTotalSize(long size) {
        this.totalSize = size;
        return this;
    }

    public UpdateDialogBuilder setUpdateLogs(ArrayList<String> updateLogs) {
        this.updateLogs = updateLogs;
        return this;
    }

    public UpdateDialogBuilder withoutCloseButton(boolean withoutClose) {
        mRelativeLayoutView.findViewById(R.id.close).setVisibility(withoutClose ? View.GONE : View.VISIBLE);
        return this;
    }
    /**
     * An existing list is cleared and refilled rather than replaced. A list given earlier through
     * the ArrayList overload is therefore emptied and changed in the caller's hands too.
     */
    public UpdateDialogBuilder setUpdateLogs(String[] updateLogs) {
        if(this.updateLogs == null){
            this.updateLogs = new ArrayList<>();
        }else {
            this.updateLogs.clear();
        }

        Collections.addAll(this.updateLogs,updateLogs);
        return this;
    }
    public UpdateDialogBuilder setVersionText(String version) {
        versionText.setText(version);
        versionText.setVisibility(View.VISIBLE);
        this.serverVersion = version;
        return this;
    }

    /**
     * Changes only Dialog's cancelable state (back key). It does not touch the isCancelable field
     * used by the main-area click handler.
     */
    public UpdateDialogBuilder isCancelable(boolean isCancelable) {
        this.setCancelable(isCancelable);
        return this;
    }

    private void toggleView(View view, Object obj){
        if(obj == null){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void downloadUpdate(){
        // The download is tagged with serverVersion and reports through the callbacks below.
        // onStart and onFinish do nothing.
        HttpHelper.upgradeSoftwareX(updateUrl,serverVersion, new MyBaseHttpHelper.OnHttpProgressCallback() {
            @Override
            public void onStart() {

            }
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object result) {
                // Re-enables the button with the install label, so the next tap follows the
                // downloadedFile branch of the click handler.
                updateNow.setEnabled(true);
                updateNow.setBackgroundResource(R.drawable.dialog_positive_selector);
                updateNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.widthPercentToPix(0.04));
                updateNow.setText(DorvaDexApp.getInstance().getString(R.string.SetupNow));
                if(mOnDownloadFinishCallback != null){
                    // The result is cast to File, and the file is stored only when a callback is
                    // registered.
                    downloadedFile = (File) result;
                    mOnDownloadFinishCallback.onSuccess(downloadedFile);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Percent of bytes received: 512 of 2048 gives 0.25 * 100 = 25.0, drawn against a
                // maximum of 100.
                float percent = ((float) current / total) * 100;
                progressBar.setProgress(percent, 100);
                // A smaller text size than the idle label makes room for the longer progress
                // string.
                updateNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.widthPercentToPix(0.03));
                // Produces "current/total(percent%)" with both sizes formatted by getPrintSize. %%
                // emits a literal percent sign.
                updateNow.setText(String.format("%s/%s(%s%%)", SoftwareHelper.getPrintSize(current), SoftwareHelper.getPrintSize(total), NumberUtils.transferPriceFormat(percent + "")));
            }

            @Override
            public void onError(String e) {
                // Only the message is forwarded. The button keeps its disabled, progress-label
                // state.
                if(mOnDownloadFinishCallback != null){
                    mOnDownloadFinishCallback.onFail(e);
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show runs first. Because getInstance reuses instances, the button, its label and
        // any stored file are then reset from an earlier use.
        super.show();

        downloadedFile = null;
        updateNow.setEnabled(true);
        updateNow.setBackgroundResource(R.drawable.dialog_positive_selector);
        updateNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.widthPercentToPix(0.04));
        updateNow.setText(DorvaDexApp.getInstance().getString(R.string.UpdateNow));
        if(totalSize != 0){
            updateNow.append("(" + SoftwareHelper.getPrintSize(totalSize) + ")");
        }
        progressBar.setVisibility(View.VISIBLE);
        initLogs();
    }

    /**
     * Same reset as show, but the change notes are listed without numbering.
     */
    public void showWithoutOrder() {
        super.show();

        downloadedFile = null;
        updateNow.setEnabled(true);
        updateNow.setBackgroundResource(R.drawable.dialog_positive_selector);
        updateNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.widthPercentToPix(0.04));
        updateNow.setText(DorvaDexApp.getInstance().getString(R.string.UpdateNow));
        if(totalSize != 0){
            updateNow.append("(" + SoftwareHelper.getPrintSize(totalSize) + ")");
        }
        progressBar.setVisibility(View.VISIBLE);
        initLogsWithoutOrder();
    }

    /**
     * Takes the animator from the effect type and runs it on the main area. The duration is only
     * overridden when withDuration set something other than -1.
     */
    private void start(Effectstype type){
        BaseEffects animator = type.getAnimator();
        if(mDuration != -1){
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(mRelativeLayoutView);
    }

    public UpdateDialogBuilder setOnDownloadFinishCallback(OnDownloadFinishCallback onDownloadFinishCallback) {
        mOnDownloadFinishCallback = onDownloadFinishCallback;
        return this;
    }

    public interface OnDownloadFinishCallback {
        void onSuccess(File downloadedFile);
        void onFail(String errorMessage);
    }

    @Override
    public void dismiss(){
        super.dismiss();
        // The callback is dropped and the size reset so a reused instance shows no stale label
        // size. cancelUpgradeSoftware is called on every dismiss, even when no download started.
        mOnDownloadFinishCallback = null;
        totalSize = 0;
        HttpHelper.cancelUpgradeSoftware();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        tmpContext=null;
    }

}
