/*
 * Holds one static, process-wide list of accessories in which add keeps the first entry for each
 * id. Matching compares getId() with equals, so every stored accessory needs a non-null id.
 */
package com.obdetix.service.helper;

import com.obdetix.service.entity.Accessory;

import java.util.ArrayList;
import java.util.List;

public class AccessoryHelper {

    public static List<Accessory> currentList = new ArrayList<>();

    public static boolean contains(Accessory accessory) {
        for (Accessory acc : currentList) {
            if (acc.getId().equals(accessory.getId())) {
                return true;
            }
        }
        return false;
    }

    public static void add(Accessory accessory) {
        for (Accessory acc : currentList) {
            if (acc.getId().equals(accessory.getId())) {
                return;
            }
        }
        currentList.add(accessory);
    }

    public static void remove(Accessory accessory) {
        Accessory cur = null;

        for (Accessory acc : currentList) {
            if (acc.getId().equals(accessory.getId())) {
                // The stored instance is removed, not the argument, and the loop stops before
                // removal so the list is not changed while it is being iterated.
                cur = acc;
                break;
            }
        }

        if (cur != null) {
            currentList.remove(cur);
        }
    }
}
