/*
 * Lets JS start or stop the pull-down refresh animation of one page. Both methods find the SPage
 * whose native-id tag equals nativeId under the current PreLoadReactActivity's React root view.
 * The page's direct parent must be an SMPSwipeRefreshLayout; the work is then posted to that
 * layout so the refresh state changes on the UI thread. Success fires once the refresh has been
 * started or stopped, and fail fires when the layout has pull-down refresh turned off. If the
 * activity, page or parent layout is missing, neither callback is invoked.
 */
package com.mivaro.mobile.mp.snmodule.pulltorefresh;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.snview.spage.SPage;
import com.mivaro.mobile.mp.snview.srefresh.SMPSwipeRefreshLayout;
import com.mivaro.mobile.mp.util.SMPLog;

/**
 * 刷新操作
 */
public class SPullRefreshModule extends ReactContextBaseJavaModule {

    /**
     * This is the name JS uses for the module, and it differs from the class name.
     */
    private static final String MODULE_NAME = "pull2Refresh";

    private ReactApplicationContext mContext;

    public SPullRefreshModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void startPullDownRefresh(String nativeId, final Callback success, final Callback fail) {
        Activity activity = mContext.getCurrentActivity();
        if (activity != null && activity instanceof PreLoadReactActivity) {
            PreLoadReactActivity preLoadRnActivity = (PreLoadReactActivity) activity;
            View rootView = preLoadRnActivity.getPreLoadReactDelegate().getReactRootView();
            // An empty or unknown nativeId gives null here, and the method returns without a
            // callback.
            SPage targetScrollView = getTargetScrollView(rootView, nativeId);
            if (targetScrollView == null) return;
            // Only the immediate parent is checked, so a page wrapped in another view inside the
            // refresh layout is not handled.
            ViewParent parent = targetScrollView.getParent();
            if (parent == null || !(parent instanceof SMPSwipeRefreshLayout)) return;
            final SMPSwipeRefreshLayout swipeRefreshLayout = (SMPSwipeRefreshLayout) parent;
            // Posting runs the check and the state change on the UI thread, after any work already
            // queued on the layout.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is read inside the runnable, so it reflects the layout's state when
                    // the runnable runs, not when the call arrived.
                    if (!swipeRefreshLayout.isEnablePullDownRefresh()) {
                        fail.invoke("page未设置支持下拉刷新");
                    } else {
                        swipeRefreshLayout.startRefresh();
                        success.invoke("refreshing");
                    }
                }
            });
        }
    }

    @ReactMethod
    public void stopPullDownRefresh(String nativeId, final Callback success, final Callback fail) {
        Activity activity = mContext.getCurrentActivity();
        if (activity != null && activity instanceof PreLoadReactActivity) {
            // The log lines are guarded so their message strings are built only when logging is
            // on.
            if (SMPLog.logEnabled) {
                SMPLog.e("SPullRefreshModule", "stopPullDownRefresh==" + nativeId);
            }
            PreLoadReactActivity preLoadRnActivity = (PreLoadReactActivity) activity;
            View rootView = preLoadRnActivity.getPreLoadReactDelegate().getReactRootView();
            SPage targetScrollView = getTargetScrollView(rootView, nativeId);
            if (targetScrollView == null) {
                if (SMPLog.logEnabled) {
                    SMPLog.e("SPullRefreshModule", "targetScrollView==" + nativeId);
                }
                return;
            }
            ViewParent parent = targetScrollView.getParent();
            if (parent == null || !(parent instanceof SMPSwipeRefreshLayout)) return;
            final SMPSwipeRefreshLayout swipeRefreshLayout = (SMPSwipeRefreshLayout) parent;
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!swipeRefreshLayout.isEnablePullDownRefresh()) {
                        fail.invoke("page未设置支持下拉刷新");
                    } else {
                        swipeRefreshLayout.stopRefresh();
                        success.invoke("success stop refresh");
                    }
                }
            });
        }
    }

    /**
     * Same depth-first search as in the page-scroll module: it returns the first SPage in child
     * order whose native-id tag equals nativeId, or null when the id is empty.
     */
    private SPage getTargetScrollView(View originView, String nativeId) {
        if (originView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) originView;
            if (viewGroup.getChildCount() < 1) return null;

            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof SPage) {
                    if (TextUtils.isEmpty(nativeId)) return null;

                    if (nativeId.equals(child.getTag(R.id.view_tag_native_id))) {
                        return (SPage) child;
                    }
                }
                SPage targetScrollView = getTargetScrollView(child, nativeId);
                if (targetScrollView != null) {
                    return targetScrollView;
                }
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
