package com.mivaro.mobile.ucwv.plugin;

/**
 * 一个插件服务：网页中的服务名与插件类名；onload为true时页面加载即创建插件，否则在第一次调用时创建
 */
public class PluginEntry {

    public final String service;
    public final String pluginClass;
    public final boolean onload;

    public PluginEntry(String service, String pluginClass, boolean onload) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
    }
}
