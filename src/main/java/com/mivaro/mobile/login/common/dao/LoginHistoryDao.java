/*
 * Keeps a local record of past logins in the database through an ORMLite Dao. The Dao is keyed by
 * String and obtained once from the injected helper. Reads return the newest rows by the date
 * column. Deletes remove either one exact username or every row that has a username. Each method
 * logs a database exception and falls back to an empty list, null or no effect, so SQLException
 * never reaches the caller.
 */
package com.mivaro.mobile.login.common.dao;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.common.model.LoginHistory;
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
public class LoginHistoryDao {

    /**
     * Stays null if the constructor's lookup throws, and every public method dereferences it, so
     * correct behaviour depends on construction having succeeded.
     */
    private Dao<LoginHistory, String> mLoginHisDao;
    private SuningDatabaseHelper mDBHelper;

    public LoginHistoryDao(SuningDatabaseHelper databaseHelper) {
        mDBHelper = databaseHelper;
        try {
            mLoginHisDao = mDBHelper.getDao(LoginHistory.class);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    /**
     * 删除所有历史登录用户
     */
    public void deleteAllHistoryUser() {
        try {
            DeleteBuilder<LoginHistory, String> deleteBuilder = mLoginHisDao.deleteBuilder();
            // The not-null filter restricts the delete to rows with a username; a row whose
            // username is null is kept.
            deleteBuilder.where().isNotNull("username");
            int result = deleteBuilder.delete();
            SuningLog.d(this, "delete all : " + result);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    public void createOrUpdateLoginHistory(LoginHistory loginHistory) {
        try {
            // ORMLite inserts when the object's id is not yet stored and updates otherwise, so
            // saving the same id twice leaves one row.
            mLoginHisDao.createOrUpdate(loginHistory);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    public List<LoginHistory> getTop5LoginHistory() {
        List<LoginHistory> loginHistoryList = new ArrayList<>();
        try {
            // Newest first and capped at five; on any failure the empty list created above is
            // returned rather than null.
            loginHistoryList = mLoginHisDao.queryBuilder().orderBy("date", false).limit((long) 5).query();
        } catch (SQLException e) {
            SuningLog.e(this, e);
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return loginHistoryList;
    }

    /**
     * 查询用户名以当前输入开头的历史登录记录
     */
    public List<LoginHistory> getContainsInputLoginHistory(String userName) {
        List<LoginHistory> loginHistoryList = new ArrayList<>();
        try {
            // The input becomes a prefix pattern, so "ab" gives "ab%" and matches "abc" but not
            // "cab". Up to five matches come back newest first.
            loginHistoryList = mLoginHisDao.queryBuilder().orderBy("date", false).limit((long) 5).where().like("username", userName + "%").query();
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
        return loginHistoryList;
    }

    public void insertLoginHistory(LoginHistory h) {
        try {
            // create only inserts, so an id already present makes it fail, and that failure is
            // logged and dropped.
            mLoginHisDao.create(h);
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }

    public void deleteByUserName(String name) {
        try {
            DeleteBuilder<LoginHistory, String> deleteBuilder = mLoginHisDao.deleteBuilder();
            // Exact match, so every row with that username is removed, not just the newest.
            deleteBuilder.where().eq("username", name);
            int result = deleteBuilder.delete();
            SuningLog.d(this, "delete userName : " + result);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    public void updateLoginHistory(LoginHistory h) {
        try {
            mLoginHisDao.update(h);
            // refresh reloads h from its stored row, so after the update the caller's object
            // mirrors the database.
            mLoginHisDao.refresh(h);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    public LoginHistory queryByUserName(String name) {
        try {
            QueryBuilder<LoginHistory, String> queryBuilder = mLoginHisDao.queryBuilder();
            // Descending date order makes queryForFirst return the latest record for that name, or
            // null when there is none or the query fails.
            queryBuilder.orderBy("date", false);
            Where<LoginHistory, String> where = queryBuilder.where();
            where.eq("username", name);
            LoginHistory users = queryBuilder.queryForFirst();
            return users;
        } catch (SQLException e) {
            SuningLog.e(this, e);
            return null;
        }
    }

    public LoginHistory getLastLoginHistory() {
        try {
            QueryBuilder<LoginHistory, String> queryBuilder = mLoginHisDao.queryBuilder();
            queryBuilder.orderBy("date", false);
            // Latest record across all users; null for an empty table or on error.
            LoginHistory users = queryBuilder.queryForFirst();
            return users;
        } catch (SQLException e) {
            SuningLog.e(this, e);
            return null;
        }
    }

    /**
     * Tells whether the constructor obtained the dao, and logs when it did not.
     */
    private boolean ensureDao() {
        if (mLoginHisDao == null) {
            SuningLog.e(this, "Login history dao is null.");
            return false;
        }
        return true;
    }

}
