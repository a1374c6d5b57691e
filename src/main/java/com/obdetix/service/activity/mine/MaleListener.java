/*
 * Gender-choice button handler that closes the alert dialog and then writes the Male string
 * resource into the activity's gender view.
 */
package com.obdetix.service.activity.mine;

import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;

class MaleListener implements ClickListener {
	final UserInfoActivity activity;

	MaleListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(LottieAlertDialog lottieAlertDialog) {
		lottieAlertDialog.dismiss();
		activity.gender.setText(R.string.Male);
	}
}
