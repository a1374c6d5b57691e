/*
 * Name and key start as empty strings and value as zero, so a new item can be shown or used as a
 * lookup key before any setter runs; the setters can still store null.
 */
package com.obdetix.service.entity;

/**
 * 作业页安装调试统计的一项：名称、数量及查询安装步骤标签所用的key
 */
public class InstallDebugWordBean {
    private String name = "";
    private int value;
    private String key = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
