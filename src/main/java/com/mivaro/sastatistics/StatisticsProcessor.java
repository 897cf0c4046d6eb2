package com.mivaro.sastatistics;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.sastatistics.http.SendResultCallback;
import com.mivaro.sastatistics.tools.ParamMaps;
import com.mivaro.sastatistics.tools.StatisticsConfig;
import com.mivaro.sastatistics.tools.StatisticsLogger;
import com.mivaro.sastatistics.tools.StatisticsService;
import com.mivaro.sastatistics.tools.StatisticsSwitch;
import com.mivaro.sastatistics.tools.StatisticsSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 进行数据统计前必须初始化统计管理器。
 *
 * <p>
 * 示例：
 *
 * <p>StatisticsProcessor.init().start(Context)
 */

public class StatisticsProcessor {

    private static final String TAG = "StatisticsProcessor";

    /**
     * volatile is needed for double-checked locking in getInstance(). Without it, another thread
     * could see the reference before the constructor has finished assigning mBuild.
     */
    private static volatile StatisticsProcessor statisticsProcessor = null;

    private static boolean isInited = false;

    private static Build mBuild = null;

    private static StatisticsService mStatisticsService;

    private static StatisticsConfig mStatisticsConfig;

    private static StatisticsSystem mStatisticsSystem;

    private static StatisticsSwitch mStatisticsSwitch;

    public static final String NAVIGATOR_SAKEY = "javascript:navigator.sakey = 2001;";
    /**
     * 初始化管理器。<br/>
     * 该方法需要在start（Context）之前调用。
     * <br/>
     *
     * @return 用于配置并启动统计的Build对象
     */
    public static Build init() {
        Log.i(TAG, "init statistic build ");
        getInstance();
        // Repeated init() calls do not reset the Build's fields.
        return mBuild;
    }

    private static StatisticsProcessor getInstance() {
        //避免不必须同步
        if (statisticsProcessor == null) {
            //只在创建实例时同步
            synchronized (StatisticsProcessor.class) {
                if (statisticsProcessor == null) {//防止实例化多次
                    statisticsProcessor = new StatisticsProcessor();
                }
            }
        }
        return statisticsProcessor;
    }


    //初始化初始化，禁止外部调用构造函数
    private StatisticsProcessor() {
        // The constructor fills the static mBuild. The instance is created only once, so every
        // init() call returns the same Build, and settings from earlier calls carry over.
        mBuild = new Build();
    }

    /**
     * 设置手机型号
     * <p>
     */
    public static void setCellPhoneType(String aCellType) {
        // Like every static entry point, this returns silently until start() has succeeded. Calls
        // made before that are dropped, not queued.
        if (null == mStatisticsSystem) return;
        mStatisticsSystem.setCellPhoneType(aCellType);
    }

    /**
     * 设置为退出登录状态
     * <p>
     */
    public static void setLogout() {
        if (null == mStatisticsSystem) return;
        // Logging out sets the login status to the fixed value "G".
        mStatisticsSystem.setLoginStatus("G");
    }

    /**
     * 生产环境与测试环境标识
     *
     * @param type 环境标识
     */
    public static void setUrlsitOrprd(int type) {
        if (null == mStatisticsConfig) return;
        mStatisticsConfig.setUrlsitOrprd(type);
    }

    /**
     * 用来控制http接口请求的http/https的开关
     *
     * @param flag 开关值
     */
    public static void setHttpsSwitch(int flag) {
        if (null == mStatisticsConfig) return;
        mStatisticsConfig.setHttpsSwitch(flag);
    }

    /**
     * 跟踪自定义事件
     *
     * @param name  事件名
     * @param key   参数key
     * @param value 参数value
     */
    public static void setCustomEvent(String name, String key, String value) {
        // Delegates with a null extraMap, so only key and value are reported.
        setCustomEvent(name, key, value, null);
    }

    /**
     * 跟踪自定义事件
     *
     * @param name  事件名
     * @param key   参数key
     * @param value 参数value
     * @param extraMap   扩展参数
     */
    public static void setCustomEvent(String name, String key, String value, Map<String, String> extraMap) {
        if (null == mStatisticsService) return;
        Map<String, String> maps = ParamMaps.of(key, value);
        if (extraMap != null) {
            // extraMap is merged after key and value. An extra entry with the same key replaces
            // the value passed as a separate argument.
            maps.putAll(extraMap);
        }
        mStatisticsService.onEvent(name, maps);
    }

