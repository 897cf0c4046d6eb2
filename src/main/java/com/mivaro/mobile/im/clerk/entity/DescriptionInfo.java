/*
 * Serializable record of model, reason, network and timestamp strings, which toString joins with
 * pipes.
 */
package com.mivaro.mobile.im.clerk.entity;

import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.util.NetworkUtils;

public class DescriptionInfo extends BaseObject{
	
	private String model = "0";
	private String reason;
	private String network;
	private String timestamp;
	public String getModel() {
		return model;
	}
	/**
	 * Queries the current network type on every call and ignores the value stored by setNetwork.
	 */
	public String getNetwork() {
		return NetworkUtils.getNetworkType(IMPlusApplication.getInstance().getApplicationContext());
	}
	public String getReason() {
		return reason;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	@Override
	public String toString() {
		// Reads the stored network field, not getNetwork, and prints unset fields as null, e.g.
		// 0|timeout|null|1700 when only reason and timestamp were set.
		return model + "|" + reason +"|" + network + "|" + timestamp ;
	}
	
}
