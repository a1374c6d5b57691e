/*
 * Holds three lists of value-range entries for the debugger's input and output definitions. They
 * are exposed through plain getters and setters with no copying or checks, and any list stays null
 * until it is set.
 */
package com.obdetix.service.entity.debugger;

import java.io.Serializable;
import java.util.List;

public class IODefineBean implements Serializable {
    /**
     * Two input lists, told apart by their name prefixes, and one output list follow.
     */
    private List<ValueRangeBean> NOInputDefined;
    private List<ValueRangeBean> NCInputDefined;
    private List<ValueRangeBean> OutputDefined;

    public List<ValueRangeBean> getNOInputDefined() {
        return NOInputDefined;
    }

    public void setNOInputDefined(List<ValueRangeBean> NOInputDefined) {
        this.NOInputDefined = NOInputDefined;
    }

    public List<ValueRangeBean> getNCInputDefined() {
        return NCInputDefined;
    }

    public void setNCInputDefined(List<ValueRangeBean> NCInputDefined) {
        this.NCInputDefined = NCInputDefined;
    }

    public List<ValueRangeBean> getOutputDefined() {
        return OutputDefined;
    }

    public void setOutputDefined(List<ValueRangeBean> outputDefined) {
        OutputDefined = outputDefined;
    }


}
