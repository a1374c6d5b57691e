/*
 * Holds a named group of NameItem objects together with an id and a selection flag. Setters return
 * the group, so calls can be chained.
 */
package com.obdetix.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 对NameItem进行分组
 */
public class NameGroup {
    private String groupId = "";
    private String groupName = "";
    /**
     * The one-argument constructor keeps this fresh mutable list. The two-argument constructor and
     * setItems replace it with the caller's list, which is then shared, not copied.
     */
    private List<NameItem> items = new ArrayList<>();
    private boolean selected;

    public NameGroup(String name) {
        this.groupName = name;
    }

    public NameGroup(String name, List<NameItem> items) {
        this.groupName = name;
        this.items = items;
    }

    public String getGroupId() {
        return groupId;
    }

    public NameGroup setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<NameItem> getItems() {
        return items;
    }

    public void setItems(List<NameItem> items) {
        this.items = items;
    }

    /**
     * Appends to whatever list is current, so once the list has been replaced the caller's own
     * list grows too. If an unmodifiable list was passed in, this throws
     * UnsupportedOperationException.
     */
    public NameGroup addItems(NameItem nameItem) {
        items.add(nameItem);
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public NameGroup setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
