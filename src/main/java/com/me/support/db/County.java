/*
 * Maps a County table row for xUtils: its own id and name columns, plus the CITY_ID of the city
 * the county belongs to.
 */
package com.me.support.db;

import com.me.support.base.MyBaseKVEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * County key/value row of the city database, like City.
 */
@Table(name = "County")
public class County extends MyBaseKVEntity {

    @Column(name = "ID", isId = true, autoGen = false)
    private String id;
    @Column(name = "NAME")
    private String name;
    @Column(name = "CITY_ID")
    private String cityId;

    /**
     * getId and getName return this class's fields, so the base class's parcel writing and the
     * pickers read the column values rather than the base fields.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public County setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public County setName(String name) {
        this.name = name;
        return this;
    }

    public County setCityId(String cityId) {
        this.cityId = cityId;
        return this;
    }
}
