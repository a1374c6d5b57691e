/*
 * Input-dialog confirm handler that closes the dialog and copies its typed text into the
 * activity's phone view, without saving it elsewhere.
 */
package com.obdetix.service.activity.mine;

import com.jalratia.lottiealertdialoglibrary.ClickInputListener;
import com.jalratia.lottiealertdialoglibrary.LottieInputDialog;

class PhoneInputListener implements ClickInputListener {
	final UserInfoActivity activity;

	PhoneInputListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(LottieInputDialog lottieInputDialog) {
		lottieInputDialog.dismiss();
		activity.phone.setText(lottieInputDialog.getInputString());
	}
}
