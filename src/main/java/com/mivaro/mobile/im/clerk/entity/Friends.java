/*
 * Contact entity sorted by a key from FriendsSortHelper: keys that start with a letter come first
 * in case-sensitive order, and all others come after them. The remaining members are plain
 * accessors.
 */
package com.mivaro.mobile.im.clerk.entity;

import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.control.friends.FriendsSortHelper;

public class Friends extends BaseObject implements Comparable<Friends>{
    
	private static final long serialVersionUID = -4500423920260612954L;
	private String id;
	private String name;
	private String signature;
	private String phone;
	private int gender;
	private String userType;
	private String avatarType;
	private String avatarCode;
	private int relation = 0;
	private String noteName;
	
	/**
	 * Delegates to Object.equals, so two contacts are equal only when they are the same instance,
	 * even if their ids match.
	 */
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	
	/**
	 * 对方首字符为空或非字母时返回 -1（双方首字符都为空或非字母时返回 0）；
	 * 双方首字符都为字母时按字典顺序比较（区分大小写）；
	 * 其余情况返回 1。
	 */
	@Override
	public int compareTo(Friends another) {
		// Stays 1 when only this key is empty or non-letter, e.g. "#x" against "Amy", which puts
		// this contact after the letter one.
		int value = 1;
		// Both keys are fetched again on every comparison, so a sort calls getSortKey twice per
		// comparison.
		String myFirst = FriendsSortHelper.getInstance().getSortKey(this);
		String mysFirst = FriendsSortHelper.getInstance().getSortKey(another);
		// For example, "Amy" against "#x" gives -1, and "#a" against "3b" gives 0.
		if (TextUtils.isEmpty(mysFirst) || !mysFirst.substring(0, 1).matches("[a-zA-Z]")) {
			value = (TextUtils.isEmpty(myFirst) || !myFirst.substring(0, 1).matches("[a-zA-Z]"))
					? 0 : -1;
		} else if (!TextUtils.isEmpty(mysFirst) && !TextUtils.isEmpty(myFirst)
				&& mysFirst.substring(0, 1).matches("[a-zA-Z]") && myFirst.substring(0, 1).matches("[a-zA-Z]")) {
			// Plain String.compareTo by UTF-16 code: "Bob" against "alice" is negative because 'B'
			// (66) is below 'a' (97), so capitals sort first.
			value = myFirst.compareTo(mysFirst);
		}
		return value;
	}
	
	public String getAvatarCode() {
		return avatarCode;
	}
	public String getAvatarType() {
		return avatarType;
	}
	public int getGender() {
		return gender;
	}
	
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getNoteName() {
		return noteName;
	}
	public String getPhone() {
		return phone;
	}
	public int getRelation() {
		return relation;
	}
	public String getSignature() {
		return signature;
	}
	public String getUserType() {
		return userType;
	}
	public void setAvatarCode(String avatarCode) {
		this.avatarCode = avatarCode;
	}
	public void setAvatarType(String avatarType) {
		this.avatarType = avatarType;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRelation(int relation) {
		this.relation = relation;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	
}
