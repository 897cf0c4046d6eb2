/*
 * Carries one image's id, URL, size, angle and description, all as strings, and moves them across
 * Android Parcels. It can be built from an album-loader SingleImageInfo, which copies that
 * object's ablum, angle and id. In that case size and description stay null until they are set.
 * writeToParcel and CREATOR both use the order id, URL, size, angle, description.
 */
package com.mivaro.mobile.im.clerk.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.ablumloader.ImageInfo.SingleImageInfo;

public class BlogImageBean implements Parcelable{
	private String id;
	private String imgUrl;
	private String imgSize;
	private String angle;
	private String description;
	
	public BlogImageBean(){}
	
	/**
	 * Reads fields of imageInfo directly, so a null argument throws NullPointerException; the
	 * ablum field becomes the image URL.
	 */
	public BlogImageBean(SingleImageInfo imageInfo){
		setImgUrl(imageInfo.ablum);
		setAngle(imageInfo.angle);
		setId(imageInfo.id);
	}

	public static final Creator<BlogImageBean> CREATOR = new Creator<BlogImageBean>() {
		
		@Override
		public BlogImageBean[] newArray(int size) {
			return new BlogImageBean[size];
		}
		
		@Override
		public BlogImageBean createFromParcel(Parcel source) {
			BlogImageBean bean = new BlogImageBean();
			bean.setId(source.readString());
			bean.setImgUrl(source.readString());
			bean.setImgSize(source.readString());
			bean.setAngle(source.readString());
			bean.setDescription(source.readString());
			return bean;
		}
	};

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getImgSize() {
		return imgSize;
	}

	public String getAngle() {
		return angle;
	}

	public String getDescription() {
		return description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setImgSize(String imgSize) {
		this.imgSize = imgSize;
	}

	public void setAngle(String angle) {
		this.angle = angle;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getId());
		dest.writeString(getImgUrl());
		dest.writeString(getImgSize());
		dest.writeString(getAngle());
		dest.writeString(getDescription());
	}

	@Override
	public int describeContents() {
		return 0;
	}
	

}
