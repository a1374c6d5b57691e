package com.jalratia.lottiealertdialoglibrary;

/**
 * Click on a button of a {@link LottieAlertDialog}.
 */
public interface ClickListener {
    /**
     * The base dialog does not dismiss itself after calling this, so the listener dismisses it
     * when it should close.
     */
    void onClick(LottieAlertDialog dialog);
}
