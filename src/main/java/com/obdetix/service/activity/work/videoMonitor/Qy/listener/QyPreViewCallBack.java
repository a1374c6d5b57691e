package com.obdetix.service.activity.work.videoMonitor.Qy.listener;

/**
 * What a QY preview or talk reports: the channel opened, it failed (with the text to show), or a
 * decoded frame has been drawn.
 */
public interface QyPreViewCallBack {
    void onSuccess();

    void onFailed(String msg);

    /**
     * Called once per decoded frame, after the renderer has received it. A talk never calls it.
     */
    void onYuvDataCallBack();
}
