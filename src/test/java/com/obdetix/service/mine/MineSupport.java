package com.obdetix.service.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.me.support.testing.StartSupport;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.tab.MineTab;

/**
 * The Mine part's tests start at the login page, sign in as 13800000001 (王建国, leader of the
 * maintenance team 2001 of company 1001) and open the Mine tab; the screens it starts are built
 * from the intents it sends.
 */
abstract class MineSupport extends StartSupport {

    /** Signs in on the login page and shows the main screen's Mine tab. */
    MineTab mineTab() {
        MainActivity main = signIn(PHONE, PASSWORD);
        tab(main, "MINE_TAB");
        // The mine tab stays null until it has been built, so it is waited for before being
        // returned.
        waitFor(() -> main.mineTab != null);
        return main.mineTab;
    }

    /** Taps the view of the screen and builds the screen it starts. */
    <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        // Searches from the decor view, so views anywhere in the window are found, including the
        // title bar.
        return open(from.getWindow().getDecorView(), viewId, type);
    }

    /** Taps the view inside the view (a list's row) and builds the screen it starts. */
    <T extends Activity> T open(View in, int viewId, Class<T> type) {
        click(in.findViewById(viewId));
        // Builds whichever screen the click started.
        return open(type);
    }

    static ViewGroup group(View view) {
        // This is a plain cast, so a view that is not a group throws ClassCastException.
        return (ViewGroup) view;
    }
}
