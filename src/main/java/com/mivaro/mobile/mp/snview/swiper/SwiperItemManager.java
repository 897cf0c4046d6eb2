/*
 * Registers the "SMPSwiperItem" native view: each instance is a SwiperItem tagged with a new
 * SBaseViewTag, and the "itemid" prop goes to setItemId, giving the id that Swiper matches against
 * currentItemId.
 */
package com.mivaro.mobile.mp.snview.swiper;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.mobile.mp.snview.base.SBaseReactViewManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

public class SwiperItemManager extends SBaseReactViewManager {
    @Override
    public SwiperItem createViewInstance(ThemedReactContext reactContext) {
        SwiperItem swiperItem = new SwiperItem(reactContext);
        swiperItem.setTag(new SBaseViewTag());
        return swiperItem;
    }

    @ReactProp(name = "itemid")
    public void setItemId(SwiperItem view, String id) {
        view.setItemId(id);
    }

    @Override
    public String getName() {
        return "SMPSwiperItem";
    }
}
