/*
 * Holds one menu permission row that xUtils maps onto the MenuPermission table, and its setters
 * return the same instance for chaining. The icon getter turns the stored value into a usable
 * address instead of returning it raw.
 */
package com.obdetix.service.db;

import com.obdetix.service.helper.OssHelper;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MenuPermission")
public class MenuPermission {
    /**
     * The database does not generate this key, so the caller supplies it before saving.
     */
    @Column(name = "ID", autoGen = false, isId = true)
    private String id;

    /**
     * Defaults to "root", while ButtonPermission starts with an empty parent.
     */
    @Column(name = "FATHER_MENU")
    private String fatherMenu = "root";

    @Column(name = "NAME")
    private String name = "";

    @Column(name = "ICON")
    private String icon = "";

    @Column(name = "MARK")
    private String mark = "";

    @Column(name = "HIDE")
    private boolean hide;

    @Column(name = "ENABLE")
    private boolean enable;

    @Column(name = "ORDER")
    private int order;


    public String getId() {
        return id;
    }

    public MenuPermission setId(String id) {
        this.id = id;
        return this;
    }

    public String getFatherMenu() {
        return fatherMenu;
    }

    public MenuPermission setFatherMenu(String fatherMenu) {
        this.fatherMenu = fatherMenu;
        return this;
    }

    public String getName() {
        return name;
    }

    public MenuPermission setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * An empty value or the literal text "null" gives "". A value starting with "http" (which also
     * covers "https") is returned unchanged. Anything else is prefixed with
     * OssHelper.getOpenDomain(), so "menu/a.png" becomes that domain followed by "menu/a.png". The
     * method calls isEmpty on the field, so the field must not be null.
     */
    public String getIcon() {
        if (icon.isEmpty() || icon.equals("null")) {
            return "";
        }
        if (icon.startsWith("http")) {
            return icon;
        }
        return OssHelper.getOpenDomain() + icon;
    }

    public MenuPermission setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getMark() {
        return mark;
    }

    public MenuPermission setMark(String mark) {
        this.mark = mark;
        return this;
    }

    public boolean isHide() {
        return hide;
    }

    public MenuPermission setHide(boolean hide) {
        this.hide = hide;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public MenuPermission setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public MenuPermission setOrder(int order) {
        this.order = order;
        return this;
    }
}
