/*
 * Tests the stage list of a lift and the forms it leads to, against the server store kept by
 * ProjectTestBase. Each test opens InstallStageActivity for a lift and taps a stage row. It then
 * either checks the refusal toast or follows the screens that start: accepting or returning the
 * debug task through its dialog, starting the debug, and filling the record form. Finally it reads
 * back what was saved or set on the server. Some tests first change a stored stage, the company
 * name or the form template, so that state is in place before stagesFromStart opens the list.
 */
package com.obdetix.service.activity.work.myProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.me.support.R;
import com.me.support.widget.commonBlock.TitleBlock;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The stages of a lift (InstallStageActivity, opened from a lift of the project list): each stage
 * opens its form through the step map; the debug task is accepted or returned first.
 */
public class InstallStageTest extends ProjectTestBase {

    @Test
    public void stagesNotStartedOrOfALiftNotShippedStayClosed() {
        // This lift's handover stage has not started and the lift has not been shipped, so the two
        // taps get different refusal toasts and no screen is started.
        InstallStageActivity screen = stagesFromStart("星湖花园三期", "SZ-XH-0301");
        clickRow(screen.findViewById(R.id.recyclerView), "移交用户");
        assertEquals("该阶段尚未开始", toast(screen));
        clickRow(screen.findViewById(R.id.recyclerView), "安装进度检查");
        assertEquals("该电梯尚未发货，无法执行该步骤", toast(screen));
        assertNull(lastStarted());
    }

