/*
 * Drives the Mine tab's screens end to end under Robolectric: each test signs in through mineTab()
 * or loginPage(), operates views with clicks, typed text, touch events and faked camera results,
 * then checks the screen's text and toasts or the rows held in the test server's store. Fixtures
 * such as server, app, screens, the PASSWORD and PHONE constants and the open, click, type, text,
 * toast and waitFor helpers come from MineSupport. waitFor sits wherever a result arrives
 * asynchronously, so the assertions after it see the finished state. The private helpers at the
 * end read the user's row, build the member picker straight from an intent, gather zone names, and
 * tap through pickers and text lists by their text.
 */
package com.obdetix.service.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.db.Zone;
import com.me.support.helper.CityHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.login.LoginActivity;
import com.obdetix.service.activity.mine.AboutUsActivity;
import com.obdetix.service.activity.mine.AddressActivity;
import com.obdetix.service.activity.mine.AdviceFeedbackActivity;
import com.obdetix.service.activity.mine.BeginnerHelpActivity;
import com.obdetix.service.activity.mine.CertificateActivity;
import com.obdetix.service.activity.mine.ChangeFontSizeActivity;
import com.obdetix.service.activity.mine.ChangePasswordActivity;
import com.obdetix.service.activity.mine.ChangePhoneActivity;
import com.obdetix.service.activity.mine.ClassInfoActivity;
import com.obdetix.service.activity.mine.EditAddressActivity;
import com.obdetix.service.activity.mine.FileListActivity;
import com.obdetix.service.activity.mine.MyFocusActivity;
import com.obdetix.service.activity.mine.SettingActivity;
import com.obdetix.service.activity.mine.UserInfoActivity;
import com.obdetix.service.activity.other.CountryCodeListActivity;
import com.obdetix.service.activity.other.TextListActivity;
import com.obdetix.service.activity.other.TextViewActivity;
import com.obdetix.service.activity.tab.MineTab;
import com.obdetix.service.activity.work.SignatureActivity;
import com.obdetix.service.activity.work.fragment.takePicture.ChooseContacterFragment;
import com.obdetix.service.activity.work.liftManagement.LiftInfoActivity;
import com.obdetix.service.activity.work.liftMonitor.LiftMonitorActivity;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.FocusHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Mine, from the Mine tab of the signed-in 13800000001. Seed (start part): team 2001 is
 * 王建国 (leader), 李明 and 张伟; company 1001 has staff 3001 to 3006. Seed (mine.json): the city tree,
 * and this user's favourite lifts SZ-XH-0101 and SZ-JJ-0102. The avatar goes through the media
 * part's COS stand-in.
 */
public class MineTest extends MineSupport {

    // -- jobs

    @Test
    public void theProfileShowsTheUserAndTheTeam() {
        // The profile's name only appears once the user's data has loaded, so waiting for it keeps
        // the info screen from opening with empty fields.
        MineTab mine = mineTab();
        waitFor(() -> "王建国".equals(text(mine, R.id.userNameTxt)));
        UserInfoActivity info = open(mine, R.id.userInfoBox, UserInfoActivity.class);
        assertEquals("13800000001", text(info, R.id.phone));
        assertEquals("维保组长", text(info, R.id.post));
        assertEquals("已持证", text(info, R.id.operationCertState));

        ClassInfoActivity team = open(info, R.id.belongClassFrame, ClassInfoActivity.class);
        RecyclerView members = team.findViewById(R.id.recyclerView);
        // The seeded team has three members; index 1 below is the second of them.
        waitFor(() -> count(members) == 3);
        assertEquals("班组成员", text(team.findViewById(R.id.titleBar).findViewById(R.id.title)));
        assertEquals("李明", text(at(members, 1).findViewById(R.id.name)));
        assertEquals("未持证", text(at(members, 1).findViewById(R.id.qualityInspectorCertState)));
        // Opened from the profile, each member row offers a call button while the picker's confirm
        // button stays hidden; the picker tests further down use that button.
        assertTrue(shown(at(members, 1).findViewById(R.id.call)));
        assertFalse(shown(team.findViewById(R.id.btn_confirm)));
    }

