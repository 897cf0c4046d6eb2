/*
 * Registers SPage with React Native as SMPPage and builds each instance with scrollbars and
 * overscroll turned off and a new SPageTag attached. The props enablePullDownRefresh,
 * onReachBottomDistance and disableScroll are passed on to the view. The four direct events that
 * SPage sends are declared here. JS sends commands by name, which getCommandsMap maps to numbers,
 * and receiveCommand dispatches them by number: back2Top smooth-scrolls to the top, and any id not
 * matched here goes to the base manager.
 */
package com.mivaro.mobile.mp.snview.spage;

import android.view.View;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.scroll.ReactScrollView;
import com.mivaro.mobile.mp.snview.base.SBaseReactScrollViewManager;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * {@link SPage} 的view manager 类
 */
public class SPageManager extends SBaseReactScrollViewManager {

    private static final String REACT_CLASS = "SMPPage";
    public static final String ONPULLDOWNREFRESH = "onPullDownRefresh";
    public static final String CHANGEREFRESHHEADEROFFSET = "onChangeRefreshHeaderOffset";
    public static final String ONREACHBOTTOM = "onReachBottom";
    public static final String ONPAGESCROLL = "onPageScroll";
    /**
     * 返回顶部command
     */
    private static final String COMMAND_BACK_TOP_NAME = "back2Top";
    /**
     * receiveCommand matches ids 4 and 5 before delegating, so a base command using either id
     * would be shadowed.
     */
    private static final int COMMAND_BACK_TOP = 4;

    private static final String COMMAND_INIT_HEADER_NAME = "initHeader";
    private static final int COMMAND_INIT_HEADER = 5;
    @Override
    public ReactScrollView createViewInstance(ThemedReactContext reactContext) {
        // Created as SPage although typed as ReactScrollView; the @ReactProp setters below take
        // SPage and depend on that.
        SPage view = new SPage(reactContext);
        // hide scrollbar
        view.setVerticalScrollBarEnabled(false);
        view.setScrollbarFadingEnabled(false);
        view.setFadingEdgeLength(0);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);

        SPageTag tag = new SPageTag();
        view.setTag(tag);
        return view;
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Adds to the base manager's map rather than building a new one, so base commands stay
        // reachable.
        Map<String, Integer> map = super.getCommandsMap();
        map.put(COMMAND_BACK_TOP_NAME, COMMAND_BACK_TOP);
        map.put(COMMAND_INIT_HEADER_NAME, COMMAND_INIT_HEADER);
        return map;
    }

    @Override
    public void receiveCommand(ReactScrollView root, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case COMMAND_BACK_TOP:
                Assertions.assertNotNull(this);
                Assertions.assertNotNull(root);
                autoBackTop(root);
                break;
            case COMMAND_INIT_HEADER:
                break;
            default:
                // Ids not handled here go to the base manager.
                super.receiveCommand(root, commandId, args);
        }
    }



    /**
     * 返回顶部
     */
    private void autoBackTop(ReactScrollView root) {
        // Animated scroll to the top-left origin.
        root.smoothScrollTo(0, 0);
    }

    /**
     * JS 渲染完成之后
     */
    @Override
    public void afterJsRenderOver(ReactScrollView root) {
        super.afterJsRenderOver(root);
        // Scrollbars are switched off again after JS rendering, as at creation.
        root.setVerticalScrollBarEnabled(false);
        root.setScrollbarFadingEnabled(false);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each key is the event name SPage passes to receiveEvent, and its registrationName is the
        // JS prop that receives it; here the two are identical.
        Map<String, Object> map = MapBuilder.<String, Object>builder().build();
        map.put(CHANGEREFRESHHEADEROFFSET, MapBuilder.of(
                "registrationName", CHANGEREFRESHHEADEROFFSET));
        map.put(ONPULLDOWNREFRESH, MapBuilder.of(
                "registrationName", ONPULLDOWNREFRESH));
        map.put(ONREACHBOTTOM, MapBuilder.of(
                "registrationName", ONREACHBOTTOM));
        map.put(ONPAGESCROLL, MapBuilder.of(
                "registrationName", ONPAGESCROLL));
        return map;
    }

    /**
     * 设置是否启用下拉刷新
     */
    @ReactProp(name = "enablePullDownRefresh", defaultBoolean = false)
    public void setEnablePullDownRefresh(SPage view, boolean enable) {
        view.setEnablePullDownRefresh(enable);
    }

    /**
     * 设置距离底部多少时出发reachbottom
     */
    @ReactProp(name = "onReachBottomDistance", defaultInt = 50)
    public void setOnReachBottomDistance(SPage view, int distance) {
        // The prop default of 50 replaces SPage's field default of 0, giving a trigger band of 0
        // to 100 raw pixels, since the distance is not converted from DIP.
        view.setOnReachBottomDistance(distance);
    }


    /**
     * 设置是否禁止滚动
     */
    @ReactProp(name = "disableScroll", defaultBoolean = false)
    public void setDisableScroll(SPage view, boolean disableScroll) {
        view.setDisableScroll(disableScroll);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
