/*
 * Plain holder for an offline chat entry: conference id, sender id, a type code, a topic count and
 * a next string. Unlike OfflineMessageBlock it is not Serializable, and its setters store any
 * value unchecked.
 */
package com.mivaro.mobile.im.clerk.entity.message;

/**
 * 离线消息
 */
public class OfflineMessageChat
{
	private int topicCount;

	private String conferenceId;

	private String next;

	private String senderId;

	private int type;

	public String getConferenceId()
	{
		return conferenceId;
	}

	public String getNext()
	{
		return next;
	}

	public String getSenderId()
	{
		return senderId;
	}

	public int getTopicCount()
	{
		return topicCount;
	}

	public int getType()
	{
		return type;
	}

	public void setConferenceId(String conferenceId)
	{
		this.conferenceId = conferenceId;
	}

	public void setNext(String next)
	{
		this.next = next;
	}

	public void setSenderId(String senderId)
	{
		this.senderId = senderId;
	}

	public void setTopicCount(int topicCount)
	{
		this.topicCount = topicCount;
	}

	public void setType(int type)
	{
		this.type = type;
	}

}
