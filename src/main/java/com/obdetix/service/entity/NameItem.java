/*
 * The constructor takes only the name; id and selection are set afterwards through setters that
 * return this, so they chain, as in new NameItem(n).setId(i).setSelected(true). Id defaults to an
 * empty string.
 */
package com.obdetix.service.entity;

/**
 * 分组中的一个名称项，如楼盘下的一栋楼
 */
public class NameItem {
    private String id = "";
    private String name = "";
    private boolean selected;

    public NameItem(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public NameItem setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public NameItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
