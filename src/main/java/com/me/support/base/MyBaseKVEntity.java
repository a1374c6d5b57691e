package com.me.support.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Key/value item shown by pickers and form blocks: an id, a display name and an optional colour
 * (-1 when none was set). The db entities extend it with their own columns. Screens pass lists of
 * them to fragments as Parcelables.
 */
public class MyBaseKVEntity implements Parcelable {

    /**
     * The dictionaries that screens ask the server for by type.
     */
    public enum DATATYPE {
        BRAKETYPE, CONTROL_MODE, FAILUREPREDICATION, MAINTENANCE_TYPE, SCRAPACCOUNTABILITY, STEPMATERIAL, WHETHERSECONDSHIPMENT
    }

    private String id;
    private String name;
    /**
     * -1 means no colour was set; it survives a parcel round trip unchanged.
     */
    private int color = -1;
    private String maintenanceTeamId;

    public MyBaseKVEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, colour, team id. Changing one
     * side alone shifts every later field.
     */
    protected MyBaseKVEntity(Parcel in) {
        setId(in.readString());
        setName(in.readString());
        color = in.readInt();
        maintenanceTeamId = in.readString();
    }

    /**
     * Always builds a plain MyBaseKVEntity, so a subclass comes back from a parcel as the base
     * type carrying only these four values.
     */
    public static final Creator<MyBaseKVEntity> CREATOR = new Creator<MyBaseKVEntity>() {
        @Override
        public MyBaseKVEntity createFromParcel(Parcel in) {
            return new MyBaseKVEntity(in);
        }

        @Override
        public MyBaseKVEntity[] newArray(int size) {
            return new MyBaseKVEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Goes through the getters, so the db subclasses that override getId and getName parcel
        // their own column values.
        dest.writeString(getId());
        dest.writeString(getName());
        dest.writeInt(color);
        dest.writeString(maintenanceTeamId);
    }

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
