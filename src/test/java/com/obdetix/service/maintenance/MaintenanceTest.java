package com.obdetix.service.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.me.support.R;
import com.me.support.helper.UserHelper;
import com.me.support.testing.ServerTestBase;
import com.me.support.utils.SystemUtils;
import com.me.support.utils.TencentCosUtils;
import com.me.support.widget.MyFloatLayout;
import com.me.support.widget.MyFunctionGridLayout;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.login.LoginActivity;
import com.obdetix.service.activity.mine.ClassInfoActivity;
import com.obdetix.service.activity.other.SuccessActivity;
import com.obdetix.service.activity.tab.WorksTab;
import com.obdetix.service.activity.work.PropertySignActivity;
import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.activity.work.SignatureActivity;
import com.obdetix.service.activity.work.ShowLocationActivity;
import com.obdetix.service.activity.work.ShowMapPathActivity;
import com.obdetix.service.activity.work.WorkStatisticsActivity;
import com.obdetix.service.activity.work.WorkTaskListActivity;
import com.obdetix.service.activity.work.createEmergencyRepair.SelectElevatorActivity;
import com.obdetix.service.activity.work.maintenance.CheckLimiterActivity;
import com.obdetix.service.activity.work.maintenance.CreateMaintenanceOrderActivity;
import com.obdetix.service.activity.work.myProject.ChooseLiftNumberActivity;
import com.obdetix.service.activity.work.maintenance.DailyMaintenanceActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceDetailActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceLiftInfoActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceModuleListActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceOpListActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceRecordActivity;
import com.obdetix.service.activity.work.maintenance.RepairAdviceActivity;
import com.obdetix.service.activity.work.maintenance.TemporarilyLeaveActivity;
import com.obdetix.service.activity.work.maintenance.UnsignListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Daily maintenance and annual inspection (issue 11). Each job signs in on the login page as team
 * leader 13800000001 (staff 3001 of company 1001) and goes on from the main screen's Works tab: its
 * grid (日常保养, 年检, 创建保养工单, 工作统计) or its shortcuts. Seed (seed/maintenance.json): tasks
 * 300001 not started, 300002 started, 300003 in progress, 300007 left for a while, all today; 300004
 * and 300009 finished yesterday, not signed by the property; 300005 signed two days ago; 300006
 * overdue; inspections 400001 and 400002 today, 400003 finished yesterday.
 */
public class MaintenanceTest extends ServerTestBase {

    /** The buildings of lifts 7001/7002 and of lift 7003. */
    private static final double[] XINGHU = {31.3027, 120.7436}, JINJIHU = {31.3184, 120.692};

    private Application app;
    private ActivityController<MainActivity> mainScreen;
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    // -- jobs

    @Test
    public void listsTheDaysTasksAndInspectionsWithTheirCalendarMarks() {
        signIn();
        DailyMaintenanceActivity daily = fromWorks("日常保养", DailyMaintenanceActivity.class);
        RecyclerView rows = daily.findViewById(R.id.recyclerView);
        CalendarView calendar = daily.findViewById(R.id.calendarView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 5 && marks(calendar).size() == 4);
        View first = bound(rows, 0);
        assertEquals("星湖花园", text(first, R.id.liftBuildingGroupName));
        assertEquals("SZ-XH-0101 待保养 半月维保", text(first, R.id.liftNumber) + " " + text(first, R.id.status) + " " + text(first, R.id.liftMaintenanceType));
        assertEquals("未初始化", text(bound(rows, 4), R.id.status));
        assertEquals("未 已 超", mark(calendar, 0) + " " + mark(calendar, -1) + " " + mark(calendar, -3));

        DailyMaintenanceActivity annual = fromWorks("年检", DailyMaintenanceActivity.class);
        RecyclerView inspections = annual.findViewById(R.id.recyclerView);
        waitUntil(() -> inspections.getAdapter().getItemCount() == 2);
        View inspection = bound(inspections, 1);
        assertEquals("SZ-JJ-0102 复检中 是", text(inspection, R.id.liftNumber) + " " + text(inspection, R.id.status) + " " + text(inspection, R.id.needCheckLimiter));
        assertEquals(View.GONE, ((View) inspection.findViewById(R.id.liftMaintenanceType).getParent()).getVisibility());
    }

