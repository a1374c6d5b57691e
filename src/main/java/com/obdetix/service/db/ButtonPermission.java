/*
 * Holds one button-level permission row that xUtils maps onto the ButtonPermission table, with
 * each field bound to a named column. Every setter returns the same instance, so the calls can be
 * chained while a row is filled in.
 */
package com.obdetix.service.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ButtonPermission")
public class ButtonPermission {
    /**
     * The database does not generate this primary key, so a caller has to set it before the row is
     * saved.
     */
    @Column(name = "ID", autoGen = false, isId = true)
    private String id;

    /**
     * Starts as an empty string rather than null, as name and mark also do.
     */
    @Column(name = "FATHER_MENU")
    private String fatherMenu = "";

    @Column(name = "NAME")
    private String name = "";

    @Column(name = "MARK")
    private String mark = "";

    @Column(name = "ENABLE")
    private boolean enable;

    /**
     * Stays 0 until a value is set.
     */
    @Column(name = "ORDER")
    private int order;


    public String getId() {
        return id;
    }

    public ButtonPermission setId(String id) {
        this.id = id;
        return this;
    }

    public String getFatherMenu() {
        return fatherMenu;
    }

    public ButtonPermission setFatherMenu(String fatherMenu) {
        this.fatherMenu = fatherMenu;
        return this;
    }

    public String getName() {
        return name;
    }

    public ButtonPermission setName(String name) {
        this.name = name;
        return this;
    }

    public String getMark() {
        return mark;
    }

    public ButtonPermission setMark(String mark) {
        this.mark = mark;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public ButtonPermission setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public ButtonPermission setOrder(int order) {
        this.order = order;
        return this;
    }
}
