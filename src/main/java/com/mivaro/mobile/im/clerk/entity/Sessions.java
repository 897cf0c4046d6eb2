/*
 * Chat session entry carrying the id, type, unread count, last message and time, pin state and an
 * untyped payload. Its compareTo orders pinned sessions first, then the newest first.
 */
package com.mivaro.mobile.im.clerk.entity;

public class Sessions extends BaseObject implements Comparable<Object> {
	private static final long serialVersionUID = -7167919803949747672L;
	
	private String sessionId;
	private int sessionType;
	private int unreadNum;
	private CharSequence lastestMessage;
	private long lastestTime;
	/**
	 * Compared numerically, so a larger value sorts earlier; defaults to 0.
	 */
	private int isTop = 0;
	private String imgpath = "";
	private int isSaveToContact = 0;
	private String title;
	private String imageMode;
	private boolean isNew = false;
	
	/**
	 * Untyped payload; toString includes its string form, and nothing else here reads it.
	 */
	private Object data;

	/**
	 * Identity equality from Object, so two entries with the same sessionId are still unequal.
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int compareTo(Object o) {
		// Every branch below overwrites this initial -1.
		int value = -1;
		// Throws ClassCastException when compared with anything other than a Sessions.
		Sessions b = (Sessions) o;
		// Higher isTop wins first: isTop 1 against 0 gives -1, which puts the pinned session
		// earlier whatever the times.
		if (isTop > b.isTop) {
			value = -1;
		} else {
			if (this.isTop < b.isTop) {
				value = 1;
			} else {
				// Equal pin state falls back to time, newest first: lastestTime 200 against 100
				// gives -1, and equal times give 0.
				if (this.lastestTime > b.lastestTime) {
					value = -1;
				} else if (this.lastestTime < b.lastestTime) {
					value = 1;
				} else {
					value = 0;
				}
			}
		}
		return value;
	}
	
	public Object getData() {
		return data;
	}
	public String getImageMode() {
		return imageMode;
	}

	public String getImgpath() {
		return imgpath;
	}

	public int getIsSaveToContact() {
		return isSaveToContact;
	}

	public int getIsTop() {
		return isTop;
	}

	public CharSequence getLastestMessage() {
		return this.lastestMessage;
	}

	
	public long getLastestTime() {
		return lastestTime;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public int getSessionType() {
		return this.sessionType;
	}

	public String getTitle() {
		return title;
	}

	public int getUnreadNum() {
		return this.unreadNum;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setImageMode(String imageMode) {
		this.imageMode = imageMode;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public void setIsSaveToContact(int isSaveToContact) {
		this.isSaveToContact = isSaveToContact;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setLastestMessage(CharSequence cs) {
		this.lastestMessage = cs;
	}

	public void setLastestTime(long time) {
		this.lastestTime = time;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setSessionId(String id) {
		this.sessionId = id;
	}

	public void setSessionType(int type) {
		this.sessionType = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnreadNum(int num) {
		this.unreadNum = num;
	}
	
	/**
	 * Omits title and imageMode; lastestMessage prints through its CharSequence toString.
	 */
	public String toString() {
		return "Sessions [sessionId=" + sessionId + ", sessionType=" + sessionType + ", unreadNum=" + unreadNum + ", lastestMessage=" + lastestMessage + ", lastestTime="
				+ lastestTime + ", isTop=" + isTop + ", imgpath=" + imgpath + ", isSaveToContact=" + isSaveToContact + ", isNew=" + isNew() + ", data=" + getData() + "]";
	}
}