    @Test
    public void theOperationCertificateIsEditedAndSaved() {
        // a certificate that has expired since its flag was set
        server.store.byId("staff", "3001").addProperty("operationCertificateEndTime", "2025-02-28");
        // The end time is written before the screens open so the certificate screen loads it with
        // the rest of the staff row.
        UserInfoActivity info = open(mineTab(), R.id.userInfoBox, UserInfoActivity.class);
        CertificateActivity cert = open(info, R.id.operationCertFrame, CertificateActivity.class);
        assertEquals("T320500198203150011", text(cert, R.id.certNumber));
        assertEquals("2025-02-28", text(cert, R.id.validDate));
        click(cert.findViewById(R.id.certNumberFrame));
        // Tapping the number field opens an input dialog; getLatestDialog finds it, and its
        // positive button copies the typed text back.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.lottie_dialog_input)).setText("T320500198203150099");
        click(input.findViewById(R.id.lottie_dialog_positive));
        // Saving goes through the right-hand action of the title bar, not through a button in the
        // form.
        click(cert.findViewById(R.id.titleContainer).findViewById(R.id.btn_right_action_bar));
        waitFor(() -> cert.getString(R.string.SaveSuccess).equals(toast(cert)));
        assertEquals("T320500198203150099", server.store.byId("staff", "3001").get("operationCertificateNo").getAsString());
        // Only the operation certificate number was edited, so the quality inspection number on
        // the same staff row must come through the save unchanged.
        assertEquals("ZJ2021-0032", server.store.byId("staff", "3001").get("qualityInspectionNo").getAsString());
        // its validity (2025-02-28) has passed: the user's info, reloaded, no longer counts it
        waitFor(() -> !UserHelper.hasOperationCertificate());
    }

