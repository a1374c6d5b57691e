/*
 * Search history record in the SearchHistory table: a value filed under a category with a time,
 * set through chainable setters.
 */
package com.me.support.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SearchHistory")
public class SearchHistory {

    /**
     * Declared as the key without an explicit autoGen setting, so the annotation's default decides
     * generation.
     */
    @Column(name = "ID", isId = true)
    private String id;
    @Column(name = "CATEGORY")
    private String category;
    @Column(name = "VALUE")
    private String value;
    /**
     * A long that stays 0 until setTime is called.
     */
    @Column(name = "TIME")
    private long time;

    public String getId() {
        return id;
    }

    public SearchHistory setId(String id) {
        this.id = id;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public SearchHistory setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getValue() {
        return value;
    }

    public SearchHistory setValue(String value) {
        this.value = value;
        return this;
    }

    public long getTime() {
        return time;
    }

    public SearchHistory setTime(long time) {
        this.time = time;
        return this;
    }
}
