package com.jalratia.lottiealertdialoglibrary;

/**
 * Click on a button of a {@link LottieInputDialog}.
 */
public interface ClickInputListener {
    /**
     * Passes the dialog the button belongs to, so one listener can serve several dialogs.
     */
    void onClick(LottieInputDialog dialog);
}
