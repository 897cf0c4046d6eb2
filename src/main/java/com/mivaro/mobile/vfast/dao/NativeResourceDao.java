/*
 * Wraps an ORMLite Dao for NativeResource rows, which the constructor gets from the database
 * helper held by the application object. Each query or write catches SQLException and logs it. A
 * failed query returns null and a failed write does nothing, so callers see a failure only as a
 * null result or a missing change. Rows are looked up either by sourceId equality or by a
 * substring match on the urls column.
 */
package com.mivaro.mobile.vfast.dao;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.vfast.model.NativeResource;
import com.j256.ormlite.dao.Dao;
import com.mivaro.service.ebuy.SNApplication;

import java.sql.SQLException;
import java.util.List;

/**
 * 原生资源数据访问类。</br>
 */
public class NativeResourceDao {

	/**
	 * Set once in the constructor and stays null if getDao threw; every method below calls it.
	 */
	private Dao<NativeResource, Integer> dao = null;

	/**
	 * Assigned only when the application context is an SNApplication.
	 */
	private SuningDatabaseHelper dbHelper = null;

	public NativeResourceDao(Context context) {
		Context appContext = context.getApplicationContext();
		if (appContext instanceof SNApplication) {
			dbHelper = ((SNApplication) appContext).getSuningDBHelper();
		}
		try {
			dao = dbHelper.getDao(NativeResource.class);
		} catch (SQLException e) {
			SuningLog.e(this, e);
		}
	}

	/**
	 * 获取所有原生资源
	 */
	public List<NativeResource> getAll() {
		List<NativeResource> nativeResourceArray = null;
		try {
			// queryForAll returns every row, so a null result here means the query threw, not that
			// the table is empty.
			nativeResourceArray = dao.queryForAll();
		} catch (SQLException e) {
			SuningLog.e(this, e);
		}
		return nativeResourceArray;
	}

	public NativeResource findBySourceId(int sourceId) {
		NativeResource nativeResource = null;
		try {
			// queryForFirst returns null when no row matches, and only one row when several share
			// the sourceId.
			nativeResource = dao.queryBuilder().where().eq("sourceId", sourceId).queryForFirst();
		} catch (SQLException e) {
			SuningLog.e(this, e);
		}
		return nativeResource;
	}

	public NativeResource findByUrl(String url) {
		NativeResource nativeResource = null;
		try {
			// The url is wrapped in % wildcards, so findByUrl("a.html") matches a row whose urls
			// holds "x/a.html,y/b.html"; any % or _ inside url also acts as a wildcard.
			nativeResource = dao.queryBuilder().where().like("urls", "%"+url + "%").queryForFirst();
		} catch (SQLException e) {
			SuningLog.e(this, e);
		}
		return nativeResource;
	}

	public void save(NativeResource nativeResource) {
		try {
			// createOrUpdate inserts the row when its id is absent from the table and otherwise
			// overwrites that row.
			dao.createOrUpdate(nativeResource);
		} catch (SQLException e) {
			SuningLog.e(this, e);
		}
	}

	public void update(NativeResource nativeResource) {
		try {
			// update only changes an existing row matched by id and never inserts one.
			dao.update(nativeResource);
		} catch (SQLException e) {
			SuningLog.e(this, e);
		}
	}

	public void deleteBySourceId(int sourceId) {
		try {
			// Removes every row with this sourceId, while findBySourceId returns only one of them.
			String sql = "delete from table_native_resource_list where sourceId = " + sourceId;
			dao.executeRawNoArgs(sql);
		} catch (SQLException e) {
			SuningLog.e(this, e);
		}
	}

}
