/*
 * Base activity for screens that run network tasks, show a shared loading dialog and receive
 * app-wide events. executeNetTask attaches this activity's lifecycle callbacks and result listener
 * to a task. The callbacks open and close the loading dialog according to the task's loading type,
 * and the listener hands JSON results to overridable hooks. After onSaveInstanceState,
 * pendingDialogs stays non-null until the next onResume, and during that time the loading dialog
 * is not shown. isFinishing also returns true once onDestroy has run, which stops result delivery
 * and dialog display after that point.
 */
package com.mivaro.mobile.base;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.detect.service.DetectHandler;
import com.mivaro.mobile.components.dialog.LoadingDialog;
import com.mivaro.mobile.base.widget.TitleViewHelper;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.custom.dialog.BaseDialog;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SuningActivity extends StatisticsActivity implements EventBusSubscriber {

    private static boolean sFirstLaunch = true;

    protected final String tag = getClass().getSimpleName();

    public boolean flag = false;

    private TitleViewHelper headerHelper;

    /** 当前页面来源 **/
    protected int source;

    private boolean resumed = false;

    private LoadingDialog.Controller loadingDialog;

    private boolean destroyed;

    private List<BaseDialog> pendingDialogs;

    /**
     * Loading type 0 shows no dialog at start, and type 2 leaves the dialog open when the task
     * finishes; a cancel always hides it.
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
            hideLoading();
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            // For example, a type 2 task that started with a loading dialog keeps it on screen
            // after onFinished, and it stays until hideLoading or a cancel.
            if (task.getLoadingType() == 2) {
                return;
            }

            hideLoading();
        }
    };

    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, final SuningNetResult result) {
            // Drops results once the activity is finishing or destroyed, so subclasses never
            // receive callbacks for a dead screen.
            if (isFinishing()) {
                return;
            }

            // dispatch callback
            if (task instanceof SuningJsonTask) {
                onJsonResult((SuningJsonTask) task, result);
            }

            // Uses a separate if rather than else, so a task that is both types would reach both
            // hooks.
            if (task instanceof SuningJsonArrayTask) {
                onJsonArrayResult((SuningJsonArrayTask) task, result);
            }
        }
    };

    // 触摸事件检测
    private DetectHandler detectHandler;

    /********************* life callback impl start *********************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        destroyed = false;

        if (getIntent() != null) {
            try {
                // Defaults to 0 when the extra is absent; a malformed extra is logged and source
                // keeps its previous value.
                source = getIntent().getIntExtra("source",0);
            } catch (Exception e){
                SuningLog.e("SuningActivity getIntExtra", e);
            }
        }
        detectHandler = new DetectHandler(this);

        Resources res = getResources();
        // Applies a freshly defaulted Configuration to the resources, which resets settings such
        // as font scale to their defaults for this activity; a ClassCastException from the update
        // is logged and ignored.
        Configuration config = new Configuration();
        config.setToDefaults();
        try {
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch(ClassCastException e) {
            SuningLog.e("Resources.updateConfiguration", e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // The detect handler sees every touch before normal dispatch; if either step throws,
            // the error is logged and false is returned, so the event counts as not consumed.
            detectHandler.invoke(ev);
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            SuningLog.e("dispatchTouchEvent exception", e);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) can be intercepted; held-key repeats always
        // reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && shouldBlockBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 如果需要在back时做拦截（不关闭）操作，重载该方法
     * @return true, 拦截; false, 不拦截
     */
    protected boolean shouldBlockBack() {
        return false;
    }

    @Override
    public void finish() {
        int rsource = source;
        super.finish();
    }

    public void setHeaderView(View view) {
        if (headerHelper != null) {
            headerHelper.setCenterTitleView(view);
        }
    }

    public void setPgHeaderView(View view) {
        if (headerHelper != null) {
            headerHelper.setLeftTitleView(view);
        }
    }

    @Override
    public void onSuningEvent(ExitAppEvent event) {
        // Clears the source before finishing, so an exit broadcast closes each subscribed activity
        // no matter where it came from.
        this.source = 0;
        finish();
    }

    public void onSuningEvent(MessageEvent event) {}

    @Override
    public void onSuningEvent(UserEvent event) {}

    public void showLoading(boolean cancelable) {
        // A back press on the loading dialog closes the whole activity unless shouldBlockBack
        // returns true.
        showLoadingDialog(cancelable, new LoadingDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                if (!shouldBlockBack()) {
                    finish();
                }
            }
        });
    }

    @SuppressWarnings("NewApi")
    public void showLoadingDialog(boolean cancelable, LoadingDialog.OnBackPressedListener listener) {
        if (isFinishing()) {
            return;
        }

        // The controller is created once per activity, so only the listener passed on the first
        // call is kept and later listeners are ignored.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Controller();
            loadingDialog.setOnBackPressedListener(listener);
        }

        // Cancelability is updated on every call, even when the dialog is not shown.
        loadingDialog.getDialog().setCancelable(cancelable);
        // While pendingDialogs is non-null, the activity's state has already been saved, and a
        // fragment show at that point can fail, so the dialog is skipped.
        if (pendingDialogs == null && !isFinishing()) {
            loadingDialog.show(getFragmentManager());
        }
    }

    public void hideLoading() {
        // Skipped after onDestroy, so late task callbacks cannot touch a dismissed controller.
        if (!destroyed && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        // Shows any dialogs queued in pendingDialogs, then sets the list to null, which allows
        // showLoadingDialog to display again.
        if (pendingDialogs != null) {
            for (BaseDialog dialog : pendingDialogs) {
                dialog.show(getFragmentManager(), dialog.getDialogTag());
            }

            pendingDialogs.clear();
            pendingDialogs = null;
        }

    }

    @Override
    protected void onPause() {
        resumed = false;

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Must run before destroyed is set, because hideLoading does nothing once destroyed is
        // true.
        hideLoading();
        destroyed = true;

        super.onDestroy();
    }

    @Override
    public boolean isFinishing() {
        return destroyed || super.isFinishing();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Marks the saved-state window that lasts until the next onResume; during it the loading
        // dialog is not shown.
        pendingDialogs = new ArrayList<BaseDialog>();
    }

    /********************* life callback impl end *********************/

    /**
     * Runs the task with this activity's loading dialog and result dispatch attached.
     */
    public final <T> void executeNetTask(SuningNetTask<T> task) {
        // Both hooks are set before execute, so onStart already sees this activity's callbacks.
        task.setOnResultListener(resultListener);
        task.setLifecycleCallbacks(lifecycleCallbacks);
        task.execute();
    }

    /**
     * Default does nothing; subclasses override it to handle array results from tasks started with
     * executeNetTask.
     */
    public void onJsonArrayResult(SuningJsonArrayTask task, SuningNetResult result) {
        return;
    }

    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        return;
    }

    /************************** dialog state manager start **************************/

    private HashMap<String, Dialog> dialogs = new HashMap<String, Dialog>();

    /************************** dialog state manager end **************************/

}
