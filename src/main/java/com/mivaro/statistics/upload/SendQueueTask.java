/*
 * Sends the stored records of one named queue, allowing one task per queue name at a time. A
 * static list of running queue names, guarded by synchronizing on itself, makes a second task for
 * a queue that is already sending return at once. The native-crash and log-file queues delegate to
 * NativeCrashFiles.upload and DbContract.uploadLogFiles. Any other queue reads rows of its type
 * from the data store, parses each into key/value pairs and sends them through the DataSender,
 * deleting a row once sent or when it is malformed.
 */
package com.mivaro.statistics.upload;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.data.ContentDataStore;
import com.mivaro.statistics.data.Log2;
import com.mivaro.statistics.data.NativeCrashFiles;
import com.mivaro.statistics.net.DataSender;
import com.mivaro.statistics.service.StatisticsService;
import com.mivaro.statistics.task.Task;
import com.mivaro.statistics.db.CursorUtils;
import com.mivaro.statistics.db.DbContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送队列任务
 */
public class SendQueueTask extends Task {
    /**
     * Shared by every instance; holds the names of queues whose sendQueue is in progress.
     */
    public static final List<String> runningKeys = new ArrayList<>(20);
    public ContentDataStore dbQueue;
    public DataSender eventSender;
    public CloudytraceLogFileUploadListener uploadListener;
    public String queueName;

    public SendQueueTask(String queueName) {
        this(queueName, null);
    }

    public SendQueueTask(String queueName, CloudytraceLogFileUploadListener uploadListener) {
        super(queueName);
        this.queueName = queueName;
        // The store and sender are taken from the service singleton when the task is built, not
        // when it runs.
        dbQueue = StatisticsService.getInstance().getDataStore();
        eventSender = StatisticsService.getInstance().getDataSender();
        this.uploadListener = uploadListener;
    }

    /**
     * Returns "" when the column is absent; a SQL NULL comes back as null from getString, which
     * the caller handles with TextUtils.isEmpty.
     */
    public static String getColumnString(Cursor cursor, String column) {
        String c = "";
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0) {
            c = cursor.getString(columnIndex);
        }
        return c;
    }

    /**
     * 发送本地队列
     */
    @Override
    public void sendQueue() {
        // 同一队列正在发送时不重复执行
        if (markRunning()) {
            // markRunning is called before the try, so this early return skips unmarkRunning and
            // leaves the running task's mark in place.
            return;
        }
        Cursor cursor = null;
        try {
            if (TextUtils.equals("sendQueueNativeCrash", queueName)) {
                NativeCrashFiles.upload(StatisticsService.appContext, StatisticsService.getInstance().getCommonInfo().toString());
                return;
            }

            if (TextUtils.equals("sendQueueLogFile", queueName)) {
                DbContract.uploadLogFiles(uploadListener);
                return;
            }
            // Each row is sent or deleted on its own, so a failed send does not stop the loop.
            cursor = dbQueue.queryByType(queueName);
            while (cursor.moveToNext()) {
                String id = "_id";
                String dataQueue = "value";
                String data = getColumnString(cursor, dataQueue);
                int idIndex = cursor.getColumnIndex(id);
                int dataId = idIndex >= 0 ? cursor.getInt(idIndex) : -1;
                // Empty values are discarded rather than retried.
                if (TextUtils.isEmpty(data)) {
                    dbQueue.deleteDataById(dataId);
                    continue;
                }

                // Values are fields joined by "!@!"; sendQueueSysInfo rows must have exactly 6
                // fields and other queues 3, and rows with any other count are deleted.
                String[] detailList = data.split("!@!");
                int needLength = TextUtils.equals("sendQueueSysInfo", queueName) ? 6 : 3;
                if (detailList.length != needLength) {
                    dbQueue.deleteDataById(dataId);
                    continue;
                }

                String keyData = "";
                boolean r = false;
                // 每一项为 "key:value" 形式
                Map<String, Object> keyValue;
                if (detailList.length == 0) {
                    keyValue = null;
                } else {
                    keyValue = new HashMap<>();
                    for (String detail : detailList) {
                        // The split is at the first colon, so values may contain colons, and a
                        // field with no colon or a leading colon is dropped; e.g.
                        // "key_data:k1!@!a:1!@!b:x:y" yields keyData "k1" and the map {a=1,
                        // b=x:y}.
                        int separatorIndex = detail.indexOf(":");
                        if (separatorIndex > 0) {
                            keyValue.put(detail.substring(0, separatorIndex), detail.substring(separatorIndex + 1));
                        }
                    }
                }
                if (null != keyValue && keyValue.size() != 0) {
                    // key_data is pulled out of the map and passed as a separate argument; when it
                    // is absent, keyData stays "".
                    if (keyValue.containsKey("key_data")) {
                        keyData = (String) keyValue.get("key_data");
                        keyValue.remove("key_data");
                    }
                    r = eventSender.send(queueName, keyData, keyValue, false);
                }
                // A row is deleted only when send returns true, so failed rows stay in the store
                // for a later run.
                if (r) {
                    dbQueue.deleteDataById(dataId);
                }
            }
        } catch (Throwable e) {
            // Throwable is caught so errors are only logged, and the finally still closes the
            // cursor and releases the queue mark.
            Log2.error(e);
        } finally {
            CursorUtils.close(cursor);
            unmarkRunning();
        }
    }

    /**
     * 任务加锁
     *
     * @return 任务正在执行时返回true，表示不做处理
     */
    public final boolean markRunning() {
        // The check and the add happen under one lock, so two tasks for the same queue cannot both
        // claim it.
        synchronized (runningKeys) {
            if (runningKeys.contains(queueName)) {
                return true;
            }
            runningKeys.add(queueName);
        }
        return false;
    }

    /**
     * 任务解锁
     */
    public final void unmarkRunning() {
        synchronized (runningKeys) {
            runningKeys.remove(queueName);
        }
    }

    @Override
    public int hashCode() {
        // The hash depends only on queueName, so tasks for the same queue hash alike.
        return this.queueName.hashCode();
    }
}
