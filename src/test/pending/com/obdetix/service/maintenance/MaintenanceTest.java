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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.me.support.R;
import com.me.support.helper.UserHelper;
import com.me.support.testing.ServerTestBase;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.MyFloatLayout;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.login.LoginActivity;
import com.obdetix.service.activity.mine.ClassInfoActivity;
import com.obdetix.service.activity.other.SuccessActivity;
import com.obdetix.service.activity.work.PropertySignActivity;
import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.activity.work.SignatureActivity;
import com.obdetix.service.activity.work.maintenance.DailyMaintenanceActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceDetailActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceLiftInfoActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceModuleListActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceOpListActivity;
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

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Daily maintenance and annual inspection (issue 11). Each job signs in through the login screen as
 * team leader 13800000001 (staff 3001 of company 1001) and opens the screen the Works tab opens for
 * it (DailyMaintenanceActivity, with isAnnuallyCheck for the annual inspection; WorkTaskListActivity,
 * WorkStatisticsActivity, CreateMaintenanceOrderActivity). Seed (seed/maintenance.json): tasks
 * 300001 not started, 300002 started, 300003 in progress, 300007 left for a while, all today;
 * 300004 and 300009 finished yesterday, not signed by the property; 300005 signed two days ago;
 * 300006 overdue; inspections 400001 and 400002 today, 400003 finished yesterday.
 */
public class MaintenanceTest extends ServerTestBase {

    /** The buildings of lifts 7001/7002 and of lift 7003. */
    private static final double[] XINGHU = {31.3027, 120.7436}, JINJIHU = {31.3184, 120.692};

    private Application app;
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    // -- jobs

    @Test
    public void listsTheDaysTasksAndInspectionsWithTheirCalendarMarks() {
        signIn();
        DailyMaintenanceActivity daily = Robolectric.buildActivity(DailyMaintenanceActivity.class).setup().get();
        RecyclerView rows = daily.findViewById(R.id.recyclerView);
        CalendarView calendar = daily.findViewById(R.id.calendarView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 5 && marks(calendar).size() == 4);
        View first = bound(rows, 0);
        assertEquals("星湖花园", text(first, R.id.liftBuildingGroupName));
        assertEquals("SZ-XH-0101 待保养 半月维保", text(first, R.id.liftNumber) + " " + text(first, R.id.status) + " " + text(first, R.id.liftMaintenanceType));
        assertEquals("未初始化", text(bound(rows, 4), R.id.status));
        assertEquals("未 已 超", mark(calendar, 0) + " " + mark(calendar, -1) + " " + mark(calendar, -3));

        DailyMaintenanceActivity annual = Robolectric.buildActivity(DailyMaintenanceActivity.class,
                new Intent().putExtra("isAnnuallyCheck", true)).setup().get();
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
        UnsignListActivity unsigned = screen(UnsignListActivity.class, new Intent().putExtra("isAnnuallyCheck", false));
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
    public void transfersAnUnstartedTaskToAColleague() {
        signIn();
        MaintenanceLiftInfoActivity info = open(dayRow(false, 0), MaintenanceLiftInfoActivity.class);
        click(info.findViewById(R.id.transmitBtn));
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassInfoActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.hasExtra("chooseTaskMember"));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("memberIds", "3002"));
        waitUntil(() -> task("maintenances", "300001").getAsJsonArray("maintenanceStaffList").size() == 1);
        assertEquals("[{\"staffId\":\"3002\",\"staffName\":\"李明\"}]", task("maintenances", "300001").get("maintenanceStaffList").toString());
        assertEquals("工单已转派", toast(info));
    }

    // -- steps

    private void signIn() {
        app = RuntimeEnvironment.getApplication();
        // xUtils keeps the first Application; each test has a new one.
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(app);
        SystemUtils.setPreferenceBoolean("showed_privacy_policy_dialog", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the worker has set his signature, which finishing a task asks for
        server.store.byId("staff", "3001").addProperty("signaturePath", "signature/3001.png");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_phoneNumber)).setText("13800000001");
        ((EditText) login.findViewById(R.id.editText_password)).setText("Ha123456");
        click(login.findViewById(R.id.btn_login));
        passUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // what the main screen does first: load the user's information (his signature among it)
        UserHelper.getUserInfoFromCloud(null);
        passUntil(() -> !UserHelper.getUserSignature().isEmpty());
    }

    /** Lets time pass (the screens' delayed steps) until the condition holds. */
    private static void passUntil(BooleanSupplier done) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Location permissions granted, GPS on and the phone at the point. */
    private void allowLocationAt(double[] point) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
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
        DailyMaintenanceActivity daily = screen(DailyMaintenanceActivity.class,
                annual ? new Intent().putExtra("isAnnuallyCheck", true) : new Intent());
        CalendarView calendar = daily.findViewById(R.id.calendarView);
        RecyclerView rows = daily.findViewById(R.id.recyclerView);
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
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return screen(type, intent);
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
