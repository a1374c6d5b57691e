/*
 * Carries one payment record: its total and received amounts, status and delay codes, installment
 * position, time strings and a list of form line items. Every setter returns the bean, so a record
 * is usually filled in by chaining. The outstanding amount is not stored; it is computed from
 * total and received on each call.
 */
package com.obdetix.service.entity;

import java.util.ArrayList;
import java.util.List;

public class PaymentBean {
    /**
     * Unlike the other string fields, this one has no initial value, so it stays null until setId
     * is called.
     */
    private String id;
    private String title = "";
    private double total = 0D;
    private String code = "";
    private double received = 0D;
    /**
     * Status and delay codes are plain ints that the bean stores as given; both start at 0.
     */
    private int status = 0;
    private int delayState = 0;
    private double curAmount = 0D;
    /**
     * The installment counters start at 0 and are set independently, and nothing here keeps the
     * current number within the total.
     */
    private int curInstallmentNum = 0;
    private int installmentTotalNum = 0;
    private String receiveTime = "";
    private String delayTime = "";
    private String delayRemark = "";
    private List<FormLineItem> contents = new ArrayList<>();

    public String getId() {
        return id;
    }

    public PaymentBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PaymentBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public PaymentBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public double getTotal() {
        return total;
    }

    public PaymentBean setTotal(double total) {
        this.total = total;
        return this;
    }

    public int getDelayState() {
        return delayState;
    }

    public PaymentBean setDelayState(int delayState) {
        this.delayState = delayState;
        return this;
    }

    public double getCurAmount() {
        return curAmount;
    }

    public PaymentBean setCurAmount(double curAmount) {
        this.curAmount = curAmount;
        return this;
    }

    public int getCurInstallmentNum() {
        return curInstallmentNum;
    }

    public PaymentBean setCurInstallmentNum(int curInstallmentNum) {
        this.curInstallmentNum = curInstallmentNum;
        return this;
    }

    public int getInstallmentTotalNum() {
        return installmentTotalNum;
    }

    public PaymentBean setInstallmentTotalNum(int installmentTotalNum) {
        this.installmentTotalNum = installmentTotalNum;
        return this;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public PaymentBean setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
        return this;
    }

    public String getCode() {
        return code;
    }

    public PaymentBean setCode(String code) {
        this.code = code;
        return this;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public PaymentBean setDelayTime(String delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public double getReceived() {
        return received;
    }

    /**
     * Computed as total minus received using plain double arithmetic. For example, total 100.0 and
     * received 30.5 give 69.5. The result goes negative when more than the total has been
     * received.
     */
    public double getUnreceived() {
        return total - received;
    }

    public PaymentBean setReceived(double received) {
        this.received = received;
        return this;
    }

    public String getDelayRemark() {
        return delayRemark;
    }

    public PaymentBean setDelayRemark(String delayRemark) {
        this.delayRemark = delayRemark;
        return this;
    }

    public List<FormLineItem> getContents() {
        return contents;
    }

    /**
     * Appends to the current list, which after setContents is the caller's list. If setContents
     * was given null, this throws NullPointerException.
     */
    public PaymentBean addContent(FormLineItem c){
        this.contents.add(c);
        return this;
    }

    public PaymentBean setContents(List<FormLineItem> contents) {
        this.contents = contents;
        return this;
    }

}
