/*
 * Detail record for one contact, built either empty and then filled through setters, or all at
 * once through the eleven-argument constructor. toString lists every field.
 */
package com.mivaro.mobile.im.clerk.entity;

/**
 * 我的联系人详情项
 */
public class FriendsItem {
	private String userId;// 联系人id
	private String mobile;// 手机号码
	private String userType;// 用户类型
	/**
	 * The field initializers give nickName and signature empty strings, but the full constructor
	 * then overwrites them with its arguments, so they can still be null.
	 */
	private String nickName= "";// 昵称
	private String source;// 来源
	private String remarkName;// 用户设置的备注名称，默认为null
	private String signature= "";// 个性签名，默认为空
	private String resume;// 个人简历，默认为空
	private String gender;// 性别
	private String headPicType;// 头像类型
	private String headPicNo;// 头像编码
	
	/**
	 * Leaves every field null except nickName and signature, which keep their empty-string
	 * defaults.
	 */
	public FriendsItem() {
	}
	
	/**
	 * Copies each argument straight into its field without checks. The parameter nickname fills
	 * nickName, and because all eleven arguments are Strings, a caller's argument order must match
	 * the parameter list exactly.
	 */
	public FriendsItem(String userId, String mobile, String userType,
			String nickname, String source, String remarkName,
			String signature, String resume, String gender,
			String headPicType, String headPicNo) {
		super();
		this.userId = userId;
		this.mobile = mobile;
		this.userType = userType;
		this.nickName = nickname;
		this.source = source;
		this.remarkName = remarkName;
		this.signature = signature;
		this.resume = resume;
		this.gender = gender;
		this.headPicType = headPicType;
		this.headPicNo = headPicNo;
	}
	public String getGender() {
		return gender;
	}
	public String getHeadPicNo() {
		return headPicNo;
	}
	public String getHeadPicType() {
		return headPicType;
	}
	public String getMobile() {
		return mobile;
	}

	public String getNickName() {
		return nickName;
	}
	public String getRemarkName() {
		return remarkName;
	}
	public String getResume() {
		return resume;
	}
	public String getSignature() {
		return signature;
	}
	public String getSource() {
		return source;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserType() {
		return userType;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setHeadPicNo(String headPicNo) {
		this.headPicNo = headPicNo;
	}
	public void setHeadPicType(String headPicType) {
		this.headPicType = headPicType;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
	
	public void setResume(String resume) {
		this.resume = resume;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setUserType(String userType) {
		this.userType = userType;
	}

	/**
	 * Labels nickName as nickname and prints nulls as null, e.g. a no-argument instance shows
	 * userId=null and an empty nickname=.
	 */
	@Override
	public String toString() {
		return "FriendsItem [userId=" + userId + ", mobile=" + mobile
				+ ", userType=" + userType + ", nickname=" + nickName
				+ ", source=" + source + ", remarkName=" + remarkName
				+ ", signature=" + signature + ", resume=" + resume
				+ ", gender=" + gender + ", headPicType=" + headPicType
				+ ", headPicNo=" + headPicNo + "]";
	}
	

}
