/*
 * Process-wide holder of web view settings: the plugin class list, a map of jump Activity names, a
 * custom user agent and a FileProvider authority. newInstance lazily creates one shared instance,
 * using double-checked locking on the volatile field. The list and the map are static, and their
 * getters return the live collections, so any change a caller makes is seen by every user. Their
 * setters replace the contents only for non-empty input, so they cannot be used to clear them.
 */
package com.mivaro.mobile.ucwv.ui;

import android.text.TextUtils;

import com.mivaro.mobile.ucwv.model.PluginExposeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 外露对象的管理类
 */
public class PluginExposeManager {
    public final static String KEY_JUMP_TO_SHARE="ucwv_jump_to_ShareActivity";//uc分享界面的跳转class的Key
    private final static List<PluginExposeModel>  lstPluginCls=new ArrayList<>();
    private final static HashMap<String,String > mapJumpActivities =new HashMap<>();
    private static final String DEFAULT_FILEPROVIDER="com.mivaro.mobile.microshop.fileprovider";
    
    private String mCustomUserAgent="";
    /**
     * Starts at the default authority; setAppFileProvider overrides it only with a non-empty
     * value.
     */
    private String mAppFileProvider=DEFAULT_FILEPROVIDER;
    private static volatile PluginExposeManager pem;

    private PluginExposeManager(){
        
    }
    
    public static PluginExposeManager newInstance(){
        if(pem==null){
            synchronized (PluginExposeManager.class) {
                if(pem==null){
                    pem = new PluginExposeManager();
                }
            }
        }
        return pem;
    }
    
    /**
     * 设置外部提供的插件类集合，非空时替换原有列表
     * @param pluginCls 插件类集合
     */
    public void setPluginClazzes(List<PluginExposeModel> pluginCls) {
        if(pluginCls!=null && pluginCls.size()>0){
            PluginExposeManager.lstPluginCls.clear();
            PluginExposeManager.lstPluginCls.addAll(pluginCls);
        }
    }
    
    public List<PluginExposeModel>  getPluginClazzes(){
        return PluginExposeManager.lstPluginCls;
    }
    
    /**
     * 设置跳转Activity名的键值对，非空时替换原有内容
     * @param map 键值对
     */
    public void setJumpActivitiesName(HashMap<String,String> map){
        if(map!=null && map.size()>0){
            mapJumpActivities.clear();
            mapJumpActivities.putAll(map);
        }
    }
    
    /**
     * 获取跳转Activity名的键值对
     */
    public HashMap<String,String> getJumpActivitiesNames(){
        return PluginExposeManager.mapJumpActivities;
    }
    
    /**
     * 获取定制UA
     */
    public String getSelfishUA(){
        return mCustomUserAgent;
    }
    
    public void setSelfishUA(String ua){
        // Unlike the other setters, this stores null or an empty string as given.
        mCustomUserAgent=ua;
    }

    /**
     * 设置FileProvider的authority，空值忽略
     */
    public void setAppFileProvider(String fileProvider) {
        if (TextUtils.isEmpty(fileProvider)) {
            return;
        }
        this.mAppFileProvider = fileProvider;
    }
    
    public String getAppFileProvider(){
        return this.mAppFileProvider;
    }
}
