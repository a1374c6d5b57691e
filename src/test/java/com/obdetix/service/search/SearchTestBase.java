package com.obdetix.service.search;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.testing.StartSupport;

/** What the search tests share: typing into the search box. */
abstract class SearchTestBase extends StartSupport {

    /** Types into the search box of the search screen, once it listens (a moment after it opens). */
    static void search(Activity search, String keyword) {
        pause(300);
        type(search, keyword);
    }

    /**
     * Types at once, without the pause that search adds, so use it only when the box already
     * listens.
     */
    static void type(Activity search, String keyword) {
        type(search.findViewById(R.id.searchEditText), keyword);
    }

    /**
     * The list that shows the search screen's results.
     */
    static RecyclerView results(Activity search) {
        return search.findViewById(R.id.recyclerView);
    }
}
