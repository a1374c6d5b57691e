package com.jalratia.lottiealertdialoglibrary;

import android.content.Context;
import android.view.View;

/**
 * Lottie dialog with a wheel of items and an input line for a remark.
 */
public class LottieItemPickerWithRemarkDialog extends LottieBaseDialog<ClickItemPickerWithRemarkListener> {

    protected LottieItemPickerWithRemarkDialog(Builder builder) {
        super(builder);
        inputView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onButtonClick(ClickItemPickerWithRemarkListener listener) {
        listener.onClick(this);
    }

    public String getSelectedItem() {
        return selectedItem();
    }

    /**
     * The remark typed in.
     */
    public String getInputString() {
        return inputString();
    }

    public void setInputHint(String hint) {
        inputView.setHint(hint);
    }

    public static class Builder extends LottieBaseDialog.Builder<Builder, ClickItemPickerWithRemarkListener, LottieItemPickerWithRemarkDialog> {

        public Builder(Context context, int type, String asset) {
            super(context, type, asset);
        }

        /**
         * The items, the one to start on (the first when it is not among them) and the row height
         * in dp.
         */
        public Builder setItemConfig(String[] items, String selectedItem, int itemHeight) {
            this.items = items;
            this.selectedItem = selectedItem;
            this.itemHeight = itemHeight;
            return this;
        }

        @Override
        public LottieItemPickerWithRemarkDialog build() {
            return new LottieItemPickerWithRemarkDialog(this);
        }
    }
}
