/*
 * Plain holder for one terminal entry: a name, a description, an int isInput and three
 * TerminalCmdBean values named valid, level and io, with no logic beyond getters, setters and
 * toString.
 */
package com.obdetix.service.entity.debugger;

public class TerminalConstantBean {

    private String name;
    private TerminalCmdBean valid;
    private TerminalCmdBean level;
    private TerminalCmdBean io;
    private String describe;
    private int isInput;

    public TerminalConstantBean() {
    }

    /**
     * The argument is ignored, so the result matches the no-argument constructor: every reference
     * is null and isInput is 0.
     */
    public TerminalConstantBean(String s) {
    }

    public String getName( ) {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TerminalCmdBean getValid( ) {
        return valid;
    }

    public void setValid(TerminalCmdBean valid) {
        this.valid = valid;
    }

    public TerminalCmdBean getLevel( ) {
        return level;
    }

    public void setLevel(TerminalCmdBean level) {
        this.level = level;
    }

    public TerminalCmdBean getIo( ) {
        return io;
    }

    public void setIo(TerminalCmdBean io) {
        this.io = io;
    }

    public String getDescribe( ) {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getIsInput( ) {
        return isInput;
    }

    public void setIsInput(int isInput) {
        this.isInput = isInput;
    }

    @Override
    public String toString( ) {
        // Nested TerminalCmdBean values print through their own toString, and null fields print as
        // null.
        return "TerminalConstantBean_New{" + "name='" + name + '\'' + ", isInput=" + isInput + ", valid=" + valid + ", level=" + level + ", io=" + io + ", describe='" + describe + '\'' + '}';
    }

}
