/*
 * Input-dialog button handler that only closes the dialog it is given; it never reads the typed
 * text or touches activity fields.
 */
package com.obdetix.service.activity.mine;

import com.jalratia.lottiealertdialoglibrary.ClickInputListener;
import com.jalratia.lottiealertdialoglibrary.LottieInputDialog;

class DismissInputListener implements ClickInputListener {
	final UserInfoActivity activity;

	DismissInputListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(LottieInputDialog lottieInputDialog) {
		lottieInputDialog.dismiss();
	}
}
