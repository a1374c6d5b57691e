/*
 * Builds a Lottie dialog with no input line or item wheel; the base class lays out the builder's
 * animation, texts and buttons.
 */
package com.jalratia.lottiealertdialoglibrary;

import android.content.Context;

/**
 * Alert with an animation, a title, a description and up to three buttons.
 */
public class LottieAlertDialog extends LottieBaseDialog<ClickListener> {

    protected LottieAlertDialog(Builder builder) {
        super(builder);
    }

    @Override
    protected void onButtonClick(ClickListener listener) {
        // Called only for a button that has a listener; a button without one dismisses the dialog
        // instead.
        listener.onClick(this);
    }

    public static class Builder extends LottieBaseDialog.Builder<Builder, ClickListener, LottieAlertDialog> {

        public Builder(Context context, int type, String asset) {
            super(context, type, asset);
        }

        @Override
        public LottieAlertDialog build() {
            return new LottieAlertDialog(this);
        }
    }
}
