/*
 * Drives the search screen from several entry points and checks the rules it shares across them:
 * keyword history kept per category, matching by name or by initials with the match coloured, the
 * inert row for no match, the toast when a request fails, dropping replies that arrive too late,
 * and the period filter's date range. Each test opens a screen, taps its search bar and types
 * through the base class, which pauses before typing so the box is listening. Timing rests on
 * pause, waitFor and waitUntil, and on running the main looper one task at a time.
 * liftSearchUnderWay leaves a lift search with its request sent but not yet answered.
 */
package com.obdetix.service.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.db.SearchHistory;
import com.me.support.helper.SearchHistoryHelper;
import com.obdetix.service.activity.mine.ClassInfoActivity;
import com.obdetix.service.activity.other.PeriodFilterActivity;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.bindDevice.DeviceListActivity;
import com.obdetix.service.activity.work.createEmergencyRepair.SelectElevatorActivity;
import com.obdetix.service.activity.work.errorHistory.ErrorHistoryActivity;
import com.obdetix.service.activity.work.liftManagement.LiftManageActivity;
import com.obdetix.service.activity.work.maintenance.DailyMaintenanceActivity;
import com.obdetix.service.activity.work.maintenance.UnsignListActivity;
import com.obdetix.service.activity.work.sendInstall.SendInstallTaskListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The rules the search jobs rest on: history, matching, empty and failed searches, the period filter. */
public class SearchRulesTest extends SearchTestBase {

    @Test
    public void theHistoryKeepsEachKeywordOnceTheLatestTenOfEachKind() throws Exception {
        // The 2 ms sleep keeps the add times of the twelve keywords apart, so their order by
        // recency can be asserted.
        for (int i = 1; i <= 12; i++) {
            SearchHistoryHelper.addHistory("6", "电梯" + i);
            Thread.sleep(2);
        }
        // Adding a keyword that is already there moves it to the front without duplicating it.
        SearchHistoryHelper.addHistory("6", "电梯3");
        // A blank keyword is added but does not appear in the expected list.
        SearchHistoryHelper.addHistory("6", "  ");
        // A second category, used to show that clearing category "6" leaves it alone.
        SearchHistoryHelper.addHistory("13", "星湖");
        List<String> lifts = new ArrayList<>();
        for (SearchHistory history : SearchHistoryHelper.getHistory("6", 10)) {
            lifts.add(history.getValue());
        }
        // Newest first: 电梯3 was added last, then 电梯12 down to 电梯4. 电梯1 and 电梯2 fall past the limit
        // of ten, and the blank entry is not kept.
        assertEquals("[电梯3, 电梯12, 电梯11, 电梯10, 电梯9, 电梯8, 电梯7, 电梯6, 电梯5, 电梯4]", lifts.toString());

        SearchHistoryHelper.clearHistoryCategory("6");
        assertTrue(SearchHistoryHelper.getHistory("6", 10).isEmpty());
        assertEquals("星湖", SearchHistoryHelper.getHistory("13", 10).get(0).getValue());
    }

    @Test
    public void membersAreFoundByNameOrInitialsInTheListShown() {
        // the workers offered for the spot checks' dispatch of a contract
        SendInstallTaskListActivity contracts = fromWorks(MANAGER, "InstallManage-DebugInspection", SendInstallTaskListActivity.class);
        // A long press on the first contract opens a dialog, and its positive button leads on to
        // the team screen.
        RecyclerView rows = contracts.findViewById(R.id.recyclerView);
        waitFor(() -> count(rows) > 0);
        at(rows, 0).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        ClassInfoActivity team = open(ClassInfoActivity.class);
        // Waits until all six members are loaded, so the search has the full list to match
        // against.
        waitFor(() -> count(team.findViewById(R.id.recyclerView)) == 6);
        click(team.findViewById(R.id.searchBar));
        SearchActivity search = open(SearchActivity.class);
        // the initials of 张伟
        search(search, "zw");
        pause(500);
        RecyclerView list = results(search);
        assertEquals(1, count(list));
        TextView name = at(list, 0).findViewById(R.id.name);
        assertEquals("张伟", text(name));
        // The first colour span found over characters 0 to 2 ends at 2, so both characters matched
        // by "zw" are highlighted.
        assertEquals(2, ((Spanned) name.getText()).getSpanEnd(((Spanned) name.getText()).getSpans(0, 2, ForegroundColorSpan.class)[0]));
        // the person only sees who it is
        click(at(list, 0).findViewById(R.id.topLayout));
        assertEquals("张伟", toast(search));

        // A single character matches in the middle of a name, not only at its start.
        type(search, "明");
        pause(500);
        assertEquals("李明", text(at(list, 0).findViewById(R.id.name)));
        type(search, "王五");
        pause(500);
        // With no match, the list holds one row, and that row's second child carries the
        // empty-result text.
        assertEquals(search.getString(R.string.EmptySearchResult), text(((ViewGroup) at(list, 0)).getChildAt(1)));
    }

    @Test
    public void nothingFoundShowsAnInertRowAndAFailedSearchItsReason() throws Exception {
        DeviceListActivity devices = fromWorks("SupportTools-BindingDevice", DeviceListActivity.class);
        click(devices.findViewById(R.id.searchBar));
        SearchActivity search = open(SearchActivity.class);
        // "0009" matches no device, so the list ends up with exactly one row, the empty row.
        search(search, "0009");
        RecyclerView list = results(search);
        waitFor(() -> count(list) == 1);
        TextView empty = (TextView) ((ViewGroup) at(list, 0)).getChildAt(1);
        assertEquals(search.getString(R.string.EmptySearchResult), text(empty));
        // The empty row's text view is disabled, so tapping it does nothing.
        assertFalse(empty.isEnabled());

        // signed out meanwhile
        server.store.reset();
        // With the session gone, this request fails. A toast gives the reason, and the list is
        // emptied to zero rows rather than showing the empty row.
        type(search, "0001");
        // The toast view does not exist until a toast has been shown, so it is checked for null
        // before its text is read.
        waitFor(() -> search.findViewById(R.id.toastText) != null && !toast(search).isEmpty());
        assertEquals(0, count(list));
    }

