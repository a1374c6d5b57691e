/*
 * A retained headless fragment that opens ClassInfoActivity to pick people and hands the returned
 * "members" list to a callback stored in a static field shared by all instances. chooseContacter
 * uses request code 5, and both chooseSendTaskMember variants use CHOOSE_SEND_TASK_MEMBER.
 * onActivityResult treats both codes the same way. The callback comes from newInstance or the
 * setter, and onDestroy clears the shared one only while it still belongs to this instance.
 */
package com.obdetix.service.activity.work.fragment.takePicture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdetix.service.activity.mine.ClassInfoActivity;
import com.qw.soul.permission.PermissionTools;
import com.qw.soul.permission.SoulPermission;

import java.util.List;

/**
 * Description: 用于挑选联系人的fragment
 */
public class ChooseContacterFragment extends Fragment {
    private static final String TAG = ChooseContacterFragment.class.getSimpleName();
    /**
     * Static, so setting it through any instance redirects results for all of them; the last one
     * set wins.
     */
    private static OnSelectedStrCallback mOnSelectedStrCallback;
    /**
     * The callback this instance registered through newInstance or the setter.
     */
    private OnSelectedStrCallback mOwnCallback;

    /**
     * Equals 6, which keeps it apart from the request code 5 used by chooseContacter.
     */
    public static final int CHOOSE_SEND_TASK_MEMBER = 0X06;

    /**
     * Extra key that carries the single JSON options string for the one-argument
     * chooseSendTaskMember.
     */
    public static final String EXTRA_PARAMSJSON = "extra_paramsjson";

    public ChooseContacterFragment() {
    }

    public static ChooseContacterFragment newInstance(OnSelectedStrCallback onSelectedStrCallback) {
        Bundle args = new Bundle();
        ChooseContacterFragment fragment = new ChooseContacterFragment();
        fragment.setArguments(args);
        mOnSelectedStrCallback = onSelectedStrCallback;
        fragment.mOwnCallback = onSelectedStrCallback;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so a picker started before a rotation
        // still returns its result to the same object.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No callback is made when the host activity is gone, the result is not OK, or data is
        // null, so the receiver is never told about a cancel.
        if (PermissionTools.isActivityAvailable(getActivity())) {
            if (data != null) {
                if (requestCode == 5 && resultCode == Activity.RESULT_OK) { //拿联系人
                    if (mOnSelectedStrCallback != null) {
                        // If the "members" extra is missing, this is null and null is passed on.
                        // The receiver gets the list as Object and has to cast it.
                        List<Parcelable> userList = data.getParcelableArrayListExtra("members");
                        mOnSelectedStrCallback.onselectedCallback(userList);
                    }
                } else if (requestCode == CHOOSE_SEND_TASK_MEMBER && resultCode == Activity.RESULT_OK) { //拿任务协同人
                    if (mOnSelectedStrCallback != null) {
                        List<Parcelable> userList = data.getParcelableArrayListExtra("members");
                        mOnSelectedStrCallback.onselectedCallback(userList);
                    }
                }
            }
        }

    }

    /**
     * 选联系人
     */
    public void chooseContacter(String roleName) {
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // under request code 5.
        startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), ClassInfoActivity.class)
                .putExtra("chooseTaskMember", "")
                .putExtra("roleName", roleName)
                .putExtra("isErpComeIn", true), 5);
    }

    /**
     * 选任务协同人
     */
    public void chooseSendTaskMember(int operationType, String title, String hintByNotChoosed) {
        // Sends the picker options as separate extras and marks the request with
        // chooseSendTaskMember.
        startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), ClassInfoActivity.class)
                .putExtra("titile", title)
                .putExtra("hintByNotChoosed", hintByNotChoosed)
                .putExtra("operationType", operationType)
                .putExtra("chooseSendTaskMember", true), CHOOSE_SEND_TASK_MEMBER);
    }

    /**
     * 选任务协同人
     */
    public void chooseSendTaskMember(String paramsJson) {
        // Same request code as the other variant, but the options travel as one JSON string under
        // EXTRA_PARAMSJSON.
        startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), ClassInfoActivity.class)
                .putExtra(EXTRA_PARAMSJSON, paramsJson)
                .putExtra("chooseSendTaskMember", true), CHOOSE_SEND_TASK_MEMBER);
    }

    @Override
    public void onDestroy() {
        // A retained fragment reaches onDestroy only when it is really removed. The ownership
        // check keeps a callback set by a newer instance.
        if (mOnSelectedStrCallback != null && mOnSelectedStrCallback == mOwnCallback) {
            mOnSelectedStrCallback = null;
        }
        mOwnCallback = null;
        super.onDestroy();
    }

    /**
     * Replaces both the shared callback and this instance's ownership record.
     */
    public void setOnSelectedStrCallback(OnSelectedStrCallback onSelectedStrCallback) {
        ChooseContacterFragment.mOnSelectedStrCallback = onSelectedStrCallback;
        mOwnCallback = onSelectedStrCallback;
    }
}
