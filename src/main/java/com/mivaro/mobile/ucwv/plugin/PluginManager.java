package com.mivaro.mobile.ucwv.plugin;

import android.content.Intent;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.SuningWebView;
import com.mivaro.mobile.ucwv.WebviewInterface;

import org.json.JSONException;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * 管理一个网页容器的插件：按服务名登记插件类，用到时创建，把网页的调用交给插件，并把页面生命周期和消息转给各插件
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    private final LinkedHashMap<String, PluginEntry> entryMap = new LinkedHashMap<String, PluginEntry>();
    private final LinkedHashMap<String, Plugin> pluginMap = new LinkedHashMap<String, Plugin>();
    private final SuningWebView webView;
    private final WebviewInterface webviewInterface;
    private SNPluginInterface pluginInterface;

    public PluginManager(SuningWebView webView, WebviewInterface webviewInterface, Collection<PluginEntry> pluginEntries) {
        this.webView = webView;
        this.webviewInterface = webviewInterface;
        for (PluginEntry entry : pluginEntries) {
            addService(entry);
        }
    }

    /**
     * 加载新页面前：结束已有插件，再创建需随页面加载的插件
     */
    public void init() {
        onPause(false);
        onDestroy();
        pluginMap.clear();
        for (PluginEntry entry : entryMap.values()) {
            if (entry.onload) {
                getPlugin(entry.service);
            }
        }
    }

    public void addService(String service, String className) {
        addService(new PluginEntry(service, className, false));
    }

    public void addService(PluginEntry entry) {
        entryMap.put(entry.service, entry);
        pluginMap.remove(entry.service);
    }

    public void setPluginInterface(SNPluginInterface pluginInterface) {
        this.pluginInterface = pluginInterface;
        for (Plugin plugin : pluginMap.values()) {
            plugin.setPluginInterface(pluginInterface);
        }
    }

    /**
     * 服务对应的插件，第一次使用时创建；没有登记或创建失败时为null
     */
    public Plugin getPlugin(String service) {
        Plugin plugin = pluginMap.get(service);
        if (plugin == null) {
            PluginEntry entry = entryMap.get(service);
            if (entry == null) {
                return null;
            }
            try {
                plugin = (Plugin) Class.forName(entry.pluginClass).newInstance();
            } catch (Exception e) {
                SuningLog.e(TAG, "Error adding plugin " + entry.pluginClass + ": " + e);
                return null;
            }
            plugin.setPluginInterface(pluginInterface);
            plugin.privateInitialize(webviewInterface, webView);
            pluginMap.put(service, plugin);
        }
        return plugin;
    }

    /**
     * 执行网页对插件service的action调用，结果经callbackId送回网页
     */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        Plugin plugin = getPlugin(service);
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        if (plugin == null) {
            SuningLog.d(TAG, "exec() call to unknown plugin: " + service);
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return;
        }
        try {
            if (!plugin.execute(action, rawArgs, callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
        } catch (Exception e) {
            SuningLog.e(TAG, e);
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * 有插件接管该地址时为true，页面不再加载它
     */
    public boolean onOverrideUrlLoading(String url) {
        for (Plugin plugin : pluginMap.values()) {
            if (plugin.onOverrideUrlLoading(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 消息先交给各插件，有插件返回结果即停止；否则交给网页容器
     */
    public Object postMessage(String id, Object data) {
        for (Plugin plugin : pluginMap.values()) {
            Object obj = plugin.onMessage(id, data);
            if (obj != null) {
                return obj;
            }
        }
        return webviewInterface.onMessage(id, data);
    }

    public void onPause(boolean multitasking) {
        for (Plugin plugin : pluginMap.values()) {
            plugin.onPause(multitasking);
        }
    }

    public void onResume(boolean multitasking) {
        for (Plugin plugin : pluginMap.values()) {
            plugin.onResume(multitasking);
        }
    }

    public void onDestroy() {
        for (Plugin plugin : pluginMap.values()) {
            plugin.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (Plugin plugin : pluginMap.values()) {
            plugin.onNewIntent(intent);
        }
    }
}
