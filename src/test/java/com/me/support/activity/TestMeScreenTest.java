package com.me.support.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.testing.ServerTestBase;
import com.obdetix.service.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The developer's test screen, which no screen of the app opens. */
public class TestMeScreenTest extends ServerTestBase {

    /** Its progress dialog runs to the end; a row's action opens the main screen. */
    @Test
    public void theTestScreen() {
        TestMeActivity test = Robolectric.buildActivity(TestMeActivity.class).setup().get();
        RecyclerView rows = test.findViewById(R.id.recyclerView);
        assertEquals(20, rows.getAdapter().getItemCount());

        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        test.findViewById(R.id.text).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView description = progress.findViewById(R.id.lottie_dialog_description);
        assertEquals("Please Wait", description.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(description.getText().toString().matches("[1-9][0-9]?%"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
        assertEquals("Done!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_description)).getText().toString());

        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
