/*
 * Drives the messages part of the app through its screens as a signed-in user and checks each
 * outcome in the started intent, a toast, a badge or the server's store. Each test signs in, shows
 * the Messages tab and waits for its four group rows before opening a group, because the rows
 * arrive asynchronously. The tests edit `server.store` directly to set up a case, such as adding a
 * reader, inserting a notice or deleting one, and read it back to check what the app wrote. Pushes
 * go through an HTTP POST to the server's push endpoint. The shadowed `NotificationManager` then
 * shows whether a push became a system notification.
 */
package com.obdetix.service.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.me.support.R;
import com.me.support.testing.StartSupport;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.message.ProjectNotificationActivity;
import com.obdetix.service.activity.message.SystemNotificationActivity;
import com.obdetix.service.activity.message.WorkNotificationActivity;
import com.obdetix.service.activity.mine.SettingActivity;
import com.obdetix.service.activity.other.ArticleActivity;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairTabActivity;
import com.obdetix.service.activity.work.errorHistory.ErrorHistoryInfoActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceLiftInfoActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceModuleListActivity;
import com.obdetix.service.activity.work.myProject.FirstSiteInspectionActivity;
import com.obdetix.service.activity.work.paymentManagement.PaymentManagementActivity;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.entity.ErrorHistoryBean;
import com.obdetix.service.entity.MaintenanceTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

/**
 * Messages, notifications and push, from the login screen as team leader 13800000001
 * (seed: the start's notices and stubs/server/seed/messages.json: 11 system notices for him, all
 * unread; a fault, an inspection and a project notice).
 */
public class MessagesTest extends StartSupport {

    /**
     * Account id that the server keys readers, push tokens and push targets by. `readBy`,
     * `pushTokens.accountId` and the `send` body all compare against this id, not the phone number
     * used to sign in.
     */
    private static final String USER = "1427386550912000001";

    // -- jobs

    @Test
    public void messagesTabShowsUnreadCountsAndOpeningANoticeMarksItRead() {
        MainActivity main = signIn();
        RecyclerView groups = main.messageTab.findViewById(R.id.recyclerView);
        // The tests open four groups by label: 系统通知, 工作通知, 工程通知 and 公司通知. Every test waits for
        // this count first, because until then `row` has nothing to find.
        waitFor(() -> count(groups) == 4);
        // The badge text "11" is the seeded unread count of system notices.
        assertEquals("11", badge(groups, "系统通知"));

        click(row(groups, "系统通知").findViewById(R.id.topLayout));
        SystemNotificationActivity list = open(SystemNotificationActivity.class);
        RecyclerView notices = list.findViewById(R.id.recyclerView);
        // Only 10 of the 11 seeded notices show, because the list loads a page of ten first (see
        // the paging test).
        waitFor(() -> count(notices) == 10);
        click(at(notices, 0).findViewById(R.id.content));
        // The tap is followed by a wait until the server records this account as a reader of
        // notice 5002. Only then is the started article checked.
        waitFor(() -> readBy("5002"));
        ArticleActivity article = open(ArticleActivity.class);
        assertEquals("新版本已发布", text(article, R.id.titleContent));
    }