    /**
     * 跟踪自定义事件，参数的key,value全部放在Map中传入
     *
     * @param name    事件名
     * @param eventMap 参数Map
     */
    public static void setCustomEvent(String name, Map<String, String> eventMap) {
        // eventMap is forwarded as given, including null.
        if (null == mStatisticsService) return;
        mStatisticsService.onEvent(name, eventMap);
    }

    /**
     * 跟踪自定义事件，两个Map合并后上报
     *
     * @param name 事件名
     * @param map   参数Map
     * @param extraMap  扩展参数
     */
    public static void setCustomEvent(String name, Map<String, String> map, Map<String, String> extraMap) {
        if (null == mStatisticsService) return;
        if (map == null) {
            map = new HashMap<>();
        }
        // When the caller passes a map, extraMap is merged into that same map, so the caller sees
        // the added entries afterwards. On duplicate keys the extraMap values win. A null map is
        // replaced by a new empty one, so an event is still sent.
        if (extraMap != null) {
            map.putAll(extraMap);
        }
        mStatisticsService.onEvent(name, map);
    }

    /**
     * 精准曝光 - 点击事件埋点
     *
     * @param map 参数Map
     */
    @Deprecated
    public static void setClickEvent(Map<String, String> map) {
        if (null == mStatisticsService) return;
        // A null or empty map is dropped and no click event is sent.
        if (map == null || map.size() <= 0) return;
        mStatisticsService.onEvent("click", map);
    }

    /**
     * 精准曝光 - 曝光事件埋点
     *
     * @param map 参数Map
     */
    @Deprecated
    public static void setExporeEvent(Map<String, String> map) {
        if (null == mStatisticsService) return;
        // A null or empty map is dropped and no exposure event is sent.
        if (map == null || map.size() <= 0) return;
        mStatisticsService.onEvent("exposure", map);
    }

    /**
     * 统计单个实时事件
     *
     * @param callback 单个实时事件埋点时，回调统计状态
     * @param name     实时事件code
     * @param pageId    单个实时事件所在页面上报数据中的pageId
     * @param key      参数key
     * @param value    参数value
     */
    public static void setTimelyCustomEvent(SendResultCallback callback, String name, String pageId, String key, String value) {
        if (null == mStatisticsService) return;
        // Timely events report the single key and value through the callback path. A null callback
        // is passed on as given.
        Map<String, String> maps = ParamMaps.of(key, value);

        mStatisticsService.onTimelyEvent(name, pageId, maps, callback);
    }

    /**
     * 视频播放埋点
     *
     * @param systemMap 上报参数里的系统参数
     * @param map       上报参数里的可变参数 即data部分
     */
    public static void setPlay(Map<String, String> systemMap, Map<String, String> map) {
        if (null == mStatisticsService) return;
        mStatisticsService.onPlay(systemMap, map);
    }

    /**
     * 视频播放中埋点
     *
     * @param systemMap systemMap 上报参数里的系统参数
     * @param map       上报参数里的可变参数 即data部分
     */
    public static void setPlaying(Map<String, String> systemMap, Map<String, String> map) {
        if (null == mStatisticsService) return;
        mStatisticsService.onPlaying(systemMap, map);
    }

    /**
     * 视频推流埋点
     *
     * @param systemMap systemMap 上报参数里的系统参数
     * @param map       上报参数里的可变参数 即data部分
     */
    public static void setPushStreaming(Map<String, String> systemMap, Map<String, String> map) {
        if (null == mStatisticsService) return;
        mStatisticsService.onPushStreaming(systemMap, map);
    }

    /**
     * 视频播放中埋点 心跳包
     *
     * @param systemMap systemMap 上报参数里的系统参数
     * @param map       上报参数里的可变参数 即data部分
     */
    public static void setPlayHeartBeat(Map<String, String> systemMap, Map<String, String> map) {
        if (null == mStatisticsService) return;
        mStatisticsService.onPlayHeartBeat(systemMap, map);
    }

    /**
     * 跟踪页面启动开始，适用于跟踪Activity
     *
     * @param context 上下文
     */
    public static void onResume(Context context) {
        // Delegates with null pageName, pageRef and pageParam. The service decides what to report
        // for missing values.
        onResume(context, null);
    }

    /**
     * 跟踪页面启动开始，适用于跟踪Activity
     *
     * @param context     上下文
     * @param pageName 页面名称
     */
    public static void onResume(Context context, String pageName) {
        onResume(context, pageName, null, null);
    }

