/*
 * Base activity that serves either as an ordinary activity or as a delegating shell, depending on
 * whether mFrom equals SOURCE_DEFAULT. In the default mode, every overridden lifecycle, view,
 * resource and service call goes to the superclass. Otherwise it is redirected to mProxyActivity,
 * or for receivers to that, and most lifecycle callbacks skip super entirely. Login requests queue
 * LoginListener callbacks in gotoLogin, and the next UserEvent drains that queue. Network tasks
 * started through executeNetTask report back through onNetResult, and plugin launches copy the
 * target class and package into extras before re-targeting the intent.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.service.ebuy.service.base.event.BackstageEvent;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.ProcessStateEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.base.event.WebViewOnTopEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;
import com.mivaro.service.ebuy.service.user.LoginListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class SuningYXDLBaseActivity extends SuningBaseActivity implements
        EventBusSubscriber {

    private static final String TAG = "SuningYXDLBaseActivity";

    /**
     * the source when activity is for external launch
     */
    public static final int SOURCE_DEFAULT = 0x00;

    /**
     * the source passed in the launch extras
     */
    protected int mSource;

    /**
     * Chooses the mode for every overridden method below: when it equals SOURCE_DEFAULT, calls
     * reach the superclass; any other value sends them to mProxyActivity.
     */
    protected int mFrom = SOURCE_DEFAULT;
    /**
     * Target for delegated calls when mFrom is not SOURCE_DEFAULT; onCreate sets it to this
     * activity, and finish() null-checks it before applying the closing animation.
     */
    protected Activity mProxyActivity;

    /**
     * Public handle to this activity, used as the context for toasts, routing, receiver
     * registration and activity starts.
     */
    public Activity that;

    /**
     * Created in onCreate as an EBuyHandler, so messages posted before onCreate have no handler to
     * go to.
     */
    protected Handler mHandler;
    /**
     * Set to false at the end of onResume and true at the end of onPause, whatever the mode, so it
     * tracks pause state even when super is skipped.
     */
    protected boolean mIsPaused;


    /**
     * Set to true by each setContentView overload after the layout is applied, in either mode;
     * addContentView leaves it unchanged.
     */
    protected boolean isSetContentView = false;

    protected int yunxinAnimScaleSmall;// 小小放缩
    protected int yunxinAnimScaleBig = R.anim.activity_yunxin_scale_big_show_in;// 中放大
    protected int yunxinAnimHideOut = R.anim.activity_yunxin_hide_out;// 渐显渐隐

    private StatisticsData mStatisticsData;

    /**
     * Start animations are applied after startPluginActivityForResult(Intent, int); end animations
     * are applied to mProxyActivity in finish().
     */
    private int enterAnimStart = R.anim.yunxin_activity_slide_right_ins;
    private int exitAnimStart = R.anim.yunxin_activity_slide_left_out;
    private int enterAnimEnd = R.anim.yunxin_activity_slide_left_ins;
    private int exitAnimEnd = R.anim.yunxin_activity_slide_right_outs;
    /**
     * Listeners waiting for a login outcome; created lazily by gotoLogin and emptied by
     * onSuningEvent(UserEvent) after each has been notified.
     */
    private List<LoginListener> mLoginListenerList;
    /**
     * Launch extras, or the saved state when onCreate finds no intent; onSaveInstanceState hands
     * this to super in place of outState whenever it is non-null.
     */
    private Bundle mBundle;

    private static class EBuyHandler extends Handler {
        /**
         * Weak reference so the handler does not keep the activity alive
         * */
        WeakReference<SuningYXDLBaseActivity> mmActivityReference;

        /**
         * Holds the activity only weakly, so a queued message cannot keep a finished activity
         * reachable.
         */
        EBuyHandler(SuningYXDLBaseActivity that) {
            mmActivityReference = new WeakReference<SuningYXDLBaseActivity>(that);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, get() returns null and the message is dropped.
            SuningYXDLBaseActivity that = mmActivityReference.get();
            if (that != null) {
                that.handleMessage(msg);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mProxyActivity = this;
        this.that = this;
        // Must run after the activity is available, since EBuyHandler captures it; subclasses that
        // override handleMessage receive the messages.
        this.mHandler = new EBuyHandler(this);

        Bundle mSavedBundle = null;
        if (this.getIntent() != null) {
            mSavedBundle = this.getIntent().getExtras();
            mBundle = mSavedBundle;
        }
        // The "source" extra sets mSource, which finish(boolean) later checks; when the key is
        // absent, mSource stays 0.
        if (mSavedBundle != null && mSavedBundle.containsKey("source")) {
            mSource = mSavedBundle.getInt("source");
        }

        // Only when there is no launch intent is a replacement built from savedInstanceState, so
        // later getIntent() calls return an intent that carries the saved values as extras.
        if (this.getIntent() == null && savedInstanceState != null) {
            mBundle = savedInstanceState;
            Intent intent = new Intent();
            intent.putExtras(mBundle);
            this.setIntent(intent);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mFrom == SOURCE_DEFAULT) {
            super.setContentView(view, params);
        } else {
            mProxyActivity.setContentView(view, params);
        }
        isSetContentView = true;
    }

    @Override
    public void setContentView(View view) {
        if (mFrom == SOURCE_DEFAULT) {
            super.setContentView(view);
        } else {
            mProxyActivity.setContentView(view);
        }
        isSetContentView = true;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (mFrom == SOURCE_DEFAULT) {
            super.setContentView(layoutResID);
        } else {
            mProxyActivity.setContentView(layoutResID);
        }
        isSetContentView = true;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (mFrom == SOURCE_DEFAULT)
            super.addContentView(view, params);
        else
            mProxyActivity.addContentView(view, params);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return (mFrom == SOURCE_DEFAULT) ? (super.<T>findViewById(id))
                : (mProxyActivity.<T>findViewById(id));
    }

    @Override
    public Intent getIntent() {
        return (mFrom == SOURCE_DEFAULT) ? (super.getIntent()) : (mProxyActivity
                .getIntent());
    }

    @Override
    public ClassLoader getClassLoader() {
        return (mFrom == SOURCE_DEFAULT) ? (super.getClassLoader())
                : (mProxyActivity.getClassLoader());
    }

    @Override
    public Resources getResources() {
        return mFrom == SOURCE_DEFAULT ? (super.getResources())
                : (mProxyActivity.getResources());
    }

    /**
     * 只允许控制内部提示的一次弹出事件，不允许对外部的弹出事件进行拦截
     */
    private boolean is422ToastShow;

    /**
     * Raises is422ToastShow only when asked to and the device release string is exactly "4.2.2";
     * for example, with is = true on "4.4", the flag stays false.
     */
    private void onToast(boolean is){
        String systemVersion = Build.VERSION.RELEASE;
        is422ToastShow = is && "4.2.2".equals(systemVersion);
    }

    /**
     * In the delegating mode, getPackageName reports "com.mivaro.mobile" only while is422ToastShow
     * is set, which displayToast limits to the span of a single Toast.show call.
     */
    @Override
    public String getPackageName() {
        if (mFrom == SOURCE_DEFAULT) {
            return super.getPackageName();
        } else {
            return is422ToastShow ? "com.mivaro.mobile" : super.getPackageName();
        }
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return (mFrom == SOURCE_DEFAULT) ? (super.getLayoutInflater())
                : (mProxyActivity.getLayoutInflater());
    }

    @Override
    public MenuInflater getMenuInflater() {
        return (mFrom == SOURCE_DEFAULT) ? (super.getMenuInflater())
                : (mProxyActivity.getMenuInflater());
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return (mFrom == SOURCE_DEFAULT) ? (super.getSharedPreferences(name,
                mode)) : (mProxyActivity.getSharedPreferences(name, mode));
    }

    @Override
    public Context getApplicationContext() {
        // The literal 0 is the value of SOURCE_DEFAULT, so this follows the same rule as the other
        // getters.
        return (mFrom == 0) ? (super.getApplicationContext())
                : (mProxyActivity.getApplicationContext());
    }

    @Override
    public WindowManager getWindowManager() {
        return (mFrom == SOURCE_DEFAULT) ? (super.getWindowManager())
                : (mProxyActivity.getWindowManager());
    }

    @Override
    public Window getWindow() {
        return (mFrom == SOURCE_DEFAULT) ? (super.getWindow())
                : (mProxyActivity.getWindow());
    }

    @Override
    public Object getSystemService(String name) {
        return (mFrom == SOURCE_DEFAULT) ? (super.getSystemService(name))
                : (mProxyActivity.getSystemService(name));
    }

    /**
     * Closes through finish(true), then plays the slide-out pair on mProxyActivity; an exception
     * from the animation call is logged, not thrown.
     */
    @Override
    public void finish() {
        finish(true);
        try {
            if (mProxyActivity != null) {
                mProxyActivity.overridePendingTransition(enterAnimEnd, exitAnimEnd);
            }
        } catch (Exception e) {
            SuningLog.d(TAG, "#fun_finish ex=" + e.getMessage());
        }
    }

    /**
     * In the default mode this is a plain super.finish(). Otherwise, when mSource is 1, 2, 3 or 7,
     * the host main screen is started before mProxyActivity finishes, so leaving the page lands on
     * the first tab.
     */
    public void finish(boolean mysefOnly) {
        if (mFrom == SOURCE_DEFAULT) {
            super.finish();
        } else {
            if (SuningLog.logEnabled) {
                SuningLog.d(this, "---sendBroadcast--1111--");
            }
            if (mSource == 0x3 || mSource == 0x1 || mSource == 0x2  || mSource == 0x7) {
                // 可能需要切到首页
                startHomeActivity();
                if (SuningLog.logEnabled) {
                    SuningLog.d(this, "---sendBroadcast--com.mivaro.mobile.ebuy.tabChanedHome--");
                }
            }
            mProxyActivity.finish();
        }
    }

    public void startHomeActivity() {
        if (SuningLog.logEnabled) {
            SuningLog.i(this, "startHomeActivity--1--");
        }
        // Explicit component with main_tab_index 0 and FLAG_ACTIVITY_CLEAR_TOP, so an existing
        // MainActivity instance is brought forward with the activities above it cleared.
        Intent intent = new Intent();
        intent.setClassName("com.mivaro.mobile.ebuy",
                "com.mivaro.mobile.ebuy.host.MainActivity");
        intent.putExtra("main_tab_index", 0);// 跳首页
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        that.startActivity(intent);
    }

    /**
     * Any exception from the normal back handling falls back to finish(), so the back key still
     * closes the page.
     */
    @Override
    public void onBackPressed() {
        try {
            if (mFrom == SOURCE_DEFAULT) {
                super.onBackPressed();
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * In the delegating mode, results are ignored here and never reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFrom == SOURCE_DEFAULT) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Result setter that works in both modes, writing the result to the activity that is actually
     * finishing.
     */
    public void setPluginResult(int resultCode, Intent data) {
        if (mFrom == SOURCE_DEFAULT) {
            super.setResult(resultCode, data);
        } else {
            mProxyActivity.setResult(resultCode, data);
        }
    }

    /**
     * In the delegating mode, this and the following lifecycle callbacks skip super entirely.
     */
    @Override
    public void onStart() {
        if (mFrom == SOURCE_DEFAULT) {
            super.onStart();
        }
    }

    @Override
    public void onRestart() {
        if (mFrom == SOURCE_DEFAULT) {
            super.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mFrom == SOURCE_DEFAULT) {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mFrom == SOURCE_DEFAULT) {
            super.onSaveInstanceState(mBundle != null ? mBundle : outState);
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        if (mFrom == SOURCE_DEFAULT) {
            super.onNewIntent(newIntent);
        }
    }

    @Override
    public void onResume() {
        if (mFrom == SOURCE_DEFAULT) {
            super.onResume();
        } else {
            if(SuningLog.logEnabled){
                SuningLog.d("", "onResume()----dl base-------");
            }
        }
        mIsPaused = false;
    }

    @Override
    public void onPause() {
        if (mFrom == SOURCE_DEFAULT) {
            super.onPause();
        }
        mIsPaused = true;
    }

    @Override
    public void onStop() {
        if (mFrom == SOURCE_DEFAULT) {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (mFrom == SOURCE_DEFAULT) {
            super.onDestroy();
        }
    }

    @Override
    public abstract String getStatisticsTitle();

    /**
     * In the delegating mode, touch and key-up events are reported as unhandled by returning
     * false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mFrom == SOURCE_DEFAULT ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mFrom == SOURCE_DEFAULT ? super.onKeyUp(keyCode, event) : false;
    }

    @Override
    public void onWindowAttributesChanged(
            android.view.WindowManager.LayoutParams params) {
        if (mFrom == SOURCE_DEFAULT)
            super.onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mFrom == SOURCE_DEFAULT)
            super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returning true in the delegating mode still lets a menu be shown, while item selection below
     * returns false so no item counts as consumed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mFrom == SOURCE_DEFAULT) {
            return super.onCreateOptionsMenu(menu);
        } else {
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mFrom == SOURCE_DEFAULT) {
            return super.onOptionsItemSelected(item);
        } else {
            return false;
        }
    }

    /**
     * Hook for EBuyHandler; it does nothing unless a subclass overrides it.
     */
    public void handleMessage(Message msg) {
    }

    /**
     * A request code of -1 makes startActivityForResult behave like startActivity, so no result is
     * delivered back.
     */
    public int startPluginActivity(Intent targetIntent) {
        int code = startPluginActivityForResult(targetIntent, -1);
        return code;
    }

    /**
     * Starts the target, then applies the slide-in pair to that; a failure in the animation call
     * is logged and does not change the returned code.
     */
    public int startPluginActivityForResult(Intent targetIntent,
                                            int requestCode) {
        int code = startPluginActivityForResult(targetIntent, requestCode,
                true);
        try {
            if (that != null) {
                that.overridePendingTransition(enterAnimStart, exitAnimStart);
            }
        } catch (Exception e) {
            SuningLog.d(TAG, "#fun_startPluginActivityForResult ex="
                    + e.getMessage());
        }
        return code;
    }

    public int startPluginActivity(Intent targetIntent, boolean combinationMainStack) {
        int code = startPluginActivityForResult(targetIntent, -1, combinationMainStack);
        return code;
    }

    /**
     * Requires targetIntent to carry an explicit component, because getComponent() is dereferenced
     * without a check; every return that is reached yields 0.
     */
    public int startPluginActivityForResult(Intent targetIntent,
                                            int requestCode, boolean combinationMainStack) {


        String className = targetIntent.getComponent().getClassName();
        String packageName = targetIntent.getPackage();


        // The original class name and package travel as "extra.class" and "extra.package" before
        // the component is rewritten.
        targetIntent.putExtra("extra.class", className);
        targetIntent.putExtra("extra.package", packageName);

        // Re-targets the intent to the same class name within that's package, replacing the
        // original component.
        targetIntent.setClassName(that, className);
        startActivityForResult(targetIntent, requestCode);
        return 0;
    }


    public void onSuningEvent(ProcessStateEvent event){}

    @Override
    public void onSuningEvent(MessageEvent event) {
    }

    public void onSuningEvent(BackstageEvent event) {
    }

    /**
     * Brackets Toast.show with onToast(true) and onToast(false), so the getPackageName override
     * applies only for that call; synchronized keeps two toasts from interleaving the flag.
     */
    @Override
    public synchronized void displayToast(int resid) {
        onToast(true);
        Toast.makeText(that, resid, Toast.LENGTH_SHORT).show();
        onToast(false);
    }

    @Override
    public synchronized void displayToast(CharSequence sequence) {
        // Unlike the resource-id overload, exceptions here are swallowed; if show throws,
        // onToast(false) is skipped and is422ToastShow can stay set.
        try {
            onToast(true);
            Toast.makeText(that, sequence, Toast.LENGTH_SHORT).show();
            onToast(false);
        } catch (Exception e) {
        }
    }

    /**
     * Returns whatever backRecycle reports, which is false unless a subclass overrides it.
     */
    public boolean back() {
        return backRecycle();
    }

    /**
     * 如果需要屏蔽home、物理 按键，则需要实现该方法，默认返回false，不屏蔽
     */
    protected boolean backRecycle() {
        return false;
    }

    public void onSuningEvent(WebViewOnTopEvent event) {
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (mFrom == SOURCE_DEFAULT) {
            return super.registerReceiver(receiver, filter);
        } else {
            return that.registerReceiver(receiver, filter);
        }
    }


    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (mFrom == SOURCE_DEFAULT) {
            super.unregisterReceiver(receiver);
        } else {
            that.unregisterReceiver(receiver);
        }
    }

    @Override
    public StatisticsData getPageStatisticsData() {
        // Created on first request and reused afterwards; the page URL is the runtime class name,
        // so each subclass reports its own name.
        if (mStatisticsData == null) {
            mStatisticsData = new StatisticsData();
            mStatisticsData.setPageUrl(getClass().getName());
        }
        return mStatisticsData;
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        // Does nothing when no gotoLogin call is waiting.
        if (mLoginListenerList == null || mLoginListenerList.isEmpty()) {
            return;
        }
        // Reports 1 when the user service says logged in, otherwise 3; null listeners queued by
        // gotoLogin() are skipped.
        int state = 3;
        if (getUserService().isLogin()) {
            state = 1;
        }
        for (LoginListener loginListener : mLoginListenerList) {
            if (null == loginListener) {
                continue;
            }
            loginListener.onLoginResult(state);
        }
        // Clearing the list ends the pending login, so the next gotoLogin call routes to the login
        // page again.
        mLoginListenerList.clear();
    }

    @Override
    public void onSuningEvent(ExitAppEvent event) {
        finish();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
    }

    private SuningNetTask.OnResultListener mNetResultLitener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Results from task types other than SuningJsonTask are dropped without a callback.
            if (task instanceof SuningJsonTask) {
                onNetResult((SuningJsonTask) task, result);
            }
        }
    };

    /**
     * Installs the shared result listener before execute, so the task's result goes to
     * onNetResult; a null task is ignored.
     */
    public final void executeNetTask(SuningJsonTask netTask) {
        if (netTask != null) {
            netTask.setOnResultListener(mNetResultLitener);
            netTask.execute();
        }
    }

    @Override
    public synchronized void gotoLogin() {
        gotoLogin(null);
    }

    @Override
    public synchronized void gotoLogin(LoginListener listener) {
        // A non-empty list means a login is already pending: the listener is added once
        // (duplicates are skipped) and no second login page is opened.
        if (mLoginListenerList == null) {
            mLoginListenerList = new ArrayList<LoginListener>();
        } else if (!mLoginListenerList.isEmpty()) {
            if (!mLoginListenerList.contains(listener)) {
                mLoginListenerList.add(listener);
            }
            return;
        }
        // When logged out, the listener is queued and the login route is opened; when already
        // logged in, a non-null listener gets 1 at once and nothing is queued.
        if (!getUserService().isLogin()) {
            mLoginListenerList.add(listener);
            PageForwarder.pageRouter(that, 0, 1052, null);
        } else if (listener != null) {
            listener.onLoginResult(1);
        }
    }

    /**
     * 跳转到商品详情页
     */
    public void startCargoDetailActivity(Bundle bundle) {
        // Routes with a fixed page id, passing bundle through unchanged.
        PageForwarder.pageRouter(that, 0, 252013, bundle);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mFrom == SOURCE_DEFAULT ? (super.getFragmentManager()) : (mProxyActivity.getFragmentManager());
    }

    @Override
    public LoaderManager getLoaderManager() {
        return mFrom == SOURCE_DEFAULT ? super.getLoaderManager() : mProxyActivity.getLoaderManager();
    }

    /**
     * In the delegating mode, permission results do not reach super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mFrom == SOURCE_DEFAULT) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
