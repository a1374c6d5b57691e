/*
 * Bundles an instruction list with error analysis groups for the debugger. Both are fixed at
 * construction and have no setters, and the lists are kept as the same objects the caller passed
 * in.
 */
package com.obdetix.service.entity.debugger;

import java.io.Serializable;
import java.util.List;

public class ErrorDataSourceBean implements Serializable {

    private List<CMDBean> instruction;

    private List<ErrorAnalysisGroupBean> errorAnalysis;


    public ErrorDataSourceBean(List<CMDBean> instruction, List<ErrorAnalysisGroupBean> errorAnalysis) {
        this.instruction = instruction;
        this.errorAnalysis = errorAnalysis;
    }

    public List<CMDBean> getInstruction() {
        return instruction;
    }

    public List<ErrorAnalysisGroupBean> getErrorAnalysis() {
        return errorAnalysis;
    }
}
