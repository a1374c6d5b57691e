/*
 * Runs each job of the shared search screen from the list screen that opens it. A test signs in
 * through `fromWorks`, with the manager where a job needs that account, then taps the list's
 * search control, types a keyword and waits for an exact number of result rows. The found row is
 * then acted on, and the outcome is read from the started intent, the search's result code, a
 * toast or the server's store. Answers from the screens that search starts are fed back with
 * `returnResult` or the shadow's `receiveResult`, and `pause` advances time for delays the screens
 * wait out.
 */
package com.obdetix.service.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.helper.SearchHistoryHelper;
import com.me.support.widget.MyFloatLayout;
import com.me.support.widget.WheelView;
import com.obdetix.service.activity.other.PeriodFilterActivity;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.other.SuccessActivity;
import com.obdetix.service.activity.mine.ClassInfoActivity;
import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.activity.work.accessory.AccessoryMallActivity;
import com.obdetix.service.activity.work.bindDevice.BindDeviceActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairDetailsActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairTabActivity;
import com.obdetix.service.activity.work.errorHistory.ErrorHistoryActivity;
import com.obdetix.service.activity.work.bindDevice.DeviceListActivity;
import com.obdetix.service.activity.work.liftManagement.LiftInfoActivity;
import com.obdetix.service.activity.work.liftManagement.LiftManageActivity;
import com.obdetix.service.activity.work.myProject.ContractListActivity;
import com.obdetix.service.activity.work.myProject.TransferManagementActivity;
import com.obdetix.service.activity.work.paymentManagement.PaymentManagementActivity;
import com.obdetix.service.activity.work.sendInstall.SendInstallTaskListActivity;
import com.obdetix.service.activity.work.videoMonitor.SipTalkBackActivity;
import com.obdetix.service.activity.work.videoMonitor.VideoMonitorListActivity;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.AccessoryHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import service.TalkBackService;

/**
 * The search screen's jobs, each through the screen that opens it with its type. The tests start
 * from those list screens once signed in (the Works grid opens them).
 */
public class SearchJobsTest extends SearchTestBase {

    @Test
    public void typingSearchesAfterThePauseHighlightsTheKeywordAndKeepsTheHistory() throws Exception {
        LiftManageActivity lifts = fromWorks("DailyWork-ElevatorManagement", LiftManageActivity.class);
        click(lifts.findViewById(R.id.textArea_search));
        SearchActivity search = open(SearchActivity.class);
        // Only types the keyword; the request is not sent at once, as the next check shows.
        search(search, "星湖");
        RecyclerView list = results(search);
        // nothing is asked while the person may still be typing
        pause(400);
        // After 400 ms no result rows exist yet, so the request waits for typing to pause; the
        // results come later.
        assertEquals(0, count(list));
        waitFor(() -> count(list) == 2);
        TextView first = (TextView) at(list, 0);
        assertEquals("星湖花园 - 1号楼 - 1号楼1号梯 - SZ-XH-0101", text(first));
        Spanned shown = (Spanned) first.getText();
        // Takes the first colour span of the row text.
        ForegroundColorSpan span = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, shown.getSpanStart(span));
        // It covers characters 0 to 2, exactly the keyword "星湖" at the start of "星湖花园…".
        assertEquals(2, shown.getSpanEnd(span));

        // the lift management list opens the lift's page
        click(first);
        Intent info = next(LiftInfoActivity.class);
        // The lift travels as a JSON string extra "data"; its `deviceno` identifies the row.
        assertEquals("SZ-XH-0101", new JSONObject(info.getStringExtra("data")).getString("deviceno"));

        // the next search of lifts offers the keyword again, and clears the history when asked
        search.onBackPressed();
        click(lifts.findViewById(R.id.textArea_search));
        SearchActivity again = open(SearchActivity.class);
        // Gives the history frame time to fill before checking it is shown.
        pause(300);
        MyFloatLayout history = again.findViewById(R.id.searchHistoryFrame);
        assertTrue(history.isShown());
        // The tap goes to the text's parent, the chip itself.
        click((View) find(history, "星湖").getParent());
        // Tapping a history entry puts its keyword in the box.
        assertEquals("星湖", text(again.findViewById(R.id.searchEditText)));
        waitFor(() -> count(results(again)) == 2);

