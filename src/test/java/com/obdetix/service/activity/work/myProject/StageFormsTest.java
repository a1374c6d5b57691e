/*
 * Opens each installation stage form the way the installer reaches it (my projects, contract,
 * lift, stage) and checks it against the test server's store. The checks cover what the form
 * shows, what a save writes to installationForms, and how a submit moves the stage statuses.
 * setStage puts a stage under way before a form opens; onSite also places the phone at the lift's
 * site and waits for save to be enabled; saveDraft saves and waits for the success toast. Results
 * are read back with saved() and stage(), and several tests climb parents from a title until a
 * block class is found.
 */
package com.obdetix.service.activity.work.myProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.pickerview.popwindow.DatePickerPopWin;
import com.google.gson.JsonParser;
import com.me.support.R;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.SignatureBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.myProject.installStage.InstallProgressCheckActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/**
 * The stage forms as InstallStageActivity opens them: each shows what was saved for the lift, a save
 * keeps a draft, a submit finishes the stage and starts the next one.
 */
public class StageFormsTest extends ProjectTestBase {

    /**
     * The submit must finish stage 150 (finishStatus 1) and put the next stage, 160, under way
     * (0).
     */
    @Test
    public void governmentAcceptanceShowsItsDraftAndItsSubmitFinishesTheStage() {
        InstallStageActivity stages = stagesFromStart("SZ-DS-0301");
        clickRow(stages.findViewById(R.id.recyclerView), "政府验收");
        GovernmentAcceptanceActivity screen = open(GovernmentAcceptanceActivity.class);
        shown(screen, "2024-09-20");
        // Submit is not usable at once, so the test waits for it to be enabled before clicking.
        waitUntil(() -> screen.findViewById(R.id.btn_submit).isEnabled());
        click(screen.findViewById(R.id.btn_submit));
        waitUntil(() -> screen.getString(R.string.SubmitSuccessfully).equals(toast(screen)));
        assertEquals(1, stage("9001", 150));
        assertEquals(0, stage("9001", 160));
    }

    @Test
    public void progressCheckKeepsATypedRemarkAsADraft() {
        // The lift is marked shipped in the store before the form opens.
        installation("9004").addProperty("isShip_dictText", "已发货");
        InstallProgressCheckActivity screen = formFromStart("星湖花园三期", "SZ-XH-0301", "安装进度检查", InstallProgressCheckActivity.class);
        TextView carRemark = shown(screen, "轿厢导靴已安装");
        carRemark.setText("轿厢导靴已安装，导轨已校正");
        // A save stores the edited remark under carRemark but leaves stage 80 under way at 0.
        click(screen.findViewById(R.id.btn_save));
        waitUntil(() -> screen.getString(R.string.SaveSuccess).equals(toast(screen)));
        assertEquals("轿厢导靴已安装，导轨已校正", saved("progress/check", "9004").get("carRemark").getAsString());
        assertEquals(0, stage("9004", 80));
    }