    @Test
    public void workNotificationsOpenTheirTasksForTheirStaffOnly() {
        MainActivity main = signIn();
        RecyclerView groups = main.messageTab.findViewById(R.id.recyclerView);
        waitFor(() -> count(groups) == 4);
        click(row(groups, "工作通知").findViewById(R.id.topLayout));
        WorkNotificationActivity work = open(WorkNotificationActivity.class);

        // maintenance 300001, not started: its lift's information
        click(first(work, 0).findViewById(R.id.content));
        // `next` yields the intent the tap started. The task travels as a serialized extra under
        // "task", so its id identifies the row tapped.
        assertEquals("300001", ((MaintenanceTask) next(MaintenanceLiftInfoActivity.class).getSerializableExtra("task")).getId());
        // the repair 800001 has no staff yet: the leader may not open it
        click(first(work, 1).findViewById(R.id.content));
        // The repair has no staff, so the tap yields only the permission toast and no screen. It
        // is compared with the string resource so the check does not depend on the locale.
        waitFor(() -> work.getString(R.string.NoPermissionToCheckingTask).equals(toast(work)));
        // once he is on its staff, the repair (not taken yet) opens its tabs
        server.store.byId("urgentrepairs", "800001").getAsJsonArray("staffIds").add("3001");
        click(first(work, 1).findViewById(R.id.content));
        assertEquals("800001", ((EmergencyRepairRecordInfo) next(EmergencyRepairTabActivity.class).getSerializableExtra("EmergencyRepairRecordInfo")).getId());
        // a fault opens its history entry
        click(first(work, 2).findViewById(R.id.content));
        // Tab index 2 holds faults; the extra "data" is the fault record, checked by its code.
        assertEquals("E24", ((ErrorHistoryBean) next(ErrorHistoryInfoActivity.class).getSerializableExtra("data")).getErrorCode());
        // the annual check 400002, checking under way: its modules
        click(first(work, 3).findViewById(R.id.content));
        // Tab 3 opens the module list with `isAnnuallyCheck` set. The default false makes a
        // missing extra fail.
        assertTrue(next(MaintenanceModuleListActivity.class).getBooleanExtra("isAnnuallyCheck", false));
    }

    @Test
    public void projectNotificationOpensTheFormOfItsInstallStep() {
        MainActivity main = signIn();
        RecyclerView groups = main.messageTab.findViewById(R.id.recyclerView);
        waitFor(() -> count(groups) == 4);
        click(row(groups, "工程通知").findViewById(R.id.topLayout));
        ProjectNotificationActivity project = open(ProjectNotificationActivity.class);
        RecyclerView rows = project.findViewById(R.id.recyclerView);
        waitFor(() -> count(rows) == 1);
        click(at(rows, 0).findViewById(R.id.content));
        Intent opened = next(FirstSiteInspectionActivity.class);
        // The installation id arrives as the string extra `extra_installationId`.
        assertEquals("9901", opened.getStringExtra("extra_installationId"));
    }

    @Test
    public void pushAfterLoginReachesTheScreenOrBecomesANotificationThatOpensItsPage() throws Exception {
        MainActivity main = signIn();
        // Token registration runs after login and finishes later, so the test waits until a row
        // for this account appears.
        waitFor(() -> !server.store.where("pushTokens", t -> t.get("accountId").getAsString().equals(USER)).isEmpty());
        // Compares with row 0 of the whole table, so the table must hold this device's token
        // alone.
        assertEquals(XGPushConfig.getToken(app), server.store.table("pushTokens").get(0).get("id").getAsString());

        // a new notice and a "message" push: the messages tab on screen reloads its counts
        RecyclerView groups = main.messageTab.findViewById(R.id.recyclerView);
        waitFor(() -> count(groups) == 4);
        // Waits a second so the reload that the push triggers is not swallowed by the tab's
        // one-second guard.
        settle();
        // Inserted with an empty `readBy`, so the unread system count the tab reloads goes from 11
        // to 12.
        server.store.insert("notices", JsonParser.parseString("{\"type\":1,\"tableFlag\":1,\"title\":\"新通知\","
                + "\"content\":\"\",\"pictures\":\"\",\"createddate\":\"2024-06-22 08:00:00\",\"entityJson\":\"\",\"readBy\":[]}").getAsJsonObject());
        // `messageType` "message" makes the app reload counts on screen rather than post a
        // notification.
        send("新消息", "您有一条新消息", "{\"messageType\":\"message\",\"optType\":\"message\"}");
        waitFor(() -> "12".equals(badge(groups, "系统通知")));

        // an installation notice: a system notification whose tap opens the step's form
        send("首次现场勘查", "独墅湖科教园3号楼待勘查", "{\"messageType\":\"notice\",\"optType\":\"installation\","
                + "\"data\":\"{\\\"redirectStep\\\":30,\\\"id\\\":\\\"9901\\\"}\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification means the installation push was posted rather than handled in
        // the foreground.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals("首次现场勘查", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
        // Sending the notification's `contentIntent` stands for the user tapping it.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        next(FirstSiteInspectionActivity.class);

        // a fault: its notification opens the fault as the fault list gives it
        send("电梯故障", "SZ-JJ-0102 平层位置异常", "{\"messageType\":\"notice\",\"optType\":\"fault\",\"data\":\"9702\"}");
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 2);
        // Index 1 is the fault's notification, since the installation one from above is still
        // listed first.
        shadowOf(nm).getAllNotifications().get(1).contentIntent.send();
        ErrorHistoryBean fault = (ErrorHistoryBean) next(ErrorHistoryInfoActivity.class).getSerializableExtra("data");
        // Joins code, content and lift number so one assertion checks that the fault was loaded
        // with all three fields.
        assertEquals("E30 平层位置异常 SZ-JJ-0102", fault.getErrorCode() + " " + fault.getErrorContent() + " " + fault.getLiftNumber());
    }

