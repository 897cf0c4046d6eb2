/*
 * Splits an update-check reply into its client package, hotfix and plugin parts. The constructor
 * parses the same JSON object into ClientPackInfo and HotfixInfo, and builds one PluginUpdateInfo
 * per "pluginfo" element. It then saves their addresses to preferences at once, so constructing an
 * instance has a storage side effect.
 */
package com.mivaro.mobile.microshop.base.version.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检测升级的请求所返回的数据信息载体。
 */
public class UpdateInfo {

    private ClientPackInfo packInfo;
    private HotfixInfo hotfixInfo;
    private List<PluginUpdateInfo> pluginInfos;

    public UpdateInfo(JSONObject res) {
        // A null reply leaves all three parts null, so getPackInfo and getHotfixInfo then return
        // null.
        if (res != null) {
            ClientPackInfo clientPackInfo = new ClientPackInfo(res);
            this.packInfo = clientPackInfo;
            hotfixInfo = new HotfixInfo(res);
            JSONArray responseArray = res.optJSONArray("pluginfo");
            if (responseArray != null) {
                int responseLen = responseArray.length();
                // An empty array leaves pluginInfos null. savePluginVersions is still called but
                // returns immediately.
                if (responseLen > 0) {
                    pluginInfos = new ArrayList<PluginUpdateInfo>();
                    for(int i=0;i<responseLen;i++) {
                        pluginInfos.add(new PluginUpdateInfo(responseArray.optJSONObject(i)));
                    }
                }
                savePluginVersions();
            }
        }
    }

    public ClientPackInfo getPackInfo() {
        return packInfo;
    }

    /**
     * 保存插件版本信息
     */
    public void savePluginVersions() {
        // pluginInfos stays null when the reply has no usable plugin array. Calling this again
        // simply rewrites the same preference values.
        if (pluginInfos == null) {
            return;
        }
        int len = pluginInfos.size();
        if (len > 0) {
            for(int i = 0; i < len; i++) {
                pluginInfos.get(i).saveLocalVersion();
            }
        }
    }
    
    public HotfixInfo getHotfixInfo() {
    	return hotfixInfo;
    }
}
