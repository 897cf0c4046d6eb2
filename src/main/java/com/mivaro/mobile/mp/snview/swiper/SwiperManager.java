/*
 * Exposes the Swiper view to React Native as "SMPSwiper" and translates React's child operations
 * and props into calls on Swiper. Child add, remove and lookup calls go to Swiper's item methods,
 * not to its raw view children. Each prop setter passes its value to Swiper and then appends the
 * prop name to swiper.properties. When React finishes an update batch, onAfterUpdateTransaction
 * reads that list to choose the cheapest refresh and then empties it. The manager also registers
 * three direct events, each under a registration name equal to its event name.
 */
package com.mivaro.mobile.mp.snview.swiper;

import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.util.NumberUtil;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Description: React controller component for a Swiper
 *
 */
public class SwiperManager extends SBaseViewGroupManager<Swiper> {

    /**
     * The context argument is not used or stored.
     */
    public SwiperManager(ReactContext reactContext) {
    }

    @Override
    public String getName() {
        return "SMPSwiper";
    }

    @Override
    protected Swiper createViewInstance(ThemedReactContext reactContext) {
        Swiper swiper = new Swiper(reactContext);
        // Each new Swiper gets its own fresh SBaseViewTag instance.
        swiper.setTag(new SBaseViewTag());
        return swiper;
    }

    @Override
    public void addView(Swiper parent, View child, int index) {
        // React's children become swiper items; getChildCount and getChildAt report from the same
        // item list, so React's index-based add and remove calls line up with what it reads back.
        parent.addSwiperItemView(child, index);
    }

    @Override
    public void addViews(Swiper parent, List<View> viewList) {
        parent.addSwiperItemViews(viewList);
    }

    @Override
    public int getChildCount(Swiper parent) {
        return parent.getSwiperItemCount();
    }

    @Override
    public View getChildAt(Swiper parent, int index) {
        return parent.getSwiperItemAt(index);
    }

    @Override
    public void removeViewAt(Swiper parent, int index) {
        parent.removeSwiperItemAt(index);
    }

    @Override
    public void removeView(Swiper view, View child) {
        view.removeSwiperItem(child);
    }

    @Override
    public void removeAllViews(Swiper parent) {
        parent.removeAllSwiperItems();
    }

    @ReactProp(name = "vertical", defaultBoolean = false)
    public void setVertical(Swiper swiper, boolean vertical) {
        swiper.setmOrientationVertical(vertical);
        // The recorded name is read after the batch; any name other than a lone "current" or
        // "swipeEnable" leads to a full rendView.
        swiper.properties.add("vertical");
    }

    @ReactProp(name = "indicatorDots", defaultBoolean = false)
    public void setIndicatorDots(Swiper swiper, boolean indicatorDots) {
        swiper.setmIndicatorDots(indicatorDots);
        swiper.properties.add("indicatorDots");
    }

    /**
     * A boxed Integer lets an unset color arrive as null, which is passed to Swiper unchanged.
     */
    @ReactProp(name = "indicatorActiveColor", customType = "Color")
    public void setIndicatorActiveColor(Swiper swiper, Integer fillColors) {
        swiper.setmIndicatorActiveColor(fillColors);
        swiper.properties.add("indicatorActiveColor");
    }

    @ReactProp(name = "indicatorColor", customType = "Color")
    public void setIndicatorColor(Swiper swiper, Integer fillColors) {
        swiper.setmIndicatorColor(fillColors);
        swiper.properties.add("indicatorColor");
    }

    @ReactProp(name = "autoplay", defaultBoolean = false)
    public void setAutoPlay(Swiper swiper, boolean autoPlay) {
        swiper.setAutoplay(autoPlay);
        swiper.properties.add("autoplay");
    }

    @ReactProp(name = "circular", defaultBoolean = false)
    public void setCircular(Swiper swiper, boolean circular) {
        swiper.setCircular(circular);
        swiper.properties.add("circular");
    }

