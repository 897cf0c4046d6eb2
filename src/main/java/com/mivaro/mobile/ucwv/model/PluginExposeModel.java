package com.mivaro.mobile.ucwv.model;

/**
 * 宿主提供给网页容器的插件：网页中使用的插件名与插件类名
 */
public class PluginExposeModel {

    private String pluginName;
    private String pluginClassName;

    public PluginExposeModel(String pluginName, String pluginClassName) {
        this.pluginName = pluginName;
        this.pluginClassName = pluginClassName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginClassName() {
        return pluginClassName;
    }
}
