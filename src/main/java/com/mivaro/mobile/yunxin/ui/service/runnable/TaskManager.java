package com.mivaro.mobile.yunxin.ui.service.runnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 云信后台任务（数据库读写、会话同步等）的线程池
 */
public class TaskManager {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }
}
