/*
 * Wraps a list of parameter groups for the debugger; the accessors are named getParameterGroups
 * and setParameterGroups, while the field itself is named Parameter.
 */
package com.obdetix.service.entity.debugger;

import java.io.Serializable;
import java.util.List;

public class ParamFileBean implements Serializable {

    /**
     * 工程参数
     */
    private List<ParameterGroupBean> Parameter;

    public ParamFileBean(List<ParameterGroupBean> parameterGroups) {
        this.Parameter = parameterGroups;
    }

    public List<ParameterGroupBean> getParameterGroups() {
        return Parameter;
    }

    public void setParameterGroups(List<ParameterGroupBean> parameter) {
        this.Parameter = parameter;
    }


}
