package com.mivaro.mobile.download.core;

import com.j256.ormlite.dao.Dao;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.sql.SQLException;

/**
 * The downloads table (DownloadInfo rows by private file id) in the app database. Failures are
 * logged; a failed query gives null.
 */
public class CloseM3U8Task {

    private static final String TAG = "DownloadDao";

    private Dao<DownloadInfo, String> dao;

    public CloseM3U8Task(SuningDatabaseHelper dbHelper) {
        if (dbHelper == null) {
            return;
        }
        try {
            dao = dbHelper.getDao(DownloadInfo.class);
        } catch (SQLException e) {
            SuningLog.e(TAG, e);
        }
    }

    public synchronized void insert(DownloadInfo info) {
        if (dao == null || info == null) {
            return;
        }
        try {
            dao.createOrUpdate(info);
        } catch (SQLException e) {
            SuningLog.e(TAG, e);
        }
    }

    public synchronized void update(DownloadInfo info) {
        insert(info);
    }

    public synchronized void delete(DownloadInfo info) {
        if (dao == null || info == null) {
            return;
        }
        try {
            dao.deleteById(info.getPrivateFileId());
        } catch (SQLException e) {
            SuningLog.e(TAG, e);
        }
    }

    public synchronized DownloadInfo query(String privateFileId) {
        if (dao == null || privateFileId == null) {
            return null;
        }
        try {
            return dao.queryForId(privateFileId);
        } catch (SQLException e) {
            SuningLog.e(TAG, e);
            return null;
        }
    }

    public synchronized void updateStatus(String privateFileId, int status) {
        DownloadInfo info = query(privateFileId);
        if (info != null) {
            info.setStatus(status);
            update(info);
        }
    }

    public synchronized void updateDownlength(String privateFileId, Integer downlength) {
        DownloadInfo info = query(privateFileId);
        if (info != null && downlength != null) {
            info.setDownlength(downlength);
            update(info);
        }
    }
}
