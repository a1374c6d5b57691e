/*
 * Holds a shared static list of focus entries and the page number used to load them. It offers a
 * lookup by device number and a reset that empties the list and sets the page back to 1.
 */
package com.obdetix.service.helper;

import com.obdetix.service.entity.FocusBean;

import java.util.ArrayList;
import java.util.List;

public class FocusHelper {
    public static List<FocusBean> focusList = new ArrayList<>();
    public static int dataPage = 1;

    public static boolean containsFocus(String deviceNo) {
        for (FocusBean focusBean : focusList) {
            if (focusBean.getDeviceNo().equals(deviceNo)) {
                return true;
            }
        }
        return false;
    }

    public static void clearListData(){
        focusList.clear();
        dataPage = 1;
    }
}
