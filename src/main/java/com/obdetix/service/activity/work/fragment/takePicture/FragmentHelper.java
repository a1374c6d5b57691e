/*
 * Static factory that attaches UI-less helper fragments under fixed tags and returns them, reusing
 * an instance when its tag is already present. Each create method looks in the manager chosen by
 * getSupportFragmentManager. If nothing is found, it adds a new fragment with
 * commitNowAllowingStateLoss; otherwise it hands the new callback to the existing one.
 * findLocationFragment uses the same manager rule, so lookups search where creation added. The
 * activity is cast to FragmentActivity, and any other type throws ClassCastException.
 */
package com.obdetix.service.activity.work.fragment.takePicture;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obdetix.service.activity.work.fragment.location.LocationFragment;
import com.obdetix.service.activity.work.fragment.location.impl.OnLocationListener;

public class FragmentHelper {
    /**
     * These tags are the lookup keys, and isHelperTag must list every one, or a helper sitting
     * first could be taken for the main fragment.
     */
    private static final String WITHHELPJUMPFRAGMENT_TAG = "WithHelpJumpFragment_tag";
    private static final String CONTACTERFRAGMENT_TAG = "ContacterFragment_tag";
    private static final String CREATESELECTMEDIAFILEFRAGMENT_TAG = "CreateSelectMediaFileFragment_tag";
    private static final String LOCATION_FRAGMENT_TAG = "location_fragment_tag";

    /**
     * 选择媒体文件的fragment
     */
    public static Fragment createSelectMediaFileFragment(Activity activity, OnMediaDataComeBackListener onPictureDataComeBackListener) {
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager((FragmentActivity) activity);
        // The cast assumes this tag is used only for this fragment type; a different fragment
        // under it would throw ClassCastException.
        SelectMediaFileFragment selectMediaFileFragment = (SelectMediaFileFragment) fragmentManager
                .findFragmentByTag(CREATESELECTMEDIAFILEFRAGMENT_TAG);

        if (null == selectMediaFileFragment) {
            selectMediaFileFragment = SelectMediaFileFragment
                    .newInstance(onPictureDataComeBackListener);
            // commitNow attaches the fragment before returning, so the caller can use it at once.
            // AllowingStateLoss lets the add run after the state was saved, but the add may then
            // be lost on restore.
            fragmentManager.beginTransaction()
                    .add(selectMediaFileFragment, CREATESELECTMEDIAFILEFRAGMENT_TAG).commitNowAllowingStateLoss();
        } else {
            // Reuse keeps the existing instance and only swaps its listener.
            selectMediaFileFragment.setPictureDataComeBackListener(onPictureDataComeBackListener);
        }
        return selectMediaFileFragment;
    }

    /**
     * 挑选联系人的fragment
     */
    public static Fragment createContacterFragment(Activity activity, OnSelectedStrCallback onSelectedStrCallback) {
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager((FragmentActivity) activity);
        ChooseContacterFragment contacterFragment = (ChooseContacterFragment) fragmentManager
                .findFragmentByTag(CONTACTERFRAGMENT_TAG);

        // Same find-or-add pattern. On reuse, the static callback is replaced, which affects every
        // ChooseContacterFragment.
        if (null == contacterFragment) {
            contacterFragment = ChooseContacterFragment
                    .newInstance(onSelectedStrCallback);
            fragmentManager.beginTransaction()
                    .add(contacterFragment, CONTACTERFRAGMENT_TAG).commitNowAllowingStateLoss();
        } else {
            contacterFragment.setOnSelectedStrCallback(onSelectedStrCallback);
        }
        return contacterFragment;
    }

    /**
     * 带帮助跳转页面的fragmnet
     */
    public static Fragment createWithHelpJumpFragment(Activity activity, OnSelectedStrCallback onSelectedStrCallback) {
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager((FragmentActivity) activity);
        WithHelpJumpFragment withHelpJumpFragment = (WithHelpJumpFragment) fragmentManager
                .findFragmentByTag(WITHHELPJUMPFRAGMENT_TAG);

        // Same find-or-add pattern as the other helpers, under WITHHELPJUMPFRAGMENT_TAG.
        if (null == withHelpJumpFragment) {
            withHelpJumpFragment = WithHelpJumpFragment
                    .newInstance(onSelectedStrCallback);
            fragmentManager.beginTransaction()
                    .add(withHelpJumpFragment, WITHHELPJUMPFRAGMENT_TAG).commitNowAllowingStateLoss();
        } else {
            withHelpJumpFragment.setOnSelectedStrCallback(onSelectedStrCallback);
        }
        return withHelpJumpFragment;
    }


    /**
     * 定位的fragment
     */
    public static Fragment createLocationFragment(Activity activity, OnLocationListener onLocationListener) {
        FragmentManager fragmentManager = getSupportFragmentManager((FragmentActivity) activity);
        LocationFragment locationFragment = (LocationFragment) fragmentManager
                .findFragmentByTag(LOCATION_FRAGMENT_TAG);

        if (null == locationFragment) {
            locationFragment = LocationFragment
                    .newInstance(onLocationListener);
            fragmentManager.beginTransaction()
                    .add(locationFragment, LOCATION_FRAGMENT_TAG).commitNowAllowingStateLoss();
        } else {
            // The listener is static, so this also changes the listener of any other LocationFragment.
            locationFragment.setOnLocationListener(onLocationListener);
        }
        return locationFragment;
    }

    /**
     * If the activity's first fragment is not one of these helpers, helpers go into its child manager
     * instead; creation and lookup must use this same rule or the tag search misses.
     */
    private static FragmentManager getSupportFragmentManager(FragmentActivity fragmentActivity) {
        FragmentManager mainFragmentManager = fragmentActivity.getSupportFragmentManager();
        // Only index 0 is checked. Example: activity fragments [a fragment tagged "home", ...]
        // gives that fragment's child manager. Fragments [location_fragment_tag, "home"], or none
        // at all, give the activity's own manager.
        boolean isMainFragment = null != mainFragmentManager.getFragments() && mainFragmentManager.getFragments().size() > 0
                && null != mainFragmentManager.getFragments().get(0)
                && !isHelperTag(mainFragmentManager.getFragments().get(0).getTag());
        // Helpers placed in the child manager are tied to the lifetime of that first fragment.
        return isMainFragment ? mainFragmentManager.getFragments().get(0).getChildFragmentManager() : mainFragmentManager;
    }

    /**
     * A null tag matches none of the constants, so an untagged first fragment counts as the main
     * fragment.
     */
    private static boolean isHelperTag(String tag) {
        return WITHHELPJUMPFRAGMENT_TAG.equals(tag) || CONTACTERFRAGMENT_TAG.equals(tag)
                || CREATESELECTMEDIAFILEFRAGMENT_TAG.equals(tag) || LOCATION_FRAGMENT_TAG.equals(tag);
    }

    /**
     * Returns null if createLocationFragment has not added one to the manager this rule selects;
     * it never creates one.
     */
    public static LocationFragment findLocationFragment(Activity activity) {
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager((FragmentActivity) activity);
        return (LocationFragment) fragmentManager
                .findFragmentByTag(LOCATION_FRAGMENT_TAG);
    }
}
