package com.me.support.base;

/**
 * Key/value item shown by pickers and form blocks: an id, a display name and an optional colour
 * (-1 when none was set). The db entities extend it with their own columns.
 */
public class MyBaseKVEntity {

    /**
     * The dictionaries that screens ask the server for by type.
     */
    public enum DATATYPE {
        BRAKETYPE, CONTROL_MODE, FAILUREPREDICATION, MAINTENANCE_TYPE, SCRAPACCOUNTABILITY, STEPMATERIAL, WHETHERSECONDSHIPMENT
    }

    private String id;
    private String name;
    private int color = -1;
    private String maintenanceTeamId;

    public String getId() {
        return id;
    }

    public MyBaseKVEntity setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public MyBaseKVEntity setName(String name) {
        this.name = name;
        return this;
    }

    public int getColor() {
        return color;
    }

    public MyBaseKVEntity setColor(int color) {
        this.color = color;
        return this;
    }

    public String getMaintenanceTeamId() {
        return maintenanceTeamId;
    }

    public MyBaseKVEntity setMaintenanceTeamId(String maintenanceTeamId) {
        this.maintenanceTeamId = maintenanceTeamId;
        return this;
    }
}