    /**
     * 跟踪页面启动开始，适用于跟踪Activity
     *
     * @param context     上下文
     * @param pageName 页面名称
     * @param pageRef  跳转来源页面名称
     * @param pageParam  上报参数中页面自定义参数 pageParms
     */
    public static void onResume(Context context, String pageName, String pageRef, Map<String, String> pageParam) {
        if (null == mStatisticsService) return;
        mStatisticsService.onResume(context, pageName, pageRef, pageParam);
    }

    /**
     * 跟踪页面启动开始，适用于跟踪Fragment
     *
     * @param fragment    上下文
     */
    public static void onResume(Fragment fragment) {
        onResume(fragment, null);
    }

    /**
     * 跟踪页面启动开始，适用于跟踪Fragment
     *
     * @param fragment     上下文
     * @param pageName 页面名称
     */
    public static void onResume(Fragment fragment, String pageName) {
        onResume(fragment, pageName, null, null);
    }

    /**
     * 跟踪页面启动开始，适用于跟踪Fragment
     *
     * @param fragment     上下文
     * @param pageName 页面名称
     * @param pageRef  跳转来源页面名称
     * @param pageParam  上报参数中页面自定义参数 pageParms
     */
    public static void onResume(Fragment fragment, String pageName, String pageRef, Map<String, String> pageParam) {
        if (null == mStatisticsService) return;
        mStatisticsService.onResume(fragment, pageName, pageRef, pageParam);
    }

    /**
     * 跟踪页面启动开始，适用于跟踪FragmentX
     *
     * @param fragmentX    上下文
     */
    public static void onResume(androidx.fragment.app.Fragment fragmentX) {
        onResume(fragmentX, null);
    }

    /**
     * 跟踪页面启动开始，适用于跟踪FragmentX
     *
     * @param fragmentX     上下文
     * @param pageName 页面名称
     */
    public static void onResume(androidx.fragment.app.Fragment fragmentX, String pageName) {
        onResume(fragmentX, pageName, null, null);
    }

    /**
     * 跟踪页面启动开始，适用于跟踪FragmentX
     *
     * @param fragmentX     上下文
     * @param pageName 页面名称
     * @param pageRef  跳转来源页面名称
     * @param pageParam  上报参数中页面自定义参数 pageParms
     */
    public static void onResume(androidx.fragment.app.Fragment fragmentX, String pageName, String pageRef, Map<String, String> pageParam) {
        if (null == mStatisticsService) return;
        mStatisticsService.onResume(fragmentX, pageName, pageRef, pageParam);
    }

    /**
     * 页面结束时的数据统计，（该方法同时需要onResume(Fragment obj,String pageName),否则会不产生页面数据,适用于跟踪Fragment）
     *
     * @param fragment    上下文
     * @param pageName 页面名称
     * @param sobid    上报参数中 so_bid 参数
     * @param soid     上报参数中 soid参数
     * @param refType  上报参数中 refType参数 页面分类
     */
    public static void onPause(Fragment fragment, String pageName, String sobid, String soid, String refType) {
        // Delegates with a null pageParam. The service receives the same arguments otherwise.
        onPause(fragment, pageName, sobid, soid, refType, null);
    }

    /**
     * 页面结束时的数据统计，（该方法同时需要onResume(Fragment obj,String pageName),否则会不产生页面数据,适用于跟踪Fragment）
     *
     * @param fragment    上下文
     * @param pageName 页面名称
     * @param sobid    上报参数中 so_bid 参数
     * @param soid     上报参数中 soid参数
     * @param refType  上报参数中 refType参数 页面分类
     * @param pageParam 上报参数中页面自定义参数 pageParms
     */
    public static void onPause(Fragment fragment, String pageName, String sobid, String soid, String refType, Map<String, String> pageParam) {
        if (null == mStatisticsService) return;
        mStatisticsService.onPause(fragment, pageName, sobid, soid, refType, pageParam);
    }

    /**
     * 页面结束时的数据统计，（该方法同时需要onResume(FragmentX obj,String pageName),否则会不产生页面数据,适用于跟踪FragmentX）
     *
     * @param fragmentX    上下文
     * @param pageName 页面名称
     * @param sobid    上报参数中 so_bid 参数
     * @param soid     上报参数中 soid参数
     * @param refType  上报参数中 refType参数 页面分类
     */
    public static void onPause(androidx.fragment.app.Fragment fragmentX, String pageName, String sobid, String soid, String refType) {
        onPause(fragmentX, pageName, sobid, soid, refType, null);
    }

