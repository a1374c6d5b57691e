package com.jalratia.lottiealertdialoglibrary;

import android.content.Context;
import android.view.View;

/**
 * Lottie dialog with one input line under the description.
 */
public class LottieInputDialog extends LottieBaseDialog<ClickInputListener> {

    protected LottieInputDialog(Builder builder) {
        super(builder);
        // Shown after the base constructor. changeDialog never touches the input line, so it stays
        // visible through changes.
        inputView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onButtonClick(ClickInputListener listener) {
        listener.onClick(this);
    }

    /**
     * Fills the input with text, all of it selected, so typing replaces it.
     */
    public void setPreWriteStringWithSelection(String text) {
        // setText resets the selection, so selectAll must come after it. Focus comes first so the
        // selection is visible.
        inputView.setText(text);
        inputView.requestFocus();
        inputView.selectAll();
    }

    public static class Builder extends LottieBaseDialog.Builder<Builder, ClickInputListener, LottieInputDialog> {

        public Builder(Context context, int type, String asset) {
            super(context, type, asset);
        }

        @Override
        public LottieInputDialog build() {
            return new LottieInputDialog(this);
        }
    }
}
