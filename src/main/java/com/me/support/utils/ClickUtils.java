package com.me.support.utils;

/**
 * Guards buttons against a double tap.
 */
public class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 1000L;
    /**
     * Shared by every button, so one accepted tap blocks taps on any other button for a second.
     */
    private static long lastClickTime;

    /**
     * True when this click comes within a second of the last accepted one (and is to be ignored).
     */
    public static boolean checkDoubleClick() {
        long now = System.currentTimeMillis();
        // A rejected click leaves lastClickTime alone, so the second is counted from the last
        // accepted click.
        if (now - lastClickTime < MIN_CLICK_INTERVAL)
            return true;
        lastClickTime = now;
        return false;
    }
}
