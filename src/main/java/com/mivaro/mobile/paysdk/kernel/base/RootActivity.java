/*
 * Root of the activity hierarchy. It logs lifecycle callbacks, resets the resource configuration
 * to defaults and registers each instance with PayActivityStack on creation, and appends the class
 * name to that stack's trace on each resume. On destroy it clears the layout a subclass returns
 * from getBaseLayout. Key presses go first to the shared LoadingDialog2, which decides whether
 * normal handling continues.
 */
package com.mivaro.mobile.paysdk.kernel.base;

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

import com.mivaro.mobile.paysdk.kernel.PayActivityStack;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.view.LoadingDialog2;

/**
 * <p>标题：根Activity </p>
 * <p>功能：处理Activity公共业务和打印Activity生命周期信息 </p>
 */
public abstract class RootActivity extends FragmentActivity {

    /**
     * Captured from the runtime class, so log lines name the concrete subclass.
     */
    private String className = this.getClass().getSimpleName();

    public RootActivity() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void finalize() throws Throwable {
        EpaLog.info("main",String.format("finalize %s", className));
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EpaLog.info("main",String.format("onCreate %s", className));
        //标题不显示
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置默认系数
        Resources res = getResources();
        Configuration config = new Configuration();
        // setToDefaults resets fields such as fontScale. Applying the result replaces the
        // resources' configuration, so a user font scale of 1.3 becomes 1.0 for this activity's
        // resources.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        PayActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The default getBaseLayout returns null, so cleanup only happens in subclasses that
        // override it.
        if (getBaseLayout() != null) {
            recycleView(getBaseLayout());
        }
        EpaLog.info("main",String.format("onDestroy %s", className));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EpaLog.info("main",String.format("onNewIntent %s", className));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EpaLog.info("main",String.format("onPause %s", className));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EpaLog.info("main",String.format("onRestart %s", className));
    }

    @Override
    protected void onResume() {
        super.onResume();
        EpaLog.info("main",String.format("onResume %s", className));
        PayActivityStack.getInstance().appendTrace(this.getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        EpaLog.info("main",String.format("onStart %s", className));
    }

    @Override
    protected void onStop() {
        super.onStop();
        EpaLog.info("main",String.format("onStop %s", className));
    }

    /**
     * 获取基层布局
     * @return 基层布局
     */
    protected View getBaseLayout() {
        // Subclasses return their root view here to have it cleared in onDestroy.
        return null;
    }

    /**
     * 回收视图
     */
    private void recycleView(View viewRoot) {
        if (null != viewRoot) {
            // A resource id of 0 removes the background drawable.
            viewRoot.setBackgroundResource(0);
        }

        // Only the direct children are removed; deeper descendants are not visited.
        if (viewRoot instanceof ViewGroup) {
            ((ViewGroup) viewRoot).removeAllViews();
        }
    }

    /**
     * 按键先交给加载框处理，未放行时不再继续处理
     * @param i             键码
     * @param keyEvent      按键事件
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Normal key handling runs only when the loading dialog returns true; otherwise the event
        // is answered with false and super is skipped.
        if (LoadingDialog2.getInstance().handleBackKey(i, keyEvent)) {
            return super.onKeyDown(i, keyEvent);
        }
        return false;
    }
}
