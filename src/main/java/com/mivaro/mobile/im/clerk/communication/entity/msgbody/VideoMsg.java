/*
 * Carries a video message: the ID of the video file and of its preview image, plus size, length
 * and file name, all as strings. One constructor sets only these fields, and the other also passes
 * the six header values to MsgBody. Getters and setters expose each field, and toJson serializes
 * through JsonUtils.
 */
package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 视频信息
 * 
 */
public class VideoMsg extends MsgBody {

	// 构造函数
	public VideoMsg(String fileid, String smallfileid, String filesize, String filelength, String filename) {
		// No super call is written, so MsgBody's no-argument constructor runs and no header values
		// are supplied. The setters store each string unchanged; no size or length is parsed or
		// checked.
		setFileid(fileid);
		setSmallfileid(smallfileid);
		setFilesize(filesize);
		setFilelength(filelength);
		setFilename(filename);
	}

	// 构造函数
	public VideoMsg(String id, String messagetype, String fromuserid, String touserid, String msgnumber,
			String readedtype, String fileid, String smallfileid, String filesize, String filelength, String filename) {
		// Header values reach MsgBody first. The five video fields follow in the same order as the
		// parameters, and that order must match the callers' because every parameter is a String
		// and a swap would still compile.
		super(id, messagetype, fromuserid, touserid, msgnumber, readedtype);
		this.fileid = fileid;
		this.smallfileid = smallfileid;
		this.filesize = filesize;
		this.filelength = filelength;
		this.filename = filename;
	}

	// 视频文件ID
	private String fileid;

	// 预览图片文件ID
	private String smallfileid;

	// 视频大小
	private String filesize;

	// 视频长度
	private String filelength;

	// 文件名称
	private String filename;

	// ///////////////////////////////////////////////////////////////////////
	// Getter
	// ///////////////////////////////////////////////////////////////////////

	public String getFileid() {
		return fileid;
	}

	public String getFilelength() {
		return filelength;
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

	public void setFilelength(String filelength) {
		this.filelength = filelength;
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

	@Override
	public String toJson() {
		// Delegates to JsonUtils; the override lets code holding a MsgBody reference produce video
		// JSON through one call.
		return JsonUtils.toJson(this);
	}
}
