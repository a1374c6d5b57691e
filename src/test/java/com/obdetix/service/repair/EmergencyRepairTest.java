/*
 * Robolectric tests that drive the emergency repair screens and check both what they show and what
 * the in-process server stores. Each test opens a screen from the Works grid, works its views by
 * id or by child position, and waits with waitUntil for the asynchronous loads and requests. It
 * then reads server.store directly, mostly through status(), to see how a repair has moved. The
 * tests expect codes 10, 20, 30, 40, 50, 60, 70 and 80 after taking, departing, signing in,
 * leaving, the repairer's signature, the property's signature, closing and finishing the form. A
 * few tests change the store mid-run to force the server to refuse a request.
 */
package com.obdetix.service.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.testing.StartSupport;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.obdetix.service.activity.other.SuccessActivity;
import com.obdetix.service.activity.work.PropertySignActivity;
import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.activity.work.SignatureActivity;
import com.obdetix.service.activity.work.accessory.AccessoryMallActivity;
import com.obdetix.service.activity.work.createEmergencyRepair.CreateEmergencyRepairActivity;
import com.obdetix.service.activity.work.createEmergencyRepair.EmergencyRepairRecordActivity;
import com.obdetix.service.activity.work.createEmergencyRepair.SelectElevatorActivity;
import com.obdetix.service.activity.work.createEmergencyRepair.dialog.ControlledCompanySelectedDialog;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairDetailsActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairElevatorInformationActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairTabActivity;
import com.obdetix.service.activity.work.emergencyRepair.StopListReportAndStepOutActivity;
import com.obdetix.service.activity.work.emergencyRepair.TerminalRepairRecordActivity;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.helper.UnFinishedFinishedClosedHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Emergency repair. Each job signs in through the login screen as team leader
 * 13800000001 (staff 3001 of company 1001) and opens its screen from the Works tab's grid. Seed: repairs 800001 (unhandled) to 800005 (paused) unfinished,
 * 800006/800007 finished, 800008 closed, 800009 not signed; 800010 belongs to the other company.
 */
public class EmergencyRepairTest extends StartSupport {

    // -- jobs

