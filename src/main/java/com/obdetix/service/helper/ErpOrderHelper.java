/*
 * Keeps one process-wide batch of ERP orders in a static list and treats two orders as the same
 * when their after-sale codes are equal. addOrder appends only orders whose code is not yet
 * present, removeOrder drops the first match, and containsOrder reports whether a match exists.
 */
package com.obdetix.service.helper;

import com.obdetix.service.entity.ErpOrderBean;

import java.util.ArrayList;
import java.util.List;

public class ErpOrderHelper {
    /**
     * All callers share this list through static access. Each lookup calls equals on the stored
     * order's after-sale code, so stored codes must be non-null.
     */
    public static List<ErpOrderBean> batchList = new ArrayList<>();

    public static void addOrder(ErpOrderBean erpOrderBean){
        boolean contain = false;
        for (ErpOrderBean erpOrder : batchList) {
            if(erpOrder.getAfterSaleCode().equals(erpOrderBean.getAfterSaleCode())){
                contain = true;
                break;
            }
        }
        if(!contain){
            batchList.add(erpOrderBean);
        }
    }

    public static void removeOrder(ErpOrderBean erpOrderBean){
        for (ErpOrderBean erpOrder : batchList) {
            if(erpOrder.getAfterSaleCode().equals(erpOrderBean.getAfterSaleCode())){
                // Breaking right after the removal stops the for-each from moving on through the
                // changed list, which would throw a ConcurrentModificationException.
                batchList.remove(erpOrder);
                break;
            }
        }
    }

    public static boolean containsOrder(ErpOrderBean erpOrderBean){
        for (ErpOrderBean erpOrder : batchList) {
            if(erpOrder.getAfterSaleCode().equals(erpOrderBean.getAfterSaleCode())){
                return true;
            }
        }
        return false;
    }
}
