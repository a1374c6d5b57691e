/*
 * Builds LoginActivity under Robolectric and drives its flows: the first-start notice and splash,
 * the storage permission request on later starts, sign-in by password or SMS code, registration,
 * password reset, the forced password change, and the rules that enable the login button. Each
 * flow is confirmed against the test server's store of users, SMS codes and tokens, not against
 * the screen alone. sendCode asks for a code, waits for it to arrive as the field's hint, and
 * checks it against the code the server stored for that number.
 */
package com.obdetix.service.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.activity.WebViewActivity;
import com.me.support.helper.UserHelper;
import com.me.support.testing.StartSupport;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.login.LoginActivity;
import com.obdetix.service.activity.mine.ChangePasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login page: its start-up order, and signing in by password or SMS code,
 * registering and resetting a password against the stand-in server. Seed users: 13800000001
 * (Ha123456) and 13800000003 (Ha123456, must change the password).
 */
public class LoginTest extends StartSupport {

    @Test
    public void privacyNoticeThenStoragePermissionThenTheLoginForm() {
        // On fresh preferences, the first build shows the privacy notice dialog.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // its link opens the notice's page
        TextView content = notice.findViewById(R.id.content1TV);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        WebViewActivity page = open(WebViewActivity.class);
        assertEquals(page.getString(R.string.PersonalInformationProtectionNotice), text(page.findViewById(R.id.titleBar), R.id.title));
        assertEquals("file:///android_asset/service_privacy_instructions.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // Confirming stores the preference that later starts check, which is why the next build
        // goes straight to the permission request.
        click(notice.findViewById(R.id.confirmTV));
        assertTrue(SystemUtils.getPreferenceBoolean("showed_privacy_policy_dialog"));
        // the splash stays 1.5 s and fades out, then the form is there
        assertTrue(shown(first.findViewById(R.id.splash)));
        waitFor(() -> !shown(first.findViewById(R.id.splash)));
        // The login button's label shows the form is ready.
        assertEquals(first.getString(R.string.Login), text(first, R.id.btn_login));

        // from then on: storage first (request 1088); granted, the form shows
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(1088, shadowOf(next).getLastRequestedPermission().requestCode);
        // Both storage permissions are granted in Robolectric, and the result callback is then
        // called directly with request 1088.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        next.onRequestPermissionsResult(1088, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(shown(next.findViewById(R.id.editText_password)));
    }

    @Test
    public void aSignedInUserGoesStraightToTheMainScreen() {
        // A token already saved for the seed user sends the login page on to the main screen with
        // no input.
        SystemUtils.setPreferenceString("user_token", server.store.issueToken(server.store.find("users", "mobile", PHONE)));
        loginPage();
        next(MainActivity.class);
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        LoginActivity login = loginPage();
        // the app's name through the first commit's com.pedro.vlc.R id
        assertEquals("欢迎使用电梯服务", text(login, R.id.title));
        type(login, R.id.editText_phoneNumber, PHONE);
        type(login, R.id.editText_password, PASSWORD);
        click(login.findViewById(R.id.btn_login));
        next(MainActivity.class);
        // The success toast stays on the login activity after the main screen starts.
        assertEquals(login.getString(R.string.LoginSuccess), toast(login));
        // The saved token resolves on the server to the user with that phone number.
        assertEquals(PHONE, server.store.userByToken(UserHelper.getUserToken()).get("mobile").getAsString());
    }

    @Test
    public void aWrongPasswordShowsTheServersError() {
        LoginActivity login = loginPage();
        type(login, R.id.editText_phoneNumber, PHONE);
        type(login, R.id.editText_password, "Ha654321");
        click(login.findViewById(R.id.btn_login));
        // The server's message is shown as it is.
        waitUntil(() -> "手机号或密码错误".equals(toast(login)));
        assertFalse(UserHelper.isUserSignIn());
        // The button is enabled again after the failure, so the user can retry.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void aUserWhoMustChangeThePasswordIsSentToChangeIt() {
        LoginActivity login = loginPage();
        type(login, R.id.editText_phoneNumber, "13800000003");
        type(login, R.id.editText_password, PASSWORD);
        click(login.findViewById(R.id.btn_login));
        // This extra tells the change-password screen that it was reached from login.
        assertTrue(next(ChangePasswordActivity.class).getBooleanExtra("isLoginAcitivityComeIn", false));
    }

    @Test
    public void theUserWhoMustChangeThePasswordStillCanAfterTheScreenTurns() {
        LoginActivity login = loginPage();
        type(login, R.id.editText_phoneNumber, "13800000003");
        type(login, R.id.editText_password, PASSWORD);
        click(login.findViewById(R.id.btn_login));
        // recreate() rebuilds the screen as a rotation would, and the form must still submit
        // afterwards.
        ChangePasswordActivity turned = (ChangePasswordActivity) screens.get(open(ChangePasswordActivity.class)).recreate().get();
        type(turned, R.id.editText_oldPassword, PASSWORD);
        type(turned, R.id.editText_newPassword, "Hb654321");
        click(turned.findViewById(R.id.btn_confirm));
        waitFor(() -> "密码修改成功".equals(toast(turned)));
    }

    @Test
    public void logsInWithAnSmsCode() {
        LoginActivity login = loginPage();
        // Switches to code login. The phone number below receives a code rather than a password.
        click(login.findViewById(R.id.btn_switchLoginType));
        type(login, R.id.editText_phoneNumber, "13800000002");
        String code = sendCode(login);
        type(login, R.id.editText_verifyCode, code);
        // The button is enabled only once a code has been sent and typed.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(login.findViewById(R.id.btn_login));
        next(MainActivity.class);
        assertEquals("13800000002", server.store.userByToken(UserHelper.getUserToken()).get("mobile").getAsString());
    }

    @Test
    public void registersANewUser() {
        LoginActivity login = loginPage();
        click(login.findViewById(R.id.btn_register));
        assertEquals(login.getString(R.string.NewRegister), text(login, R.id.title));
        type(login, R.id.editText_phoneNumber, "13912345678");
        // The code comes from sendCode, which has already checked it against the server's stored
        // code.
        type(login, R.id.editText_verifyCode, sendCode(login));
        type(login, R.id.editText_password, "Qw123456");
        // the protocol must be accepted first
        click(login.findViewById(R.id.btn_login));
        assertEquals("请接受用户协议与隐私条款", toast(login));
        ((CheckBox) login.findViewById(R.id.protocolCheckBox)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        next(MainActivity.class);
        JsonObject user = server.store.find("users", "mobile", "13912345678");
        // The stored password is the one typed at registration.
        assertEquals("Qw123456", user.get("password").getAsString());
        // The token saved after registering maps to the new user's record.
        assertEquals(user, server.store.userByToken(UserHelper.getUserToken()));
    }

    @Test
    public void resetsAForgottenPassword() {
        LoginActivity login = loginPage();
        click(login.findViewById(R.id.btn_forgetPwd));
        type(login, R.id.editText_phoneNumber, PHONE);
        type(login, R.id.editText_verifyCode, sendCode(login));
        type(login, R.id.editText_password, "Xy987654");
        click(login.findViewById(R.id.btn_login));
        // The reset is confirmed by the server's message, then by the stored password below.
        waitUntil(() -> "密码重置成功，请重新登录".equals(toast(login)));
        assertEquals("Xy987654", server.store.find("users", "mobile", PHONE).get("password").getAsString());
        // back on the password login page
        waitFor(() -> login.getString(R.string.Login).equals(text(login, R.id.btn_login)));
        // The forgotten-password link is shown again, so the page is back in password login.
        assertTrue(shown(login.findViewById(R.id.btn_forgetPwd)));
    }

    @Test
    public void theLoginButtonWaitsForTheFieldRules() {
        LoginActivity login = loginPage();
        type(login, R.id.editText_phoneNumber, PHONE);
        // Five characters keep the button disabled, and six enable it.
        type(login, R.id.editText_password, "12345");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.editText_password, "123456");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        // code login: a code of 4 digits or more, and only once a code was sent
        click(login.findViewById(R.id.btn_switchLoginType));
        // A four-digit code with no code sent yet keeps the button disabled.
        type(login, R.id.editText_verifyCode, "1234");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // numbers shorter than 8 digits get no code
        type(login, R.id.editText_phoneNumber, "1380000");
        click(login.findViewById(R.id.btn_getVerifyCode));
        // "1380000" has seven digits, so it is refused with this toast.
        assertEquals(login.getString(R.string.PleaseInputCorrectPhoneNumber), toast(login));
    }

    /** Asks for a code; the stand-in's code comes back as the field's hint, as a test server's does. */
    private static String sendCode(LoginActivity login) {
        click(login.findViewById(R.id.btn_getVerifyCode));
        EditText field = login.findViewById(R.id.editText_verifyCode);
        // Waits until the hint holds exactly six digits, which marks the code as having arrived.
        waitUntil(() -> field.getHint() != null && field.getHint().toString().matches("\\d{6}"));
        assertEquals(login.getString(R.string.SendVerificationSuccess), toast(login));
        String mobile = ((EditText) login.findViewById(R.id.editText_phoneNumber)).getText().toString();
        // The hint must equal the code that the server stored for the typed number.
        assertEquals(server.store.find("smsCodes", "mobile", mobile).get("code").getAsString(), field.getHint().toString());
        return field.getHint().toString();
    }
}
