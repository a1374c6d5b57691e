/*
 * Fragment that starts selection, search and signature screens for a result, then passes each
 * returned value to a callback. Each launcher builds an Intent and calls startActivityForResult
 * with a request code. onActivityResult matches that code, reads the matching extra and hands it
 * on. The callback lives in a static field that every instance shares, so the latest newInstance
 * or setter call decides who receives results. Each instance also remembers its own callback so
 * that it can clear it on destroy.
 */
package com.obdetix.service.activity.work.fragment.takePicture;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obdetix.service.activity.work.SignatureActivity;
import com.obdetix.service.entity.ErpOrderBean;
import com.me.support.R;
import com.me.support.helper.ActivityHelper;
import com.me.support.utils.LogUtils;
import com.qw.soul.permission.PermissionTools;
import com.qw.soul.permission.SoulPermission;

import org.json.JSONObject;

public class WithHelpJumpFragment extends Fragment {

	private final static String TAG = WithHelpJumpFragment.class.getSimpleName();
	/**
	 * Static, so it outlives any one instance and is overwritten by each newInstance or setter
	 * call; onActivityResult reads only this field.
	 */
	private static OnSelectedStrCallback mOnSelectedStrCallback;
	/**
	 * The callback this instance installed, compared in onDestroy so that one instance never
	 * clears a callback another instance set.
	 */
	private OnSelectedStrCallback mOwnCallback;
	public static WithHelpJumpFragment newInstance(OnSelectedStrCallback onSelectedStrCallback) {
		Bundle args = new Bundle();
		WithHelpJumpFragment fragment = new WithHelpJumpFragment();
		fragment.setArguments(args);
		WithHelpJumpFragment.mOnSelectedStrCallback = onSelectedStrCallback;
		fragment.mOwnCallback = onSelectedStrCallback;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across host configuration changes, so the launch flag and own callback survive
		// while a started screen is open.
		setRetainInstance(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.e("data-->data-->" + data);
		LogUtils.e("data-->requestCode-->" + requestCode);
		LogUtils.e("data-->resultCode-->" + resultCode);
		// A result that arrives with no live host or no data Intent is dropped without any
		// callback; every branch below also requires RESULT_OK.
		if (!PermissionTools.isActivityAvailable(getActivity())) return;
		if (data == null) return;
		if (requestCode == 106 && resultCode == RESULT_OK) {
			if (mOnSelectedStrCallback != null) {
				mOnSelectedStrCallback.onselectedCallback(data.getSerializableExtra("ErpCustomerBean"));
			}
		} else if (requestCode == 1096 && resultCode == RESULT_OK) {
			if (mOnSelectedStrCallback != null) {
				mOnSelectedStrCallback.onselectedCallback(data.getStringExtra("Data"));
			}
		} else if (requestCode == 107 && resultCode == RESULT_OK) {
			if (mOnSelectedStrCallback != null) {
				mOnSelectedStrCallback.onselectedCallback(data.getSerializableExtra("SearchResultItem"));
			}
		} else if (requestCode == ActivityHelper.JUMP_TO_CHOOSE_LIFT_NUMBER && resultCode == RESULT_OK) {
			// The lift-number code is shared by two launchers; this flag picks the payload. Each of
			// the two launchers sets it before starting its screen.
			if (mIsCallbackArrayList) {
				if (mOnSelectedStrCallback != null) {
					mOnSelectedStrCallback.onselectedCallback(data.getParcelableArrayListExtra("choose_lift_list"));
				}
			} else {
				if (mOnSelectedStrCallback != null) {
					mOnSelectedStrCallback.onselectedCallback(data.getStringExtra("choose_lift_number_result"));
				}
			}
		} else if (requestCode == ActivityHelper.JUMP_TO_CHOOSE_SUB_COMPANY && resultCode == RESULT_OK) {
			if (mIsCallbackArrayList) {
				if (mOnSelectedStrCallback != null) {
					mOnSelectedStrCallback.onselectedCallback(data.getParcelableArrayListExtra("choose_sub_company_list"));
				}
			} else {
				if (mOnSelectedStrCallback != null) {
					mOnSelectedStrCallback.onselectedCallback(data.getStringExtra("choose_sub_company_result"));
				}
			}
		} else if (requestCode == ActivityHelper.JUMP_TO_SIGNATURE && resultCode == RESULT_OK) {
			LogUtils.e("data-->" + data.toString());
			if (mOnSelectedStrCallback != null) {
				// Path and key are wrapped into one JSONObject; a put failure is only logged, and
				// the object is still delivered.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("path", data.getStringExtra("path"));
					jsonObject.put("signatureImgKey", data.getStringExtra("signatureImgKey"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				mOnSelectedStrCallback.onselectedCallback(jsonObject);
			}
		}
	}

	/**
	 * Requires at least three args, and the third must parse as an integer, or the call throws
	 * before launch; for example args "12", "abc", "3" send id "12", defaultSearch "abc" and type
	 * 3.
	 */
	public void jump(Class targetActivityClass, int requestCode, String... args) {
		// The top activity serves only as the Intent's context; launching through the fragment
		// routes the result back to this onActivityResult.
		startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), targetActivityClass)
						.putExtra("id", args[0])
						.putExtra("defaultSearch", args[1])
						.putExtra("hint", getString(R.string.Search))
						.putExtra("type", Integer.valueOf(args[2]))
				, requestCode
		);
	}


