package com.dorvadex.scanlib.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class ScanFragmentHelper {
    private static final String CREATESCANFRAGMENT_TAG = "CreateScanFragment_tag";

    /**
     * 增加Fragment
     */
    public static ScanFragment createScanFragment(Activity activity, ScanFragmentHelper.ScanDataCallBack scanDataCallBack) {
        FragmentManager fm = getSupportFragmentManager((FragmentActivity) activity);
        // Reuses an existing fragment under the tag so repeated calls never stack duplicates; the
        // existing one only gets the new callback.
        ScanFragment fragment = (ScanFragment) fm.findFragmentByTag(CREATESCANFRAGMENT_TAG);
        if (fragment == null) {
            fragment = ScanFragment.newInstance(activity,scanDataCallBack);
            // Committed synchronously so the fragment is attached before the caller invokes
            // startScan on it.
            fm.beginTransaction().add(fragment, CREATESCANFRAGMENT_TAG).commitNowAllowingStateLoss();
        } else {
            fragment.setScanDataCallBack(scanDataCallBack);
        }
        return fragment;
    }


    /**
     * 获取v4版本的fragmentM
     */
    private static FragmentManager getSupportFragmentManager(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // When the activity's first fragment is not the scan fragment, the scan fragment goes into
        // its child manager, so lookups by tag must use the same manager to find it again.
        if (fm.getFragments() != null && fm.getFragments().size() > 0) {
            if (fm.getFragments().get(0) != null && !CREATESCANFRAGMENT_TAG.equals(fm.getFragments().get(0).getTag())) {
                // 使用第一个Fragment的子FragmentManager
                fm = fm.getFragments().get(0).getChildFragmentManager();
            }
        }
        return fm;
    }


    public interface ScanDataCallBack {
        void onScanDataCallBack(String result);
    }
}
