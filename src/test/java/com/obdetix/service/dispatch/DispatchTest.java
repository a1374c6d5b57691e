/*
 * Walks the project manager's dispatch, audit, spot-check, archive and report jobs end to end
 * through the app's screens, and checks each outcome in the test server's store. Each test calls
 * the private signIn first, enters its screen with entry, and moves to each screen it taps into
 * with start. Both go through launch, which locks server.store while the screen is created, so the
 * server's answers come only after the screen's first frame. Between steps, waitUntil lets the
 * server's replies arrive. Assertions then read records back through lift, audit, step and report,
 * and some tests change those records first to set up the case.
 */
package com.obdetix.service.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.me.support.R;
import com.me.support.testing.StartSupport;
import com.obdetix.service.activity.mine.ClassInfoActivity;
import com.obdetix.service.activity.work.LiftDetailActivity;
import com.obdetix.service.activity.work.elevatorArchives.ElevatorArchivesListActivity;
import com.obdetix.service.activity.work.installCheck.InstallCheckDetailActivity;
import com.obdetix.service.activity.work.installCheck.InstallCheckListActivity;
import com.obdetix.service.activity.work.installDebug.SendInstallActivity;
import com.obdetix.service.activity.work.myAudit.AuditDetailActivity;
import com.obdetix.service.activity.work.myAudit.MyAuditListActivity;
import com.obdetix.service.activity.work.myProject.GovernmentAcceptanceActivity;
import com.obdetix.service.activity.work.myProject.InspectionRecordActivity;
import com.obdetix.service.activity.work.myProject.elevatorReport.ElevatorReportContractListActivity;
import com.obdetix.service.activity.work.myProject.elevatorReport.ElevatorReportElevatorListActivity;
import com.obdetix.service.activity.work.myProject.elevatorReport.InspectReportRecordActivity;
import com.obdetix.service.activity.work.myProject.elevatorReport.form.RadioFormBlock;
import com.obdetix.service.activity.work.reportGovernment.ReportGovernmentActivity;
import com.obdetix.service.activity.work.sendInstall.SendInstallTaskListActivity;
import com.obdetix.service.helper.MenuButtonPermissionHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Dispatch, audits, spot checks, archives and elevator reports. Each job signs in
 * through the login screen as the project manager 13800000005 (staff 3005 of company 1001) and
 * taps its entry of the Works tab's grid (下放安装, 下放调试, 我的审批, 安装检测, 电梯档案, 报装记录). Seed: contract 8004 with lift 9006 not yet
 * dispatched, 9007 waiting for its debug dispatch and 9008 at the construction preparation; audits
 * 9601 (debug confirmation of 9003, pending), 9602 (agreed) and 9603 (spot check of 9002, pending).
 * The worker picker is the Mine part's ClassInfoActivity.
 */
public class DispatchTest extends StartSupport {

    // -- jobs