	public void jumpToTargetActivity(Class targetActivityClass, ErpOrderBean erpOrderBean) {
		// onActivityResult answers code 1096 with the "Data" string extra.
		startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), targetActivityClass)
						.putExtra("data", erpOrderBean)
				, 1096
		);
	}

	public void jumpToChooseLiftNumberActivity(Class targetActivityClass, String extra_installationId) {
		mIsCallbackArrayList = false;
		startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), targetActivityClass)
						.putExtra("extra_installationId", extra_installationId)
				, ActivityHelper.JUMP_TO_CHOOSE_LIFT_NUMBER
		);
	}

	/**
	 * Defaults to false. The sub-company branch also reads it, yet jumpToChooseSubCompanyActivity
	 * never sets it, so that payload follows whichever lift-number launcher last ran on this
	 * instance.
	 */
	private boolean mIsCallbackArrayList = false;
	public void jumpToChooseLiftNumberActivityByBuildingId(Class targetActivityClass, String extra_buildingid) {
		mIsCallbackArrayList = true;
		startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), targetActivityClass)
						.putExtra("extra_buildingid", extra_buildingid)
				, ActivityHelper.JUMP_TO_CHOOSE_LIFT_NUMBER
		);
	}

	public void jumpToChooseSubCompanyActivity(Class targetActivityClass) {
		startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), targetActivityClass)
				, ActivityHelper.JUMP_TO_CHOOSE_SUB_COMPANY
		);
	}

	/**
	 * With isNeedUpload true the screen gets an empty only_signature marker plus the image key,
	 * otherwise an empty workerSign marker; either way the result returns as a JSONObject of path
	 * and signatureImgKey.
	 */
	public void jumpToSignatureActivity(boolean isNeedUpload, String signatureImgKey, String extra_title) {
		Intent intent = new Intent(SoulPermission.getInstance().getTopActivity(), SignatureActivity.class);
		intent.putExtra("title", extra_title);
		if (isNeedUpload) {
			intent.putExtra("only_signature", "");
			intent.putExtra("signatureImgKey", signatureImgKey);
		} else {
			intent.putExtra("workerSign", "");
		}
		startActivityForResult(intent, ActivityHelper.JUMP_TO_SIGNATURE);
	}

	@Override
	public void onDestroy() {
		// Clears the static callback so it holds no destroyed host, unless another instance set
		// its own since.
		if (mOnSelectedStrCallback != null && mOnSelectedStrCallback == mOwnCallback) mOnSelectedStrCallback = null;
		super.onDestroy();
	}

	/**
	 * Replaces the shared callback and records it as this instance's own, so this instance's
	 * onDestroy will clear it.
	 */
	public void setOnSelectedStrCallback(OnSelectedStrCallback onSelectedStrCallback) {
		mOnSelectedStrCallback = onSelectedStrCallback;
		mOwnCallback = onSelectedStrCallback;
	}
}
