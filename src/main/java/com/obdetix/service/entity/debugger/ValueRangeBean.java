/*
 * One code-and-description pair from a parameter's list of allowed values, plus a used flag that
 * can be set but has no getter.
 */
package com.obdetix.service.entity.debugger;

import java.io.Serializable;

/**
 * 参数取值说明中的一项：取值代码及其说明
 */
public class ValueRangeBean implements Serializable {
    private int code;
    private String desc;
    private boolean used;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