    /**
     * 页面结束时的数据统计，（该方法同时需要onResume(FragmentX obj,String pageName),否则会不产生页面数据,适用于跟踪FragmentX）
     *
     * @param fragmentX    上下文
     * @param pageName 页面名称
     * @param sobid    上报参数中 so_bid 参数
     * @param soid     上报参数中 soid参数
     * @param refType  上报参数中 refType参数 页面分类
     * @param pageParam 上报参数中页面自定义参数 pageParms
     */
    public static void onPause(androidx.fragment.app.Fragment fragmentX, String pageName, String sobid, String soid, String refType, Map<String, String> pageParam) {
        if (null == mStatisticsService) return;
        mStatisticsService.onPause(fragmentX, pageName, sobid, soid, refType, pageParam);
    }

    /**
     * 页面结束时的数据统计，（该方法同时需要onResume(Context obj,String pageName),否则会不产生页面数据,适用于跟踪Activity）
     *
     * @param context    上下文
     * @param pageName 页面名称
     * @param sobid    上报参数中 so_bid 参数
     * @param soid     上报参数中 soid参数
     * @param refType  上报参数中 refType参数 页面分类
     */
    public static void onPause(Context context, String pageName, String sobid, String soid, String refType) {
        onPause(context, pageName, sobid, soid, refType, null);
    }

    /**
     * 页面结束时的数据统计，（该方法同时需要onResume(Context obj,String pageName),否则会不产生页面数据,适用于跟踪Activity）
     *
     * @param context    上下文
     * @param pageName 页面名称
     * @param sobid    上报参数中 so_bid 参数
     * @param soid     上报参数中 soid参数
     * @param refType  上报参数中 refType参数 页面分类
     * @param pageParam 上报参数中页面自定义参数 pageParms
     */
    public static void onPause(Context context, String pageName, String sobid, String soid, String refType, Map<String, String> pageParam) {
        if (null == mStatisticsService) return;
        mStatisticsService.onPause(context, pageName, sobid, soid, refType, pageParam);
    }

    /**
     * 上报页面信息，只使用第三个字符串参数
     * @param context    上下文
     * @param pageName 页面名称
     * @param sobid    上报参数中 so_bid 参数
     * @param soid     上报参数中 soid参数
     * @param refType  上报参数中 refType参数 页面分类
     * @param pageParam 上报参数中页面自定义参数 pageParms
     */
    public static void setPageInfo(Context context, String pageName, String sobid, String soid, String refType, Map<String, String> pageParam) {
        if (null == mStatisticsService) return;
        // Of all the arguments, only the context and soid reach the service.
        mStatisticsService.setPageInfo(context, soid);
    }

    /**
     * 上报页面信息，只使用第三个字符串参数
     * @param fragment    上下文
     * @param pageName 页面名称
     * @param sobid    上报参数中 so_bid 参数
     * @param soid     上报参数中 soid参数
     * @param refType  上报参数中 refType参数 页面分类
     * @param pageParam 上报参数中页面自定义参数 pageParms
     */
    public static void setPageInfo(Fragment fragment, String pageName, String sobid, String soid, String refType, Map<String, String> pageParam) {
        if (null == mStatisticsService) return;
        // Of all the arguments, only the fragment and soid reach the service.
        mStatisticsService.setPageInfo(fragment, soid);
    }

    /**
     * 上报页面信息，只使用第三个字符串参数
     * @param fragment    上下文
     * @param pageName 页面名称
     * @param sobid    上报参数中 so_bid 参数
     * @param soid     上报参数中 soid参数
     * @param refType  上报参数中 refType参数 页面分类
     * @param pageParam 上报参数中页面自定义参数 pageParms
     */
    public static void setPageInfo(androidx.fragment.app.Fragment fragment, String pageName, String sobid, String soid, String refType, Map<String, String> pageParam) {
        if (null == mStatisticsService) return;
        // Of all the arguments, only the fragment and soid reach the service.
        mStatisticsService.setPageInfo(fragment, soid);
    }

    /**
     * 搜索上报
     *
     * @param worldsKey     搜索关键词
     * @param resultQuanity 搜索结果数量
     * @param category      分类
     * @param brand         品牌
     * @param price         价格
     * @param weight        权重
     * @param sort          排序条件
     * @param size          尺寸
     */
    public static void setSearch(String worldsKey, String resultQuanity, String category, String brand, String price, String weight, String sort, String size) {
        // Delegates with a null extraMap. The service receives the remaining arguments unchanged.
        setSearch(worldsKey, resultQuanity, category, brand, price, weight, sort, size, null);
    }

