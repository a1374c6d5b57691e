/*
 * Screen for binding a lift number to a terminal IMEI with a server port, or an IoT card to a
 * terminal IMEI with a product barcode, chosen by the "type" intent extra, which also becomes the
 * title. The title bar's Submit button checks that the visible fields are filled and posts them
 * through HttpHelper, with a loading frame shown around the request. Inputs come from QR scans,
 * from SearchActivity lookups or, when AppConfig.isCL() is true, from reading the terminal IMEI
 * over Bluetooth in two halves. A device that reports two all-zero halves can be given an IMEI
 * generated from a scanned barcode and written back. The flag isGettingImeiFromDevice, the two
 * IMEI halves and textViewForScan are shared by the click handler, the Bluetooth callback,
 * onResume and onActivityResult to carry this flow across screens.
 */
package com.obdetix.service.activity.work.bindDevice;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.app.AppConfig;
import com.obdetix.service.helper.AddsParser;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.utils.SearchCache;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.activity.BleScanActivity;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.BleHelper;
import com.me.support.utils.HexUtil;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BindDeviceActivity extends MyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        x.view().inject(this);
        SearchCache.clearAllSearchCache();
        // initTitleBar must run before initViews because it sets bindType, which initViews
        // compares against the two mode strings; both rely on the view injection done just above.
        initTitleBar();
        initViews();
    }

    /**
     * Mode of the screen, compared with the BindLiftAndTerminal and BindIOTCardAndTerminal
     * strings; a value matching neither hides no frame and makes Submit do nothing.
     */
    private String bindType;

    private void initTitleBar() {
        bindType = getIntent().getStringExtra("type");
        ((TextView) titleBar.findViewById(R.id.title)).setText(bindType);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());

        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText(R.string.Submit);
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setTextColor(getResColor(R.color.common_bg_blue));
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(view -> {
            if (bindType.equals(getString(R.string.BindLiftAndTerminal))) {
                // In lift mode the request carries the lift number as deviceno, the IMEI as imei
                // and the label of the checked port button as serverport.
                if (TextUtils.checkEditTextLengthOK(text_liftNumber, text_terminalIMEI)) {
                    List<KeyValue> keyValueList = new ArrayList<>();
                    keyValueList.add(new KeyValue("deviceno", text_liftNumber.getText().toString()));
                    keyValueList.add(new KeyValue("imei", text_terminalIMEI.getText().toString()));
                    keyValueList.add(new KeyValue("serverport", getCheckedPortNumber()));
                    HttpHelper.bindTerminalAndLift(keyValueList, new MyBaseHttpHelper.OnHttpFinishCallback() {
                        @Override
                        public void onHttpStart() {
                            showLoadingFrame(true);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            showLoadingFrame(false);

                            // Success is recognised only by comparing the reply with two fixed
                            // strings; the form is then cleared, the port is reset by clicking the
                            // first radio button, and maskOperation(true) is undone on the handler
                            // after 2000 ms.
                            if (result.equals("绑定成功") || result.equals("绑定操作成功")) {
                                maskOperation(true);
                                showToast(getString(R.string.SubmitSuccessfully));
                                text_liftNumber.setText("");
                                text_terminalIMEI.setText("");
                                radioGroup_terminalPort.getChildAt(0).performClick();
                                getHandler().postDelayed(() -> maskOperation(false), 2000);
                            } else {
                                // Any reply other than the two success strings is treated as an
                                // already-bound notice. The hint runs from the first "已" up to,
                                // but not including, the first "，". If either character is
                                // missing or they are out of order, the whole reply is shown.
                                String text = (String) result;
                                int start = text.indexOf("已");
                                int end = text.indexOf("，");
                                String hint = (start >= 0 && end > start) ? text.substring(start, end) : text;
                                showRePostDialog(hint);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            showLoadingFrame(false);
                            showToast(msg);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                } else {
                    showToast(getString(R.string.PleaseFillInAllInfo));
                }


            } else if (bindType.equals(getString(R.string.BindIOTCardAndTerminal))) {
                // In IoT card mode all three fields are required, and any successful result is
                // reported as success without inspecting its content.
                if (TextUtils.checkEditTextLengthOK(text_iotCart, text_terminalIMEI, text_productBarcode)) {
                    HttpHelper.bindTerminalAndIOTCard(text_iotCart.getText().toString(), text_terminalIMEI.getText().toString(), text_productBarcode.getText().toString(), new MyBaseHttpHelper.OnHttpFinishCallback() {
                        @Override
                        public void onHttpStart() {
                            showLoadingFrame(true);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            showLoadingFrame(false);
                            showToast(getString(R.string.SubmitSuccessfully));
                        }

                        @Override
                        public void onError(String msg) {
                            showLoadingFrame(false);
                            showToast(msg);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                } else {
                    showToast(getString(R.string.PleaseFillInAllInfo));
                }
            }
        });
    }

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;


    private void initViews() {
        if (bindType.equals(getString(R.string.BindLiftAndTerminal))) {
            iotCartFrame.setVisibility(View.GONE);
            productBarcodeFrame.setVisibility(View.GONE);
            // Clicking the first port button checks it, so getCheckedPortNumber has a selection
            // when the lift form is submitted.
            radioGroup_terminalPort.getChildAt(0).performClick();
        } else if (bindType.equals(getString(R.string.BindIOTCardAndTerminal))) {
            liftNumberFrame.setVisibility(View.GONE);
            terminalPortFrame.setVisibility(View.GONE);
        }

        // The Bluetooth read button is made visible and this receive callback registered only when
        // AppConfig.isCL() is true; replies to both the read and the write commands arrive here.
        if (AppConfig.isCL()) {
            getDeviceIMEI.setVisibility(View.VISIBLE);
            BleHelper.setOnBluetoothReceiveDataCallback(bytes -> {
                String hex = HexUtil.bytesToStr(bytes);
                // Characters 8 to 11 of the hex string tell which of the two commands a reply
                // answers, and characters 12 to 19 carry that reply's eight-character half of the
                // IMEI.
                String cmdType = hex.substring(8, 12);

                //状态码不是"11"表示读写失败
                if (!hex.substring(2, 4).equals("11")) {
                    showLoadingFrame(false);
                    getHandler().removeCallbacks(timeoutRunnable);
                    isGettingImeiFromDevice = false;
                    showToast(R.string.ParamRWFailed);
                    return;
                }


                if (cmdType.equalsIgnoreCase("0505")) {
                    deviceImei_1 = hex.substring(12, 20);
                }
                if (cmdType.equalsIgnoreCase("0506")) {
                    deviceImei_2 = hex.substring(12, 20);
                }

                // Loading, timeout and flag are cleared only once both halves are present, so a
                // first reply just stores its half until the second one comes.
                if (!deviceImei_1.isEmpty() && !deviceImei_2.isEmpty()) {
                    showLoadingFrame(false);
                    getHandler().removeCallbacks(timeoutRunnable);
                    isGettingImeiFromDevice = false;
                    runOnUiThread(() -> {
                                // Two all-zero halves lead to the barcode dialog instead of
                                // filling the field; otherwise the halves are joined in order,
                                // e.g. 12345678 and 90ABCDEF give 1234567890ABCDEF, and the device
                                // is then disconnected.
                                if (deviceImei_1.equals("00000000") && deviceImei_2.equals("00000000")) {
                                    showGeneImeiByBarcodeDialog();
                                } else {
                                    textViewForScan.setText(String.format("%s%s", deviceImei_1, deviceImei_2));
                                    BleHelper.disconnectCurrentDevice();
                                }
                            }
                    );
                }
            });
        }
    }

    /**
     * Shows the already-bound hint with a single Confirm button that only dismisses; touching
     * outside the dialog also closes it.
     */
    final void showRePostDialog(String hint) {
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle(getString(R.string.AlreadyBindHint))
                .setDescription(hint)
                .setPositiveText(getString(R.string.Confirm))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(lottieAlertDialog -> {
                    lottieAlertDialog.dismiss();
                })
                .build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }


    /**
     * Each scan button first records in textViewForScan which field the scanned code will fill,
     * because onActivityResult writes scan results there. Tapping the lift number or IMEI field
     * opens SearchActivity instead, with request codes 0 and 1 and type extras 2 and 9, and
     * onActivityResult routes those results straight to their fields.
     */
    @Event({R.id.getDeviceIMEI, R.id.scanIOTCard, R.id.scanLiftNumber, R.id.searchLiftNumber, R.id.text_liftNumber, R.id.scanProductBarcode, R.id.scanTerminalIMEI, R.id.text_terminalIMEI, R.id.text_iotCart})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.getDeviceIMEI:
                // Pointing the target at the IMEI field makes the joined halves from the Bluetooth
                // read land there.
                textViewForScan = text_terminalIMEI;
                getImeiFromDevice();
                break;

            case R.id.scanIOTCard:
                textViewForScan = text_iotCart;
                SystemUtils.openScanQRCode3(this);
                break;

            case R.id.scanLiftNumber:
                textViewForScan = text_liftNumber;
                SystemUtils.openScanQRCode3(this);
                break;

            case R.id.text_liftNumber:
            case R.id.searchLiftNumber:
                startActivityForResult(new Intent(this, SearchActivity.class)
                        .putExtra("hint", getString(R.string.InputLiftNumber))
                        .putExtra("type", 2), 0);
                break;

            case R.id.scanProductBarcode:
                textViewForScan = text_productBarcode;
                SystemUtils.openScanQRCode3(this);
                break;

            case R.id.text_terminalIMEI:
            case R.id.scanTerminalIMEI:
                if (view.getId() == R.id.text_terminalIMEI) {
                    startActivityForResult(new Intent(this, SearchActivity.class)
                            .putExtra("hint", getString(R.string.InputTerminalIMEI))
                            .putExtra("type", 9), 1);
                } else {
                    textViewForScan = text_terminalIMEI;
                    SystemUtils.openScanQRCode3(this);
                }
                break;

        }
    }


    /**
     * The port value is the label of the checked radio button, found by looking up the group's
     * checked id in the activity's view tree.
     */
    private String getCheckedPortNumber() {
        return ((RadioButton) findViewById(radioGroup_terminalPort.getCheckedRadioButtonId())).getText().toString();
    }

    @ViewInject(R.id.terminalPortFrame)
    private View terminalPortFrame;

    @ViewInject(R.id.liftNumberFrame)
    private View liftNumberFrame;

    @ViewInject(R.id.iotCartFrame)
    private View iotCartFrame;

    @ViewInject(R.id.productBarcodeFrame)
    private View productBarcodeFrame;

    @ViewInject(R.id.getDeviceIMEI)
    private View getDeviceIMEI;

    @ViewInject(R.id.dynamicDivideLine)
    private View dynamicDivideLine;

    @ViewInject(R.id.text_liftNumber)
    TextView text_liftNumber;

    @ViewInject(R.id.text_terminalIMEI)
    TextView text_terminalIMEI;

    @ViewInject(R.id.radioGroup_terminalPort)
    RadioGroup radioGroup_terminalPort;

    /**
     * Field that the next scan result or Bluetooth read writes into; onClick sets it before each
     * scan starts.
     */
    private TextView textViewForScan;

    @ViewInject(R.id.text_iotCart)
    private TextView text_iotCart;

    @ViewInject(R.id.text_productBarcode)
    private TextView text_productBarcode;

    /**
     * True while a Bluetooth read waits on BleScanActivity, or while a barcode scan for IMEI
     * generation is pending; onResume and onActivityResult branch on it.
     */
    private boolean isGettingImeiFromDevice = false;
    /**
     * The two eight-character IMEI halves from the device; an empty string means that half has not
     * been received yet.
     */
    private String deviceImei_1 = "";
    private String deviceImei_2 = "";

    /**
     * Posted 5000 ms after a read or write is sent and removed once both halves arrive; if it
     * runs, it drops queued sends, clears the flag and reports failure.
     */
    private Runnable timeoutRunnable = () -> {
        BleHelper.clearSendQueue();
        isGettingImeiFromDevice = false;
        showLoadingFrame(false);
        showToast(getString(R.string.ParamRWFailed));
    };

    //通过蓝牙读取设备中的IMEI
    private void getImeiFromDevice() {
        // Clearing both halves makes the receive callback wait for two fresh replies and lets
        // onResume see that no read has finished.
        deviceImei_1 = "";
        deviceImei_2 = "";

        if (BleHelper.isDeviceConnected()) {
            showLoadingFrame(true);
            // Any pending timeout is removed before posting a new one, so only one 5000 ms timer
            // runs per request.
            getHandler().removeCallbacks(timeoutRunnable);
            getHandler().postDelayed(timeoutRunnable, 5 * 1000);
            BleHelper.send16StringDataQueue(AddsParser.getLogicReadCmdString("0505"));
            BleHelper.send16StringDataQueue(AddsParser.getLogicReadCmdString("0506"));
        } else {
            // Without a connection, a first call with Bluetooth on sets the flag and opens
            // BleScanActivity, so onResume calls back here on return; with Bluetooth off,
            // switchOnSysBLE is called instead. A second call with the flag still set and still no
            // connection gives up with a toast.
            if (!isGettingImeiFromDevice) {
                if (BleHelper.isBluetoothEnabled()) {
                    isGettingImeiFromDevice = true;
                    startActivity(new Intent(BindDeviceActivity.this, BleScanActivity.class));
                } else {
                    BleHelper.switchOnSysBLE(BindDeviceActivity.this);
                }
            } else {
                showToast(R.string.BLE_NotConnectYet);
                isGettingImeiFromDevice = false;
            }
        }
    }

    //通过蓝牙将IMEI写入设备
    private void setImeiToDevice(String imei) {
        // A generated IMEI must be 16 characters, split as the first 8 for the 0505 write and the
        // remaining 8 for the 0506 write; e.g. 1234567890ABCDEF sends 12345678 then 90ABCDEF.
        if (imei.length() != 16) {
            showLoadingFrame(false);
            isGettingImeiFromDevice = false;
            showToast(getString(R.string.FailedToGeneImei));
            return;
        }

        // Clearing the halves makes the receive callback wait for two new replies before it ends
        // the loading frame.
        deviceImei_1 = "";
        deviceImei_2 = "";

        if (BleHelper.isDeviceConnected()) {
            showLoadingFrame(true);
            getHandler().removeCallbacks(timeoutRunnable);
            getHandler().postDelayed(timeoutRunnable, 5 * 1000);
            BleHelper.send16StringDataQueue(AddsParser.getLogicWriteCmdString("0505", imei.substring(0, 8)));
            BleHelper.send16StringDataQueue(AddsParser.getLogicWriteCmdString("0506", imei.substring(8)));
        } else {
            showToast(R.string.BLE_NotConnectYet);
            isGettingImeiFromDevice = false;
        }
    }

    /**
     * Confirm sets the flag and opens the scanner, so onActivityResult passes the scanned code to
     * geneImeiFromCloud instead of a text field; Cancel just closes. Outside touches are ignored,
     * so one of the two buttons must be chosen.
     */
    private void showGeneImeiByBarcodeDialog() {
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle(getString(R.string.Tips))
                .setDescription(getString(R.string.DeviceHasNoImeiTips))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(lottieAlertDialog -> {
                    lottieAlertDialog.dismiss();
                    isGettingImeiFromDevice = true;
                    SystemUtils.openScanQRCode3(this);
                })
                .setNegativeListener(Dialog::dismiss)
                .build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //从云端生成IMEI
    private void geneImeiFromCloud(String barcode) {
        // The flag is cleared at once, so later scans fill text fields again whatever the
        // request's outcome.
        isGettingImeiFromDevice = false;
        LogUtils.e("geneImeiFromCloud:" + barcode);
        HttpHelper.geneImeiByProductCode(barcode, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onSuccess(Object result) {
                // A null result or the literal text "null" counts as failure; any other result is
                // passed on as the IMEI, and setImeiToDevice checks its length.
                if (result == null || result.equals("null")) {
                    showLoadingFrame(false);
                    showToast(getString(R.string.FailedToGeneImei));
                    return;
                }
                setImeiToDevice((String) result);
            }

            @Override
            public void onError(String msg) {
                showLoadingFrame(false);
                showToast(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes a pending read on return from BleScanActivity. After a barcode scan for
        // generation the halves hold zeros rather than being empty, so no new read starts here.
        if (isGettingImeiFromDevice && deviceImei_1.isEmpty() && deviceImei_2.isEmpty()) {
            getImeiFromDevice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The Bluetooth link opened for this screen is dropped when it is destroyed.
        if (BleHelper.isDeviceConnected()) {
            BleHelper.disconnectCurrentDevice();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched on pairs of request and result codes; scan results come through two
        // pairs, one carrying "code_content" and the other "SCAN_RESULT".
        if (requestCode == 1022 && resultCode == RESULT_OK) {
            startActivity(new Intent(BindDeviceActivity.this, BleScanActivity.class));
        } else if (requestCode == ActivityHelper.SCAN_QRCODE && resultCode == ActivityHelper.BACK_FROM_SCAN_QRCODE) {
            textViewForScan.setText(Objects.requireNonNull(data).getStringExtra("code_content"));
        } else if (requestCode == ActivityHelper.SCAN_QRCODE && resultCode == RESULT_OK) {
            // While the flag is set, the scanned text is treated as a product barcode for IMEI
            // generation rather than written to a field.
            if (isGettingImeiFromDevice) {
                geneImeiFromCloud(Objects.requireNonNull(data).getStringExtra("SCAN_RESULT"));
            } else {
                textViewForScan.setText(Objects.requireNonNull(data).getStringExtra("SCAN_RESULT"));
            }
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            text_liftNumber.setText(Objects.requireNonNull(data).getStringExtra("liftNumber"));
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            text_terminalIMEI.setText(Objects.requireNonNull(data).getStringExtra("imei"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For the camera permission request, the scanner opens only if every requested permission
        // was granted. An empty result array counts as a denial.
        if (requestCode == ActivityHelper.REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        showToast(getString(R.string.UserDeniedPermission));
                        return;
                    }
                }
                SystemUtils.openScanQRCode3(this);
            } else {
                showToast(getString(R.string.UserDeniedPermission));
            }
        }
    }

}
