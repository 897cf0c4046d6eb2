/*
 * Lets JavaScript change the background color of an SPage view shown in the current activity's
 * preloaded React root view. Each call reads a nativeId from the map and finds the matching SPage
 * with a depth-first search of the view tree. It then posts the work to that view and answers
 * through the success or fail callback. When there is no activity, the activity is not a
 * PreLoadReactActivity, or no SPage matches, the method returns without invoking either callback.
 */
package com.mivaro.mobile.mp.snmodule.sbackground;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snview.spage.SPage;
import com.mivaro.mobile.mp.util.SMPLog;

public class SBackgroundModule extends SBaseModule {

    private ReactApplicationContext mContext;

    public SBackgroundModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "SBackgroundModule";
    }

    @ReactMethod
    public void setBackgroundColor(final ReadableMap readableMap, final Callback success, final Callback fail) {

        final Activity currentActivity = mContext.getCurrentActivity();
        if (currentActivity == null) {
            return;
        }

        if (!(currentActivity instanceof PreLoadReactActivity)) {
            return;
        }

        PreLoadReactActivity activity = (PreLoadReactActivity) currentActivity;
        View reactRootView = activity.getPreLoadReactDelegate().getReactRootView();
        String nativeId = readableMap.getString("nativeId");
        // The lookup needs a non-empty nativeId, because an empty one matches nothing and the call
        // ends at the null check below.
        final SPage targetScrollView = getTargetScrollView(reactRootView, nativeId);

        if (targetScrollView == null) {
            return;
        }

        // Posting to the view's message queue runs the change on the UI thread, where views may be
        // changed, instead of on the bridge thread that calls React methods.
        targetScrollView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String backgroundColor = readableMap.getString("backgroundColor");
                    String backgroundColorTop = readableMap.getString("backgroundColorTop");
                    targetScrollView.setSBackgroundColor(backgroundColor);
                    success.invoke("success setBackgroundColor");
                } catch (Exception e) {
                    SMPLog.e(e.toString());
                    fail.invoke("setBackgroundColor fail");
                }
            }
        });


    }

    @ReactMethod
    public void setBackgroundTextStyle(ReadableMap readableMap, final Callback success, final Callback fail) {
        final Activity currentActivity = mContext.getCurrentActivity();
        if (currentActivity == null) {
            return;
        }

        if (!(currentActivity instanceof PreLoadReactActivity)) {
            return;
        }

        PreLoadReactActivity activity = (PreLoadReactActivity) currentActivity;
        View reactRootView = activity.getPreLoadReactDelegate().getReactRootView();
        String nativeId = readableMap.getString("nativeId");
        final SPage targetScrollView = getTargetScrollView(reactRootView, nativeId);

        if (targetScrollView == null) {
            return;
        }
        targetScrollView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    success.invoke("success setBackgroundTextStyle");
                } catch (Exception e) {
                    SMPLog.e(e.toString());
                    fail.invoke("setBackgroundTextStyle fail");
                }
            }
        });

    }

    /**
     * Searches depth first in pre-order: each child is tested for an SPage whose
     * R.id.view_tag_native_id tag equals nativeId, then its own subtree is searched before the
     * next sibling, so the first match in that order wins. For a root with children [group A
     * holding SPage "x", SPage "x"], the SPage inside A is returned. The root itself is never
     * tested, and a root that is not a ViewGroup or an empty nativeId gives null.
     */
    private SPage getTargetScrollView(View root, String nativeId) {
        if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;
            if (parent.getChildCount() >= 1) {
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    if (child instanceof SPage && !TextUtils.isEmpty(nativeId)) {
                        Object nativeIdObj = child.getTag(R.id.view_tag_native_id);
                        // Comparing nativeId against the tag object means that a missing tag or a
                        // tag of another type never matches.
                        if (nativeId.equals(nativeIdObj)) {
                            return (SPage) child;
                        }
                    }
                   View target = getTargetScrollView(child, nativeId);
                    if (target!=null) {
                        return (SPage)target;
                    }
                }
            }
        }
        return null;
    }
}
