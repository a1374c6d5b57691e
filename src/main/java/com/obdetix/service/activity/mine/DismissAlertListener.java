/*
 * Button handler for an alert dialog that only closes the dialog it receives and leaves the
 * activity and its fields unchanged.
 */
package com.obdetix.service.activity.mine;

import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;

class DismissAlertListener implements ClickListener {
	final UserInfoActivity activity;

	DismissAlertListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(LottieAlertDialog lottieAlertDialog) {
		lottieAlertDialog.dismiss();
	}
}