    @Test
    public void startsATaskOfTheChosenTypeAndSignsInAtTheLift() {
        signIn();
        allowLocationAt(XINGHU);
        MaintenanceLiftInfoActivity info = open(dayRow(false, 0), MaintenanceLiftInfoActivity.class);
        assertEquals("BY300001", text(info.getWindow().getDecorView(), R.id.liftMaintenanceNumber));

        click(info.findViewById(R.id.goBtn));
        waitUntil(() -> latestPopup() != null);
        click(withText(latestPopup().getContentView(), "季度维保(乘客电梯)"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        waitUntil(() -> status("maintenances", "300001") == 10);
        assertEquals("季度维保", task("maintenances", "300001").get("maintenanceType_dictText").getAsString());

        SignInActivity signIn = start(SignInActivity.class);
        assertTrue(signIn.findViewById(R.id.debugSignInField).performLongClick());
        waitUntil(() -> status("maintenances", "300001") == 20);
        start(MaintenanceModuleListActivity.class);
    }

    @Test
    public void fillsAModulesChecklistGivesAdviceAndFinishes() {
        signIn();
        allowLocationAt(JINJIHU);
        MaintenanceModuleListActivity modules = open(dayRow(false, 2), MaintenanceModuleListActivity.class);
        RecyclerView blocks = modules.findViewById(R.id.recyclerView);
        waitUntil(() -> blocks.getAdapter().getItemCount() == 4);

        Intent opened = clickForResult(bound(blocks, 0));
        MaintenanceOpListActivity ops = screen(MaintenanceOpListActivity.class, opened);
        ViewGroup items = ops.findViewById(R.id.opContainer);
        assertEquals(3, items.getChildCount());
        click(items.getChildAt(0).findViewById(R.id.opBtn));
        click(withText(latestPopup().getContentView(), "异常"));
        click((View) items.getChildAt(0).findViewById(R.id.remark).getParent());
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.lottie_dialog_input)).setText("接线端子松动，已紧固");
        click(remark.findViewById(R.id.lottie_dialog_positive));
        click(ops.findViewById(R.id.btn_right_action_bar));
        waitUntil(() -> "异常".equals(op("300003-1-1").get("optResult").getAsString()));
        assertEquals("接线端子松动，已紧固 正常", op("300003-1-1").get("remark").getAsString() + " " + op("300003-1-2").get("optResult").getAsString());
        returnResult(ops, modules, opened);

        opened = clickForResult(bound(blocks, 2));
        RepairAdviceActivity advice = screen(RepairAdviceActivity.class, opened);
        ((EditText) advice.findViewById(R.id.editText_advice)).setText("控制柜接线需定期检查");
        click(advice.findViewById(R.id.btn_right_action_bar));
        waitUntil(() -> "控制柜接线需定期检查".equals(String.valueOf(task("maintenances", "300003").get("suggestion")).replace("\"", "")));
        returnResult(advice, modules, opened);

        click(modules.findViewById(R.id.btn_submit));
        waitUntil(() -> status("maintenances", "300003") == 40);
        start(SuccessActivity.class);
    }

