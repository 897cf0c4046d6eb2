/*
 * Carries lifecycle, back, key, permission and activity-result events from the activity to the
 * React Native host's ReactInstanceManager, and owns the root view it mounts. Most forwarding
 * happens only once the host already holds an instance. onCreate mounts the main component and
 * onDestroy unmounts it. A permission result is not delivered at once: it is parked as a callback
 * and run on the next onResume. Back presses go either to React or to the registered listeners,
 * depending on mIsRealBack.
 */
package com.mivaro.mobile.mp.sloader.preloadreact;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.PermissionListener;
import com.mivaro.mobile.mp.OnBackPressedListener;
import com.mivaro.mobile.mp.OnConfigurationChangedListener;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.layoutview.SNReactRootView;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.mobile.mp.util.TestLog;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Forwards the lifecycle, key and permission events of a {@link PreLoadReactActivity}
 * to its {@link ReactInstanceManager} and holds the activity's {@link ReactRootView}.
 */
public class PreLoadReactDelegate {

    /**
     * Checked in onActivityResult only when no React instance exists. A result with this code and
     * a granted overlay permission mounts the main component there.
     */
    private final int REQUEST_OVERLAY_PERMISSION_CODE = 1111;

    private final PreLoadReactActivity mActivity;

    private final String mMainComponentName;

    /**
     * Set by loadApp or by the overlay branch of onActivityResult, and cleared in onDestroy; null
     * means nothing is mounted.
     */
    private ReactRootView mReactRootView;

    private DoubleTapReloadRecognizer mDoubleTapReloadRecognizer;

    /**
     * True by default, which hands back presses to React; false sends them to
     * mOnBackPressedListeners instead.
     */
    private boolean mIsRealBack = true;

    // 退出按钮接口
    private List<OnBackPressedListener> mOnBackPressedListeners;

    private OnConfigurationChangedListener mOnConfigurationChangedListener;

    private PermissionListener mPermissionListener;

    /**
     * Holds a permission result between onRequestPermissionsResult and the next onResume.
     */
    private Callback mPermissionsCallback;

    private static final String NAVIGATION_ON_HIDE = "snNavigationOnHide";
    private static final String NAVIGATION_ON_SHOW = "snNavigationOnShow";

    public PreLoadReactDelegate(
            PreLoadReactActivity activity,
            @Nullable String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
        // 添加退出按钮接口
        mOnBackPressedListeners = new ArrayList<>();
    }

    public boolean isIsRealBack() {
        return mIsRealBack;
    }

    public void setIsRealBack(boolean isRealBack) {
        this.mIsRealBack = isRealBack;
    }

    public void addOnBackPressedListener(OnBackPressedListener mOnBackPressedListener) {
        // The list keeps duplicates, so a listener added twice runs twice per back press; remove
        // drops only one occurrence.
        mOnBackPressedListeners.add(mOnBackPressedListener);
    }

    public void removeOnBackPressedListener(OnBackPressedListener mOnBackPressedListener) {
        mOnBackPressedListeners.remove(mOnBackPressedListener);
    }

    public void setOnConfigurationChangedListener(OnConfigurationChangedListener mOnConfigurationChangedListener) {
        // Only one listener is held; setting another replaces the previous one, and null stops
        // delivery.
        this.mOnConfigurationChangedListener = mOnConfigurationChangedListener;
    }

    public ReactRootView getReactRootView() {
        if (mReactRootView != null) {
            return mReactRootView;
        }
        // 未加载时返回一个新的视图，不保存
        SNReactRootView view = new SNReactRootView(mActivity);
        // Such a temporary view is not unmounted in onDestroy, because this class does not keep
        // it.
        RNReactRootViewSetNavigationListener(view);
        return view;
    }

    public void onCreate() {
        TestLog.mpStart();
        if (mMainComponentName != null) {
            // When no component name was given, nothing is mounted here, and a later loadApp call
            // is needed.
            loadApp(mMainComponentName);
        }
        // Created after loading; only onKeyUp uses it.
        mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();
    }

    /**
     * Load any App into this react app wrapper
     *
     * @param appKey name component to be loaded
     */
    protected void loadApp(String appKey) {
        SMPLog.i("创建ReactRootView...");

        try {
            mReactRootView = new SNReactRootView(mActivity);
            RNReactRootViewSetNavigationListener((SNReactRootView) mReactRootView);
            // getReactInstanceManager makes the host create its manager if none exists yet, so
            // after this call hasReactNativeHostInstance returns true.
            mReactRootView.startReactApplication(getReactInstanceManager(), appKey, null);
            mActivity.setReactRootView(mReactRootView);
        } catch (Exception e) {

            SMPManager.getInstance().getExceptionHandler().handleException(e);
        }

        SMPLog.i("小程序开始渲染");
    }

    public void onResume() {
        if (hasReactNativeHostInstance()) {
            // The activity is passed both as the host activity and as the back-button handler
            // React calls when JS does not consume a back press.
            getReactInstanceManager().onHostResume(mActivity, mActivity);
        }

        if (mPermissionsCallback != null) {
            // Cleared after running so that a parked permission result is delivered only once.
            mPermissionsCallback.invoke();
            mPermissionsCallback = null;
        }
    }