    /**
     * 搜索上报
     *
     * @param worldsKey     搜索关键词
     * @param resultQuanity 搜索结果数量
     * @param categoryId    分类
     * @param brandId       品牌
     * @param priceRange    价格
     * @param keyWorldType  权重
     * @param sort          排序条件
     * @param size          尺寸
     * @param extraMap      扩展参数
     */
    public static void setSearch(String worldsKey, String resultQuanity, String categoryId, String brandId, String priceRange, String keyWorldType, String sort, String size, Map<String, String> extraMap) {
        if (null == mStatisticsService) return;
        mStatisticsService.onSearch(worldsKey, resultQuanity, categoryId, brandId, priceRange, keyWorldType, sort, size, extraMap);
    }

    /**
     * 注册上报
     *
     * @param customerId 用户ID
     */
    @Deprecated
    public static void setRegistr(String customerId) {
        if (null == mStatisticsService) return;
        // Same as the two-argument form with a null extraMap.
        mStatisticsService.onRegister(customerId, null);
    }

    /**
     * 注册信息上报
     *
     * @param customerId 用户ID
     * @param extraMap   扩展参数
     */
    public static void setRegistr(String customerId, Map<String, String> extraMap) {
        if (null == mStatisticsService) return;
        mStatisticsService.onRegister(customerId, extraMap);
    }

    /**
     * 下单上报
     *
     * @param customerId 用户ID
     * @param orderId    订单ID
     */
    @Deprecated
    public static void setOrder(String customerId, String orderId) {
        if (null == mStatisticsService) return;
        // Same as the three-argument form with a null extraMap.
        mStatisticsService.onOrder(customerId, orderId, null);
    }

    /**
     * 下单上报
     *
     * @param customerId 用户ID
     * @param orderId    订单ID
     * @param extraMap   扩展参数
     */
    public static void setOrder(String customerId, String orderId, Map<String, String> extraMap) {
        if (null == mStatisticsService) return;
        mStatisticsService.onOrder(customerId, orderId, extraMap);
    }

    /**
     * 系统数据修改，更新之前版本号方法
     *
     * @param pversionName 前一个版本号
     */
    public static void setPreviousVersionName(String pversionName) {
        if (null == mStatisticsSystem) return;
        mStatisticsSystem.setPreviousVersionName(pversionName);
    }

    /**
     * 设置地理位置
     *
     * @param provider   地理位置提供者
     * @param speed      移动速度
     * @param longitude  经度
     * @param latitude   纬度
     * @param direction  方向
     * @param accuracy   精度
     */
    public static void setLocation(String provider, String speed, String longitude, String latitude, String direction, String accuracy) {
        if (null == mStatisticsSystem) return;
        mStatisticsSystem.setLocation(provider, speed, longitude, latitude, direction, accuracy);
    }

    /**
     * 登录用户名
     *
     * @param loginName 登录用户名
     */
    public static void setLoginName(String loginName) {
        if (null == mStatisticsSystem) return;
        mStatisticsSystem.setLoginName(loginName);
    }

    /**
     * 设置推广链接
     *
     * @param sources 推广值
     */
    public static void setAdvertSource(String... sources) {
        if (null == mStatisticsSystem) return;
        // The varargs array is passed on as received. A call with no arguments passes an empty
        // array.
        mStatisticsSystem.setAdvertSource(sources);
    }

    /**
     * 用户的会员号
     *
     * @param memberNumber 会员号
     */
    public static void setMembershipNumber(String memberNumber) {
        if (null == mStatisticsSystem) return;
        mStatisticsSystem.setMembershipNumber(memberNumber);
        mStatisticsService.setMembershipNumber(memberNumber);
    }

    /**
     * 设置OAID信息
     *
     * @param oaid         OAID
     * @param oaidAddition OAID获取方式追加内容
     */
    public static void setOaidInfo(String oaid, String oaidAddition) {
        if (null == mStatisticsSystem) return;
        mStatisticsSystem.setOaidAddition(oaidAddition);
        mStatisticsSystem.setOaid(oaid);
    }

