/*
 * Forwards analytics calls from JavaScript to a host-supplied StatisticsInterface and error
 * reports to an ExceptionsInterface, after turning each ReadableMap into a map of its string
 * values only. It also tracks the current page name and its extra map. setPageInfo reports leaving
 * the old page and entering the new one, and the host resume and pause events report the stored
 * page again once initialize has registered the lifecycle listener. Most methods drop the call
 * with a log when the interface or activity is missing or required input is null or empty.
 */
package com.mivaro.mobile.mp.snmodule.statistics;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.module.annotations.ReactModule;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.sloader.SMPVersion;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.exception.ExceptionsInterface;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = StatisticsModule.NAME)
public class StatisticsModule extends SBaseModule implements LifecycleEventListener {


    private StatisticsInterface statisticsInterface;
    private ExceptionsInterface exceptionsInterface;
    /**
     * Null until the first setPageInfo with a usable name, and after that it holds the last
     * accepted name.
     */
    private String mNewPageName;
    /**
     * Set together with mNewPageName, and onHostPause adds an snmpv entry to this same map, so
     * that entry stays for later reports.
     */
    private Map<String, String> mExtMap;

    public StatisticsModule(ReactApplicationContext reactContext, StatisticsInterface statisticsInterface,ExceptionsInterface exceptionsInterface) {
        super(reactContext);
        this.statisticsInterface = statisticsInterface;
        this.exceptionsInterface = exceptionsInterface;
    }

    @Override
    public void initialize() {
        super.initialize();
        getReactApplicationContext().addLifecycleEventListener(this);

    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void setSPMClick(ReadableMap readableMap) {
        if (absenceInterface()) {
            return;
        }

        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (readableMap == null) {
            SMPLog.e(getName(), "readableMap is null");
            return;
        }

        // Filtering happens before the emptiness check, so a map such as {count: 3} with no string
        // values becomes empty and the event is dropped.
        Map<String, String> stringHashMap = toStringHashMap(readableMap);
        if (stringHashMap.isEmpty()) {
            SMPLog.e(getName(), "readableMap is empty");
            return;
        }

        statisticsInterface.setSPMClick(activity, stringHashMap);
    }

    @ReactMethod
    public void setPlayInfo(ReadableMap readableMap, ReadableMap readableMap1) {

        if (absenceInterface()) {
            return;
        }

        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (readableMap == null) {
            SMPLog.e(getName(), "readableMap is null");
            return;
        }

        Map<String, String> stringHashMap = toStringHashMap(readableMap);
        if (stringHashMap.isEmpty()) {
            SMPLog.e(getName(), "readableMap is empty");
            return;
        }

        // The second map may be null or empty, and it becomes an empty map rather than stopping
        // the call.
        Map<String, String> hashMap2 = toStringHashMap(readableMap1);
        statisticsInterface.setPlayInfo(activity, stringHashMap, hashMap2);
    }

    @ReactMethod
    public void setPlayingInfo(ReadableMap readableMap, ReadableMap readableMap1) {
        if (absenceInterface()) {
            return;
        }

        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        // Unlike the other methods, missing maps reach the interface as null, not as empty maps.
        Map<String, String> stringHashMapPlayingInfo = null;
        if (readableMap != null) {
            stringHashMapPlayingInfo = toStringHashMap(readableMap);
        }

        Map<String, String> stringHashMapPlayingext = null;
        if (readableMap1 != null) {
            stringHashMapPlayingext = toStringHashMap(readableMap1);
        }

        statisticsInterface.setPlayingInfo(activity, stringHashMapPlayingInfo, stringHashMapPlayingext);

    }

    @ReactMethod
    public void setCustomEvent(String eventCode, ReadableMap readableMap) {

        if (absenceInterface()) {
            return;
        }

        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (TextUtils.isEmpty(eventCode)) {
            SMPLog.e(getName(), "eventName is empty or null");
            return;
        }

        if (readableMap == null) {
            SMPLog.e(getName(), "readableMap is null");
            return;
        }

        Map<String, String> stringHashMap = toStringHashMap(readableMap);
        if (stringHashMap.isEmpty()) {
            SMPLog.e(getName(), "readableMap is empty");
            return;
        }

        statisticsInterface.setCustomEvent(activity, eventCode, stringHashMap);
    }

    @ReactMethod
    public void setNewPageName(ReadableMap readableMap) {
        // In setPageInfo, the null ext map becomes an empty map.
        setPageInfo(readableMap,null);



    }

    @ReactMethod
    public void setPageInfo(ReadableMap readableMap,ReadableMap readableMapExt) {
        if(SMPLog.logEnabled){
            SMPLog.e(getName(), "setPageInfo");
        }
        if (absenceInterface()) {
            return;
        }

        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (readableMap == null) {
            SMPLog.e(getName(), "readableMap is null");
            return;
        }
        // Only a string value counts, so a missing key or a number such as {newPageName: 5} gives
        // null and the call is rejected.
        String newPageName = readableMap.hasKey("newPageName") && readableMap.getType("newPageName") == ReadableType.String ? readableMap.getString("newPageName") : null;
        if (TextUtils.isEmpty(newPageName)) {
            SMPLog.e(getName(), "newPageName is null or empty");
            return;
        }

        Map<String, String> extMap = toStringHashMap(readableMapExt);

        // The first accepted name is only stored, with no pause or resume reported. Later,
        // switching from "home" to "detail" reports onPause for "home" with its old ext map, then
        // onResume for "detail" with the new one.
        if(!TextUtils.isEmpty(mNewPageName)){
            statisticsInterface.onPause(activity, mNewPageName, mExtMap);
            statisticsInterface.onResume(activity, newPageName, extMap);
        }
        mNewPageName = newPageName;
        mExtMap = extMap;
    }

    @ReactMethod
    public void setSearchInfo(ReadableMap searchInfo,ReadableMap readableMapExt) {
        if (absenceInterface()) {
            return;
        }

        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (searchInfo == null) {
            SMPLog.e(getName(), "searchInfo is null");
            return;
        }

        Map<String, String> extMap = toStringHashMap(readableMapExt);
        // This entry is added after conversion, so it replaces any string snmpid sent from
        // JavaScript.
        extMap.put("snmpid", SMPContext.getCurrentAppId(getReactApplicationContext()));

        statisticsInterface.setSearchInfo(activity, toStringHashMap(searchInfo),extMap);

    }

    @ReactMethod
    public void miniProgramError(ReadableMap readableMap) {
        if (absenceExceptionsInterface()) {
            return;
        }

        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (readableMap == null) {
            SMPLog.e(getName(), "readableMap is null");
            return;
        }

        // Here an empty map is still forwarded, and only a null map stops the call.
        Map<String, String> extMap = toStringHashMap(readableMap);
        exceptionsInterface.miniProgramError(activity, extMap);
    }

    /**
     * Always returns a new mutable HashMap and never null, so a null map gives an empty one.
     * Values of any type other than String, such as numbers, booleans, nested maps or nulls, are
     * skipped with a log, so {id: "7", n: 3} becomes {id: "7"}.
     */
    private Map<String, String> toStringHashMap(ReadableMap readableMap) {

        Map<String, String> stringMap = new HashMap<>();
        if (readableMap != null) {
            ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                ReadableType type = readableMap.getType(key);
                if (type == ReadableType.String) {
                    stringMap.put(key, readableMap.getString(key));
                } else {
                    SMPLog.e(getName(), "key" + key + "is not String type");
                }
            }
        }
        return stringMap;
    }

