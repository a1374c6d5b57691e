/*
 * Holds a named signal with an on/off flag, which starts false, and a start/end span, which starts
 * at 0/0. Both setters return the same object, so calls can be chained.
 */
package com.obdetix.service.entity;

/**
 * 有状态的信号
 */
public class StatefulSignal {
    public StatefulSignal(String name) {
        this.name = name;
    }

    private String name;
    private boolean enable;

    private int spanStart;
    private int spanEnd;

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }

    public StatefulSignal setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public StatefulSignal setSpanStartEnd(int start, int end) {
        // A negative value drops the whole call and keeps the old pair, so setSpanStartEnd(2, -1)
        // changes nothing. A start greater than the end is accepted.
        if (start < 0 || end < 0) return this;
        spanStart = start;
        spanEnd = end;
        return this;
    }

    public int getSpanStart() {
        return spanStart;
    }

    public int getSpanEnd() {
        return spanEnd;
    }
}