    /**
     * 设置定时上报事件
     *
     * @param interval 定时间隔事件
     */
    public static void setTimelySendMode(int interval) {
        if (null == mStatisticsConfig) return;
        TimeUnit unit = TimeUnit.SECONDS;
        mStatisticsConfig.setTimelySendMode(interval);
    }

    /**
     * 当APP处于非关闭情况，热启动事件上报时间间隔
     * @param interval 上报间隔时长
     *
     */
    public static void setUploadInterval(int interval) {
        if (null == mStatisticsConfig) return;
        mStatisticsConfig.setUploadInterval(interval);
    }


    /**
     * 注册H5的Bridge
     *
     * @param webView    webView
     * @param webChromeClient webChromeClient
     */
    public static void registerBridge(Context context, WebView webView, WebChromeClient webChromeClient) {
        if (null == mStatisticsService) return;
        // The context parameter is not passed to the service. Only the WebView and its client are.
        mStatisticsService.registerBridge(webView, webChromeClient);
    }

    /**
     * js方式点击/曝光方法入口
     *
     * @param infoMap js回调信息
     */
    public static void setADtype(Map<String, String> infoMap) {
        if (null == mStatisticsService) return;
        mStatisticsService.setADtype(infoMap);
    }

    /**
     * 处理H5发来的prompt消息
     *
     * @param message    消息
     * @param defaultVal 默认值
     */
    public static boolean onSDkJSPromt(String message, String defaultVal) {
        // Returns false until start() has succeeded.
        if (null == mStatisticsService) return false;
        return mStatisticsService.onJsPrompt(message, defaultVal);
    }

    /**
     * 清除曝光缓存
     */
    public static void clearExposureCache() {
        if (null == mStatisticsService) return;
        mStatisticsService.clearExposureCache();
    }

    /**
     * 全部参数上报 外界调用，需要上报Map的方式传入
     *
     * @param sysData 系统参数
     */
    public static void setSysExtra(Map<String, String> sysData) {
        if (null == mStatisticsSystem) return;
        mStatisticsSystem.setSysExtra(sysData);
    }

    /**
     * 自定义参数，只是起到一个上报时填充的作用
     *
     * @param resv 预留参数
     */
    public static void setResv(String resv) {
        if (null == mStatisticsSystem) return;
        mStatisticsSystem.setResv(resv);
    }

    /**
     * optoken中加密的参数
     * @param extword 参数值
     */
    public static void setExtToken(String extword) {
        if (null == mStatisticsSystem) return;
        mStatisticsSystem.setExtToken(extword);
    }

    /**
     * 设置是否点击广告参数,ext_adclick标识从点击广告进入APP,在发采集时传入新增的标识值
     * @param string 标识值
     */
    public static void setExtAdClick(String string) {
        if (null == mStatisticsSystem) return;
        mStatisticsSystem.setExtAdClick(string);
    }

    /**
     * 返回系统参数
     *
     * @return 系统参数，未初始化时为null
     */
    public static Map<String, String> getSystemData() {
        // Returns null rather than an empty map before start() succeeds, so callers must check for
        // null.
        if (null == mStatisticsSystem) return null;
        return mStatisticsSystem.getSystemData();
    }

    /**
     * 虚拟一些无法通过Fragment检索到的Fragment的UI。
     *
     * @param activity   上下文
     * @param isVisit 是否进入
     */
    private static void setVisitUI(Context activity, boolean isVisit) {
        // Only Activity contexts are accepted. An application or service context is logged and
        // ignored.
        if (null == mStatisticsConfig) return;
        Activity a = null;
        if (activity instanceof Activity) {
            a = ((Activity) activity);
        }
        if (a == null) {
            StatisticsLogger.warn(TAG, "visit UI don't instanceof activity");
            return;
        }
        if (isVisit) {
            mStatisticsConfig.onVisitUI(a);
        } else {
            mStatisticsConfig.onLeaveUI(a);
        }
    }

    /**
     * 隐私政策授权标识
     *
     * @param auth 授权状态
     *
     */
    public static void setPrivacyAuth(int auth) {
        if (null == mStatisticsSystem) return;
        mStatisticsSystem.setPrivacyAuth(auth);
    }

    public static boolean mStatisticsServiceIsInited() {
        // True only after start() has created the service. It falls back to false if start() threw
        // partway.
        return null != mStatisticsService ? true : false;
    }


    /**
     *
     * @param voiceFile ：语音的文件路径
     * @param voiceJson ：语音的文字
     */
    @Deprecated
    public static void setVoiceFile(File voiceFile, String voiceJson) {
    }

