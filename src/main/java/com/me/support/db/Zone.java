/*
 * Maps a Zone table row for xUtils: its own id and name columns, plus the COUNTRY_ID of the
 * country the zone lies in.
 */
package com.me.support.db;

import com.me.support.base.MyBaseKVEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Zone key/value row of the city database, like City.
 */
@Table(name = "Zone")
public class Zone extends MyBaseKVEntity {

    @Column(name = "ID", isId = true, autoGen = false)
    private String id;
    @Column(name = "NAME")
    private String name;
    @Column(name = "COUNTRY_ID")
    private String countryId;

    @Override
    public String getId() {
        return id;
    }

    /**
     * Returns Zone so chained setters keep the subclass type; the value goes to this class's ID
     * column field, and the base class's id is left unset.
     */
    @Override
    public Zone setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Zone setName(String name) {
        this.name = name;
        return this;
    }

    public Zone setCountryId(String countryId) {
        this.countryId = countryId;
        return this;
    }
}
