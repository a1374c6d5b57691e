/*
 * Groups the datasets the debugger works from: parameter groups, terminal constants, error data, a
 * command list, input/output definitions and elevator status entries. Each field has a plain
 * get/set pair with no checks, and toString prints every field under its stored name. Because the
 * class is Serializable, every non-null object it holds must also be serializable, or writing an
 * instance fails with NotSerializableException.
 */
package com.obdetix.service.entity.debugger;

import java.io.Serializable;
import java.util.List;

public class DataSourceBean implements Serializable {
    private List<ParameterGroupBean> Parameter;
    private List<TerminalConstantBean> Terminal;
    private ErrorDataSourceBean ERROR;
    /**
     * This command list is held apart from the instruction list inside ERROR.
     */
    private List<CMDBean> CALL_ELEVATOR;
    private IODefineBean IODefined;
    private List<ErrorElecStatusBean> ElevatorStatus;

    public List<ParameterGroupBean> getParameter() {
        return Parameter;
    }

    public void setParameter(List<ParameterGroupBean> parameter) {
        Parameter = parameter;
    }

    public List<TerminalConstantBean> getTerminal() {
        return Terminal;
    }

    public void setTerminal(List<TerminalConstantBean> terminal) {
        Terminal = terminal;
    }

    public ErrorDataSourceBean getERROR() {
        return ERROR;
    }

    public void setERROR(ErrorDataSourceBean ERROR) {
        this.ERROR = ERROR;
    }

    public List<CMDBean> getCALL_ELEVATOR() {
        return CALL_ELEVATOR;
    }

    public void setCALL_ELEVATOR(List<CMDBean> CALL_ELEVATOR) {
        this.CALL_ELEVATOR = CALL_ELEVATOR;
    }

    public IODefineBean getIODefined() {
        return IODefined;
    }

    public void setIODefined(IODefineBean IODefined) {
        this.IODefined = IODefined;
    }

    public List<ErrorElecStatusBean> getElevatorStatus() {
        return ElevatorStatus;
    }

    public void setElevatorStatus(List<ErrorElecStatusBean> elevatorStatus) {
        ElevatorStatus = elevatorStatus;
    }

    /**
     * Lists print through their own toString, and any unset field prints as null.
     */
    @Override
    public String toString() {
        return "DataSourceBean{" +
                "Parameter=" + Parameter +
                ", Terminal=" + Terminal +
                ", ERROR=" + ERROR +
                ", CALL_ELEVATOR=" + CALL_ELEVATOR +
                ", IODefined=" + IODefined +
                ", ElevatorStatus=" + ElevatorStatus +
                '}';
    }
}
