/*
 * Delays the subclass's first load until the view exists and the fragment is visible to the user,
 * then runs showPrivacyDialogIfNeeded exactly once. Each visibility callback calls loadIfVisible,
 * which checks three flags. onSaveInstanceState and onDestroyView save the loaded flag and the
 * subclass state; onActivityCreated restores them and marks the data loaded, so no second load
 * starts.
 */
package com.mivaro.mobile.microshop.report.lazy;

import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;

/**
 * 懒加载：视图已创建且对用户可见时才触发一次加载。
 */
public abstract class LazyLoadFragment extends WidgetBaseFragment {
    /**
     * Set before the hook runs, so repeated visibility callbacks never start a second load.
     */
    private boolean dataLoaded;

    private boolean viewCreated;

    /**
     * Starts false and changes only in setUserVisibleHint and onHiddenChanged; onResume only
     * re-checks it.
     */
    private boolean userVisible;

    /**
     * Outlives the view while the fragment instance exists, and is used when no system-saved state
     * marks a load.
     */
    private Bundle savedState;

    private static final String KEY_DATA_LOADED = "LazyLoadFragment.dataLoaded";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // initView runs after viewCreated is set, but before any load can start.
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The system-saved state takes priority over the bundle kept from the last onDestroyView.
        // Either one counts as already loaded, the system-saved one only if saved after a load.
        if (null != savedInstanceState && savedInstanceState.getBoolean(KEY_DATA_LOADED)) {
            performRestore(savedInstanceState);
        } else if (null != savedState) {
            performRestore(savedState);
        }
    }

    private void performRestore(Bundle savedInstanceState) {
        dataLoaded = true;
        restoreState(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        userVisible = !hidden;
        loadIfVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (userVisible && viewCreated && !dataLoaded) {
            dataLoaded = true;
            showPrivacyDialogIfNeeded();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_DATA_LOADED, dataLoaded);
        saveState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dataLoaded) {
            // The bundle is reused, so subclass state from earlier view destructions builds up in
            // it.
            if (null == savedState) {
                savedState = new Bundle();
            }
            saveState(savedState);
        }
        // Cleared so that visibility changes while no view exists do not trigger a load.
        viewCreated = false;
    }

    protected abstract void initView(View view);
    protected abstract void restoreState(Bundle savedInstanceState);
    protected abstract void saveState(Bundle outState);
    protected abstract void showPrivacyDialogIfNeeded();
}
