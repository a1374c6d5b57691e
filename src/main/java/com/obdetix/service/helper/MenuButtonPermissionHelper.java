/*
 * Rebuilds the local menu and button permission tables from a server permission tree, then reads
 * them back per parent menu. updatePermissions drops both tables and walks the JSON tree
 * depth-first into two static buffers. It then saves both buffers and clears them. Child rows
 * point to their parent by the parent's "component" string, and both readers query on that value,
 * ordered by position. Database errors are printed, and the readers then return empty lists.
 */
package com.obdetix.service.helper;

import com.obdetix.service.db.ButtonPermission;
import com.obdetix.service.db.MenuPermission;
import com.me.support.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 菜单权限和按钮权限管理
 */

public class MenuButtonPermissionHelper {

    private static List<MenuPermission> tempMenuList = new ArrayList<>();
    private static List<ButtonPermission> tempButtonList = new ArrayList<>();

    /**
     * 更新权限
     */
    public static void updatePermissions(JSONArray rightsInfo) {
        try {
            // Clearing the buffers first keeps rows from an earlier run from being saved again.
            tempMenuList.clear();
            tempButtonList.clear();
            // Dropping both tables before saving means a permission missing from the new tree does
            // not survive.
            DBUtils.getDbManager().dropTable(MenuPermission.class);
            DBUtils.getDbManager().dropTable(ButtonPermission.class);
            parseMenuPermissions(null, rightsInfo);
            DBUtils.getDbManager().saveOrUpdate(tempMenuList);
            DBUtils.getDbManager().saveOrUpdate(tempButtonList);
            tempMenuList.clear();
            tempButtonList.clear();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each menu is buffered before its children and buttons, so the buffer lists menus in
     * pre-order. Its order is its index among its siblings, so the third child at any level gets
     * 2.
     */
    private static void parseMenuPermissions(JSONObject fatherMenu, JSONArray childMenus) {
        for (int i = 0; i < childMenus.length(); i++) {
            JSONObject menu = childMenus.optJSONObject(i);
            MenuPermission obj = new MenuPermission();
            obj.setId(menu.optString("id"));
            obj.setName(menu.optString("name"));
            obj.setIcon(menu.optJSONObject("meta").optString("icon"));
            obj.setOrder(i);
            obj.setHide(menu.optInt("hidden") > 0);
            obj.setMark(menu.optString("component"));
            if (fatherMenu != null) {
                // A child stores its parent's component string, not the parent's id; top-level
                // menus get no parent value.
                obj.setFatherMenu(fatherMenu.optString("component"));
            }
            tempMenuList.add(obj);
            parseMenuPermissions(menu, menu.optJSONArray("children"));
            parseButtonPermissions(menu, menu.optJSONArray("btnPermission"));
        }
    }

    private static void parseButtonPermissions(JSONObject fatherMenu, JSONArray buttons) {

        for (int i = 0; i < buttons.length(); i++) {
            ButtonPermission obj = new ButtonPermission();
            // A button's id is its menu's id, a dash, and its index; for example, the second
            // button under menu "12" gets "12-1". Its mark is the raw string from the array.
            obj.setId(fatherMenu.optString("id") + "-" + i);
            obj.setOrder(i);
            obj.setMark(buttons.optString(i));
            obj.setFatherMenu(fatherMenu.optString("component"));
            tempButtonList.add(obj);
        }
    }

    /**
     * 获取菜单权限，并按顺序排列
     */
    public static List<MenuPermission> getMenuPermissions(String fatherMenu) {
        try {
            List<MenuPermission> menus = DBUtils.getDbManager().selector(MenuPermission.class)
                    .where(WhereBuilder.b("FATHER_MENU", "=", fatherMenu)).orderBy("ORDER",false).findAll();
            // When findAll gives null, the method returns an empty list, so callers never receive
            // null.
            if (menus == null) {
                return new ArrayList<>();
            }
            return menus;

        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }



    /**
     * 获取按钮权限，并按顺序排列
     */
    public static List<String> getButtonPermissions(String fatherMenu) {
        try {
            List<ButtonPermission> buttons = DBUtils.getDbManager().selector(ButtonPermission.class)
                    .where(WhereBuilder.b("FATHER_MENU", "=", fatherMenu)).orderBy("ORDER",false).findAll();
            if (buttons == null) {
                return new ArrayList<>();
            } else {
                // Only the mark strings are returned, in the same ascending position order.
                List<String> marks = new ArrayList<String>();
                for (ButtonPermission button : buttons) {
                    marks.add(button.getMark());
                }
                return marks;
            }

        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

}