    @Test
    public void entrustmentContractNeedsItsUnitAndAnswerBeforeItIsSubmitted() {
        EntrustmentContractConfirmActivity screen = formFromStart("独墅湖科教园3号楼", "SZ-DS-0302", "委托合同确认", EntrustmentContractConfirmActivity.class);
        waitUntil(() -> !screen.isShowingLoadingFrame());
        // Submit stays disabled until both the commissioned unit and the 是 answer are given;
        // choosing the unit alone is checked further down not to be enough.
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
        PercentLinearLayout form = screen.findViewById(R.id.container_PLL);
        ((TextView) ReflectionHelpers.getField(form.getChildAt(1), "input")).performClick();
        // next() is the intent the form started: it asks for the authorize-unit search and carries
        // contract 8001.
        Intent search = next();
        assertEquals(SearchActivity.SEARCH_AUTHORIZE_UNIT_LIST, search.getIntExtra("type", 0));
        assertEquals("8001", search.getStringExtra("contractId"));
        // the search offers the units of this contract only
        SearchActivity units = open(SearchActivity.class, search);
        pause(300);
        type(units.findViewById(R.id.searchEditText), "苏州");
        waitFor(() -> row(units.findViewById(R.id.recyclerView), "苏州独墅湖科教投资有限公司") != null);
        // Only units of contract 8001 appear: 苏州星湖置业有限公司 also matches 苏州 but must not be listed.
        assertNull(row(units.findViewById(R.id.recyclerView), "苏州星湖置业有限公司"));
        // The result is delivered against the same intent the form started, as if the search had
        // returned the unit.
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("authorizeUnit", "苏州独墅湖科教投资有限公司"));
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
        text(screen, "是").performClick();
        click(screen.findViewById(R.id.btn_submit));
        // The submit finishes stage 60 and starts 70; the saved form holds unitName and
        // isFinishedDelegate 1 for the 是 answer.
        waitUntil(() -> stage("9002", 60) == 1);
        assertEquals("苏州独墅湖科教投资有限公司", saved("commission/contract", "9002").get("unitName").getAsString());
        assertEquals(1, saved("commission/contract", "9002").get("isFinishedDelegate").getAsInt());
        assertEquals(0, stage("9002", 70));
    }

    @Test
    public void handOverToUserTakesOtherLiftsOfTheContract() {
        setStage("9001", 170, 0);
        HandedToUserActivity screen = formFromStart("独墅湖科教园3号楼", "SZ-DS-0301", "移交用户", HandedToUserActivity.class);
        waitUntil(() -> !screen.isShowingLoadingFrame());
        shown(screen, "选择梯号").performClick();
        Intent pick = next();
        ChooseLiftNumberActivity chooser = open(ChooseLiftNumberActivity.class, pick);
        ListView lifts = chooser.findViewById(R.id.listView);
        // The chooser offers two lifts, the contract's other two beside SZ-DS-0301.
        waitUntil(() -> lifts.getAdapter() != null && lifts.getAdapter().getCount() == 2);
        click(chooser.findViewById(R.id.btn_confirm));
        // Confirming with nothing chosen is refused with the 请选择梯号 toast.
        assertEquals("请选择梯号", toast(chooser));
        lifts.performItemClick(lifts.getChildAt(0), 0, 0);
        lifts.performItemClick(lifts.getChildAt(1), 1, 1);
        click(chooser.findViewById(R.id.btn_confirm));
        Intent chosen = shadowOf(chooser).getResultIntent();
        // Both picks come back as one comma-joined string in choose_lift_number_result, in list
        // order.
        assertEquals("SZ-DS-0302,SZ-DS-0303", chosen.getStringExtra("choose_lift_number_result"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, chosen);
        shown(screen, "SZ-DS-0303");
        click(screen.findViewById(R.id.btn_save));
        waitUntil(() -> saved("hand/over/user", "9001") != null);
        // A save stores that string as otherDevs and leaves stage 170 at 0.
        assertEquals("SZ-DS-0302,SZ-DS-0303", saved("hand/over/user", "9001").get("otherDevs").getAsString());
        assertEquals(0, stage("9001", 170));
    }

    @Test
    public void handOverToUserKeepsThePickedTime() {
        setStage("9001", 170, 0);
        HandedToUserActivity screen = formFromStart("独墅湖科教园3号楼", "SZ-DS-0301", "移交用户", HandedToUserActivity.class);
        waitUntil(() -> !screen.isShowingLoadingFrame());
        View block = shown(screen, "移交时间");
        // Climbs from the title text to its SelectionBlock, whose input opens the date picker
        // popup.
        while (!(block instanceof SelectionBlock)) {
            block = (View) block.getParent();
        }
        click(((SelectionBlock) block).getInput());
        waitUntil(() -> latestPopup() instanceof DatePickerPopWin);
        click(((DatePickerPopWin) latestPopup()).confirmBtn);
        click(screen.findViewById(R.id.btn_save));
        waitUntil(() -> saved("hand/over/user", "9001") != null);
        // Confirming without turning the wheels keeps today's date, which the save stores as
        // handOverDate in %tF form, year-month-day.
        assertEquals(String.format("%tF", Calendar.getInstance()), saved("hand/over/user", "9001").get("handOverDate").getAsString());
    }

    @Test
    public void theQualityCheckShowsItsItemsByCategory() {
        InstallationQualityFormActivity quality = formFromStart("独墅湖科教园3号楼", "SZ-DS-0301", "安装质量检查", InstallationQualityFormActivity.class);
        shown(quality, "导轨垂直度偏差不大于1.2mm/5m");
        shown(quality, "合格");
        // Tapping the 层门 category swaps in that category's items.
        text(quality, "层门").performClick();
        shown(quality, "层门门扇与门套间隙不大于6mm");
    }

    @Test
    public void aQualityCheckWithoutItemsOpensWithoutAnError() {
        // A saved quality form with an empty items array is stored before the form opens.
        server.store.insert("installationForms", JsonParser.parseString(
                "{\"form\": \"quality/check\", \"installationId\": \"9001\", \"data\": {\"items\": []}}").getAsJsonObject());
        InstallationQualityFormActivity quality = formFromStart("独墅湖科教园3号楼", "SZ-DS-0301", "安装质量检查", InstallationQualityFormActivity.class);
        waitUntil(() -> !quality.isShowingLoadingFrame());
        // Opening it must leave the toast text empty, so the empty list raises no error message.
        assertEquals("", toast(quality));
    }

    @Test
    public void aFailedQualityItemGoesOnTheRectificationList() {
        setStage("9001", 90, 0);
        InstallationQualityFormActivity quality = formFromStart("独墅湖科教园3号楼", "SZ-DS-0301", "安装质量检查", InstallationQualityFormActivity.class);
        View item = shown(quality, "导轨垂直度偏差不大于1.2mm/5m");
        while (!(item instanceof TitleBlock)) {
            item = (View) item.getParent();
        }
        click(item);
        click(find(latestPopup().getContentView(), "不合格"));
        click(text(quality, "查看"));
        InstallQualityBadItemListActivity rectification = open(InstallQualityBadItemListActivity.class);
        shown(rectification, "导轨垂直度偏差不大于1.2mm/5m");
        // Choosing 不合格 is already saved as checkResult 0 on the first item before the
        // rectification list saves anything.
        assertEquals(0, saved("quality/check", "9001").getAsJsonArray("items").get(0).getAsJsonObject().get("checkResult").getAsInt());
        click(text(rectification, "是"));
        click(rectification.findViewById(R.id.btn_save));
        // Answering 是 on the rectification list and saving must add a badness object with
        // isRectifyFinish 1.
        waitUntil(() -> saved("quality/check", "9001").has("badness")
                && saved("quality/check", "9001").getAsJsonObject("badness").get("isRectifyFinish").getAsInt() == 1);
    }

    /**
     * The test asserts nothing; it passes when no exception comes from the location fix that
     * arrives after the form is destroyed.
     */
    @Test
    public void aFixAfterTheQualityCheckIsLeftReachesNoScreen() {
        setStage("9001", 90, 0);
        InstallationQualityFormActivity quality = formFromStart("独墅湖科教园3号楼", "SZ-DS-0301", "安装质量检查", InstallationQualityFormActivity.class);
        placeAt(31.2716, 120.7381);
        // When mEnableSign turns true, the first location has been taken; only then is the form
        // destroyed.
        waitUntil(() -> ReflectionHelpers.<Boolean>getField(quality, "mEnableSign"));
        // the installer leaves the form, and the phone finds its place again at the next interval
        screens.get(quality).pause().stop().destroy();
        pause(5000);
        placeAt(31.2716, 120.7381);
        // A further second of wall time is spun through waitUntil so that any late callback gets
        // to run.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** A form of 9001 whose stage is under way, at the lift's site (inside its electronic fence), once its save is open. */
    private <T extends Activity> T onSite(int step, String stage, Class<T> type) {
        setStage("9001", step, 0);
        T form = formFromStart("独墅湖科教园3号楼", "SZ-DS-0301", stage, type);
        placeAt(31.2716, 120.7381);
        // Save is enabled only after the location is placed, so the helper waits on it before
        // handing the form back.
        waitUntil(() -> form.findViewById(R.id.btn_save).isEnabled());
        return form;
    }

    private static void saveDraft(Activity form) {
        click(form.findViewById(R.id.btn_save));
        // Waits for the SaveSuccess text; the inspection form shows SaveSuccessfully instead, so
        // its test waits on its own.
        waitUntil(() -> form.getString(R.string.SaveSuccess).equals(toast(form)));
    }

    @Test
    public void theFirstSiteInspectionKeepsTheCivilWorkFinished() {
        FirstSiteInspectionActivity form = onSite(30, "第一次工地检查", FirstSiteInspectionActivity.class);
        click(text(form, "是"));
        saveDraft(form);
        // 是 must be stored as isFinish 1.
        assertEquals(1, saved("first/check", "9001").get("isFinish").getAsInt());
    }

    @Test
    public void theFirstSiteInspectionIsSavedAfterThePhoneTurns() {
        // recreate builds a new instance, as on a rotation; the new instance needs its location
        // placed again before save is enabled.
        FirstSiteInspectionActivity form = (FirstSiteInspectionActivity) screens.get(onSite(30, "第一次工地检查", FirstSiteInspectionActivity.class)).recreate().get();
        placeAt(31.2716, 120.7381);
        waitUntil(() -> form.findViewById(R.id.btn_save).isEnabled());
        click(text(form, "是"));
        saveDraft(form);
        assertEquals(1, saved("first/check", "9001").get("isFinish").getAsInt());
    }

    @Test
    public void thePreProductionCheckKeepsTheScheduleMet() {
        CivilConfirmPreproductionActivity form = onSite(40, "生产前土建核查", CivilConfirmPreproductionActivity.class);
        click(text(form, "满足"));
        saveDraft(form);
        // 满足 must be stored as isMeetSchedule 1.
        assertEquals(1, saved("pre/prod/check", "9001").get("isMeetSchedule").getAsInt());
    }

    @Test
    public void thePreDeliveryCheckKeepsTheConsignee() {
        SiteInspectionPredeliverActivity form = onSite(50, "发货前地盘检查", SiteInspectionPredeliverActivity.class);
        // field climbs from the title 接货人员名称 to the first parent holding an EditText and types
        // into that field.
        type(field(form, "接货人员名称"), "周强");
        saveDraft(form);
        assertEquals("周强", saved("pre/delivery/check", "9001").get("consignee").getAsString());
    }

    @Test
    public void thePreDebugConfirmationKeepsAMissingWeight() {
        PredebugConfirmActivity form = onSite(100, "调试前的安装确认", PredebugConfirmActivity.class);
        // text() returns the first 否 in view order, which belongs to the weight question: isWeight
        // becomes 0 while isBlockOff stays 1.
        click(text(form, "否"));
        saveDraft(form);
        assertEquals(0, saved("pre/debug/confirm", "9001").get("isWeight").getAsInt());
        assertEquals(1, saved("pre/debug/confirm", "9001").get("isBlockOff").getAsInt());
    }

    @Test
    public void aDirectContractsPreDebugConfirmationIsSubmittedWithItsReportAlone() {
        // A stored draft with all three answers 1 and the 报调单.pdf document is enough for the
        // submit, which finishes stage 100.
        server.store.insert("installationForms", JsonParser.parseString("{\"form\": \"pre/debug/confirm\", \"installationId\": \"9001\", "
                + "\"data\": {\"isWeight\": 1, \"isTwiceGrouting\": 1, \"isBlockOff\": 1, \"documents\": \"报调单.pdf\", \"documentsUrl\": \"13800000004/debug/报调单.pdf\"}}").getAsJsonObject());
        PredebugConfirmActivity form = onSite(100, "调试前的安装确认", PredebugConfirmActivity.class);
        shown(form, "报调单.pdf");
        click(form.findViewById(R.id.btn_submit));
        waitUntil(() -> form.getString(R.string.SubmitSuccessfully).equals(toast(form)));
        assertEquals(1, stage("9001", 100));
    }

    @Test
    public void theHandOverToMaintenanceIsKeptAsADraft() {
        HandOverMaintenanceActivity form = onSite(160, "移交维保", HandOverMaintenanceActivity.class);
        saveDraft(form);
        // A save stores commitResult 0 and does not finish stage 160.
        assertEquals(0, saved("hand/over/maintenance", "9001").get("commitResult").getAsInt());
        assertEquals(0, stage("9001", 160));
    }

    @Test
    public void theInspectionFormKeepsACheckedItem() {
        setStage("9001", 140, 0);
        InspectionRecordActivity record = formFromStart("独墅湖科教园3号楼", "SZ-DS-0301", "检验作业", InspectionRecordActivity.class);
        waitUntil(() -> !record.isShowingLoadingFrame());
        click(text(record, "在线填写"));
        ProjectInspectionFormActivity form = open(ProjectInspectionFormActivity.class);
        // The item title holds its code and its text joined by a newline, and text() matches only
        // the whole string.
        View item = shown(form, "J01\n曳引机制动器动作可靠");
        while (!(item instanceof TitleBlock)) {
            item = (View) item.getParent();
        }
        click(item);
        // Choosing 〇 must be stored as checkResult 1 on the first record.
        click(find(latestPopup().getContentView(), "〇"));
        click(form.findViewById(R.id.btn_save));
        waitUntil(() -> form.getString(R.string.SaveSuccessfully).equals(toast(form)));
        assertEquals(1, saved("inspect/work", "9001").getAsJsonArray("records").get(0).getAsJsonObject().get("checkResult").getAsInt());
    }

    @Test
    public void aTypedRectificationCountScoresTheInitialCheckAndNotTheQualityEvaluation() {
        setStage("9001", 140, 0);
        InspectionRecordActivity record = formFromStart("独墅湖科教园3号楼", "SZ-DS-0301", "检验作业", InspectionRecordActivity.class);
        waitUntil(() -> !record.isShowingLoadingFrame());
        click(text(record, "手动录入"));
        // One A-class rectification typed in manual entry saves score 80 while sumScore stays 100.
        type(field(record, "A类"), "1");
        saveDraft(record);
        assertEquals(80, saved("inspect/work", "9001").get("score").getAsInt());
        assertEquals(100, saved("inspect/work", "9001").get("sumScore").getAsInt());
    }

    @Test
    public void aDeletedSignatureIsNotSaved() {
        // the installer's own signature fills the inspector's signature of the inspection's recheck
        server.store.byId("staff", "3004").addProperty("signaturePath", "public/sign.png");
        setStage("9001", 140, 0);
        InspectionRecordActivity record = formFromStart("独墅湖科教园3号楼", "SZ-DS-0301", "检验作业", InspectionRecordActivity.class);
        waitUntil(() -> !record.isShowingLoadingFrame());
        View block = shown(record, "调验员签名");
        while (!(block instanceof SignatureBlock)) {
            block = (View) block.getParent();
        }
        // The filled signature is removed through the block's deleteSign button before saving, so
        // inspectorSignatureSt must be saved empty.
        click(block.findViewById(R.id.deleteSign));
        saveDraft(record);
        assertEquals("", saved("inspect/work", "9001").get("inspectorSignatureSt").getAsString());
    }
}
