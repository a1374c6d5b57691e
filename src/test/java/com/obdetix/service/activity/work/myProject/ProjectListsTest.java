/*
 * Drives the "我的项目" screens as a user who has signed in, and checks what they list against the
 * seeded contracts and lifts. Each test first reaches a list, either through the Works grid entry
 * InstallManage-MyProject or through ProjectTestBase's start helpers. It then waits for a known
 * text to show, taps a row and opens the screen that the tap started. That order matters, because
 * open takes the screen started next: a tap whose screen is never opened would be taken by the
 * next open call instead.
 */
package com.obdetix.service.activity.work.myProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.entity.InstallationStepTabBean;

import org.junit.Test;

import java.util.ArrayList;

/**
 * My projects (ContractListActivity, the Works grid's "我的项目"): the contracts with their filter,
 * a contract's lifts by stage, a lift's details and node calendar.
 */
public class ProjectListsTest extends ProjectTestBase {

    @Test
    public void aContractOpensItsLiftsByStage() {
        ContractListActivity contracts = fromWorks(INSTALLER, "InstallManage-MyProject", ContractListActivity.class);
        // The contracts come from the server after the screen is set up, so the row must show
        // before anything in the list is read or tapped.
        shown(contracts, "独墅湖科教园3号楼");
        // the search field leaves 14% of the screen's width at the bar's end for the star
        View search = contracts.findViewById(R.id.searchTextArea);
        // The search area's right edge equals its parent's width minus the screen width times
        // 0.14, rounded. For example, a 1080-pixel screen with a 1080-pixel bar gives 1080 -
        // round(151.2) = 929.
        assertEquals(((View) search.getParent()).getWidth() - Math.round(0.14f * DensityUtils.getScreenWidth()), search.getRight());
        clickRow(contracts.findViewById(R.id.recyclerView), "独墅湖科教园3号楼");
        // Tapping the contract only started the lift list; open creates that screen from the
        // intent that was started next.
        FilterInstallProjectListActivity lifts = open(FilterInstallProjectListActivity.class);
        shown(lifts, "SZ-DS-0301");
        assertNotNull(text(lifts, "当前节点：政府验收"));
        assertNotNull(row(lifts.findViewById(R.id.recyclerView), "SZ-DS-0303"));
    }

    @Test
    public void theTypeFilterKeepsTheContractsOfThatType() {
        ContractListActivity contracts = fromWorks(INSTALLER, "InstallManage-MyProject", ContractListActivity.class);
        shown(contracts, "独墅湖科教园3号楼");
        text(contracts, "调试").performClick();
        // The filtered list arrives later, so the test waits until a contract of another type is
        // gone before it checks which contracts remain.
        waitUntil(() -> text(contracts, "独墅湖科教园3号楼") == null);
        assertNotNull(text(contracts, "星湖花园三期"));
        assertNull(text(contracts, "梁溪商务中心二号楼"));
    }

    @Test
    public void aLiftShowsItsFinishedNodesInTheCalendar() {
        FilterInstallProjectListActivity lifts = liftsFromStart("独墅湖科教园3号楼");
        // The tap goes to the row's calendar label, not the row itself, because the label is what
        // starts the node calendar.
        click(row(lifts.findViewById(R.id.recyclerView), "SZ-DS-0302").findViewById(R.id.calendarNodeTV));
        NodeCalendarActivity calendar = open(NodeCalendarActivity.class);
        shown(calendar, "第一次工地检查");
        assertNotNull(text(calendar, "2024-05-18 17:30:00"));
    }

    @Test
    public void aStageFormShowsTheDetailsOfItsLift() {
        GovernmentAcceptanceActivity form = formFromStart("独墅湖科教园3号楼", "SZ-DS-0301", "政府验收", GovernmentAcceptanceActivity.class);
        // The form's right action-bar button starts the lift's detail screen, which shows the
        // lift's installer and contract number.
        click(form.findViewById(R.id.btn_right_action_bar));
        ProjectDetailsActivity details = open(ProjectDetailsActivity.class);
        shown(details, "SZ-DS-0301");
        assertNotNull(text(details, "赵磊"));
        assertNotNull(text(details, "AZ2024-0619-01"));
    }

    @Test
    public void aWorksShortcutListsTheLiftsAtItsStep() {
        SystemUtils.setPreferenceString("user_token", "");
        MainActivity main = signIn(MANAGER, PASSWORD);
        RecyclerView steps = main.worksTab.findViewById(R.id.recyclerView);
        // the company's 7 lifts in the lists of 安装 (待进场, 安装中, 安装完成), 2 in those of 调试; no maintenance shortcut for this role
        waitUntil(() -> row(steps, "安装") != null && "7".equals(text(row(steps, "安装"), R.id.debugWorkNum)));
        assertEquals("2", text(row(steps, "调试"), R.id.debugWorkNum));
        // The maintenance shortcut is hidden through its parent container, so the check looks at
        // the parent's visibility, not at the count view itself.
        assertFalse(shown((View) main.worksTab.findViewById(R.id.NotMaintained).getParent()));
        click(row(steps, "安装"));
        // The started intent is taken without creating the screen, so that its tab extras can be
        // read first; the same intent is then handed to open.
        Intent opened = next(FilterInstallProjectListActivity.class);
        ArrayList<InstallationStepTabBean> tabs = opened.getParcelableArrayListExtra("extra_installation_tab");
        assertEquals(3, tabs.size());
        // The first tab's text, value and item title are joined with spaces, so one assertion
        // checks all three fields.
        assertEquals("待进场 21 安装", tabs.get(0).getText() + " " + tabs.get(0).getValue() + " " + tabs.get(0).getItemTitle());
        FilterInstallProjectListActivity lifts = open(FilterInstallProjectListActivity.class, opened);
        // its first tab, 待进场: the lifts whose electronic fence or first inspection is under way
        shown(lifts, "当前节点：设置电子围栏");
        assertNotNull(text(lifts, "SZ-JJH-0401"));
        // SZ-XH-0301 belongs to a later stage than 待进场, so it must not appear under the first tab.
        assertNull(text(lifts, "SZ-XH-0301"));
    }
}
