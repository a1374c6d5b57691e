/*
 * Pairs a parameter string with a checked flag, and offers static helpers that test or set the
 * flag across a whole list in place.
 */
package com.obdetix.service.entity.debugger;

import java.util.List;

public class CheckBean {
    private String param;
    private boolean isChecked;

    public CheckBean(String param, boolean isChecked) {
        super();
        this.param = param;
        this.isChecked = isChecked;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Stops at the first unchecked entry; an empty list gives true because no entry fails the
     * check.
     */
    public static boolean isAllCheck(List<CheckBean> beans) {
        boolean result = true;
        for (CheckBean bean : beans) {
            if (!bean.isChecked()) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Changes the given beans in place and returns nothing; the list itself is not replaced.
     */
    public static void checkAll(List<CheckBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setChecked(true);
        }
    }

    public static void uncheckAll(List<CheckBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setChecked(false);
        }
    }
}
