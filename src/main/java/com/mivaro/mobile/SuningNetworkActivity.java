/*
 * Base activity that routes network tasks, loading indicators, dialogs, login requests and service
 * lookups through one place. executeNetTask checks connectivity, then attaches shared lifecycle
 * callbacks that show or hide the loading dialog by the task's loading type, and a result listener
 * that dispatches to the overridable onNetResult overloads unless the activity is finishing.
 * Between onSaveInstanceState and the next onResume, mDialogList is non-null and dialogs are
 * queued in it instead of shown, then replayed on resume. Login requests keep their listeners
 * until a login or login-cancel event reports the outcome, and getResources keeps font scale at
 * the default.
 */
package com.mivaro.mobile;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.detect.service.DetectHandler;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.components.dialog.LoadingDialog;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.statistics.StatisticsActivity;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.ArrayList;
import java.util.List;

public abstract class SuningNetworkActivity extends StatisticsActivity implements EventBusSubscriber {
    ///////////////////////////////////////////////////////////////////////////
    // 成员变量
    ///////////////////////////////////////////////////////////////////////////
    protected final String TAG = getClass().getSimpleName();
    /**
     * Five seconds: how long the network-error toast stays suppressed after it is shown.
     */
    private final static long TOAST_INTERVAL = 5 * 1000;
    /**
     * activity是否处于激活状态
     */
    private boolean isOnResume = false;

    /**
     * 是否首次显示
     */
    private boolean isFirstScreen = true;
    /**
     * Static, so the suppression window is shared by every instance of this activity and its
     * subclasses in the process.
     */
    private static boolean NET_NOT_CONNECT_TOAST_ENABLED = true;

    private LoadingDialog.Controller mLoadingController;

