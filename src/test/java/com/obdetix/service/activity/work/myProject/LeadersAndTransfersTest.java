/*
 * Drives the project manager's transfer-management list against the test server's store and checks
 * what each action writes back. The actions are a contract's leader handed over, a contract moved
 * to another sub-company, lifts paused with a reason, and one lift given its own leader. Every
 * test enters through fromWorks as MANAGER; the ProjectTestBase override clears the installer's
 * token first. It then steps from screen to screen with open(), hands picker results back with
 * returnResult, and polls the store with waitUntil because the app's requests answer
 * asynchronously.
 */
package com.obdetix.service.activity.work.myProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.widget.WheelView;
import com.obdetix.service.activity.work.ChooseSubCompanyActivity;
import com.obdetix.service.activity.mine.ClassInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/** Project leaders and transfers: hand a contract's leader over, move a contract, pause lifts. */
public class LeadersAndTransfersTest extends ProjectTestBase {

    /**
     * Installation 9002 is stripped of its leader beforehand, yet only 9001 and 9003 are asserted
     * afterwards; both must carry 3006, the id of the worker 欧阳峰 picked below.
     */
    @Test
    public void aContractsLeaderIsHandedOver() {
        // a lift not yet given a leader
        installation("9002").addProperty("principalId", "");
        TransferManagementActivity contracts = fromWorks(MANAGER, "InstallManage-TransferManage", TransferManagementActivity.class);
        shown(contracts, "独墅湖科教园3号楼");
        // A long press on the contract row raises a confirm dialog, and its positive button starts
        // CurrentProjectLeaderActivity.
        row(contracts.findViewById(R.id.recyclerView), "独墅湖科教园3号楼").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive).performClick();
        CurrentProjectLeaderActivity screen = open(CurrentProjectLeaderActivity.class);
        shown(screen, "赵磊");
        // 移交 waits for a choice
        assertFalse(screen.findViewById(R.id.transitionTV).isEnabled());
        // Once 赵磊 is shown, the leader list holds exactly one row.
        assertEquals(1, count(screen.findViewById(R.id.recyclerView)));
        text(screen, "选择受让人").performClick();
        ClassInfoActivity picker = open(ClassInfoActivity.class);
        RecyclerView workers = picker.findViewById(R.id.recyclerView);
        // The worker list fills asynchronously, so the row is polled for before it is used; the
        // click goes to the row's topLayout child, not to the row itself.
        waitUntil(() -> row(workers, "欧阳峰") != null);
        click(row(workers, "欧阳峰").findViewById(R.id.topLayout));
        click(picker.findViewById(R.id.btn_confirm));
        // After the picker's result reaches the leader screen, the screen shows 已选择 and its 移交
        // button can be pressed.
        returnResult(picker, screen);
        shown(screen, "已选择");
        click(screen.findViewById(R.id.transitionTV));
        // the server changes the leader before it answers: wait for the answer
        waitUntil(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        assertEquals("3006", installation("9001").get("principalId").getAsString());
        assertEquals("3006", installation("9003").get("principalId").getAsString());
    }

    /**
     * Choosing 无锡通达电梯服务有限公司 must set contract 8002's companiesId to 1002 in the store. After that,
     * the row's sub-company label must read the short name 通达电梯.
     */
    @Test
    public void aContractMovesToAnotherSubCompany() {
        // the project manager sees the move on each contract (an engineering chief, pinned to the company, does not)
        TransferManagementActivity screen = fromWorks(MANAGER, "InstallManage-TransferManage", TransferManagementActivity.class);
        RecyclerView contracts = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> row(contracts, "星湖花园三期") != null);
        View move = row(contracts, "星湖花园三期").findViewById(R.id.interDistrictTransferTV);
        assertEquals(View.VISIBLE, move.getVisibility());
        click(move);
        ChooseSubCompanyActivity chooser = open(ChooseSubCompanyActivity.class);
        RecyclerView companies = chooser.findViewById(R.id.recyclerView);
        waitUntil(() -> count(companies) > 0);
        click(row(companies, "无锡通达电梯服务有限公司"));
        returnResult(chooser, screen);
        waitUntil(() -> server.store.byId("installContracts", "8002").get("companiesId").getAsString().equals("1002"));
        waitFor(() -> "通达电梯".equals(text(row(contracts, "星湖花园三期").findViewById(R.id.subCompanyTV))));
    }

    /**
     * The first confirm has no reason and is refused with the 请先输入原因 toast; only the second, with
     * 甲方停工 typed, is expected to reach the server.
     */
    @Test
    public void selectedLiftsArePausedWithAReason() {
        TransferManagementActivity contracts = fromWorks(MANAGER, "InstallManage-TransferManage", TransferManagementActivity.class);
        RecyclerView rows = contracts.findViewById(R.id.recyclerView);
        waitUntil(() -> row(rows, "独墅湖科教园3号楼") != null);
        click(row(rows, "独墅湖科教园3号楼"));
        ActualTransferActivity screen = open(ActualTransferActivity.class);
        shown(screen, "SZ-DS-0301");
        screen.findViewById(R.id.btn_right_action_bar).performClick();
        click(screen.findViewById(R.id.btn_change_status));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.lottie_dialog_picker)).setCurrentItem(1);
        dialog.findViewById(R.id.lottie_dialog_positive).performClick();
        assertEquals("请先输入原因", toast(screen));
        click(screen.findViewById(R.id.btn_change_status));
        // The dialog is fetched again after the second press, so the test works with the one that
        // press showed.
        dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.lottie_dialog_picker)).setCurrentItem(1);
        ((EditText) dialog.findViewById(R.id.lottie_dialog_input)).setText("甲方停工");
        dialog.findViewById(R.id.lottie_dialog_positive).performClick();
        // The wait is on 9003 while the reason is checked on 9001, so the pause is expected on
        // more than one lift of the contract.
        waitUntil(() -> installation("9003").get("executingStatus").getAsInt() == 0);
        assertEquals("甲方停工", installation("9001").get("executingReason").getAsString());
        shown(screen, "暂停");
    }

    /**
     * Only the picked lift changes: SZ-DS-0302 is installation 9002 and must get 3006, while 9001
     * keeps 3004.
     */
    @Test
    public void aSelectedLiftGetsAnotherLeader() {
        TransferManagementActivity contracts = fromWorks(MANAGER, "InstallManage-TransferManage", TransferManagementActivity.class);
        RecyclerView rows = contracts.findViewById(R.id.recyclerView);
        waitUntil(() -> row(rows, "独墅湖科教园3号楼") != null);
        click(row(rows, "独墅湖科教园3号楼"));
        ActualTransferActivity screen = open(ActualTransferActivity.class);
        RecyclerView lifts = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> row(lifts, "SZ-DS-0302") != null);
        click(row(lifts, "SZ-DS-0302"));
        click(screen.findViewById(R.id.btn_selection_project_leader));
        ClassInfoActivity picker = open(ClassInfoActivity.class);
        RecyclerView workers = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> row(workers, "欧阳峰") != null);
        click(row(workers, "欧阳峰").findViewById(R.id.topLayout));
        click(picker.findViewById(R.id.btn_confirm));
        returnResult(picker, screen);
        waitUntil(() -> installation("9002").get("principalId").getAsString().equals("3006"));
        assertEquals("3004", installation("9001").get("principalId").getAsString());
    }
}
