/*
 * Drives the sign-in screen, which switches one layout between four modes (password login,
 * verification-code login, registration and password reset) by showing or hiding rows and
 * retitling the main button. pageType holds the current mode and prevPageType the login mode to
 * return to. Start-up runs in a fixed order: the privacy dialog until first acceptance, a
 * storage-permission request, then startApp, which either forwards a signed-in user to
 * MainActivity or builds the views and fades out the splash. Text watchers, focus listeners and
 * every mode switch call refreshLoginBtnEnable to gate the main button. That button posts the
 * mode's request through HttpHelper and, on success, opens MainActivity or the change-password
 * screen, or returns to login.
 */
package com.obdetix.service.activity.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.brinotia.pickerview.popwindow.BtnSelectorPopWin;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.mine.ChangePasswordActivity;
import com.obdetix.service.activity.other.CountryCodeListActivity;
import com.obdetix.service.app.AppConfig;
import com.obdetix.service.helper.HttpHelper;
import com.luck.picture.lib.tools.ScreenUtils;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.dialog.PrivacyPolicyDialog;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.NotificationHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.utils.SystemUtils;
import com.me.support.utils.TextUtils;

import java.util.List;
import java.util.Objects;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginActivity extends MyBaseActivity implements TextView.OnEditorActionListener {

	/**
	 * Mode names are compared as strings in switch statements; refreshLoginBtnEnable and
	 * click_btn_login both map them to the same numbers: password 0, code 1, register 2, reset 3.
	 */
	private final static String PAGE_TYPE_VERIFY_CODE_LOGIN = "PAGE_TYPE_VERIFY_CODE_LOGIN";// 验证码登陆页
	private final static String PAGE_TYPE_PWD_LOGIN = "PAGE_TYPE_PWD_LOGIN";// 密码登陆页
	private final static String PAGE_TYPE_REGISTER_LOGIN = "PAGE_TYPE_REGISTER_LOGIN";// 注册提交页
	private final static String PAGE_TYPE_FORGET_PWD = "PAGE_TYPE_FORGET_PWD";// 忘记密码页
	/**
	 * The login mode to restore when leaving the register or reset page. It is written only when
	 * one of those pages opens and is read by click_back_iv.
	 */
	private String prevPageType;
	/**
	 * Only the starting value: initViews ends by switching to password mode, so that is what the
	 * user first sees.
	 */
	private String pageType = PAGE_TYPE_VERIFY_CODE_LOGIN;

	@ViewInject(R.id.back_iv)
	private View back_iv;
	@ViewInject(androidx.media.R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_switchLoginType)
	private TextView btn_switchLoginType;
	@ViewInject(R.id.btn_forgetPwd)
	private TextView btn_forgetPwd;
	@ViewInject(R.id.apiToggle)
	private TextView apiToggle;
	@ViewInject(R.id.protocolCheckBox)
	private CheckBox protocolCheckBox;
	@ViewInject(R.id.protocolFrame)
	private View protocolFrame;
	@ViewInject(R.id.checkProtocolFrame)
	private View checkProtocolFrame;
	@ViewInject(R.id.btn_register)
	private TextView btn_register;
	@ViewInject(R.id.editText_phoneNumber)
	private EditText editText_phoneNumber;
	@ViewInject(R.id.editText_password)
	private EditText editText_password;
	@ViewInject(R.id.editText_verifyCode)
	private EditText editText_verifyCode;
	@ViewInject(R.id.text_dialCode)
	private TextView text_dialCode;
	@ViewInject(R.id.splash)
	View splash;
	@ViewInject(R.id.switchRoleTV)
	private TextView switchRoleTV;

	@ViewInject(R.id.btn_login)
	private TextView btn_login;
	@ViewInject(R.id.btn_getVerifyCode)
	private TextView btn_getVerifyCode;
	/**
	 * The resend countdown. It is assigned only inside a successful code request, so it stays null
	 * until one has succeeded.
	 */
	private CountDownTimer countDownTimer;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Injection has to follow setContentView, so that the @ViewInject fields and @Event
		// handlers bind to views of this layout.
		x.view().inject(this);
		// Order at start-up: the privacy dialog is shown until it is accepted once, then storage
		// permissions are requested (request REQUEST_PERMISSIONS), and only then does startApp
		// run.
		if(!SystemUtils.getPreferenceBoolean("showed_privacy_policy_dialog")){
			showPrivacyPolicyDialog();
		}else {
			// Both storage permissions are asked for together. The answer arrives in
			// onRequestPermissionsResult, which calls startApp only if every one is granted.
			if(PermissionChecker.getInstance(this).lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ActivityHelper.REQUEST_PERMISSIONS);
			}else {
				startApp();
			}
		}
	}

	/** 初始化页面 */
	private void initViews() {
		// Each input's underline is taken as the second child of the input's parent. It takes the
		// input color while the field has focus and reverts on blur.
		editText_phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				View underline = ((ViewGroup)v.getParent()).getChildAt(1);
				if(hasFocus){
					// Moves the caret to the end, so prefilled text such as the stored phone
					// number can be appended to.
					editText_phoneNumber.setSelection(editText_phoneNumber.getText().toString().length());
					underline.setBackgroundColor(getResColor(R.color.textInputColor));
				}else{
					KeyboardUtils.hideInputSoftKeyboard(v, LoginActivity.this);
					// The phone field has no text watcher, so the button rule is re-checked here,
					// when the field loses focus.
					refreshLoginBtnEnable();
					underline.setBackgroundColor(getResColor(R.color.underLineColor));
				}
			}
		});
		editText_verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				View underline = ((ViewGroup)v.getParent()).getChildAt(1);
				if(hasFocus){
					editText_verifyCode.setSelection(editText_verifyCode.getText().toString().length());
					underline.setBackgroundColor(getResColor(R.color.textInputColor));
				}else{
					KeyboardUtils.hideInputSoftKeyboard(v, LoginActivity.this);
					underline.setBackgroundColor(getResColor(R.color.underLineColor));
				}
			}
		});
		editText_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				View underline = ((ViewGroup)v.getParent()).getChildAt(1);
				if(hasFocus){
					editText_password.setSelection(editText_password.getText().toString().length());
					underline.setBackgroundColor(getResColor(R.color.textInputColor));
				}else{
					KeyboardUtils.hideInputSoftKeyboard(v, LoginActivity.this);
					underline.setBackgroundColor(getResColor(R.color.underLineColor));
				}
			}
		});
		editText_verifyCode.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A code shorter than 4 characters disables the button at once. Otherwise the full
				// rule for the current mode decides, since it also depends on the phone number and
				// on whether a code was sent.
				if(s.length() > 3){
					refreshLoginBtnEnable();
				}else{
					btn_login.setEnabled(false);
				}
			}
			@Override public void afterTextChanged(Editable s) {}
		});
		editText_password.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same pattern with a 6-character minimum for the password. For example, typing
				// "abc12" keeps the button off, and the sixth character hands the decision to
				// refreshLoginBtnEnable.
				if(s.length() > 5){
					refreshLoginBtnEnable();
				}else{
					btn_login.setEnabled(false);
				}
			}
			@Override public void afterTextChanged(Editable s) {}
		});
		// All three fields share onEditorAction. The Done key clears focus there, which fires the
		// focus listeners above and hides the keyboard.
		editText_phoneNumber.setOnEditorActionListener(this);
		editText_verifyCode.setOnEditorActionListener(this);
		editText_password.setOnEditorActionListener(this);

		Drawable rightImage = getDrawable(R.drawable.arrow_down);
		Objects.requireNonNull(rightImage).setTint(getResColor(R.color.textColor));
		text_dialCode.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightImage, null);

		// Builds the checkbox label from four string resources, alternating two colors between the
		// plain words and the protocol and policy parts; Html.fromHtml turns the markup into
		// styled text.
		String check_protocol_notices = "<html><body>" +
				"<font  color='#333333'>" + getString(R.string.RegProtocolCheckPart1) + "</font>" +
				"<font  color='#EE1C25'>" + getString(R.string.RegProtocolPart2) + "</font>" +
				"<font  color='#333333'>" + getString(R.string.And) + "</font>" +
				"<font  color='#EE1C25'>" + getString(R.string.RegProtocolPart3) + "</font>" +
				"</body></html>";
		protocolCheckBox.setText(Html.fromHtml(check_protocol_notices));

		// Prefills the phone field with the number stored for the user.
		editText_phoneNumber.setText(UserHelper.getUserTelephone());

		// Verification-code mode is set up first and password mode last, so the page ends in
		// password mode.
		initVerifyCodeLoginViews();
		// The register button stays in the layout but is transparent and disabled. The mode
		// setters below change only its visibility, never its alpha or enabled state.
		btn_register.setAlpha(0);
		btn_register.setEnabled(false);
		initPwdLoginViews();
	}

	/** 初始化密码登陆页 */
	private void initPwdLoginViews() {
		// Each mode setter writes pageType before anything else, because refreshLoginBtnEnable at
		// its end picks the rule by pageType.
		pageType = PAGE_TYPE_PWD_LOGIN;
		title.setText(getString(R.string.WelcomeTo) + getString(com.pedro.vlc.R.string.app_name));
		btn_login.setText(R.string.Login);
		back_iv.setVisibility(View.GONE);
		((View)editText_password.getParent().getParent()).setVisibility(View.VISIBLE);
		((View)editText_verifyCode.getParent().getParent()).setVisibility(View.GONE);
		btn_register.setVisibility(View.VISIBLE);
		btn_forgetPwd.setVisibility(View.VISIBLE);
		btn_switchLoginType.setVisibility(View.VISIBLE);
		btn_switchLoginType.setText(R.string.LoginByVerifyCode);
		checkProtocolFrame.setVisibility(View.GONE);
		// The visible fields have changed, so the button is re-evaluated under this mode's rule.
		refreshLoginBtnEnable();
	}

	/** 初始化验证码登陆页 */
	private void initVerifyCodeLoginViews() {
		pageType = PAGE_TYPE_VERIFY_CODE_LOGIN;
		title.setText(getString(R.string.WelcomeTo) + getString(com.pedro.vlc.R.string.app_name));
		btn_login.setText(R.string.Login);
		back_iv.setVisibility(View.GONE);
		((View)editText_password.getParent().getParent()).setVisibility(View.GONE);
		((View)editText_verifyCode.getParent().getParent()).setVisibility(View.VISIBLE);
		btn_register.setVisibility(View.VISIBLE);
		btn_forgetPwd.setVisibility(View.GONE);
		btn_switchLoginType.setVisibility(View.VISIBLE);
		btn_switchLoginType.setText(R.string.LoginByPwd);
		checkProtocolFrame.setVisibility(View.GONE);
		refreshLoginBtnEnable();
	}

	/** 初始化注册页 */
	private void initRegisterLoginViews() {
		// The previous mode is saved before pageType is overwritten; click_back_iv and
		// onBackPressed rely on it to return.
		prevPageType = pageType;
		pageType = PAGE_TYPE_REGISTER_LOGIN;
		title.setText(R.string.NewRegister);
		btn_login.setText(R.string.Register);
		back_iv.setVisibility(View.VISIBLE);
		((View)editText_password.getParent().getParent()).setVisibility(View.VISIBLE);
		((View)editText_verifyCode.getParent().getParent()).setVisibility(View.VISIBLE);
		btn_register.setVisibility(View.GONE);
		btn_forgetPwd.setVisibility(View.GONE);
		btn_switchLoginType.setVisibility(View.GONE);
		protocolFrame.setVisibility(View.GONE);
		checkProtocolFrame.setVisibility(View.VISIBLE);
		// The agreement box is cleared each time this page opens, so it must be ticked again
		// before click_btn_login will send a registration.
		protocolCheckBox.setChecked(false);
		refreshLoginBtnEnable();
	}

	/** 初始化忘记密码页 */
	private void initForgetPwdViews() {
		// Mirrors the register setup, except that the agreement frame stays hidden because a
		// password reset does not check it.
		prevPageType = pageType;
		pageType = PAGE_TYPE_FORGET_PWD;
		title.setText(R.string.ResetPassword);
		btn_login.setText(R.string.Reset);
		back_iv.setVisibility(View.VISIBLE);
		((View)editText_password.getParent().getParent()).setVisibility(View.VISIBLE);
		((View)editText_verifyCode.getParent().getParent()).setVisibility(View.VISIBLE);
		btn_register.setVisibility(View.GONE);
		btn_forgetPwd.setVisibility(View.GONE);
		btn_switchLoginType.setVisibility(View.GONE);
		protocolFrame.setVisibility(View.GONE);
		checkProtocolFrame.setVisibility(View.GONE);
		refreshLoginBtnEnable();
	}

	/** 调整返回按钮位置 */
	private void adjustBackBtn() {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)back_iv.getLayoutParams();
		int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
		// Pushes the back arrow below the status bar, with 4 added as a gap.
		layoutParams.topMargin = statusBarHeight + 4;
	}

	/** 刷新登陆按钮 */
	private void refreshLoginBtnEnable() {
		int loginType = -1;
		// The mode-to-number mapping matches the one in click_btn_login. A pageType outside the
		// four constants leaves -1, and then the button state is left unchanged.
		switch(pageType){
			case PAGE_TYPE_VERIFY_CODE_LOGIN:
				loginType = 1;
				break;
			case PAGE_TYPE_PWD_LOGIN:
				loginType = 0;
				break;
			case PAGE_TYPE_REGISTER_LOGIN:
				loginType = 2;
				break;
			case PAGE_TYPE_FORGET_PWD:
				loginType = 3;
				break;
		}
		switch(loginType){
			case 0:
				// Password login needs a phone number accepted by TextUtils.checkEditTextLengthOK
				// and at least 6 password characters.
				btn_login.setEnabled(
						TextUtils.checkEditTextLengthOK(editText_phoneNumber) && editText_password.getText().length()>5);
				break;
			case 1:
				// Code login also needs a successful code request in this screen's lifetime
				// (sentVerification), not only 4 or more typed characters.
				btn_login.setEnabled(TextUtils.checkEditTextLengthOK(editText_phoneNumber)
						&& editText_verifyCode.getText().length()>3 && sentVerification);
				break;
			case 2:
			case 3:
				// Register and reset both combine the code rule and the password rule.
				btn_login.setEnabled(TextUtils.checkEditTextLengthOK(editText_phoneNumber)
						&& editText_verifyCode.getText().length()>3 && sentVerification && editText_password.getText().length()>5);
				break;
		}
	}

	/** 切换后台测试环境 */
	private void onApiToggleClick(View v) {
		if(apiToggle.getTag().equals("test")){
			apiToggle.setTag("produce");
			apiToggle.setText("正式环境");
			SystemUtils.setPreferenceBoolean("BaseServerType", true);
			AppConfig.setBaseServerType(true);
		}else{
			apiToggle.setTag("test");
			apiToggle.setText("测试环境");
			SystemUtils.setPreferenceBoolean("BaseServerType", false);
			AppConfig.setBaseServerType(false);
		}
	}

	/** 已注册用户列表底边弹窗选择，选中并切换人员 */
	private void showUserListPicker(List userDetailList, List userList, View v) {
		BtnSelectorPopWin businessBtnSelectorPopWin = new BtnSelectorPopWin.Builder(LoginActivity.this, new BtnSelectorPopWin.OnBtnListener() {
			@Override public void onBtnClick(Object item) {
				String selectedUserId = (String)item;
				for(int i = 0; i<userDetailList.size(); i++){
					String userStr = (String)userDetailList.get(i);
					if(userStr.contains(selectedUserId)){
						String[] detailArr = userStr.split(",");
						// 切换用户登录
						HttpHelper.loginByPassword(detailArr[1], detailArr[2], new MyBaseHttpHelper.OnHttpFinishCallback() {
							@Override public void onSuccess(Object response) {
								if(response!=null){
									v.setEnabled(true);
									gotoChangePwdActivity();
								}else{
									showLoadingFrame(false);
									maskOperation(true);
									showToast(R.string.LoginSuccess);
									getHandler().postDelayed(new Runnable() { @Override public void run() {
										startActivity(new Intent(LoginActivity.this, MainActivity.class));
										finish();
									}}, 1500);
								}
							}
							@Override public void onHttpStart() {
								v.setEnabled(false);
								showLoadingFrame(true);
							}
							@Override public void onFinish() {}
							@Override public void onError(String responseStr) {
								v.setEnabled(true);
								showLoadingFrame(false);
								showToast(responseStr);
							}
						});
						break;
					}
				}
			}
		}).addBtn(userList).build();
		businessBtnSelectorPopWin.showPopWin(this);
	}

	private void startApp() {
		// A user who is already signed in never sees the form. After a 1000 ms delay MainActivity
		// starts and this activity finishes.
		if(!UserHelper.isUserSignIn()){
			initViews();
			adjustBackBtn();
			// Passing a "hideSplash" extra removes the splash at once, without the delayed fade.
			if(getIntent().hasExtra("hideSplash")){
				splash.setVisibility(View.GONE);
			}else{
				startSplash();
			}
			// Notifications are cleared only on the path that shows the login form.
			NotificationHelper.cancelAllNotification();
		}else{
			getHandler().postDelayed(() -> {
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}, 1000);
		}
	}

	/** 延迟后淡出闪屏 */
	private void startSplash() {
		// The splash stays fully visible for 1500 ms, then fades from alpha 1 to 0 over 1000 ms,
		// speeding up as it goes.
		getHandler().postDelayed(() -> {
			// 闪屏动画
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setDuration(1000);
			alphaAnimation.setInterpolator(new AccelerateInterpolator());
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override public void onAnimationStart(Animation animation) {}
				@Override public void onAnimationEnd(Animation animation) {
					// Fill-after keeps the view drawn at alpha 0, so the view is also set to GONE
					// and its animation is cleared to release that state.
					splash.setVisibility(View.GONE);
					splash.clearAnimation();
				}
				@Override public void onAnimationRepeat(Animation animation) {}
			});
			splash.startAnimation(alphaAnimation);
		}, 1500);
	}

	/** 清除输入框焦点 */
	@Event(R.id.rootView)
	private void click_rootView(View v) {
		editText_phoneNumber.clearFocus();
		editText_password.clearFocus();
		editText_verifyCode.clearFocus();
	}

	/** 切换密码登陆/验证码登陆 */
	@Event(R.id.btn_switchLoginType)
	private void click_btn_switchLoginType(View v) {
		// The switch link is hidden on the register and reset pages, so only the two login modes
		// are handled here.
		if(pageType.equals(PAGE_TYPE_PWD_LOGIN)){
			initVerifyCodeLoginViews();

		}else if(pageType.equals(PAGE_TYPE_VERIFY_CODE_LOGIN)){
			initPwdLoginViews();
		}
	}

	/** 显示密码输入框 */
	@Event(R.id.btn_hide_pwd)
	private void click_btn_hide_pwd(View v) {
		// The button's selected state doubles as the "show password" flag. Selected uses
		// HideReturnsTransformationMethod, which shows plain text.
		v.setSelected(!v.isSelected());
		editText_password.setTransformationMethod(v.isSelected()?HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
	}

	/**
	 * Set after the first successful code request and not cleared in this class. The code-based
	 * modes keep the main button disabled until it is true.
	 */
	private boolean sentVerification = false;
	private boolean verificationCounting = false;

	/** 发送验证码 */
	@Event(R.id.btn_getVerifyCode)
	private void click_btn_getVerifyCode(View v) {
		// A number shorter than 8 characters is rejected locally, before any request is made.
		if(editText_phoneNumber.getText().length() < 8){
			showToast(getString(R.string.PleaseInputCorrectPhoneNumber));
			return;
		}
		String codeType;
		// The code's purpose follows the current mode. Both login modes send "login", since this
		// button lives in the code row, which is visible in every mode except password login.
		switch(pageType){
			case PAGE_TYPE_REGISTER_LOGIN:
				codeType = "register";
				break;
			case PAGE_TYPE_FORGET_PWD:
				codeType = "resetPassword";
				break;
			default:
				codeType = "login";
				break;
		}
		HttpHelper.getVerifyCode(editText_phoneNumber.getText().toString(), codeType, new MyBaseHttpHelper.OnHttpFinishCallback() {
			@Override public void onSuccess(Object response) {
				// If the server returns a String, it becomes the hint of the code field.
				if(response instanceof String){
					editText_verifyCode.setHint((String)response);
				}
				showToast(getString(R.string.SendVerificationSuccess));
				sentVerification = true;
				// A 59000 ms countdown with 1000 ms ticks. A first tick at about 58990 ms left
				// shows 58990/1000 + 1 = 59 s, and the last tick shows 1 s before onFinish
				// re-enables the button.
				countDownTimer = new CountDownTimer(59000, 1000) {
					@Override public void onTick(long millisUntilFinished) {
						// If the button has left the window, the screen is gone, so the timer
						// stops itself instead of touching a detached view.
						if(btn_getVerifyCode.isAttachedToWindow()){
							btn_getVerifyCode.setEnabled(false);
							btn_getVerifyCode.setText(getString(R.string.ReFetch) + "(" + (millisUntilFinished / 1000 + 1) + "s)");
						}else{ // 页面已销毁时停止计时
							cancel();
							verificationCounting = false;
						}
					}
					@Override public void onFinish() {
						btn_getVerifyCode.setEnabled(true);
						btn_getVerifyCode.setText(R.string.ReFetch);
						verificationCounting = false;
					}
				}.start();
				verificationCounting = true;
				// Shows 59 s straight away, because the first onTick arrives through the timer's
				// handler rather than during start().
				btn_getVerifyCode.setText(getString(R.string.ReFetch) + "(" + 59 + "s)");
			}
			@Override public void onError(String responseStr) {
				showToast(responseStr);
			}
			@Override
			public void onHttpStart() {
				// Passing null is fine because click_rootView ignores its argument. It clears
				// focus on all fields, which hides the keyboard before the request.
				click_rootView(null);
				showLoadingFrame(true);
			}
			@Override
			public void onFinish() {
				showLoadingFrame(false);
			}
		});
	}

	@Event({R.id.userProtocol1, R.id.userProtocol2})
	private void click_userProtocol(View v) {
		showToast("UserProtocol");
	}

	@Event({R.id.privacyPolicy1, R.id.privacyPolicy2})
	private void click_privacyPolicy(View v) {
		showToast("PrivacyPolicy");
	}

	@Event(R.id.btn_login)
	private void click_btn_login(View v) {
		int loginType = -1;
		switch(pageType){
			case PAGE_TYPE_VERIFY_CODE_LOGIN:
				loginType = 1;
				break;
			case PAGE_TYPE_PWD_LOGIN:
				loginType = 0;
				break;
			case PAGE_TYPE_REGISTER_LOGIN:
				loginType = 2;
				break;
			case PAGE_TYPE_FORGET_PWD:
				loginType = 3;
				break;
		}

		// Each case sends one request. Every callback disables the tapped button in onHttpStart
		// and re-enables it in onError, which blocks double submission while a request is in
		// flight.
		switch(loginType){
			case 1:
				HttpHelper.loginByVerifyCode(editText_phoneNumber.getText().toString(), editText_verifyCode.getText().toString(), new MyBaseHttpHelper.OnHttpFinishCallback() {
					@Override public void onSuccess(Object response) {
						// A non-null login response routes the user to the change-password screen.
						// A null response counts as a plain success: input is masked, a toast is
						// shown, and after 1500 ms MainActivity replaces this screen.
						if(response!=null){
							gotoChangePwdActivity();
						}else{
							showLoadingFrame(false);
							maskOperation(true);
							showToast(R.string.LoginSuccess);
							getHandler().postDelayed(new Runnable() { @Override public void run() {
								startActivity(new Intent(LoginActivity.this, MainActivity.class));
								finish();
							}}, 1500);
						}
					}
					@Override public void onHttpStart() {
						v.setEnabled(false);
						showLoadingFrame(true);
					}
					@Override public void onFinish() {}
					@Override public void onError(String responseStr) {
						v.setEnabled(true);
						showLoadingFrame(false);
						showToast(responseStr);
					}
				});
				break;
			case 0:
				HttpHelper.loginByPassword(editText_phoneNumber.getText().toString(), editText_password.getText().toString(), new MyBaseHttpHelper.OnHttpFinishCallback() {
					@Override public void onSuccess(Object response) {
						if(response!=null){
							v.setEnabled(true);
							gotoChangePwdActivity();
						}else{
							showLoadingFrame(false);
							maskOperation(true);
							showToast(R.string.LoginSuccess);
							getHandler().postDelayed(new Runnable() { @Override public void run() {
								startActivity(new Intent(LoginActivity.this, MainActivity.class));
								finish();
							}}, 1500);
						}
					}
					@Override public void onHttpStart() {
						v.setEnabled(false);
						showLoadingFrame(true);
					}
					@Override public void onFinish() {}
					@Override public void onError(String responseStr) {
						// When the error text contains this phrase, the whole password login is
						// sent again through click_btn_login. Any other error restores the button
						// and shows the message.
						if(responseStr.contains("无效的刷新令牌")){
							LogUtils.e("onError-->" + responseStr);
							click_btn_login(btn_login);
						}else{
							v.setEnabled(true);
							showLoadingFrame(false);
							showToast(responseStr);
						}
					}
				});
				break;
			case 2:
				// Registration is sent only if the agreement box is ticked; otherwise a toast asks
				// for it and nothing is sent.
				if(!protocolCheckBox.isChecked()){
					showToast("请接受用户协议与隐私条款");
				}else{
					HttpHelper.register(editText_phoneNumber.getText().toString(), editText_password.getText().toString(), editText_verifyCode.getText().toString(), new MyBaseHttpHelper.OnHttpFinishCallback() {
						@Override public void onSuccess(Object response) {
							showLoadingFrame(false);
							maskOperation(true);
							showToast(R.string.LoginSuccess);
							getHandler().postDelayed(new Runnable() { @Override public void run() {
								startActivity(new Intent(LoginActivity.this, MainActivity.class));
								finish();
							}}, 1500);
						}
						@Override public void onHttpStart() {
							v.setEnabled(false);
							showLoadingFrame(true);
						}
						@Override public void onFinish() {}
						@Override public void onError(String responseStr) {
							v.setEnabled(true);
							showLoadingFrame(false);
							showToast(responseStr);
						}
					});
				}
				break;
			case 3:
				HttpHelper.forgetPwd(editText_phoneNumber.getText().toString(), editText_password.getText().toString(), editText_verifyCode.getText().toString(), new MyBaseHttpHelper.OnHttpFinishCallback() {
					@Override public void onSuccess(Object response) {
						// countDownTimer is non-null here. In reset mode the button only enables
						// once sentVerification is true, and that flag is set in the same callback
						// that creates the timer.
						countDownTimer.cancel();
						showLoadingFrame(false);
						maskOperation(true);
						showToast((String)response);
						// After 1500 ms the fields are cleared and onBackPressed returns to the
						// saved login mode. The code button is then restored, since the countdown
						// that would have done so was cancelled.
						getHandler().postDelayed(new Runnable() { @Override public void run() {
							editText_password.setText("");
							editText_verifyCode.setText("");
							onBackPressed();
							maskOperation(false);
							btn_getVerifyCode.setEnabled(true);
							btn_getVerifyCode.setText(R.string.FetchVerifyCode);
						}}, 1500);
					}
					@Override public void onHttpStart() {
						v.setEnabled(false);
						showLoadingFrame(true);
					}
					@Override public void onFinish() {}
					@Override public void onError(String responseStr) {
						v.setEnabled(true);
						showLoadingFrame(false);
						showToast(responseStr);
					}
				});
				break;
		}
		// Focus is cleared right after the request is dispatched, so the keyboard closes while it
		// runs.
		if(getCurrentFocus()!=null)
			getCurrentFocus().clearFocus();
	}

	/**
	 * The loading frame and mask are removed first, because this activity stays open underneath
	 * ChangePasswordActivity. The extra tells that screen it was opened from login.
	 */
	private void gotoChangePwdActivity() {
		showLoadingFrame(false);
		maskOperation(false);
		startActivity(new Intent(this,ChangePasswordActivity.class).putExtra("isLoginAcitivityComeIn",true));
	}

	@Event(R.id.btn_register)
	private void click_btn_register(View v) {
		initRegisterLoginViews();
	}

	@Event(R.id.btn_forgetPwd)
	private void click_btn_forgetPwd(View v) {
		initForgetPwdViews();
	}

	@SuppressWarnings("ConstantConditions")
	@Event(R.id.back_iv)
	private void click_back_iv(View v) {
		// prevPageType is always set on the paths that reach this method (the register and reset
		// pages), and it only ever holds one of the two login modes. A mode outside the two cases
		// does nothing.
		switch(prevPageType){
			case PAGE_TYPE_PWD_LOGIN:
				initPwdLoginViews();
				break;
			case PAGE_TYPE_VERIFY_CODE_LOGIN:
				initVerifyCodeLoginViews();
				break;
		}
	}

	private void click_dialCodeFrame(View v) {
	}

	@Event(R.id.text_dialCode)
	private void click_text_dialCode(View v) {
		// The current code is passed without "+" and trimmed, and onActivityResult adds "+" back.
		// For example, "+86" is sent as "86", and a returned "44" is shown as "+44".
		startActivityForResult(new Intent(this, CountryCodeListActivity.class).putExtra("prevCode",
				text_dialCode.getText().toString().replace("+", "").trim()), 1000);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action is consumed. Other actions return false, so the default handling
		// still runs.
		if(actionId == EditorInfo.IME_ACTION_DONE){
			v.clearFocus();
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// On the register and reset pages, Back returns to the saved login mode instead of leaving
		// the screen.
		if(pageType.equals(PAGE_TYPE_REGISTER_LOGIN) || pageType.equals(PAGE_TYPE_FORGET_PWD)){
			click_back_iv(back_iv);
			return;
		}
		// The flag is lowered before the default back handling closes the activity, matching what
		// onPause does.
		UserHelper.loginPageActivated = false;
		super.onBackPressed();
	}

	private void showPrivacyPolicyDialog() {
		PrivacyPolicyDialog.Builder builder = new PrivacyPolicyDialog.Builder(this);
		// The dialog is built before the listener is attached. The listener refers to that same
		// dialog instance to dismiss it.
		PrivacyPolicyDialog dialog = builder.create();
		builder.addListener(new PrivacyPolicyDialog.OnClickListener() {
			@Override
			public void onCancelListener() {
				dialog.dismiss();
				// Declining the policy closes the activity, so the app cannot be used without
				// accepting it.
				finish();
			}
			@Override
			public void onConfirmListener() {
				dialog.dismiss();
				// The flag is stored so onCreate skips the dialog from then on. On this
				// first-acceptance path startApp runs directly, without the storage-permission
				// check that onCreate makes.
				SystemUtils.setPreferenceBoolean(LoginActivity.this, "showed_privacy_policy_dialog", true);
				startApp();
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityHelper.prevTab_MainActivity = "";
		// The flag is true only while this screen is in the foreground; onPause and onBackPressed
		// clear it.
		UserHelper.loginPageActivated = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		UserHelper.loginPageActivated = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed result for request 1000, the dial-code picker, updates the field; every
		// other result goes to the base class.
		if(requestCode==1000 && resultCode==RESULT_OK){
			text_dialCode.setText("+" + data.getStringExtra("newCode"));
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware Back key is routed through onBackPressed, so it follows the same
		// page-return rules.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onBackPressed();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch(requestCode){
			case ActivityHelper.REQUEST_PERMISSIONS:
				// An empty result array, which happens when the request is interrupted, also
				// finishes the activity. Otherwise a single denied permission shows a toast and
				// finishes, and only a fully granted result starts the app.
				if(grantResults.length>0){
					for(int p:grantResults){
						if(p != PackageManager.PERMISSION_GRANTED){
							showToast(getString(R.string.UserDeniedPermission));
							finish();
							return;
						}
					}
					startApp();
				}else{
					finish();
				}
				break;
		}
	}
	
}
