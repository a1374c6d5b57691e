/*
 * A screen that reads every logic parameter from a Bluetooth-connected device and saves the values
 * to a file whose name the user edits under a fixed prefix. Tapping the upload button checks the
 * name and the connection, asks for confirmation, and then doUpload queues one read command per
 * parameter. Each reply reaches handleBleData through the Bluetooth receive callback, which
 * matches its address to a parameter, stores the value and advances a counter that refreshButton
 * shows in the progress ring and button text. A five-second timeout, restarted after each handled
 * reply, and a cancel dialog on back both stop the run. When the counter reaches the command
 * count, the finish dialog lists the codes that got no reply, saves the groups to the file and
 * leaves the screen.
 */
package com.obdetix.service.activity.work.debugger;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.entity.debugger.ParameterBean;
import com.obdetix.service.entity.debugger.ParameterGroupBean;
import com.obdetix.service.helper.AddsParser;
import com.obdetix.service.helper.DebuggerHelper;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.BleHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.HexUtil;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.DegreeTextProgressbar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 参数上传
 */
public class ParamUploadActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.editTextFileName)
    private EditText editTextFileName;

    @ViewInject(R.id.clearText)
    private View clearText;

    @ViewInject(R.id.doUpload)
    private TextView doUpload;

    @ViewInject(R.id.uploadMask)
    private View uploadMask;

    @ViewInject(R.id.progressBar)
    private DegreeTextProgressbar progressBar;

    /**
     * Loaded in onCreate; handleBleData writes each reply value into these beans, and the same
     * list is what gets saved to the file.
     */
    private List<ParameterGroupBean> groups = new ArrayList<>();
    /**
     * One read command per parameter, in group order, rebuilt by each doUpload; its size is the
     * total that finishCount is compared against.
     */
    private List<String> cmdList = new ArrayList<>();
    /**
     * Codes still waiting for a reply; each matched reply removes its code, so whatever remains
     * after a run is listed as failed in the finish dialog.
     */
    private List<String> codeList = new ArrayList<>();

    private String progressCode = "";
    /**
     * Counts every reply handled, whether or not it matched a parameter.
     */
    private int finishCount = 0;
    /**
     * True from doUpload until finish, timeout or cancel; it drives the back-press behaviour and
     * the look of the upload button.
     */
    private boolean uploading = false;

    /**
     * Static, and set in onCreate from a string resource; checkFilename, the text watcher and the
     * clear button all depend on it being set first.
     */
    private static String FILE_NAME_PREFIX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_param);
        x.view().inject(this);

        FILE_NAME_PREFIX = DorvaDexApp.getInstance().getString(R.string.debugger_logicParam);
        groups = DebuggerHelper.getLogicParamGroup();

        initTitleBar();
        initInput();
        initProgressBar();

        // Registered globally and replaced in onDestroy; refreshButton and showFinishDialog post
        // their view work through runOnUiThread.
        BleHelper.setOnBluetoothReceiveDataCallback(data -> {
            handleBleData(HexUtil.bytesToStr(data));
        });
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.debugger_paramUpload);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    private void initInput() {
        editTextFileName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Puts the cursor at the end so typing extends the generated name.
                editTextFileName.setSelection(editTextFileName.getText().toString().length());
            } else
                KeyboardUtils.hideInputSoftKeyboard(v, ParamUploadActivity.this);
        });
        editTextFileName.setOnEditorActionListener((v, actionId, event) -> {
            // Clearing focus on Done lets the focus listener above hide the keyboard.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.clearFocus();
                return true;
            }
            return false;
        });
        editTextFileName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is hidden only when the text is exactly the prefix.
                clearText.setVisibility(s.toString().equals(FILE_NAME_PREFIX) ? View.GONE : View.VISIBLE);
            }
        });

        // Set after the watcher is added, so the clear button's visibility is updated for the
        // default name of prefix, timestamp, underscore and phone number.
        editTextFileName.setText(String.format("%s%s_%s", FILE_NAME_PREFIX,
                SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmss"), UserHelper.getUserTelephone()));
    }

    private void initProgressBar() {
        progressBar.setProgressBarWidth(DensityUtils.widthPercentToPix(0.12));
        progressBar.setPaintCap(Paint.Cap.BUTT);
        progressBar.setInsideProgressBarGradient(getResColor(R.color.common_bg_blue),
                getResColor(R.color.common_bg_blue));
        progressBar.setProgressBarColor(getResColor(R.color.textLightColor));
    }

    /**
     * Rejects the bare prefix, any name not starting with the prefix, names of four characters or
     * fewer, and names containing a space or any of + / ? % & =. For example, the prefix followed
     * by "_a b" fails on the space.
     */
    private boolean checkFilename(String filename) {
        if (filename.equals(FILE_NAME_PREFIX)) return false;
        if (!filename.startsWith(FILE_NAME_PREFIX)) return false;
        if (filename.length() <= 4) return false;
        if (filename.contains(" ")) return false;
        if (filename.contains("+")) return false;
        if (filename.contains("/")) return false;
        if (filename.contains("?")) return false;
        if (filename.contains("%")) return false;
        if (filename.contains("&")) return false;
        return !filename.contains("=");
    }

    private void doUpload() {
        // Resetting the lists and counter lets a repeated upload start from zero with every code
        // pending.
        cmdList.clear();
        codeList.clear();
        finishCount = 0;
        for (ParameterGroupBean group : groups) {
            for (ParameterBean param : group.getParam()) {
                codeList.add(param.getCode());
                cmdList.add(AddsParser.getLogicReadCmdString(param.getAdds()));
            }
        }
        uploading = true;
        uploadMask.setVisibility(View.VISIBLE);
        refreshButton();
        // All commands are queued at once; replies are counted, not paired with the order they
        // were sent in.
        for (String cmd : cmdList) {
            BleHelper.send16StringDataQueue(cmd);
        }
        // Arms the first five-second wait only after everything is queued.
        tickTimeout();
        showToast(R.string.debugger_startUpload);
    }

    private void refreshButton() {
        runOnUiThread(() -> {
            progressBar.setVisibility(uploading ? View.VISIBLE : View.GONE);
            doUpload.setBackgroundResource(uploading ?
                    R.drawable.transparent_bg : R.drawable.common_blue_btn_20px_rd);
            if (uploading) {
                // Example: 3 replies out of 12 commands gives 3 / 12 * 100 = 25, and the text ends
                // in "3/12)".
                progressBar.setProgress((float) finishCount / cmdList.size() * 100, 100);
                doUpload.setText(String.format("%s%s%s%d/%d)", getString(R.string.Uploading_D), progressCode,
                        getString(R.string.A_Uploaded), finishCount, cmdList.size()));
            } else {
                doUpload.setText(R.string.ConfirmUpload);
                uploadMask.setVisibility(View.GONE);
                // Leaving the uploading state also drops any pending timeout.
                getHandler().removeCallbacks(timeoutRunnable);
            }
        });
    }

    private void handleBleData(String data) {
        // A matching reply needs at least 20 characters with "11" at positions 2 and 3. Characters
        // 8 to 11 are then read as the address and 12 to 19 as the value. A matching reply whose
        // address fits no parameter changes nothing and does not restart the timeout.
        if (data.length() >= 20 && data.substring(2, 4).equals("11")) {
            String adds = data.substring(8, 12);
            outer:
            for (ParameterGroupBean group : groups) {
                for (ParameterBean param : group.getParam()) {
                    // Address comparison ignores case, and only the first parameter with that
                    // address is updated, because of the labelled break.
                    if (param.getAdds().equalsIgnoreCase(adds)) {
                        param.setRealData(data.substring(12, 20));
                        // Removes only the first occurrence of the code.
                        codeList.remove(param.getCode());
                        finishCount += 1;
                        progressCode = param.getCode();
                        refreshButton();
                        if (finishCount == cmdList.size()) {
                            getHandler().removeCallbacks(timeoutRunnable);
                            // An open cancel dialog is closed so it cannot act on a run that has
                            // already finished.
                            if (cancelDialog != null && cancelDialog.isShowing())
                                cancelDialog.dismiss();
                            uploading = false;
                            refreshButton();
                            showFinishDialog();
                        } else {
                            tickTimeout();
                        }
                        break outer;
                    }
                }
            }
        } else {
            // A non-matching reply still counts toward the total so the run can end, but no code
            // is removed, so no parameter is marked as received.
            finishCount += 1;
            if (finishCount == cmdList.size()) {
                getHandler().removeCallbacks(timeoutRunnable);
                if (cancelDialog != null && cancelDialog.isShowing())
                    cancelDialog.dismiss();
                uploading = false;
                refreshButton();
                showFinishDialog();
            } else {
                tickTimeout();
            }
        }
    }

    private void tickTimeout() {
        // Removing before posting keeps only one pending timeout, so each handled reply gives a
        // fresh five seconds.
        getHandler().removeCallbacks(timeoutRunnable);
        getHandler().postDelayed(timeoutRunnable, 5 * 1000L);
    }

    private Runnable timeoutRunnable = () -> {
        // A timeout ends the run without the finish dialog and without saving the file.
        BleHelper.clearSendQueue();
        uploading = false;
        refreshButton();
        showToast(getString(R.string.Timeout_CheckBleConnection));
    };

    private String getFailedCodeList() {
        String ret = "";
        // Returns an empty string when every code got a reply. Otherwise it returns the header
        // followed by each code plus "、", so codes A and B give header + "A、B、".
        if (codeList.size() > 0) {
            StringBuilder builder = new StringBuilder(getString(R.string.D_ParamBelowFailedUpload_M));
            for (String code : codeList) {
                builder.append(code).append("、");
            }
            ret = builder.toString();
        }
        return ret;
    }

    private void showDoUploadDialog() {
        LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(ParamUploadActivity.this, 3, "")
                .setTitle(getString(R.string.Tips))
                .setDescription(getString(R.string.UploadParamTips2))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(dialog -> {
                    dialog.dismiss();
                    // The upload starts only after the user confirms.
                    doUpload();
                })
                .setNegativeListener(Dialog::dismiss)
                .build();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Kept in a field so a run that finishes while the dialog is open can dismiss it.
     */
    private LottieAlertDialog cancelDialog;

    private void showCancelDialog() {
        cancelDialog = new LottieAlertDialog.Builder(ParamUploadActivity.this, 3, "")
                .setTitle(getString(R.string.Tips))
                .setDescription(getString(R.string.StopParamUploadTips))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(dialog -> {
                    dialog.dismiss();
                    // Clearing the queue stops further commands, and refreshButton removes the
                    // timeout; nothing is saved.
                    BleHelper.clearSendQueue();
                    uploading = false;
                    refreshButton();
                })
                .setNegativeListener(Dialog::dismiss)
                .build();
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
    }

    private void showCheckFileNameDialog() {
        LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(ParamUploadActivity.this, 3, "")
                .setTitle(getString(R.string.Tips))
                .setDescription(getString(R.string.check_file_name))
                .setPositiveText(getString(R.string.Confirm))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setPositiveTextColor(Color.WHITE)
                .setPositiveListener(Dialog::dismiss)
                .build();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void showFinishDialog() {
        runOnUiThread(() -> {
            LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(ParamUploadActivity.this, 6, "confirmation.json")
                    .setTitle(getString(R.string.Tips))
                    .setDescription(getString(R.string.FinishParamUpload) + getFailedCodeList())
                    .setPositiveText(getString(R.string.Confirm))
                    .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                    .setPositiveTextColor(Color.WHITE)
                    .setPositiveListener(Dialog::dismiss)
                    .build();
            alertDialog.setCanceledOnTouchOutside(false);
            // By the time the dialog is dismissed, uploading is false, so onBackPressed closes the
            // screen instead of asking to cancel.
            alertDialog.setOnDismissListener(dialogInterface -> onBackPressed());
            alertDialog.show();

            // Saves with whatever name the field holds at finish time, in the same UI-thread task
            // that shows the dialog.
            DebuggerHelper.saveParamsToFile(groups, editTextFileName.getText().toString());
        });
    }

    @Event(R.id.doUpload)
    private void click_doUpload(View view) {
        // The name is checked before the connection, so a bad name is reported even when no device
        // is connected.
        if (!checkFilename(editTextFileName.getText().toString())) {
            showCheckFileNameDialog();
            return;
        }
        if (!BleHelper.isDeviceConnected()) {
            showToast(R.string.BLE_NotConnectYet);
            return;
        }
        showDoUploadDialog();
    }

    @Event(R.id.clearText)
    private void click_clearText(View view) {
        // Clearing keeps the required prefix and, if the field has focus, places the cursor after
        // it.
        editTextFileName.setText(FILE_NAME_PREFIX);
        if (editTextFileName.hasFocus()) {
            editTextFileName.setSelection(FILE_NAME_PREFIX.length());
        }
    }

    @Event(R.id.rootView)
    private void click_rootView(View view) {
        // Tapping the background clears focus, which hides the keyboard through the focus
        // listener.
        if (getCurrentFocus() != null)
            getCurrentFocus().clearFocus();
    }

    @Override
    public void onBackPressed() {
        // While uploading, back asks for confirmation to stop instead of leaving.
        if (uploading)
            showCancelDialog();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Replace the global receiver so BleHelper no longer keeps this screen.
        BleHelper.setOnBluetoothReceiveDataCallback(data -> {
        });
        super.onDestroy();
    }
}
