package com.obdetix.service.activity.work.myProject;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.me.support.R;

import org.junit.Test;

/**
 * My projects (ContractListActivity, the Works grid's "我的项目"): the contracts with their filter,
 * a contract's lifts by stage, a lift's details and node calendar.
 */
public class ProjectListsTest extends ProjectTestBase {

    @Test
    public void aContractOpensItsLiftsByStage() {
        ContractListActivity contracts = fromWorks(INSTALLER, "InstallManage-MyProject", ContractListActivity.class);
        shown(contracts, "独墅湖科教园3号楼");
        clickRow(contracts.findViewById(R.id.recyclerView), "独墅湖科教园3号楼");
        FilterInstallProjectListActivity lifts = open(FilterInstallProjectListActivity.class);
        shown(lifts, "SZ-DS-0301");
        assertNotNull(text(lifts, "当前节点：政府验收"));
        assertNotNull(row(lifts.findViewById(R.id.recyclerView), "SZ-DS-0303"));
    }

    @Test
    public void theTypeFilterKeepsTheContractsOfThatType() {
        ContractListActivity contracts = open(ContractListActivity.class, new Intent());
        shown(contracts, "独墅湖科教园3号楼");
        text(contracts, "调试").performClick();
        waitUntil(() -> text(contracts, "独墅湖科教园3号楼") == null);
        assertNotNull(text(contracts, "星湖花园三期"));
        assertNull(text(contracts, "梁溪商务中心二号楼"));
    }

    @Test
    public void aLiftShowsItsDetailsAndItsFinishedNodes() {
        ProjectDetailsActivity details = open(ProjectDetailsActivity.class, new Intent().putExtra("extra_installationId", "9001"));
        shown(details, "SZ-DS-0301");
        assertNotNull(text(details, "赵磊"));
        assertNotNull(text(details, "AZ2024-0619-01"));
        NodeCalendarActivity calendar = open(NodeCalendarActivity.class, new Intent().putExtra("extra_installationId", "9002"));
        shown(calendar, "第一次工地检查");
        assertNotNull(text(calendar, "2024-05-18 17:30:00"));
    }
}
