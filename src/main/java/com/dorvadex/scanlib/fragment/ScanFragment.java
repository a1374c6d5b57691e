/*
 * Hosts a fragment with no view that starts ScanActivity for a result and passes the scanned text
 * to a ScanDataCallBack. newInstance and setScanDataCallBack store the callback both in a
 * class-wide static slot and on the instance. onActivityResult reads only the static slot.
 * newInstance must run before startScan so that the static activity used to build the Intent is
 * set.
 */
package com.dorvadex.scanlib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorvadex.scanlib.ScanActivity;

import java.util.Objects;

/**
 * 兼容V4的Fragment方便运行库
 */
public class ScanFragment extends Fragment {

    /**
     * Shared by every instance: the most recent newInstance or setScanDataCallBack call wins, and
     * onActivityResult calls whatever is stored here.
     */
    private static ScanFragmentHelper.ScanDataCallBack mScanDataCallBack;
    /**
     * Records the callback this instance installed, so onDestroy can tell whether the static slot
     * still belongs to it.
     */
    private ScanFragmentHelper.ScanDataCallBack mOwnCallBack;
    private static Activity mActivity;
    private static final String TAG = ScanFragment.class.getSimpleName();
    /**
     * Request code that pairs startScan with the check in onActivityResult.
     */
    private final int SCANDATACODE = 200;

    /**
     * 获取实例
     */
    public static ScanFragment newInstance(Activity activity, ScanFragmentHelper.ScanDataCallBack scanDataCallBack) {
        Bundle args = new Bundle();
        ScanFragment fragment = new ScanFragment();
        fragment.setArguments(args);
        mScanDataCallBack = scanDataCallBack;
        fragment.mOwnCallBack = scanDataCallBack;
        mActivity = activity;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);//解决旋转屏幕重复创建
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives while the fragment has no host activity is dropped.
        if (getActivity() == null) {
            return;
        } else if (requestCode == SCANDATACODE && resultCode == Activity.RESULT_OK) {
            if (mScanDataCallBack != null) {
                // A RESULT_OK with a null Intent throws here through requireNonNull.
                mScanDataCallBack.onScanDataCallBack(Objects.requireNonNull(data).getStringExtra(ScanActivity.SCAN_RESULT));
            }
        }
    }

    /***
     * 启动Scan
     */
    public void startScan() {
        // Starting through the fragment sends the result back to this fragment's onActivityResult,
        // where SCANDATACODE is matched.
        startActivityForResult(new Intent(mActivity, ScanActivity.class), SCANDATACODE);
    }

    /**
     * 退出activity，回收释放资源
     */
    @Override
    public void onDestroy() {
        // Clears the shared static callback, unless another live instance has set its own since.
        if (mScanDataCallBack != null && mScanDataCallBack == mOwnCallBack) {
            //清理回调,防止内存泄漏
            mScanDataCallBack = null;
        }
        super.onDestroy();
    }

    /**
     * 设置回调接口
     */
    public void setScanDataCallBack(ScanFragmentHelper.ScanDataCallBack scanDataCallBack) {
        mScanDataCallBack = scanDataCallBack;
        mOwnCallBack = scanDataCallBack;
    }

}