    /**
     * Loading type 0 means no loading UI at all; type 2 shows the dialog on start but leaves it up
     * when the task finishes, so only a cancel or a separate hideLoadingView call removes it; any
     * other type shows on start and hides on finish or cancel.
     */
    private SuningNetTask.LifecycleCallbacks mTaskLifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {
        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            if (task.getLoadingType() == 0)
                return;
            showLoadingView(task.isLoadingCancelable());
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            if (task.getLoadingType() == 0 || task.getLoadingType() == 2)
                return;
            hideLoadingView();
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            if (task.getLoadingType() == 0)
                return;
            hideLoadingView();
        }
    };

    private SuningNetTask.OnResultListener mNetResultLitener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Results that arrive once the activity is finishing or destroyed are dropped, so
            // subclasses never handle a result against a dead UI.
            if (isFinishing())
                return;
            if (task instanceof SuningJsonTask) {
                onNetResult((SuningJsonTask) task, result);
            }
            if (task instanceof SuningJsonArrayTask) {
                onNetResult((SuningJsonArrayTask) task, result);
            }
        }
    };
    protected int mSource;

    ///////////////////////////////////////////////////////////////////////////
    // Activity Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resetting the flags here makes onPageShowed fire once for this instance and makes
        // isFinishing report false until onDestroy.
        isFirstScreen = true;
        isDestroyed = false;
        // Must be created here because dispatchTouchEvent calls it for every touch.
        handler = new DetectHandler(this);

        // 设定字体不随系统改变
        Resources res = getResources();
        // A default Configuration has font scale 1; applying it keeps text at the app's own sizes
        // regardless of the system font setting, and a ClassCastException from updateConfiguration
        // is logged rather than aborting onCreate.
        Configuration config = new Configuration();
        config.setToDefaults();
        try {
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (ClassCastException e) {
            SuningLog.e("Resources.updateConfiguration", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        // mDialogList is non-null only after onSaveInstanceState; dialogs queued while state was
        // saved are shown now, skipping any already added, and the list is nulled so later dialogs
        // show immediately.
        if (mDialogList != null) {
            for (SuningDialogFragment fragment : mDialogList) {
                if (!fragment.isAdded()) {
                    fragment.show(getFragmentManager(), fragment.getName());
                }
            }
            mDialogList.clear();
            mDialogList = null;
        }
        // Runs on every resume but does nothing unless a flag stored in preferences is set.
        checkIsAutoLoginFail();
    }

    @Override
    protected void onPause() {
        isOnResume = false;
        super.onPause();
    }

    private boolean isDestroyed;

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so isFinishing and hideLoadingView see the destroyed state
        // from this point on.
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isFinishing() {
        // Combines the destroyed flag with the platform check, so callers treat a destroyed
        // activity as finishing too.
        return isDestroyed || super.isFinishing();
    }

    private List<SuningDialogFragment> mDialogList;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Fragment transactions are not allowed after state is saved, so a fresh list starts
        // collecting the dialogs that would otherwise be shown; it replaces any earlier list.
        mDialogList = new ArrayList<>();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 触摸事件检测
    ///////////////////////////////////////////////////////////////////////////
    private DetectHandler handler;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Every touch is passed to the detect handler first; an exception from it or from
            // normal dispatch is logged and the event reported as not consumed.
            handler.invoke(event);
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            SuningLog.e("dispatchTouchEvent exception", e);
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back is offered to onBackKeyPressed; key repeats go straight to
        // the platform, and a true return from the hook consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (onBackKeyPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 回调，通知
    ///////////////////////////////////////////////////////////////////////////

    protected boolean onBackKeyPressed() {
        // Subclasses return true to consume Back; the default false lets the platform handle it,
        // and makes the loading dialog's back listener finish the activity.
        return false;
    }

    /**
     * Calls the platform finish directly, bypassing any override of finish in a subclass.
     */
    protected void finishSuper() {
        super.finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public int getSource() {
        return mSource;
    }

    @Override
    public final String getPagerStatistics() {
        return getStatisticsTitle();
    }

    public void setClickEvent(String clickEvent) {
        if (!TextUtils.isEmpty(clickEvent)) {
            StatisticsTools.setClickEvent(clickEvent);
        }
    }

    protected void onPageShowed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // onPageShowed runs once per onCreate, on the first focus change, whether focus was gained
        // or lost.
        if (isFirstScreen) {
            onPageShowed();
            isFirstScreen = false;
        }
    }

    @Override
    public void onSuningEvent(ExitAppEvent event) {
        finish();
    }

    public final <T> void executeNetTask(final SuningNetTask<T> task) {
        // When offline only the throttled toast appears: the task is not run and no callback
        // fires. A null task is ignored when online.
        if (!isNetworkAvailable()) {
            showNetworkErrorToast();
            return;
        }
        if (task != null) {
            task.setOnResultListener(mNetResultLitener);
            task.setLifecycleCallbacks(mTaskLifecycleCallbacks);
            task.execute();
        }
    }

    public void onNetResult(SuningJsonArrayTask task, SuningNetResult result) {

    }

    public void onNetResult(SuningJsonTask task, SuningNetResult result) {

    }

    public final void doDelayLoad(final Runnable runnable, final Handler delayHandler) {
        // Defers the runnable until the decor view's posted message runs, then hands it to
        // delayHandler, which decides the thread it finally runs on; a null delayHandler fails
        // only at that later point.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                delayHandler.post(runnable);
            }
        });
    }

    public void showNetworkErrorToast() {
        // Shows at most one toast per five-second window: the static flag is cleared, and a
        // Handler bound to the calling thread's Looper sets it back after TOAST_INTERVAL, so this
        // must be called on a thread that has a Looper.
        if (NET_NOT_CONNECT_TOAST_ENABLED) {
            SuningToaster.showMessage(getApplicationContext(), "网络不给力");
            NET_NOT_CONNECT_TOAST_ENABLED = false;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NET_NOT_CONNECT_TOAST_ENABLED = true;
                }
            }, TOAST_INTERVAL);
        }
    }

    /**
     * Listeners waiting for the next login outcome; created lazily by the first gotoLogin and
     * emptied after each login or login-cancel event.
     */
    private List<LoginListener> mLoginListenerList;

    public synchronized void gotoLogin() {
        gotoLogin(null);
    }

    public synchronized void gotoLogin(LoginListener loginListener) {
        gotoLogin(loginListener, null, null);
    }

    public synchronized void gotoLogin(LoginListener loginListener, String loginId, String targetUrl) {
        // The first call only creates the list; a later call adds the listener here only if the
        // list already holds others but not this one. When logged out the listener is added if
        // absent (null included) and the login page is routed to with optional loginId and
        // targetUrl extras; when logged in the listener gets result 1 at once, e.g. a first call
        // while logged in leaves the list empty and reports 1.
        if (null == mLoginListenerList) {
            mLoginListenerList = new ArrayList<>();
        } else if (!mLoginListenerList.isEmpty() && !mLoginListenerList.contains(loginListener)) {
            mLoginListenerList.add(loginListener);
        }
        if (!isLogin()) {
            if (!mLoginListenerList.contains(loginListener)) {
                mLoginListenerList.add(loginListener);
            }
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(loginId)) {
                bundle.putString("loginId", loginId);
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                bundle.putString("targetUrl", targetUrl);
            }
            // 1052 is the login page.
            BasePageRouter router = BasePageRouter.getInstance();
            // When no router instance exists nothing is opened, and the listener stays queued for
            // a later login event.
            if (router != null) {
                router.route(0, 1052, "", bundle);
            }
        } else {
            if (null != loginListener) {
                loginListener.onLoginResult(1);
            }
        }
    }

    @Override
    public void onSuningEvent(UserEvent userEvent) {
        // Only login and login-cancel events settle pending listeners: each non-null listener gets
        // 1 if now logged in, otherwise 3, and the list is emptied so each request is answered
        // once.
        if (userEvent.getEventType() == UserEvent.TYPE_LOGIN || userEvent.getEventType() == UserEvent.TYPE_LOGIN_CANCEL) {
            if (null != mLoginListenerList && !mLoginListenerList.isEmpty()) {
                int result = isLogin() ? 1 : 3;
                for (LoginListener listener : mLoginListenerList) {
                    if (null == listener) {

                        continue;
                    }
                    listener.onLoginResult(result);
                }
                mLoginListenerList.clear();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 服务查询
    ///////////////////////////////////////////////////////////////////////////

    public boolean isLogin() {
        UserService userService = getUserService();
        // A missing user service counts as logged out.
        return userService != null ? userService.isLogin() : false;
    }

    /**
     * Services are looked up by string key; each typed getter below casts the result, so a key
     * bound to a service of another type throws ClassCastException.
     */
    public SuningService getService(String serviceName) {
        return BasePageRouter.getService(serviceName);
    }

    public UserService getUserService() {
        return (UserService) getService("user");
    }

    public TransactionService getShopcartService() {
        return (TransactionService) getService("shop_cart");
    }

    public DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getService("device_info");
    }

    public LocationService getLocationService() {
        return (LocationService) getService("location");
    }

    public SaleService getSaleService() {
        return (SaleService) getService("SALE");
    }

    /**
     * Unlike isLogin, these helpers do not check for a missing service before calling it.
     */
    public int getScreenWidth() {
        return getDeviceInfoService().getScreenWidth(this);
    }

    public int getScreenHeight() {
        return getDeviceInfoService().getScreenHeight(this);
    }

    public String getCityId() {
        return getLocationService().getCityB2CCode();
    }

    public boolean isNetworkAvailable() {
        return ((NetConnectService) getService("net_connect")).isNetworkAvailable();
    }

    public void showLoadingView() {
        showLoadingView(true);
    }

    /**
     * 展示加载提示，
     *
     * @param cancelable true 可以取消
     */
    public void showLoadingView(boolean cancelable) {
        // Default back behaviour while loading: onBackKeyPressed gets the first chance, otherwise
        // the activity finishes.
        showLoadingView(cancelable, new LoadingDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                if (!SuningNetworkActivity.this.onBackKeyPressed()) {
                    SuningNetworkActivity.this.finish();
                }
            }
        });
    }

    /**
     * 展示加载提示，
     *
     * @param cancelable          true 可以取消
     * @param backPressedListener 可以取消时的返回监听
     */
    public void showLoadingView(boolean cancelable, LoadingDialog.OnBackPressedListener backPressedListener) {
        if (isFinishing())
            return;
        // The controller is created once, so only the back listener from the first call is kept;
        // later calls change only whether the dialog can be cancelled.
        if (mLoadingController == null) {
            mLoadingController = new LoadingDialog.Controller();
            mLoadingController.setOnBackPressedListener(backPressedListener);
        }
        mLoadingController.getLoadingDialg().setCancelable(cancelable);
        if (isFinishing()) {
            SuningLog.e("activity isFinishing, showLoadingView canceled");
            return;
        }
        // While state is saved the loading dialog is queued, at most once, for onResume instead of
        // being shown.
        if (mDialogList == null) {
            mLoadingController.show(getFragmentManager());
        } else if (!mDialogList.contains(mLoadingController.getLoadingDialg())) {
            mDialogList.add(mLoadingController.getLoadingDialg());
        }
    }

    public void hideLoadingView() {
        // After destroy nothing is dismissed; a queued loading dialog is also removed from the
        // pending list so onResume does not show it.
        if (!isDestroyed && mLoadingController != null) {
            if (mDialogList != null) {
                mDialogList.remove(mLoadingController.getLoadingDialg());
            }
            mLoadingController.dismiss();
        }
    }

    public void displayAlertMessag(int resId) {
        displayAlertMessag(getText(resId));
    }

    public void displayAlertMessag(CharSequence message) {
        // Single right-button alert, built non-cancelable; the overloads below differ only in the
        // button text and its click listener.
        showDialog(new CustomDialog.Builder().setMessage(message).setRightButton("确定", null).setCancelable(false)
                .create());
    }

    public void displayAlertMessag(CharSequence message, CharSequence buttonText) {
        showDialog(new CustomDialog.Builder().setMessage(message).setRightButton(buttonText, null).setCancelable(false)
                .create());
    }

    public void displayAlertMessag(CharSequence message, CharSequence buttonText, View.OnClickListener clickListener) {
        showDialog(new CustomDialog.Builder().setMessage(message).setRightButton(buttonText, clickListener)
                .setCancelable(false).create());
    }

    public void displayDialog(CharSequence title, CharSequence message, CharSequence leftText,
                              View.OnClickListener leftListener, CharSequence rightText, View.OnClickListener rightListener) {
        // Defaults to a non-cancelable dialog.
        displayDialog(title, message, false, leftText, leftListener, rightText, rightListener);
    }

    public void displayDialog(CharSequence title, CharSequence message, boolean cancelable, CharSequence leftText,
                              View.OnClickListener leftListener, CharSequence rightText, View.OnClickListener rightListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder().setTitle(title).setMessage(message);
        builder.setLeftButton(leftText, leftListener);
        builder.setRightButton(rightText, rightListener);
        builder.setCancelable(cancelable);
        showDialog(builder.create());
    }

    public void displayDialog(CharSequence title, CharSequence message, boolean cancelable, CharSequence leftText, int leftTextRes, int leftColorRes, View.OnClickListener leftListener,
                              CharSequence rightText, int rightTextRes, int rightColorRes, View.OnClickListener rightListener) {
        // Variant that passes a text resource and a colour resource for each button to the
        // builder.
        CustomDialog.Builder builder = new CustomDialog.Builder().setTitle(title).setMessage(message);
        builder.setLeftButton(leftText, leftTextRes, leftColorRes, leftListener);
        builder.setRightButton(rightText, rightTextRes, rightColorRes, rightListener);
        builder.setCancelable(cancelable);
        showDialog(builder.create());
    }

    public void showDialog(SuningDialogFragment fragment) {
        // Dialogs requested while finishing are dropped; while state is saved they are queued and
        // shown on the next onResume.
        if (isFinishing())
            return;
        if (mDialogList != null) {
            mDialogList.add(fragment);
        } else {
            fragment.show(getFragmentManager(), fragment.getName());
        }
    }

    public void displayToast(int resId) {
        displayToast(getText(resId));
    }

    public void displayToast(CharSequence message) {
        // Shown at once through the application context, with no queueing while state is saved,
        // unlike dialogs.
        SuningToaster.showMessage(getApplicationContext(), message);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources resets a non-default font scale before super handles the new
        // configuration; its return value is not needed.
        if (newConfig.fontScale != 1) // 非默认值
            getResources();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // fontScale 1 is the default; any other value, say 1.3 from system settings, is replaced
        // by a default configuration on every access, so text sizes stay fixed.
        if (config.fontScale != 1) { // 非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults(); // 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    public void checkIsAutoLoginFail() {
        // A stored type of 0 means nothing is pending; 1 or 2 selects the dialog text in
        // showErrorDialog, and both keys are reset after showing so the dialog appears only once.
        int sucureType = SuningSP.getInstance().getPreferencesVal("sucureType", 0);
        if (sucureType == 0) {
            return;
        }
        String sucureUrl = SuningSP.getInstance().getPreferencesVal("sucureUrl", "");
        showErrorDialog(sucureUrl, sucureType);
        SuningSP.getInstance().putPreferencesVal("sucureType", 0);
        SuningSP.getInstance().putPreferencesVal("sucureUrl", "");
    }

    private void showErrorDialog(final String url, int type) {
        String title = "";
        String leftText = "";
        String rightText = "";
        //潜在风险
        if (type == 1) {
            title = "您的账号存在安全风险，在安全验证之前会导致自动登录失败";
            leftText = "下次再说";
            rightText = "立即验证";
        }
        //账号锁定
        else if (type == 2) {
            title = "您的账号已申请锁定，暂时无法登录，您可以：";
            leftText = "取消";
            rightText = "解锁账号";
        }

        // The text is passed as the dialog message, with no title, and the dialog is
        // non-cancelable through the six-argument overload.
        displayDialog(null, title, leftText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }, rightText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 抽象方法
    ///////////////////////////////////////////////////////////////////////////

    public abstract String getStatisticsTitle();

}
