/*
 * Holds one work-order notification: id, title, description, timestamp, detail lines, order type,
 * installation progress, a free-form data payload, and read and overdue flags. Setters return the
 * instance, so an item can be built in one chained expression. getBuildingsAlias reads one value
 * out of the payload when the payload holds JSON text.
 */
package com.obdetix.service.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WorkNotificationItem
{
	/**
	 * Values for the type field, matched against getType(); no constant uses 4.
	 */
	public static final int TYPE_EMERGENCY_REPAIR = 1;
	public static final int TYPE_MAINTENANCE = 2;
	public static final int TYPE_FAULT = 3;
	public static final int TYPE_ANNUALLY_CHECK = 5;
	public static final int TYPE_INSTALLTION = 6;

	private String id = "";
	private String title = "";
	private String description = "";
	private long timeStamp;

	private List<FormLineItem> details = new ArrayList<>();

	// 工单类型
	private int type;
	// 安装工单进度
	private int installationStep;
	private Object data;

	private boolean isRead;
	private boolean isOverdue;

	public String getId()
	{
		return id;
	}

	public WorkNotificationItem setId(String id)
	{
		this.id = id;
		return this;
	}

	public String getTitle()
	{
		return title;
	}

	public WorkNotificationItem setTitle(String title)
	{
		this.title = title;
		return this;
	}

	public String getDescription()
	{
		return description;
	}

	public WorkNotificationItem setDescription(String description)
	{
		this.description = description;
		return this;
	}

	public long getTimeStamp()
	{
		return timeStamp;
	}

	public WorkNotificationItem setTimeStamp(long timeStamp)
	{
		this.timeStamp = timeStamp;
		return this;
	}

	public List<FormLineItem> getDetails()
	{
		return details;
	}

	public WorkNotificationItem setDetails(List<FormLineItem> details)
	{
		this.details = details;
		return this;
	}

	/**
	 * Appends to whatever list is current, including a list handed to setDetails, so the caller's
	 * list is changed as well.
	 */
	public WorkNotificationItem addDetail(FormLineItem detail)
	{
		this.details.add(detail);
		return this;
	}

	public int getType()
	{
		return type;
	}

	public WorkNotificationItem setType(int type)
	{
		this.type = type;
		return this;
	}

	public int getInstallationStep()
	{
		return installationStep;
	}

	public WorkNotificationItem setInstallationStep(int installationStep)
	{
		this.installationStep = installationStep;
		return this;
	}

	public Object getData()
	{
		return data;
	}

	public WorkNotificationItem setData(Object data)
	{
		this.data = data;
		return this;
	}

	public boolean isRead()
	{
		return isRead;
	}

	public WorkNotificationItem setRead(boolean read)
	{
		isRead = read;
		return this;
	}

	public boolean isOverdue() {
		return isOverdue;
	}

	public WorkNotificationItem setOverdue(boolean overdue) {
		isOverdue = overdue;
		return this;
	}

	/**
	 * Treats data as a JSON object string and returns its buildingsAlias value. optString gives an
	 * empty string when the key is absent. A payload that is not a String, a null payload or
	 * unparseable text is caught and also yields an empty string.
	 */
	public String getBuildingsAlias()
	{
		try
		{
			JSONObject dataObject = new JSONObject((String) data);
			return dataObject.optString("buildingsAlias");
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
