package com.obdetix.service.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.testing.StartSupport;

/** What the search tests share: the users who search, typing into the search box. */
abstract class SearchTestBase extends StartSupport {

    /** 王建国, leader of the maintenance team 2001 of company 1001. */
    static final String LEADER = PHONE;
    /** 陈静, project manager of company 1001. */
    static final String MANAGER = "13800000005";

    /** Types into the search box of the search screen, once it listens (a moment after it opens). */
    static void search(Activity search, String keyword) {
        pause(300);
        type(search, keyword);
    }

    static void type(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.searchEditText)).setText(keyword);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView results(Activity search) {
        return search.findViewById(R.id.recyclerView);
    }
}
