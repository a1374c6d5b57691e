package com.me.support.entity;

/**
 * One pushed message as the push receivers hand it on: title, content and the custom content,
 * a JSON object string that NotificationHelper reads.
 */
public class PushMessageBean {
    /**
     * Set only in the constructor; there are no setters. customContent may be the same text as
     * content.
     */
    private String title;
    private String content;
    private String customContent;

    public PushMessageBean(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
