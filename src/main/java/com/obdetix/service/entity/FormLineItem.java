/*
 * Wraps a key and value pair in the inherited id and name properties and reads them back as head
 * and content.
 */
package com.obdetix.service.entity;

import com.me.support.base.MyBaseKVEntity;

public class FormLineItem extends MyBaseKVEntity {

    public FormLineItem(String key, String value) {
        super();
        setId(key);
        setName(value);
    }

    public String getHead() {
        return this.getId();
    }

    public String getContent() {
        return this.getName();
    }

}
