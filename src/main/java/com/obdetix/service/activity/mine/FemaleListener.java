/*
 * Gender-choice button handler that closes the alert dialog and then shows the Female string
 * resource in the activity's gender field.
 */
package com.obdetix.service.activity.mine;

import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;

class FemaleListener implements ClickListener {
	final UserInfoActivity activity;

	FemaleListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(LottieAlertDialog lottieAlertDialog) {
		lottieAlertDialog.dismiss();
		// Works because gender is package-private in UserInfoActivity, which is in the same
		// package.
		activity.gender.setText(R.string.Female);
	}
}
