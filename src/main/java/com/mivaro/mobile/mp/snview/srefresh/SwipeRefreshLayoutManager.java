/*
 * Exposes a pull-to-refresh container view to React Native. The manager creates each
 * SMPSwipeRefreshLayout, passes the enablePullDownRefresh prop on to it, and attaches a listener
 * when the view is created. That listener logs each refresh state. When refreshing starts, it puts
 * the layout's first child into its refreshing state if that child is an SPage.
 */
package com.mivaro.mobile.mp.snview.srefresh;

import android.view.View;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.mobile.mp.snview.spage.SPage;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = SwipeRefreshLayoutManager.REACT_CLASS)
public class SwipeRefreshLayoutManager extends ViewGroupManager<SMPSwipeRefreshLayout> {

    /**
     * One name serves as the module name, the name JavaScript uses for the component, and the log
     * tag.
     */
    protected static final String REACT_CLASS = "SMPSwipeRefreshLayout";

    @Override
    protected SMPSwipeRefreshLayout createViewInstance(ThemedReactContext context) {
        return new SMPSwipeRefreshLayout(context);
    }

    /**
     * When JavaScript omits this prop, the default of false is applied, so pull-down refresh stays
     * off.
     */
    @ReactProp(name = "enablePullDownRefresh", defaultBoolean = false)
    public void setEnablePullDownRefresh(SMPSwipeRefreshLayout view, boolean enable) {
        view.setEnablePullDownRefresh(enable);
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext context, final SMPSwipeRefreshLayout view) {
        view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onNormal() {
                // These messages are written only while SMPLog.logEnabled is set.
                if (SMPLog.logEnabled) {
                    SMPLog.e(REACT_CLASS, "status refresh normal");
                }
            }

            @Override
            public void onLoose() {
                if (SMPLog.logEnabled) {
                    SMPLog.e(REACT_CLASS, "status up to refresh");
                }
            }

            @Override
            public void onRefresh() {
                if (SMPLog.logEnabled) {
                    SMPLog.e(REACT_CLASS, "status on refreshing");
                }
                View childAt = getChildAt(view, 0);
                // A missing first child, or one that is not an SPage, leaves nothing changed.
                if (null != childAt && childAt instanceof SPage) {
                    ((SPage) childAt).setRefreshing(true);
                }
            }
        });
    }

    @Override
    @Nullable
    public Map<String, Object> getExportedViewConstants() {
        // JavaScript reads these as nested component constants, SIZE.DEFAULT being 50 and
        // SIZE.LARGE being 0.
        return MapBuilder.of("SIZE", MapBuilder.of("DEFAULT", 50, "LARGE", 0));
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
