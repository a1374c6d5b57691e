/*
 * Lottie dialog whose item wheel shows the builder's items; a button listener reads the pick
 * through getSelectedItem, which gives "" when no items were set.
 */
package com.jalratia.lottiealertdialoglibrary;

import android.content.Context;

/**
 * Lottie dialog with a wheel of items to pick one from.
 */
public class LottieItemPickerDialog extends LottieBaseDialog<ClickItemPickerListener> {

    protected LottieItemPickerDialog(Builder builder) {
        // The base constructor fills and shows the wheel only when setItemConfig gave items before
        // build.
        super(builder);
    }

    @Override
    protected void onButtonClick(ClickItemPickerListener listener) {
        listener.onClick(this);
    }

    public static class Builder extends LottieBaseDialog.Builder<Builder, ClickItemPickerListener, LottieItemPickerDialog> {

        public Builder(Context context, int type, String asset) {
            super(context, type, asset);
        }

        @Override
        public LottieItemPickerDialog build() {
            return new LottieItemPickerDialog(this);
        }
    }
}
