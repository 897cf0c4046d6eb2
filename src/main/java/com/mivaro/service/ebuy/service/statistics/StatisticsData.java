package com.mivaro.service.ebuy.service.statistics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What a page reports about itself: its name, its address and its place in the page tree
 * (layer1 to layer7, layerPageName).
 */
public class StatisticsData {

    private String pageName;
    private String pageUrl;
    private String layerPageName;
    private final String[] layers = new String[7];

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getLayerPageName() {
        return layerPageName;
    }

    public void setLayerPageName(String layerPageName) {
        this.layerPageName = layerPageName;
    }

    public void setLayer1(String layer) {
        layers[0] = layer;
    }

    public void setLayer2(String layer) {
        layers[1] = layer;
    }

    public void setLayer3(String layer) {
        layers[2] = layer;
    }

    public void setLayer4(String layer) {
        layers[3] = layer;
    }

    public void setLayer5(String layer) {
        layers[4] = layer;
    }

    public void setLayer6(String layer) {
        layers[5] = layer;
    }

    public void setLayer7(String layer) {
        layers[6] = layer;
    }

    /**
     * The set values as page parameters: "pageurl", "layer1" ... "layer7", "layerpagename".
     */
    public Map<String, String> toPageParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(pageUrl)) {
            params.put("pageurl", pageUrl);
        }
        for (int i = 0; i < layers.length; i++) {
            if (!TextUtils.isEmpty(layers[i])) {
                params.put("layer" + (i + 1), layers[i]);
            }
        }
        if (!TextUtils.isEmpty(layerPageName)) {
            params.put("layerpagename", layerPageName);
        }
        return params;
    }
}
