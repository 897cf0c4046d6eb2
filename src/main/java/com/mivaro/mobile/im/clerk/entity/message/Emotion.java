/*
 * Serializable holder for one emoji: its package id, emoji id, name, file name and sink image
 * string. It has plain getters and setters and a toString that prints every field. It implements
 * ImageInfoProvider, but both getImageInfo overloads return null whatever the input. Any caller
 * that asks it for image info must therefore handle a null result.
 */
package com.mivaro.mobile.im.clerk.entity.message;

import com.mivaro.mobile.im.clerk.entity.BaseObject;
import com.mivaro.mobile.im.clerk.imageloader.IImageInfo;
import com.mivaro.mobile.im.clerk.imageloader.ImageConfiguration;
import com.mivaro.mobile.im.clerk.imageloader.ImageInfoProvider;

/**
 * 表情
 */
public class Emotion extends BaseObject implements ImageInfoProvider
{
	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 8844878946705234857L;
	private String emojiPackageId;
	private String emojiId;
	private String emotionName;
	private String emojiFileName;
	private String emojiSinkImage;

	public String getEmojiFileName()
	{
		return emojiFileName;
	}

	public String getEmojiId()
	{
		return emojiId;
	}

	public String getEmojiPackageId()
	{
		return emojiPackageId;
	}

	public String getEmojiSinkImage()
	{
		return emojiSinkImage;
	}

	public String getEmotionName()
	{
		return emotionName;
	}

	public void setEmojiFileName(String emojiFileName)
	{
		this.emojiFileName = emojiFileName;
	}

	public void setEmojiId(String emojiId)
	{
		this.emojiId = emojiId;
	}

	public void setEmojiPackageId(String emojiPackageId)
	{
		this.emojiPackageId = emojiPackageId;
	}

	public void setEmojiSinkImage(String emojiSinkImage)
	{
		this.emojiSinkImage = emojiSinkImage;
	}

	public void setEmotionName(String emotionName)
	{
		this.emotionName = emotionName;
	}

	@Override
	public String toString()
	{
		// Lists all five fields in declaration order, so null fields print as "null".
		return "Emotion [emojiPackageId=" + emojiPackageId + ", emojiId=" + emojiId + ", emotionName=" + emotionName + ", emojiFileName=" + emojiFileName
				+ ", emojiSinkImage=" + emojiSinkImage + "]";
	}

	@Override
	public IImageInfo getImageInfo() {
		return null;
	}

	public IImageInfo getImageInfo(ImageConfiguration config) {
		return null;
	}

}
