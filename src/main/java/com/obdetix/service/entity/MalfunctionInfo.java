/*
 * Holds one selectable malfunction entry, made of a name, an optional value and id, a selection
 * flag and a free-form tag, and can travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order. tag is never written,
 * so it comes back null after a round trip.
 */
package com.obdetix.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MalfunctionInfo implements Parcelable {

	/**
	 * Package-private, unlike the other fields, so classes in this package can read it directly.
	 */
	String name;

	private boolean isSelected;

	private String value;

	private String id;

	private Object tag;

	public MalfunctionInfo(String part){
		this.name = part;
	}

	public MalfunctionInfo(String part, String position){
		this.name = part;
		this.value = position;
	}

	public MalfunctionInfo(String id, String part, boolean isSelected){
		this.id = id;
		this.name = part;
		this.isSelected = isSelected;
	}

	/**
	 * Reads in the exact order writeToParcel writes: name, value, selection byte, id.
	 */
	protected MalfunctionInfo(Parcel in) {
		name = in.readString();
		value = in.readString();
		isSelected = in.readByte() != 0;
		id = in.readString();
	}

	public static final Creator<MalfunctionInfo> CREATOR = new Creator<MalfunctionInfo>() {
		@Override
		public MalfunctionInfo createFromParcel(Parcel in) {
			return new MalfunctionInfo(in);
		}

		@Override
		public MalfunctionInfo[] newArray(int size) {
			return new MalfunctionInfo[size];
		}
	};

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public MalfunctionInfo setValue(String position) {
		this.value = position;
		return this;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public MalfunctionInfo setSelected(boolean selected) {
		isSelected = selected;
		return this;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Object getTag() {
		return tag;
	}

	public MalfunctionInfo setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(value);
		// The flag goes out as one byte, 1 or 0, and any non-zero byte reads back as true.
		dest.writeByte((byte) (isSelected ? 1 : 0));
		dest.writeString(id);
	}
}
