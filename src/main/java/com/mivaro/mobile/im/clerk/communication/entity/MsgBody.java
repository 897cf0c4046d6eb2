/*
 * Abstract base for message bodies that carries the shared header fields (message id, from, to,
 * send date, sender, genre and sequence) as strings with getters and setters. It extends
 * BaseObject and declares JsonBody, so each concrete subclass supplies toJson.
 */
package com.mivaro.mobile.im.clerk.communication.entity;

import com.mivaro.mobile.im.clerk.communication.json.JsonBody;
import com.mivaro.mobile.im.clerk.entity.BaseObject;

public abstract class MsgBody extends BaseObject implements JsonBody {

	/**
	 * A fixed serialVersionUID keeps serialized forms readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 6542142207199899368L;

	private String messageId;
	private String from;
	private String to;
	private String sendate;
	private String sender;
	private String genre;
	/**
	 * Stored as a string; only the seven-argument constructor or setSequence sets it.
	 */
	private String sequence;
	
	public MsgBody(){
		
	}
	
	/**
	 * Leaves sequence null.
	 */
	public MsgBody(String messageId, String from, String to, String sendate,
			String sender, String genre){
		this.messageId = messageId;
		this.from = from;
		this.to = to;
		this.sendate = sendate;
		this.sender = sender;
		this.genre = genre;
	}
	
	public MsgBody(String messageId, String from, String to, String sendate,
			String sender, String genre,String sequence){
		this.messageId = messageId;
		this.from = from;
		this.to = to;
		this.sendate = sendate;
		this.sender = sender;
		this.genre = genre;
		this.sequence = sequence;
	}

	public String getFrom(){
		return from;
	}

	public String getGenre(){
		return genre;
	}

	public String getMessageId(){
		return messageId;
	}

	public String getSendate(){
		return sendate;
	}

	public String getSender(){
		return sender;
	}
	
	public String getSequence() {
		return sequence;
	}

	public String getTo(){
		return to;
	}

	public void setFrom(String from){
		this.from = from;
	}

	public void setGenre(String genre){
		this.genre = genre;
	}

	public void setMessageId(String messageId){
		this.messageId = messageId;
	}

	public void setSendate(String sendate){
		this.sendate = sendate;
	}

	public void setSender(String sender){
		this.sender = sender;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setTo(String to){
		this.to = to;
	}
}
