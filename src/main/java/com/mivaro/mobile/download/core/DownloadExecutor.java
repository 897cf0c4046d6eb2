package com.mivaro.mobile.download.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs download tasks, at most three at once, and knows the ones not yet finished or removed.
 */
public class DownloadExecutor {

    private static DownloadExecutor instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();

    private DownloadExecutor() {
    }

    public static synchronized DownloadExecutor getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadExecutor();
        }
        return instance;
    }

    public void execute(DownloadTask task) {
        synchronized (tasks) {
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
        }
        executor.execute(task);
    }

    public void remove(DownloadTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    /**
     * The task of this private file id that is running or waiting, or null.
     */
    public DownloadTask find(String privateFileId) {
        synchronized (tasks) {
            for (DownloadTask task : tasks) {
                if (task.getDownloadInfo().getPrivateFileId().equals(privateFileId)) {
                    return task;
                }
            }
        }
        return null;
    }
}
