package com.mivaro.mobile.im.clerk.entity.message;

import com.mivaro.mobile.im.clerk.entity.BaseObject;
import com.mivaro.mobile.im.clerk.imageloader.ChatImageInfo;
import com.mivaro.mobile.im.clerk.imageloader.IImageInfo;
import com.mivaro.mobile.im.clerk.imageloader.ImageConfigFactory;
import com.mivaro.mobile.im.clerk.imageloader.ImageConfiguration;
import com.mivaro.mobile.im.clerk.util.MessageUtils;

/**
 * One chat message: its ids, peers, body and content type, send and read state, and the local and
 * remote paths of its media file and thumbnail.
 */
public class Messages extends BaseObject implements Comparable<Messages> {

	private static final long serialVersionUID = 1L;

	/** The play count up to which emoji animations of a message still run. */
	public static int playTime;
	private String id;
	private String session_id;
	private String from;
	private String to;
	private String type;
	private String msgBody;
	private int contentType;
	private long time;
	private int sendFlag;
	private int isRead;
	private String localPath;
	private String remotePath;
	private String iconLocalPath;
	private String iconRemotePath;
	private int mediaDuration;
	private String filesize;
	private String emotionWord;
	private String friendName;
	private String sequence;
	private int index;
	private boolean offline;
	private boolean photoGif;
	private boolean textGif;
	private int messagePlayTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/** Older messages first. */
	@Override
	public int compareTo(Messages another) {
		return time < another.time ? -1 : (time == another.time ? 0 : 1);
	}

	public int getSendFlag() {
		return sendFlag;
	}

	public void setSendFlag(int sendFlag) {
		this.sendFlag = sendFlag;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getRemotePath() {
		return remotePath;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

	public String getIconLocalPath() {
		return iconLocalPath;
	}

	public void setIconLocalPath(String iconLocalPath) {
		this.iconLocalPath = iconLocalPath;
	}

	public String getIconRemotePath() {
		return iconRemotePath;
	}

	public void setIconRemotePath(String iconRemotePath) {
		this.iconRemotePath = iconRemotePath;
	}

	public int getMediaDuration() {
		return mediaDuration;
	}

	public void setMediaDuration(int mediaDuration) {
		this.mediaDuration = mediaDuration;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getEmotionWord() {
		return emotionWord;
	}

	public void setEmotionWord(String emotionWord) {
		this.emotionWord = emotionWord;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public void setPhotoGif(boolean photoGif) {
		this.photoGif = photoGif;
	}

	public void setTextGif(boolean textGif) {
		this.textGif = textGif;
	}

	public int getPlayTime() {
		return messagePlayTime;
	}

	public void setPlayTime(int playTime) {
		this.messagePlayTime = playTime;
	}

	public boolean isMyself() {
		return MessageUtils.isOutgoing(this);
	}

	/** The message's image at chat size. */
	public IImageInfo getImageInfo() {
		return getImageInfo(ImageConfigFactory.getChatConfiguration());
	}

	/**
	 * The message's image in the given configuration: the local file when there is one, else the
	 * remote file (its thumbnail for thumbnail-size configurations).
	 */
	public IImageInfo getImageInfo(ImageConfiguration configuration) {
		boolean thumbnail = configuration.getSizeType() != ImageConfiguration.ImgSizeType.BIG_IMAGE;
		String remote = thumbnail && iconRemotePath != null ? iconRemotePath : remotePath;
		String local = thumbnail && iconLocalPath != null ? iconLocalPath : localPath;
		String fileName = local != null && local.length() > 0 ? local : remote;
		return new ChatImageInfo(this, remote, fileName, isMyself(), configuration);
	}
}