    @Override
    public void onHostResume() {
        if(SMPLog.logEnabled){
            SMPLog.e(getName(), "onHostResume");
        }
        // The stored page is reported even before any setPageInfo, and in that case the name and
        // ext map passed are null.
        if ( statisticsInterface != null&&getCurrentActivity()!=null) {
            statisticsInterface.onResume(getCurrentActivity(), mNewPageName, mExtMap);
        }
    }

    @Override
    public void onHostPause() {
        if(SMPLog.logEnabled){
            SMPLog.e(getName(), "onHostPause");
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Pause is reported only once a page name has been stored.
        if(!TextUtils.isEmpty(mNewPageName)){
            // A failure while looking up the version is logged, and the pause is still reported.
            try{
                if(mExtMap!=null){
                    if(SMPLog.logEnabled){
                        SMPLog.e("StatisticsModule", "current appid is = "+SMPVersion.getMPVersion(getReactApplicationContext(), SMPContext.getCurrentAppId(getReactApplicationContext())));
                    }
                    // Writes into the stored map itself, so the version also goes out with later
                    // resume and page-switch reports.
                    mExtMap.put("snmpv",SMPVersion.getMPVersion(getReactApplicationContext(), SMPContext.getCurrentAppId(getReactApplicationContext())));
                }
            }catch (Exception e){
                SMPLog.e("StatisticsModule", e.getMessage());
            }
            statisticsInterface.onPause(activity,mNewPageName,mExtMap);
        }
    }

    @Override
    public void onHostDestroy() {
        SMPLog.i(getName(), "onHostDestroy");
    }

    private boolean absenceInterface() {
        if (statisticsInterface == null) {
            SMPLog.e(getName(), "before invoke, by SMPManager, register interface first");
            return true;
        }
        return false;
    }

    private boolean absenceExceptionsInterface() {
        if (exceptionsInterface == null) {
            SMPLog.e(getName(), "before invoke, by SMPManager, register exceptions interface first");
            return true;
        }
        return false;
    }

    public static final String NAME = "StatisticsModule";
}
