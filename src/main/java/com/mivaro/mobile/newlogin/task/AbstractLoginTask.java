/*
 * Base for JSON login tasks. It sends parsed network responses and network errors to abstract
 * parse methods and records a start time when an account is known. The reportEvent and onFinished
 * hooks are for subclasses; nothing here calls them.
 */
package com.mivaro.mobile.newlogin.task;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import org.json.JSONObject;

public abstract class AbstractLoginTask extends SuningJsonTask {

	/**
	 * This initializer runs during construction of this class, before a subclass's own field
	 * initializers and constructor body, so defaultAccount cannot rely on subclass fields.
	 */
	protected String account = defaultAccount();

	protected abstract String defaultAccount();

	private long startTime;

	@Override
	protected void onStart() {
		super.onStart();
		// startTime is recorded only for a non-empty account; otherwise it stays 0.
		if(!TextUtils.isEmpty(account)){
			startTime = SystemClock.elapsedRealtime();
		}
	}
	@Override
	public SuningNetResult onNetResponse(Object jo) {
		// The cast assumes the JSON task base delivers a JSONObject, and any other type throws
		// ClassCastException.
		return parseResponse((JSONObject) jo);
	}

	public abstract SuningNetResult parseResponse(JSONObject jo);

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		return parseError(error);
	}

	protected abstract SuningNetResult parseError(SuningNetError error);

	// Hook for subclasses; does nothing by default.
	protected void reportEvent(String resultCode, String optResultCode) {
	}

	// Hook for subclasses; does nothing by default.
	protected void onFinished() {
	}

	public void setAccount(String account) {
		this.account = account;
	}

}