    @Test
    public void theDebugTaskIsAcceptedBeforeTheDebugStartsAndItsRecordIsKept() {
        InstallStageActivity screen = stagesFromStart("SZ-DS-0303");
        clickRow(screen.findViewById(R.id.recyclerView), "调试作业");
        // The stage tap first shows a dialog to accept or return the debug task, and its positive
        // button accepts it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive).performClick();
        Intent work = next(DebugWorkActivity.class);
        // Accepting sets acceptStatus to 1 on installation 9003 before the debug screen opens.
        assertEquals(1, installation("9003").get("acceptStatus").getAsInt());
        DebugWorkActivity debug = open(DebugWorkActivity.class, work);
        shown(debug, "2、主电源已接通且电压正常");
        click(debug.findViewById(R.id.btn_start_debug));
        DebugRecordActivity record = open(DebugRecordActivity.class);
        // Starting the debug stores isDebug 1 in the saved debug/work record.
        assertEquals(1, saved("debug/work", "9003").get("isDebug").getAsInt());
        click(text(record, "在线填写"));
        ElevatorDebugRecordFormActivity form = open(ElevatorDebugRecordFormActivity.class);
        ViewPager pages = form.findViewById(R.id.viewPager);
        pages.setCurrentItem(1);
        // Idling the main looper lets the page switch settle, so the page's view exists before its
        // field is searched.
        shadowOf(Looper.getMainLooper()).idle();
        type(field(((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView(), "平衡系数"), "0.45");
        // the running currents typed in are drawn as curves
        click((View) shown(form, "运行电流").getParent());
        type(form.findViewById(R.id.powerUp_0), "12.5");
        type(form.findViewById(R.id.powerUp_30), "14");
        View chart = lineChart(form.getWindow().getDecorView());
        // The chart is drawn onto a bitmap canvas, so the texts it draws can be read back from the
        // canvas shadow in drawing order.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        org.robolectric.shadows.ShadowLegacyCanvas drawn = org.robolectric.shadow.api.Shadow.extract(canvas);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) texts.add(drawn.getDrawnTextEvent(i).text);
        // the y axis reaches past the highest current typed, the x axis gives the loads, the legend the four curves
        assertEquals("[0, 5, 10, 15, 0%, 30%, 40%, 45%, 50%, 60%, 100%, 110%, 电源上行, 电源下行, 电机上行, 电机下行]", texts.toString());
        click(form.findViewById(R.id.btn_save));
        waitUntil(() -> form.getString(R.string.SaveSuccess).equals(toast(form)));
        assertEquals("0.45", saved("debug/work", "9003").getAsJsonArray("records").get(0).getAsJsonObject().get("checkValue").getAsString());
        // Record 5 keeps one field per load, eight in all: 12.5 at 0%, 14 at 30%, and six empty
        // fields for the loads not typed.
        assertEquals("12.5,14,,,,,,", saved("debug/work", "9003").getAsJsonArray("records").get(5).getAsJsonObject().get("checkValue").getAsString());
    }

    @Test
    public void theGuangzhouBranchSubmitsTheDebugRecordForInspection() {
        // that branch submits the record to its superior (the others finish it themselves)
        server.store.byId("companies", "1001").addProperty("name", "广州分公司");
        InstallStageActivity screen = stagesFromStart("SZ-DS-0303");
        clickRow(screen.findViewById(R.id.recyclerView), "调试作业");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive).performClick();
        click(open(DebugWorkActivity.class, next(DebugWorkActivity.class)).findViewById(R.id.btn_start_debug));
        DebugRecordActivity record = open(DebugRecordActivity.class);
        click(record.findViewById(R.id.btn_submit));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否提交至上级进行检验派工？", text(ask.findViewById(R.id.lottie_dialog_description)));
        ask.findViewById(R.id.lottie_dialog_positive).performClick();
        // Nothing was typed, so after the confirmation the submit stops on the missing balance
        // coefficient.
        assertEquals("请先输入平衡系数(平衡系数)", toast(record));
    }

    @Test
    public void aFinishedDebugTaskCannotBeReturned() {
        // Setting stage 120 of 9003 to 1 marks the debug task as finished, and the tap then opens
        // the debug screen without the accept dialog.
        setStage("9003", 120, 1);
        InstallStageActivity screen = stagesFromStart("SZ-DS-0303");
        clickRow(screen.findViewById(R.id.recyclerView), "调试作业");
        DebugWorkActivity debug = open(DebugWorkActivity.class);
        View condition = shown(debug, "2、主电源已接通且电压正常");
        // The label sits inside its TitleBlock row, and climbing the parents finds the row that
        // takes the tap.
        while (!(condition instanceof TitleBlock)) {
            condition = (View) condition.getParent();
        }
        click(condition);
        // Choosing 不合格 for a condition of a finished task must still leave the return button
        // disabled.
        click(find(latestPopup().getContentView(), "不合格"));
        assertFalse(debug.findViewById(R.id.btn_reject).isEnabled());
    }

    @Test
    public void anEnterInOneRunningCurrentKeepsTheOthersOfItsRow() {
        ElevatorDebugRecordFormActivity form = debugRecordFormFromStart();
        click((View) shown(form, "运行电流").getParent());
        type(form.findViewById(R.id.powerUp_0), "12.5");
        EditText at30 = form.findViewById(R.id.powerUp_30);
        type(at30, "14");
        // the keyboard's Enter ends the input with a new line
        at30.onCreateInputConnection(new EditorInfo()).commitText("\n", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The field for 0% load in the same row must keep 12.5 after the Enter in the 30% field.
        assertEquals("12.5", ((EditText) form.findViewById(R.id.powerUp_0)).getText().toString());
    }

    @Test
    public void aCounterweightCanBeTypedWhenTheRecordHasNoCounterweightRow() {
        // the debug record lists the balance coefficient alone
        server.store.find("installationFormTemplates", "form", "debug/work").getAsJsonObject("data").getAsJsonArray("records").remove(1);
        ElevatorDebugRecordFormActivity form = debugRecordFormFromStart();
        ViewPager pages = form.findViewById(R.id.viewPager);
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(field(((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView(), "对重块"), "8");
        click(form.findViewById(R.id.btn_save));
        // Saving must still succeed with 8 typed into the 对重块 field.
        waitUntil(() -> form.getString(R.string.SaveSuccess).equals(toast(form)));
    }

    @Test
    public void noMotorDownCurrentIsShownWhereNoneWasMeasured() {
        // the debug record has no row for the motor current going down
        server.store.find("installationFormTemplates", "form", "debug/work").getAsJsonObject("data").getAsJsonArray("records").remove(8);
        ElevatorDebugRecordFormActivity form = debugRecordFormFromStart();
        click((View) shown(form, "运行电流").getParent());
        assertEquals("", ((EditText) form.findViewById(R.id.motorDown_0)).getText().toString());
    }

    /** The debug record form of SZ-DS-0303, its debug task accepted and started. */
    private ElevatorDebugRecordFormActivity debugRecordFormFromStart() {
        // Repeats the accept, start and 在线填写 steps of the debug test, and returns the form that
        // ends up in front.
        InstallStageActivity screen = stagesFromStart("SZ-DS-0303");
        clickRow(screen.findViewById(R.id.recyclerView), "调试作业");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive).performClick();
        click(open(DebugWorkActivity.class, next(DebugWorkActivity.class)).findViewById(R.id.btn_start_debug));
        click(text(open(DebugRecordActivity.class), "在线填写"));
        return open(ElevatorDebugRecordFormActivity.class);
    }

    private static View lineChart(View root) {
        // A depth-first search for the first LineChart that is shown: a hidden chart is passed
        // over, and null comes back when none is found.
        if (root instanceof com.github.mikephil.charting.charts.LineChart && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = lineChart(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aReturnedDebugTaskGoesBackToDispatch() {
        InstallStageActivity screen = stagesFromStart("SZ-DS-0303");
        clickRow(screen.findViewById(R.id.recyclerView), "调试作业");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The negative button returns the task instead of accepting it.
        ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_negative).performClick();
        waitUntil(() -> screen.getString(R.string.DepositSuccessfully).equals(toast(screen)));
        assertEquals(0, stage("9003", 110));
        // Returning the task sets stage 110 back to 0 and stage 120 to -1.
        assertEquals(-1, stage("9003", 120));
    }

    @Test
    public void anInspectionTaskAcceptedAfterADismissedDebugTaskOpensTheInspection() {
        // Sets stage 140 of 9003 to 0 before the list opens. The debug accept dialog is then
        // cancelled, not answered, before the inspection row is tapped.
        setStage("9003", 140, 0);
        InstallStageActivity screen = stagesFromStart("SZ-DS-0303");
        clickRow(screen.findViewById(R.id.recyclerView), "调试作业");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().cancel();
        clickRow(screen.findViewById(R.id.recyclerView), "检验作业");
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive).performClick();
        next(InspectionRecordActivity.class);
    }

    @Test
    public void aFinishedInspectionOpensItsRecordAndTheDotEvaluation() {
        InstallStageActivity screen = stagesFromStart("SZ-DS-0301");
        clickRow(screen.findViewById(R.id.recyclerView), "检验作业");
        InspectionRecordActivity inspection = open(InspectionRecordActivity.class);
        shown(inspection, "检验录入");
        shown(inspection, "录入方式");
        View block = text(inspection, "网点安装质量评价");
        // Climbs from the evaluation label until an ancestor also holds the 在线查看 link, so the tap
        // opens that block's evaluation.
        while (find(block, "在线查看") == null) {
            block = (View) block.getParent();
        }
        click(find(block, "在线查看"));
        DotInstallationQualityEvaluationActivity evaluation = open(DotInstallationQualityEvaluationActivity.class);
        shown(evaluation, "现场文明施工");
        shown(evaluation, "20");
    }
}