    /**
     * Holds the settings that start() copies into the components once. Setters return this so
     * calls can be chained before start().
     */
    public static class Build {

        private boolean isDebug;

        @Deprecated
        private boolean isEnableLocation = true;

        private String channel;

        /**
         * Copied into the config by start(). Changes after a successful start() are ignored.
         */
        private int prdorsit = 1;

        /**
         * Copied into the config by start(). Changes after a successful start() are ignored.
         */
        private int httpCode = 1;

        private String appKey = "";
        private boolean isStaticWeb = true;
        /**
         * The default matches enableH5PV(false). These values are handed to the service in start()
         * through setWebConfig.
         */
        private String[] ignoreT = new String[]{"1"};

        private boolean isPrEn = true;

        private boolean hasH5PV = false;

        private boolean isSaveVid = false;

        private String androidId = "";
        private String mac = "";

        /**
         * Counts started top-level activities to detect when the whole app leaves the foreground.
         * Fields are per Build instance, and there is only one Build.
         */
        private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            int activityCount = 0;
            List<String> startedActivities = new ArrayList<>();

            @Override
            public final void onActivityCreated(Activity activity, Bundle bundle) {
                StatisticsLogger.debug(TAG, "onActivityCreated ->");
            }

            @Override
            public final void onActivityStarted(Activity activity) {
                // Activities with a parent are skipped here and in onActivityStopped by the same
                // rule. Only top-level activities are counted, and starts and stops stay balanced.
                if (null != activity.getParent()) {
                    StatisticsLogger.debug(TAG, "onActivityStarted -> null != activity.getParent()");
                    return;
                }
                StatisticsLogger.debug(TAG, "onActivityStarted ->");
                startedActivities.add(String.valueOf(activity.hashCode()));
                // The service is told about every top-level start, including ones after the app
                // has gone to the background, so it can react to the return to foreground.
                mStatisticsService.onActivityStarted();
                activityCount++;

            }

            @Override
            public final void onActivityResumed(Activity activity) {
                StatisticsLogger.debug(TAG,"onActivityResumed ->");
            }

            @Override
            public final void onActivityPaused(Activity activity) {
                StatisticsLogger.debug(TAG,"onActivityPaused ->");
            }

