/*
 * Extends the key-value base entity with icon and url strings, both defaulting to "". It overrides
 * setId and setName to return FileItem, so all four setters can be chained in one expression.
 */
package com.obdetix.service.entity;

import com.me.support.base.MyBaseKVEntity;

public class FileItem extends MyBaseKVEntity {

    String icon = "";

    public String getIcon() {
        return icon;
    }

    public FileItem setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    String url = "";

    public String getUrl() {
        return url;
    }

    public FileItem setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public FileItem setId(String id) {
        super.setId(id);
        return this;
    }

    @Override
    public FileItem setName(String name) {
        super.setName(name);
        return this;
    }

}