    @Test
    public void leavesATaskForAWhileAndResumesIt() {
        signIn();
        allowLocationAt(JINJIHU);
        MaintenanceModuleListActivity modules = open(dayRow(false, 2), MaintenanceModuleListActivity.class);
        // the list locates once its modules are in; leaving before that, its fix would take the leave's place
        waitUntil(() -> ((RecyclerView) modules.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
        click(modules.findViewById(R.id.btn_right_action_bar));
        click(withText(latestPopup().getContentView(), "暂时离开"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        TemporarilyLeaveActivity leave = screen(TemporarilyLeaveActivity.class, opened);
        ((EditText) leave.findViewById(R.id.editText_reason)).setText("回公司取配件");
        click(leave.findViewById(R.id.timeFrame));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tclOk));
        click(leave.findViewById(R.id.btn_right_action_bar));
        waitUntil(() -> status("maintenances", "300003") == 30);
        assertEquals("回公司取配件", task("maintenances", "300003").get("leaveReason").getAsString());
        returnResult(leave, modules, opened);
        assertTrue(modules.isFinishing());

        MaintenanceLiftInfoActivity info = open(dayRow(false, 2), MaintenanceLiftInfoActivity.class);
        assertEquals("继续保养", text(info.getWindow().getDecorView(), R.id.goBtn));
        click(info.findViewById(R.id.goBtn));
        waitUntil(() -> status("maintenances", "300003") == 20);
        start(MaintenanceModuleListActivity.class);
    }

    @Test
    public void thePropertySignsAFinishedTaskOnTheSpot() {
        signIn();
        MaintenanceDetailActivity detail = open(dayRow(false, 0, -1), MaintenanceDetailActivity.class);
        assertEquals("保养完成", text(detail.getWindow().getDecorView(), R.id.status));
        click(detail.findViewById(R.id.btn_sign));
        Intent opened = shadowOf(app).getNextStartedActivity();
        PropertySignActivity sign = screen(PropertySignActivity.class, opened);
        MyFloatLayout tags = sign.findViewById(R.id.filterLayout);
        waitUntil(() -> withText(tags, "保养及时") != null);
        click((View) withText(tags, "保养及时").getParent());
        ((EditText) sign.findViewById(R.id.editText_advice)).setText("服务很好");
        draw(sign.findViewById(R.id.signView));
        click(sign.findViewById(R.id.btn_submit));
        waitUntil(() -> status("maintenances", "300004") == 50);
        JsonObject signed = task("maintenances", "300004");
        assertEquals("5 5 保养及时 服务很好", signed.get("attitudeScore").getAsString() + " " + signed.get("qualityScore").getAsString()
                + " " + signed.get("propertyEvaluation").getAsString() + " " + signed.get("customerOpinion").getAsString());
        returnResult(sign, detail, opened);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.signImg).getVisibility());
    }

