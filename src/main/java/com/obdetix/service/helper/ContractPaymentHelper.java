/*
 * Turns one contract-payment JSON object into a PaymentBean and fills it with display rows for a
 * form. It also holds a static PaymentBean slot that parseBean does not touch.
 */
package com.obdetix.service.helper;

import com.obdetix.service.entity.FormLineItem;
import com.obdetix.service.entity.PaymentBean;
import com.me.support.utils.NumberUtils;

import org.json.JSONObject;

public class ContractPaymentHelper {

    public static PaymentBean tempPayment;

    public static PaymentBean parseBean(JSONObject data) {
        PaymentBean bean = new PaymentBean();

        // Missing string keys become empty strings and missing int keys become 0, so absent fields
        // do not throw.
        bean.setId(data.optString("id"));
        bean.setTitle(data.optString("buildingsName"));
        // optDouble gives NaN for a missing or non-numeric key, and the price rows then pass the
        // text NaN to transferPriceFormat.
        bean.setTotal(data.optDouble("amount"));
        bean.setCode(data.optString("contractCode"));
        bean.setReceived(data.optDouble("amountReceived"));
        bean.setCurAmount(data.optDouble("curAmount"));
        bean.setCurInstallmentNum(data.optInt("curInstallmentNum"));
        bean.setInstallmentTotalNum(data.optInt("installmentTotalNum"));
        bean.setDelayState(data.optInt("delayStatus"));
        bean.setDelayTime(data.optString("delayTime"));
        bean.setStatus(data.optInt("receiveStatus"));
        bean.setReceiveTime(data.optString("receiveTime"));
        bean.setDelayRemark(data.optString("remark"));

        //表单
        bean.addContent(new FormLineItem("合同总金额", NumberUtils.transferPriceFormat(""+bean.getTotal())));
        bean.addContent(new FormLineItem("应收时间", bean.getReceiveTime()));
        // The rows read back through the getters after all setters have run, so installment 3 of
        // 12 shows as 3/12.
        bean.addContent(new FormLineItem("已还分期", bean.getCurInstallmentNum()+"/"+bean.getInstallmentTotalNum()));
        bean.addContent(new FormLineItem("本期金额", NumberUtils.transferPriceFormat(""+bean.getCurAmount())));
        bean.addContent(new FormLineItem("已收金额", NumberUtils.transferPriceFormat(""+bean.getReceived())));
        bean.addContent(new FormLineItem("未入账金额", NumberUtils.transferPriceFormat(""+bean.getUnreceived())));
        return bean;
    }
}
