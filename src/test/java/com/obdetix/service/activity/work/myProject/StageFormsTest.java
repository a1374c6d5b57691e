package com.obdetix.service.activity.work.myProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.widget.PercentLinearLayout;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.myProject.installStage.InstallProgressCheckActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stage forms as InstallStageActivity opens them: each shows what was saved for the lift, a save
 * keeps a draft, a submit finishes the stage and starts the next one.
 */
public class StageFormsTest extends ProjectTestBase {

    private static Intent lift(String installationId) {
        return new Intent().putExtra("extra_installationId", installationId).putExtra("extra_finish_status", 0)
                .putExtra("extra_elevators_type", 1).putExtra("extra_contract_id", "8001");
    }

    @Test
    public void governmentAcceptanceShowsItsDraftAndItsSubmitFinishesTheStage() {
        InstallStageActivity stages = stagesFromStart("SZ-DS-0301");
        clickRow(stages.findViewById(R.id.recyclerView), "政府验收");
        GovernmentAcceptanceActivity screen = next(GovernmentAcceptanceActivity.class);
        shown(screen, "2024-09-20");
        waitUntil(() -> screen.findViewById(R.id.btn_submit).isEnabled());
        tap(screen.findViewById(R.id.btn_submit));
        waitUntil(() -> screen.getString(R.string.SubmitSuccessfully).equals(toast(screen)));
        assertEquals(1, stage("9001", 150));
        assertEquals(0, stage("9001", 160));
    }

    @Test
    public void progressCheckKeepsATypedRemarkAsADraft() {
        InstallProgressCheckActivity screen = open(InstallProgressCheckActivity.class, lift("9004"));
        TextView carRemark = shown(screen, "轿厢导靴已安装");
        carRemark.setText("轿厢导靴已安装，导轨已校正");
        tap(screen.findViewById(R.id.btn_save));
        waitUntil(() -> screen.getString(R.string.SaveSuccess).equals(toast(screen)));
        assertEquals("轿厢导靴已安装，导轨已校正", saved("progress/check", "9004").get("carRemark").getAsString());
        assertEquals(0, stage("9004", 80));
    }

    @Test
    public void entrustmentContractNeedsItsUnitAndAnswerBeforeItIsSubmitted() {
        EntrustmentContractConfirmActivity screen = open(EntrustmentContractConfirmActivity.class, lift("9002"));
        waitUntil(() -> !screen.isShowingLoadingFrame());
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
        PercentLinearLayout form = screen.findViewById(R.id.container_PLL);
        ((TextView) ReflectionHelpers.getField(form.getChildAt(1), "input")).performClick();
        Intent search = started(screen);
        assertEquals(SearchActivity.SEARCH_AUTHORIZE_UNIT_LIST, search.getIntExtra("type", 0));
        assertEquals("8001", search.getStringExtra("contractId"));
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("authorizeUnit", "苏州独墅湖科教投资有限公司"));
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
        text(screen, "是").performClick();
        tap(screen.findViewById(R.id.btn_submit));
        waitUntil(() -> stage("9002", 60) == 1);
        assertEquals("苏州独墅湖科教投资有限公司", saved("commission/contract", "9002").get("unitName").getAsString());
        assertEquals(1, saved("commission/contract", "9002").get("isFinishedDelegate").getAsInt());
        assertEquals(0, stage("9002", 70));
    }

    @Test
    public void handOverToUserTakesOtherLiftsOfTheContract() {
        HandedToUserActivity screen = open(HandedToUserActivity.class, lift("9001"));
        waitUntil(() -> !screen.isShowingLoadingFrame());
        shown(screen, "选择梯号").performClick();
        Intent pick = started(screen);
        ChooseLiftNumberActivity chooser = open(ChooseLiftNumberActivity.class, pick);
        ListView lifts = chooser.findViewById(R.id.listView);
        waitUntil(() -> lifts.getAdapter() != null && lifts.getAdapter().getCount() == 2);
        tap(chooser.findViewById(R.id.btn_confirm));
        assertEquals("请选择梯号", toast(chooser));
        lifts.performItemClick(lifts.getChildAt(0), 0, 0);
        lifts.performItemClick(lifts.getChildAt(1), 1, 1);
        tap(chooser.findViewById(R.id.btn_confirm));
        Intent chosen = shadowOf(chooser).getResultIntent();
        assertEquals("SZ-DS-0302,SZ-DS-0303", chosen.getStringExtra("choose_lift_number_result"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, chosen);
        shown(screen, "SZ-DS-0303");
        tap(screen.findViewById(R.id.btn_save));
        waitUntil(() -> saved("hand/over/user", "9001") != null);
        assertEquals("SZ-DS-0302,SZ-DS-0303", saved("hand/over/user", "9001").get("otherDevs").getAsString());
        assertEquals(-1, stage("9001", 170));
    }

    @Test
    public void checkListsShowTheirItemsByCategoryAndScore() {
        InstallationQualityFormActivity quality = open(InstallationQualityFormActivity.class, lift("9004"));
        shown(quality, "导轨");
        shown(quality, "层门");
        DotInstallationQualityEvaluationActivity evaluation = open(DotInstallationQualityEvaluationActivity.class, lift("9001"));
        shown(evaluation, "现场文明施工");
        shown(evaluation, "20");
    }
}
