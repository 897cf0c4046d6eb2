/*
 * Base activity for the risk module: it pins the text scale to 1.0, inflates a shared layout that
 * holds a title bar and a fragment container, and makes the status bar transparent. onCreate runs
 * the orientation workaround before super.onCreate and then fills titleBar, titleBarLayout and
 * fragmentManager, so subclasses and addFragment can use these fields only after onCreate has run.
 * Lifecycle callbacks log the runtime class's simple name. onResume and onPause report pageName to
 * StatisticsProxy, but only once a subclass has set it. A subclass can return a view from
 * getRecycleView to have it stripped in onDestroy.
 */
package com.mivaro.mobile.epa.riskinfomodule.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mivaro.mobile.epa.kits.utils.ActivityLifeCycleUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.StatusBarUtil;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.kits.view.TitleBarView;
import com.mivaro.mobile.epa.riskinfomodule.R;
import com.mivaro.mobile.epa.statistic.StatisticsProxy;

import java.lang.reflect.Field;

/**
 * Activity基类
 */
public class RiskBaseActivity extends Activity {

    private final static String LOG_TAG = "a";
    /**
     * Taken from the runtime class when the object is built, so a subclass's logs show its own
     * name, for example "RiskCheckActivity".
     */
    private String simpleName = this.getClass().getSimpleName();
    protected FragmentManager fragmentManager;
    protected TitleBarView titleBar;
    protected String pageName;
    protected RelativeLayout titleBarLayout;
    /**
     * Compared with the lower-cased Build.MANUFACTURER, and the navigation bar is recoloured only
     * when the two match.
     */
    private static String navBarVendor = "xiaomi";

    /**
     * On API 24 and above this sets the status bar colour through StatusBarUtil and, when the
     * manufacturer matches navBarVendor, gives the navigation bar the same colour; below API 24 it
     * does nothing.
     */
    protected void setTransparentStatusBar(int color) {
        if (Build.VERSION.SDK_INT >= 24) {
            StatusBarUtil.setStatusBarColor(this, color);
            String vendor = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(vendor)) {
                // Lower-casing lets a manufacturer reported in any letter case match the
                // lower-case navBarVendor.
                vendor = vendor.toLowerCase();
                if (navBarVendor.equals(vendor)) {
                    getWindow().setNavigationBarColor(color);
                }
            }
            LogUtils.d(LOG_TAG, "setTransparentStatusBar");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Above API 24 the fixed scale is applied here through a configuration context; on API 24
        // and below, onCreate resets the resources to their defaults instead.
        LogUtils.i(LOG_TAG, String.format("attachBaseContext %s", simpleName));
        // 字体大小不跟随系统变化
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration config = newBase.getResources().getConfiguration();
            config.fontScale = 1.0f;
            super.attachBaseContext(newBase.createConfigurationContext(config));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    public TitleBarView getTitleBar() {
        return titleBar;
    }

    @Override
    protected void finalize() throws Throwable {
        LogUtils.i(LOG_TAG, String.format("finalize %s", simpleName));
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that any orientation reset is already in place when the
        // base class's creation logic runs.
        applyOrientationFix(this);
        super.onCreate(savedInstanceState);
        LogUtils.i(LOG_TAG, String.format("onCreate %s", simpleName));
        // requestWindowFeature has to come before setContentView, which is why it sits above the
        // layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 24及以下版本重置为默认配置
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Resources res = getResources();
            // setToDefaults sets fontScale to 1.0 along with the other defaults, so older devices
            // get the same fixed text scale that attachBaseContext gives newer ones.
            Configuration conf = new Configuration();
            conf.setToDefaults();
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        // The layout provides risk_title_bar, rl_risk_title_bar and the risk_content_fragment
        // container that addFragment fills.
        setContentView(R.layout.riskinfo_activity_base);
        // Transparent is the default; RiskCheckActivity recolours the bar once it has content to
        // show.
        setTransparentStatusBar(Color.TRANSPARENT);
        titleBar = (TitleBarView) findViewById(R.id.risk_title_bar);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_risk_title_bar);
        fragmentManager = getFragmentManager();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getRecycleView returns null here, so nothing is released unless a subclass overrides it.
        if (getRecycleView() != null) {
            releaseView(getRecycleView());
        }
        LogUtils.i(LOG_TAG, String.format("onDestroy %s", simpleName));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i(LOG_TAG, String.format("onNewIntent %s", simpleName));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Statistics are skipped while pageName is null or empty, and this class never sets
        // pageName.
        if (!StringUtil.isEmptyOrNull(pageName)) {
            StatisticsProxy.onPause(this, "", "", pageName, "");
        }
        LogUtils.i(LOG_TAG, String.format("onPause %s", simpleName));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.i(LOG_TAG, String.format("onRestart %s", simpleName));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtil.isEmptyOrNull(pageName)) {
            StatisticsProxy.onResume(this, "", pageName, null);
        }
        LogUtils.i(LOG_TAG, String.format("onResume %s", simpleName));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // The launch intent's extras are copied into the saved state, so a recreated activity gets
        // them back through savedInstanceState; RiskCheckActivity reads eventCode from that
        // bundle.
        if (getIntent() != null && getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.i(LOG_TAG, String.format("onStart %s", simpleName));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i(LOG_TAG, String.format("onStop %s", simpleName));
    }

