/*
 * Groups account data: the Account profile, four ServerInfo endpoints, an auth id, a flag string
 * and an upload-device-info flag. Callers fill it through the setters and read it back through the
 * getters. The nested Account holds the profile fields, and ServerInfo answers host and port from
 * ApplicationMetaData.env rather than from its own fields.
 */
package com.mivaro.mobile.im.clerk.entity;

import java.util.List;

import com.mivaro.mobile.im.clerk.application.ApplicationMetaData;

/**
 * 账号bean
 */
public class AccountBean {

	/**
	 * The account and the four ServerInfo fields start as empty objects, so their getters return
	 * non-null until a setter is handed null.
	 */
	private Account account = new Account();
	private ServerInfo impinfo = new ServerInfo();
	private ServerInfo cabinfo = new ServerInfo();
	private ServerInfo nginxinfo = new ServerInfo();
	private ServerInfo ofsinfo = new ServerInfo();
	/**
	 * authId and autheWDFlag stay null until set; nothing here parses or checks them.
	 */
	private String authId;
	private String autheWDFlag;
	/**
	 * Boxed Boolean, so it is null until set, and unboxing it into a boolean then throws
	 * NullPointerException; Account holds a separate field with the same name.
	 */
	private Boolean isuploadDeviceInfo;

	public Account getAccount() {
		return account;
	}

	public String getAuthId() {
		return authId;
	}

	public String getAutheWDFlag() {
		return autheWDFlag;
	}

	public ServerInfo getCabinfo() {
		return cabinfo;
	}

	public ServerInfo getImpinfo() {
		return impinfo;
	}

	public Boolean getIsuploadDeviceInfo() {
		return isuploadDeviceInfo;
	}

	public ServerInfo getNginxinfo() {
		return nginxinfo;
	}

