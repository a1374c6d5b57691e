package com.obdetix.service.activity.work.myProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The stages of a lift (InstallStageActivity, opened from a lift of the project list): each stage
 * opens its form through the step map; the debug task is accepted or returned first.
 */
public class InstallStageTest extends ProjectTestBase {

    private InstallStageActivity stages(String installationId) {
        InstallStageActivity screen = open(InstallStageActivity.class, new Intent()
                .putExtra("extra_installationId", installationId).putExtra("extra_execute_status", 1));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 16);
        return screen;
    }

    @Test
    public void stagesNotStartedOrOfALiftNotShippedStayClosed() {
        InstallStageActivity screen = stages("9004");
        clickRow(screen.findViewById(R.id.recyclerView), "移交用户");
        assertEquals("该阶段尚未开始", toast(screen));
        clickRow(screen.findViewById(R.id.recyclerView), "安装进度检查");
        assertEquals("该电梯尚未发货，无法执行该步骤", toast(screen));
        assertNull(lastStarted());
    }

    @Test
    public void theDebugTaskIsAcceptedBeforeTheDebugStartsAndItsRecordDrawsTheCurrents() {
        InstallStageActivity screen = stagesFromStart("SZ-DS-0303");
        clickRow(screen.findViewById(R.id.recyclerView), "调试作业");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive).performClick();
        Intent work = next(DebugWorkActivity.class);
        assertEquals(1, installation("9003").get("acceptStatus").getAsInt());
        DebugWorkActivity debug = open(DebugWorkActivity.class, work);
        shown(debug, "2、主电源已接通且电压正常");
        click(debug.findViewById(R.id.btn_start_debug));
        DebugRecordActivity record = open(DebugRecordActivity.class, next(DebugRecordActivity.class));
        assertEquals(1, saved("debug/work", "9003").get("isDebug").getAsInt());

        // the record's running currents, typed in, are drawn as curves
        click(shown(record, "在线填写"));
        ElevatorDebugRecordFormActivity form = open(ElevatorDebugRecordFormActivity.class);
        click((View) shown(form, "运行电流").getParent());
        type(form.findViewById(R.id.powerUp_0), "12.5");
        type(form.findViewById(R.id.powerUp_30), "14");
        View chart = lineChart(form.getWindow().getDecorView());
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        org.robolectric.shadows.ShadowLegacyCanvas drawn = org.robolectric.shadow.api.Shadow.extract(canvas);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) texts.add(drawn.getDrawnTextEvent(i).text);
        // the y axis reaches past the highest current typed, the x axis gives the loads, the legend the four curves
        assertEquals("[0, 5, 10, 15, 0%, 30%, 40%, 45%, 50%, 60%, 100%, 110%, 电源上行, 电源下行, 电机上行, 电机下行]", texts.toString());
    }

    private static View lineChart(View root) {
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
        InstallStageActivity screen = stages("9003");
        clickRow(screen.findViewById(R.id.recyclerView), "调试作业");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_negative).performClick();
        waitUntil(() -> screen.getString(R.string.DepositSuccessfully).equals(toast(screen)));
        assertEquals(0, stage("9003", 110));
        assertEquals(-1, stage("9003", 120));
    }

    @Test
    public void aFinishedInspectionOpensItsRecord() {
        InstallStageActivity screen = stages("9001");
        clickRow(screen.findViewById(R.id.recyclerView), "检验作业");
        InspectionRecordActivity inspection = open(InspectionRecordActivity.class);
        shown(inspection, "检验录入");
        shown(inspection, "录入方式");
    }
}
