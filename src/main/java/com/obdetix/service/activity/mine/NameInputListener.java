/*
 * Input-dialog confirm handler that closes the dialog and copies the typed text into the
 * activity's name field, shown locally only.
 */
package com.obdetix.service.activity.mine;

import com.jalratia.lottiealertdialoglibrary.ClickInputListener;
import com.jalratia.lottiealertdialoglibrary.LottieInputDialog;

class NameInputListener implements ClickInputListener {
	final UserInfoActivity activity;

	NameInputListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(LottieInputDialog lottieInputDialog) {
		lottieInputDialog.dismiss();
		activity.name.setText(lottieInputDialog.getInputString());
	}
}
