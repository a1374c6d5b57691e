package com.obdetix.service.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.helper.CityHelper;
import com.me.support.helper.UserHelper;
import com.me.support.testing.StartSupport;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.BannerView;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.login.LoginActivity;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.tab.ContactBookTab;
import com.obdetix.service.activity.tab.WorksTab;
import com.obdetix.service.activity.work.maintenance.DailyMaintenanceActivity;
import com.obdetix.service.widget.WaveSideBarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen after login: the user's info, the tabs, the Works tab's grid, banner
 * and statistics (its installation steps: ProjectListsTest), and the contact book. Seed: 13800000001
 * is the leader of the maintenance team 2001 of company 1001.
 */
public class MainScreenTest extends StartSupport {

    @Test
    public void theMainScreenLoadsTheUserAndSwitchesTabs() {
        MainActivity main = signIn(PHONE, PASSWORD);
        // The user's team, roles and company load after the sign-in, so wait for them first.
        waitFor(() -> UserHelper.getUserWorkTeam().equals("园区维保一组"));
        assertEquals("维保组长,维保工", UserHelper.getRoleNames());
        assertEquals("苏州恒安电梯工程有限公司", UserHelper.getUserCompanyName());
        assertTrue(UserHelper.hasOperationCertificate() && UserHelper.hasQualityInspection());

        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals("WORKS_TAB", tabs.getCurrentTabTag());
        tab(main, "MINE_TAB");
        assertEquals("MINE_TAB", tabs.getCurrentTabTag());
        waitFor(() -> "王建国".equals(text(main.mineTab, R.id.userNameTxt)));
        assertEquals("苏州恒安电梯工程有限公司", text(main.mineTab, R.id.companyName));

        // signed out meanwhile: the next time the screen shows, it goes back to the login page
        UserHelper.userSignOut();
        // Pausing and then resuming makes the screen check the sign-in again.
        mainScreen.pause().resume();
        // hideSplash makes the login page open without its splash.
        assertTrue(next(LoginActivity.class).hasExtra("hideSplash"));
    }

    @Test
    public void theWorksTabShowsTheMenusOfTheRolesTheBannerAndTheJobStatistics() {
        MainActivity main = signIn(PHONE, PASSWORD);
        WorksTab works = main.worksTab;
        ViewGroup grid = works.findViewById(R.id.entryGridContainer);
        // The grid is built only after the menus arrive.
        waitFor(() -> grid.getChildCount() > 0);
        List<String> entries = texts(grid);
        assertTrue(entries.containsAll(Arrays.asList("日常作业", "电梯台账", "创建保养工单", "辅助工具", "运行监控")));
        // hidden, or for other roles
        assertFalse(entries.contains("配件商城") || entries.contains("安装管理") || entries.contains("数据采集器"));

        BannerView banner = works.findViewById(R.id.bannerView);
        // the bundled banner also has three pictures: wait for the fetched one
        waitFor(() -> SystemUtils.getPreferenceString("banner_data").contains("安全生产月"));
        assertEquals(3, banner.getItemCount());

        View notMaintained = works.findViewById(R.id.NotMaintained);
        // The first child of each statistic shows its count.
        waitFor(() -> "4".equals(((TextView) ((ViewGroup) notMaintained).getChildAt(0)).getText().toString()));
        assertTrue(shown((View) notMaintained.getParent()));
        assertEquals("1", ((TextView) ((ViewGroup) works.findViewById(R.id.MaintenanceOverdued)).getChildAt(0)).getText().toString());
    }

    @Test
    public void theWorksGridStillOpensScreensAfterTheLedgerFoundNoCities() {
        // Empties the city table before sign-in, so the city tree the main screen fetches is
        // empty.
        for (JsonObject city : server.store.table("cities")) {
            server.store.delete("cities", city.get("id").getAsString());
        }
        WorksTab works = signIn(PHONE, PASSWORD).worksTab;
        // the main screen has fetched the city tree, empty
        waitFor(() -> !CityHelper.checkCityDB());
        View ledger = works.findViewById(R.id.entryGridContainer).findViewWithTag("DailyWork-ElevatorManagement");
        click(ledger);
        // The ledger must end its loading frame even with no cities.
        waitFor(() -> !works.isShowingLoadingFrame());
        fromWorks("DailyWork-DailyMaintenance", DailyMaintenanceActivity.class);
    }

    @Test
    public void theContactBookListsTheCompanysStaffByInitialAndCallsThem() {
        MainActivity main = signIn(PHONE, PASSWORD);
        tab(main, "CONTACT_TAB");
        ContactBookTab contacts = main.contactTab;
        RecyclerView list = contacts.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // the user himself is left out; 陈静, 李明, 欧阳峰, 张伟 and 赵磊 under their initials
        WaveSideBarView bar = contacts.findViewById(R.id.sideBar);
        assertEquals(Arrays.asList("C", "L", "O", "Z"), bar.getLetters());
        // Four letter titles and five names.
        assertEquals(4 + 5, list.getAdapter().getItemCount());
        // touching Z on the letter bar scrolls the list to its group: the titles and names of C, L and O come first
        long t = SystemClock.uptimeMillis();
        // 7/8 of the height is the middle of the last of four equal bands, and Z is the fourth
        // letter.
        float z = bar.getHeight() * 7 / 8f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, z, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, z, 0));
        // Runs the queued scroll before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Six rows come before Z: the titles C, L and O, each followed by one name.
        assertEquals(6, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("Z", ((TextView) list.getChildAt(0)).getText().toString());

        click(contacts.findViewById(R.id.searchBar));
        SearchActivity search = open(SearchActivity.class);
        // Type 0 is the contact search.
        assertEquals(0, search.getIntent().getIntExtra("type", -1));
        // by pinyin initials: 欧阳峰
        pause(300);
        type(search.findViewById(R.id.searchEditText), "oy");
        RecyclerView found = search.findViewById(R.id.recyclerView);
        waitFor(() -> count(found) == 1);
        assertEquals("欧阳峰", text(at(found, 0).findViewById(R.id.name)));

        // 李明: the phone permission is asked for first, then the number is offered
        View row = row(list, "李明");
        click(row.findViewById(R.id.call));
        // 1028 is the request code the contact book uses for the phone permission.
        assertEquals(1028, shadowOf(contacts).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // A second tap, now that the permission is granted, shows the number dialog.
        click(row.findViewById(R.id.call));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // 李明's number in the seed data.
        assertEquals("tel:13800000002", call.getDataString());
    }
}
