package com.jalratia.lottiealertdialoglibrary;

/**
 * Click on a button of a {@link LottieItemPickerWithRemarkDialog}.
 */
public interface ClickItemPickerWithRemarkListener {
    /**
     * The base dialog does not dismiss itself after calling this, so the listener dismisses it
     * when it should close.
     */
    void onClick(LottieItemPickerWithRemarkDialog dialog);
}
