/*
 * Describes one search result: its description text, a type and a jump type, jump parameters, an
 * arbitrary data object, and a span given by start and end offsets. Setters return the item so
 * calls can be chained.
 */
package com.obdetix.service.entity;

public class SearchResultItem {
    private Object data;
    private String description;
    private int jumpType;
    private int type;
    private String[] jumpParams;
    /**
     * Span offsets start at 0 and change only through setSpanStartEnd.
     */
    private int spanStart;
    private int spanEnd;

    public SearchResultItem(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public SearchResultItem setDescription(String description) {
        this.description = description;
        return this;
    }

    public int getJumpType() {
        return jumpType;
    }

    public SearchResultItem setJumpType(int jumpType) {
        this.jumpType = jumpType;
        return this;
    }

    public int getType() {
        return type;
    }

    public SearchResultItem setType(int type) {
        this.type = type;
        return this;
    }

    public String[] getJumpParams() {
        return jumpParams;
    }

    public SearchResultItem setJumpParams(String[] jumpParams) {
        this.jumpParams = jumpParams;
        return this;
    }

    /**
     * Ignores the call when either offset is negative and keeps the previous span, e.g. (-1, 4)
     * leaves it as it was. It does not check that start is at most end.
     */
    public SearchResultItem setSpanStartEnd(int start, int end) {
        if (start < 0 || end < 0) return this;
        this.spanStart = start;
        this.spanEnd = end;
        return this;
    }

    public int getSpanStart() {
        return spanStart;
    }

    public int getSpanEnd() {
        return spanEnd;
    }

    public Object getData() {
        return data;
    }

    public SearchResultItem setData(Object data) {
        this.data = data;
        return this;
    }
}
