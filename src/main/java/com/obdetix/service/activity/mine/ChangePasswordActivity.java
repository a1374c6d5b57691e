/*
 * Lets the user change their password by typing the old and new one and sending both through
 * HttpHelper.changePwdByPwd, with show/hide toggles and keyboard dismissal on focus loss. When
 * started with the intent extra "isLoginAcitivityComeIn" set to true, it shows a tip. It also
 * blanks the "user_token" preference each time it stops, keeping the value in mToken. onRestart
 * writes that value back, and onSaveInstanceState plus onCreate carry it across recreation through
 * the "savedUserToken" bundle key. Views are injected by xUtils in onCreate before any helper
 * touches them.
 */
package com.obdetix.service.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.SystemUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChangePasswordActivity extends MyBaseActivity implements TextView.OnEditorActionListener {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.tipTV)
    private TextView tipTV;
    @ViewInject(R.id.editText_oldPassword)
    private EditText editText_oldPassword;
    @ViewInject(R.id.editText_newPassword)
    private EditText editText_newPassword;
    /**
     * Read once from the intent in onCreate; it controls the tip's visibility and all token
     * handling in onStop, onSaveInstanceState, onRestart and onCreate.
     */
    private boolean mIsLoginAcitivityComeIn = false;
    /**
     * Holds the token removed in onStop so onRestart, or onCreate after recreation, can put it
     * back; stays empty until the first onStop or a restore.
     */
    private String mToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Must run after setContentView and before initTitleBar and initViews, which dereference
        // the injected fields; it also binds the @Event click handlers.
        x.view().inject(this);

        mIsLoginAcitivityComeIn = getIntent().getBooleanExtra("isLoginAcitivityComeIn", false);

        // Restores only on recreation, when the bundle is non-null. An empty or missing saved
        // token leaves mToken as "" and the preference untouched.
        if (mIsLoginAcitivityComeIn && savedInstanceState != null) {
            String savedToken = savedInstanceState.getString("savedUserToken");
            if (!TextUtils.isEmpty(savedToken)) {
                mToken = savedToken;
                // Writes the token back because the previous instance's onStop left the preference
                // blank.
                SystemUtils.setPreferenceString("user_token", mToken);
            }
        }

        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.ChangePassword);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        tipTV.setVisibility(mIsLoginAcitivityComeIn ? View.VISIBLE : View.GONE);

        editText_oldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Puts the cursor after the last character on focus so typing appends.
                    editText_oldPassword.setSelection(editText_oldPassword.getText().toString().length());
                } else {
                    // Clearing focus from click_rootView or onEditorAction ends up here, which is
                    // how the keyboard gets hidden.
                    KeyboardUtils.hideInputSoftKeyboard(v, ChangePasswordActivity.this);
                }
            }
        });

        editText_newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText_newPassword.setSelection(editText_newPassword.getText().toString().length());
                } else {
                    KeyboardUtils.hideInputSoftKeyboard(v, ChangePasswordActivity.this);
                }
            }
        });

        editText_oldPassword.setOnEditorActionListener(this);
        editText_newPassword.setOnEditorActionListener(this);
    }

    @Event(R.id.rootView)
    private void click_rootView(View v) {
        if (getCurrentFocus() != null)
            getCurrentFocus().clearFocus();
    }

    @Event(R.id.btn_confirm)
    private void click_btn_confirm(View v) {
        // Passes null because click_rootView ignores its argument; clearing focus hides the
        // keyboard before the request starts.
        click_rootView(null);

        // A length of 5 or less is rejected, so each field needs at least 6 characters. For
        // example, "abc12" (5) shows the toast, while "abc123" (6) passes.
        if (editText_oldPassword.getText().length() <= 5 || editText_newPassword.getText().length() <= 5) {
            showToast(getString(R.string.PasswordTooShort));
            return;
        }

        HttpHelper.changePwdByPwd(editText_oldPassword.getText().toString(),
                editText_newPassword.getText().toString(),
                new MyBaseHttpHelper.OnHttpFinishCallback() {
                    @Override
                    public void onHttpStart() {
                        showLoadingFrame(true);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        showLoadingFrame(false);
                        maskOperation(true);
                        showToast(getString(R.string.ChangePwdSuccess));
                        // Closes the screen 2000 ms after success, not at once.
                        getHandler().postDelayed(() -> {
                            finish();
                        }, 2 * 1000L);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showLoadingFrame(false);
                        showToast(errorMsg);
                    }

                    // Left empty because onSuccess and onError each hide the loading frame
                    // themselves.
                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Event({R.id.btn_hide_old_pwd, R.id.btn_hide_new_pwd})
    private void click_btn_hide_pwd(View v) {
        // Flips the button's selected state first. Selected shows plain text through
        // HideReturnsTransformationMethod, and unselected masks it again.
        v.setSelected(!v.isSelected());
        switch (v.getId()) {
            case R.id.btn_hide_old_pwd:
                editText_oldPassword.setTransformationMethod(v.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            case R.id.btn_hide_new_pwd:
                editText_newPassword.setTransformationMethod(v.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done only clears focus, and the focus listener then hides the keyboard. Returning true
        // consumes the action; other actions return false and get default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.clearFocus();
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mIsLoginAcitivityComeIn) {
            // Keeps the current token before blanking the preference, so onRestart or
            // onSaveInstanceState can recover it.
            mToken = SystemUtils.getPreferenceString("user_token");
            SystemUtils.setPreferenceString("user_token", "");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mIsLoginAcitivityComeIn) {
            // Prefers the stored preference and falls back to mToken when onStop has already
            // blanked it. Depending on the platform version, this callback can run before or after
            // onStop.
            String storedToken = SystemUtils.getPreferenceString("user_token");
            outState.putString("savedUserToken", TextUtils.isEmpty(storedToken) ? mToken : storedToken);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (mIsLoginAcitivityComeIn) {
            // Puts back the token that onStop removed from the preference.
            SystemUtils.setPreferenceString("user_token", mToken);
        }
    }
}
