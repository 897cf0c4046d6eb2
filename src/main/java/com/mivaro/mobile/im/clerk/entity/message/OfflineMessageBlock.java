/*
 * Serializable record that links a message id to its session, with a receive-time status code, a
 * long timeBlock and an int id. It only stores and returns values, with no checks, and toString
 * prints all five fields.
 */
package com.mivaro.mobile.im.clerk.entity.message;

import java.io.Serializable;

/**
 * 离线消息
 */
public class OfflineMessageBlock implements Serializable
{
	/**
	 * Fixed at 1L, so stored instances stay readable across changes that keep the fields
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;

	/**
	 * 会话ID
	 */
	private String sessionId;

	/**
	 * 消息ID
	 */
	private String messageId;

	/**
	 * 离线消息接收时状态
	 */
	private int status;

	/**
	 * Kept as a raw long; no unit or conversion is applied anywhere in this class.
	 */
	private long timeBlock;

	public int getId()
	{
		return id;
	}

	public String getMessageId()
	{
		return messageId;
	}

	public String getSessionId()
	{
		return sessionId;
	}

	public int getStatus()
	{
		return status;
	}

	public long getTimeBlock()
	{
		return timeBlock;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setMessageId(String messageId)
	{
		this.messageId = messageId;
	}

	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setTimeBlock(long timeBlock)
	{
		this.timeBlock = timeBlock;
	}

	@Override
	public String toString()
	{
		return "OfflineMessageBlock [id=" + id + ", sessionId=" + sessionId + ", messageId=" + messageId + ", status=" + status + ", timeBlock=" + timeBlock
				+ "]";
	}

}
