/*
 * Keeps maintenance operations in two static lists that outlive any one screen. addUnsavedOps puts
 * each op in place of a stored op with the same module id and id. currentOpStack holds one batch
 * at a time: popInCurrentOps replaces it, and popOutCurrentOps empties it and returns clones.
 * Lookups by module id also return clones, so edits to them leave the stored ops alone.
 */
package com.obdetix.service.helper;

import com.obdetix.service.entity.MaintenanceOp;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceTempHelper {
    private static List<MaintenanceOp> unsavedOps = new ArrayList<>();
    private static List<MaintenanceOp> currentOpStack = new ArrayList<>();

    public static List<MaintenanceOp> getUnsavedOps() {
        // Returns the live list, so a caller's changes alter the stored state.
        return unsavedOps;
    }

    public static void addUnsavedOps(List<MaintenanceOp> unsavedMaintenanceOps) {
        for (MaintenanceOp op : unsavedMaintenanceOps) {
            deleteUnsavedOpExisted(op);
            unsavedOps.add(op);
        }
    }

    private static void deleteUnsavedOpExisted(MaintenanceOp opSearched) {
        for (MaintenanceOp op : unsavedOps) {
            // An op counts as the same only when both module id and id match. The break stops the
            // for-each right after the removal, before the changed list is iterated again.
            if (op.getModuleId().equals(opSearched.getModuleId()) && op.getId().equals(opSearched.getId())) {
                unsavedOps.remove(op);
                break;
            }
        }
    }

    public static void popInCurrentOps(List<MaintenanceOp> currentOps) {
        currentOpStack.clear();
        currentOpStack.addAll(currentOps);
    }

    public static List<MaintenanceOp> popOutCurrentOps() {
        List<MaintenanceOp> newOps = new ArrayList<>();
        for (MaintenanceOp op : currentOpStack) {
            newOps.add(op.clone());
        }
        currentOpStack.clear();
        return newOps;
    }


    public static void clearUnsavedOps() {
        unsavedOps.clear();
    }

    public static List<MaintenanceOp> getUnsavedOpsByModuleId(String moduleId) {
        List<MaintenanceOp> ops = new ArrayList<>();
        for (MaintenanceOp op : unsavedOps) {
            if (op.getModuleId().equals(moduleId)) {
                ops.add(op.clone());
            }
        }
        return ops;
    }

    public static void removeUnsavedOpsByModuleId(String moduleId) {
        // Walking backwards means removing index i never shifts an element that is still to be
        // checked.
        for (int i = unsavedOps.size() - 1; i >= 0; i--) {
            if (unsavedOps.get(i).getModuleId().equals(moduleId)) {
                unsavedOps.remove(i);
            }
        }

    }
}
