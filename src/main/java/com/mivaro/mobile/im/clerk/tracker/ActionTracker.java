package com.mivaro.mobile.im.clerk.tracker;

import android.app.Activity;
import android.os.Message;

import com.mivaro.mobile.im.clerk.core.ActivityRegistry;
import com.mivaro.mobile.im.clerk.core.HandlerProvider;
import com.mivaro.mobile.im.clerk.core.MessageCallback;
import com.mivaro.mobile.im.clerk.core.MessageHandler;
import com.mivaro.mobile.task.TaskRunner;
import com.mivaro.mobile.util.Logger;

/**
 * Hands the clerk program's actions (connection changes, message updates, task results) to its
 * screens: each becomes a Message (what = action code, arg1, obj = data) posted to the handler of
 * every registered screen, or only to the screen whose registry id is given as the flag.
 */
public class ActionTracker {

    private static final String TAG = "ActionTracker";

    public static void track(int what) {
        track(null, 0, what, null);
    }

    public static void track(Object data, int arg1, int what, String flag) {
        Logger.debug(TAG, "action " + what + (flag == null ? "" : " for " + flag));
        for (Activity activity : ActivityRegistry.getInstance().getActivities(flag)) {
            if (!(activity instanceof HandlerProvider)) {
                continue;
            }
            MessageHandler handler = ((HandlerProvider) activity).attachLoadingView();
            if (handler == null) {
                continue;
            }
            Message msg = handler.obtainMessage(what, arg1, 0, data);
            if (activity instanceof MessageCallback && !((MessageCallback) activity).onMessage(msg)) {
                continue;
            }
            handler.sendMessage(msg);
        }
    }

    /** A finished task's result goes out as the action of its runner's id. */
    public static void recordResult(Object data, TaskRunner<?> runner, String taskName) {
        if (runner == null) {
            return;
        }
        Logger.debug(TAG, "result of " + (taskName != null ? taskName : runner.getName()));
        track(data, 0, runner.getId(), null);
    }

    /** A cancelled task's results still waiting in the screens' queues are dropped. */
    public static void recordCancel(Object data, TaskRunner<?> runner) {
        if (runner == null) {
            return;
        }
        Logger.debug(TAG, "cancel of " + runner.getName());
        for (Activity activity : ActivityRegistry.getInstance().getActivities(null)) {
            if (activity instanceof HandlerProvider) {
                MessageHandler handler = ((HandlerProvider) activity).attachLoadingView();
                if (handler != null) {
                    handler.removeMessages(runner.getId(), data);
                }
            }
        }
    }
}