    @Test
    public void aPictureRemovedFromACertificateLeftUnsavedStaysStored() {
        // With one stored picture path, the first child of imgList is that picture rather than the
        // add slot.
        server.store.byId("staff", "3001").addProperty("operationCertificatePath", "public/carTestWeight.png");
        UserInfoActivity info = open(mineTab(), R.id.userInfoBox, UserInfoActivity.class);
        CertificateActivity cert = open(info, R.id.operationCertFrame, CertificateActivity.class);
        View picture = group(cert.findViewById(R.id.imgList)).getChildAt(0);
        // The delete badge only shows once the picture has been loaded into the slot.
        waitFor(() -> shown(picture.findViewById(R.id.del)));
        click(picture.findViewById(R.id.del));
        // back without saving
        click(cert.findViewById(R.id.titleContainer).findViewById(R.id.btn_back));
        // Destroying the screen runs its teardown, so any removal it might still send would be
        // triggered here.
        screens.get(cert).pause().stop().destroy();
        // A second of wall-clock time passes before the check, giving such a removal the chance to
        // reach the server.
        long later = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > later);
        // The stored object still exists: a picture removed in the editor counts only once the
        // certificate is saved.
        assertFalse(server.store.where("cosObjects", o -> o.get("id").getAsString().endsWith("public/carTestWeight.png")).isEmpty());
    }

    @Test
    public void thePasswordAndThePhoneAreChanged() {
        SettingActivity settings = open(mineTab(), R.id.setting, SettingActivity.class);
        ChangePasswordActivity password = open(settings, R.id.changePasswordFrame, ChangePasswordActivity.class);
        type(password, R.id.editText_oldPassword, PASSWORD);
        type(password, R.id.editText_newPassword, "Hb654321");
        click(password.findViewById(R.id.btn_confirm));
        waitFor(() -> "密码修改成功".equals(toast(password)));
        // user() reads the server's row, which shows the new password was stored and not just
        // accepted by the screen.
        assertEquals("Hb654321", user().get("password").getAsString());

        ChangePhoneActivity phone = open(settings, R.id.changePhoneFrame, ChangePhoneActivity.class);
        type(phone, R.id.editText_oldPhone, PHONE);
        type(phone, R.id.editText_newPhone, "13800000011");
        click(phone.findViewById(R.id.btn_getVerifyCode));
        // The countdown label on the button only appears once the server has answered the code
        // request, and the reply also fills in the field's hint.
        waitFor(() -> text(phone, R.id.btn_getVerifyCode).startsWith("重新获取("));
        // the stand-in's reply carries the code it sent, which the screen shows as the field's hint
        type(phone, R.id.editText_verifyCode, ((EditText) phone.findViewById(R.id.editText_verifyCode)).getHint().toString());
        click(phone.findViewById(R.id.btn_confirm));
        // The wait is on the phone number held in UserHelper; once it changes, the toast and the
        // server row are already final and are checked directly.
        waitFor(() -> "13800000011".equals(UserHelper.getUserTelephone()));
        assertEquals("手机号更换成功", toast(phone));
        assertEquals("13800000011", user().get("mobile").getAsString());
    }

    @Test
    public void addressesAreMadeDefaultDeletedAndGetTheirAreaFromTheCityTree() {
        MineTab mine = mineTab();
        // the main screen refreshes the city tree from the server after login
        waitFor(() -> zones().contains("江苏省"));
        AddressActivity addresses = open(mine, R.id.myAddress, AddressActivity.class);
        RecyclerView rows = addresses.findViewById(R.id.recyclerView);
        // The three seeded addresses are counted without waiting, so they must already be loaded
        // when the screen opens.
        assertEquals(3, count(rows));
        click(at(rows, 1).findViewById(R.id.defaultBtn));
        // UserHelper.addresses is indexed like the rows, so row 1's button must set the flag on
        // entry 1.
        waitFor(() -> UserHelper.addresses.get(1).isDefault());
        assertEquals("李四", UserHelper.getDefaultAddress().getFullName());
        // Deletion asks for confirmation first; after row 0 goes, the former row 1, now the
        // default, moves up to row 0.
        click(at(rows, 0).findViewById(R.id.deleteBtn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        waitFor(() -> count(rows) == 2);
        assertEquals("李四", text(at(rows, 0).findViewById(R.id.name)));

        EditAddressActivity edit = open(addresses, R.id.btnAddNewAddress, EditAddressActivity.class);
        assertEquals("新增收货地址", text(edit.findViewById(R.id.titleBar).findViewById(R.id.title)));
        click(edit.findViewById(R.id.text_location));
        RecyclerView picker = edit.findViewById(R.id.pickerRecyclerView);
        // Each pick loads the next level into the same picker: province, then city, then district;
        // pick throws if the text is not among the rows.
        pick(picker, "江苏省");
        pick(picker, "苏州市");
        pick(picker, "工业园区");
        waitFor(() -> !shown(edit.findViewById(R.id.cityPickerLayout)));
        // The chosen levels are joined with single spaces in the location field.
        assertEquals("江苏省 苏州市 工业园区", text(edit, R.id.text_location));
        // made again, as after a change of language, the editor keeps the address it edits
        EditAddressActivity again = (EditAddressActivity) screens.get(edit).recreate().get();
        assertEquals("江苏省 苏州市 工业园区", text(again, R.id.text_location));
    }

    @Test
    public void feedbackIsSubmittedWithItsCategoryAndAPhoto() throws Exception {
        AdviceFeedbackActivity feedback = open(mineTab(), R.id.adviceAndFeedback, AdviceFeedbackActivity.class);
        RecyclerView categories = feedback.findViewById(R.id.feedBackClassifyRecyclerView);
        // The category at index 1 is stored as feedbacktype 1 further down, so the type follows
        // the row's position.
        click(at(categories, 1).findViewById(R.id.feedBackClassifyRL));
        type(feedback, R.id.describeEt, "保养记录页面加载慢");
        type(feedback, R.id.editTextPhone, "13800000001");
        // The counter shows typed characters over the limit: the description has 9 characters, out
        // of 200.
        assertEquals("9/200", text(feedback, R.id.describeNumberTv));
        // a photo from the camera
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The first child of the first image slot is the add button that opens the photo source
        // menu.
        click(((ViewGroup) group(feedback.findViewById(R.id.imgList)).getChildAt(0)).getChildAt(0));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera));
        Intent camera = startedForResult(feedback).intent;
        // The picture is written to APP_CACHE_DIR as CameraPic.jpg before the result arrives,
        // because the screen reads the captured photo from that file.
        try (FileOutputStream out = new FileOutputStream(SystemUtils.APP_CACHE_DIR + "CameraPic.jpg")) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
        // Two children: the new photo plus the add slot that still follows it.
        assertEquals(2, group(feedback.findViewById(R.id.imgList)).getChildCount());
        // a tap, and a second in which the main thread, where the upload's credentials come back,
        // does not run: nothing is sent while the photo is not stored
        feedback.findViewById(R.id.btn_submit).performClick();
        // sleep blocks the test thread without running the main looper, so callbacks posted to the
        // main thread stay pending for this second.
        Thread.sleep(1000);
        assertTrue(server.store.table("feedbacks").isEmpty());
        // waitFor lets the main thread run, so the upload finishes and the feedback is sent
        // exactly once.
        waitFor(() -> server.store.table("feedbacks").size() == 1);
        JsonObject row = server.store.table("feedbacks").get(0);
        String photo = row.get("picture").getAsString();
        // the photo is stored before the feedback that names it is sent
        assertFalse(photo.isEmpty() || server.store.where("cosObjects", o -> o.get("id").getAsString().endsWith(photo)).isEmpty());
        assertEquals(1, row.get("feedbacktype").getAsInt());
        assertEquals("保养记录页面加载慢", row.get("description").getAsString());
        // The nickname is never typed; the screen takes it from the signed-in user's profile.
        assertEquals("王建国", row.get("nickname").getAsString());
        waitFor(() -> "提交成功".equals(toast(feedback)));
    }

    @Test
    public void favouriteLiftsAreListedOpenedRemovedAndAdded() {
        MineTab mine = mineTab();
        // Clearing FocusHelper's list first means the screen starts with no favourites held in
        // memory, so the rows come from the server.
        FocusHelper.clearListData();
        MyFocusActivity focus = open(mine, R.id.myFocus, MyFocusActivity.class);
        RecyclerView lifts = focus.findViewById(R.id.recyclerView);
        waitFor(() -> count(lifts) == 2);
        // sorted by building: 星湖花园 before 金鸡湖大厦
        assertEquals("SZ-XH-0101", text(at(lifts, 0).findViewById(R.id.liftNumber)));
        assertEquals("金鸡湖大厦", text(at(lifts, 1).findViewById(R.id.liftBuildingGroupName)));

        // a swipe to the left reveals the row's delete button
        com.chauthai.swipereveallayout.SwipeRevealLayout swipe = at(lifts, 1).findViewById(R.id.swipeRevealLayout);
        // The drag starts 10 pixels inside the right edge and ends at x = 10, covering width − 20
        // pixels leftwards at mid-height, enough to open the swipe layout.
        float y = swipe.getHeight() / 2f;
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, swipe.getWidth() - 10, y, 0));
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        assertFalse(swipe.isClosed());
        click(at(lifts, 1).findViewById(R.id.delete));
        waitFor(() -> count(lifts) == 1);
        // Favourite 9802 is gone from the server, not just from the list.
        assertNull(server.store.byId("elevatorsFavorites", "9802"));

        // the lift left opens its monitor and its info, whose star takes it off the list and on again
        click(at(lifts, 0).findViewById(R.id.goMonitor));
        // The monitor screen gets the lift as JSON in the "data" extra, so the lift number must
        // appear inside that string.
        assertTrue(next(LiftMonitorActivity.class).getStringExtra("data").contains("SZ-XH-0101"));
        // This open overload takes a row view and builds the screen that the row's manage button
        // starts.
        LiftInfoActivity info = open(at(lifts, 0), R.id.goManage, LiftInfoActivity.class);
        View star = info.findViewById(R.id.titleBar).findViewById(R.id.iv_right_action_bar);
        // The star starts selected because the lift is a favourite; each tap flips it and adds or
        // removes the server row.
        assertTrue(star.isSelected());
        click(star);
        waitFor(() -> !star.isSelected());
        assertNull(server.store.byId("elevatorsFavorites", "9801"));
        click(star);
        waitFor(star::isSelected);
        // Finishing and reopening the list makes it fetch again, so the single row reflects the
        // server after the star was tapped off and back on.
        focus.finish();
        MyFocusActivity again = open(mine, R.id.myFocus, MyFocusActivity.class);
        RecyclerView now = again.findViewById(R.id.recyclerView);
        waitFor(() -> count(now) == 1);
        assertEquals("SZ-XH-0101", text(at(now, 0).findViewById(R.id.liftNumber)));
    }

    @Test
    public void downloadsFontSizeAboutHelpAndGuidance() throws Exception {
        MineTab mine = mineTab();
        File pdf = new File(SystemUtils.APP_PDF_FILE_DIR, "保养合同.pdf");
        // An empty file is enough, since the list is built from the files found in the PDF
        // directory.
        new FileOutputStream(pdf).close();
        FileListActivity files = open(mine, R.id.myDownload, FileListActivity.class);
        RecyclerView list = files.findViewById(R.id.recyclerView);
        assertEquals("保养合同.pdf", text(at(list, 0).findViewById(R.id.name)));
        click(at(list, 0).findViewById(R.id.topLayout));
        Intent view = next();
        assertEquals("application/pdf", view.getType());
        // a file:// address would throw on Android 7 and later: the viewer is given read access
        // to the file through the app's FileProvider
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith("/pdf/保养合同.pdf"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        click(at(list, 0).findViewById(R.id.delete));
        // Delete removes the file from storage as well as its row.
        assertFalse(pdf.exists());
        assertEquals(0, count(list));

        SettingActivity settings = open(mine, R.id.setting, SettingActivity.class);
        ChangeFontSizeActivity font = open(settings, R.id.fontSizeFrame, ChangeFontSizeActivity.class);
        // The size for 10% is read before the change; after choosing large the same call must give
        // 1.2 times it within one pixel, e.g. 50 becomes 60, accepting 59 to 61.
        int standard = DensityUtils.percentToPixWithFontScale(0.1);
        // The button of the size in use is disabled, so the standard one starts disabled and large
        // takes its place once chosen.
        assertFalse(font.findViewById(R.id.btnFontStandard).isEnabled());
        click(font.findViewById(R.id.btnFontLarge));
        assertFalse(font.findViewById(R.id.btnFontLarge).isEnabled());
        assertTrue(font.findViewById(R.id.btnFontStandard).isEnabled());
        assertEquals((int) (standard * 1.2f), DensityUtils.percentToPixWithFontScale(0.1), 1);

        AboutUsActivity about = open(settings, R.id.aboutUsFrame, AboutUsActivity.class);
        assertEquals("电梯服务 v 1.3.1.4", text(about, R.id.appInfo));

        BeginnerHelpActivity help = open(settings, R.id.beginnerHelpFrame, BeginnerHelpActivity.class);
        // The filter chips are tagged with their string resource id, which is how findViewWithTag
        // finds the account category.
        click(group(help.findViewById(R.id.myFilterLayout)).findViewWithTag(R.string.AccountRelated));
        assertEquals(2, group(help.findViewById(R.id.optionList)).getChildCount());

        TextListActivity guidance = open(settings, R.id.workGuidanceFrame, TextListActivity.class);
        // The guidance list nests: row 0 opens another text list, whose row 1 opens the text page;
        // each step checks the row's text and the title extra.
        TextListActivity maintenance = open(guidance, 0, TextListActivity.class, "保养流程");
        TextViewActivity page = open(maintenance, 1, TextViewActivity.class, "保养进场和退场工作指引");
        assertEquals("Text", text(page, R.id.textContent));
    }

    @Test
    public void theSettingsSignOut() {
        SettingActivity settings = open(mineTab(), R.id.setting, SettingActivity.class);
        // Logging out needs the dialog's confirmation before anything happens.
        click(settings.findViewById(R.id.btn_logout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        // The login screen is started with hideSplash, the stored sign-in is cleared, and the
        // settings screen finishes.
        assertTrue(next(LoginActivity.class).hasExtra("hideSplash"));
        assertFalse(UserHelper.isUserSignIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theAvatarIsChangedFromTheCamera() throws Exception {
        MineTab mine = mineTab();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        UserInfoActivity info = open(mine, R.id.userInfoBox, UserInfoActivity.class);
        click(info.findViewById(R.id.avatarFrame));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera));
        Intent camera = startedForResult(info).intent;
        // the camera writes its picture where the screen asked it to
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(SystemUtils.APP_CACHE_DIR + "CameraPic.jpg")) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering RESULT_OK with no data intent makes the screen use the file it asked the
        // camera to write.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> info.getString(R.string.UpdateSuccess).equals(toast(info)));
        // The stored key begins with icon/avatar_ followed by the leading digits of the user's id.
        assertTrue(user().get("icon").getAsString().startsWith("icon/avatar_14273865"));
        // The same key must reach three places: the user row, the avatar preference and the staff
        // row.
        assertEquals(user().get("icon").getAsString(), SystemUtils.getPreferenceString("user_avatar"));
        assertEquals(user().get("icon").getAsString(), server.store.byId("staff", "3001").get("icon").getAsString());
    }

    @Test
    public void theWorkersSignatureIsDrawnAndSaved() {
        SignatureActivity sign = open(mineTab(), R.id.mySignature, SignatureActivity.class);
        View pad = sign.findViewById(R.id.signView);
        // One stroke from (20, 20) to (60, 40) gives the pad something to save; the save is then
        // started from the title bar.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
        click(sign.findViewById(R.id.titleBar).findViewById(R.id.btn_right_action_bar));
        waitFor(() -> sign.getString(R.string.SaveSuccess).equals(toast(sign)));
        String key = server.store.byId("staff", "3001").get("signaturePath").getAsString();
        assertEquals(key, UserHelper.getUserSignature());
        // The signature key must be non-empty and match a stored object, and UserHelper must hold
        // the same key as the staff row.
        assertFalse(key.isEmpty() || server.store.where("cosObjects", o -> o.get("id").getAsString().endsWith(key)).isEmpty());
    }

    // -- rules and error paths

    @Test
    public void passwordAndPhoneChangesCheckTheirFieldsAndTheServerRefuses() {
        SettingActivity settings = open(mineTab(), R.id.setting, SettingActivity.class);
        ChangePasswordActivity password = open(settings, R.id.changePasswordFrame, ChangePasswordActivity.class);
        type(password, R.id.editText_oldPassword, PASSWORD);
        // Five characters are refused as too short; the toast is read without waiting, so this
        // check happens before any request.
        type(password, R.id.editText_newPassword, "12345");
        click(password.findViewById(R.id.btn_confirm));
        assertEquals(password.getString(R.string.PasswordTooShort), toast(password));
        type(password, R.id.editText_oldPassword, "Wrong123");
        type(password, R.id.editText_newPassword, "Hb654321");
        click(password.findViewById(R.id.btn_confirm));
        // A wrong old password is refused by the server, and the stored password stays as seeded.
        waitFor(() -> "原密码错误".equals(toast(password)));
        assertEquals(PASSWORD, user().get("password").getAsString());

        ChangePhoneActivity phone = open(settings, R.id.changePhoneFrame, ChangePhoneActivity.class);
        // Submitting the empty form is refused before any field is checked on its own.
        click(phone.findViewById(R.id.btn_confirm));
        assertEquals(phone.getString(R.string.PleaseFillInAllInfo), toast(phone));
        // A seven-digit number is refused before a code is requested.
        type(phone, R.id.editText_newPhone, "1380000");
        click(phone.findViewById(R.id.btn_getVerifyCode));
        assertEquals(phone.getString(R.string.PleaseInputCorrectPhoneNumber), toast(phone));
        type(phone, R.id.editText_oldPhone, PHONE);
        type(phone, R.id.editText_newPhone, "13800000011");
        type(phone, R.id.editText_verifyCode, "000000");
        click(phone.findViewById(R.id.btn_confirm));
        // The wrong code is refused by the server; the next attempt keeps the same code and
        // changes only the new number.
        waitFor(() -> "验证码错误".equals(toast(phone)));
        type(phone, R.id.editText_newPhone, "13800000002");
        click(phone.findViewById(R.id.btn_confirm));
        // The server refuses a number already in use, and the user's stored phone is still the
        // original.
        waitFor(() -> "该手机号已被使用".equals(toast(phone)));
        assertEquals(PHONE, user().get("mobile").getAsString());
    }

    @Test
    public void feedbackNeedsACategoryADescriptionAndAPhone() {
        AdviceFeedbackActivity feedback = open(mineTab(), R.id.adviceAndFeedback, AdviceFeedbackActivity.class);
        // The checks run in a fixed order, category, then description, then contact phone, each
        // stopping the submit with its own toast until its field is filled.
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals(feedback.getString(R.string.FeedBackClassifyMsg), toast(feedback));
        click(at(feedback.findViewById(R.id.feedBackClassifyRecyclerView), 0).findViewById(R.id.feedBackClassifyRL));
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals(feedback.getString(R.string.InputFeedBackToast), toast(feedback));
        type(feedback, R.id.describeEt, "无法登录");
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals(feedback.getString(R.string.InputContactNumHint), toast(feedback));
        // None of the refused submits reached the server.
        assertTrue(server.store.table("feedbacks").isEmpty());
    }

    @Test
    public void thePickerListsWhomATaskCanGoToAndAnswersTheChosen() {
        // mineTab() is called only for its sign-in; the picker is built directly below.
        mineTab();
        // the dispatch's picker, its options as one JSON string
        ClassInfoActivity dispatch = picker(new Intent().putExtra("chooseSendTaskMember", true).putExtra(ChooseContacterFragment.EXTRA_PARAMSJSON,
                "{\"operationType\":2,\"titile\":\"选择调试员\",\"hintByNotChoosed\":\"请选择调试员\",\"companiesId\":\"1001\"}"));
        RecyclerView workers = dispatch.findViewById(R.id.recyclerView);
        // The dispatch options name company 1001, whose six staff fill the list.
        waitFor(() -> count(workers) == 6);
        assertEquals("选择调试员", text(dispatch.findViewById(R.id.titleBar).findViewById(R.id.title)));
        // In this mode the certificate-state view shows the member's current debugging workload
        // instead.
        assertEquals("当前调试任务(台)", text(at(workers, 0).findViewById(R.id.operationCertState)));
        click(dispatch.findViewById(R.id.btn_confirm));
        // The hintByNotChoosed text from the options is the toast shown when confirming with
        // nobody chosen.
        assertEquals("请选择调试员", toast(dispatch));
        click(at(workers, 5).findViewById(R.id.topLayout));
        click(at(workers, 3).findViewById(R.id.topLayout));
        // Rows 5 and 3 are chosen in that order, yet the ids come back in list order.
        click(dispatch.findViewById(R.id.btn_confirm));
        Intent answer = shadowOf(dispatch).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(dispatch).getResultCode());
        // The answer carries the chosen ids as one comma-separated string plus the members as
        // parcelable Worker objects in the same order.
        assertEquals("3004,3006", answer.getStringExtra("memberIds"));
        List<Worker> members = answer.getParcelableArrayListExtra("members");
        assertEquals("欧阳峰", members.get(1).getName());

        // a repair goes to anyone of the company
        RecyclerView company = picker(new Intent().putExtra("chooseTaskMember", "").putExtra("isEmergencyComein", true)).findViewById(R.id.recyclerView);
        // Opened for a repair, the picker lists all six staff of the company with selection icons
        // shown.
        waitFor(() -> count(company) == 6);
        assertTrue(shown(at(company, 0).findViewById(R.id.selectIcon)));
    }

    @Test
    public void theCityTreeIsFetchedAgainOnlyAfter30Days() {
        mineTab();
        waitFor(() -> zones().contains("江苏省"));
        JsonObject province = new JsonObject();
        province.addProperty("id", "330000");
        province.addProperty("name", "浙江省");
        province.addProperty("pid", "0");
        server.store.insert("cities", province);
        // Within 30 days of the last fetch, fetchCities(false) leaves the tree alone, so the
        // province added to the server does not appear.
        CityHelper.fetchCities(false);
        // Waiting on a condition that is already true still gives pending work one chance to run
        // before the negative check.
        waitFor(() -> true);
        assertFalse(zones().contains("浙江省"));
        // Pushing the stamp back 31 days makes the next call fetch again; the 31L keeps the
        // product long, since 2,678,400,000 ms would overflow an int.
        SystemUtils.setPreferenceLong("CityDataStamp", System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000);
        CityHelper.fetchCities(false);
        waitFor(() -> zones().contains("浙江省"));
    }

    @Test
    public void theDialCodeListAnswersTheChosenCode() {
        LoginActivity login = loginPage();
        click(login.findViewById(R.id.text_dialCode));
        // The login screen starts the list for a result and passes the current code, 86, as
        // prevCode.
        Intent asked = next(CountryCodeListActivity.class);
        assertEquals("86", asked.getStringExtra("prevCode"));
        CountryCodeListActivity codes = Robolectric.buildActivity(CountryCodeListActivity.class, asked).setup().get();
        RecyclerView list = codes.findViewById(R.id.recyclerView);
        assertFalse(at(list, 0).findViewById(R.id.indicator).isEnabled());
        assertEquals("Hong Kong(852)", text(at(list, 1).findViewById(R.id.name)));
        click(at(list, 1));
        waitFor(codes::isFinishing);
        // Both screens were built separately, so the list's result is handed back to the login
        // screen by hand.
        shadowOf(login).receiveResult(asked, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        // The chosen code is shown with a leading plus sign.
        assertEquals("+852", text(login, R.id.text_dialCode));
    }

    // -- helpers

    private JsonObject user() {
        // The signed-in user's row in the server's users table, read fresh on each call so
        // assertions see current values.
        return server.store.byId("users", "1427386550912000001");
    }

    private ClassInfoActivity picker(Intent intent) {
        // Builds the member picker straight from the given extras, bypassing the screens that
        // would normally start it.
        return Robolectric.buildActivity(ClassInfoActivity.class, intent.setClass(app, ClassInfoActivity.class)).setup().get();
    }

    /**
     * Names of the zones CityHelper returns for "44"; a null answer gives an empty list, so
     * contains checks fail instead of throwing.
     */
    private static List<String> zones() {
        List<String> names = new ArrayList<>();
        List<Zone> zones = CityHelper.getAllZones("44");
        if (zones != null) {
            for (Zone zone : zones) {
                names.add(zone.getName());
            }
        }
        return names;
    }

    /** Taps the row of the list that shows the text. */
    private static void pick(RecyclerView list, String name) {
        // Rows are checked by position; rows that are not laid out come back null and are skipped,
        // and the first row whose text matches is tapped.
        for (int i = 0; i < count(list); i++) {
            View row = at(list, i);
            if (row != null && name.equals(text(row.findViewById(R.id.txt)))) {
                click(row);
                return;
            }
        }
        // Failing the test here names the missing row instead of ending in a timeout.
        throw new AssertionError("no row " + name);
    }

    /** Taps the row of a text list, checks its text, and builds the screen it opens. */
    private <T extends Activity> T open(TextListActivity list, int position, Class<T> type, String title) {
        // The row's title is checked first, so a reordered list fails here instead of opening the
        // wrong screen.
        View row = at(list.findViewById(R.id.recyclerView), position);
        assertEquals(title, text(row.findViewById(R.id.text)));
        click(row.findViewById(R.id.item));
        Intent intent = next(type);
        assertEquals(title, intent.getStringExtra("title"));
        // Hands the started intent to the base class's open, which builds the target screen from
        // it.
        return open(type, intent);
    }
}
