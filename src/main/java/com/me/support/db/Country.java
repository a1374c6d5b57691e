/*
 * Maps a Country table row through xUtils annotations: the id and name live in this class's own
 * columns, yet the row still passes to pickers as a MyBaseKVEntity.
 */
package com.me.support.db;

import com.me.support.base.MyBaseKVEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Country key/value row of the city database, like City.
 */
@Table(name = "Country")
public class Country extends MyBaseKVEntity {

    /**
     * autoGen is false, so the id has to be set before the row is saved.
     */
    @Column(name = "ID", isId = true, autoGen = false)
    private String id;
    @Column(name = "NAME")
    private String name;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Country setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Country setName(String name) {
        this.name = name;
        return this;
    }
}