    // -- rules and error paths

    @Test
    public void noticeListPagesByTenAndStopsAfterAShortPage() {
        MainActivity main = signIn();
        RecyclerView groups = main.messageTab.findViewById(R.id.recyclerView);
        waitFor(() -> count(groups) == 4);
        click(row(groups, "系统通知").findViewById(R.id.topLayout));
        SystemNotificationActivity list = open(SystemNotificationActivity.class);
        RecyclerView notices = list.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        waitFor(() -> notices.getAdapter().getItemCount() == 10);
        // Scrolls to the tenth row so the list sits at its end before the drag that asks for the
        // next page.
        notices.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(refresh);
        // The second page brings a single notice, giving 10 + 1 = 11 rows. A page shorter than ten
        // ends paging.
        waitFor(() -> notices.getAdapter().getItemCount() == 11);
        // Checks the private `enableLoadMore` flag by reflection, since a disabled footer shows
        // nothing to assert on.
        assertFalse(ReflectionHelpers.<Boolean>getField(refresh, "enableLoadMore"));

        // the payment notice (type 4) shows its details and opens payment management
        notices.scrollToPosition(10);
        // The eleventh row may not be bound until scrolled into view, hence the wait for it by
        // title.
        waitFor(() -> row(notices, "维保合同分期款待收") != null);
        // The payment notice (type 4) shows its `detailForm` block.
        assertEquals(View.VISIBLE, row(notices, "维保合同分期款待收").findViewById(R.id.detailForm).getVisibility());
        click(row(notices, "维保合同分期款待收").findViewById(R.id.content));
        next(PaymentManagementActivity.class);
    }

    @Test
    public void readAllClearsTheBadgesAndTheSearchBarOpensMessageSearch() {
        MainActivity main = signIn();
        RecyclerView groups = main.messageTab.findViewById(R.id.recyclerView);
        waitFor(() -> count(groups) == 4);
        settle();
        // The right action bar icon of the Messages tab asks to mark everything read through a
        // confirm dialog.
        click(main.messageTab.findViewById(R.id.iv_right_action_bar));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Finds the confirm button by its label text within the dialog's decor view.
        click(find(dialog.getWindow().getDecorView(), main.getString(R.string.Confirm)));
        // `badge` returns null for a hidden badge, so both groups must show no count.
        waitFor(() -> badge(groups, "系统通知") == null && badge(groups, "工作通知") == null);
        // Notice 5101 stands for the notices that read-all marks: its `readBy` must now hold the
        // account id.
        assertTrue(server.store.byId("notices", "5101").getAsJsonArray("readBy").toString().contains(USER));

        click(main.messageTab.findViewById(R.id.searchBar));
        Intent search = next(SearchActivity.class);
        // The search is opened with the message type. The default -1 makes a missing extra fail.
        assertEquals(SearchActivity.SEARCH_MESSAGE, search.getIntExtra("type", -1));
    }

