/*
 * Holds the fields of one shared card and moves them across Android Parcels. The card has a share
 * type plus default text, type, URL, image URL, title and three spare strings. writeToParcel
 * writes the eight strings and then the share type int. CREATOR reads them back in exactly that
 * order, so adding or moving a field means changing both places together. A bean counts as empty
 * when its activity type is null or empty, which either isNUll method tests.
 */
package com.mivaro.mobile.im.clerk.entity.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BlogActivityBean implements Parcelable{
    // 公众号信息
	public static final int SHARE_TYPE_PUBLIC_MSG = 0;
	//微薄
	public static final int SHARE_TYPE_WEIBO = 1;
	//活动
	public static final int SHARE_TYPE_ACIVITYS = 2;
	//门店分享
	public static final int SHARE_TYPE_STORE = 3;
	// 公共字段

	private int shareType;
	private String activityDefaultText;
	private String activityType;
	private String activityUrl;
	private String activityImgUrl;
	private String activityTitle;
	private String expand1;
	private String expand2;
	private String expand3;

	/**
	 * Can be called without a null check first: it returns true both for a null bean and for a
	 * bean whose activity type is null or an empty string.
	 */
	public static boolean isNUll(BlogActivityBean bean){
		if(bean == null || TextUtils.isEmpty(bean.getActivityType())){
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds a bean by reading the fields in the same order writeToParcel writes them; reading
	 * one out of step would shift every later value into the wrong field.
	 */
	public static final Creator<BlogActivityBean> CREATOR = new Creator<BlogActivityBean>() {
		
		@Override
		public BlogActivityBean[] newArray(int size) {
			return new BlogActivityBean[size];
		}
		
		@Override
		public BlogActivityBean createFromParcel(Parcel source) {
			BlogActivityBean bean = new BlogActivityBean();
			bean.setActivityDefaultText(source.readString());
			bean.setActivityType(source.readString());
			bean.setActivityUrl(source.readString());
			bean.setActivityImgUrl(source.readString());
			bean.setActivityTitle(source.readString());
			bean.setExpand1(source.readString());
			bean.setExpand2(source.readString());
			bean.setExpand3(source.readString());
			// The share type is read last because writeToParcel writes it after the eight strings.
			bean.setShareType(source.readInt());
			return bean;
		}
	};

	public String getActivityDefaultText() {
		return activityDefaultText;
	}

	public String getActivityType() {
		return activityType;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public String getActivityImgUrl() {
		return activityImgUrl;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public String getExpand1() {
		return expand1;
	}

	public String getExpand2() {
		return expand2;
	}

	public String getExpand3() {
		return expand3;
	}

	public void setActivityDefaultText(String activityDefaultText) {
		this.activityDefaultText = activityDefaultText;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public void setActivityImgUrl(String activityImgUrl) {
		this.activityImgUrl = activityImgUrl;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public void setExpand1(String expand1) {
		this.expand1 = expand1;
	}

	public void setExpand2(String expand2) {
		this.expand2 = expand2;
	}

	public void setExpand3(String expand3) {
		this.expand3 = expand3;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	/**
	 * Same test as the static isNUll but on this instance, so a bean with a title and URL but no
	 * activity type still reports true.
	 */
	public boolean isNUll() {
		if(TextUtils.isEmpty(getActivityType())){
			return true;
		}
		return false;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getActivityDefaultText());
		dest.writeString(getActivityType());
		dest.writeString(getActivityUrl());
		dest.writeString(getActivityImgUrl());
		dest.writeString(getActivityTitle());
		dest.writeString(getExpand1());
		dest.writeString(getExpand2());
		dest.writeString(getExpand3());
		// Must stay the last write to match the final readInt in CREATOR.
		dest.writeInt(getShareType());
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no content flags are reported.
		return 0;
	}
	
	
}
