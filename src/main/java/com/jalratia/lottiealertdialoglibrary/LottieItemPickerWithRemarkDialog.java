/*
 * Lottie dialog with the item wheel and an input line for a remark; a button listener gets this
 * dialog and reads the picked item and the remark through getSelectedItem and getInputString.
 */
package com.jalratia.lottiealertdialoglibrary;

import android.content.Context;
import android.view.View;

/**
 * Lottie dialog with a wheel of items and an input line for a remark.
 */
public class LottieItemPickerWithRemarkDialog extends LottieBaseDialog<ClickItemPickerWithRemarkListener> {

    protected LottieItemPickerWithRemarkDialog(Builder builder) {
        super(builder);
        // Shown after super, since the base constructor never makes the input line visible.
        inputView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onButtonClick(ClickItemPickerWithRemarkListener listener) {
        listener.onClick(this);
    }

    public static class Builder extends LottieBaseDialog.Builder<Builder, ClickItemPickerWithRemarkListener, LottieItemPickerWithRemarkDialog> {

        public Builder(Context context, int type, String asset) {
            super(context, type, asset);
        }

        @Override
        public LottieItemPickerWithRemarkDialog build() {
            return new LottieItemPickerWithRemarkDialog(this);
        }
    }
}