    @Test
    public void dispatchesALiftOfAContractToAWorker() throws Exception {
        // Signing in also waits for the menu and button marks, which the Works tab stores before
        // the entries are tapped.
        signIn();
        SendInstallTaskListActivity contracts = entry("InstallManage-SendInstall", SendInstallTaskListActivity.class);
        RecyclerView rows = contracts.findViewById(R.id.recyclerView);
        // The contracts load from the server after the screen opens; row stays null until then, so
        // reading the status text earlier would fail.
        waitUntil(() -> row(rows, "AZ2024-0801-04") != null);
        // Contract 8004 holds three lifts: two are already dispatched and only lift 9006 is left,
        // so the summary reads 3, 2 and 1.
        assertEquals("该项目总共3台电梯,2台已派工,剩余1台未派工", text(row(rows, "AZ2024-0801-04"), R.id.ProjectStatusTV));

        click(row(rows, "AZ2024-0801-04"));
        SendInstallActivity send = start(SendInstallActivity.class);
        RecyclerView lifts = send.findViewById(R.id.recyclerView);
        // All three lifts of the contract must be listed before one can be ticked.
        waitUntil(() -> count(lifts) == 3);
        // the bottom button (the rows hold a text of the same id)
        View choose = ReflectionHelpers.getField(send, "selectLeaderTV");
        // The choose button stays disabled until at least one lift is ticked.
        assertTrue(!choose.isEnabled());
        click(row(lifts, "SZ-JJH-0401").findViewById(R.id.selectIcon));
        click(choose);
        Intent pick = next(ClassInfoActivity.class);
        // The install dispatch puts operationType 1 inside the JSON string extra, whereas the
        // debug dispatch below passes it as a plain int extra.
        assertEquals(1, new JSONObject(pick.getStringExtra("extra_paramsjson")).getInt("operationType"));
        pickWorkers(send, pick, "3006");
        click(send.findViewById(R.id.sendOrder));

        waitUntil(() -> "派发安装单成功".equals(toast(send)));
        // Only lift 9006 was ticked, so only its record gets the picked worker 3006 as principal.
        assertEquals("3006", lift("9006").get("principalId").getAsString());
    }

    @Test
    public void approvesADebugConfirmation() {
        signIn();
        MyAuditListActivity audits = entry("InstallManage-MyApproval", MyAuditListActivity.class);
        // The first page of the audit pager holds the pending audits; of the seeded ones, only
        // 9601 is listed there.
        RecyclerView rows = tab(audits, 0);
        waitUntil(() -> count(rows) == 1);
        assertEquals("SZ-DS-0303", text(at(rows, 0), R.id.deviceNoTV));
        assertEquals("待审核", text(at(rows, 0), R.id.auditTV));

        click(at(rows, 0).findViewById(R.id.auditTV));
        AuditDetailActivity detail = start(AuditDetailActivity.class);
        // The agree button becomes enabled only once the audit's details have loaded.
        waitUntil(() -> detail.findViewById(R.id.btn_agree).isEnabled());
        click(detail.findViewById(R.id.btn_agree));

        waitUntil(() -> "同意成功".equals(toast(detail)));
        // Agreeing sets the audit's status to 1; the refusal test below shows that 0 means pending
        // and -1 means refused.
        assertEquals(1, audit("9601").get("auditStatus").getAsInt());
    }

    @Test
    public void submitsASpotCheckForAudit() {
        signIn();
        // a draft saved with its photo
        lift("9004").addProperty("spotCheck", "13800000004/spotcheck/抽查表-XH0301.jpg");
        InstallCheckListActivity checks = entry("InstallManage-InstallCheck", InstallCheckListActivity.class);
        RecyclerView rows = checks.findViewById(R.id.recyclerView);
        // The waits compare exact counts, because a lower count means the list is still loading.
        waitUntil(() -> count(rows) == 7);
        View row = row(rows, "SZ-XH-0301");
        // A lift whose spot check has not been submitted offers filling in its data, rather than
        // viewing it.
        assertEquals("填写抽查资料", text(row, R.id.fillOrViewInfoTV));

        click(row.findViewById(R.id.fillOrViewInfoTV));
        InstallCheckDetailActivity detail = start(InstallCheckDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.btn_submit).isEnabled());
        click(detail.findViewById(R.id.btn_submit));