    /**
     * Adds fragment to risk_content_fragment under tag, and tag also names the back-stack entry
     * when isAddToBackStack is true. It needs fragmentManager from onCreate.
     * commitAllowingStateLoss lets the commit go through even after the state has been saved, for
     * example from an asynchronous callback.
     */
    public void addFragment(Fragment fragment, String tag, boolean isAddToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.risk_content_fragment, fragment, tag);
        if (isAddToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }


    /**
     * Clears the view's background and, for a ViewGroup, removes its children, then asks the VM to
     * run garbage collection.
     */
    private void releaseView(View view) {
        if (view != null) {
            view.setBackgroundDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        System.gc();
    }

    protected View getRecycleView() {
        return null;
    }

    /**
     * Looks up the windowIsTranslucent index reflectively in the framework's internal R$styleable
     * and reads that attribute from the window style. Any exception is logged and the method
     * returns false.
     */
    private static boolean isWindowTranslucent(Window mWindow) {
        boolean isTranslucent = false;
        try {
            Class<?> aClass = Class.forName("com.android.internal.R$styleable");
            Object obj = aClass.newInstance();
            Field field = aClass.getField("Window_windowIsTranslucent");
            int id = field.getInt(obj);
            isTranslucent = mWindow.getWindowStyle().getBoolean(id, false);
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "", e);
        }
        return isTranslucent;
    }


    /**
     * 在androidO上透明主题Activity重置屏幕方向为未指定
     */
    private void applyOrientationFix(Activity activity) {
        // The fix applies only when the app targets an API above 26 and the device runs 26 or 27.
        // For example, a target of 28 on an API 27 device with a translucent window passes every
        // check and has its orientation reset.
        if (getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build
                    .VERSION_CODES.O_MR1) {
                // An activity that is already destroyed is left unchanged.
                if (ActivityLifeCycleUtil.isActivityDestory(activity)) {
                    return;
                }
                if (isWindowTranslucent(activity.getWindow())) {
                    resetActivityOrientation();
                }
            }
        }
    }


    /**
     * Sets the hidden mActivityInfo orientation to SCREEN_ORIENTATION_UNSPECIFIED;
     * failures are only logged.
     */
    private void resetActivityOrientation() {
        try {
            Field mActivityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfoField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) mActivityInfoField.get(this);
            // The ActivityInfo read through reflection is the object the activity itself holds, so
            // the new orientation takes effect without writing the field back.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfoField.setAccessible(false);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

}
