/*
 * Base presenter for a Fragment that runs network tasks, routes their results to overridable JSON
 * hooks and shows one loading dialog while they run. execute attaches the shared result listener
 * and lifecycle callbacks before starting the task. The listener drops results unless the fragment
 * is still reachable, added and not detached, so the hooks only run while it is attached.
 * showLoading applies the same check and shows the dialog through the fragment's FragmentManager.
 */
package com.mivaro.mobile.microshop.popularize.presenter;

import android.app.Fragment;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.custom.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public class FragmentPresenter<T extends Fragment> {
    protected WeakReference<T> fragmentRef;
    /**
     * Built lazily on the first showLoading. Only the back-press listener given on that first call
     * is ever installed.
     */
    private LoadingDialog.LoadingController loadingDialog;

    /**
     * One instance serves every task. Result dispatch is skipped once the weak reference is
     * cleared or the fragment is no longer attached.
     */
    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            Fragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.isDetached()) {
                return;
            }

            if (task instanceof SuningJsonTask) {
                onJsonResult((SuningJsonTask) task, result);
            } else if (task instanceof SuningJsonArrayTask) {
                onJsonArrayResult((SuningJsonArrayTask) task, result);
            }
        }
    };

    /**
     * Type 0 skips the dialog on start, and type 2 keeps it open after finishing. Any cancel
     * dismisses it.
     */
    private SuningNetTask.LifecycleCallbacks lifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {
        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            if (task.getLoadingType() == 0) {
                return;
            }
            showLoading(task.isLoadingCancelable());
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            dismissLoading();
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            if (task.getLoadingType() == 2) {
                return;
            }
            dismissLoading();
        }
    };

    public FragmentPresenter(T fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    public void showLoading(boolean cancelable) {
        showLoading(cancelable, new LoadingDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                SuningLog.i("BaseFragmentPresenter", "onBackPressed");
                dismissLoading();
            }
        });
    }

    /**
     * Returns without showing anything when the fragment is gone, not added or detached.
     * Cancelability is reapplied on each call.
     */
    public void showLoading(boolean cancelable, LoadingDialog.OnBackPressedListener listener) {
        Fragment fragment = fragmentRef.get();
        if (fragment == null || !fragment.isAdded() || fragment.isDetached()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingController();
            loadingDialog.setOnBackPressedListener(listener);
        }
        loadingDialog.getDialog().setCancelable(cancelable);
        loadingDialog.show(fragment.getFragmentManager());
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A null task is ignored, and all tasks share the same listener and dialog.
     */
    public final <T> void execute(SuningNetTask<T> task) {
        if (task != null) {
            task.setOnResultListener(resultListener);
            task.setLifecycleCallbacks(lifecycleCallbacks);
            task.execute();
        }
    }

    /**
     * No-op hooks that subclasses override. They are reached only when the fragment passes the
     * attachment check.
     */
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {

    }

    public void onJsonArrayResult(SuningJsonArrayTask task, SuningNetResult result) {

    }
}
