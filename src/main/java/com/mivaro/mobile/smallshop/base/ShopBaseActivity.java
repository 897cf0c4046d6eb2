/*
 * Gives activities a common way to run network tasks. executeTask attaches a result listener and
 * the shared lifecycle callbacks, marks the loading as not cancelable and starts the task. The
 * lifecycle callbacks show the loading view when a task starts and hide it when the task finishes
 * or is cancelled. executeJson routes results through resultListener2, which hands JSON object and
 * JSON array tasks to the matching onNetResult overload.
 */
package com.mivaro.mobile.smallshop.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

public class ShopBaseActivity extends SmallShopBaseActivity {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Shared by every task started through executeTask, so the loading view follows each task's
     * start and end.
     */
    private SuningNetTask.LifecycleCallbacks lifecycleCallbacks2 = new SuningNetTask.LifecycleCallbacks() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, quickRedirect, false, 21449, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            showLoadingView();
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, quickRedirect, false, 21450, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            hideLoadingView();
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, quickRedirect, false, 21451, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            hideLoadingView();
        }
    };

    private SuningNetTask.OnResultListener resultListener2 = new SuningNetTask.OnResultListener() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 21452, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            // Dispatches by task type. A task that is neither a SuningJsonTask nor a
            // SuningJsonArrayTask gets no onNetResult callback.
            if (task instanceof SuningJsonTask) {
                onNetResult((SuningJsonTask) task, result);
            }
            if (task instanceof SuningJsonArrayTask) {
                onNetResult((SuningJsonArrayTask) task, result);
            }
        }
    };

    /**
     * 统计使用页面名称
     */
    @Override
    public String getPageName() {
        // Supplies no page name (null) for page statistics.
        return null;
    }


    /**
     * 网络请求JSON处理
     */
    public final void executeJson(SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, quickRedirect, false, 21446, new Class[]{SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // Results go to resultListener2, which forwards them to onNetResult.
        executeTask(task, resultListener2);
    }

    /**
     * 公共网络请求监听
     */
    public final void executeTask(SuningNetTask task, SuningNetTask.OnResultListener listener) {
        if (PatchProxy.proxy(new Object[]{task, listener}, this, quickRedirect, false, 21448, new Class[]{SuningNetTask.class, SuningNetTask.OnResultListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null task is ignored, and no loading view is shown.
        if (task == null) {
            return;
        }
        // The listener and callbacks are attached before execute, so they are in place when the
        // task reports its start and result.
        task.setOnResultListener(listener);
        task.setLifecycleCallbacks(lifecycleCallbacks2);
        task.setLoadingCancelable(false);
        task.execute();
    }
}