    public void onPause() {
        if (hasReactNativeHostInstance()) {
            getReactInstanceManager().onHostPause(mActivity);
        }
    }

    public void onDestroy() {
        if (mReactRootView != null) {
            // Unmounts the view before the host is told of the destroy.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }

        if (hasReactNativeHostInstance()) {
            getReactInstanceManager().onHostDestroy(mActivity);
        }
    }

    public boolean onNewIntent(Intent intent) {
        if (hasReactNativeHostInstance()) {
            getReactInstanceManager().onNewIntent(intent);
            // Returns true only when the intent was actually forwarded.
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasReactNativeHostInstance()) {
            getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
        } else {
            if (requestCode == REQUEST_OVERLAY_PERMISSION_CODE) {
                // Settings.canDrawOverlays exists only from API 23, so on older versions this
                // result is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(mActivity) && mMainComponentName != null) {
                        if (mReactRootView != null) {
                            // Prevents mounting a second root view over one that is already
                            // running.
                            throw new IllegalStateException("Cannot loadApp while app is already running.");
                        }
                        mReactRootView = new SNReactRootView(mActivity);
                        mReactRootView.startReactApplication(getReactInstanceManager(), mMainComponentName, null);
                        RNReactRootViewSetNavigationListener((SNReactRootView) mReactRootView);
                        mActivity.setReactRootView(mReactRootView);
                    }
                }
            }
        }
    }

    public void RNReactRootViewSetNavigationListener(SNReactRootView rootView) {
        rootView.setNavigationListener(new SNReactRootView.NavigationListener() {
            @Override
            public void hide(int heightDp, int duration) {
                // 竖屏下
                if (mActivity != null && !mActivity.isFinishing() && mActivity.getResources() != null && mActivity.getResources().getConfiguration() != null) {
                    // Both callbacks act only in portrait while the activity is not finishing; in
                    // landscape the hide and show signals are dropped.
                    if (Configuration.ORIENTATION_PORTRAIT == mActivity.getResources().getConfiguration().orientation) {
                        sendNavigationEvent(NAVIGATION_ON_HIDE, heightDp, duration);
                    }
                }
            }

            @Override
            public void show(int heightDp, int duration) {
                // 竖屏下
                if (mActivity != null && !mActivity.isFinishing() && mActivity.getResources() != null && mActivity.getResources().getConfiguration() != null) {
                    if (Configuration.ORIENTATION_PORTRAIT == mActivity.getResources().getConfiguration().orientation) {
                        sendNavigationEvent(NAVIGATION_ON_SHOW, heightDp, duration);
                    }
                }
            }
        });
    }

    // 空实现，事件不会发送
    private void sendNavigationEvent(String eventName, int heightDp, int duration) {
    }

    public boolean onBackPressed() {
        if (hasReactNativeHostInstance()) {
            if (mIsRealBack) {
                getReactInstanceManager().onBackPressed();
            } else {
                // 不是真的退出
                if (mOnBackPressedListeners != null) {
                    for (OnBackPressedListener onBackPressedListener : mOnBackPressedListeners) {
                        onBackPressedListener.onBackPressed();
                    }
                }
            }
            // True whenever an instance exists, even when the back press went to an empty listener
            // list.
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (mOnConfigurationChangedListener != null) {
            mOnConfigurationChangedListener.onConfigurationChanged(configuration);
        }
    }

    public boolean onKeyUp(int keyCode) {
        if (hasReactNativeHostInstance()
                && getReactNativeHost().getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                getReactInstanceManager().showDevOptionsDialog();
                return true;
            }
            boolean didDoubleTapR =
                    Assertions.assertNotNull(mDoubleTapReloadRecognizer)
                            .didDoubleTapR(keyCode, mActivity.getCurrentFocus());
            if (didDoubleTapR) {
                getReactInstanceManager().getDevSupportManager().handleReloadJS();
                return true;
            }
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (hasReactNativeHostInstance()
                && getReactNativeHost().getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                // Track the fast-forward key so a long press can open the dev menu
                event.startTracking();
                return true;
            }
        }
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (hasReactNativeHostInstance()
                && getReactNativeHost().getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                // Long-pressing fast-forward opens the dev menu
                getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
                return true;
            }
        }
        return false;
    }

    public void requestPermissions(
            String[] permissions,
            final int requestCode,
            PermissionListener listener) {
        mPermissionListener = listener;
        // Any previous listener is replaced; the answer comes back through
        // onRequestPermissionsResult.
        mActivity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        // Delivery waits for onResume. The listener is cleared only when it returns true, so a
        // listener that returns false also receives later results.
        mPermissionsCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null &&
                        mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    mPermissionListener = null;
                }
            }
        };
    }

    private boolean hasReactNativeHostInstance() {
        ReactNativeHost host = getReactNativeHost();
        // False both when the activity has no host and when the host has not created its manager
        // yet.
        return host != null && host.hasInstance();
    }

    protected ReactNativeHost getReactNativeHost() {
        return mActivity.getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        // Unlike hasReactNativeHostInstance, this does not check for a null host.
        return getReactNativeHost().getReactInstanceManager();
    }

}