    @Test
    public void aLateReplyForAClearedBoxIsDroppedAndTheSearchKeyDoesNotWait() {
        // the search starts after the pause, and the box is cleared before its reply is read
        SearchActivity search = liftSearchUnderWay("星湖");
        View searching = search.findViewById(R.id.searchingIcon);
        // The box is cleared while the 星湖 request is still in flight.
        type(search, "");
        RecyclerView list = results(search);
        // Once the searching icon hides, the reply has been handled, and it must have added
        // nothing because the box is now empty.
        waitUntil(() -> searching.getVisibility() == View.GONE);
        assertEquals(0, count(list));

        // the keyboard's search key asks at once
        EditText box = search.findViewById(R.id.searchEditText);
        type(search, "金鸡湖");
        // The IME search action starts the search at once, without the typing pause. The test then
        // waits for its single row with no pause of its own.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> count(list) == 1);
    }

    @Test
    public void aReplyForTheKeywordBeforeIsDroppedOnceTheNextSearchStarts() {
        SearchActivity search = liftSearchUnderWay("星湖");
        // more is typed, and the next search starts before the first one's reply comes in
        ((EditText) search.findViewById(R.id.searchEditText)).setText("金鸡湖");
        // Moving the clock 500 ms ahead passes the typing pause, so the 金鸡湖 search is sent.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        RecyclerView list = results(search);
        waitUntil(() -> count(list) > 0);
        // Exactly one row appears, so the earlier keyword's reply was not added to the later
        // one's.
        assertEquals(1, count(list));
    }

    @Test
    public void withoutACompanyTheLiftPickerFindsBuildingsAndHandsTheBuildingBack() {
        // the batch signing's filter
        UnsignListActivity unsigned = open(UnsignListActivity.class, next(fromWorks("DailyWork-DailyMaintenance", DailyMaintenanceActivity.class), R.id.iv_right_action_bar));
        SelectElevatorActivity picker = open(SelectElevatorActivity.class, next(unsigned, R.id.btn_right_action_bar));
        click(picker.findViewById(R.id.searchBar));
        SearchActivity search = open(SearchActivity.class);
        // "湖" matches two buildings, and the second row is the one picked.
        search(search, "湖");
        RecyclerView list = results(search);
        waitFor(() -> count(list) == 2);
        assertEquals("金鸡湖大厦", text(at(list, 1)));

        click(at(list, 1));
        // The search screen's result goes back to the picker. The picker then finishes with the
        // building's id and name as extras.
        returnResult(search, picker);
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("6002", picked.getStringExtra("buildAreaID"));
        assertEquals("金鸡湖大厦", picked.getStringExtra("buildArea"));
    }

    @Test
    public void thePeriodFilterKeepsTheRangeInOrder() {
        PeriodFilterActivity filter = open(PeriodFilterActivity.class,
                next(fromWorks("SupportTools-ErrorHistory", ErrorHistoryActivity.class), R.id.filter_iv));
        TextView start = filter.findViewById(R.id.text_startDate), end = filter.findViewById(R.id.text_endDate);
        // a start picked after the end becomes the end
        SearchJobsTest.pickDate(filter, R.id.endDate, 2024, 6, 10);
        SearchJobsTest.pickDate(filter, R.id.startDate, 2024, 7, 1);
        // Picking a start later than the end set the start equal to the end, 2024-06-10.
        assertEquals("2024-06-10", text(start));

        // the last week up to today; tapped again, no range
        View week = (View) find(filter.findViewById(R.id.filterLayout), filter.getString(R.string.RecentlyWeek)).getParent();
        click(week);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The start is now minus 7 × 24 × 3600 × 1000 = 604,800,000 ms, formatted with the same
        // pattern as the screen uses.
        assertEquals(day.format(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000)), text(start));
        assertEquals(day.format(new Date()), text(end));
        click(week);
        assertEquals("", text(start) + text(end));

        // The week is selected again, then reset clears it. Confirm therefore returns an empty
        // startDate and no companyId extra.
        click(week);
        click(filter.findViewById(R.id.btn_reset));
        click(filter.findViewById(R.id.btn_confirm));
        assertEquals("", shadowOf(filter).getResultIntent().getStringExtra("startDate"));
        assertFalse(shadowOf(filter).getResultIntent().hasExtra("companyId"));
    }

    /** The screen the tap on the view of the screen starts. */
    private static Intent next(Activity screen, int view) {
        click(screen.findViewById(view));
        return next();
    }

    /** The lift search of the Works grid, its search for the keyword sent and not answered yet. */
    private SearchActivity liftSearchUnderWay(String keyword) {
        LiftManageActivity lifts = fromWorks("DailyWork-ElevatorManagement", LiftManageActivity.class);
        click(lifts.findViewById(R.id.textArea_search));
        SearchActivity search = open(SearchActivity.class);
        search(search, keyword);
        // Together with the 300 ms pause in search(), this extra pause lets the typing delay run
        // out so the request is sent.
        pause(450);
        View searching = search.findViewById(R.id.searchingIcon);
        // Runs main-looper tasks one at a time, at most 200, and stops as soon as the searching
        // icon shows. This leaves the reply unread for the caller.
        for (int i = 0; i < 200 && searching.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Fails here if the search never started within those tasks.
        assertEquals(View.VISIBLE, searching.getVisibility());
        return search;
    }
}
