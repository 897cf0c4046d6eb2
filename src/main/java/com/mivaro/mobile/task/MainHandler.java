package com.mivaro.mobile.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands task results (TaskResult in msg.obj) to their task on the main thread, unless the task
 * was stopped meanwhile.
 */
public class MainHandler extends Handler {

    public MainHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg.obj instanceof TaskResult)) {
            return;
        }
        TaskResult<?> result = (TaskResult<?>) msg.obj;
        if (result.runner != null && !result.runner.isStopped()) {
            result.runner.handleResult(result);
        }
    }
}