    @Test
    public void aFailedReadKeepsTheNoticeUnreadAndLogoutStopsPush() throws Exception {
        MainActivity main = signIn();
        waitFor(() -> !server.store.table("pushTokens").isEmpty());
        RecyclerView groups = main.messageTab.findViewById(R.id.recyclerView);
        waitFor(() -> count(groups) == 4);
        click(row(groups, "公司通知").findViewById(R.id.topLayout));
        Activity company = open(com.obdetix.service.activity.message.CompanyNotificationActivity.class);
        RecyclerView rows = company.findViewById(R.id.recyclerView);
        waitFor(() -> count(rows) == 1);
        // Deleting notice 5005 before the tap makes the app's read request for it fail on the
        // server.
        server.store.delete("notices", "5005");
        // The title view is captured before the click so that the same view is checked after the
        // failed request.
        TextView title = at(rows, 0).findViewById(R.id.title);
        click(at(rows, 0).findViewById(R.id.content));
        // Gives the read request half a second; there is no state change to wait for when it
        // fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The left compound drawable is the unread marker; it must still be present.
        assertNotNull("still marked unread", title.getCompoundDrawables()[0]);

        // signing out in the settings
        tab(main, "MINE_TAB");
        click(main.mineTab.findViewById(R.id.setting));
        click(open(SettingActivity.class).findViewById(R.id.btn_logout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        // Logout clears the push token; waiting on it makes sure push is off before sending.
        waitFor(() -> XGPushConfig.getToken(app) == null);
        send("不该收到", "已退出登录", "{\"messageType\":\"message\",\"optType\":\"message\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The one push this test sent after logout must be the only entry in `pushQueue`.
        assertEquals(1, server.store.table("pushQueue").size());
    }

    // -- helpers

    /** Signs in through the login page and shows the main screen's Messages tab. */
    private MainActivity signIn() {
        // `PHONE` and `PASSWORD` are the team leader's login from the base class.
        MainActivity main = signIn(PHONE, PASSWORD);
        tab(main, "MESSAGE_TAB");
        return main;
    }

    /** Drags the list up past the footer, as a finger at its end does. */
    private static void pullUp(View layout) {
        // Every event is built with the same down time and event time `t`.
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 pixels above the bottom edge, in the middle of the width. With a
        // height of 800, y is 790, then 750 and 190 after the moves.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10f;
        // Each pair is {action, y offset}. The action is held as a float and cast back, so the
        // small move comes before the long one.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -40}, {MotionEvent.ACTION_MOVE, -600}, {MotionEvent.ACTION_UP, -600}}) {
            // Meta state 0: no modifier keys.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], x, y + e[1], 0));
        }
        // Runs the queued main-thread work, so the load the release triggers starts before the
        // caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first row of the work notifications' tab, once the tab has loaded. */
    private static View first(WorkNotificationActivity work, int tab) {
        ((ViewPager) work.findViewById(R.id.viewPager)).setCurrentItem(tab);
        // Reads the screen's private `pages` list by reflection. It holds one list per tab,
        // indexed as in the pager.
        RecyclerView rows = (RecyclerView) ReflectionHelpers.<List<View>>getField(work, "pages").get(tab);
        // A tab's rows load after it is selected, so the first row is taken only once there is
        // one.
        waitFor(() -> count(rows) > 0);
        return at(rows, 0);
    }

    /** The Messages tab takes no new refresh until a second after the last one ended. */
    private static void settle() {
        // Advances the main looper's clock by a full second and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The group's unread badge as shown, or null while it is hidden. */
    private static String badge(RecyclerView groups, String group) {
        // Looks up the group's row by its label; a missing group gives a `NullPointerException`
        // here.
        TextView badge = row(groups, group).findViewById(R.id.messageBadge);
        // Visibility decides the result, so a badge hidden with stale text still counts as null.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    private boolean readBy(String noticeId) {
        // Searches the array's JSON text for the id, so any element containing it counts as read.
        return server.store.byId("notices", noticeId).getAsJsonArray("readBy").toString().contains(USER);
    }

    /** Queues a push for the user's registered tokens on the stand-in server. */
    private static void send(String title, String content, String customContent) throws Exception {
        JsonObject body = new JsonObject();
        // The push is addressed by account id, the same id the tokens are stored under.
        body.addProperty("accountId", USER);
        body.addProperty("title", title);
        body.addProperty("content", content);
        body.addProperty("customContent", customContent);
        // Posts to the push-send path under the server's base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/pms-api/app/tencent/push/send").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // try-with-resources closes the request body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The `\A` delimiter makes `next` return the whole body, which must report code 200.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"code\":200"));
    }
}
