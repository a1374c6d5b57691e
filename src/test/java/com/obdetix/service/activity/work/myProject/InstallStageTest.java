package com.obdetix.service.activity.work.myProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The stages of a lift (InstallStageActivity, opened from a lift of the project list): each stage
 * opens its form through the step map; the debug task is accepted or returned first.
 */
public class InstallStageTest extends ProjectTestBase {

    private static InstallStageActivity stages(String installationId) {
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
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theDebugTaskIsAcceptedBeforeTheDebugStarts() {
        InstallStageActivity screen = stagesFromStart("SZ-DS-0303");
        clickRow(screen.findViewById(R.id.recyclerView), "调试作业");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent work = started(screen);
        assertEquals(DebugWorkActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(1, installation("9003").get("acceptStatus").getAsInt());
        DebugWorkActivity debug = open(DebugWorkActivity.class, work);
        shown(debug, "2、主电源已接通且电压正常");
        tap(debug.findViewById(R.id.btn_start_debug));
        waitUntil(() -> shadowOf(debug).peekNextStartedActivity() != null);
        assertEquals(DebugRecordActivity.class.getName(), started(debug).getComponent().getClassName());
        assertEquals(1, saved("debug/work", "9003").get("isDebug").getAsInt());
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
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent record = started(screen);
        assertEquals(InspectionRecordActivity.class.getName(), record.getComponent().getClassName());
        InspectionRecordActivity inspection = open(InspectionRecordActivity.class, record);
        shown(inspection, "检验录入");
        shown(inspection, "录入方式");
    }
}
