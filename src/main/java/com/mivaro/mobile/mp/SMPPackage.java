package com.mivaro.mobile.mp;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.mivaro.mobile.mp.iar.IarModule;
import com.mivaro.mobile.mp.map.LocationModule;
import com.mivaro.mobile.mp.map.MapViewManager;
import com.mivaro.mobile.mp.snmodule.common.FindViewModule;
import com.mivaro.mobile.mp.snmodule.common.LifecycleModule;
import com.mivaro.mobile.mp.snmodule.customapi.SCustomApiModule;
import com.mivaro.mobile.mp.snmodule.device.AccelerationModule;
import com.mivaro.mobile.mp.snmodule.device.ClipBoardModule;
import com.mivaro.mobile.mp.snmodule.device.CompassModule;
import com.mivaro.mobile.mp.snmodule.device.KeyBoardModule;
import com.mivaro.mobile.mp.snmodule.device.MemoryModule;
import com.mivaro.mobile.mp.snmodule.gesture.SGestureModule;
import com.mivaro.mobile.mp.snmodule.image.ImageModule;
import com.mivaro.mobile.mp.snmodule.pagescroll.SPageScrollModule;
import com.mivaro.mobile.mp.snmodule.pay.PayModule;
import com.mivaro.mobile.mp.snmodule.pulltorefresh.SPullRefreshModule;
import com.mivaro.mobile.mp.snmodule.record.SRecordManagerModule;
import com.mivaro.mobile.mp.snmodule.record.SRecordModule;
import com.mivaro.mobile.mp.snmodule.sbackground.SBackgroundModule;
import com.mivaro.mobile.mp.snmodule.share.ShareModule;
import com.mivaro.mobile.mp.snmodule.statistics.StatisticsModule;
import com.mivaro.mobile.mp.snview.checkbox.CheckboxGroupManager;
import com.mivaro.mobile.mp.snview.checkbox.CheckboxManager;
import com.mivaro.mobile.mp.snview.lable.LableManager;
import com.mivaro.mobile.mp.snview.sbutton.SButtonManager;
import com.mivaro.mobile.mp.snview.scover.SMPCoverImageManager;
import com.mivaro.mobile.mp.snview.scover.SMPCoverViewManager;
import com.mivaro.mobile.mp.snview.sicon.SIconManager;
import com.mivaro.mobile.mp.snview.simage.SImageManager;
import com.mivaro.mobile.mp.snview.slistview.SRecyclerViewManager;
import com.mivaro.mobile.mp.snview.spage.SPageManager;
import com.mivaro.mobile.mp.snview.sprogress.manager.SProgressManager;
import com.mivaro.mobile.mp.snview.sradio.SRadioGroupManager;
import com.mivaro.mobile.mp.snview.sradio.SRadioManager;
import com.mivaro.mobile.mp.snview.srefresh.SwipeRefreshLayoutManager;
import com.mivaro.mobile.mp.snview.sslider.SSliderManager;
import com.mivaro.mobile.mp.snview.sswitch.SSwitchViewManager;
import com.mivaro.mobile.mp.snview.sview.SViewManager;
import com.mivaro.mobile.mp.snview.swiper.SwiperItemManager;
import com.mivaro.mobile.mp.snview.swiper.SwiperManager;
import com.mivaro.mobile.mp.snview.textinput.TextInputManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime's own package: its native modules, with the host bridges from SMPConfig, and its
 * view managers.
 */
public class SMPPackage implements ReactPackage {
    private final SMPConfig mConfig;

    public SMPPackage(SMPConfig config) {
        mConfig = config;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ShareModule(reactContext, mConfig.getShareInterface()));
        modules.add(new StatisticsModule(reactContext, mConfig.getStatisticsInterface(), mConfig.getExceptionsInterface()));
        modules.add(new PayModule(reactContext, mConfig.getPayInterface()));
        modules.add(new SCustomApiModule(reactContext, mConfig.getCustomAPI()));
        modules.add(new ImageModule(reactContext));
        modules.add(new LocationModule(reactContext));
        modules.add(new FindViewModule(reactContext));
        modules.add(new LifecycleModule(reactContext));
        modules.add(new SPageScrollModule(reactContext));
        modules.add(new SPullRefreshModule(reactContext));
        modules.add(new SBackgroundModule(reactContext));
        modules.add(new SGestureModule(reactContext));
        modules.add(new SRecordManagerModule(reactContext));
        modules.add(new SRecordModule(reactContext));
        modules.add(new AccelerationModule(reactContext));
        modules.add(new CompassModule(reactContext));
        modules.add(new MemoryModule(reactContext));
        modules.add(new KeyBoardModule(reactContext));
        modules.add(new ClipBoardModule(reactContext));
        modules.add(new IarModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new SViewManager());
        managers.add(new SPageManager());
        managers.add(new SButtonManager());
        managers.add(new LableManager());
        managers.add(new TextInputManager(reactContext));
        managers.add(new SImageManager(Fresco.newDraweeControllerBuilder(), null));
        managers.add(new SMPCoverImageManager(Fresco.newDraweeControllerBuilder(), null));
        managers.add(new SMPCoverViewManager());
        managers.add(new SIconManager());
        managers.add(new SSwitchViewManager());
        managers.add(new SSliderManager());
        managers.add(new SRadioManager());
        managers.add(new SRadioGroupManager());
        managers.add(new CheckboxManager());
        managers.add(new CheckboxGroupManager());
        managers.add(new SProgressManager());
        managers.add(new SwiperManager(reactContext));
        managers.add(new SwiperItemManager());
        managers.add(new SRecyclerViewManager());
        managers.add(new SwipeRefreshLayoutManager());
        managers.add(new MapViewManager(reactContext));
        return managers;
    }
}
