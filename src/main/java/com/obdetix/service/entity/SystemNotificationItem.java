/*
 * Holds one system notification: id, title, plain-text content, timestamp, thumbnail, detail
 * lines, a type code, a free-form data payload and a read flag. Setters return the instance, so an
 * item can be built in one chained expression. Content is stored with its markup removed, and
 * getDescription derives a short preview from that stored text.
 */
package com.obdetix.service.entity;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

public class SystemNotificationItem
{
	private String id = "";
	private String title = "";
	private String content = "";
	private long timeStamp;

	private String thumb = "";

	private List<FormLineItem> details = new ArrayList<>();

	// 工单类型
	private int type;
	private Object data;

	private boolean isRead;

	public String getId()
	{
		return id;
	}

	public SystemNotificationItem setId(String id)
	{
		this.id = id;
		return this;
	}

	public String getTitle()
	{
		return title;
	}

	public SystemNotificationItem setTitle(String title)
	{
		this.title = title;
		return this;
	}

	public String getContent()
	{
		return content;
	}

	/**
	 * Content longer than 16 characters is cut to its first 16 characters plus "...", so 20
	 * characters become 19; content of 16 or fewer characters comes back whole.
	 */
	public String getDescription()
	{
		if (content.length() > 16)
		{
			return String.format("%s...", content.substring(0, 16));
		}

		return content;
	}

	public SystemNotificationItem setContent(String content)
	{
		// Html.fromHtml parses the markup and toString keeps only its text, so tags never reach
		// content or the preview built from it.
		this.content = Html.fromHtml(content).toString();
		return this;
	}

	public long getTimeStamp()
	{
		return timeStamp;
	}

	public SystemNotificationItem setTimeStamp(long timeStamp)
	{
		this.timeStamp = timeStamp;
		return this;
	}

	public int getType()
	{
		return type;
	}

	public SystemNotificationItem setType(int type)
	{
		this.type = type;
		return this;
	}

	public String getThumb()
	{
		return thumb;
	}

	public SystemNotificationItem setThumb(String thumb)
	{
		this.thumb = thumb;
		return this;
	}

	public List<FormLineItem> getDetails()
	{
		return details;
	}

	public SystemNotificationItem setDetails(List<FormLineItem> details)
	{
		this.details = details;
		return this;
	}

	public SystemNotificationItem addDetail(FormLineItem detail)
	{
		this.details.add(detail);
		return this;
	}

	public Object getData()
	{
		return data;
	}

	public SystemNotificationItem setData(Object data)
	{
		this.data = data;
		return this;
	}

	public boolean isRead()
	{
		return isRead;
	}

	public SystemNotificationItem setRead(boolean read)
	{
		isRead = read;
		return this;
	}
}