	public ServerInfo getOfsinfo() {
		return ofsinfo;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

	public void setAutheWDFlag(String autheWDFlag) {
		this.autheWDFlag = autheWDFlag;
	}

	public void setCabinfo(ServerInfo cabinfo) {
		this.cabinfo = cabinfo;
	}

	public void setImpinfo(ServerInfo impinfo) {
		this.impinfo = impinfo;
	}

	public void setIsuploadDeviceInfo(Boolean isuploadDeviceInfo) {
		this.isuploadDeviceInfo = isuploadDeviceInfo;
	}

	public void setNginxinfo(ServerInfo nginxinfo) {
		this.nginxinfo = nginxinfo;
	}

	public void setOfsinfo(ServerInfo ofsinfo) {
		this.ofsinfo = ofsinfo;
	}

	/**
	 * Profile fields for one account; every field starts null, and nothing here validates or
	 * converts the values.
	 */
	public static class Account {
		private String staffId;
		private String userId;
		private String userType;
		private String mobile;
		private String custNum;
		private String storeCode;
		private String storeName;
		private String stationCode;
		private String stationName;
		private String name;
		private String nickName;
		private String gender;
		private String headPicType;
		private String headPicNo;
		private String autheStoreManFlag;
		private String firstUseFlag;
		private String wdUrl;
		private String wdKeeperHeadUrl;
		private String wdKeeperName;
		/** The clerk's micro store (its pages and share links are under this id). */
		public String storeId;

		/**
		 * May stay null; getCategories returns the same list object that was set.
		 */
		private List<ProductCatagoriesBean.CatagoriesBean> categories;
		/**
		 * Independent of the outer AccountBean field with the same name; setting one does not
		 * change the other.
		 */
		private Boolean isuploadDeviceInfo;

		public String getAutheStoreManFlag() {
			return autheStoreManFlag;
		}

		public List<ProductCatagoriesBean.CatagoriesBean> getCategories() {
			return categories;
		}

		public String getCustNum() {
			return custNum;
		}

		public String getFirstUseFlag() {
			return firstUseFlag;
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

		public Boolean getIsuploadDeviceInfo() {
			return isuploadDeviceInfo;
		}

		public String getMobile() {
			return mobile;
		}

		public String getName() {
			return name;
		}

		public String getNickName() {
			return nickName;
		}

		public String getStaffId() {
			return staffId;
		}

		/**
		 * storeId is public and has no setter, so it is assigned directly on the field; this
		 * getter only reads it.
		 */
		public String getStoreId() {
			return storeId;
		}

		public String getStationCode() {
			return stationCode;
		}

		public String getStationName() {
			return stationName;
		}

		public String getStoreCode() {
			return storeCode;
		}

		public String getStoreName() {
			return storeName;
		}

		public String getUserId() {
			return userId;
		}

		public String getUserType() {
			return userType;
		}

		public String getWdKeeperHeadUrl() {
			return wdKeeperHeadUrl;
		}

		public String getWdKeeperName() {
			return wdKeeperName;
		}

		public String getWdUrl() {
			return wdUrl;
		}

		public void setAutheStoreManFlag(String autheStoreManFlag) {
			this.autheStoreManFlag = autheStoreManFlag;
		}

		public void setCategories(List<ProductCatagoriesBean.CatagoriesBean> categories) {
			this.categories = categories;
		}

		public void setCustNum(String custNum) {
			this.custNum = custNum;
		}

		public void setFirstUseFlag(String firstUseFlag) {
			this.firstUseFlag = firstUseFlag;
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

		public void setIsuploadDeviceInfo(Boolean isuploadDeviceInfo) {
			this.isuploadDeviceInfo = isuploadDeviceInfo;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setStaffId(String staffId) {
			this.staffId = staffId;
		}

		public void setStationCode(String stationCode) {
			this.stationCode = stationCode;
		}

		public void setStationName(String stationName) {
			this.stationName = stationName;
		}

		public void setStoreCode(String storeCode) {
			this.storeCode = storeCode;
		}

		public void setStoreName(String storeName) {
			this.storeName = storeName;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setUserType(String userType) {
			this.userType = userType;
		}

		public void setWdKeeperHeadUrl(String wdKeeperHeadUrl) {
			this.wdKeeperHeadUrl = wdKeeperHeadUrl;
		}

		public void setWdKeeperName(String wdKeeperName) {
			this.wdKeeperName = wdKeeperName;
		}

		public void setWdUrl(String wdUrl) {
			this.wdUrl = wdUrl;
		}
	}

	/**
	 * Endpoint pair whose getters answer from the build environment; the constructor and setters
	 * write ip and port, but the getters do not read them.
	 */
	public static class ServerInfo {
		private String ip;
		private String port;

		/**
		 * Leaves ip and port null; the getters still return values because they do not read those
		 * fields.
		 */
		public ServerInfo() {

		}

		public ServerInfo(String ip, String port) {
			this.ip = ip;
			this.port = port;
		}

		/**
		 * Maps sit, pre and dev to the sit host and prd to the prd host, so env == pre returns the
		 * sit host and any other env value throws.
		 */
		public String getIp() {
			if (ApplicationMetaData.Env.sit == ApplicationMetaData.env
					|| ApplicationMetaData.Env.pre == ApplicationMetaData.env
					|| ApplicationMetaData.Env.dev == ApplicationMetaData.env) {
				return "sit.server.example";
			} else if (ApplicationMetaData.Env.prd == ApplicationMetaData.env) {
				return "prd.server.example";
			} else {
				// Any environment outside the four listed, including a null env, reaches this
				// throw, so a caller never gets a null host.
				throw new IllegalStateException("不支持当前环境,请选择SIT或PRD");
			}
		}

		/**
		 * All four supported environments share port 8080, returned as a String; any other env
		 * value throws the same IllegalStateException as getIp.
		 */
		public String getPort() {
			if (ApplicationMetaData.Env.sit == ApplicationMetaData.env
					|| ApplicationMetaData.Env.pre == ApplicationMetaData.env
					|| ApplicationMetaData.Env.dev == ApplicationMetaData.env
					|| ApplicationMetaData.Env.prd == ApplicationMetaData.env) {
				return "8080";
			} else {
				throw new IllegalStateException("不支持当前环境,请选择SIT或PRD");
			}
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public void setPort(String port) {
			this.port = port;
		}
	}

}
