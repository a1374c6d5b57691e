/*
 * Confirm or cancel handler for an input dialog that closes the dialog and discards whatever text
 * was typed into it.
 */
package com.obdetix.service.activity.mine;

import com.jalratia.lottiealertdialoglibrary.ClickInputListener;
import com.jalratia.lottiealertdialoglibrary.LottieInputDialog;

class DismissInputDialogListener implements ClickInputListener {
	final UserInfoActivity activity;

	DismissInputDialogListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(LottieInputDialog lottieInputDialog) {
		lottieInputDialog.dismiss();
	}
}
