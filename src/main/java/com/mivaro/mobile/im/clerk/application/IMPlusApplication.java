/*
 * Application singleton for the clerk program. In the main process only, onCreate publishes the
 * instance, creates a main-thread Handler, installs the crash handler, runs app initialisation,
 * configures the location client and starts statistics; in every process it then reads the screen
 * size. Events go through one Otto Bus and reach subscribers on the main thread, and
 * postDelayedTask uses the same Handler. Foreground state comes from an AppForegroundTracker that
 * onCreate registers on this application and start also registers on the host.
 */
package com.mivaro.mobile.im.clerk.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.squareup.otto.Bus;
import com.mivaro.mobile.im.clerk.control.initial.AppInitializer;
import com.mivaro.mobile.util.ProcessUtils;
import com.mivaro.statistics.StatisticsProcessor;

/**
 * 应用入口
 */
public class IMPlusApplication extends Application {
    
    /**
     * Set only by onCreate in the main process, so getInstance returns null in other processes or
     * before onCreate runs.
     */
    private static IMPlusApplication instance;
    private Handler mainHandler;
    
    public static IMPlusApplication getInstance() {
        return instance;
    }

    /**
     * The clerk program runs in the process of the program it is bundled with, whose Application is the host's: the
     * host calls this from its own onCreate, so that this application's state (instance, event bus, screen size,
     * foreground tracking) is set up as its onCreate does.
     */
    public static void start(Application host) {
        // Once an instance exists, repeat calls do nothing; this depends on onCreate setting
        // instance, which it does only in the main process.
        if (instance == null) {
            IMPlusApplication application = new IMPlusApplication();
            // The base context must be attached before onCreate, because onCreate uses
            // getSystemService and the application context.
            application.attachBaseContext(host.getBaseContext());
            application.onCreate();
            host.registerActivityLifecycleCallbacks(application.lifecycleCallbacks);
        }
    }
    
    
    /**
     * A Bus created with no arguments enforces main-thread use, which is why postEvent hands off
     * to the main thread.
     */
    Bus eventBus = new Bus();
    
    private AppForegroundTracker lifecycleCallbacks  = new AppForegroundTracker();
    
    private int screenWidth, screenHeight;
    
    private float screenDensity;

	private LocationClient locationClient;

	/**
	 * 初始化定位SDK
	 */
	private void initLocation() {
		locationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		// Asks for a fix every 1000 ms with GPS on and gcj02 coordinates; the client is only
		// configured here, not started.
		option.setScanSpan(1000);
		option.setOpenGps(true);
		locationClient.setLocOption(option);
	}
	
	public LocationClient getLocationClient() {
		return locationClient;
	}
	
    /**
     * 投递事件
     */
    public void postEvent(final Object event) {
        // 在主线程中投递
        if (Looper.myLooper() == Looper.getMainLooper()) {
            eventBus.post(event);
        } else {
            // Posts from other threads arrive later on the main looper, while main-thread posts
            // are delivered at once; this branch needs mainHandler, which onCreate sets only in
            // the main process.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventBus.post(event);
                }
            });
        }
    }
    
    
    public void postDelayedTask(Runnable runnable, long delayMillis){
        // A null runnable is ignored rather than posted.
        if(runnable!=null){
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }
    /**
     * 获取手机屏幕宽度
     */

    public int getScreenWidth() {
        // Pixel sizes from the default display, read at the end of onCreate; zero before that.
        return screenWidth;
    }
    
    /**
     * 获取手机屏幕高度
     */
    public int getScreenHeight() {
        return screenHeight;

    }

    public Bus getEventBus() {
        return eventBus;
    }

    public boolean isForeground() {
        return lifecycleCallbacks.isForeground();
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // 保证在主进程中
        if (ProcessUtils.isMainProcess(this)){
            registerActivityLifecycleCallbacks(lifecycleCallbacks);
            instance = this;
            mainHandler = new Handler(Looper.getMainLooper());
            // 设置未捕获异常处理工具
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
            // 应用基础初始化
            AppInitializer.init(this);
            initLocation();
            // statistics (pages, events, login name), as the host starts its own; its app key is not in the tree: empty
            StatisticsProcessor.setAppKey("").start(this);
            
        }
        
        // Screen metrics are read in every process, outside the main-process check above.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
     
    }
    
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

}
