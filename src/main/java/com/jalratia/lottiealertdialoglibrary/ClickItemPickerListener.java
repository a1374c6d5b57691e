package com.jalratia.lottiealertdialoglibrary;

/**
 * Click on a button of a {@link LottieItemPickerDialog}.
 */
public interface ClickItemPickerListener {
    /**
     * Passes the dialog the button belongs to, so one listener can serve several dialogs.
     */
    void onClick(LottieItemPickerDialog dialog);
}
