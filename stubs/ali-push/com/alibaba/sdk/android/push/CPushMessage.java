// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): a pass-through message.
package com.alibaba.sdk.android.push;

/**
 * The real message also has a message id. This one has only title and content.
 */
public class CPushMessage {
    private final String title;
    private final String content;

    CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
