/*
 * Root of SDK activities. Each instance registers with ActivityStack in onCreate and is popped,
 * with the activity count decremented, in onDestroy; lifecycle steps are logged under the subclass
 * name. onCreate also resets resource configuration to defaults, and back-key presses go through
 * LoadingDialog2 before normal handling. Subclasses supply getBaseLayout so onDestroy can strip
 * the root view's background and children.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.ActivityStack;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;

public abstract class RootActivity extends FragmentActivity {

    private String className = getClass().getSimpleName();

    /**
     * Clears the background drawable and detaches all children; null is skipped by both checks
     * because instanceof is false for null.
     */
    private void releaseView(View view) {
        if (view != null)
            view.setBackgroundResource(0);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        EpaLog.info("main", String.format("finalize %s", className));
        super.finalize();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EpaLog.info("main", String.format("onCreate %s", className));
        //无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Resources res = this.getResources();
        // A fresh default Configuration replaces the current one on this activity's resources, so
        // settings such as font scale return to their defaults.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base returns null, so activities that do not override getBaseLayout skip the
        // release.
        if (getBaseLayout() != null) {
            releaseView(getBaseLayout());
        }
        ActivityStack ak = ActivityStack.getInstance();
        ak.popActivity(this);
        //减掉一次activity的计数
        ak.decrementActivityCount();
        EpaLog.debug("main", String.format("onDestroy %s %d %d", className, ak.stackSize(), ak.getActivityCount()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When LoadingDialog2 returns true the key gets normal handling; when it returns false the
        // key is swallowed and the framework sees it as unhandled.
        if (LoadingDialog2.getInstance().handleBackKey(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EpaLog.info("main", String.format("onNewIntent %s", className));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EpaLog.info("main", String.format("onPause %s", className));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EpaLog.info("main", String.format("onRestart %s", className));
    }

    @Override
    protected void onResume() {
        super.onResume();
        EpaLog.info("main", String.format("onResume %s", className));
        // Records the same simple class name held in className each time the activity comes to the
        // front.
        ActivityStack.getInstance().appendTrace(getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        EpaLog.info("main", String.format("onStart %s", className));
    }

    @Override
    protected void onStop() {
        super.onStop();
        EpaLog.info("main", String.format("onStop %s", className));
    }

    protected View getBaseLayout() {
        return null;
    }
}
