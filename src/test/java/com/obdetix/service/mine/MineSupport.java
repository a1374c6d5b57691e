package com.obdetix.service.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.helper.UserHelper;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.tab.MineTab;
import com.obdetix.service.start.StartSupport;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The Mine part's tests start at the login page, sign in as 13800000001 (王建国, leader of the
 * maintenance team 2001 of company 1001) and open the Mine tab; the screens it starts are built
 * from the intents it sends.
 */
abstract class MineSupport extends StartSupport {

    @Before
    public void noAddresses() {
        UserHelper.addresses.clear();
    }

    /** Signs in on the login page and shows the main screen's Mine tab. */
    MineTab mineTab() {
        MainActivity main = signIn(PHONE, PASSWORD);
        waitFor(() -> !UserHelper.getUserId().equals("null"));
        tab(main, "MINE_TAB");
        waitFor(() -> main.mineTab != null);
        return main.mineTab;
    }

    /** Taps the view of the screen and builds the screen it starts. */
    <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        return open(from.getWindow().getDecorView(), viewId, type);
    }

    /** Taps the view inside the view (a list's row) and builds the screen it starts. */
    <T extends Activity> T open(View in, int viewId, Class<T> type) {
        click(in.findViewById(viewId));
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The laid-out row of a list at the position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    static ViewGroup group(View view) {
        return (ViewGroup) view;
    }
}
