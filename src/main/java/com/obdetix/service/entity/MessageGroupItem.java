/*
 * Holds one row of a grouped message list: a title, an icon given as a resource id or a URL,
 * message text, a badge count, a timestamp and a group type, each set through setters that return
 * the item for chaining.
 */
package com.obdetix.service.entity;

public class MessageGroupItem {
	/**
	 * Group codes for the type field. type starts at 0, which matches none of them until setType
	 * is called.
	 */
	public static final int SYSTEM = 1;
	public static final int WORK = 2;
	public static final int COMPANY = 3;
	public static final int PROJECT = 4;

	private String title = "";
	private int iconResId;
	private String iconUrl = "";
	private String message = "";
	private int badgeCount = 0;
	/**
	 * Stored as a long that starts at 0; no unit is set or checked here.
	 */
	private long timeStamp = 0;

	private int type = 0;

	public String getTitle() {
		return title;
	}

	public MessageGroupItem setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getMessage() {
		return message;
	}

	public MessageGroupItem setMessage(String message) {
		this.message = message;
		return this;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public MessageGroupItem setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		return this;
	}

	public int getIconResId() {
		return iconResId;
	}

	public MessageGroupItem setIconResId(int iconResId) {
		this.iconResId = iconResId;
		return this;
	}

	public int getBadgeCount() {
		return badgeCount;
	}

	public MessageGroupItem setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
		return this;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public MessageGroupItem setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
		return this;
	}

	public int getType() {
		return type;
	}

	public MessageGroupItem setType(int type) {
		this.type = type;
		return this;
	}
}