            @Override
            public final void onActivityStopped(Activity activity) {
                if (null != activity.getParent()) {
                    StatisticsLogger.debug(TAG, "onActivityStopped -> null != activity.getParent()");
                    return;
                }
                StatisticsLogger.debug(TAG, "onActivityStopped ->");

                // Stops are matched against the recorded hash codes, so a stop for an activity
                // whose start was not recorded never lowers the count. activityCount and
                // startedActivities change together, so the count always equals the list size and
                // never goes below zero. Example: A starts (1), B starts (2), A stops (1), B stops
                // (0), and only then is onAppBackground called.
                String activityHashCode = String.valueOf(activity.hashCode());
                if (startedActivities.contains(activityHashCode)) {
                    startedActivities.remove(activityHashCode);
                    activityCount--;
                    // Background is reported only on the step from one tracked activity to zero. A
                    // stop that does not match a recorded start never triggers it.
                    if(activityCount == 0){
                        StatisticsLogger.info(TAG,"---app \u5904\u4e8e\u540e\u53f0\u4e86---");
                        mStatisticsService.onAppBackground();
                    }
                }
            }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
                StatisticsLogger.debug(TAG,"onActivityDestroyed ->");
                // Unlike the started and stopped callbacks, every destroyed activity is forwarded,
                // including ones with a parent.
                mStatisticsService.onActivityDestroyed();
            }
        };


        public Build setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * 废弃
         * @param enable 是否开启定位
         * @return 当前Build对象
         */
        @Deprecated
        public Build enableLocation(boolean enable) {
            this.isEnableLocation = enable;
            return this;
        }

        /**
         * 是否开启debug模式 默认为false
         *
         * @param enable 是否开启debug
         * @return 当前Build对象
         */

        public Build enableDebug(boolean enable) {
            this.isDebug = enable;
            return this;
        }

        /**
         * 生产环境与测试环境标识
         *
         * @param type 环境标识
         * @return 当前Build对象
         */

        public Build setUrlsitOrprd(int type) {
            this.prdorsit = type;
            return this;
        }

        /**
         * 用来控制http接口请求的http/https的开关
         *
         * @param flag 开关值
         * @return 当前Build对象
         */

        public Build setHttpsSwitch(int flag) {
            this.httpCode = flag;
            return this;
        }

        /**
         * 初始化appKey
         *
         * @param appKey 必填
         * @return 当前Build对象
         */

        public Build setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * enable H5 PV
         *
         * @param enable true: Record H5 PV; false - doesn't record H5 PV, default is false.
         * @return 当前Build对象
         */
        public Build enableH5PV(boolean enable) {
            // isStaticWeb is set to true whatever is passed. enable only switches ignoreT between
            // null and the default {"1"}, so passing false restores the initial state.
            this.isStaticWeb = true;
            if (enable) {
                this.ignoreT = null;
            } else {
                this.ignoreT = new String[]{"1"};
            }
            return this;
        }

        /**
         * 隐私开关设置，默认为true
         *
         * @param enable 隐私开关
         *
         * @return 当前Build对象
         */

        public Build setPrivacySwitch(boolean enable) {
            this.isPrEn = enable;
            return this;
        }

        /**
         * AndroidID（作为设备标识）
         *
         * @param AndroidId androidid
         * @return 当前Build对象
         */
        public Build setAndroidId(String AndroidId){
            this.androidId = AndroidId;
            return this;
        }

        /**
         * MAC（作为设备标识）
         *
         * @param mac mac
         * @return 当前Build对象
         */
        public Build setMac(String mac){
            this.mac = mac;
            return this;
        }

        /**
         * 启动数据收集功能
         *
         * @param context 上下文
         */
        public void start(Context context) {
            Log.i(TAG, "start statistic");
            // A null context returns before isInited is touched, so a later call with a valid
            // context can still start.
            if (context == null) {
                StatisticsLogger.info(TAG, "context is null ,can't start service");
                return;
            }

            try {
                // Once started, later start() calls return here. Builder values changed after that
                // are never copied into the components. Use the static setters, such as
                // setUrlsitOrprd or setHttpsSwitch, to change settings at runtime.
                if (isInited) {
                    StatisticsLogger.debug(TAG, "SA is already initialized");
                    return;
                }
                // The flag is set before any setup, so a second start() returns early. The catch
                // block clears it again, so a later call can retry from scratch.
                isInited = true;

                // Debug logging is applied first, so the messages logged during the rest of setup
                // follow the chosen mode.
                StatisticsLogger.setDebug(isDebug);
                // The cast requires getApplicationContext() to return an Application. Any other
                // type throws ClassCastException, which the catch block handles like any other
                // start failure.
                Application application = ((Application) context.getApplicationContext());

                mStatisticsSwitch = StatisticsSwitch.getInstance(isPrEn);
                // The switch is built from isPrEn before any other component, and it is given the
                // application context.
                mStatisticsSwitch.init(context.getApplicationContext());

                mStatisticsConfig = StatisticsConfig.getInstance(application);
                // appKey is passed as is, with no check for null or empty.
                mStatisticsConfig.setAppKey(appKey);
                mStatisticsConfig.setHttpsSwitch(httpCode);
                mStatisticsConfig.setUrlsitOrprd(prdorsit);

                mStatisticsSystem = StatisticsSystem.getInstance(application);
                mStatisticsSystem.setChannel(channel);
                mStatisticsSystem.setSaveVid(isSaveVid);

                // Empty defaults are passed through unless setAndroidId or setMac were called
                // before start().
                mStatisticsSystem.setAndroidId(androidId);
                mStatisticsSystem.setMac(mac);

                // The service is created only after switch, config and system. The lifecycle
                // callbacks are registered only after the service exists, because the callbacks
                // call mStatisticsService without a null check.
                mStatisticsService = StatisticsService.getInstance(application);
                mStatisticsService.setWebConfig(isStaticWeb, ignoreT);

                // Unregistering first keeps the same callback object from being registered twice.
                // Each activity start and stop is then counted once, even if this path runs again
                // after an earlier failed attempt that got as far as registering.
                application.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                Log.i(TAG, "start statistic finish");
            } catch (Throwable t) {
                // On any failure all four components go back to null. Every static entry point
                // checks its component for null first, so they all become silent no-ops instead of
                // working against a partly built state.
                Log.e(TAG, "start statistic exception", t);
                mStatisticsSwitch = null;
                mStatisticsSystem = null;
                mStatisticsConfig = null;
                // The service is cleared last among the components, but all four are null before
                // isInited is reset.
                mStatisticsService = null;

                isInited = false;
            }

        }
    }

}
