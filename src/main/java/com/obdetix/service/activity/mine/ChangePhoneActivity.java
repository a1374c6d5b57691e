/*
 * Changes the account's phone number. The user enters the old number, the new number and a
 * verification code, then requests the code with HttpHelper.getVerifyCode for the new number. A
 * successful code request starts a 59-second countdown on the fetch button, which stays disabled
 * while it runs. Confirming sends the three values as a KeyValue list to
 * HttpHelper.changeMobileByMobile. On success it stores the returned string as the "user_token"
 * preference, records the new number through UserHelper, and closes two seconds later. Tapping the
 * background or pressing Done clears focus, and the focus listeners then hide the keyboard.
 */
package com.obdetix.service.activity.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChangePhoneActivity extends MyBaseActivity implements TextView.OnEditorActionListener {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.editText_oldPhone)
    private EditText editText_oldPhone;
    @ViewInject(R.id.editText_newPhone)
    private EditText editText_newPhone;
    @ViewInject(R.id.editText_verifyCode)
    private EditText editText_verifyCode;
    @ViewInject(R.id.btn_getVerifyCode)
    private TextView btn_getVerifyCode;

    /**
     * Becomes true once a code request succeeds and is never reset in this class.
     */
    private boolean sentVerification = false;
    /**
     * True while the countdown runs. It goes false when the timer finishes or cancels itself
     * because the button has left the window.
     */
    private boolean verificationCounting = false;
    /**
     * Each successful code request creates a new timer and overwrites this reference.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        x.view().inject(this);

        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.ChangePhone);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        editText_oldPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Unlike the password screen, focus gain does nothing here; only focus loss is
                // handled, by hiding the keyboard.
                if (!hasFocus) {
                    KeyboardUtils.hideInputSoftKeyboard(v, ChangePhoneActivity.this);
                }
            }
        });

        editText_newPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtils.hideInputSoftKeyboard(v, ChangePhoneActivity.this);
                }
            }
        });

        editText_verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtils.hideInputSoftKeyboard(v, ChangePhoneActivity.this);
                }
            }
        });

        editText_oldPhone.setOnEditorActionListener(this);
        editText_newPhone.setOnEditorActionListener(this);
        editText_verifyCode.setOnEditorActionListener(this);
    }

    @Event(R.id.rootView)
    private void click_rootView(View v) {
        if (getCurrentFocus() != null)
            getCurrentFocus().clearFocus();
    }

    @Event(R.id.btn_confirm)
    private void click_btn_confirm(View v) {
        click_rootView(null);

        // Uses the support library's TextUtils, not Android's, and checks all three fields
        // together before any request is sent.
        if (!TextUtils.checkEditTextLengthOK(editText_oldPhone, editText_newPhone, editText_verifyCode)) {
            showToast(R.string.PleaseFillInAllInfo);
            return;
        }

        // The server receives the form keys oldMobile, newMobile and code built from the three
        // fields.
        List<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("oldMobile", editText_oldPhone.getText().toString()));
        keyValues.add(new KeyValue("newMobile", editText_newPhone.getText().toString()));
        keyValues.add(new KeyValue("code", editText_verifyCode.getText().toString()));
        HttpHelper.changeMobileByMobile(keyValues, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onSuccess(Object result) {
                showLoadingFrame(false);
                maskOperation(true);
                // The result is cast to String, so a non-String result throws ClassCastException
                // before the toast. A String result replaces the stored token.
                SystemUtils.setPreferenceString("user_token", (String) result);
                showToast(getString(R.string.ChangePhoneSuccess));
                // Reads the new-number field when the response arrives, not when the request was
                // sent.
                UserHelper.setUserTelephone(editText_newPhone.getText().toString());
                getHandler().postDelayed(() -> {
                    finish();
                }, 2 * 1000L);
            }

            @Override
            public void onError(String errorMsg) {
                showLoadingFrame(false);
                showToast(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Event(R.id.btn_getVerifyCode)
    private void click_btn_getVerifyCode(View v) {
        // Only the new number is checked, and only by length: 7 characters are rejected and 8
        // pass.
        if (editText_newPhone.getText().length() < 8) {
            showToast(getString(R.string.PleaseInputCorrectPhoneNumber));
            return;
        }
        HttpHelper.getVerifyCode(editText_newPhone.getText().toString(), "changePhone", new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            // Unlike the confirm request, the loading frame is hidden here, so onSuccess and
            // onError here leave it alone.
            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object result) {
                // A String result becomes the code field's hint; any other result type is ignored.
                if (result instanceof String)
                    editText_verifyCode.setHint((String) result);

                showToast(getString(R.string.SendVerificationSuccess));
                sentVerification = true;
                // Counts 59000 ms in total and ticks every 1000 ms.
                countDownTimer = new CountDownTimer(59 * 1000, 1 * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Once the button is detached from the window, the timer cancels itself
                        // and stops updating views.
                        if (btn_getVerifyCode.isAttachedToWindow()) {
                            btn_getVerifyCode.setEnabled(false);
                            // The label shows millisUntilFinished/1000 + 1 because the division
                            // truncates. For example, 58400 displays "(59s)" and not 58.
                            btn_getVerifyCode.setText(getString(R.string.ReFetch) + "(" + (millisUntilFinished / 1000 + 1) + "s)");
                        } else {
                            cancel();
                            verificationCounting = false;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Re-enables the button without the attach check that onTick makes.
                        btn_getVerifyCode.setEnabled(true);
                        btn_getVerifyCode.setText(R.string.ReFetch);
                        verificationCounting = false;
                    }
                }.start();
                verificationCounting = true;
                // Sets the label at once, so "(59s)" shows before the first tick updates it.
                btn_getVerifyCode.setText(getString(R.string.ReFetch) + "(59s)");
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done clears focus, which hides the keyboard through the focus listeners; other actions
        // fall through with false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.clearFocus();
            return true;
        }
        return false;
    }
}
