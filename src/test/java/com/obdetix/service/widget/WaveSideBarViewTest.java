package com.obdetix.service.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contact book's letter bar over a list of group titles and names sorted by pinyin, as
 * ContactBookTab lays it out: touching a letter scrolls the list to that letter's group.
 */
@RunWith(RobolectricTestRunner.class)
public class WaveSideBarViewTest {

    @Test
    public void touchingALetterScrollsTheListToItsGroup() {
        List<String> names = new ArrayList<>();
        for (String surname : Arrays.asList("陈", "李", "王", "张")) {
            for (int i = 0; i < 8; i++) {
                names.add(surname + i);
            }
        }
        // rows: a title before each surname's 8 names
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (i % 8 == 0) {
                rows.add("title");
            }
            rows.add(names.get(i));
        }
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout root = new LinearLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        WaveSideBarView sideBar = new WaveSideBarView(activity);
        root.addView(list, new LinearLayout.LayoutParams(0, 1000, 1));
        root.addView(sideBar, new LinearLayout.LayoutParams(100, 1000));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> changes = new ArrayList<>();
        sideBar.setRecyclerView(list);
        sideBar.setOffsetGroupSize(true);
        sideBar.setData(names, String::valueOf, 0);
        sideBar.setOnTouchLetterChangeListener(changes::add);
        assertEquals(Arrays.asList("C", "L", "W", "Z"), sideBar.getLetters());

        // the third of four letters
        long t = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 625, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 625, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("W"), changes);
        // two groups of a title and 8 names come before 王
        assertEquals(18, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        View first = list.getChildAt(0);
        assertEquals("title", ((TextView) first).getText().toString());
    }
}