        waitUntil(() -> "提交成功".equals(toast(detail)));
        assertEquals(1, lift("9004").get("isSpotCheck").getAsInt());
        // Submitting creates exactly one new pending audit of type 2 for lift 9004, while the lift
        // itself is marked with isSpotCheck 1.
        assertTrue(server.store.where("audits", a -> a.get("type").getAsInt() == 2
                && a.get("installationId").getAsString().equals("9004") && a.get("auditStatus").getAsInt() == 0).size() == 1);
    }

    @Test
    public void browsesTheArchivesAndTheStagesOfALift() {
        signIn();
        ElevatorArchivesListActivity archives = entry("InstallManage-ElevatorArchives", ElevatorArchivesListActivity.class);
        RecyclerView rows = archives.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rows) == 7);
        // The third option of the state filter leaves exactly one lift of the seven.
        click(((ViewGroup) archives.findViewById(R.id.stateFilterFrame)).getChildAt(2));
        waitUntil(() -> count(rows) == 1);

        click(at(rows, 0));
        LiftDetailActivity detail = start(LiftDetailActivity.class);
        // The detail's header lines load asynchronously, so the contract number is awaited before
        // the project name is asserted.
        waitUntil(() -> find(detail.findViewById(R.id.itemLineContainerPLL), "AZ2024-0702-02") != null);
        assertNotNull(find(detail.findViewById(R.id.itemLineContainerPLL), "星湖花园三期"));
        RecyclerView nodes = tab(detail, 0);
        RecyclerView stages = tab(detail, 1);
        // Both pager lists fill from separate requests, so the wait covers both counts: 6 nodes
        // and 16 stages.
        waitUntil(() -> count(nodes) == 6 && count(stages) == 16);
        // The second node is the first site inspection, and the seventh stage is the installation
        // progress check.
        assertEquals("第一次工地检查", text(at(nodes, 1), R.id.title));
        assertEquals("安装进度检查", text(at(stages, 6), R.id.titleTV));
    }

    @Test
    public void reportsTheConstructionToTheGovernmentFromTheLiftStages() {
        signIn();
        ElevatorArchivesListActivity archives = entry("InstallManage-ElevatorArchives", ElevatorArchivesListActivity.class);
        RecyclerView rows = archives.findViewById(R.id.recyclerView);
        waitUntil(() -> row(rows, "SZ-JJH-0403") != null);
        click(row(rows, "SZ-JJH-0403"));
        LiftDetailActivity detail = start(LiftDetailActivity.class);
        RecyclerView stages = tab(detail, 1);
        waitUntil(() -> count(stages) == 16);
        // The construction preparation stage of lift 9008 (SZ-JJH-0403) opens the government
        // report form.
        click(row(stages, "施工准备"));
        ReportGovernmentActivity report = start(ReportGovernmentActivity.class);
        // The save button is tapped only after the loading frame is gone, so that the form has
        // been filled from the server.
        waitUntil(() -> !report.isShowingLoadingFrame());
        click(report.findViewById(R.id.btn_save));

        waitUntil(() -> "保存成功".equals(toast(report)));
        // Saving stores one form record of kind government/working for lift 9008.
        assertEquals(1, server.store.where("installationForms", f -> f.get("form").getAsString().equals("government/working")
                && f.get("installationId").getAsString().equals("9008")).size());
    }

    @Test
    public void fillsSavesAndSubmitsTheInspectionReportOfALift() {
        signIn();
        ElevatorReportContractListActivity contracts = entry("InstallManage-ReportRecord", ElevatorReportContractListActivity.class);
        RecyclerView rows = tab(contracts, 0);
        waitUntil(() -> row(rows, "AZ2024-0801-04") != null);
        click(row(rows, "AZ2024-0801-04"));
        ElevatorReportElevatorListActivity lifts = start(ElevatorReportElevatorListActivity.class);
        RecyclerView liftRows = lifts.findViewById(R.id.recyclerView);
        waitUntil(() -> row(liftRows, "SZ-JJH-0401") != null);
        click(row(liftRows, "SZ-JJH-0401").findViewById(R.id.inspectReportRecordTV));
        InspectReportRecordActivity report = start(InspectReportRecordActivity.class);

        ViewPager pages = report.findViewById(R.id.viewPager);
        // The report has three pages; the first shows the lift's base data, including its type and
        // a value of 12.
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(texts(((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView()).containsAll(Arrays.asList("乘客电梯", "12")));
        pages.setCurrentItem(1);
        // Paging to the technical page only takes effect after the main looper runs, which also
        // creates that page's views.
        shadowOf(Looper.getMainLooper()).idle();
        View technical = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView();
        // Ticking 是 gives the technical item a result of 1, which the saved report text then
        // contains.
        click(find(technical, "是"));
        click(report.findViewById(R.id.btn_save));
        waitUntil(() -> "保存成功".equals(toast(report)));
        // The report helper strips spaces, so the match does not depend on how the stored JSON is
        // spaced.
        assertTrue(report("SZ-JJH-0401").contains("\"result\":1"));

        click(report.findViewById(R.id.btn_submit));
        // Submitting marks lift 9006 as reported, sets the report's own isReport flag and opens a
        // type 3 audit for the lift.
        waitUntil(() -> lift("9006").has("isReport"));
        assertEquals(1, server.store.find("inspectionReports", "deviceno", "SZ-JJH-0401").getAsJsonObject("baseInfo").get("isReport").getAsInt());
        assertTrue(server.store.where("audits", a -> a.get("type").getAsInt() == 3 && a.get("installationId").getAsString().equals("9006")).size() == 1);

        // opened again, the report ticks the saved answer
        click(row(liftRows, "SZ-JJH-0401").findViewById(R.id.inspectReportRecordTV));
        InspectReportRecordActivity again = start(InspectReportRecordActivity.class);
        ViewPager againPages = again.findViewById(R.id.viewPager);
        againPages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The second report screen rebuilds its answers from the saved report, so the same option
        // comes up ticked.
        assertTrue(((CompoundButton) find(((FragmentPagerAdapter) againPages.getAdapter()).getItem(1).getView(), "是")).isChecked());
        // back on the lift list, which lists the lifts not yet reported
        returnResult(report, lifts);
        waitFor(() -> row(liftRows, "SZ-JJH-0401") == null);
    }

    // -- rules and error paths

    @Test
    public void aDebugDispatchStartsTheDebugWorkAndOneKeyDispatchSharesTheLiftsOut() {
        signIn();
        SendInstallTaskListActivity contracts = entry("InstallManage-SendDebug", SendInstallTaskListActivity.class);
        RecyclerView rows = contracts.findViewById(R.id.recyclerView);
        waitUntil(() -> row(rows, "AZ2024-0801-04") != null);
        // For the debug stage, contract 8004 counts only its one lift waiting for a debug
        // dispatch: lift 9007.
        assertEquals("该阶段总共1台电梯,0台已派工,剩余1台未派工", text(row(rows, "AZ2024-0801-04"), R.id.ProjectStatusTV));

        // A long press on the contract offers a one-key dispatch in a dialog; confirming it starts
        // the worker picker.
        row(rows, "AZ2024-0801-04").performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        Intent pick = next(ClassInfoActivity.class);
        assertEquals(2, pick.getIntExtra("operationType", 0));
        // Two workers are picked for a single lift, so the assertion below shows which of them
        // gets it.
        pickWorkers(contracts, pick, "3004", "3006");

        // The dispatch is done once lift 9007's record has a debug staff id.
        waitUntil(() -> lift("9007").has("debugStaffId"));
        // the picker answers in its list's order: the one lift goes to the first
        assertEquals("3004", lift("9007").get("debugStaffId").getAsString());
        // The dispatch finishes the step with code 110 and leaves the step with code 120 open.
        assertEquals(1, step(lift("9007"), 110).get("finishStatus").getAsInt());
        assertEquals(0, step(lift("9007"), 120).get("finishStatus").getAsInt());
        // the lift is now dispatched: the list counts it so
        waitUntil(() -> "该阶段总共1台电梯,1台已派工,剩余0台未派工".equals(text(row(rows, "AZ2024-0801-04"), R.id.ProjectStatusTV)));
    }

    @Test
    public void aRefusalNeedsAReasonAndAnAuditIsDecidedOnce() {
        signIn();
        MyAuditListActivity audits = entry("InstallManage-MyApproval", MyAuditListActivity.class);
        ((ViewPager) audits.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView rows = tab(audits, 1);
        waitUntil(() -> count(rows) == 1);
        click(at(rows, 0).findViewById(R.id.auditTV));
        AuditDetailActivity detail = start(AuditDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.btn_refuse).isEnabled());

        click(detail.findViewById(R.id.btn_refuse));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_input)).setText(" ");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        waitUntil(() -> "请输入拒绝原因".equals(toast(detail)));
        assertEquals(0, audit("9603").get("auditStatus").getAsInt());

        click(detail.findViewById(R.id.btn_refuse));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_input)).setText("抽查表照片不清晰");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        // A refusal with a real reason sets the status to -1 and stores the reason as given.
        waitUntil(() -> audit("9603").get("auditStatus").getAsInt() == -1);
        assertEquals("抽查表照片不清晰", audit("9603").get("notPassReason").getAsString());

        // a decided audit offers no decision
        AuditDetailActivity again = Robolectric.buildActivity(AuditDetailActivity.class, new Intent(app, AuditDetailActivity.class)
                .putExtra("auditType", 1).putExtra("extra_installationId", "9001")).setup().get();
        // Once decided, the bar holding the refuse button is hidden rather than just disabled.
        waitUntil(() -> ((View) again.findViewById(R.id.btn_refuse).getParent()).getVisibility() == View.GONE);
    }

    @Test
    public void theLiftDetailOpensTheReportOfAReportedLiftReadOnly() {
        signIn();
        ElevatorArchivesListActivity archives = entry("InstallManage-ElevatorArchives", ElevatorArchivesListActivity.class);
        RecyclerView rows = archives.findViewById(R.id.recyclerView);
        waitUntil(() -> row(rows, "SZ-JJH-0402") != null);
        click(row(rows, "SZ-JJH-0402"));
        LiftDetailActivity before = start(LiftDetailActivity.class);
        waitUntil(() -> find(before.findViewById(R.id.itemLineContainerPLL), "SZ-JJH-0402") != null);
        // Before the lift is marked as reported, its detail offers no report button.
        assertEquals(View.GONE, before.findViewById(R.id.btn_right_action_bar).getVisibility());
        // The detail screen is already open, so the flag only shows in a detail opened after this
        // change.
        lift("9007").addProperty("isReport", 1);

        click(row(rows, "SZ-JJH-0402"));
        LiftDetailActivity detail = start(LiftDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.btn_right_action_bar).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.btn_right_action_bar));
        InspectReportRecordActivity report = start(InspectReportRecordActivity.class);
        // A reported lift's report opens read-only: the bar holding the save button is hidden,
        // while the base-data page is still the first tab.
        assertEquals(View.GONE, ((View) report.findViewById(R.id.btn_save).getParent()).getVisibility());
        assertEquals("电梯基本资料", ((com.me.support.widget.EnhanceTabLayout) report.findViewById(R.id.enhance_tab_layout))
                .getTabLayout().getTabAt(0).getText().toString());
    }

    @Test
    public void aChildItemOfTheReportShowsTheOptionsOfItsOwnCheckResult() {
        // a record with no check result of its own, whose one child offers only 无此项
        server.store.table("inspectionReportTemplates").get(0).getAsJsonObject("report").getAsJsonArray("技术资料").add(JsonParser.parseString(
                "{\"sn\": \"1.2\", \"contents\": \"土建资料\", \"checkResult\": [], \"children\": [{\"contents\": \"机房、井道土建交接验收\","
                        + " \"checkResult\": [{\"type\": \"radio\", \"value\": [{\"result\": \"\"}], \"hasOptionNum\": true, \"optionNum\": 1}]}]}"));
        signIn();
        RecyclerView rows = tab(entry("InstallManage-ReportRecord", ElevatorReportContractListActivity.class), 0);
        waitUntil(() -> row(rows, "AZ2024-0801-04") != null);
        click(row(rows, "AZ2024-0801-04"));
        RecyclerView liftRows = start(ElevatorReportElevatorListActivity.class).findViewById(R.id.recyclerView);
        waitUntil(() -> row(liftRows, "SZ-JJH-0401") != null);
        click(row(liftRows, "SZ-JJH-0401").findViewById(R.id.inspectReportRecordTV));
        ViewPager pages = start(InspectReportRecordActivity.class).findViewById(R.id.viewPager);
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        View block = find(((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView(), "1.2");
        // The text "1.2" sits inside the record's block, so the loop climbs the parents until it
        // reaches the RadioFormBlock that holds it.
        while (!(block instanceof RadioFormBlock)) {
            block = (View) block.getParent();
        }
        List<String> shown = texts(block);
        // The list of texts is the assertion's message, so a failure shows what the block
        // displayed.
        assertTrue(shown.toString(), shown.contains("无此项") && !shown.contains("是") && !shown.contains("否"));
    }

    @Test
    public void anInspectionTaskAcceptedInTheLiftDetailAfterADismissedDebugTaskOpensTheInspection() {
        signIn();
        // With step 140 of lift 9003 open, the inspection stage offers its task in a dialog.
        step(lift("9003"), 140).addProperty("finishStatus", 0);
        RecyclerView stages = tab(detailOf("SZ-DS-0303"), 1);
        click(row(stages, "调试作业"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The debug task's dialog is dismissed without an answer, and the inspection task is
        // tapped after it.
        ShadowDialog.getLatestDialog().cancel();
        click(row(stages, "检验作业"));
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive).performClick();
        // Confirming the inspection task must start the inspection record screen; next fails if
        // another screen was started.
        next(InspectionRecordActivity.class);
    }

    @Test
    public void answersArrivingAfterTheLiftDetailIsLeftOpenNothing() {
        signIn();
        // The first two leave-early taps run with step 120 finished and the third with it open, so
        // the debug stage is tapped in both of its states.
        step(lift("9003"), 120).addProperty("finishStatus", 1);
        tapAndLeave("SZ-DS-0303", 1, "调试作业");
        tapAndLeave("SZ-DS-0303", 0, "调试作业");
        // nor does the answer whether a debug task not yet taken was accepted
        step(lift("9003"), 120).addProperty("finishStatus", 0);
        tapAndLeave("SZ-DS-0303", 1, "调试作业");
    }

    @Test
    public void aStageSubmittedFromTheLiftDetailShowsFinishedThere() {
        signIn();
        LiftDetailActivity detail = detailOf("SZ-DS-0301");
        RecyclerView stages = tab(detail, 1);
        click(row(stages, "政府验收"));
        GovernmentAcceptanceActivity acceptance = start(GovernmentAcceptanceActivity.class);
        waitUntil(() -> acceptance.findViewById(R.id.btn_submit).isEnabled());
        click(acceptance.findViewById(R.id.btn_submit));
        // The acceptance form's result goes back to the detail, which must reload its lists to
        // show the stage as finished.
        returnResult(acceptance, detail);
        waitUntil(() -> "已完成".equals(text(row(stages, "政府验收"), R.id.taskAchievementResultTV)));
        // Reloading after the submit keeps 16 stages and shows 14 nodes on the first page.
        assertEquals(16, count(stages));
        assertEquals(14, count(tab(detail, 0)));
    }

    // -- helpers

    private void signIn() {
        // The shared sign-in as the project manager used by every test in this class.
        signIn(MANAGER, PASSWORD);
        // the Works tab stores the menu and button marks (the approval button of InstallManage-MyApproval)
        waitUntil(() -> MenuButtonPermissionHelper.getButtonPermissions("InstallManage-MyApproval").contains("Approval"));
    }

    /** Taps the entry of the Works tab's grid and opens the screen it starts. */
    private <T extends Activity> T entry(String mark, Class<T> type) {
        // The Works grid entry's intent is opened through launch, so that the screen's first frame
        // comes before the server's replies.
        return launch(type, worksEntry(mark, type));
    }

    private <T extends Activity> T start(Class<T> type) {
        // Takes the screen started next, which must be of the type, and opens it under the same
        // lock.
        return launch(type, next(type));
    }

    /**
     * Opens the screen. On a device its first frame (which gives a pager its pages) comes before the
     * server's reply to what it asks for in onCreate; the server here may answer sooner, so it is
     * held (its store locked) until that frame has passed.
     */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity;
        // Holding the store's lock keeps the server's answer back while the screen is created.
        synchronized (server.store) {
            activity = open(type, intent);
            // The 50 ms of looper time lets the first frame pass while the answer is still held.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // After the lock is released, the posted work runs, including whatever the held replies
        // trigger.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The lift's detail, opened from the archives, its stages listed. */
    private LiftDetailActivity detailOf(String deviceno) {
        ElevatorArchivesListActivity archives = entry("InstallManage-ElevatorArchives", ElevatorArchivesListActivity.class);
        RecyclerView rows = archives.findViewById(R.id.recyclerView);
        waitUntil(() -> row(rows, deviceno) != null);
        click(row(rows, deviceno));
        LiftDetailActivity detail = start(LiftDetailActivity.class);
        // The detail counts as ready only when its stage list holds all 16 stages.
        waitUntil(() -> count(tab(detail, 1)) == 16);
        return detail;
    }

    /** Taps the row of the detail's tab and leaves the detail before the server answers: nothing follows. */
    private void tapAndLeave(String deviceno, int tabIndex, String stage) {
        LiftDetailActivity detail = detailOf(deviceno);
        // The lock is held across the tap and the detail's destruction, so the server can answer
        // only after the screen is gone.
        synchronized (server.store) {
            click(row(tab(detail, tabIndex), stage));
            screens.get(detail).pause().stop().destroy();
        }
        // The wait lets the late answer arrive; the empty toast shows that it led to nothing on
        // the destroyed screen.
        waitUntil(() -> !detail.isShowingLoadingFrame());
        assertEquals("", toast(detail));
    }

    /** The worker picker the dispatch opened: the staff ticked and confirmed, its answer handed back. */
    private void pickWorkers(Activity host, Intent pick, String... staffIds) {
        ClassInfoActivity picker = open(ClassInfoActivity.class, pick);
        RecyclerView workers = picker.findViewById(R.id.recyclerView);
        for (String id : staffIds) {
            // The picker's rows show names, so each staff id is turned into the name stored for
            // it; the workers are ticked in the order given.
            String name = server.store.byId("staff", id).get("name").getAsString();
            waitUntil(() -> row(workers, name) != null);
            click(row(workers, name).findViewById(R.id.topLayout));
        }
        click(picker.findViewById(R.id.btn_confirm));
        // The picker's result goes back to the screen that started the dispatch, which then sends
        // it.
        returnResult(picker, host);
    }

    /** The list of a pager tab's fragment. */
    private static RecyclerView tab(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The fragment's view exists only after the pager has laid out its pages, which launch
        // waits for.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private static JsonObject lift(String id) {
        // Returns the live record in the store, so a change made to it is what the server serves
        // next.
        return server.store.byId("installations", id);
    }

    private static JsonObject audit(String id) {
        return server.store.byId("audits", id);
    }

    private static JsonObject step(JsonObject lift, int code) {
        // Scans the lift's steps for the given installationStep code and returns the first match.
        for (com.google.gson.JsonElement e : lift.getAsJsonArray("steps")) {
            if (e.getAsJsonObject().get("installationStep").getAsInt() == code) {
                return e.getAsJsonObject();
            }
        }
        // Returns null when the lift has no step with that code.
        return null;
    }

    private static String report(String deviceno) {
        JsonObject report = server.store.find("inspectionReports", "deviceno", deviceno);
        // Returns an empty string when no report is stored for the lift; otherwise the report text
        // with every space removed.
        return report == null ? "" : report.getAsJsonObject("report").get("report").getAsString().replace(" ", "");
    }
}
