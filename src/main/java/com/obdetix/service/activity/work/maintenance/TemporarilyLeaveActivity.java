/*
 * Lets a maintenance worker file a temporary leave from a maintenance job: the worker types a
 * reason and picks an expected return time, then presses Submit. Submit runs a chain of steps:
 * check location permissions, check GPS, locate the device, validate the form, and post the data
 * through HttpHelper.pauseMaintenance. The form is checked only after a location fix arrives, so
 * an empty form is reported after locating. The loading frame is shown before locating and hidden
 * on every failure path and when the request ends. On success the result is set to OK and the page
 * closes after a delay.
 */
package com.obdetix.service.activity.work.maintenance;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.LocationHelper;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.widget.timeSelectDialog.DoubleTimeSelectDialog;
import com.me.support.widget.timeSelectDialog.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The Submit button's chain of steps, the reason field's keyboard handling and the return-time
 * picker all work on the injected views declared below.
 */
public class TemporarilyLeaveActivity extends MyBaseActivity {

    //主布局
    @ViewInject(R.id.rootView)
    private View rootView;
    /**
     * Holds the title, the back button and the right action button, which serves as Submit.
     */
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    //预计归期
    @ViewInject(R.id.time)
    private TextView timeText;

    //输入理由
    @ViewInject(R.id.editText_reason)
    private EditText editText_reason;
    /**
     * Shows the current reason length against 200, refreshed after every edit.
     */
    @ViewInject(R.id.editText_reasonCount)
    private TextView editText_reasonCount;

    //时间选择器
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;