    @Test
    public void createsAnEmergencyRepairForALiftOfTheCompany() {
        // The form's blocks are found by their position in container_PLL. In the steps below, 0 is
        // the company, 1 the lift, 2 the staff, 4 and 5 the contact name and phone, and 7, 9 and
        // 10 option pickers.
        CreateEmergencyRepairActivity create = fromWorks("创建应急报修", CreateEmergencyRepairActivity.class);
        ViewGroup blocks = create.findViewById(R.id.container_PLL);
        // The three pickers fill their options from the server (5, 4 and 4 entries). Opening their
        // popups before that would show nothing to choose.
        waitUntil(() -> ((SelectionBlock) blocks.getChildAt(7)).getKvListSize() == 5
                && ((SelectionBlock) blocks.getChildAt(9)).getKvListSize() == 4 && ((SelectionBlock) blocks.getChildAt(10)).getKvListSize() == 4);

        // The company dialog is confirmed without touching a row, so the assertion checks the
        // company it offers by default.
        click(((SelectionBlock) blocks.getChildAt(0)).getInput());
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ControlledCompanySelectedDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ConfirmTV));
        assertEquals("苏州恒安电梯工程有限公司", ((SelectionBlock) blocks.getChildAt(0)).getSelectionString());

        // Picking a lift starts a separate screen for a result, which Robolectric does not launch.
        // The test builds it from the captured intent and hands its result back to the form with
        // receiveResult.
        click(((SelectionBlock) blocks.getChildAt(1)).getInput());
        Intent pick = next(SelectElevatorActivity.class);
        SelectElevatorActivity select = Robolectric.buildActivity(SelectElevatorActivity.class, pick).setup().get();
        RecyclerView lifts = select.findViewById(R.id.listByNumber);
        // The chosen company has two lifts in the seed. The first one is picked.
        waitUntil(() -> count(lifts) == 2);
        click(at(lifts, 0));
        shadowOf(create).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("星湖花园 1号楼1号梯", ((SelectionBlock) blocks.getChildAt(1)).getSelectionString());

        click(((SelectionBlock) blocks.getChildAt(2)).getInput());
        // ShadowDialog keeps reporting the company dialog as the latest until a new one is shown,
        // so the wait also looks for btn_confirm to know the staff dialog has replaced it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        Dialog managers = ShadowDialog.getLatestDialog();
        RecyclerView staff = managers.findViewById(R.id.recyclerView);
        waitUntil(() -> count(staff) == 2);
        click(at(staff, 0));
        click(managers.findViewById(R.id.btn_confirm));
        assertEquals("王建国", ((SelectionBlock) blocks.getChildAt(2)).getSelectionString());

        ((InputBlock) blocks.getChildAt(4)).input().setText("周经理");
        ((InputBlock) blocks.getChildAt(5)).input().setText("13912345678");
        // For each picker, the popup opens and its first option (btn_first) is taken. One of these
        // choices is the failure reason 困人 that is checked in the saved record.
        for (int i : new int[]{7, 9, 10}) {
            click(((SelectionBlock) blocks.getChildAt(i)).getInput());
            click(latestPopup().getContentView().findViewById(R.id.btn_first));
        }
        // The two text inputs are set directly rather than typed, which is enough for the form to
        // read them on submit.
        click(create.findViewById(R.id.btn_submit));

        // the server keeps the repair before it answers; the screen's toast comes with the answer
        waitUntil(() -> "创建成功".equals(toast(create)));
        // The seed holds ten repairs, so an eleventh row means exactly one was created. Index 10
        // is taken as the new one, which assumes the table keeps insertion order.
        assertEquals(11, server.store.table("urgentrepairs").size());
        JsonObject saved = server.store.table("urgentrepairs").get(10);
        assertEquals("7001", saved.get("elevatorsId").getAsString());
        // the property's signature keys on its first six characters
        assertTrue(saved.get("id").getAsString().length() >= 6);
        // staffIds is stored as a JSON array holding the one staff member chosen in the dialog,
        // 3001.
        assertEquals("[\"3001\"]", saved.get("staffIds").toString());
        assertEquals("困人", saved.get("failureReason").getAsString());
        assertEquals("1", saved.get("source").getAsString());

        // the record of the repairs created, the latest first
        click(create.findViewById(R.id.btn_right_action_bar));
        // The record list is expected to show the repair just made at position 0, so its failure
        // reason there is 困人.
        RecyclerView records = open(EmergencyRepairRecordActivity.class).findViewById(R.id.recyclerView);
        waitUntil(() -> count(records) > 0);
        assertEquals("困人", ((TextView) at(records, 0).findViewById(R.id.liftErrorName)).getText().toString());
    }

    @Test
    public void listsTheTabsTakesAnUnhandledOrderAndOpensTheLiftInformationOfATakenOne() {
        EmergencyRepairTabActivity tab = fromWorks("应急报修", EmergencyRepairTabActivity.class);
        // All four lists are taken at once through the fragments' views, in the order 0
        // unfinished, 1 finished, 2 not signed, 3 closed.
        RecyclerView rows = list(tab, 0), finished = list(tab, 1), unsigned = list(tab, 2), closed = list(tab, 3);
        ViewPager pages = tab.findViewById(R.id.viewPager);
        // The pager visits every page, so each list has been shown before the counts are compared
        // with the seed: 5 unfinished, 2 finished, 1 not signed and 1 closed.
        for (int page = 1; page <= 3; page++) {
            pages.setCurrentItem(page);
        }
        waitUntil(() -> count(rows) == 5 && count(finished) == 2 && count(unsigned) == 1 && count(closed) == 1);
        assertNotNull(row(finished, "已签名"));
        assertNotNull(row(closed, "已关闭"));
        pages.setCurrentItem(0);

        // Tapping an unhandled row asks for confirmation. The positive button takes the order,
        // which moves 800001 to 10 and removes its 未处理 row from the list.
        click(row(rows, "未处理").findViewById(R.id.content));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        waitUntil(() -> status("800001") == 10 && row(rows, "未处理") == null);

        // The row is matched on both the lift number and its not-departed status, so a row of
        // another lift or in another state is not picked.
        click(row(rows, "SZ-JJ-0102", "未出发").findViewById(R.id.content));
        EmergencyRepairElevatorInformationActivity info = open(EmergencyRepairElevatorInformationActivity.class);
        RecyclerView top = info.findViewById(R.id.recyclerView_top);
        // In the information list, position 0 holds the lift number and position 7 the contact
        // name.
        assertEquals("SZ-JJ-0102", ((TextView) at(top, 0).findViewById(R.id.tv_value)).getText().toString());
        assertEquals("周经理", ((TextView) at(top, 7).findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void departsToATakenOrderAndClosesItWithAReasonAtTheSignIn() {
        // Departing and closing need the location granted and a fix, so allowLocation() has to run
        // before the screens are opened.
        allowLocation();
        RecyclerView rows = unfinished();
        click(row(rows, "未出发").findViewById(R.id.content));
        EmergencyRepairElevatorInformationActivity info = open(EmergencyRepairElevatorInformationActivity.class);

        // Departing moves 800002 to 20 and opens the sign-in screen. Closing from there asks for a
        // reason in an input dialog, and the server keeps that reason as closedReason alongside
        // status 70.
        click(info.findViewById(R.id.depart));
        waitUntil(() -> status("800002") == 20);
        SignInActivity signIn = open(SignInActivity.class);
        click(signIn.findViewById(R.id.closeBtn));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.lottie_dialog_input)).setText("业主已自行处理");
        click(reason.findViewById(R.id.lottie_dialog_positive));
        waitUntil(() -> status("800002") == 70);
        assertEquals("业主已自行处理", server.store.byId("urgentrepairs", "800002").get("closedReason").getAsString());
    }

    @Test
    public void arrivesAtTheLiftAndSignsIn() {
        allowLocation();
        RecyclerView rows = unfinished();
        click(row(rows, "已出发").findViewById(R.id.content));
        SignInActivity signIn = open(SignInActivity.class);
        // performLongClick returns true only when a long-click listener handled the press, so the
        // assertion also proves the debug field is wired. That long press is what signs in here.
        assertTrue(signIn.findViewById(R.id.debugSignInField).performLongClick());
        waitUntil(() -> status("800003") == 30);
        // Signing in moves 800003 to 30 and starts the details form, passing the record as the
        // serializable extra EmergencyRepairRecordInfo.
        assertEquals("800003", ((EmergencyRepairRecordInfo) next(EmergencyRepairDetailsActivity.class).getSerializableExtra("EmergencyRepairRecordInfo")).getId());
    }

    @Test
    public void theRepairerSignsAFinishedRepairAndThenTheProperty() {
        EmergencyRepairTabActivity tab = fromWorks("应急报修", EmergencyRepairTabActivity.class);
        RecyclerView unsigned = list(tab, 2), finished = list(tab, 1);
        ((ViewPager) tab.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitUntil(() -> count(unsigned) == 1);
        // The single not-signed repair is 800009 in the seed.
        click(at(unsigned, 0).findViewById(R.id.content));
        EmergencyRepairDetailsActivity form = open(EmergencyRepairDetailsActivity.class);
        click(form.findViewById(R.id.signNameLL));
        SignatureActivity pad = open(SignatureActivity.class);
        // A stroke is drawn so the pad has something to save. The action bar button then saves it,
        // and returnResult hands the pad's result back to the form.
        draw(pad.findViewById(R.id.signView));
        click(pad.findViewById(R.id.btn_right_action_bar));
        returnResult(pad, form);
        click(form.findViewById(R.id.btn_submit));
        // Submitting with the repairer's signature moves 800009 to 50 and stores a non-empty
        // signatureImgPath.
        waitUntil(() -> status("800009") == 50);
        assertTrue(server.store.byId("urgentrepairs", "800009").get("signatureImgPath").getAsString().length() > 0);
        // The next screen started is expected to be the success screen.
        next(SuccessActivity.class);

        ((ViewPager) tab.findViewById(R.id.viewPager)).setCurrentItem(1);
        // now among the finished ones, for the property to sign
        waitUntil(() -> row(finished, "已完成", "运行异常") != null);
        // The signed repair now appears among the finished ones, matched by both its status and
        // its fault text. Its submit button leads to the property's signature pad, and that
        // signature moves it to 60.
        click(row(finished, "已完成", "运行异常").findViewById(R.id.content));
        EmergencyRepairDetailsActivity done = open(EmergencyRepairDetailsActivity.class);
        click(done.findViewById(R.id.btn_submit));
        PropertySignActivity property = open(PropertySignActivity.class);
        draw(property.findViewById(R.id.signView));
        click(property.findViewById(R.id.btn_submit));
        waitUntil(() -> status("800009") == 60);
        assertTrue(server.store.byId("urgentrepairs", "800009").get("propertySignatureImgPath").getAsString().length() > 0);
    }

    @Test
    public void fillsTheRepairFormWithAnAccessoryFromTheMallAndFinishes() throws Exception {
        RecyclerView rows = unfinished();
        click(row(rows, "急修中").findViewById(R.id.content));
        Intent intent = next(EmergencyRepairDetailsActivity.class);
        // The form is built through a controller instead of open() so it can be paused while the
        // mall is in front and resumed afterwards. The wait after resume expects the added
        // accessory to appear in the form's parts list.
        ActivityController<EmergencyRepairDetailsActivity> controller = Robolectric.buildActivity(EmergencyRepairDetailsActivity.class, intent).setup();
        EmergencyRepairDetailsActivity form = controller.get();
        // The fault text is preloaded from the seeded repair 800004, which is the one 急修中.
        assertEquals("层门关闭后门锁回路不通", ((EditText) form.findViewById(R.id.faultPhenomenonEt)).getText().toString());
        ((EditText) form.findViewById(R.id.failureCauseEt)).setText("门锁触点烧蚀");
        ((EditText) form.findViewById(R.id.resultOfHandledEt)).setText("更换门锁触点，试运行正常");

        click(form.findViewById(R.id.ReplacePartPLL));
        controller.pause();
        AccessoryMallActivity mall = open(AccessoryMallActivity.class);
        RecyclerView accessories = mall.findViewById(R.id.recyclerView);
        // The mall lists five accessories. The first one's add button puts it in the cart.
        waitUntil(() -> count(accessories) == 5);
        click(at(accessories, 0).findViewById(R.id.add));
        mall.finish();
        controller.resume();
        RecyclerView parts = form.findViewById(R.id.PartRecyclerView);
        waitUntil(() -> count(parts) == 1);
        assertEquals("层门门锁触点", ((TextView) at(parts, 0).findViewById(R.id.PartNameTV)).getText().toString());
        // one of it at first (the mall's accessory has no quantity yet), two after the plus button
        ViewGroup quantity = at(parts, 0).findViewById(R.id.purchase_num3);
        assertEquals("1", ((TextView) quantity.getChildAt(1)).getText().toString());
        // Child 1 of the quantity row shows the count and child 2 is the plus button, so the count
        // becomes the 2 that the server later stores.
        click(quantity.getChildAt(2));

        // a photo of the scene
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The first cell of the photo grid starts the camera for a result. The started intent is
        // taken so the answer can be sent back.
        click(((ViewGroup) ((ViewGroup) form.findViewById(R.id.takePhotoImgList)).getChildAt(0)).getChildAt(0));
        Intent camera = startedForResult(form).intent;
        // A 640×480 JPEG is written to the cache path the form reads. The camera result comes back
        // with an empty intent, so the photo reaches the form only through this file.
        try (FileOutputStream photo = new FileOutputStream(SystemUtils.APP_CACHE_DIR + "CameraPic.jpg")) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());

        click(form.findViewById(R.id.btn_submit));
        // the photo's upload goes on through the main looper, held here: the repair waits for it
        Thread.sleep(500);
        // Right after submit the repair is still at 30, because the upload is queued on the held
        // main looper and the status change waits for it.
        assertEquals(30, status("800004"));
        waitUntil(() -> status("800004") == 80);
        // The scene image path stored on the repair must match the key of an object the server
        // received as an upload.
        assertNotNull(server.store.find("cosObjects", "key", server.store.byId("urgentrepairs", "800004").get("sceneImgPath").getAsString()));
        JsonObject replaced = server.store.find("accessoryReplacements", "businessId", "800004");
        // The accessory id and its quantity are joined into one string, so the expected "9201 2"
        // means accessory 9201 with a quantity of two.
        assertEquals("9201 2", replaced.get("accessoriesId").getAsString() + " " + replaced.get("quantity").getAsInt());
        assertEquals("门锁触点烧蚀", server.store.byId("urgentrepairs", "800004").get("actualFailureReason").getAsString());
        next(SuccessActivity.class);
    }

    @Test
    public void showsTheTerminalsFaultsAndReportsATemporaryLeave() {
        allowLocation();
        RecyclerView rows = unfinished();
        click(row(rows, "急修中").findViewById(R.id.content));
        EmergencyRepairDetailsActivity form = open(EmergencyRepairDetailsActivity.class);
        RecyclerView top = form.findViewById(R.id.recyclerView_top);
        // The arrow on the latest-fault row expands it. The 终端转移 row then opens the terminal's
        // fault records, three of them for this repair.
        click(row(top, "最新故障记录").findViewById(R.id.arrowIV));
        click(row(top, "终端转移"));
        RecyclerView faults = open(TerminalRepairRecordActivity.class).findViewById(R.id.recyclerView);
        waitUntil(() -> count(faults) == 3);
        assertEquals("2024-06-19 14:12:31", ((TextView) at(faults, 0).findViewById(R.id.time)).getText().toString());
        assertEquals("E35", ((TextView) at(faults, 0).findViewById(R.id.ErrorCodeText)).getText().toString());
        assertEquals("门锁回路断开", ((TextView) at(faults, 0).findViewById(R.id.ErrorNameText)).getText().toString());

        // The action bar button opens a function dialog. Its first entry is the temporary-leave
        // report, as the title check confirms.
        click(form.findViewById(R.id.btn_right_action_bar));
        RecyclerView more = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_function1);
        click(at(more, 0));
        StopListReportAndStepOutActivity leave = open(StopListReportAndStepOutActivity.class);
        assertEquals("暂时离开", ((TextView) leave.findViewById(R.id.title)).getText().toString());

        ((EditText) leave.findViewById(R.id.causeEt)).setText("回公司取配件");
        // The time picker is confirmed with its default value, and the text shown afterwards is
        // kept for comparison with what the server stored.
        click(leave.findViewById(R.id.returnTimeTVLL));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tclOk));
        String returnTime = ((TextView) leave.findViewById(R.id.returnTimeTV)).getText().toString();
        click(leave.findViewById(R.id.btn_right_action_bar));
        // Sending the report moves 800004 to 40 and appends an event. The event is read at index 0
        // because the seeded repair has no earlier events.
        waitUntil(() -> status("800004") == 40);
        JsonObject event = server.store.byId("urgentrepairs", "800004").getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("回公司取配件", event.get("leaveReason").getAsString());
        // The screen shows the return time to the minute, and the server stores it with ":00"
        // seconds appended.
        assertEquals(returnTime + ":00", event.get("returnTime").getAsString());
    }

    // -- rules and error paths

    @Test
    public void formsRefuseMissingInputAndTheServerRefusesOutOfTurnSteps() {
        CreateEmergencyRepairActivity create = fromWorks("创建应急报修", CreateEmergencyRepairActivity.class);
        // Submitting an empty form is refused on the first missing field, the company.
        click(create.findViewById(R.id.btn_submit));
        assertEquals("请选择所属公司", toast(create));
        // Opening the lift picker before choosing a company is refused with the same message.
        click(((SelectionBlock) ((ViewGroup) create.findViewById(R.id.container_PLL)).getChildAt(1)).getInput());
        assertEquals("请选择所属公司", toast(create));
        // The table still holds the ten seeded repairs, so nothing was created by the refused
        // submits.
        assertEquals(10, server.store.table("urgentrepairs").size());

        EmergencyRepairTabActivity tab = fromWorks("应急报修", EmergencyRepairTabActivity.class);
        RecyclerView rows = list(tab, 0);
        waitUntil(() -> count(rows) == 5);
        click(row(rows, "急修中").findViewById(R.id.content));
        EmergencyRepairDetailsActivity form = open(EmergencyRepairDetailsActivity.class);
        ((EditText) form.findViewById(R.id.faultPhenomenonEt)).setText("");
        click(form.findViewById(R.id.btn_submit));
        assertEquals("请输入故障现象", toast(form));
        assertEquals(30, status("800004"));

        // another worker took 8001 while the list was open
        click(row(rows, "未处理").findViewById(R.id.content));
        // The status is changed on the server after the dialog opens and before it is confirmed,
        // so the take request meets a repair that is already taken and the server refuses it.
        server.store.byId("urgentrepairs", "800001").addProperty("status", 10);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        waitUntil(() -> "该急修单已被接单".equals(toast(tab)));

        // The terminal screen is built directly with the id extra. For 800001, which has no fault
        // codes, it shows its empty view and a toast.
        TerminalRepairRecordActivity terminal = Robolectric.buildActivity(TerminalRepairRecordActivity.class,
                new Intent(app, TerminalRepairRecordActivity.class).putExtra("id", "800001")).setup().get();
        waitUntil(() -> terminal.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("该急修单对应的故障记录代码为空", toast(terminal));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        // thirteen unfinished repairs: a page of ten and three more
        for (int i = 0; i < 8; i++) {
            // Each copy of 800001 gets the id "80010" + i, so i = 0 gives 800100. The eight copies
            // plus five seeded unfinished repairs make 13, one full page of ten and three more.
            JsonObject copy = server.store.byId("urgentrepairs", "800001").deepCopy();
            copy.addProperty("id", "80010" + i);
            server.store.insert("urgentrepairs", copy);
        }
        EmergencyRepairTabActivity tab = fromWorks("应急报修", EmergencyRepairTabActivity.class);
        RecyclerView rows = list(tab, 0);
        waitUntil(() -> count(rows) == 10);

        // the next page is refused (the session is not known for a moment), then asked for again
        JsonObject user = server.store.byId("users", "1427386550912000001");
        // With the session's user gone, the server refuses the next page request. The user is put
        // back after the error toast appears.
        server.store.delete("users", "1427386550912000001");
        pullUp(rows);
        waitFor(() -> !toast(tab).isEmpty());
        pause(300);
        server.store.insert("users", user);
        // The second pull must bring the list to 13. If the failed request had advanced the page
        // number, this pull would ask for a page beyond the last three rows and the count would
        // stay at 10.
        pullUp(rows);
        waitUntil(() -> count(rows) == 13);
    }

    @Test
    public void statusTextComesFromTheServerOrTheStatusCode() {
        // Non-empty text from the server is used as it is. Empty or null text falls back to the
        // status code: 80 gives 未签名, 10 gives 未出发, and an unknown code such as 90 gives 未知类型.
        assertEquals("已暂停", UnFinishedFinishedClosedHelper.getStatusTextByType("已暂停", "30"));
        assertEquals("未签名", UnFinishedFinishedClosedHelper.getStatusTextByType("", "80"));
        assertEquals("未出发", UnFinishedFinishedClosedHelper.getStatusTextByType(null, "10"));
        assertEquals("未知类型", UnFinishedFinishedClosedHelper.getStatusTextByType("", "90"));
    }

    // -- helpers

    /** Location granted and the GPS on with a fix near the lifts, as depart, leave and close need. */
    private void allowLocation() {
        // The permissions are granted on the application, so they hold for every screen the test
        // opens afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        placeAt(31.3184, 120.692);
    }

    /** The unfinished list of the Works grid's emergency repair screen, loaded. */
    private RecyclerView unfinished() {
        // The wait for five rows matches the seed's unfinished repairs, 800001 to 800005. Tests
        // that change that set cannot use this helper.
        RecyclerView rows = list(fromWorks("应急报修", EmergencyRepairTabActivity.class), 0);
        waitUntil(() -> count(rows) == 5);
        return rows;
    }

    /** The list of the tab's fragment (0 unfinished, 1 finished, 2 not signed, 3 closed). */
    private static RecyclerView list(EmergencyRepairTabActivity tab, int index) {
        // mFragments is read by reflection. Fragment.getView() is null until the fragment has
        // created its view, so the index must name a page whose view already exists.
        List<?> fragments = ReflectionHelpers.getField(tab, "mFragments");
        return ((androidx.fragment.app.Fragment) fragments.get(index)).getView().findViewById(R.id.recyclerView);
    }

    /** Scrolls the list to its end and drags it up past the footer, as a finger does. */
    private static void pullUp(RecyclerView list) {
        // Scrolling by 10000 pixels goes past any seeded list's height and lands on its end.
        // Idling the main looper lets the layout settle before the drag.
        list.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        // The touches go to the list's parent, the layout that handles the pull gesture, not to
        // the list itself.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10f;
        // All events share time t and start 10 pixels above the layout's bottom. A short 40-pixel
        // move comes first, then a drag to 600 pixels up, and the release happens at that point.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -40}, {MotionEvent.ACTION_MOVE, -600}, {MotionEvent.ACTION_UP, -600}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], x, y + e[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stroke across the signature pad. */
    private static void draw(View pad) {
        // A single segment from (20,20) to (60,40), with event times 0, 10 and 20, leaves the pad
        // with a non-empty stroke.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
    }

    private int status(String repairId) {
        // The status is read from the server's stored record rather than from the screen.
        return server.store.byId("urgentrepairs", repairId).get("status").getAsInt();
    }
}