    /**
     * No default is given, so a removed duration prop arrives as React's int default of 0.
     */
    @ReactProp(name = "duration")
    public void setDuration(Swiper swiper, int speed) {
        swiper.setDuration(speed);
        swiper.properties.add("duration");
    }

    /**
     * A removed interval prop falls back to 5000.
     */
    @ReactProp(name = "interval", defaultInt = 5000)
    public void setInterval(Swiper swiper, int delay) {
        swiper.setmAutoTurningTime(delay);
        swiper.properties.add("interval");
    }

    @ReactProp(name = "previousMargin")
    public void setPreviousMargin(Swiper swiper, String previousMargin) {
        // The string is parsed to a float in dp and converted to pixels before
        // NumberUtil.floatToInt; for example, "20" at density 2.0 gives 40.0 px.
        swiper.setPreviousMargin(NumberUtil.floatToInt(PixelUtil.toPixelFromDIP(NumberUtil.parseFloat(previousMargin))));
        swiper.properties.add("previousMargin");
    }

    @ReactProp(name = "nextMargin")
    public void setNextMargin(Swiper swiper, String nextMargin) {
        swiper.setNextMargin(NumberUtil.floatToInt(PixelUtil.toPixelFromDIP(NumberUtil.parseFloat(nextMargin))));
        swiper.properties.add("nextMargin");
    }

    /**
     * React sets this on its own when only the page index changes; onAfterUpdateTransaction then
     * moves to the item instead of rebuilding.
     */
    @ReactProp(name = "current")
    public void setCurrent(Swiper swiper, int current) {
        swiper.setCurrent(current);
        swiper.properties.add("current");
    }

    @ReactProp(name = "currentItemId")
    public void setCurrentItemId(Swiper swiper, String currentItemId) {
        swiper.setCurrentItemId(currentItemId);
        swiper.properties.add("currentItemId");
    }

    @ReactProp(name = "displayMultipleItems")
    public void setDisplayMultipleItems(Swiper swiper, int displayMultipleItems) {
        swiper.setDisplayMultipleItems(displayMultipleItems);
        swiper.properties.add("displayMultipleItems");
    }

    @ReactProp(name = "swipeEnable", defaultBoolean = true)
    public void setSwipeEnable(Swiper swiper, boolean swipeEnable) {
        swiper.setSwipeEnable(swipeEnable);
        swiper.properties.add("swipeEnable");
    }

    @ReactProp(name = "_itemSize")
    public void setItemSize(Swiper swiper, int itemSize) {
        swiper.setItemSize(itemSize);
        swiper.properties.add("_itemSize");
    }

    /**
     * Runs once after React has applied every prop in a batch, so the recorded names describe the
     * whole update.
     */
    @Override
    protected void onAfterUpdateTransaction(Swiper view) {
        super.onAfterUpdateTransaction(view);
        int size = view.properties.size();
        if (size > 0) {
            // For example, a batch with only "current" calls setCurrentItem, and a batch with only
            // "swipeEnable" calls updateSwipeEnable. A batch with both "current" and "autoplay"
            // has size 2 and rebuilds through rendView.
            if (size == 1 && view.properties.get(0).equals("current")) {
                view.setCurrentItem();
            } else if (size == 1 && view.properties.get(0).equals("swipeEnable")) {
                view.updateSwipeEnable();
            } else {
                view.rendView();
            }
            // Clearing the list makes the next batch start empty; without it, older names would
            // still be counted and every later update would take the rendView path.
            view.properties.clear();
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The three event entries are added to the map that the base manager returns.
        Map<String, Object> export = super.getExportedCustomDirectEventTypeConstants();
        //swiper event
        export.put("onbindchange", MapBuilder.of("registrationName", "onbindchange"));
        //animation event
        export.put("onbindanimationfinish", MapBuilder.of("registrationName", "onbindanimationfinish"));

        export.put("onbindtransition", MapBuilder.of("registrationName", "onbindtransition"));
        return export;
    }
}
