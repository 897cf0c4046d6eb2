/*
 * Lets JS animate a page view to a given vertical offset. It walks the view tree under the current
 * PreLoadReactActivity's React root view to find the SPage whose native-id tag equals the nativeId
 * parameter. It then starts that page's OverScroller on the UI thread and checks it once per
 * animation frame, invoking the success callback when the scroll ends. Nothing happens when the
 * activity is of another type, the id is empty, no page matches, or the parameters are incomplete.
 */
package com.mivaro.mobile.mp.snmodule.pagescroll;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.snview.spage.SPage;
import com.mivaro.mobile.mp.util.SMPLog;

/**
 * page 滚动
 */
public class SPageScrollModule extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "SPageScrollModule";

    private ReactApplicationContext mContext;

    public SPageScrollModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void pageScrollTo(ReadableMap params, final Callback success, final Callback fail) {
        // An empty id makes the whole call do nothing, because the search below can never match
        // it.
        String nativeId = params.getString("nativeId");
        Activity activity = mContext.getCurrentActivity();
        if (!TextUtils.isEmpty(nativeId) && activity != null && activity instanceof PreLoadReactActivity){
            PreLoadReactActivity preLoadRnActivity = (PreLoadReactActivity) activity;
            View rootView = preLoadRnActivity.getPreLoadReactDelegate().getReactRootView();
            // The search starts at the React root view, so only pages inside the attached React
            // hierarchy can be found.
            final SPage targetScrollView = getTargetScrollView(rootView, nativeId);
            if (targetScrollView == null) return;

            // Both keys are required; if either is missing, only an error is logged and neither
            // callback is invoked.
            if (params.hasKey("scrollTop") && params.hasKey("duration")) {
                final int scrollTop = params.getInt("scrollTop");
                final int duration = params.getInt("duration");

                // Posting moves the work onto the UI thread, since React methods run on the native
                // modules thread and view state must be touched on the UI thread.
                targetScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int startY = targetScrollView.getScrollY();
                        final OverScroller scroller = targetScrollView.getScroller();
                        // The scroller takes a distance, not a target: with scrollY 300 and
                        // scrollTop 1000, dy is 700, so the scroll ends at 1000 after duration
                        // milliseconds.
                        scroller.startScroll(0, startY, 0, scrollTop - startY, duration);
                        // Requests a redraw on the next frame so the view picks up the scroller's
                        // moving position.
                        targetScrollView.postInvalidateOnAnimation();

                        targetScrollView.postOnAnimation(new Runnable() {
                            @Override
                            public void run() {
                                // computeScrollOffset advances the scroller and returns false once
                                // it has reached its end, so finished becomes true on the first
                                // frame after the animation completes.
                                boolean finished = !scroller.computeScrollOffset();
                                if (finished) {
                                    success.invoke("滚动结束");
                                } else {
                                    // Reposting this same runnable repeats the check every frame,
                                    // so success is invoked exactly once.
                                    targetScrollView.postOnAnimation(this);
                                }
                            }
                        });
                    }
                });
            } else {
                SMPLog.e("pageScrollTo param no scrollTop or duration");
            }
        }
    }

    /**
     * Depth-first, in child order, returning the first matching SPage. An SPage whose tag does not
     * match is still searched into, so pages nested in other pages can be found.
     */
    private SPage getTargetScrollView(View originView, String nativeId) {
        if (originView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) originView;
            if (viewGroup.getChildCount() < 1) return null;

            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof SPage) {
                    // An empty id can never match, so this level gives up and the caller moves on
                    // to the next sibling.
                    if (TextUtils.isEmpty(nativeId)) return null;

                    // The tag must equal nativeId by String.equals, so a tag of another type never
                    // matches.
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
