/*
 * Carries an image message that refers to stored files by ID: a large image, a small image, the
 * file size and the file name, all kept as strings. One constructor fills only these fields, and
 * the other also passes the message header to MsgBody. Getters and setters expose each field, and
 * toJson serializes the object through JsonUtils.
 */
package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 图片信息
 * 
 */
public class ImageMsg extends MsgBody {

	// 构造函数
	public ImageMsg(String fileid, String smallfileid, String filesize, String filename) {
		// No super call is written, so MsgBody's no-argument constructor runs first and no header
		// values are supplied. The setters then store each argument unchanged.
		setFileid(fileid);
		setSmallfileid(smallfileid);
		setFilesize(filesize);
		setFilename(filename);
	}

	// 构造函数
	public ImageMsg(String id, String messagetype, String fromuserid, String touserid, String msgnumber,
			String readedtype, String fileid, String smallfileid, String filesize, String filename) {
		// Full constructor: the header goes to MsgBody, then the four file fields are assigned
		// directly. filesize stays a string, so a value such as "2048" is neither parsed nor
		// range-checked here.
		super(id, messagetype, fromuserid, touserid, msgnumber, readedtype);
		this.fileid = fileid;
		this.smallfileid = smallfileid;
		this.filesize = filesize;
		this.filename = filename;
	}

	// 大图文件ID
	private String fileid;

	// 小图文件ID
	private String smallfileid;

	// 文件大小
	private String filesize;

	// 文件名称
	private String filename;

	// ///////////////////////////////////////////////////////////////////////
	// Getter
	// ///////////////////////////////////////////////////////////////////////

	public String getFileid() {
		return fileid;
	}

	public String getFilename() {
		return filename;
	}

	public String getFilesize() {
		return filesize;
	}

	public String getSmallfileid() {
		return smallfileid;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Setter
	// ///////////////////////////////////////////////////////////////////////

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public void setSmallfileid(String smallfileid) {
		this.smallfileid = smallfileid;
	}

	/**
	 * Serializes this instance through JsonUtils. Overriding MsgBody.toJson lets generic message
	 * code produce image JSON without knowing this type.
	 */
	@Override
	public String toJson() {
		return JsonUtils.toJson(this);
	}
}
