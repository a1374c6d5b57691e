/*
 * Represents a worker with identity, company, contact and job fields, leader and certificate
 * flags, a selection flag and two work-order counts. Setters return the instance for chaining. The
 * object moves between Android components either through Parcelable or through Java serialization.
 * For Parcelable, writeToParcel and the Parcel constructor must keep the same field order.
 * getAvatar turns the stored avatar value into a full address.
 */
package com.obdetix.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdetix.service.helper.OssHelper;

import java.io.Serializable;

public class Worker implements Serializable, Parcelable
{
	private String id = "";
	/**
	 * Unlike the other strings, this field has no empty default and stays null until set; Parcel
	 * writes and reads null strings without error.
	 */
	private String companiesName;
	private String name = "";
	private String tel = "";
	private String avatar = "";
	private String post = "";

	private boolean isLeader; // 是否是队长

	private boolean hasOpCert; // 作业证
	private boolean hasQaInspection;

	private boolean isSelected; // 是否被选中
	
	private int principalTotal; // 负责的工单总数

	private int waitAcceptTotal; // 待接受的工单总数

	/**
	 * Only the id is supplied; the flags start false and the counts start at 0.
	 */
	public Worker(String id)
	{
		this.id = id;
	}

	/**
	 * Reads six strings, four bytes and two ints in exactly the order writeToParcel writes them;
	 * any change to one side must be mirrored in the other.
	 */
	protected Worker(Parcel in)
	{
		id = in.readString();
		companiesName = in.readString();
		name = in.readString();
		tel = in.readString();
		avatar = in.readString();
		post = in.readString();
		// Booleans travel as a byte, 1 for true and 0 for false, and any non-zero byte reads back
		// as true.
		isLeader = in.readByte() != 0;
		hasOpCert = in.readByte() != 0;
		hasQaInspection = in.readByte() != 0;
		isSelected = in.readByte() != 0;
		principalTotal = in.readInt();
		waitAcceptTotal = in.readInt();
	}

	public static final Creator<Worker> CREATOR = new Creator<Worker>()
	{
		@Override
		public Worker createFromParcel(Parcel in)
		{
			return new Worker(in);
		}

		@Override
		public Worker[] newArray(int size)
		{
			return new Worker[size];
		}
	};

	public String getId()
	{
		return id;
	}

	public String getCompaniesName()
	{
		return companiesName;
	}

	public Worker setCompaniesName(String companiesName)
	{
		this.companiesName = companiesName;
		return this;
	}

	public String getName()
	{
		return name;
	}

	public Worker setName(String name)
	{
		this.name = name;
		return this;
	}

	public String getTel()
	{
		return tel;
	}

	public Worker setTel(String tel)
	{
		this.tel = tel;
		return this;
	}

	public String getAvatar()
	{
		// An empty value or the literal text "null" yields an empty string. A value starting with
		// "http", which also covers https, is returned as is. Anything else is appended to
		// OssHelper.getOpenDomain() with no separator added, so "a/b.png" becomes that domain
		// followed directly by "a/b.png".
		if (!avatar.isEmpty() && !avatar.equals("null"))
		{
			if (avatar.startsWith("http"))
			{
				return avatar;
			}

			return String.format("%s%s", OssHelper.getOpenDomain(), avatar);
		}

		return "";
	}

	public Worker setAvatar(String avatar)
	{
		this.avatar = avatar;
		return this;
	}

	public String getPost()
	{
		return post;
	}

	public Worker setPost(String post)
	{
		this.post = post;
		return this;
	}

	public boolean isLeader()
	{
		return isLeader;
	}

	public Worker setLeader(boolean leader)
	{
		isLeader = leader;
		return this;
	}

	public boolean hasOpCert()
	{
		return hasOpCert;
	}

	public Worker setHasOpCert(boolean hasOpCert)
	{
		this.hasOpCert = hasOpCert;
		return this;
	}

	public boolean hasQaInspection()
	{
		return hasQaInspection;
	}

	public Worker setHasQaInspection(boolean hasQaInspection)
	{
		this.hasQaInspection = hasQaInspection;
		return this;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public Worker setSelected(boolean selected) {
		isSelected = selected;
		return this;
	}
	
	public int getPrincipalTotal() {
		return principalTotal;
	}

	public Worker setPrincipalTotal(int principalTotal) {
		this.principalTotal = principalTotal;
		return this;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(companiesName);
		dest.writeString(name);
		dest.writeString(tel);
		dest.writeString(avatar);
		dest.writeString(post);
		dest.writeByte((byte) (isLeader ? 1 : 0));
		dest.writeByte((byte) (hasOpCert ? 1 : 0));
		dest.writeByte((byte) (hasQaInspection ? 1 : 0));
		// The selection flag is written too, so a worker's selected state survives the transfer.
		dest.writeByte((byte) (isSelected ? 1 : 0));
		dest.writeInt(principalTotal);
		dest.writeInt(waitAcceptTotal);
	}

	public int getWaitAcceptTotal() {
		return waitAcceptTotal;
	}

	public Worker setWaitAcceptTotal(int waitAcceptTotal) {
		this.waitAcceptTotal = waitAcceptTotal;
		return this;
	}
}
