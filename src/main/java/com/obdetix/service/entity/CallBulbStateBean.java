/*
 * Three independent on/off call states, all false on a new object, set through setters that return
 * this so they chain, for example new CallBulbStateBean().setUpCall(true).setDownCall(false).
 */
package com.obdetix.service.entity;

public class CallBulbStateBean {

    private boolean isInnerCall;
    private boolean isUpCall;
    private boolean isDownCall;


    public boolean isInnerCall() {
        return isInnerCall;
    }

    public CallBulbStateBean setInnerCall(boolean innerCall) {
        isInnerCall = innerCall;
        return this;
    }

    public boolean isUpCall() {
        return isUpCall;
    }

    public CallBulbStateBean setUpCall(boolean upCall) {
        isUpCall = upCall;
        return this;
    }

    public boolean isDownCall() {
        return isDownCall;
    }

    public CallBulbStateBean setDownCall(boolean downCall) {
        isDownCall = downCall;
        return this;
    }


}
