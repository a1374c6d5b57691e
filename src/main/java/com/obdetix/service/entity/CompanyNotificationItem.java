/*
 * Notification entry with an id, a title, plain-text content, a timestamp, an image URL and a read
 * flag, set through chaining setters.
 */
package com.obdetix.service.entity;

import android.text.Html;

public class CompanyNotificationItem {

    private String id = "";
    private String title = "";
    private String content = "";
    private long timeStamp;

    private String imgUrl = "";

    private boolean isRead;

    public String getId() {
        return id;
    }

    public CompanyNotificationItem setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CompanyNotificationItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    /**
     * Builds preview text: content longer than 16 characters is cut to its first 16 and suffixed
     * with "...", so a 20-character content yields 19 characters, while content of 16 or fewer
     * comes back whole.
     */
    public String getDescription() {
        if (content.length() > 16) {
            return String.format("%s...", content.substring(0, 16));
        }
        return content;
    }

    public CompanyNotificationItem setContent(String content) {
        // Content is stored after Android's Html.fromHtml converts it, so tags are dropped and
        // entities decoded, and getContent and getDescription both work on that plain text.
        this.content = Html.fromHtml(content).toString();
        return this;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public CompanyNotificationItem setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public CompanyNotificationItem setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public boolean isRead() {
        return isRead;
    }

    public CompanyNotificationItem setRead(boolean read) {
        isRead = read;
        return this;
    }
}
