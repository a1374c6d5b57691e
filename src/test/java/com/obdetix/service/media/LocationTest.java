package com.obdetix.service.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.activity.PickLocationActivity;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.myProject.InstallStageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Picking a place on the map (PickLocationActivity as the stage list of an installation, reached
 * from the start, opens its stage 20, "设置电子围栏"): the device's position from GPS, the places
 * near it, the place search, and the fence the installer sets.
 */
public class LocationTest extends MediaTestBase {

    /** From the start: the stages of the lift (of 独墅湖科教园3号楼), its 设置电子围栏 tapped. */
    private PickLocationActivity fence(String deviceno) {
        // The list of stages is read from the server, so the row is tapped only after
        // stagesFromStart has returned it loaded.
        InstallStageActivity stages = stagesFromStart(deviceno);
        clickRow(stages.findViewById(R.id.recyclerView), "设置电子围栏");
        return open(PickLocationActivity.class);
    }

    @Test
    public void aPlaceFoundBySearchBecomesTheFence() {
        location(true);
        // the fence of installation 9002 (lift SZ-DS-0302) not set yet
        setStage("9002", 20, 0);
        PickLocationActivity screen = fence("SZ-DS-0302");
        RecyclerView nearby = screen.findViewById(R.id.recyclerView);
        // the device's own point first, then the three places within 200 m of it, nearest first
        waitUntil(() -> nearby.getAdapter().getItemCount() == 4);
        assertNotNull(row(nearby, "番禺万达广场"));
        // a place tapped needs a remark
        row(nearby, "德兴花园2栋").performClick();
        shown(screen, "广东省广州市番禺区德兴路2号");
        ((EditText) screen.findViewById(R.id.addressEt)).setText(" ");
        // A remark of one space counts as empty: the submit is refused before anything is sent.
        click(screen.findViewById(R.id.btnSubmit));
        assertEquals("备注不能为空", toast(screen));

        click(screen.findViewById(R.id.searchTextArea));
        // The intent the tap started is kept, because receiveResult below must be given the same
        // one for the result to reach its request.
        Intent search = next();
        SearchActivity searching = open(SearchActivity.class, search);
        EditText keyword = searching.findViewById(R.id.searchEditText);
        keyword.setText("广州塔");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = searching.findViewById(R.id.recyclerView);
        waitUntil(() -> results.getAdapter().getItemCount() == 1);
        row(results, "广州塔 - 广东省广州市海珠区阅江西路222号").performClick();
        // The search screen's own result intent is passed back, so the map gets exactly what the
        // tapped row returned.
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, shadowOf(searching).getResultIntent());

        assertEquals("广州塔", ((TextView) screen.findViewById(R.id.addressTitle)).getText().toString());
        ((EditText) screen.findViewById(R.id.addressEt)).setText("广州塔东门");
        click(screen.findViewById(R.id.btnSubmit));
        // Saving is asynchronous; only the success toast shows the fence was stored.
        waitUntil(() -> screen.getString(R.string.SetUpElectronicFenceSuccessfully).equals(toast(screen)));
        JsonObject saved = saved("coordinate", "9002");
        // The latitude of the searched place, not the device's 22.97126, which shows the search
        // replaced the picked point.
        assertEquals(23.10653, saved.get("latitude").getAsDouble(), 1e-6);
        assertEquals("广州塔东门", saved.get("myAddress").getAsString());
        assertEquals(700, saved.get("scope").getAsInt());
        // Stage 20 moves from 0 to 1 once the fence is saved.
        assertEquals(1, stage("9002", 20));
    }

    @Test
    public void aSetFenceIsShownAsItIs() {
        location(true);
        // No setStage here: installation 9001 keeps the fence it already has.
        PickLocationActivity screen = fence("SZ-DS-0301");
        // the fence stored for installation 9001
        assertEquals(31.2716, screen.getIntent().getDoubleExtra("lat", 0), 1e-9);
        assertEquals("苏州市工业园区仁爱路99号", screen.getIntent().getStringExtra("add"));
        // With a fence already set the submit stays disabled.
        assertFalse(screen.findViewById(R.id.btnSubmit).isEnabled());
    }

    @Test
    public void withGpsOffTheScreenAsksForItAndCancellingLeaves() {
        location(false);
        // the fence of installation 9002 (lift SZ-DS-0302) not set yet
        setStage("9002", 20, 0);
        PickLocationActivity screen = fence("SZ-DS-0302");
        // The GPS prompt is shown asynchronously, so the latest dialog may still be null or hidden
        // when the screen has just opened.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(text(ask.getWindow().getDecorView(), screen.getString(R.string.GpsIsNotActivated)) != null);
        // The negative button is the one that cancels.
        ask.findViewById(R.id.lottie_dialog_negative).performClick();
        assertTrue(screen.isFinishing());
        // The white mask is still visible after cancelling, while the screen finishes.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.whiteMask).getVisibility());
    }

}
