/*
 * City record in the City table. It extends MyBaseKVEntity, whose id and name accessors it
 * overrides with setters that return City, so chained calls keep the subtype.
 */
package com.me.support.db;

import com.me.support.base.MyBaseKVEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "City")
public class City extends MyBaseKVEntity {

    /**
     * The caller supplies the key, since autoGen is false.
     */
    @Column(name = "ID", isId = true, autoGen = false)
    private String id;
    @Column(name = "NAME")
    private String name;
    @Column(name = "ZONE_ID")
    private String zoneId;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public City setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public City setName(String name) {
        this.name = name;
        return this;
    }

    public String getZoneId() {
        return zoneId;
    }

    public City setZoneId(String zoneId) {
        this.zoneId = zoneId;
        return this;
    }
}
