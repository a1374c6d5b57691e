package com.obdetix.service.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.testing.ServerTestBase;
import com.me.support.testing.StartScreens;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.tab.ContactBookTab;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The contact book's letter bar (13800000001's colleagues 陈静, 李明, 欧阳峰, 张伟 and 赵磊 under C, L,
 * O and Z): touching a letter scrolls the list to that letter's group.
 */
public class WaveSideBarViewTest extends ServerTestBase {

    @Test
    public void touchingALetterScrollsTheContactBookToItsGroup() {
        MainActivity main = StartScreens.signIn("13800000001", "Ha123456").get();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        main.findViewById(R.id.navigationBar).findViewWithTag("CONTACT_TAB").performClick();
        ContactBookTab contacts = main.contactTab;
        RecyclerView list = contacts.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        WaveSideBarView bar = contacts.findViewById(R.id.sideBar);
        long t = SystemClock.uptimeMillis();
        float z = bar.getHeight() * 7 / 8f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, z, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, z, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // the titles and names of C, L and O come first
        assertEquals(6, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("Z", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
