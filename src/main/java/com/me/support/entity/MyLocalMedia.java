/*
 * Adds one string field, ossKey, to the picture library's LocalMedia, with plain accessors.
 */
package com.me.support.entity;

import com.luck.picture.lib.entity.LocalMedia;

public class MyLocalMedia extends LocalMedia {
    private String ossKey;

    public String getOssKey() {
        return ossKey;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }
}