    //是年检还是保养
    private boolean isAnnuallyCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporarily_leave);
        // Injection must follow setContentView so the annotated views exist, and must precede
        // initTitleBar and initReasonView, which use those fields.
        x.view().inject(this);

        //获取是年检还是保养
        if (getIntent().hasExtra("isAnnuallyCheck")) {
            // Stays false when the extra is absent; the flag is later passed unchanged to
            // pauseMaintenance.
            isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);
        }

        initTitleBar();
        initReasonView();

        enableEMobMessage(false);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.TemporarilyLeave);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText(R.string.Submit);
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        // Submit does no form check here; the reason and time are checked only after a location
        // fix, in postMaintenanceLeave.
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(v -> {
            //先做权限检查，定位
            requestPermissions();
        });
    }

    /**
     * 初始化暂离理由
     */
    private void initReasonView() {
        editText_reason.setOnFocusChangeListener((v, hasFocus) -> {
            //获焦移动光标到后面，失焦回收键盘
            if (hasFocus) {
                // Places the cursor after the last character whenever the field gains focus.
                editText_reason.setSelection(editText_reason.getText().toString().length());
            } else {
                KeyboardUtils.hideInputSoftKeyboard(v, this);
            }
        });
        editText_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Here s is the full text, and start to start + count is the span just inserted.
                if (s == null) return;

                //输入换行符关闭输入框
                String result = s.toString().substring(start, start + count);
                // Only an insertion of exactly one newline matches, e.g. "abc" plus Enter gives
                // start 3, count 1, result "\n". The setText call fires this watcher again, but
                // that change inserts no lone newline, so there is no loop. Clearing focus then
                // hides the keyboard through the focus listener.
                if (result.equals("\n")) {
                    editText_reason.setText(s.toString().replaceFirst("\n", ""));
                    editText_reason.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character, e.g. 15 typed characters show "15/200"; nothing here
                // stops input beyond 200.
                editText_reasonCount.setText(s.length() + "/" + 200);
            }
        });
        editText_reason.setOnKeyListener((v, keyCode, event) -> {
            // Consumes every Enter key event, both down and up, so no newline is inserted from a
            // hardware key, and clearing focus hides the keyboard.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                v.clearFocus();
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * 取消焦点
     */
    @Event(R.id.rootView)
    private void click_rootView(View v) {
        // A tap outside the fields clears focus; if the reason field had focus, its focus listener
        // hides the keyboard.
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }

    /**
     * 预计归期选择器
     */
    @Event(R.id.timeFrame)
    private void clickTimeFrame(View v) {
        // The selectable range runs from today to the fixed upper date, with the current time
        // preselected.
        showCustomTimePicker(this, TimeUtil.getCurData(), "2099-12-31", TimeUtil.getCurTime());
    }

    /**
     * 时间选择器
     */
    public void showCustomTimePicker(Context context, String minDateAndTime, String maxDateAndTime, String selectDateTimeAndTime) {
        // A new dialog replaces the field on each call, so the previous dialog's listeners are not
        // reused.
        mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(context, minDateAndTime, maxDateAndTime, selectDateTimeAndTime);
        mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
            @Override
            public void onSelectFinished(String date, String time) {
                // Appends seconds, so a picked time of 14:30 becomes "... 14:30:00"; this text is
                // sent as returnTime.
                timeText.setText(date + " " + time + ":00");
            }
        });

        mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //dismiss回调
            }
        });

        // The dialog was just created, so this check passes and the dialog is shown.
        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.show();
        }
    }

    /**
     * 权限检查，定位
     */
    private void requestPermissions() {
        //权限检查
        if (PermissionChecker.getInstance(this).lacksPermissions(Manifest.permission.ACCESS_FINE_LOCATION,//定位相关权限
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE//获取WIFI
        )) {
            //权限请求
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,//定位相关权限
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE//获取WIFI
            }, ActivityHelper.REQUEST_LOCATION_PERMISSION);
        } else {
            //检查GPS开关
            if (LocationHelper.isOpenGPS(this)) {
                // The loading frame stays up until locate fails or the request finishes.
                showLoadingFrame(true);
                LocationHelper.locate(this, new LocationHelper.OnLocationCallback() {
                    @Override
                    public void onSuccess(double latitude, double longitude, String address, AMapLocation location) {
                        // The loading frame is still visible here; postMaintenanceLeave hides it
                        // on validation failure or when the HTTP call ends.
                        postMaintenanceLeave(address,latitude,longitude);
                    }

                    @Override
                    public void onError(int errorCode) {
                        showLoadingFrame(false);
                        showToast(getString(R.string.LocateFailed));
                    }
                });
            } else {
                // Hides the frame, which may not be showing on this path, and asks the user to
                // turn on location; nothing is submitted.
                showLoadingFrame(false);
                CommonDialogUtils.showAskLocateFunctionDialog(this);
            }
        }
    }

    /**
     * 维保暂离请求
     */
    private void postMaintenanceLeave(String address,double latitude,double longitude) {
        // Both fields must be non-empty; the check runs after locating, so it must also hide the
        // frame that requestPermissions showed.
        if (editText_reason.getText().length() <= 0 || timeText.getText().length() <= 0) {
            showToast(getString(R.string.FillTempLeaveInfo));
            showLoadingFrame(false);
            return;
        }
        List<KeyValue> keyValueList = new ArrayList<>();
        // Read from the launching intent; the value is null if the caller gave no maintenanceId.
        keyValueList.add(new KeyValue("id", getIntent().getStringExtra("maintenanceId")));
        keyValueList.add(new KeyValue("leaveReason", editText_reason.getText().toString()));
        keyValueList.add(new KeyValue("returnTime", timeText.getText().toString()));

        keyValueList.add(new KeyValue("address", address));
        // Coordinates are sent as decimal strings, e.g. 116.397 becomes "116.397".
        keyValueList.add(new KeyValue("longitude", String.valueOf(longitude)));
        keyValueList.add(new KeyValue("latitude", String.valueOf(latitude)));

        // The annual-check flag read in onCreate goes with the form data, so HttpHelper can tell
        // the two kinds of job apart.
        HttpHelper.pauseMaintenance(isAnnuallyCheck, keyValueList, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onSuccess(Object result) {
                showLoadingFrame(false);
                maskOperation(true);
                showToast(getString(R.string.SubmitSuccessfully));
                // Lets the launching screen see the leave was recorded; the page then closes 2000
                // ms later, after the toast has been shown.
                setResult(RESULT_OK);

                //2s后关闭页面
                getHandler().postDelayed(() -> finish(), 2000);
            }

            @Override
            public void onError(String message) {
                // Clears the loading frame and shows the server or network message as is.
                showLoadingFrame(false);
                showToast(message);
            }

            @Override
            public void onHttpStart() {
                // Shows the frame again; it is usually already visible from the location step.
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