        // Emptying the box brings the history back after the pause below.
        type(again, "");
        pause(600);
        assertTrue(history.isShown());
        // The chip labelled "丨x丨" clears the history; the frame hides once it is empty.
        click((View) find(history, "丨x丨").getParent());
        assertFalse(history.isShown());
        // The helper's history under key "6", read with a limit of 10, is empty too, so the clear
        // reached storage.
        assertTrue(SearchHistoryHelper.getHistory("6", 10).isEmpty());
    }

    @Test
    public void aLiftNumberPickedGoesBackToTheBindingFormAndIsOfferedAgain() {
        DeviceListActivity devices = fromWorks("SupportTools-BindingDevice", DeviceListActivity.class);
        click(devices.findViewById(R.id.add_iv));
        BindDeviceActivity bind = open(BindDeviceActivity.class);
        click(bind.findViewById(R.id.searchLiftNumber));
        SearchActivity search = open(SearchActivity.class);
        search(search, "sz");
        RecyclerView list = results(search);
        // The lowercase keyword "sz" finds the upper-case lift numbers.
        waitFor(() -> count(list) == 3);
        // lifts that hold a terminal already can't be picked
        assertFalse(row(list, "SZ-XH-0101(已绑定)").isEnabled());
        assertFalse(row(list, "SZ-JJ-0102(已绑定)").isEnabled());
        click(row(list, "SZ-XH-0201"));
        // Delivers the search's result to the binding form, which fills in the number.
        returnResult(search, bind);
        assertEquals("SZ-XH-0201", text(bind.findViewById(R.id.text_liftNumber)));

        // the search opened again shows the last keyword's lifts at once
        click(bind.findViewById(R.id.searchLiftNumber));
        SearchActivity again = open(SearchActivity.class);
        assertEquals("sz", text(again.findViewById(R.id.searchEditText)));
        // Counted without waiting: the reopened search shows the last keyword's results at once.
        assertEquals(3, count(results(again)));
    }

    @Test
    public void anEmergencyRepairFoundOpensTheScreenOfItsState() {
        // the team's repairs at the building's lifts, the latest first
        RecyclerView list = repairs("星湖", 6);
        assertEquals("星湖花园", text(at(list, 0).findViewById(R.id.liftBuildingGroupName)));

        // waiting for the signing in: the sign-in page
        click(at(list, 1).findViewById(R.id.content));
        EmergencyRepairRecordInfo repair = (EmergencyRepairRecordInfo) next(SignInActivity.class).getSerializableExtra("EmergencyRepairRecordInfo");
        assertEquals("800003", repair.getId());
        // finished: its details, as finished
        click(at(list, 3).findViewById(R.id.content));
        Intent finished = next(EmergencyRepairDetailsActivity.class);
        // Row 3, repair 800006, is finished and opens the details with `finishedComeIn` set.
        assertTrue(finished.getBooleanExtra("finishedComeIn", false));
        assertEquals("800006", ((EmergencyRepairRecordInfo) finished.getSerializableExtra("EmergencyRepairRecordInfo")).getId());
    }

    @Test
    public void anInstalmentFoundIsConfirmedAsReceived() {
        PaymentManagementActivity payments = fromWorks(MANAGER, "DailyWork-PaymentManagement", PaymentManagementActivity.class);
        click(payments.findViewById(R.id.titleBar).findViewById(R.id.iv_right_action_bar));
        SearchActivity search = open(SearchActivity.class);
        search(search, "星湖");
        RecyclerView list = results(search);
        waitFor(() -> count(list) == 2);
        // the first instalment is received already: no buttons
        assertFalse(at(list, 0).findViewById(R.id.btnFrame).isShown());

        click(at(list, 1).findViewById(R.id.confirm_button));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        // After the confirm the search closes itself and returns RESULT_OK.
        waitFor(search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // In the store, instalment 9102's `receiveStatus` becomes 1.
        assertEquals(1, server.store.byId("contractInstallments", "9102").get("receiveStatus").getAsInt());
    }

    @Test
    public void anAccessoryFoundIsPickedForTheRepair() {
        // the form of the repair under way picks replaced parts in the accessory mall
        click(at(repairs("JX20240619015", 1), 0).findViewById(R.id.content));
        click(open(EmergencyRepairDetailsActivity.class).findViewById(R.id.ReplacePartPLL));
        AccessoryMallActivity mall = open(AccessoryMallActivity.class);
        click(mall.findViewById(R.id.titleBar).findViewById(R.id.iv_right_action_bar));
        SearchActivity search = open(SearchActivity.class);
        search(search, "层门");
        RecyclerView list = results(search);
        waitFor(() -> count(list) == 2);
        View slider = row(list, "层门滑块");
        // The reference price shows with a currency sign and two decimals.
        assertEquals("￥12.50", text(slider.findViewById(R.id.text_referencePrice)));

        click(slider.findViewById(R.id.add));
        // `AccessoryHelper.currentList` is a static list shared with the repair form, so the pick
        // is visible outside the search.
        assertEquals("9202", AccessoryHelper.currentList.get(0).getId());
        assertTrue(slider.findViewById(R.id.add).isSelected());
        // tapped again: put back
        click(slider.findViewById(R.id.add));
        // A second tap removes the part, leaving the list empty.
        assertTrue(AccessoryHelper.currentList.isEmpty());
    }

    @Test
    public void aBoundDeviceFoundIsUnbound() {
        DeviceListActivity devices = fromWorks("SupportTools-BindingDevice", DeviceListActivity.class);
        click(devices.findViewById(R.id.searchBar));
        SearchActivity search = open(SearchActivity.class);
        // by the terminal's IMEI
        search(search, "0002");
        RecyclerView list = results(search);
        waitFor(() -> count(list) == 1);
        View device = at(list, 0);
        assertEquals("SZ-JJ-0102", text(device.findViewById(R.id.text_liftNumber)));

        click(device.findViewById(R.id.unbind));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        waitFor(() -> search.getString(R.string.AlreadyUnbound).equals(toast(search)));
        // After the unbind, the list shows a single placeholder row whose second child carries the
        // empty-result text.
        assertEquals(search.getString(R.string.EmptySearchResult), text(((ViewGroup) at(list, 0)).getChildAt(1)));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The bind row for the lift is gone from the store.
        assertNull(server.store.find("iot_terminal_binds", "deviceno", "SZ-JJ-0102"));
    }

    @Test
    public void aVideoLiftFoundStartsTheTalkBackOnceAllowed() {
        VideoMonitorListActivity lifts = fromWorks("SupportTools-VideoMonitor", VideoMonitorListActivity.class);
        // the talk-back service the main screen starts
        Robolectric.setupService(TalkBackService.class);
        click(lifts.findViewById(R.id.searchBar));
        SearchActivity search = open(SearchActivity.class);
        search(search, "阳光");
        RecyclerView list = results(search);
        waitFor(() -> count(list) == 2);

        // GR0001 calls by the SIP talk-back (it has no camera); storage, camera and microphone first
        click(row(list, "GR0001"));
        // The tap first asks for permissions under request code 1092.
        assertEquals(1092, shadowOf(search).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(search).getLastRequestedPermission().requestedPermissions;
        // Grants the requested permissions to the app, then delivers the result by hand. Zero is
        // `PERMISSION_GRANTED`, one zero per permission asked.
        shadowOf(app).grantPermissions(asked);
        search.onRequestPermissionsResult(1092, asked, new int[]{0, 0, 0});
        Intent talk = next(SipTalkBackActivity.class);
        assertEquals("GR0001", ((VideoElevatorInfo.RecordsBean) talk.getSerializableExtra("elevatorInfo")).getDeviceno());
    }

    @Test
    public void aProjectFoundIsFollowedAndLeft() {
        ContractListActivity projects = fromWorks(MANAGER, "InstallManage-MyProject", ContractListActivity.class);
        click(projects.findViewById(R.id.searchTextArea));
        SearchActivity search = open(SearchActivity.class);
        search(search, "星湖");
        RecyclerView list = results(search);
        waitFor(() -> count(list) == 1);
        assertEquals("AZ2024-0702-02", text(at(list, 0).findViewById(R.id.ContractNumberTV)));

        click(at(list, 0).findViewById(R.id.focusIV));
        // the list that opened the search reloads
        waitFor(() -> shadowOf(search).getResultCode() == Activity.RESULT_OK);
        assertEquals("8002", server.store.table("installFavorites").get(0).get("contractId").getAsString());
        // tapped again: no longer followed
        pause(100);
        click(at(list, 0).findViewById(R.id.focusIV));
        waitFor(() -> server.store.table("installFavorites").isEmpty());
    }

    @Test
    public void aContractFoundIsSentWholeToAWorker() {
        // the spot checks' dispatch
        SendInstallTaskListActivity contracts = fromWorks(MANAGER, "InstallManage-DebugInspection", SendInstallTaskListActivity.class);
        click(contracts.findViewById(R.id.searchBar));
        SearchActivity search = open(SearchActivity.class);
        search(search, "独墅湖");
        RecyclerView list = results(search);
        waitFor(() -> count(list) == 1);
        // The status text counts the lifts: 3 in total, 0 dispatched, 3 left.
        assertEquals("该项目总共3台电梯,0台已派工,剩余3台未派工", text(at(list, 0).findViewById(R.id.ProjectStatusTV)));

        // A long press offers to dispatch the whole contract through a confirm dialog.
        at(list, 0).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        Intent pick = next(ClassInfoActivity.class);
        // The worker picker is opened with `operationType` 4.
        assertEquals(4, pick.getIntExtra("operationType", 0));
        // the worker picker answers with 欧阳峰
        ArrayList<Worker> workers = new ArrayList<>();
        workers.add(new Worker("3006").setName("欧阳峰"));
        // Feeds the picker's answer, the chosen workers under "members", back to the search.
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("members", workers));
        waitFor(() -> "派工成功".equals(toast(search)));
        // All three installations of the contract get the worker as spot-check staff, so the whole
        // contract was sent.
        for (String lift : new String[]{"9001", "9002", "9003"}) {
            assertEquals("3006", server.store.byId("installations", lift).get("spotcheckStaffId").getAsString());
        }
        // The search closes by itself about two seconds after the success toast.
        pause(2000);
        assertTrue(search.isFinishing());
    }

    @Test
    public void aContractFoundMovesToAnotherSubCompany() {
        TransferManagementActivity contracts = fromWorks(MANAGER, "InstallManage-TransferManage", TransferManagementActivity.class);
        click(contracts.findViewById(R.id.searchTextArea));
        SearchActivity search = open(SearchActivity.class);
        search(search, "星湖");
        RecyclerView list = results(search);
        waitFor(() -> count(list) == 1);
        click(at(list, 0).findViewById(R.id.interDistrictTransferTV));
        // the sub-company picker answers with the other company
        shadowOf(search).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("choose_sub_company_result", "1002"));
        waitFor(() -> "转让成功".equals(toast(search)));
        // The contract's `companiesId` now holds the chosen company.
        assertEquals("1002", server.store.byId("installContracts", "8002").get("companiesId").getAsString());
    }

    @Test
    public void thePeriodFilterNarrowsTheFaultList() {
        ErrorHistoryActivity faults = fromWorks("SupportTools-ErrorHistory", ErrorHistoryActivity.class);
        RecyclerView list = faults.findViewById(R.id.recyclerView);
        // Without a filter all three seeded faults show.
        waitFor(() -> count(list) == 3);

        click(faults.findViewById(R.id.filter_iv));
        PeriodFilterActivity filter = open(PeriodFilterActivity.class);
        pickDate(filter, R.id.startDate, 2024, 6, 15);
        pickDate(filter, R.id.endDate, 2024, 6, 20);
        assertEquals("2024-06-15", text(filter.findViewById(R.id.text_startDate)));
        click(filter.findViewById(R.id.btn_confirm));
        // The end date gets 23:59:59, so the whole end day is included: June 20 becomes
        // "2024-06-20 23:59:59".
        assertEquals("2024-06-20 23:59:59", shadowOf(filter).getResultIntent().getStringExtra("endDate"));
        returnResult(filter, faults);
        // the fault of the 19th alone
        waitFor(() -> count(list) == 1);
        assertEquals("SZ-JJ-0102", text(at(list, 0).findViewById(R.id.liftNumber)));

        // its search looks by number or building within the list's period
        click(faults.findViewById(R.id.searchBar));
        SearchActivity search = open(SearchActivity.class);
        EditText box = search.findViewById(R.id.searchEditText);
        // The spinner's first item searches by lift number, as the hint shows.
        assertEquals("电梯工号", box.getHint().toString());
        search(search, "SZ");
        RecyclerView found = results(search);
        // SZ-JJ-0102's fault of the 19th; the one of the 21st and SZ-XH-0101's of the 10th are outside
        waitFor(() -> count(found) == 1);
        assertEquals("SZ-JJ-0102", text(at(found, 0).findViewById(R.id.liftNumber)));

        click(search.findViewById(R.id.spinner));
        ((ListPopupWindow) ReflectionHelpers.getField(search.findViewById(R.id.spinner), "popup")).performItemClick(1);
        assertEquals("楼盘名称", box.getHint().toString());
        type(search, "星湖");
        // "星湖" finds nothing within the period: one row holding the empty-result text.
        waitFor(() -> count(found) == 1 && find(at(found, 0), search.getString(R.string.EmptySearchResult)) != null);
        type(search, "金鸡湖");
        // "金鸡湖" finds the fault of SZ-JJ-0102.
        waitFor(() -> count(found) == 1 && find(at(found, 0), "SZ-JJ-0102") != null);
    }

    @Test
    public void theSuccessPageEndsARepairFinishedFromTheSearch() {
        // under repair: its form
        click(at(repairs("JX20240619015", 1), 0).findViewById(R.id.content));
        EmergencyRepairDetailsActivity form = open(EmergencyRepairDetailsActivity.class);
        ((EditText) form.findViewById(R.id.failureCauseEt)).setText("门锁触点烧蚀");
        ((EditText) form.findViewById(R.id.resultOfHandledEt)).setText("更换门锁触点，试运行正常");
        click(form.findViewById(R.id.btn_submit));

        SuccessActivity done = open(SuccessActivity.class);
        // Submitting sets the repair's status in the store to 80.
        assertEquals(80, server.store.byId("urgentrepairs", "800004").get("status").getAsInt());
        assertEquals("提交成功", text(done.findViewById(R.id.titleBar).findViewById(R.id.title)));
        assertEquals("提交成功!", text(done.findViewById(R.id.successDescText)));
        // it closes by itself
        pause(2000);
        assertTrue(done.isFinishing());
    }

    /** The repairs the search of the Works grid's emergency repair screen finds, once there are so many. */
    private RecyclerView repairs(String keyword, int found) {
        // The search of the emergency repair screen starts from the right icon of its action bar.
        click(fromWorks("DailyWork-EmergencyRepair", EmergencyRepairTabActivity.class).findViewById(R.id.iv_right_action_bar));
        SearchActivity search = open(SearchActivity.class);
        search(search, keyword);
        RecyclerView list = results(search);
        // Waits for the exact count, so any other number of rows makes the wait fail.
        waitFor(() -> count(list) == found);
        return list;
    }

    /** Turns the date picker that the field opens to the date and confirms it. */
    static void pickDate(Activity filter, int field, int year, int month, int day) {
        click(filter.findViewById(field));
        // The picker is the latest popup window. Its three wheels are set by index: 2024 - 1900 =
        // 124 for the year, June gives 5 and the 15th gives 14.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.picker_pop_first)).setCurrentItem(year - 1900);
        ((WheelView) picker.findViewById(R.id.picker_pop_second)).setCurrentItem(month - 1);
        ((WheelView) picker.findViewById(R.id.picker_pop_third)).setCurrentItem(day - 1);
        // Confirming writes the picked date into the field's text.
        click(picker.findViewById(R.id.btn_confirm));
    }
}