    @Test
    public void thePropertySignsSeveralTasksOrGetsALinkBySms() {
        signIn();
        DailyMaintenanceActivity daily = fromWorks("日常保养", DailyMaintenanceActivity.class);
        click(daily.findViewById(R.id.iv_right_action_bar));
        UnsignListActivity unsigned = start(UnsignListActivity.class);
        RecyclerView rows = unsigned.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        click(unsigned.findViewById(R.id.btn_selectAll));
        assertTrue(unsigned.findViewById(R.id.btn_sendSignLink).isEnabled());

        click(unsigned.findViewById(R.id.btn_sendSignLink));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("联系人: 物业周经理\n电话: 13912340001", ((TextView) confirm.findViewById(R.id.lottie_dialog_description)).getText().toString());
        click(confirm.findViewById(R.id.lottie_dialog_positive));
        waitUntil(() -> server.store.table("maintenanceSignMessages").size() == 1);
        assertEquals("13912340001", server.store.table("maintenanceSignMessages").get(0).get("phone").getAsString());

        click(unsigned.findViewById(R.id.btn_copySignLink));
        waitUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        String link = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_description)).getText().toString();
        assertTrue(link, link.contains("/pms-api/app/pms/maintenance/signature/page/"));

        Intent opened = clickForResult(unsigned.findViewById(R.id.btn_sign));
        SignatureActivity sign = screen(SignatureActivity.class, opened);
        draw(sign.findViewById(R.id.signView));
        click(sign.findViewById(R.id.btn_right_action_bar));
        waitUntil(() -> status("maintenances", "300004") == 50 && status("maintenances", "300009") == 50);
        returnResult(sign, unsigned, opened);
        passUntil(() -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void checksTheSpeedLimiterAndSignsAnAnnualInspection() {
        signIn();
        MaintenanceModuleListActivity modules = open(dayRow(true, 1), MaintenanceModuleListActivity.class);
        RecyclerView blocks = modules.findViewById(R.id.recyclerView);
        waitUntil(() -> blocks.getAdapter().getItemCount() == 4);
        assertEquals("限速器校验", text(bound(blocks, 1), R.id.name));

        Intent opened = clickForResult(bound(blocks, 1));
        CheckLimiterActivity check = screen(CheckLimiterActivity.class, opened);
        ViewGroup form = check.findViewById(R.id.contentList);
        ((InputBlock) form.getChildAt(4)).input().setText("XS-2019-0831");
        ((InputBlock) form.getChildAt(form.getChildCount() - 1)).input().setText("动作速度符合要求");
        click(check.findViewById(R.id.btn_right_action_bar));
        waitUntil(() -> module("400002-2").has("inspectionSpeedLimiter"));
        JsonObject limiter = module("400002-2").getAsJsonObject("inspectionSpeedLimiter");
        assertEquals("XS-2019-0831 动作速度符合要求", limiter.get("factoryCode").getAsString() + " " + limiter.get("conclusion").getAsString());
        returnResult(check, modules, opened);
        assertEquals("已完成", text(bound(blocks, 1), R.id.state));

        opened = clickForResult(bound(blocks, 3));
        SignatureActivity sign = screen(SignatureActivity.class, opened);
        draw(sign.findViewById(R.id.signView));
        click(sign.findViewById(R.id.btn_right_action_bar));
        waitUntil(() -> module("400002-4").get("status").getAsInt() == 1);
        assertTrue(task("inspections", "400002").get("signatureImgPath").getAsString().length() > 0);
        returnResult(sign, modules, opened);
        assertEquals("已完成", text(bound(blocks, 3), R.id.state));
    }

    @Test
    public void photographsAKeyItemOfTheAnnualChecklist() throws Exception {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MaintenanceModuleListActivity modules = open(dayRow(true, 1), MaintenanceModuleListActivity.class);
        RecyclerView blocks = modules.findViewById(R.id.recyclerView);
        waitUntil(() -> blocks.getAdapter().getItemCount() == 4);
        Intent opened = clickForResult(bound(blocks, 0));
        MaintenanceOpListActivity ops = screen(MaintenanceOpListActivity.class, opened);
        View brake = ((ViewGroup) ops.findViewById(R.id.opContainer)).getChildAt(1);
        assertEquals("2.制动器", text(brake, R.id.title));

        click(brake.findViewById(R.id.step3));
        click(latestPopup().getContentView().findViewById(R.id.btn_camera));
        Intent camera = shadowOf(ops).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream photo = new FileOutputStream(SystemUtils.APP_CACHE_DIR + "CameraPic.jpg")) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(ops).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals("已拍照", text(brake, R.id.step3_text));
        click(brake.findViewById(R.id.opBtn));
        click(withText(latestPopup().getContentView(), "正常"));
        click(ops.findViewById(R.id.btn_right_action_bar));
        waitUntil(() -> op("400002-1-2").get("afterImgPath").getAsString().length() > 0);
        assertEquals("正常", op("400002-1-2").get("optResult").getAsString());
        returnResult(ops, modules, opened);
    }

    @Test
    public void showsAFinishedTasksDetailRecordAndPath() {
        signIn();
        MaintenanceDetailActivity detail = open(dayRow(false, 0, -2), MaintenanceDetailActivity.class);
        assertEquals("物业已签字 王建国", text(detail.getWindow().getDecorView(), R.id.status) + " " + text(detail.getWindow().getDecorView(), R.id.maintenanceWorker));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.signImg).getVisibility());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.partRecyclerView)).getAdapter().getItemCount());

        click(detail.findViewById(R.id.btn_right_action_bar));
        click(withText(latestPopup().getContentView(), "保养记录"));
        MaintenanceRecordActivity record = start(MaintenanceRecordActivity.class);
        ViewGroup items = record.findViewById(R.id.maintenanceItemListView);
        waitUntil(() -> items.getChildCount() == 3);
        click(((ViewGroup) items.getChildAt(0)).getChildAt(0));
        assertNotNull(withText(items.getChildAt(0), "1.控制柜"));
        assertNotNull(withText(items.getChildAt(0), "正常"));

        click(detail.findViewById(R.id.btn_right_action_bar));
        click(withText(latestPopup().getContentView(), "保养轨迹"));
        ShowMapPathActivity path = start(ShowMapPathActivity.class);
        passUntil(() -> path.findViewById(R.id.whiteMask).getVisibility() == View.GONE);
    }

    @Test
    public void listsTheWorksShortcutsTasksAndTheWorkStatistics() {
        signIn();
        WorkTaskListActivity due = fromWorks(R.id.NotMaintained, WorkTaskListActivity.class);
        RecyclerView rows = due.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("待保养 开始保养 保养中 暂停保养", text(bound(rows, 0), R.id.status) + " " + text(bound(rows, 1), R.id.status)
                + " " + text(bound(rows, 2), R.id.status) + " " + text(bound(rows, 3), R.id.status));
        open(bound(rows, 2), MaintenanceModuleListActivity.class);

        WorkTaskListActivity overdue = fromWorks(R.id.MaintenanceOverdued, WorkTaskListActivity.class);
        RecyclerView late = overdue.findViewById(R.id.recyclerView);
        waitUntil(() -> late.getAdapter().getItemCount() == 1);
        assertEquals("SZ-XH-0201", text(bound(late, 0), R.id.liftNumber));

        WorkTaskListActivity repairs = fromWorks(R.id.RepairOverdued, WorkTaskListActivity.class);
        RecyclerView overdueRepairs = repairs.findViewById(R.id.recyclerView);
        waitUntil(() -> overdueRepairs.getAdapter().getItemCount() == 5);
        assertEquals("SZ-JJ-0102 未处理", text(bound(overdueRepairs, 0), R.id.liftNumber) + " " + text(bound(overdueRepairs, 0), R.id.status));

        WorkStatisticsActivity statistics = fromWorks("工作统计", WorkStatisticsActivity.class);
        List<View> pages = ReflectionHelpers.getField(statistics, "pages");
        MyFunctionGridLayout today = pages.get(0).findViewById(R.id.functionGrid);
        waitUntil(() -> withText(today, "待保养") != null);
        assertEquals("4", ((TextView) ((ViewGroup) withText(today, "待保养").getParent()).getChildAt(0)).getText().toString());
    }

    @Test
    public void createsMaintenanceOrdersForLiftsOfABuilding() {
        signIn();
        CreateMaintenanceOrderActivity create = fromWorks("创建保养工单", CreateMaintenanceOrderActivity.class);
        ViewGroup form = create.findViewById(R.id.container_PLL);
        SelectionBlock company = (SelectionBlock) form.getChildAt(1), building = (SelectionBlock) form.getChildAt(2),
                lifts = (SelectionBlock) form.getChildAt(3), type = (SelectionBlock) form.getChildAt(7);
        RecyclerView workers = (RecyclerView) form.getChildAt(10);
        waitUntil(() -> type.getKvListSize() == 4 && "年度维保".equals(ReflectionHelpers.<List<MyBaseKVEntity>>getField(type, "kvList").get(3).getName()));

        click(company.getInput());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ConfirmTV));
        assertEquals("苏州恒安电梯工程有限公司", company.getSelectionString());

        click(building.getInput());
        Intent pick = shadowOf(app).getNextStartedActivity();
        SelectElevatorActivity buildings = screen(SelectElevatorActivity.class, pick);
        RecyclerView areas = buildings.findViewById(R.id.listByArea);
        waitUntil(() -> areas.getAdapter().getItemCount() == 2);
        click(withText(bound(areas, 0), "星湖花园") == null ? bound(areas, 1) : bound(areas, 0));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(buildings).getResultIntent());
        waitUntil(() -> workers.getAdapter().getItemCount() == 3);

        click(lifts.getInput());
        pick = shadowOf(app).getNextStartedActivity();
        ChooseLiftNumberActivity choose = screen(ChooseLiftNumberActivity.class, pick);
        ListView numbers = choose.findViewById(R.id.listView);
        waitUntil(() -> numbers.getAdapter() != null && numbers.getAdapter().getCount() == 2);
        numbers.setItemChecked(0, true);
        numbers.setItemChecked(1, true);
        click(choose.findViewById(R.id.btn_confirm));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("SZ-XH-0101,SZ-XH-0201", lifts.getSelectionString());

        click(type.getInput());
        click(withText(latestPopup().getContentView(), "季度维保"));
        assertTrue(create.findViewById(R.id.btn_submit).isEnabled());
        click(create.findViewById(R.id.btn_submit));
        waitUntil(() -> server.store.table("maintenances").size() == 11);
        JsonObject created = server.store.table("maintenances").get(10);
        assertEquals("7002 季度维保 0 [\"3001\",\"3002\",\"3003\"]", created.get("elevatorsId").getAsString() + " " + created.get("maintenanceType_dictText").getAsString()
                + " " + created.get("status").getAsInt() + " " + staffIds(created.getAsJsonArray("maintenanceStaffList")));
        assertEquals(SystemUtils.getSysDate() + " 08:30:00", created.get("planStartTime").getAsString());
        waitUntil(() -> "创建成功".equals(toast(create)));
    }

    @Test
    public void showsTheLiftsPlaceAndTransfersTheTaskToAColleague() {
        signIn();
        allowLocationAt(XINGHU);
        MaintenanceLiftInfoActivity info = open(dayRow(false, 0), MaintenanceLiftInfoActivity.class);
        click(info.findViewById(R.id.liftGeoLocation));
        ShowLocationActivity place = start(ShowLocationActivity.class);
        assertEquals(31.3027, place.getIntent().getDoubleExtra("latitude", 0), 1e-6);
        passUntil(() -> place.findViewById(R.id.whiteMask).getVisibility() == View.GONE);

        click(info.findViewById(R.id.transmitBtn));
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassInfoActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.hasExtra("chooseTaskMember"));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("memberIds", "3002"));
        waitUntil(() -> task("maintenances", "300001").getAsJsonArray("maintenanceStaffList").size() == 1);
        assertEquals("[{\"staffId\":\"3002\",\"staffName\":\"李明\"}]", task("maintenances", "300001").get("maintenanceStaffList").toString());
        waitUntil(() -> "工单已转派".equals(toast(info)));
    }

    // -- rules

    @Test
    public void signingInAwayFromTheLiftAndFinishingWithUndoneModulesAreRefused() {
        signIn();
        allowLocationAt(JINJIHU);
        SignInActivity signIn = open(dayRow(false, 1), SignInActivity.class);
        assertTrue(signIn.findViewById(R.id.debugSignInField).performLongClick());
        waitUntil(() -> toast(signIn).startsWith("距离电梯所在楼盘"));
        assertEquals(10, status("maintenances", "300002"));

        MaintenanceModuleListActivity modules = open(dayRow(false, 2), MaintenanceModuleListActivity.class);
        RecyclerView blocks = modules.findViewById(R.id.recyclerView);
        waitUntil(() -> blocks.getAdapter().getItemCount() == 4);
        click(modules.findViewById(R.id.btn_submit));
        assertEquals("还有未完成的保养项", toast(modules));
        Intent opened = clickForResult(bound(blocks, 2));
        RepairAdviceActivity advice = screen(RepairAdviceActivity.class, opened);
        click(advice.findViewById(R.id.btn_right_action_bar));
        returnResult(advice, modules, opened);
        assertEquals("电梯运行正常，暂无建议", task("maintenances", "300003").get("suggestion").getAsString());
        click(modules.findViewById(R.id.btn_submit));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_description) != null);
        assertEquals("以下模块尚未完成：机房", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_description)).getText().toString());
        assertEquals(20, status("maintenances", "300003"));
    }

    @Test
    public void leavingWithoutAReasonAndSigningWithoutASignatureAreRefused() {
        signIn();
        allowLocationAt(JINJIHU);
        MaintenanceModuleListActivity modules = open(dayRow(false, 2), MaintenanceModuleListActivity.class);
        // the list locates once its modules are in; leaving before that, its fix would take the leave's place
        waitUntil(() -> ((RecyclerView) modules.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
        click(modules.findViewById(R.id.btn_right_action_bar));
        click(withText(latestPopup().getContentView(), "暂时离开"));
        TemporarilyLeaveActivity leave = screen(TemporarilyLeaveActivity.class, shadowOf(app).getNextStartedActivity());
        click(leave.findViewById(R.id.btn_right_action_bar));
        waitUntil(() -> "请填写离开原因和返回时间".equals(toast(leave)));
        assertEquals(20, status("maintenances", "300003"));

        MaintenanceDetailActivity detail = open(dayRow(false, 0, -1), MaintenanceDetailActivity.class);
        click(detail.findViewById(R.id.btn_sign));
        PropertySignActivity sign = screen(PropertySignActivity.class, shadowOf(app).getNextStartedActivity());
        click(sign.findViewById(R.id.btn_submit));
        assertEquals("尚未签名", toast(sign));
        assertEquals(40, status("maintenances", "300004"));
    }

    // -- steps

    /** Signs in on the login page as the team leader and opens the main screen it starts. */
    private void signIn() {
        app = RuntimeEnvironment.getApplication();
        // xUtils keeps the first Application; each test has a new one.
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(app);
        // the object store's credentials, kept for the process, come from a server that starts afresh
        ReflectionHelpers.setStaticField(TencentCosUtils.class, "expiredTime", 0L);
        // the file provider keeps its folders for the process, and each test's app has its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        UserHelper.loginPageActivated = false;
        SystemUtils.setPreferenceBoolean("showed_privacy_policy_dialog", true);
        // what the worker allowed the app when he installed it
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        // the worker has set his signature, which finishing a task asks for
        server.store.byId("staff", "3001").addProperty("signaturePath", "signature/3001.png");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("hideSplash", "")).setup();
        ((EditText) login.get().findViewById(R.id.editText_phoneNumber)).setText("13800000001");
        ((EditText) login.get().findViewById(R.id.editText_password)).setText("Ha123456");
        click(login.get().findViewById(R.id.btn_login));
        Intent main = next(MainActivity.class);
        login.pause().stop().destroy();
        mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        passUntil(() -> !UserHelper.getUserSignature().isEmpty());
    }

    /** Back on the main screen, taps one of the Works tab's shortcuts and creates the screen it opens. */
    private <T extends Activity> T fromWorks(int shortcut, Class<T> type) {
        mainScreen.pause().resume();
        click(mainScreen.get().worksTab.findViewById(shortcut));
        return start(type);
    }

    /** Back on the main screen, taps the Works tab's entry (a grid cell or a shortcut) and creates the screen it opens. */
    private <T extends Activity> T fromWorks(String entry, Class<T> type) {
        mainScreen.pause().resume();
        WorksTab works = mainScreen.get().worksTab;
        passUntil(() -> withText(works.findViewById(R.id.entryGridContainer), entry) != null);
        View cell = withText(works.findViewById(R.id.entryGridContainer), entry);
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        click(cell);
        return start(type);
    }

    /** Lets time pass (the screens' delayed steps) until the condition holds. */
    private static void passUntil(BooleanSupplier done) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** GPS on and the phone at the point. */
    private void allowLocationAt(double[] point) {
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(point[0]);
        fix.setLongitude(point[1]);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(fix);
    }

    /** The row of today's list (maintenance or inspection) at the position, bound by the screen's adapter. */
    private View dayRow(boolean annual, int position) {
        return dayRow(annual, position, 0);
    }

    /** The same some days from today: the day tapped in the calendar. */
    private View dayRow(boolean annual, int position, int days) {
        DailyMaintenanceActivity daily = fromWorks(annual ? "年检" : "日常保养", DailyMaintenanceActivity.class);
        CalendarView calendar = daily.findViewById(R.id.calendarView);
        RecyclerView rows = daily.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        if (days != 0) {
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.add(java.util.Calendar.DAY_OF_MONTH, days);
            Calendar tapped = new Calendar();
            tapped.setYear(day.get(java.util.Calendar.YEAR));
            tapped.setMonth(day.get(java.util.Calendar.MONTH) + 1);
            tapped.setDay(day.get(java.util.Calendar.DAY_OF_MONTH));
            daily.onCalendarSelect(tapped, true);
            waitUntil(() -> rows.getAdapter().getItemCount() > 0 && text(bound(rows, 0), R.id.time).startsWith(String.format("%tF", day)));
        }
        waitUntil(() -> rows.getAdapter().getItemCount() > position);
        return bound(rows, position);
    }

    /** Taps the row and creates the screen it opens, which must be of the class. */
    private <T extends Activity> T open(View row, Class<T> type) {
        click(row.findViewById(R.id.content));
        return start(type);
    }

    /** Creates the screen the app started last (waiting for the reply that starts it), which must be of the class. */
    private <T extends Activity> T start(Class<T> type) {
        return screen(type, next(type));
    }

    /** The next screen that was started (past permission requests, which are not screens), which must be of the class. */
    private Intent next(Class<? extends Activity> type) {
        passUntil(() -> {
            Intent started = shadowOf(app).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(app).getNextStartedActivity();
                return false;
            }
            return started != null;
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Creates the screen as Android does for the intent. */
    private <T extends Activity> T screen(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.put(controller.get(), controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** A stroke across the signature pad. */
    private static void draw(View pad) {
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
    }

    private Intent clickForResult(View view) {
        click(view);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Lets the screen close after its toast and hands its result to the screen that started it, which comes back. */
    private void returnResult(Activity done, Activity caller, Intent request) {
        passUntil(done::isFinishing);
        screens.get(caller).pause();
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        screens.get(caller).resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View bound(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The calendar's mark on the day some days from today. */
    private static String mark(CalendarView calendar, int days) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, days);
        Calendar marked = marks(calendar).get(String.format("%tY%<tm%<td", day));
        return marked == null ? null : marked.getScheme();
    }

    private static Map<String, Calendar> marks(CalendarView calendar) {
        return ReflectionHelpers.getField(calendar, "schemes");
    }

    private JsonObject task(String table, String id) {
        return server.store.byId(table, id);
    }

    private int status(String table, String id) {
        return task(table, id).get("status").getAsInt();
    }

    private static String staffIds(com.google.gson.JsonArray staff) {
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        staff.forEach(person -> ids.add(person.getAsJsonObject().get("staffId")));
        return ids.toString();
    }

    private JsonObject module(String id) {
        return server.store.byId("maintenanceModules", id);
    }

    private JsonObject op(String id) {
        return server.store.byId("maintenanceDetails", id);
    }

    private static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.toastText);
    }

    private static void click(View view) {
        assertNotNull(view);
        // xUtils drops an @Event click that comes within 300 ms of the last one; a person taps slower
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(MaintenanceTest.class.getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
