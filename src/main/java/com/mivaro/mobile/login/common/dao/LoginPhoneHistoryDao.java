/*
 * Stores and reads phone login history rows through an ORMLite Dao keyed by String, taken from the
 * injected database helper at construction. The operations match LoginHistoryDao, applied to the
 * LoginPhoneHistory table. Lists come back newest first by date and capped at five. Single lookups
 * return the latest matching row or null. Every database exception is logged and absorbed, leaving
 * an empty list, null or no change.
 */
package com.mivaro.mobile.login.common.dao;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.common.model.LoginPhoneHistory;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录历史
 *
 */
public class LoginPhoneHistoryDao {

    /**
     * Left null when getDao throws in the constructor; all public methods use it without a check.
     */
    private Dao<LoginPhoneHistory, String> mLoginPhoneHisDao;
    private SuningDatabaseHelper mDBHelper;

    public LoginPhoneHistoryDao(SuningDatabaseHelper databaseHelper) {
        mDBHelper = databaseHelper;
        try {
            mLoginPhoneHisDao = mDBHelper.getDao(LoginPhoneHistory.class);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    /**
     * 删除所有历史登录用户
     */
    public void deleteAllHistoryUser() {
        try {
            DeleteBuilder<LoginPhoneHistory, String> deleteBuilder = mLoginPhoneHisDao.deleteBuilder();
            // Only rows with a non-null username are deleted, so a row lacking one remains after
            // this call.
            deleteBuilder.where().isNotNull("username");
            int result = deleteBuilder.delete();
            // Logs the number of rows deleted, zero for an empty table.
            SuningLog.d(this, "delete all : " + result);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    public void createOrUpdateLoginHistory(LoginPhoneHistory loginPhoneHistory) {
        try {
            // Inserts when the id is new and updates the existing row otherwise, so repeated saves
            // of one id do not duplicate it.
            mLoginPhoneHisDao.createOrUpdate(loginPhoneHistory);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    public List<LoginPhoneHistory> getTop5LoginHistory() {
        List<LoginPhoneHistory> loginPhoneHistoryList = new ArrayList<>();
        try {
            // Sorting by date descending with a limit of five yields the five latest entries; on
            // failure the empty list from above is returned.
            loginPhoneHistoryList = mLoginPhoneHisDao.queryBuilder().orderBy("date", false).limit((long) 5).query();
        } catch (SQLException e) {
            SuningLog.e(this, e);
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return loginPhoneHistoryList;
    }

    /**
     * 查询用户名以当前输入开头的历史登录记录
     */
    public List<LoginPhoneHistory> getContainsInputLoginHistory(String userName) {
        List<LoginPhoneHistory> loginPhoneHistoryList = new ArrayList<>();
        try {
            // Builds a prefix LIKE pattern, so "138" becomes "138%" and matches "13812345678".
            // Results are at most five rows, newest first, and an error leaves the list empty.
            loginPhoneHistoryList = mLoginPhoneHisDao.queryBuilder().orderBy("date", false).limit((long) 5).where().like("username", userName + "%").query();
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
        return loginPhoneHistoryList;
    }

    public void insertLoginHistory(LoginPhoneHistory h) {
        try {
            // Plain insert: a row whose id already exists fails here, and the failure is only
            // logged.
            mLoginPhoneHisDao.create(h);
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }

    public void deleteByUserName(String name) {
        try {
            DeleteBuilder<LoginPhoneHistory, String> deleteBuilder = mLoginPhoneHisDao.deleteBuilder();
            // Equality on username removes all rows for that exact name.
            deleteBuilder.where().eq("username", name);
            int result = deleteBuilder.delete();
            SuningLog.d(this, "delete userName : " + result);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    public void updateLoginHistory(LoginPhoneHistory h) {
        try {
            mLoginPhoneHisDao.update(h);
            // Reloading after the update copies the stored values back into h for the caller.
            mLoginPhoneHisDao.refresh(h);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    public LoginPhoneHistory queryByUserName(String name) {
        try {
            QueryBuilder<LoginPhoneHistory, String> queryBuilder = mLoginPhoneHisDao.queryBuilder();
            // With newest first, queryForFirst yields the most recent row for that username, or
            // null if absent or on error.
            queryBuilder.orderBy("date", false);
            Where<LoginPhoneHistory, String> where = queryBuilder.where();
            where.eq("username", name);
            LoginPhoneHistory users = queryBuilder.queryForFirst();
            return users;
        } catch (SQLException e) {
            SuningLog.e(this, e);
            return null;
        }
    }

    public LoginPhoneHistory getLastLoginHistory() {
        try {
            QueryBuilder<LoginPhoneHistory, String> queryBuilder = mLoginPhoneHisDao.queryBuilder();
            queryBuilder.orderBy("date", false);
            // Latest row of the whole table, or null when it is empty or the query fails.
            LoginPhoneHistory users = queryBuilder.queryForFirst();
            return users;
        } catch (SQLException e) {
            SuningLog.e(this, e);
            return null;
        }
    }

    /**
     * Returns false and logs when the dao was not obtained at construction.
     */
    private boolean ensureDao() {
        if (mLoginPhoneHisDao == null) {
            SuningLog.e(this, "Login phone history dao is null.");
            return false;
        }
        return true;
    }

}
