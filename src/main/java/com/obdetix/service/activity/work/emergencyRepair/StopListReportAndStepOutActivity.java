/*
 * Collects a reason and a planned return time for an emergency repair order, then submits them
 * with the device's current location. Intent extras supply the order record, the screen title, a
 * label and a hint. The title also picks which of the two submissions HttpHelper.stopOrPauseList
 * performs. Tapping Submit runs a permission check, a GPS check, a location fix, form validation
 * and then the request, and the loading frame stays on from the fix until the request ends. A text
 * watcher caps the reason at 200 characters. A successful submit sets RESULT_OK, stores a true
 * preference flag and closes the screen after two seconds.
 */
package com.obdetix.service.activity.work.emergencyRepair;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.LocationHelper;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.timeSelectDialog.DoubleTimeSelectDialog;
import com.me.support.widget.timeSelectDialog.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StopListReportAndStepOutActivity extends MyBaseActivity {

    /**
     * Intent extra keys read in onCreate: the title text, the label text shown in causeTV, and the
     * hint shown inside the reason input.
     */
    public static final String TITLE = "title";
    public static final String CAUSE = "cause";
    public static final String CAUSEFORHINT = "causeForHint";

    private String mTitle = "", mCause = "", mCauseForHint = "";

    @ViewInject(R.id.titleBar)
    ViewGroup titleBar;
    @ViewInject(R.id.rootView)
    private View rootView;

    /**
     * The order being reported, passed as a serializable extra. Only its id is sent, so it must be
     * present before Submit is tapped.
     */
    private EmergencyRepairRecordInfo repairInfo = null;

    @ViewInject(R.id.causeTV)
    TextView causeTV;
    @ViewInject(R.id.returnTimeTV)
    TextView returnTimeTV;
    @ViewInject(R.id.returnTimeTVLL)
    PercentLinearLayout returnTimeTVLL;
    @ViewInject(R.id.causeEt)
    EditText causeEt;
    @ViewInject(R.id.numberTv)
    TextView numberTv;
    /**
     * Replaced by a new dialog each time the return-time row is tapped.
     */
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_list_report);
        x.view().inject(this);
        repairInfo = (EmergencyRepairRecordInfo) getIntent().getSerializableExtra("EmergencyRepairRecordInfo");
        mTitle = getIntent().getStringExtra(TITLE);
        mCause = getIntent().getStringExtra(CAUSE);
        mCauseForHint = getIntent().getStringExtra(CAUSEFORHINT);
        enableEMobMessage(false);
        initTitleBar();
        initData();

        initReturnTime();

        initcauseEt();
        causeEt.addTextChangedListener(mTextWatcher);
    }

    private void initTitleBar() {
        TextView textview = titleBar.findViewById(androidx.media.R.id.title);
        textview.setText(mTitle);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> {
            onBackPressed();
        });

        // The right-hand action button acts as Submit. It starts the locate step rather than
        // posting directly, because the request needs the coordinates and the address that the fix
        // returns.
        TextView actionBarBtn = titleBar.findViewById(R.id.btn_right_action_bar);
        actionBarBtn.setText(R.string.Submit);
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentLocation();
            }
        });
    }

    private void initData() {

        causeTV.setText(mCause);
        causeEt.setHint(mCauseForHint);
    }

    private void initReturnTime() {
        Drawable img = getResources().getDrawable(R.drawable.icon_right_arrow);
        img.setBounds(DensityUtils.dip2px(this, 0), 0, DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20)); //必须设置图片大小，否则不显示
        img.setColorFilter(getResources().getColor(R.color.textLightColor2), PorterDuff.Mode.DST);
        returnTimeTV.setCompoundDrawables(null, null, img, null);
        returnTimeTV.setCompoundDrawablePadding(DensityUtils.dip2px(this, 10));
    }

    /**
     * Opens the date and time picker, bounded from today's date to a fixed far end date, and
     * starting at the current time.
     */
    @Event(value = R.id.returnTimeTVLL, type = View.OnClickListener.class)
    private void click_ReturnTimeTVLL(View view) {

        showCustomTimePicker(this, TimeUtil.getCurData(), "2099-12-31", TimeUtil.getCurTime());
    }

    public void showCustomTimePicker(Context context, String dataStart, String dataEnd, String timeStart) {
        mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(context, dataStart, dataEnd, timeStart);
        mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
            @Override
            public void onSelectFinished(String date, String time) {
                // The chosen date and time are joined with a single space. postRePairLeave appends
                // ":00" to this exact text, so the format shown here is the format the server
                // receives.
                returnTimeTV.setText(date + " " + time);
            }
        });
        mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.show();
        }
    }

    /**
     * 点击提交 时 进行定位
     */
    private void getCurrentLocation() {

        // check permission
        if (PermissionChecker.getInstance(this).lacksPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE)) {
            // The request code must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE}, ActivityHelper.REQUEST_LOCATION_PERMISSION);
        } else {
            // 如果GPS未打开则弹框提示打开GPS按钮
            if (LocationHelper.isOpenGPS(this)) {
                // Loading stays on through the location fix. It is turned off on a locate error,
                // on failed validation, or by the HTTP callbacks.
                showLoadingFrame(true);
                LocationHelper.locate(this, new LocationHelper.OnLocationCallback() {
                    @Override
                    public void onSuccess(double latitude, double longitude, String address, AMapLocation aMapLocation) {
                        // Validation runs only after a fix succeeds, so an empty form still costs
                        // a location request before the user is told to fill it in.
                        postRePairLeave(address, latitude, longitude);
                    }

                    @Override
                    public void onError(int errorCode) {
                        showLoadingFrame(false);
                        showToast(getString(R.string.LocateFailed));
                    }
                });
            } else {
                // Without GPS the user is asked to turn location on. Nothing is submitted, and
                // Submit must be tapped again.
                showLoadingFrame(false);
                CommonDialogUtils.showAskLocateFunctionDialog(this);
            }
        }
    }

    /**
     * 提交 短暂离开
     */
    private void postRePairLeave(String address, double latitude, double longitude) {
        // 表单验证
        if (causeEt.getText().length() <= 0 || returnTimeTV.getText().length() <= 0) {
            // Reached when the reason or the return time is empty. Loading was turned on before
            // the fix, so it is turned off here.
            showToast(getString(R.string.FillTempLeaveInfo));
            showLoadingFrame(false);
            return;
        }
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("id", repairInfo.getId()));
        params.add(new KeyValue("leaveReason", causeEt.getText().toString()));
        params.add(new KeyValue("returnTime", returnTimeTV.getText() + ":00"));
        params.add(new KeyValue("address", address));
        params.add(new KeyValue("longitude", String.valueOf(longitude)));
        params.add(new KeyValue("latitude", String.valueOf(latitude)));

        // The boolean is true only when the title extra equals the stopListReport string. The
        // caller therefore chooses the submission type through the title it passes in.
        HttpHelper.stopOrPauseList(params, mTitle.equals(getResources().getString(R.string.stopListReport)), new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onSuccess(Object object) {
                showLoadingFrame(false);
                maskOperation(true);
                showToast(getString(R.string.SubmitSuccessfully));
                setResult(RESULT_OK);
                SystemUtils.setPreferenceBoolean(StopListReportAndStepOutActivity.this, "WhetherRefreshEmergencyOrderData", true);
                getHandler().postDelayed(() -> {
                    finish();
                }, 2000);
            }

            @Override
            public void onError(String errorMessage) {
                showLoadingFrame(false);
                showToast(errorMessage);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Tapping outside the input clears focus. That fires causeEt's focus listener, which hides the
     * soft keyboard.
     */
    @Event(value = R.id.rootView, type = View.OnClickListener.class)
    private void click_rootView(View view) {
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }

    private void initcauseEt() {
        // Gaining focus puts the cursor after the last character. Losing focus, whether from a
        // root tap, Enter or the watcher's newline handling, hides the keyboard.
        causeEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                causeEt.setSelection(causeEt.getText().toString().length());
            } else {
                KeyboardUtils.hideInputSoftKeyboard(view, this);
            }
        });
        // An Enter key event is consumed and ends editing, so it adds no line break. A newline
        // that arrives as text input is handled by the text watcher instead.
        causeEt.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                view.clearFocus();
                return true;
            }
            return false;
        });

    }

    /**
     * Keeps the reason to one line and at most 200 characters. temp holds the latest text so that
     * afterTextChanged can count it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        private int editStart;

        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When the inserted text is exactly one newline, the first newline in the text is
            // removed and focus is cleared. The setText call re-enters this watcher with the
            // cleaned text.
            if (s == null) return;
            temp = s;
            // 新输入的文本
            String str = s.toString().substring(start, start + count);
            // 是否为回车
            if (str.equals("\n")) {
                // 设置新的文本
                causeEt.setText(s.toString().replaceFirst("\n", ""));
                // 清空焦点
                causeEt.clearFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = causeEt.getSelectionStart();
            editEnd = causeEt.getSelectionEnd();
            // The counter shows the length before trimming. Typing the 201st character shows
            // 201/200 first; the setText below then re-enters the watcher and the counter reads
            // 200/200.
            numberTv.setText(temp.length() + "/200");
            if (temp.length() > 200) {
                showToast(getResources().getString(R.string.InputTextTooLong));
                // Deletes the one character just before the selection start, which is the
                // character just typed. The text is then written back and the cursor index saved
                // before the delete is restored.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                causeEt.setText(s);
                causeEt.setSelection(tempSelection);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows the denial toast once, either for an empty result (a cancelled request) or at the
        // first permission not granted. It does not restart locating, so Submit must be tapped
        // again after granting.
        if (requestCode == ActivityHelper.REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        showToast(getString(R.string.UserDeniedPermission));
                        break;
                    }
                }
            } else {
                showToast(getString(R.string.UserDeniedPermission));
            }
        }
    }

    @Override
    protected void onDestroy() {
        getHandler().removeCallbacks(null);
        super.onDestroy();
    }
}
