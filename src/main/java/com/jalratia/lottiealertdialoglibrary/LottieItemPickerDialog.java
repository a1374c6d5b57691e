package com.jalratia.lottiealertdialoglibrary;

import android.content.Context;

/**
 * Lottie dialog with a wheel of items to pick one from.
 */
public class LottieItemPickerDialog extends LottieBaseDialog<ClickItemPickerListener> {

    protected LottieItemPickerDialog(Builder builder) {
        super(builder);
    }

    @Override
    protected void onButtonClick(ClickItemPickerListener listener) {
        listener.onClick(this);
    }

    /**
     * The item under the wheel's middle row.
     */
    public String getSelectedItem() {
        return selectedItem();
    }

    public static class Builder extends LottieBaseDialog.Builder<Builder, ClickItemPickerListener, LottieItemPickerDialog> {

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
        public LottieItemPickerDialog build() {
            return new LottieItemPickerDialog(this);
        }
    }
}
